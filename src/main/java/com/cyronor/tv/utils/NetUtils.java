/*
 * Network helpers: a blocking GET whose answer is parsed, a connectivity check, and a home-return
 * log event.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyronor.tv.service.connector.ConnectorFactory;
import com.cyronor.tv.service.connector.ConnectorType;
import com.cyronor.tv.service.connector.Request;
import com.cyronor.tv.vo.RequestVo;

public class NetUtils {

	/**
	 * GET requestUrl (后接 params)，返回 jsonParser 的解析结果；出错时返回 null
	 */
	public static Object request(RequestVo vo, String params, int paramInt1, int paramInt2) {
		Request req = Request.newGetRequest();
		// params is concatenated directly, e.g. the "&appid=..." string from
		// CacheReader.buildParams.
		req.url = params == null ? vo.requestUrl : vo.requestUrl + params;
		try {
			String json = ConnectorFactory.createConnector(ConnectorType.SERVER).execute(req);
			return vo.jsonParser.parse(json);
		} catch (Exception e) {
			// Network and parse failures are logged with the URL and turned into null, so callers
			// must check for it.
			LogHelper.logErrorWithThrowable("NetUtils", req.url, e);
			return null;
		}
	}

	/** 0 无网络, 1 wifi, 2 移动网络 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected non-Wi-Fi type, not just mobile, yields 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 按 home 键离开后又回到应用：记一条操作日志 */
	public static void onHomeReturn(Context context) {
		BroadcastHelper.sendFunId(context, "home_return");
	}
}
