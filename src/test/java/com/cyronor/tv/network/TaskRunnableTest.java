/*
 * Runs TaskRunnable synchronously on the test thread with five workers: one completes, one fails
 * once, one always throws, one leaves an exception in its result, and one cancels. It records
 * which TaskCallback methods fire and in what order. The callbacks are delivered via the main
 * looper, so run() idles it before the events are read. A thrown exception gets one retry. An
 * exception left in the result goes to onFail and op code 2 goes to onCancel, with onStart and
 * onFinish around every outcome.
 */
package com.cyronor.tv.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
	/**
	 * The counter is static because TaskRequest receives only the worker class, so the attempt
	 * count has to live outside the worker instances. run() resets it to 0.
	 */
	static int calls;

	public static class Completes extends TaskWorker {
		@Override
		protected void performTask(TaskRequest request, TaskResult result) {
			result.putValue("value", request.getArg("in"));
		}
	}

	public static class FailsOnce extends TaskWorker {
		@Override
		protected void performTask(TaskRequest request, TaskResult result) {
			// The first attempt sees 0 and throws. The retry sees 1 and completes, so calls ends
			// at 2.
			if (calls++ == 0) {
				throw new IllegalStateException("first try");
			}
		}
	}

	public static class AlwaysThrows extends TaskWorker {
		@Override
		protected void performTask(TaskRequest request, TaskResult result) {
			calls++;
			throw new IllegalStateException("broken");
		}
	}

	/** Sets the op code through its own field, as the loaders do on a failed connection. */
	public static class CarriesException extends TaskWorker {
		@Override
		protected void performTask(TaskRequest request, TaskResult result) {
			try {
				// The field is set by reflection. Any reflection failure is rethrown as an
				// AssertionError.
				java.lang.reflect.Field field = TaskResult.class.getDeclaredField("exception");
				field.setAccessible(true);
				field.set(result, new java.io.IOException("no answer"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	public static class Cancels extends TaskWorker {
		@Override
		protected void performTask(TaskRequest request, TaskResult result) {
			// Op code 2 is the value the last test shows being routed to onCancel.
			result.setOpCode(2);
		}
	}

	static class Recorder extends TaskCallback {
		final List<String> events = new ArrayList<String>();
		TaskResult result;

		Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onStart(TaskRequest request) {
			events.add("start");
		}

		@Override
		public void onComplete(TaskRequest request, TaskResult result) {
			this.result = result;
			events.add("complete");
		}

		@Override
		public void onFail(TaskRequest request, TaskResult result) {
			// This reads the exception's message, so a fail delivered without an exception would
			// throw here.
			events.add("fail:" + result.getException().getMessage());
		}

		@Override
		public void onError(Throwable error) {
			events.add("error:" + error.getMessage());
		}

		@Override
		public void onCancel(TaskRequest request) {
			events.add("cancel");
		}

		@Override
		public void onFinish(TaskRequest request, TaskResult result) {
			events.add("finish");
		}
	}

	/**
	 * Passes "in"="42", runs the TaskRunnable directly on the calling thread, then idles the main
	 * looper so the posted callbacks execute before the recorder is returned.
	 */
	private Recorder run(Class worker) {
		calls = 0;
		TaskRequest request = new TaskRequest(RuntimeEnvironment.getApplication(), worker);
		request.putArg("in", "42");
		Recorder recorder = new Recorder();
		request.setCallback(recorder);
		new TaskRunnable(request).run();
		shadowOf(Looper.getMainLooper()).idle();
		return recorder;
	}

	@Test
	public void completeDeliversTheResultOnTheMainLooper() {
		Recorder recorder = run(Completes.class);
		assertEquals("[start, complete, finish]", recorder.events.toString());
		assertEquals("42", recorder.result.getValue("value"));
	}

	@Test
	public void aWorkerExceptionIsRetriedOnceThenGoesToOnError() {
		assertEquals("[start, complete, finish]", run(FailsOnce.class).events.toString());
		assertEquals(2, calls);
		// AlwaysThrows is also tried twice, and the second exception's message reaches onError.
		// calls is 2 again because run() resets it.
		assertEquals("[start, error:broken, finish]", run(AlwaysThrows.class).events.toString());
		assertEquals(2, calls);
	}

	@Test
	public void aResultCarryingAnExceptionGoesToOnFailAndCancelToOnCancel() {
		assertEquals("[start, fail:no answer, finish]", run(CarriesException.class).events.toString());
		assertEquals("[start, cancel, finish]", run(Cancels.class).events.toString());
	}
}
