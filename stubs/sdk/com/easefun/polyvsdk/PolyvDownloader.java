// Stand-in for the Polyv video SDK's downloader (com.easefun.polyvsdk.PolyvDownloader); the SDK is not
// served by any registry here. It fetches nothing: start() reports progress up to a nominal size and
// success (or a failure for an empty vid) to its listener on the main thread, and keeps what it was
// asked to download.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PolyvDownloader {

	/** The size the stand-in reports, in bytes (nothing is fetched). */
	public static final long NOMINAL_TOTAL = 100L;

	public final String vid;
	public final int bitrate;
	public final Video.HlsSpeedType speedType;
	public PolyvDownloadProgressListener listener;
	public boolean started;

	public PolyvDownloader(String vid, int bitrate, Video.HlsSpeedType speedType) {
		this.vid = vid;
		this.bitrate = bitrate;
		this.speedType = speedType;
	}

	public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
		this.listener = listener;
	}

	public void start(Context context) {
		started = true;
		Handler handler = new Handler(Looper.getMainLooper());
		if (vid == null || vid.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onDownloadFail(new PolyvDownloaderErrorReason("empty vid"));
					}
				}
			});
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownload(NOMINAL_TOTAL / 2, NOMINAL_TOTAL);
				}
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDownload(NOMINAL_TOTAL, NOMINAL_TOTAL);
					listener.onDownloadSuccess();
				}
			}
		});
	}
}
