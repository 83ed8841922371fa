/*
 * Holds one goods entry's image URL, name and item ID as public fields; the two accessors return
 * the first two.
 */
package com.draranor.module.commonui;

import com.draranor.module.lib.adapter.SmartAbstractAttribute;

public class UnitGoodsDataSet extends SmartAbstractAttribute implements GridUnitModel {
	
	public String imgUrl = "";
	
	public String goodName = "";
	
	public String itemID = "";

	@Override
	public String imgUrl() {
		return imgUrl;
	}

	@Override
	public String goodName() {
		return goodName;
	}
}
