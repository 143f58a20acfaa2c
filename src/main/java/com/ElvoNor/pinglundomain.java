package com.ElvoNor;

/**
 * 一条评论或回复：评论人、头像、内容、时间和图片。
 */
public class pinglundomain {

	private String name;// 评论人
	private String url;// 头像地址
	private String content;// 评论内容
	private String time;// 评论时间
	/**
	 * Image URLs joined with "#", or "" when there are none; null when the source sends no images.
	 */
	private String images;// 图片地址，以 # 分隔

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImages() {
		return images;
	}

	/**
	 * The value is stored exactly as given. Splitting on "#" happens wherever the images are
	 * displayed.
	 */
	public void setImages(String images) {
		this.images = images;
	}

	@Override
	public String toString() {
		// An unset field prints as null. The images value prints as one "#"-joined string.
		return "pinglundomain [name=" + name + ", url=" + url + ", content="
				+ content + ", time=" + time + ", images=" + images + "]";
	}

}
