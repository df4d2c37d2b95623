package com.cyronor.tv.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lidroid.xutils.DbUtils;
import com.cyronor.tv.download.DownloadManager;
import com.cyronor.tv.download.DownloadService;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.Constants;
import com.alibaba.fastjson.util.SharedPreferenceUtil;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

public class CrashApplication extends Application {
	private String tag = "CrashApplication";
	public static CrashApplication instance;
	public static Stack activityStack = new Stack();
	public static DbUtils dbUtils ;
	public static long startTime=0 ;
	public static CrashApplication getInstance() {
		return instance;
	}
	private static DownloadManager downloadManager;
	public static String deviceId="";

	public static DownloadManager getDownloadManager() {
		return downloadManager;
	}

	private SharedPreferences preferences;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		dbUtils = DbUtils.create(this, null, "xUtils.db", 4, new DropDbOnUpgradeListener(this));
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		// A new random UUID is chosen on every process start, so cachedPath differs from one
		// launch to the next.
		Constants.cachedPath = UUID.randomUUID().toString();
		if (Constants.cachedPath == null)
			Constants.cachedPath = System.currentTimeMillis() + "";
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		File recordDir = new File(Constants.recordDir);
		// mkdirs also creates missing parent directories; existing directories are left as they
		// are.
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		File downloadDir = new File(Constants.downloadDir);
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		// 依次尝试 IMEI、IMSI、ANDROID_ID 等作为设备标识
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
		// Sources are tried in order: getDeviceId, then getSubscriberId, then ANDROID_ID, then
		// CacheReader, then the stored "DeviceId" preference, then a new random UUID.
		deviceId=tm.getDeviceId();
		  
		 if(deviceId==null){
			deviceId=tm.getSubscriberId();
		 }
		  
		 if(deviceId==null){
			deviceId=Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		 }
		 // An ANDROID_ID equal to this literal is handled the same as a missing one and is
		 // replaced from CacheReader.
		 if(deviceId==null||"9774d56d682e549c".equals(deviceId)){
			 deviceId=CacheReader.readDeviceId();
		 }
		 // Only this last branch persists the id. For example, if every earlier source gives null,
		 // the first launch generates a UUID and stores it, and later launches read that stored
		 // value back instead of generating a new one.
		 if(deviceId==null){
			 deviceId=preferences.getString("DeviceId",null);
			 if(deviceId==null){
				 deviceId=UUID.randomUUID().toString();
			 }
			 SharedPreferenceUtil.SharedPreferencePutString(preferences, "DeviceId", deviceId);
		 }
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
	}
	
	
    
}
