/*
 * Two static helpers that read the context's DisplayMetrics: one returns the screen width in
 * pixels, the other converts dp to pixels.
 */
package com.valdevo;

import android.content.Context;

/**
 * 屏幕尺寸和 dp 换算
 */
public class SysUtils {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp 转成像素
	 */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
		// 1.75 is 17.5, giving 18.
		return (int) (dp * scale + 0.5f);
	}
}
