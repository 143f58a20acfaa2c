/*
 * Downloads a URL to a file on a new thread and reports connect, progress, completion and error to
 * the listener on the main looper. A static map keyed by save path lets several instances share
 * one download. The first caller starts the thread and later callers for the same path are only
 * queued. Only the starting instance gets connect and progress callbacks. When the thread ends it
 * removes the path from the map, and every queued instance gets either the file or the exception.
 */
package com.valdevo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目里的图片下载：在子线程里把 url 存到 savePath，连接、进度、完成（结果是存好的 File）和出错
 * 都在主线程回调给 OnDownloadListener。
 */
public class DownLoadUtils {
	/**
	 * 正在下载的保存路径，以及在等它的 DownLoadUtils。同一段题目每次重绘都会再要一次还没下完的图片：
	 * 下载中的路径不再重复开线程，只把要的人记下来，下完后一起回调。
	 */
	private static final Map<String, List<DownLoadUtils>> downloading = new HashMap<String, List<DownLoadUtils>>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private OnDownloadListener onDownloadListener;

	public DownLoadUtils() {
	}

	public interface OnDownloadListener {
		public void onDownloadConnect(DownLoadUtils manager);

		public void onDownloadUpdate(DownLoadUtils manager, int progress);

		public void onDownloadComplete(DownLoadUtils manager, Object result);

		public void onDownloadError(DownLoadUtils manager, Exception e);
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	/**
	 * 异步下载，立即返回。先写到临时文件，下完再改名，这样 URLImageParser 看到文件存在时它一定是完整的。
	 */
	public void download(final String url, final String savePath) {
		// The map is only touched under its lock, because callers and download threads reach it
		// from different threads.
		synchronized (downloading) {
			List<DownLoadUtils> waiting = downloading.get(savePath);
			if (waiting != null) {
				// The contains check keeps an instance that asks twice from being called back
				// twice.
				if (!waiting.contains(this)) {
					waiting.add(this);
				}
				return;
			}
			waiting = new ArrayList<DownLoadUtils>();
			waiting.add(this);
			downloading.put(savePath, waiting);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(savePath);
				File temp = new File(savePath + ".tmp");
				HttpURLConnection conn = null;
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code != 200) {
						throw new IOException("HTTP " + code + " " + url);
					}
					// This runs only on the instance that started the download, not on the ones
					// waiting.
					postConnect();
					// getContentLength returns -1 when the server sends no length.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(temp);
					try {
						byte[] buffer = new byte[4096];
						int count = 0;
						int last = -1;
						int len;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							count += len;
							// 不知道总长度时不报进度
							if (length > 0) {
								// The long cast stops count * 100 from overflowing an int for
								// files above about 21 MB. For example, 4096 of 8192 bytes gives
								// 50. last stops the same percentage from being posted twice.
								int progress = (int) ((long) count * 100 / length);
								if (progress != last) {
									last = progress;
									postUpdate(progress);
								}
							}
						}
					} finally {
						fos.close();
						is.close();
					}
					// The old file is removed so the rename can put the finished temp file in its
					// place.
					if (file.exists()) {
						file.delete();
					}
					if (!temp.renameTo(file)) {
						throw new IOException("rename failed: " + savePath);
					}
					// finish runs on this thread only after the file is in place. A caller that
					// arrives later finds no entry and starts a fresh download.
					for (DownLoadUtils utils : finish(savePath)) {
						utils.postComplete(file);
					}
				} catch (Exception e) {
					// Any failure, including a non-200 code or a failed rename, drops the partial
					// temp file and sends the same exception to each waiter.
					temp.delete();
					for (DownLoadUtils utils : finish(savePath)) {
						utils.postError(e);
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * 下载结束：取出在等这个路径的所有 DownLoadUtils
	 */
	private static List<DownLoadUtils> finish(String savePath) {
		synchronized (downloading) {
			List<DownLoadUtils> waiting = downloading.remove(savePath);
			// Returns an empty list when nothing was registered, so the callers' loops need no
			// null check.
			return waiting != null ? waiting : new ArrayList<DownLoadUtils>();
		}
	}

	private void postConnect() {
		// The listener is read when the runnable runs, so a listener set after download() still
		// receives the callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onDownloadListener != null) {
					onDownloadListener.onDownloadConnect(DownLoadUtils.this);
				}
			}
		});
	}

	private void postUpdate(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onDownloadListener != null) {
					onDownloadListener.onDownloadUpdate(DownLoadUtils.this, progress);
				}
			}
		});
	}

	private void postComplete(final File file) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onDownloadListener != null) {
					onDownloadListener.onDownloadComplete(DownLoadUtils.this, file);
				}
			}
		});
	}

	private void postError(final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onDownloadListener != null) {
					onDownloadListener.onDownloadError(DownLoadUtils.this, e);
				}
			}
		});
	}
}
