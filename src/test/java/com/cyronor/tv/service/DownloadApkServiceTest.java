/*
 * Checks that DownloadApkService, given an unreachable URL, replaces its progress notification
 * with the failure text "示例FM 下载失败,请检查网络。". The notification read back is id 7, the same value as
 * the "appId" extra, and the failed one carries FLAG_AUTO_CANCEL.
 */
package com.cyronor.tv.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyronor.tv.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

	/** An address that answers nothing turns the progress notification into the failed one. */
	@Test
	public void downloadFromAnAddressThatAnswersNothingFails() throws Exception {
		// Binding port 0 gets a free local port from the OS. Closing it again leaves a port that
		// refuses connections, so the failure happens quickly and needs no outside network.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		Context app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, DownloadApkService.class).putExtra("appId", "7").putExtra("appName", "示例FM")
				.putExtra("url", "http://127.0.0.1:" + closedPort + "/apk/example-fm.apk");
		Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.idleUntil(() -> Host.texts(shown(manager, app)).contains("示例FM 下载失败,请检查网络。"));
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(manager).getNotification(7).flags);
	}

	private static android.view.View shown(NotificationManager manager, Context app) {
		return shadowOf(manager).getNotification(7).contentView.apply(app, null);
	}
}
