/*
 * Shows one image whose address comes from the "arg" argument. onCreateView starts a download on a
 * new thread. That thread decodes the response into a bitmap and posts it to the handler field,
 * which sets it on the image view.
 */
package com.SyriFen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoNia.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class vp_tpFragment extends Fragment {
	View contextView;
	private ImageView iv;
	private Bundle bundle;
	private String url;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		contextView = inflater.inflate(R.layout.activity_image_donw, container, false);
		iv = (ImageView) contextView.findViewById(R.id.iv);

		// The fragment must be created with arguments holding the image address under "arg".
		url = getArguments().getString("arg");
		getImageViewInputStream(url, handler);

		return contextView;
	}

	/**
	 * Created while the fragment is constructed, so handleMessage runs on that thread's looper,
	 * where updating the view is allowed; it reads only msg.obj and ignores what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 更新图形显示界面
			iv.setImageBitmap((Bitmap) msg.obj);

		};
	};

	public void getImageViewInputStream(final String URL_PATH,
			final Handler handler) {
		System.out.println("地址都给你看：" + URL_PATH);
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				InputStream inputStream = null;
				Message msg = null;
				HttpURLConnection conn = null;
				try {
					URL url = new URL(URL_PATH);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("GET");// 设置请求方式
					conn.setDoInput(true);// 允许输入流
					int code = conn.getResponseCode();
					// Only an HTTP 200 answer opens the response stream; for any other code
					// inputStream is still null when it is decoded.
					if (code == HttpURLConnection.HTTP_OK) {
						System.out.println("代码1:" + code);
						inputStream = conn.getInputStream();
					}

					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					msg = new Message();
					msg.what = 3;
					msg.obj = bitmap;
					handler.sendMessage(msg);// activity 线程通知界面更新，显示图片
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		try {
			new Thread(thread).start();
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
