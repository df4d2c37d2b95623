/*
 * Draws a full ring in one color with a 90-degree arc in another on top, and animates the arc by
 * rescheduling itself through the Drawable callback. start posts the first step, each run moves
 * the arc and posts the next, and stop removes the pending step.
 */
package com.cyronor.tv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 圆形旋转的加载图：一圈底色上转动的一段弧，ProgressBar 启动时开始转动
 */
public class CircleProgressDrawable extends Drawable implements Animatable, Runnable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int arcColor;
	private final int ringColor;
	private final int size;
	private int angle;
	private boolean running;

	public CircleProgressDrawable(Context context, int startAngle, int arcColorId, int ringColorId, int size) {
		this.angle = startAngle;
		this.arcColor = context.getResources().getColor(arcColorId);
		this.ringColor = context.getResources().getColor(ringColorId);
		this.size = size;
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width is a twentieth of size, e.g. size 80 gives a 4 px line.
		paint.setStrokeWidth(size / 20f);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Subtracting the full stroke width keeps the half-width stroke inside the bounds; 100 x
		// 100 bounds with a 5 px stroke give radius 45.
		float radius = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth();
		oval.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
		paint.setColor(ringColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(arcColor);
		canvas.drawArc(oval, angle, 90, false, paint);
	}

	@Override
	public void run() {
		// Ten degrees per 30 ms step, so one full turn takes 36 steps, about 1.08 s; the modulo
		// keeps angle below 360.
		angle = (angle + 10) % 360;
		invalidateSelf();
		scheduleSelf(this, SystemClock.uptimeMillis() + 30);
	}

	@Override
	public void start() {
		// The flag stops a second start from queuing a second runnable, which would make the arc
		// turn twice as fast.
		if (!running) {
			running = true;
			scheduleSelf(this, SystemClock.uptimeMillis() + 30);
		}
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(this);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
