/*
 * Timer task that sends each of the three log files to its own server address and records, per
 * kind, the map it sent and the parsed answer on LogService. Uploads run one after another on the
 * timer thread, each followed by the service's delete call for that kind.
 */
package com.cyronor.tv.service;

import com.cyronor.tv.R;
import com.cyronor.tv.parser.StatusParser;
import com.cyronor.tv.service.connector.ConnectorFactory;
import com.cyronor.tv.service.connector.ConnectorType;
import com.cyronor.tv.service.connector.Request;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.HttpUtil;
import com.cyronor.tv.utils.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * 定时上传操作、广告、更新日志 (CacheReader.writeLog 写的 action.log、ad.log、update.log)，
 * 答复状态为 0 的日志文件随后删除
 */
class UploadTask extends TimerTask {
	final LogService service;

	UploadTask(LogService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// actionInfo refers to the same map object as actionMap, so the filepath put by upload
		// shows up in both.
		service.actionInfo = service.actionMap;
		service.actionResult = upload(R.string.upload, "action", service.actionMap);
		service.deleteActionFile();
		service.adInfo = service.adMap;
		service.adResult = upload(R.string.adlog_upload, "ad", service.adMap);
		service.deleteAdFile();
		service.updateInfo = service.updateMap;
		service.updateResult = upload(R.string.updatelog_upload, "update", service.updateMap);
		service.deleteUpdateFile();
	}

	/** 日志文件不存在或上传失败时返回 null */
	private Map upload(int urlId, String kind, Map info) {
		// The file name is the kind plus ".log", e.g. "ad" gives ad.log under Constants.logDir.
		File file = new File(Constants.logDir, kind + ".log");
		// The path is recorded even when the file is missing, so info always names the file that
		// was checked.
		info.put("filepath", file.getPath());
		if (!file.exists()) {
			return null;
		}
		try {
			Request req = Request.newRequest(false);
			req.url = service.getString(urlId);
			req.params = new HashMap();
			// The whole file is sent as one "log" form field.
			req.params.put("log", HttpUtil.readStreamToString(new FileInputStream(file)));
			String resp = ConnectorFactory.createConnector(ConnectorType.SERVER).execute(req);
			return (Map) new StatusParser().parse(resp);
		} catch (Exception e) {
			LogHelper.logErrorWithThrowable(service.TAG, kind, e);
			return null;
		}
	}
}
