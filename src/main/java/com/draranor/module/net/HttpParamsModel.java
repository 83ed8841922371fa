/*
 * Turns a request's parameters into the RequestParams that SmartExHttpRequest sends.
 */
package com.draranor.module.net;

import com.loopj.android.http.RequestParams;

/**
 * 请求参数
 */
public interface HttpParamsModel {

	RequestParams requestParams();
}
