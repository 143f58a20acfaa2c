/*
 * Holds one topic record as six Strings with getters, setters and a logging toString. Ids and the
 * status are text, so code comparing them must use string equals, e.g. through.equals("1"), not
 * numeric comparison.
 */
package com.FenroFen;

/**
 * 高频考点：知识点的id、父id、名称、学校id、介绍，以及检测结果。
 */
public class gaopin_domain {

	/**
	 * Kept as text, so "12" and "012" do not compare equal.
	 */
	private String type_id;// 知识点id
	private String type_pid;// 父id
	private String type_name;// 知识点名称
	private String school_id;// 学校id
	private String introduce;// 介绍
	/**
	 * "0" not yet tested, "1" passed, anything else failed; compared as strings.
	 */
	private String through;// 是否通过 0待检测 1已通过 其他未通过

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_pid() {
		return type_pid;
	}

	public void setType_pid(String type_pid) {
		this.type_pid = type_pid;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getThrough() {
		return through;
	}

	public void setThrough(String through) {
		this.through = through;
	}

	@Override
	public String toString() {
		return "gaopin_domain [type_id=" + type_id + ", type_pid=" + type_pid
				+ ", type_name=" + type_name + ", school_id=" + school_id
				+ ", introduce=" + introduce + ", through=" + through + "]";
	}

}
