/*
 * Extracts the status object nested in the response's result and returns it as a ResponseInfo
 * under "status". Nothing here catches, so a missing member throws to the caller.
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求答复 状态解析器
 */
public class StatusParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseStatus(response);
	}
	
	public Map parseStatus(String resp) throws JSONException {
		Map results = new HashMap();
		JSONObject json = new JSONObject(resp);
		String resultText = json.getString("result");
		// The result is read back as text and then parsed again as an object of its own.
		JSONObject result = new JSONObject(resultText);
		ResponseInfo status = JSON.parseObject(
				result.getString("status"), ResponseInfo.class);
		results.put("status", status);
		return results;
	}

}
