/*
 * Plain stand-in for the Umeng analytics agent com.umeng.analytics.MobclickAgent (not a rebuild of
 * the service): no analytics are collected, so each call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
