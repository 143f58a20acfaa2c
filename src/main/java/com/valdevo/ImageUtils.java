/*
 * Crops the largest centred square out of a bitmap. For 400x300 the side is 300, starting at x 50,
 * y 0.
 */
package com.valdevo;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtils {

	/**
	 * 从图片中间裁出最大的正方形（头像用）
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = w > h ? h : w;
		int x = (w - side) / 2;
		int y = (h - side) / 2;
		return Bitmap.createBitmap(bitmap, x, y, side, side);
	}
}
