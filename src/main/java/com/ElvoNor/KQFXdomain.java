package com.ElvoNor;

/**
 * 考情分析报告列表的一行：报告名称、时间和报告地址。
 */
public class KQFXdomain {

	private String name;// 报告名称 REPORT_NAME
	/**
	 * The time is kept as the server's text; nothing here parses it.
	 */
	private String time;// 参与时间 TIME
	/**
	 * The report page address (EXAM); the list opens it as "url".
	 */
	private String exam;// 报告地址 EXAM

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExam() {
		return exam;
	}

	public void setExam(String exam) {
		this.exam = exam;
	}

	@Override
	public String toString() {
		// Unset fields print as "null".
		return "KQFXdomain [name=" + name + ", time=" + time + ", exam=" + exam
				+ "]";
	}

}
