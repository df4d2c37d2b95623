/*
 * Opens the home screen, taps the fourth gallery recommend and checks the WebViewActivity it
 * starts. The page URL is built from the device id plus an MD5 sign over a key and that id, and
 * the title comes from the recommend's name. Links tapped inside the page are taken over by the
 * WebView client, which loads them itself with only the device id appended.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	@Test
	public void webRecommendLoadsItsUrlWithDeviceIdAndSignAndShowsItsName() {
		Host.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = controller.get();
		final Gallery gallery = (Gallery) main.findViewById(R.id.home_recommend_gallery);
		// All five recommends must be loaded before position 3, the web recommend, can be tapped.
		Host.idleUntil(() -> gallery.getCount() == 5);
		gallery.performItemClick(null, 3, 3);

		WebViewActivity web = Host.next(WebViewActivity.class);
		String deviceId = CrashApplication.deviceId;
		assertTrue(deviceId.length() > 0);
		// For device id d, the expected fragment is d, then an underscore, then the MD5 of the key
		// string followed by d.
		assertEquals("http://client.videoapp.example/web/news_1.html#" + deviceId + "_" + AppUtils.md5("YOUR_SIGN_KEY" + deviceId),
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("示例FM新版上线", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());

		// a tapped link is loaded by the client with the device id, so the WebView must not load it as well
		WebView view = (WebView) web.findViewById(R.id.webView);
		// A return of true tells the WebView not to load the link itself; the next line shows that
		// the client loads it with the device id appended instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://client.videoapp.example/web/news_2.html"));
		assertEquals("http://client.videoapp.example/web/news_2.html#" + deviceId, shadowOf(view).getLastLoadedUrl());
		controller.destroy(); // stops the home page's gallery timer
	}
}
