package com.cyronor.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.parser.UpdateInfoParser;
import com.cyronor.tv.vo.GetRequestParam;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtils2Test {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The update check's request, as MainActivity builds it. */
	private RequestVo updateRequest(String url) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = url;
		vo.context = app;
		vo.jsonParser = new UpdateInfoParser();
		return vo;
	}

	@Test
	public void requestGivesTheParsersResultOrNullWhenNothingAnswers() {
		Host.start();
		String url = app.getString(R.string.check_update_url) + CacheReader.getValue(app, "CHANNEL").toLowerCase();
		Map map = (Map) HttpUtils2.request(updateRequest(url), CacheReader.buildParams(new GetRequestParam(), app), -1, -1);
		UpdateInfo info = (UpdateInfo) map.get("update");
		assertEquals("1", info.getAppversion());
		assertEquals("1.0", info.getVersionname());
		assertEquals("http://client.videoapp.example/apk/example-fm.apk", info.getUrl());

		assertNull(HttpUtils2.request(updateRequest("http://127.0.0.1:1/api/videoapp/update?channel=example"), null, -1, -1));
	}

	@Test
	public void networkTypeIsNoneWifiOrMobile() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, HttpUtils2.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, HttpUtils2.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, HttpUtils2.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, HttpUtils2.getNetworkType(app));
	}
}
