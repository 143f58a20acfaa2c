// Stand-in for the Aliyun VOD SDK's download item (com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo);
// the SDK is not served by any registry here. A bean: one vid in one quality, with its download state.
package com.aliyun.vodplayer.downloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AliyunDownloadMediaInfo {

	/** 下载状态 */
	public enum Status {
		Idle, Prepare, Wait, Start, Stop, Complete, Error
	}

	private String vid;
	private String title;
	private String quality;
	private String format;
	private String coverUrl;
	private long duration;
	private String savePath;
	private Status status = Status.Idle;
	private long size;
	private int progress;
	private int downloadIndex;
	private int encripted;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getDownloadIndex() {
		return downloadIndex;
	}

	public void setDownloadIndex(int downloadIndex) {
		this.downloadIndex = downloadIndex;
	}

	/** 非 0 表示加密 */
	public boolean isEncripted() {
		return encripted != 0;
	}

	public void setEncripted(int encripted) {
		this.encripted = encripted;
	}

	/** The items as a JSON array text, one object per item. */
	public static String getJsonFromInfos(List<AliyunDownloadMediaInfo> infos) {
		JSONArray array = new JSONArray();
		if (infos != null) {
			for (AliyunDownloadMediaInfo info : infos) {
				JSONObject o = new JSONObject();
				try {
					o.put("vid", info.vid);
					o.put("title", info.title);
					o.put("quality", info.quality);
					o.put("format", info.format);
					o.put("coverUrl", info.coverUrl);
					o.put("duration", info.duration);
					o.put("savePath", info.savePath);
					o.put("status", info.status == null ? null : info.status.name());
					o.put("size", info.size);
					o.put("progress", info.progress);
					o.put("dIndex", info.downloadIndex);
					o.put("encript", info.encripted);
				} catch (JSONException e) {
					continue;
				}
				array.put(o);
			}
		}
		return array.toString();
	}
}
