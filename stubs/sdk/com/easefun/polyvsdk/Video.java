// Stand-in for the Polyv video SDK's video description (com.easefun.polyvsdk.Video); the SDK is not
// served by any registry here. It asks no server: a video "loaded" from a vid is described from that
// vid alone (title = the vid, every bit rate BitRateEnum knows, no 1.5x streams, no size).
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Video {

	/** 下载/播放的倍速资源 */
	public enum HlsSpeedType {
		SPEED_1X("1x"), SPEED_1_5X("1.5x");

		private final String name;

		HlsSpeedType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** 视频信息加载完成（加载失败时为 null） */
	public interface OnVideoLoaded {
		void onloaded(Video v);
	}

	/** The vid of the last loadVideo call, for a test to read. */
	public static String lastLoadedVid;

	private final String vid;
	private final String title;
	private final int dfNum;
	private final List<String> hls15X = new ArrayList<String>();

	public Video(String vid, String title, int dfNum) {
		this.vid = vid;
		this.title = title;
		this.dfNum = dfNum;
	}

	/**
	 * Reports the video on the main thread. An empty vid cannot be loaded and reports null.
	 */
	public static void loadVideo(final String vid, final OnVideoLoaded listener) {
		lastLoadedVid = vid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (vid == null || vid.length() == 0) {
					listener.onloaded(null);
				} else {
					listener.onloaded(new Video(vid, vid, BitRateEnum.values().length));
				}
			}
		});
	}

	public String getVid() {
		return vid;
	}

	public String getTitle() {
		return title;
	}

	/** 码率个数 */
	public int getDfNum() {
		return dfNum;
	}

	/** 时长（时:分:秒）；不知道时长 */
	public String getDuration() {
		return "00:00:00";
	}

	/** 指定码率的文件大小（字节）；这里没有文件 */
	public long getFileSizeMatchVideoType(int bitrate) {
		return 0L;
	}

	/** 1.5 倍速的 HLS 地址 */
	public List<String> getHls15X() {
		return hls15X;
	}
}
