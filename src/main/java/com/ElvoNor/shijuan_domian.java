/*
 * Carries one paper entry as three Strings: an id, a display name and a download address. Nothing
 * is validated, and any field stays null until its setter runs.
 */
package com.ElvoNor;

/**
 * 试卷：id、名称和下载地址。
 */
public class shijuan_domian {

	private String id;// 试卷id p_id
	private String name;// 试卷名称 p_name
	private String url;// 下载地址 xiazai_url

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	@Override
	public String toString() {
		return "shijuan_domian [id=" + id + ", name=" + name + ", url=" + url
				+ "]";
	}

}
