package com.draranor.module.commonui;

public interface ISmartWebViewModel {

	/**
	 * javascript call java tag 
	 */
	void setInterfaceTag(Object mJavaScriptInterface , String tag);
	
	/**
	 * Sets only the tag, with no interface object supplied.
	 */
	void setInterfaceTag(String tag);
	
	/**
	 * java call javascript fun
	 * @param name 方法名
	 * @param param 参数
	 */
	void callJavaScriptMethod(String name , final String param);
	
	/**
	 * javascript call java tag 
	 */
	String getInterfaceTag();
}
