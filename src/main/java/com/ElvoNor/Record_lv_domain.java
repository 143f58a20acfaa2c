/*
 * Plain string holder for one practice-record row; nothing is parsed or checked, each field stays
 * null until set, and toString prints all three.
 */
package com.ElvoNor;

/**
 * 练习记录列表的一行：标题、日期和已做题数。
 */
public class Record_lv_domain {

	private String title;// 标题
	private String format;// 日期
	/**
	 * The count is kept as text, e.g. "1/10".
	 */
	private String count;// 已做题数

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "Record_lv_domain [title=" + title + ", format=" + format
				+ ", count=" + count + "]";
	}

}
