/*
 * Checks that a download from an address where nothing listens ends in FAILURE and that this state
 * is saved to the database. A download is added through the manager that DownloadService hands
 * out. A fresh DownloadManager must then report the same state for the first download. The test
 * then waits until the stored row reaches FAILURE, looked up by id through
 * CrashApplication.dbUtils.
 */
package com.cyronor.tv.download;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyronor.tv.Host;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/** Nothing answers on a closed port of this machine: the download ends in FAILURE, stored so. */
	@Test
	public void downloadFromAddressAnsweringNothingEndsInFailure() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		DownloadManager manager = DownloadService.getDownloadManager(context);
		manager.addDownload("http://127.0.0.1:" + closedPort + "/1.mp3", "1.mp3", new File(folder.getRoot(), "1.mp3").getPath(), true, false, null, program(7));
		DownloadInfo added = manager.getDownload(0);
		// A fresh DownloadManager built on the same context must report the added download's
		// state, which shows the entry was stored when it was added.
		assertEquals(added.getState(), new DownloadManager(context).getDownload(0).getState());

		Host.idleUntil(storedState(added, State.FAILURE));
		assertEquals(State.FAILURE, new DownloadManager(context).getDownload(0).getState());
	}

	private static Program program(long pid) {
		Program program = new Program();
		program.setPid(pid);
		program.setSid(1001);
		program.setPname("节目" + pid);
		program.setSname("专题1001");
		return program;
	}

	/**
	 * Reads the row back by id rather than trusting the in-memory DownloadInfo, so the test checks
	 * what was written.
	 */
	private static DownloadInfo stored(DownloadInfo info) throws Exception {
		return CrashApplication.dbUtils.findFirst(Selector.from(DownloadInfo.class).where("id", "=", info.getId()));
	}

	/**
	 * Builds the wait condition from the stored row; stored throws if no row is found, so the row
	 * must exist for the wait to succeed.
	 */
	private static Callable<Boolean> storedState(final DownloadInfo info, final State state) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return stored(info).getState() == state;
			}
		};
	}
}
