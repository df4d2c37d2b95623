/*
 * Shared content URIs, storage paths, broadcast action strings and a request code used across the
 * app, with the download, record and log paths built from sdcardDir.
 */
package com.cyronor.tv.utils;

import android.net.Uri;
import android.os.Environment;

public class Constants {
	public static final Uri packageUri=Uri.parse("content://com.feiku.market/package");
	public static final Uri canGetPackageUri=Uri.parse("content://com.feiku.market/can_getpackage");
	public static String sdcardDir="/sdcard/muerfm3/";
	/**
	 * Built once when the class loads, so a later change to sdcardDir does not move downloadDir,
	 * recordDir or logDir.
	 */
	public static String downloadDir=sdcardDir+"download/";
	public static String recordDir=sdcardDir+"record/";
	public static int requestCode=17716;
	public static String removeDownloadedAction="com.cyronor.tv.remove_downloaded_special";
	public static String playControlAction="com.cyronor.tv.play_control_by_time";
	public static String continueLastPlayKey="continue_last_play";
	/**
	 * No initial value, so this stays null until some code assigns it.
	 */
	public static String cachedPath;
	public static String clickLikeAction="com.cyronor.tv.click_like";
	public static final String logDir=sdcardDir+"log/";
	/**
	 * Read from Environment when the class first loads, not derived from the fixed sdcardDir
	 * string above.
	 */
	public static final String externalStorageDir=Environment.getExternalStorageDirectory().getPath();
}
