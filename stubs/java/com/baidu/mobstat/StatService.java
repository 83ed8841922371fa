package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebView;

/** Stands in for an analytics service's web-page bridge: nothing is collected or sent here. */
public class StatService {
	public static void bindJSInterface(Context context, WebView webView) {
	}
}
