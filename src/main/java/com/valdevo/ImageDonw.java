/*
 * Activity that downloads an image from the "url" intent extra on a worker thread and shows it in
 * an ImageView. onCreate reads the extra and calls getImageViewInputStream. That method shows a
 * loading dialog, then runs an HTTP GET. The decoded Bitmap goes back to the handler, which sets
 * the image and dismisses the dialog.
 */
package com.valdevo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDonw extends Activity {
	private String url;
	private Bundle bundle;
	private ImageView iv;
	private WebView wb;
	/**
	 * Runs on the thread that created the Activity, so the view can be updated here; msg.obj must
	 * hold a Bitmap.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			iv.setImageBitmap((Bitmap) msg.obj);
			BaseTools.disMisLoad();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_donw);
		iv = (ImageView) findViewById(R.id.iv);
		bundle = getIntent().getExtras();
		// The intent must carry extras with a "url" string.
		url = bundle.getString("url");
		getImageViewInputStream(url, handler);
	}

	/**
	 * The handler parameter shadows the field, and the worker thread posts its result to this
	 * parameter.
	 */
	public void getImageViewInputStream(final String URL_PATH,
			Handler handler) {
		System.out.println("地址都给你看：" + URL_PATH);
		BaseTools.showLoad(this, "加载中...");

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap imageBitmap = null;
				InputStream is = null;
				try {
					URL url = new URL(URL_PATH);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();// 连接网络
					// The connect timeout is 3000 ms.
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					int code = conn.getResponseCode();

					// The response stream is opened only on HTTP 200.
					if (code == 200) {
						System.out.println("代码1:" + code);
						is = conn.getInputStream();
					}

					imageBitmap = BitmapFactory.decodeStream(is);

					Message msg = new Message();
					// what is 3, and handleMessage does not check it.
					msg.what = 3;
					msg.obj = imageBitmap;
					handler.sendMessage(msg);
				} catch (MalformedURLException e) {
					// On failure the loading dialog is dismissed here, because no message reaches
					// the handler to dismiss it.
					BaseTools.disMisLoad();
					e.printStackTrace();
				} catch (IOException e) {
					BaseTools.disMisLoad();
					e.printStackTrace();
				}
			}
		});
		try {
			// The Runnable-wrapping Thread is passed as the target of a new Thread.
			new Thread(thread).start();
			thread.join();
		} catch (InterruptedException e) {
			BaseTools.disMisLoad();
			e.printStackTrace();
		}
	}
}
