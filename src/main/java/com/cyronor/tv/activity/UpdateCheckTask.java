/*
 * Runs the update request synchronously on the pool thread and stores any parsed UpdateInfo on the
 * SplashActivity. It then always sends message 101, so the splash screen moves on even when the
 * request yields nothing.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.R;
import com.cyronor.tv.parser.UpdateInfoParser;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.GetRequestParam;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;

import java.util.Map;

/**
 * 启动时检查更新：在线程池中取更新信息，再由 SplashHandler 的 101 执行 checkVersion
 */
class UpdateCheckTask implements Runnable {
	final SplashActivity activity;

	UpdateCheckTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestVo vo = new RequestVo();
		vo.requestUrl = activity.getString(R.string.check_update_url)
				+ CacheReader.getValue(activity, "CHANNEL").toLowerCase();
		vo.context = activity;
		vo.jsonParser = new UpdateInfoParser();
		// The parsed info is looked up under "update"; a value of another type there throws
		// ClassCastException.
		Map map = (Map) NetUtils.request(vo, CacheReader.buildParams(new GetRequestParam(), activity), -1, -1);
		// 没有更新信息时 updateInfo 为 null，checkVersion 直接进入主界面
		if (map != null) {
			activity.updateInfo = (UpdateInfo) map.get("update");
		}
		// Sent outside the null check, so a failed request still reaches checkVersion.
		activity.updateHandler.sendEmptyMessage(101);
	}
}
