/*
 * Plain string holder for one post; default Java serialization writes every field, so any field
 * added must be a Serializable type or passing the object in a Bundle fails.
 */
package com.ElvoNor;

import java.io.Serializable;

/**
 * 论坛帖子、分享或答疑的一条；Serializable，因为它放在 Bundle 的 "item_list" 里传给详情页。
 */
public class TestBean implements Serializable {

	/**
	 * Fixed so serialized forms stay readable across builds while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String username;// 发帖人
	private String headphoto;// 头像地址
	private String content;// 内容
	private String time;// 发帖时间
	/**
	 * Image URLs joined with "#", or "" when the post has none.
	 */
	private String images;// 图片地址，以 # 分隔
	/**
	 * The comment count is text; parse it before doing arithmetic.
	 */
	private String pl_count;// 评论数
	private String share_id;// 帖子id SHARE_ID

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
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

	public void setImages(String images) {
		this.images = images;
	}

	public String getPl_count() {
		return pl_count;
	}

	public void setPl_count(String pl_count) {
		this.pl_count = pl_count;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	/**
	 * Prints every field, images included, for logging.
	 */
	@Override
	public String toString() {
		return "TestBean [username=" + username + ", headphoto=" + headphoto
				+ ", content=" + content + ", time=" + time + ", images="
				+ images + ", pl_count=" + pl_count + ", share_id=" + share_id
				+ "]";
	}

}
