/*
 * Plain string holder with no checks: each field stays null until set, and toString prints all
 * four for logging.
 */
package com.ElvoNor;

/**
 * 测评方案列表的实体类：分组（测评类型）只用 name，子项（测评方案）用 id、name、pid、plan_time。
 */
public class CePing_domian {

	/**
	 * id and pid stay text, so compare them with equals rather than ==.
	 */
	private String id;// 方案id plan_id
	private String name;// 类型名称 type_name / 方案名称 plan_name
	private String pid;// p_id
	private String plan_time;// 测评时间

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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPlan_time() {
		return plan_time;
	}

	public void setPlan_time(String plan_time) {
		this.plan_time = plan_time;
	}

	@Override
	public String toString() {
		return "CePing_domian [id=" + id + ", name=" + name + ", pid=" + pid
				+ ", plan_time=" + plan_time + "]";
	}

}
