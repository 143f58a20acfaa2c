/*
 * Plain string holder for one exam group; its fields stay null until set.
 */
package com.ElvoNor;

/**
 * 考试记录列表的分组：试卷名称、最高分和试卷id；子项是 exam_records_child。
 */
public class exam_records_group {

	private String name;// 名称
	/**
	 * Highest score as text; parse before comparing numerically.
	 */
	private String fenshu;// 最高分 max
	private String pid;// 试卷id P_id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {
		return "exam_records_group [name=" + name + ", fenshu=" + fenshu
				+ ", pid=" + pid + "]";
	}

}
