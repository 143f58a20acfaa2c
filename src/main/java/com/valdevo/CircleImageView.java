/*
 * Draws its image as a disc. The drawable is turned into a bitmap, scaled to fill the padded
 * content area with its centre kept, and painted through a BitmapShader onto a circle whose
 * diameter is the shorter side. The shader and the offscreen bitmap are cached between draws and
 * rebuilt only when the bitmap object or its size changes.
 */
package com.valdevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按居中裁剪铺满控件，只画出内切圆的部分。
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** 当前着色器使用的图片 */
	private Bitmap shaderBitmap;
	private BitmapShader shader;
	/** 非 BitmapDrawable 时，先把 drawable 画到这张图上 */
	private Bitmap drawBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return;
		}
		// For drawables that are not bitmaps, toBitmap returns the same drawBitmap each time. The
		// shader is therefore kept and shows the freshly redrawn pixels.
		if (bitmap != shaderBitmap || shader == null) {
			shaderBitmap = bitmap;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		}
		// 居中裁剪：按较大的缩放比例铺满内容区，再把中心对齐
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Example: a 100x100 content area and a 200x100 bitmap give scale max(0.5, 1) = 1, so dx =
		// paddingLeft - 50 and the middle 100px of the width is shown.
		float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
		float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
	}

	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 其他 drawable（颜色、占位图、过渡动画等）每次按当前状态画到一张控件大小的图上
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// A new bitmap is allocated only when the needed size changes, so repeated draws reuse one
		// bitmap.
		if (drawBitmap == null || drawBitmap.getWidth() != w || drawBitmap.getHeight() != h) {
			drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		drawBitmap.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(drawBitmap);
		// The drawable's own bounds are saved and restored, so drawing at 0,0,w,h here does not
		// move it for ImageView.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		drawable.setBounds(bounds);
		return drawBitmap;
	}
}
