package com.ElvoNor;

/**
 * 网络课程目录的一节：名称、是否可播放和视频地址（或 vid）。
 */
public class internet_childdomain {

	/**
	 * All three fields hold the server's text unchanged.
	 */
	private String name;// 课节名称
	/**
	 * "true" when the lesson may be played, compared as a string.
	 */
	private String status;// 是否可播放
	/**
	 * A ".mp4" address is played as a url, anything else as a vid.
	 */
	private String ideo_url;// 视频地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIdeo_url() {
		return ideo_url;
	}

	public void setIdeo_url(String ideo_url) {
		this.ideo_url = ideo_url;
	}

	@Override
	public String toString() {
		return "internet_childdomain [name=" + name + ", status=" + status
				+ ", ideo_url=" + ideo_url + "]";
	}

}
