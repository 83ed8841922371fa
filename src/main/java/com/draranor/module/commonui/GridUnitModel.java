/*
 * Model that supplies an image URL and a goods name for one grid unit.
 */
package com.draranor.module.commonui;

public interface GridUnitModel {

	String imgUrl();
	
	String goodName();
}
