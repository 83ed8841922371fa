/*
 * Runtime-retained field annotation that carries a view ID, defaulting to -1, and a flag for
 * whether a click listener is wanted.
 */
package com.draranor.module.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件监听事件，id
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RTFind {
	
	 int ID() default -1;
	
	 /**
	  * 
	  * 是否单击事件
	  */
	 boolean click() default false;
	
}
