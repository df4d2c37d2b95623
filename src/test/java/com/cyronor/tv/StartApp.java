package com.cyronor.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start (README): launches the app as a launcher does, runs it until the main screen shows its
 * home page, prints the visible texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
				RuntimeEnvironment.getApplication(), SplashActivity.class);
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		// Peek rather than take, so the intent stays queued for Host.next to consume and check.
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shadows.shadowOf(RuntimeEnvironment.getApplication())
						.peekNextStartedActivity() != null;
			}
		});
		// Final, so the anonymous condition below can read it.
		final Activity main = Host.next(MainActivity.class);
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				GridView grid = findGrid(main.getWindow().getDecorView());
				// A null grid means none is in the view tree yet; the wait ends once the first one
				// found holds at least 12 child views.
				return grid != null && grid.getChildCount() >= 12;
			}
		});
		View screen = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		printOnScreen(screen);
		// Sized to the decor view's laid-out width and height. Native graphics mode is what lets
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative path: the target directory must exist under the working directory, or opening
		// the stream throws.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/start.png");
	}

	/** Prints the texts a person sees: visible text views inside the screen's bounds. */
	static void printOnScreen(View view) {
		// getGlobalVisibleRect returns false for a view wholly outside the window, so grid items
		// scrolled out of view are left out, unlike in Host.texts.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printOnScreen(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Depth-first: the first GridView in child order wins; null when the tree has none.
	 */
	static GridView findGrid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}
}
