/*
 * Holds the id and name of one child entry in a two-level selection list; both are plain Strings
 * with no validation.
 */
package com.ElvoNor;

/**
 * 切换教材的子项：课本（册）的id和名称。
 */
public class ziy_by_jc_child_item_layout {

	private String id;// 课本id
	private String name;// 课本名称 keben_name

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
		return "ziy_by_jc_child_item_layout [id=" + id + ", name=" + name + "]";
	}

}
