/*
 * Background task that fetches the home page data and stores it under "homedata". The whole body
 * must be a JSON array of HomePage objects, with no wrapper object.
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
import com.cyronor.tv.vo.HomePage;

import java.util.List;

/**
 * 该task功能为加载主页(首页接口)数据
 */
public class HomePageLoader extends TaskWorker {
 
	@Override
	protected void performTask(TaskRequest request, TaskResult result) {
		Connector connector = ConnectorFactory.createConnector(ConnectorType.SERVER);
		// A GET with no params, so no query string is added to the URL from ApiUrls.
		Request req = Request.newGetRequest();
		req.url = ApiUrls.getRecommendUrl();		//得到首页
		String json = null;
		try {
			json = connector.execute(req);	//发送接口
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Network failure leaves the result untouched; only a parse failure sets op code -1.
		if(json!=null){
			try{
				List<HomePage> list = JSON.parseArray(json, HomePage.class);
				result.putValue("homedata", list);
			}catch (Exception e) {  
				result.setOpCode(-1);
			}
		}
	}
}
