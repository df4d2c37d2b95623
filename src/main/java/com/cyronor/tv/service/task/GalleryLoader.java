/*
 * Background task that loads the gallery list from the index endpoint and stores it under
 * "gallery". Unlike the paged loaders, the list is read straight from the top-level "data" field.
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
import com.cyronor.tv.vo.Recommend;

import java.util.List;

import org.json.JSONObject;

/**
 * GalleryLoader 相册接口
 *
 */
public class GalleryLoader extends TaskWorker {

	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		Request req = Request.newGetRequest();
		req.url = ApiUrls.getIndexUrl(); 
		String json = null;
		try {
			json = connector.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If both attempts fail, json stays null and the result carries no value and no error
		// code.
		if(json!=null){
			try{
				JSONObject root = new JSONObject(json);
				String data = root.getString("data");//得到返回部分
				List<Recommend> list = JSON.parseArray(data, Recommend.class);
				result.putValue("gallery", list);    
			}catch (Exception e) {  
				// Parse errors are not printed; only the -1 op code records them.
				result.setOpCode(-1);
			}
			
		}
	}
}
