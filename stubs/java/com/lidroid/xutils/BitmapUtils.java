/*
 * Small stand-in replacement for the xUtils library (not the original): only the members this app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from http URLs or file paths: fetched and decoded off the main thread, kept in a
 * memory cache, the loading image shown meanwhile and the failed image on error. A view reused for
 * another URL before its image arrives shows only the last one asked for.
 */
public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view shows last; read and written on the main thread only. */
	private static final Map<ImageView, String> REQUESTS = new WeakHashMap<ImageView, String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	/**
	 * The context is ignored here, so images are cached only in memory. xUtils' own BitmapUtils
	 * uses the context for a disk cache as well.
	 */
	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void display(final ImageView view, final String url) {
		REQUESTS.put(view, url);
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (url == null || url.length() == 0) {
			showFailed(view);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final Bitmap.Config config = bitmapConfig;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, config);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(url, bitmap);
						}
						if (!url.equals(REQUESTS.get(view))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							showFailed(view);
						}
					}
				});
			}
		});
	}

	private void showFailed(ImageView view) {
		if (failedImage != 0) {
			view.setImageResource(failedImage);
		}
	}

	private static Bitmap load(String url, Bitmap.Config config) {
		try {
			InputStream in;
			if (url.startsWith("/")) {
				in = new FileInputStream(url);
			} else {
				URLConnection connection = new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				in = connection.getInputStream();
			}
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = config;
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
