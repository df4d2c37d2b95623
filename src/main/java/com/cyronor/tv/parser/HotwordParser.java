/*
 * Turns a response whose "result" wraps a data string that holds a JSON array of strings into a
 * map with that list under "hotword".
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词 解析器
 */
public class HotwordParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseHotwords(response);
	}
	
	public Map parseHotwords(String resp) throws JSONException {
		Map results = new HashMap();
		// Only this top-level parse can throw JSONException; any failure after it is swallowed and
		// leaves the map empty.
		JSONObject json = new JSONObject(resp);

		try {
			Result response = JSON.parseObject(
					json.getString("result"), Result.class);
			String pdata = response.getData();
			List<String> hwList = JSON.parseArray(
					pdata, String.class);
			results.put("hotword", hwList);
		} catch (Exception e) {
			// a malformed result leaves the map empty
		}
		return results;
	}

}
