/*
 * Receives the start and the outcome of each SmartExHttpRequest call, which the tag and extra
 * passed in identify.
 */
package com.draranor.module.net;

/**
 * 网络请求回调，均在主线程。tag 与 extra 为发起请求时传入的值。
 */
public interface HTTPRequestListener {

	void onStartRequest(int tag, Object extra);

	/** result 为响应正文（UTF-8） */
	void onSuccess(int statusCode, int tag, String result, Object extra);

	void onFailed(int statusCode, int tag, String errMsg, Object extra);
}
