/*
 * Background task that fetches one page of programs for a special and returns the list with the
 * counters the server reports. It unwraps "result" into Result, its data into Data, and Data's
 * lists into Program objects. It then copies the row total, max pid and type_1 value from Data.
 */
package com.cyronor.tv.service.task;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;
import com.cyronor.tv.network.TaskWorker;
import com.cyronor.tv.service.connector.Connector;
import com.cyronor.tv.service.connector.ConnectorFactory;
import com.cyronor.tv.service.connector.ConnectorType;
import com.cyronor.tv.service.connector.Request;
import com.cyronor.tv.utils.ApiUrls;
import com.cyronor.tv.vo.Data;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Result;

import java.util.List;

import org.json.JSONObject;

/**
 * 该task为获得节目列表接口
 *
 */
public class ProgramLoader extends TaskWorker {
	 
	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		Request req = Request.newGetRequest();
		// special_id is read as a String and the page start as an Integer; a missing start throws
		// before the request.
		int start_position = (Integer) request.getArg("page_start_position");
		req.url = ApiUrls.getProgramListUrl((String) request.getArg("special_id"), start_position);		//获得节目列表接口的URL
		String json = null;
		try {
			json = connector.execute(req);	//发送接口返回内容	 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(json!=null){
			try{
				JSONObject root = new JSONObject(json);
				String result_json = root.getString("result"); 
				Result newresult = JSON.parseObject(result_json, Result.class); 
				String data = newresult.getData();//得到数据部分
				Data page = JSON.parseObject(data, Data.class);
				//Rows.Pid.Type_1.Lists内容
				List<Program> programs = JSON.parseArray(page.getLists(), Program.class);
				int maxsize = page.getRows();
				// Values are copied as Data returns them; nothing here interprets them.
				int max_pid = page.getMaxpid();
				int max_type_1 = page.getType_1();
				
				result.putValue("programs", programs);
				result.putValue("maxsize", maxsize);
				result.putValue("max_pid",max_pid);
				result.putValue("max_type_1", max_type_1);
				
			}catch (Exception e) {
				// The puts happen only after all parsing succeeds, so a bad field leaves the
				// result with -1 and none of the four values.
				result.setOpCode(-1);
			}
		}
	}
}
