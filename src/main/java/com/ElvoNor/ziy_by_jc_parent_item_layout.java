/*
 * Holds the id and name of one group entry in a two-level selection list; the id stays a String,
 * so compare it with equals.
 */
package com.ElvoNor;

/**
 * 切换教材的分组：教材版本的id和名称。
 */
public class ziy_by_jc_parent_item_layout {

	private String id;// 版本id Version_ID
	private String name;// 版本名称 banben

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

	@Override
	public String toString() {
		return "ziy_by_jc_parent_item_layout [id=" + id + ", name=" + name + "]";
	}

}
