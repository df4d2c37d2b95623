/*
 * Parses the response's "update" member into UpdateInfo and stores it under "update". A null or
 * unparsable response returns null, and so does a failure reading that member; an UpdateInfo that
 * parses as null leaves an empty map.
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoParser extends ResponseParser {

	@Override
	public Object parse(String response) {
		return parseUpdate(response);
	}

	/**
	 * 解析更新
	 */
	public Map parseUpdate(String resp) {
		Map results = null;
		if(resp != null) {
			results = new HashMap();
			JSONObject json;
			try {
				json = new JSONObject(resp);
			} catch (JSONException e) {
				return null;
			}
			try {
				UpdateInfo update = JSON.parseObject(
						json.getString("update"), UpdateInfo.class);
				if (update != null) {
					results.put("update", update);
				}
			} catch (Exception e) {
				results = null;
			}
		}
		return results;
	}
}
