/*
 * Collects form parameters in insertion order; a repeated key replaces its value but keeps its
 * first position, and a null value is stored as "null".
 */
package com.draranor.module.net;

import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，值按 String.valueOf 保存
 */
public class ExDefaultHttpParams implements HttpParamsModel {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void addParamPair(String key, Object value) {
		params.put(key, String.valueOf(value));
	}

	@Override
	public RequestParams requestParams() {
		return new RequestParams(params);
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
