package com.draranor.module.commonui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

/**
 * Web view provide a kind of universal method to access webView
 * any business class should know about any fuction about the class
 */
public class SmartWebView extends WebView implements ISmartWebViewModel {
	
	protected String interfaceTag = "";
	
	private Context mContext;
	
	/**
	 * Constructor
	 * @param context
	 * @param attributeSet
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public SmartWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		getSettings().setJavaScriptEnabled(true);
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public SmartWebView(Context context) {
		super(context);
		mContext = context;
		getSettings().setJavaScriptEnabled(true);
	}
	
	@Override
	public void setInterfaceTag(String InterfaceTag) {
		interfaceTag = InterfaceTag;
		addJavascriptInterface(mContext, InterfaceTag);
	}
	
	@Override
	public String getInterfaceTag() {
		return interfaceTag;
	}

	@Override
	public void callJavaScriptMethod(String functionName,String param) {
		String viewUrl = "javascript:" + functionName + param;
		loadUrl(viewUrl);
		Log.e("TAG", viewUrl);
	}
	
	@Override
	public void setInterfaceTag(Object object, String InterfaceTag) {
		addJavascriptInterface(object, InterfaceTag);
	}
}
