/*
 * Background task that fetches the reading tips for one tip id and returns the tips list, total
 * row count and image from the server's Data block. It takes no start position argument, unlike
 * the paged loaders.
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
import com.cyronor.tv.vo.Tips;

import java.util.List;

import org.json.JSONObject;

/**
 * TipsLoader 阅读贴士列表
 *
 */
public class TipsLoader extends TaskWorker{

	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		Request req = Request.newGetRequest();		
		
		// tip_id must be an Integer; it is unboxed to int, so null throws before the request.
		req.url = ApiUrls.getSpecialUrl(((Integer) request.getArg("tip_id")).intValue());
		String json = null;
		try {
			json = connector.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Request failures leave json null and the result empty without an op code; parse failures
		// set -1.
		if(json!=null){
			try{
				
				JSONObject root = new JSONObject(json);
				String result_json = root.getString("result"); 
				Result newresult = JSON.parseObject(result_json, Result.class); 
				String data = newresult.getData();//得到数据部分
				Data page = JSON.parseObject(data, Data.class);
				//得到总数量,图片路径
				List<Tips> tips = JSON.parseArray(page.getLists(), Tips.class);
				int maxsize = page.getRows();
				result.putValue("tips", tips);    
				result.putValue("maxsize", maxsize);  
				result.putValue("tips_img", page.getImg());  
				 
			}catch (Exception e) {
				result.setOpCode(-1);
			}
			
		}
	}




}
