/*
 * Converts dp to pixels with the display density, adding 0.5 before the cast so positive results
 * round to the nearest pixel: 3dp at density 1.5 is 4.5, giving 5.
 */
package com.zxing.code;

import android.content.Context;

/**
 * dp 和像素的换算
 */
public class DensityUtil {

	/**
	 * dp 转成像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
