package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Special;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑列表 解析器
 */
public class SpecialListParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseSpecials(response);
	}
	
	/**
	 * Returns null for a nonzero status code, otherwise the specials in data.lists. Only a zero
	 * status code needs "data".
	 */
	public List parseSpecials(String resp) throws JSONException {
		List results = new ArrayList();
		JSONObject json = new JSONObject(resp);
		JSONObject result = json.getJSONObject("result");
		int ret = result.getJSONObject("status").getInt("code");
		if (ret == 0) {//正常返回
			JSONObject data = result.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("lists");
			if (jsonArray != null) {
				results = JSON.parseArray(jsonArray.toString(), Special.class);
			}
		} else {//出错
			results = null;
		}
		return results;
	}

}
