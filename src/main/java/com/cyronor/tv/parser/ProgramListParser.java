/*
 * Parses a program-list response in stages: the "result" member into Result, its data string into
 * Data, and Data's lists string into Program objects. The programs and the counts rows, maxpid and
 * type_1 go into one map under "programs", "total_size", "maxpid" and "type_1".
 */
package com.cyronor.tv.parser;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.vo.Data;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目列表 解析器
 */
public class ProgramListParser extends ResponseParser {

	@Override
	public Object parse(String response) {
		return parsePrograms(response);
	}
	
	public Map parsePrograms(String resp) {
		Map results = new HashMap();
		JSONObject json;
		try {
			json = new JSONObject(resp);
		} catch (JSONException e1) {
			
			// Invalid JSON returns an empty map instead of throwing, so parse declares no
			// exception.
			return results;
		}

		try {
			Result response = JSON.parseObject(
					json.getString("result"), Result.class);
			Data data = JSON.parseObject(
					response.getData(), Data.class);
			List<Program> programs = JSON.parseArray(
					data.getLists(), Program.class);
			int total_size = data.getRows();
			int maxpid = data.getMaxpid();
			int type_1 = data.getType_1();
			// All four entries are put only after every parsing step succeeds, so the map holds
			// either all of them or none.
			results.put("programs", programs);
			results.put("total_size", total_size);
			results.put("maxpid", maxpid);
			results.put("type_1", type_1);
		} catch (Exception e) {
			// a malformed result leaves the map empty
		}
		return results;
	}

}
