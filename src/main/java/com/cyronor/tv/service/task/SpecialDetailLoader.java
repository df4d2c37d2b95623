/*
 * Background task that fetches one page of a special's detail entries. It returns them with the
 * total row count and the image from Data. The response is unwrapped from "result" to Result, then
 * Data, then a list of Special objects.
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
import com.cyronor.tv.vo.Result;
import com.cyronor.tv.vo.Special;

import java.util.List;

import org.json.JSONObject;

/**
 * 获得专题详情接口 
 *
 */
public class SpecialDetailLoader extends TaskWorker {

	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		Request req = Request.newGetRequest();
		
		int start_position = (Integer) request.getArg("page_start_position"); 
		
		// specials_id is an Integer here, unlike the String special_id of the program and comment
		// loaders; a missing or differently typed argument throws before any request.
		req.url = ApiUrls.getSpecialInfoUrl(((Integer) request.getArg("specials_id")).intValue(),start_position);			//专题详情接口
		
		String json = null;
		try{
			json = connector.execute(req);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(json!=null){
			try{
				JSONObject root = new JSONObject(json);
				String result_json = root.getString("result"); 
				Result newresult = JSON.parseObject(result_json, Result.class); 
				String data = newresult.getData();//得到数据部分
				Data page = JSON.parseObject(data, Data.class);
				//详情及图片地址
				List<Special> specials = JSON.parseArray(page.getLists(), Special.class);
				int maxsize = page.getRows();
				result.putValue("specials", specials);    
				result.putValue("maxsize", maxsize);  
				result.putValue("tips_img", page.getImg());  
				 
				
			}catch (Exception e) {
				// Errors are not printed; the -1 op code is the only trace of a parse failure.
				result.setOpCode(-1);
			}
			
		} 
	}
}
