package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyronor.tv.Host;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * An uncaught exception takes handleException, then a 3 s pause and the kill; the test runs the
	 * first part only (the kill would end the test JVM).
	 */
	@Test
	public void crashLogWithDeviceInfoAndStackTraceIsUploaded() throws Exception {
		Host.start();
		CrashHandler handler = CrashHandler.getInstance();
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		Throwable crash = new IllegalStateException("boom");
		// Looked up by its Throwable parameter type; the method must report true for the crash it
		// handled.
		assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(handler, "handleException",
				ClassParameter.from(Throwable.class, crash)));

		final String log = new String(Files.readAllBytes(new File(Constants.logDir, "crash.log").toPath()), "UTF-8");
		assertTrue(log.contains("versionName=1.0\n"));
		assertTrue(log.contains("MODEL=robolectric\n"));
		// The first stack frame must be this test, because the exception was built here.
		assertTrue(log.contains("java.lang.IllegalStateException: boom\n\tat " + getClass().getName()));
		// The upload runs asynchronously, so the test polls until some crash request body equals
		// the log text exactly.
		Host.idleUntil(() -> {
			for (Map<String, String> received : StandInServer.received("crash")) {
				if (log.equals(received.get("body"))) {
					return true;
				}
			}
			return false;
		});
	}
}
