/*
 * Static helpers that gather app and device details and persist text to log files under
 * Constants.logDir. Crash reports and JSON log lines both go through the private write method,
 * which creates the directory and logs write errors without throwing them; request and log
 * parameters draw on the same device id, version name and Build fields.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.vo.GetRequestParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取渠道、设备信息，写崩溃日志和操作日志 (Constants.logDir 下的 crash.log、action.log、ad.log、update.log)
 */
public class CacheReader {

	/** AndroidManifest 中 application 的 meta-data 值，没有时返回 null */
	public static String getValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Any meta-data type is turned into text with toString, so an integer value comes back
			// as its digits.
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 设备序列号，未知时返回 null */
	public static String readDeviceId() {
		return Build.UNKNOWN.equals(Build.SERIAL) ? null : Build.SERIAL;
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** 版本号和 Build 中的设备信息 */
	public static void collectDeviceInfo(Context context, Map info) {
		info.put("versionName", VersionInfo.getVersionName(context));
		// Reads every declared field of Build, including private ones via setAccessible; get(null)
		// works only for static fields, and any that fail are logged and skipped.
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				info.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				log("CacheReader", "collectDeviceInfo " + field.getName());
			}
		}
	}

	/** 设备信息和异常堆栈写入 crash.log */
	public static void saveCrashLog(Context context, Throwable t, Map info) {
		StringBuilder sb = new StringBuilder();
		// One key=value line per entry, followed by the full stack trace.
		for (Iterator it = info.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		sb.append(sw);
		// append is false, so each crash replaces the previous crash.log instead of adding to it.
		write("crash", sb.toString(), false);
	}

	/** 检查更新等请求的公共参数，返回 "&appid=..&guid=.." 接在请求地址后 */
	public static String buildParams(GetRequestParam param, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		param.setAppid(context.getPackageName());
		param.setGuid(CrashApplication.deviceId);
		param.setAv(VersionInfo.getVersionName(context));
		param.setOv(Build.VERSION.RELEASE);
		param.setSr(dm.widthPixels + "x" + dm.heightPixels);
		param.setDn(Build.MODEL);
		param.setNt(String.valueOf(NetUtils.getNetworkType(context)));
		param.setCi(getValue(context, "CHANNEL"));
		// Values are joined as they are, so a missing meta-data value appears as the text "null"
		// after ci=, and the sr part reads like 1920x1080.
		return "&appid=" + param.getAppid() + "&guid=" + param.getGuid() + "&av=" + param.getAv()
				+ "&ov=" + param.getOv() + "&sr=" + param.getSr() + "&dn=" + param.getDn()
				+ "&nt=" + param.getNt() + "&ci=" + param.getCi();
	}

	/** 日志的公共参数 */
	public static void fillBaseParams(Context context, Map params) {
		params.put("uuid", CrashApplication.deviceId);
		params.put("av", VersionInfo.getVersionName(context));
		params.put("ov", Build.VERSION.RELEASE);
		params.put("dn", Build.MODEL);
	}

	/** 一条日志(JSON)追加到 kind + ".log" */
	public static void writeLog(Context context, Map params, String kind) {
		// One JSON object per line, so each log file is a newline-separated sequence of records.
		write(kind, JSON.toJSONString(params) + "\n", true);
	}

	private static void write(String kind, String text, boolean append) {
		File dir = new File(Constants.logDir);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, kind + ".log"), append);
			// Text is encoded as UTF-8; failures are logged and not thrown, so callers never see a
			// write error.
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogHelper.logErrorWithThrowable("CacheReader", kind, e);
		}
	}
}
