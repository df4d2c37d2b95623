/*
 * Checks for an app update and reports back through the fragment's handler. It stores the response
 * map and the update info on the fragment. It sends 101 when update info with a version is
 * present, and 321456 when the map, the info or the version is missing.
 */
package com.cyronor.tv.fragment;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;

import java.util.Map;

/**
 * 检查更新操作
 */
class UpdateCheckRunnable implements Runnable {

	private final RequestVo requestVo;
	private final String key;
	final SettingFragment fragment;
	
	UpdateCheckRunnable(SettingFragment fragment,RequestVo requestVo,String key){
		this.fragment = fragment;
		this.requestVo = requestVo;
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		fragment.map = (Map<String, Object>) NetUtils.request(requestVo, key,-1,-1);
		if (fragment.map != null) {
			// updateInfo is set before the message is sent, so checkUpdate can read it when the
			// handler runs.
			fragment.updateInfo = (UpdateInfo) fragment.map.get("update");
			if (fragment.updateInfo != null && fragment.updateInfo.getAppversion() != null) {
				fragment.updateInfo.getSplash_img();
				fragment.updateInfo.getSplash_url();
				fragment.handler.sendEmptyMessage(101);
			}else{
				fragment.handler.sendEmptyMessage(321456);
			}
		}else{
			fragment.handler.sendEmptyMessage(321456);
		}
	}

}
