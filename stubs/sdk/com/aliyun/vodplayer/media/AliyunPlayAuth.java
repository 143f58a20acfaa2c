// Stand-in for the Aliyun VOD SDK's play-auth source (com.aliyun.vodplayer.media.AliyunPlayAuth); the
// SDK is not served by any registry here. It holds a vid, its play-auth token and a quality.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

	private final String vid;
	private final String playAuth;
	private final String quality;

	private AliyunPlayAuth(String vid, String playAuth, String quality) {
		this.vid = vid;
		this.playAuth = playAuth;
		this.quality = quality;
	}

	public String getVid() {
		return vid;
	}

	public String getPlayAuth() {
		return playAuth;
	}

	public String getQuality() {
		return quality;
	}

	public static class AliyunPlayAuthBuilder {
		private String vid;
		private String playAuth;
		private String quality;

		public void setVid(String vid) {
			this.vid = vid;
		}

		public void setPlayAuth(String playAuth) {
			this.playAuth = playAuth;
		}

		public void setQuality(String quality) {
			this.quality = quality;
		}

		public AliyunPlayAuth build() {
			return new AliyunPlayAuth(vid, playAuth, quality);
		}
	}
}
