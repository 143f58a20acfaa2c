/*
 * Builds QR codes with ZXing. createQRCode gets a BitMatrix from QRCodeWriter, copies it into a
 * pixel array of opaque black and white, and wraps that in an ARGB_8888 Bitmap. When a logo is
 * given, addLogo draws it over the centre of the result.
 */
package com.zxing.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class EncodingUtils {

	/**
	 * 把 content 编成 width x height 的二维码；logo 不为空时缩放后画在中间（占边长的五分之一）。
	 * 编码失败时返回 null。
	 */
	public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 中间有 logo 时用最高纠错级别，被盖住的部分仍能识别
			hints.put(EncodeHintType.ERROR_CORRECTION,
					logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
			// MARGIN is the quiet zone around the code, measured in modules.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, hints);
			// The buffer is row-major: pixel (x, y) sits at y * width + x, the layout setPixels
			// reads with stride width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在二维码中间画 logo
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// logo 按长边缩到二维码宽度的五分之一
		float scale = srcWidth / 5f / Math.max(logoWidth, logoHeight);
		int w = (int) (logoWidth * scale);
		int h = (int) (logoHeight * scale);
		int left = (srcWidth - w) / 2;
		int top = (srcHeight - h) / 2;
		// The logo is drawn onto a mutable copy, so src itself is left unchanged.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
		return bitmap;
	}
}
