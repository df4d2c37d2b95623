/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 * HttpHandler is one request or download, run by HttpUtils on its thread pool over HttpURLConnection.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Callbacks are posted to the main looper; after cancel() only onCancelled is delivered. A download
 * with autoResume continues an existing target file with a Range request (autoRename is not used:
 * the file keeps its target name).
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		/** The state of a value(), or null. */
		public static State valueOf(int value) {
			for (State state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			return null;
		}
	}

	/** Least milliseconds between two onLoading calls, besides the first and the last. */
	private static final long RATE = 1000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final boolean autoResume;
	private final RequestCallBack<T> callback;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;
	private long lastLoading;

	/** target is the file of a download, null for a request whose result is the body String. */
	public HttpHandler(HttpMethod method, String url, RequestParams params, String target, boolean autoResume, RequestCallBack<T> callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.callback = callback;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callback;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		synchronized (this) {
			cancelled = true;
			state = State.CANCELLED;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onCancelled();
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		if (cancelled) {
			return;
		}
		setState(State.STARTED);
		post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		try {
			final T result = (T) (target == null ? request() : download());
			if (!cancelled) {
				setState(State.SUCCESS);
				post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(new ResponseInfo<T>(result));
					}
				});
			}
		} catch (Exception e) {
			if (!cancelled) {
				setState(State.FAILURE);
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
				post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(error, error.getMessage());
					}
				});
			}
		}
	}

	/** Moves on to the given state unless cancelled. */
	private synchronized void setState(State state) {
		if (!cancelled) {
			this.state = state;
		}
	}

	private void post(final Runnable event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					event.run();
				}
			}
		});
	}

	private void loading(final long total, final long current, final boolean uploading, boolean force) {
		long now = SystemClock.uptimeMillis();
		// The gap is always RATE here; xUtils takes it from the callback's getRate(), which
		// setRate can change.
		if (force || now - lastLoading >= RATE) {
			lastLoading = now;
			post(new Runnable() {
				@Override
				public void run() {
					callback.onLoading(total, current, uploading);
				}
			});
		}
	}

	/** Sends the parameters (GET: query string; POST: form, multipart with a File) and returns the body. */
	private String request() throws IOException, HttpException {
		StringBuilder form = new StringBuilder();
		boolean multipart = false;
		for (Map.Entry<String, Object> param : params.bodyParams.entrySet()) {
			multipart |= param.getValue() instanceof File;
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		HttpURLConnection connection;
		if (method == HttpMethod.GET) {
			connection = open(form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form);
		} else {
			// Every method but GET is sent as POST in this stub; xUtils sends the HttpMethod it is
			// given, such as PUT or DELETE.
			connection = open(url);
			connection.setRequestMethod("POST");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (multipart) {
				String boundary = "----xUtils" + System.currentTimeMillis();
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				for (Map.Entry<String, Object> param : params.bodyParams.entrySet()) {
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
					if (param.getValue() instanceof File) {
						File file = (File) param.getValue();
						body.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						copy(in, body, -1, 0, false);
					} else {
						body.write((head + "\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
					}
					body.write("\r\n".getBytes("UTF-8"));
				}
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body.write(form.toString().getBytes("UTF-8"));
			}
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.size());
			setState(State.LOADING);
			copy(new ByteArrayInputStream(body.toByteArray()), connection.getOutputStream(), body.size(), 0, true);
		}
		check(connection);
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		copy(connection.getInputStream(), response, -1, 0, false);
		connection.disconnect();
		return response.toString("UTF-8");
	}

	/** Downloads to the target file, continuing it when autoResume is set and the server sends a part. */
	private File download() throws IOException, HttpException {
		File file = new File(target);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		long done = autoResume && file.exists() ? file.length() : 0;
		HttpURLConnection connection = open(url);
		if (done > 0) {
			connection.setRequestProperty("Range", "bytes=" + done + "-");
		}
		if (done > 0 && connection.getResponseCode() == 416) {
			// the file is already whole
			connection.disconnect();
			return file;
		}
		check(connection);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			done = 0;
		}
		long length = connection.getContentLength();
		setState(State.LOADING);
		copy(connection.getInputStream(), new FileOutputStream(file, done > 0), length < 0 ? -1 : done + length, done, false);
		connection.disconnect();
		return file;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return connection;
	}

	private static void check(HttpURLConnection connection) throws IOException, HttpException {
		int code = connection.getResponseCode();
		if (code >= 300) {
			connection.disconnect();
			throw new HttpException(code + " " + connection.getResponseMessage(), null);
		}
	}

	/** Copies and closes both streams; with total >= 0 it reports onLoading as bytes pass. */
	private void copy(InputStream in, OutputStream out, long total, long done, boolean uploading) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			if (total >= 0) {
				loading(total, done, uploading, true);
			}
			for (int n; !cancelled && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				if (total >= 0) {
					loading(total, done, uploading, false);
				}
			}
			if (total >= 0 && !cancelled) {
				loading(total, done, uploading, true);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
