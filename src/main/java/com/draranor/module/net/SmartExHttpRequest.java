/*
 * Sends GET and POST calls through one of two lazily created AsyncHttpClient instances, chosen per
 * call by the first cookie flag, and reports each call to a single listener. onStartRequest fires
 * synchronously before the request is sent. The response handler is bound to the main Looper and
 * turns the body into text before calling onSuccess or onFailed. Replacing the listener affects
 * requests still in flight, because the handler reads mListener only when the response arrives.
 */
package com.draranor.module.net;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 异步 HTTP 请求。每个请求：onStartRequest，然后 onSuccess 或 onFailed 之一，均在主线程，
 * 带回该请求自己的 tag 与 extra。enabledSaveCookie 为 true 时 Cookie 存入 PersistentCookieStore。
 */
public class SmartExHttpRequest {

	private static final String TAG = "SmartExHttpRequest";

	private HTTPRequestListener mListener = null;
	private AsyncHttpClient mClient = null;
	private AsyncHttpClient mCookieClient = null;

	public void setHTTPRequestListener(HTTPRequestListener listener) {
		mListener = listener;
	}

	public void httpPost(Context ctx, int tag, String url, HttpParamsModel params, Object extra, boolean... enabledSaveCookie) {
		onStart(tag, extra);
		client(ctx, enabledSaveCookie).post(url, params(params), handler(tag, extra));
	}

	public void httpGet(Context ctx, int tag, String url, HttpParamsModel params, Object extra, boolean... enabledSaveCookie) {
		onStart(tag, extra);
		client(ctx, enabledSaveCookie).get(url, params(params), handler(tag, extra));
	}

	/** 不带 Context 的 POST，打印请求；Cookie 只保存在内存中 */
	public void debugHttpPost(int tag, String url, HttpParamsModel params, Object extra, boolean... enabledSaveCookie) {
		Log.d(TAG, "POST " + url + " , params : " + params);
		// No flag is passed here, so client() takes the plain branch, which never touches ctx, and
		// the null Context is never dereferenced.
		httpPost(null, tag, url, params, extra);
	}

	/**
	 * Only the first flag is read: no flags, or false, select mClient. Each client is built once
	 * and then reused, and synchronized stops concurrent callers from building two. On first use
	 * the cookie client needs a non-null ctx.
	 */
	private synchronized AsyncHttpClient client(Context ctx, boolean[] enabledSaveCookie) {
		if (enabledSaveCookie != null && enabledSaveCookie.length > 0 && enabledSaveCookie[0]) {
			if (mCookieClient == null) {
				mCookieClient = new AsyncHttpClient();
				mCookieClient.setCookieStore(new PersistentCookieStore(ctx.getApplicationContext()));
			}
			return mCookieClient;
		}
		if (mClient == null) {
			mClient = new AsyncHttpClient();
		}
		return mClient;
	}

	private static RequestParams params(HttpParamsModel params) {
		return params == null ? null : params.requestParams();
	}

	private void onStart(int tag, Object extra) {
		if (mListener != null) {
			mListener.onStartRequest(tag, extra);
		}
	}

	private AsyncHttpResponseHandler handler(final int tag, final Object extra) {
		return new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (mListener != null) {
					mListener.onSuccess(statusCode, tag, TextHttpResponseHandler.getResponseString(body, DEFAULT_CHARSET), extra);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				if (mListener != null) {
					// Uses the server's body text when there is a body. Without one it uses the
					// error's message, which becomes "null" if the message is missing, or an empty
					// string when there is no error at all.
					String msg = body != null ? TextHttpResponseHandler.getResponseString(body, DEFAULT_CHARSET)
							: error == null ? "" : String.valueOf(error.getMessage());
					mListener.onFailed(statusCode, tag, msg, extra);
				}
			}
		};
	}
}
