/*
 * Base list item that holds one untyped value through getData and setData; the value is null until
 * set.
 */
package com.draranor.module.lib.adapter;

/**
 * 列表项基类，可携带一个值
 */
public class SmartAbstractAttribute implements SmartAttribute {

	private Object data = null;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
