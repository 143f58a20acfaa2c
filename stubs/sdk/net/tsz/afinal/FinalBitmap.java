// Stand-in for afinal's FinalBitmap image loader, written from the app's call sites; afinal is not
// served by any registry here. It hands the work on to Glide (on the classpath).
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class FinalBitmap {

	private final Context context;
	/** Drawable shown while an image loads; 0 for none. */
	private int loadingImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(ImageView imageView, String url) {
		DrawableTypeRequest<String> request = Glide.with(context).load(url);
		if (loadingImage != 0) {
			request.placeholder(loadingImage);
		}
		request.into(imageView);
	}
}
