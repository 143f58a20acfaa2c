// Stand-in for the Aliyun VOD SDK's download manager (com.aliyun.vodplayer.downloader.AliyunDownloadManager);
// the SDK is not served by any registry here. It fetches nothing and keeps everything in memory: it
// keeps the credentials it was asked to prepare and the items it was asked to add or start, and reports
// prepared, wait, start, progress and completion (or an error for a missing vid) to its listeners
// through the main Looper's Handler.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliyunDownloadManager {

	/** The qualities a prepared vid is offered in when the request names none. */
	private static final String[] QUALITIES = { "LD", "SD", "HD" };

	private static AliyunDownloadManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<AliyunDownloadInfoListener>();
	private final List<AliyunDownloadMediaInfo> downloadingMedias = new CopyOnWriteArrayList<AliyunDownloadMediaInfo>();

	/** What the manager was asked to prepare, in order. */
	public final List<AliyunVidSts> preparedSts = new CopyOnWriteArrayList<AliyunVidSts>();
	public AliyunRefreshStsCallback refreshStsCallback;

	public static synchronized AliyunDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new AliyunDownloadManager();
		}
		return instance;
	}

	public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
		this.refreshStsCallback = callback;
	}

	/** The items added or started so far (finished ones included). */
	public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
		return new ArrayList<AliyunDownloadMediaInfo>(downloadingMedias);
	}

	/** Reports, through onPrepared, one item per quality of the vid (only the requested one if it names one). */
	public void prepareDownloadMedia(AliyunVidSts vidSts) {
		preparedSts.add(vidSts);
		final String vid = vidSts.getVid();
		if (vid == null || vid.length() == 0) {
			final AliyunDownloadMediaInfo failed = new AliyunDownloadMediaInfo();
			failed.setVid(vid);
			failed.setStatus(AliyunDownloadMediaInfo.Status.Error);
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (AliyunDownloadInfoListener l : listeners) {
						l.onError(failed, 1, "vid is empty", "");
					}
				}
			});
			return;
		}
		String[] qualities = vidSts.getQuality() == null || vidSts.getQuality().length() == 0 ? QUALITIES
				: new String[] { vidSts.getQuality() };
		final List<AliyunDownloadMediaInfo> infos = new ArrayList<AliyunDownloadMediaInfo>();
		for (int i = 0; i < qualities.length; i++) {
			AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
			info.setVid(vid);
			info.setTitle(vidSts.getTitle() == null ? vid : vidSts.getTitle());
			info.setQuality(qualities[i]);
			info.setFormat("mp4");
			info.setDownloadIndex(i);
			info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
			infos.add(info);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AliyunDownloadInfoListener l : listeners) {
					l.onPrepared(infos);
				}
			}
		});
	}

	public void addDownloadMedia(final AliyunDownloadMediaInfo info) {
		if (!downloadingMedias.contains(info)) {
			downloadingMedias.add(info);
		}
		info.setStatus(AliyunDownloadMediaInfo.Status.Wait);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AliyunDownloadInfoListener l : listeners) {
					l.onWait(info);
				}
			}
		});
	}

	/** Reports start, progress 50 and 100, then completion, one step per main-looper message. */
	public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
		if (!downloadingMedias.contains(info)) {
			downloadingMedias.add(info);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				info.setStatus(AliyunDownloadMediaInfo.Status.Start);
				for (AliyunDownloadInfoListener l : listeners) {
					l.onStart(info);
				}
			}
		});
		for (final int percent : new int[] { 50, 100 }) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					info.setProgress(percent);
					for (AliyunDownloadInfoListener l : listeners) {
						l.onProgress(info, percent);
					}
				}
			});
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
				for (AliyunDownloadInfoListener l : listeners) {
					l.onCompletion(info);
				}
			}
		});
	}
}
