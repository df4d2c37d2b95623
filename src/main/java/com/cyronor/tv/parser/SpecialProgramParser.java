/*
 * Reads the status code in the response's result. When it is zero, the data's sp_list is parsed
 * into Special objects under "sp" and pro_list into Program objects under "pro"; any other code
 * returns null.
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑与节目列表 解析器
 */
public class SpecialProgramParser extends ResponseParser {

	@Override
	public Object parse(String response) throws JSONException {
		return parseSpecialsAndPrograms(response);
	}
	
	public Map parseSpecialsAndPrograms(String resp) throws JSONException {
		Map results = new HashMap();
		JSONObject json = new JSONObject(resp);
		JSONObject result = json.getJSONObject("result");
		int ret = result.getJSONObject("status").getInt("code");
		// data is read before the status check, so a response without it throws JSONException even
		// when the code is nonzero.
		JSONObject data = result.getJSONObject("data");
		if (ret == 0) {//正常返回
			//专辑数据
			try {
				List<Special> specials = JSON.parseArray(
						data.getString("sp_list"), Special.class);
				results.put("sp", specials);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//节目数据
			try {
				List<Program> programs = JSON.parseArray(
						data.getString("pro_list"), Program.class);
				results.put("pro", programs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {//出错
			results = null;
		}
		
		return results;
	}
}
