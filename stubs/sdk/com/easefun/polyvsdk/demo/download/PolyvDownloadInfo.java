// Stand-in for the Polyv SDK demo's download entry bean (com.easefun.polyvsdk.demo.download.PolyvDownloadInfo),
// written from the app's call sites; the demo code is not served by any registry here.
package com.easefun.polyvsdk.demo.download;

public class PolyvDownloadInfo {

	private String vid;
	private String duration;
	private long filesize;
	private int bitrate;
	private String title;
	private String speed;

	public PolyvDownloadInfo(String vid, String duration, long filesize, int bitrate) {
		this.vid = vid;
		this.duration = duration;
		this.filesize = filesize;
		this.bitrate = bitrate;
	}

	public String getVid() {
		return vid;
	}

	public String getDuration() {
		return duration;
	}

	public long getFilesize() {
		return filesize;
	}

	public int getBitrate() {
		return bitrate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	@Override
	public String toString() {
		return "PolyvDownloadInfo [vid=" + vid + ", duration=" + duration + ", filesize=" + filesize
				+ ", bitrate=" + bitrate + ", title=" + title + ", speed=" + speed + "]";
	}
}
