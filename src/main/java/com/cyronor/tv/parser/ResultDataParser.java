package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the raw data string of the response result under "data".
 */
public class ResultDataParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseResult(response);
	}
	
	/**
	 * Puts the data string of "result" under "data". Invalid outer JSON throws. Any later failure
	 * returns an empty map.
	 */
	public Map parseResult(String resp) throws JSONException {
		Map results = new HashMap();
		JSONObject json = new JSONObject(resp);
		try {
			Result response = JSON.parseObject(
					json.getString("result"), Result.class);
			String pdata = response.getData();
			results.put("data", pdata);
		} catch (Exception e) {
			// a malformed result leaves the map empty
		}
		return results;
	}

}
