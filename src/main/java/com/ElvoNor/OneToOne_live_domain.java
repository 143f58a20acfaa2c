/*
 * Holds one one-to-one live lesson entry as private strings: teacher, star rating, current and
 * market prices, start and end times, link, discount flag and taught grade. It implements
 * Serializable with a fixed ID, so it can be passed wherever a Serializable value is required.
 * Every accessor stores or returns its value unchanged, so any trimming or formatting must already
 * have happened before a setter is called.
 */
package com.ElvoNor;

import java.io.Serializable;

public class OneToOne_live_domain implements Serializable{
	

	/**
	 * 1V1直播
	 */
	private static final long serialVersionUID = 1L;
	private String id; //id
 	private String name;//老师名称
 	/**
 	 * The star level is text, so a value like "4" has to be parsed before numeric use, and nothing
 	 * here enforces the 1 to 5 range.
 	 */
 	private String xingxing;//星星等级 1-5
 	private String price;//直播课价格
 	private String shichang_price;//市场价格
 	private String teacher;//老师
 	private String time;//时间   日期/时间
 	private String ENDtime;//结束时间
 	private String url;//网址
 	/**
 	 * The flag is a string, so "1" and "0" are told apart by text comparison; any other value, or
 	 * null, matches neither case.
 	 */
 	private String price_flag;//是否限时使用折扣   "1"表示 此课程是限时免费  "0"表示 此课程不是限时免费
 	private String JS_class;//缩短首尾空格后的  老师所教年级
 	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getShichang_price() {
		return shichang_price;
	}
	public void setShichang_price(String shichang_price) {
		this.shichang_price = shichang_price;
	}
	public String getENDtime() {
		return ENDtime;
	}
	public void setENDtime(String eNDtime) {
		ENDtime = eNDtime;
	}
	public String getPrice_flag() {
		return price_flag;
	}
	public void setPrice_flag(String price_flag) {
		this.price_flag = price_flag;
	}
	public String getJS_class() {
		return JS_class;
	}
	public void setJS_class(String jS_class) {
		JS_class = jS_class;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getXingxing() {
		return xingxing;
	}
	public void setXingxing(String xingxing) {
		this.xingxing = xingxing;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String toString() {
		return "OneToOne_live_domain [id=" + id + ", name=" + name
				+ ", xingxing=" + xingxing + ", price=" + price
				+ ", shichang_price=" + shichang_price + ", teacher=" + teacher
				+ ", time=" + time + ", ENDtime=" + ENDtime + ", url=" + url
				+ ", price_flag=" + price_flag + ", JS_class=" + JS_class + "]";
	}
	
}
