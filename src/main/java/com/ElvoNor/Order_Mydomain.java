/*
 * Holds one order line for display (title, teacher, format, amount and lesson count) as private
 * strings with plain accessors; it is not Serializable.
 */
package com.ElvoNor;

public class Order_Mydomain {

	private String Title;//标题名称
	private String teacher;//老师名称
	private String format;//形式
	/**
	 * The amount and lesson count are text, so totals or comparisons need parsing first, and no
	 * range or format is enforced here.
	 */
	private String money;//钱数
	private String lesson_count;//课程总数
	
    public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getLesson_count() {
		return lesson_count;
	}
	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}
	@Override
	public String toString() {
		return "Order_Mydomain [Title=" + Title + ", teacher=" + teacher
				+ ", format=" + format + ", money=" + money + ", lesson_count="
				+ lesson_count + "]";
	}
	
}
