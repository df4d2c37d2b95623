package com.cyronor.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.vo.GetRequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CacheReaderTest {
	@Test
	public void channelComesFromTheManifestAndBuildParamsGivesTheQueryString() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("Example", CacheReader.getValue(app, "CHANNEL"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		GetRequestParam param = new GetRequestParam();
		assertEquals("&appid=com.cyronor.tv&guid=" + CrashApplication.deviceId
				+ "&av=1.0&ov=15&sr=320x470&dn=robolectric&nt=2&ci=Example", CacheReader.buildParams(param, app));
		assertEquals("Example", param.getCi());
	}
}
