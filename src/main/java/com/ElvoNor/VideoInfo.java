/*
 * Carries a video id and play credential between components through a Parcel, writing and reading
 * both strings in one fixed order.
 */
package com.ElvoNor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阿里云点播要播放的视频：vid 和播放凭证 playAuth；Parcelable，以 "videoInfo" 放在 Intent 里传给播放页。
 */
public class VideoInfo implements Parcelable {

	private String vid;// 视频id
	private String playAuth;// 播放凭证

	public VideoInfo() {
	}

	/**
	 * Reads the fields back in the order writeToParcel wrote them.
	 */
	private VideoInfo(Parcel in) {
		vid = in.readString();
		playAuth = in.readString();
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getPlayAuth() {
		return playAuth;
	}

	public void setPlayAuth(String playAuth) {
		this.playAuth = playAuth;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the private constructor; swapping would exchange vid and playAuth on
		// the receiving side.
		dest.writeString(vid);
		dest.writeString(playAuth);
	}

	/**
	 * The Parcelable contract requires this static field to rebuild instances.
	 */
	public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

		@Override
		public VideoInfo createFromParcel(Parcel source) {
			return new VideoInfo(source);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

	@Override
	public String toString() {
		return "VideoInfo [vid=" + vid + ", playAuth=" + playAuth + "]";
	}

}
