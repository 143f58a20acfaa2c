/*
 * Loads bitmaps for list rows using an in-memory LruCache and one AsyncTask per missing URL.
 * disPlayByAsyncTask targets a single given ImageView. loadImages reads a range of URLs from the
 * list adapter's static URLS array and finds each row's view by tag once its bitmap arrives. In
 * both cases a bitmap is set only while the view's tag still equals its URL. Running tasks are
 * kept in mTasks so cancelAllTasks can stop them.
 */
package com.valdevo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 列表图片加载：内存缓存（LruCache）+ AsyncTask 下载。
 * ImageView 的 tag 要先设成它的 url，图片回来时 tag 不一致（行已被复用）就不设置。
 */
public class ImageLoader {
	private LruCache<String, Bitmap> mCaches;
	private Set<NewsAsyncTask> mTasks = new HashSet<NewsAsyncTask>();

	public ImageLoader() {
		// 用最大可用内存的四分之一做缓存
		// 可用内存的四分之一，按字节计；大于 int 的内存先除再转换
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4);
		mCaches = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are sized in bytes to match the byte budget above.
				return value.getByteCount();
			}
		};
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		// An entry already in the cache is not replaced.
		if (url != null && bitmap != null && getBitmapFromCache(url) == null) {
			mCaches.put(url, bitmap);
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		return url == null ? null : mCaches.get(url);
	}

	/**
	 * 显示一张图片：缓存里有就直接设置，没有就异步下载
	 */
	public void disPlayByAsyncTask(ImageView imageView, String url) {
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			// The tag check leaves alone a row that now shows a different URL.
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
			return;
		}
		NewsAsyncTask task = new NewsAsyncTask(url, imageView, null);
		mTasks.add(task);
		task.execute(url);
	}

	/**
	 * 加载列表第 start 到 end-1 行的图片。url 取自列表适配器的 public static String[] URLS，
	 * 图片设到 tag 等于该 url 的 ImageView 上。
	 */
	public void loadImages(int start, int end, AbsListView listView) {
		String[] urls = getUrls(listView);
		if (urls == null) {
			return;
		}
		for (int i = start; i < end; i++) {
			// Indices outside the array and null entries are skipped, so callers can pass the
			// visible range without checking it.
			if (i < 0 || i >= urls.length || urls[i] == null) {
				continue;
			}
			String url = urls[i];
			Bitmap bitmap = getBitmapFromCache(url);
			if (bitmap != null) {
				// Finds the row by its tag. A row scrolled out of view is not found and is left
				// unchanged.
				ImageView imageView = (ImageView) listView.findViewWithTag(url);
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				NewsAsyncTask task = new NewsAsyncTask(url, null, listView);
				mTasks.add(task);
				task.execute(url);
			}
		}
	}

	/**
	 * 停止所有还没完成的下载（列表滚动时调用）
	 */
	public void cancelAllTasks() {
		for (NewsAsyncTask task : mTasks) {
			// Passing false lets a running download finish in the background. onPostExecute is
			// then not called, so no view is updated.
			task.cancel(false);
		}
		mTasks.clear();
	}

	/**
	 * 列表适配器（去掉 HeaderViewListAdapter 外壳）的 public static String[] URLS
	 */
	private String[] getUrls(AbsListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter == null) {
			return null;
		}
		try {
			// URLS is a static field, so get takes null. A missing field or the wrong type ends in
			// null, and loadImages then does nothing.
			return (String[]) adapter.getClass().getField("URLS").get(null);
		} catch (Exception e) {
			return null;
		}
	}

	private Bitmap getBitmapFromURL(String urlString) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which the caller treats like a
			// failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private class NewsAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private String mUrl;
		private ImageView mImageView;
		private AbsListView mListView;

		public NewsAsyncTask(String url, ImageView imageView, AbsListView listView) {
			mUrl = url;
			mImageView = imageView;
			mListView = listView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = getBitmapFromURL(params[0]);
			// This runs on the worker thread. A null bitmap is ignored by addBitmapToCache.
			addBitmapToCache(params[0], bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// onPostExecute runs on the main thread, the same thread that adds tasks through the
			// display methods.
			mTasks.remove(this);
			if (bitmap == null) {
				return;
			}
			ImageView imageView = mImageView;
			if (imageView == null && mListView != null) {
				// For range loads the view is looked up only now, so whichever row currently holds
				// this URL gets the bitmap.
				imageView = (ImageView) mListView.findViewWithTag(mUrl);
			}
			if (imageView != null && mUrl.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}

		@Override
		protected void onCancelled() {
			mTasks.remove(this);
		}
	}
}
