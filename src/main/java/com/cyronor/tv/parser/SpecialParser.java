/*
 * Parses one Special from a response whose "result" wraps a data string holding a JSON array,
 * taking its first element.
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Result;
import com.cyronor.tv.vo.Special;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个专辑 解析器
 */
public class SpecialParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseSpecial(response);
	}
	
	public Special parseSpecial(String resp) throws JSONException {
		Special special = null;
		JSONObject json = new JSONObject(resp);

		try {
			Result response = JSON.parseObject(
					json.getString("result"), Result.class);
			String pdata = response.getData();
			// An empty array or missing data makes this line throw, and the catch below then
			// leaves special null.
			special = JSON.parseArray(pdata,Special.class).get(0);
		} catch (Exception e) {
			// a malformed or empty result yields null
		}
		return special;
	}

}
