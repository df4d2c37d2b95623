/*
 * Converts dip values to pixels using the screen density.
 */
package com.cyronor.tv.utils;

import android.content.Context;

public class DensityUtils {

	/** dip 转换为像素 */
	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncation rounds to nearest: 7 dip at density 1.5 gives 10.5 + 0.5,
		// so 11.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
