/*
 * Public, unchecked fields bundling a request's URL, data map, response parser and context.
 */
package com.cyronor.tv.vo;

import android.content.Context;

import com.cyronor.tv.parser.ResponseParser;

import java.util.Map;

public class RequestVo {
	public String requestUrl;
	public Map requestDataMap;
	public ResponseParser jsonParser;
	public Context context;
}
