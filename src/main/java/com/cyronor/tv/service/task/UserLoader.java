/*
 * Background task that sends login details taken from a User argument and returns the uid from the
 * reply. The reply is unwrapped from "result" to Result, and its data string is read as a JSON
 * object holding uid.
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
import com.cyronor.tv.vo.Result;
import com.cyronor.tv.vo.User;

import org.json.JSONObject;

/**
 * UserLoader 登录接口
 *
 */
public class UserLoader extends TaskWorker{
	 
	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		Request req = Request.newGetRequest();
		
		User user = (User)request.getArg("user");
		// The login goes out as a GET; whatever ApiUrls builds from the user is the whole URL.
		req.url = ApiUrls.getLoginUrl(user);
		String json = null;
		try {
			json = connector.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A body of exactly "-1" is treated like no response: no uid and no error code.
		if(json!=null && !"-1".equals(json)){
			try{
				JSONObject root = new JSONObject(json);
				String result_json = root.getString("result"); 
				Result newresult = JSON.parseObject(result_json, Result.class); 
				String data = newresult.getData();//得到数据部分 
				JSONObject dataObject = new JSONObject(data);
				String uid = dataObject.getString("uid");
				
				result.putValue("uid", uid); 
			}catch (Exception e) {
				result.setOpCode(-1);
			}
			
		}
	}




}
