package com.draranor.module.commonui;

public interface AnimateModel {

	/**
	 * 设置显示动画
	 * @param resid 动画创建的id
	 */
	void setAnimation( int resid);
}
