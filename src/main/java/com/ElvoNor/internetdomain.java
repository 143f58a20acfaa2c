/*
 * Plain string holder for one course that travels in a Bundle; default Java serialization writes
 * every field, so a new field must be Serializable or passing the object fails. No value is parsed
 * here.
 */
package com.ElvoNor;

import java.io.Serializable;

/**
 * 网络课程或直播课；Serializable，因为它以 "book" 放在 Bundle 里传给详情页。
 */
public class internetdomain implements Serializable {

	/**
	 * Fixed so serialized forms stay readable while the field set is compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Institution id as text, separate from the course id below.
	 */
	private String sid;// 机构id
	private String id;// 课程id courseId
	private String name;// 课程名称
	/**
	 * Market price as text; nothing here checks that it is numeric.
	 */
	private String shichang_price;// 市场价格 oldPrice
	/**
	 * The price actually paid (classPrice); parsed with Float.parseFloat, below 0.01 means free.
	 */
	private String youhui_price;// 优惠价格
	private String im_url;// 封面地址
	/**
	 * Dates come as the server sends them, with a "T" between date and time.
	 */
	private String beginDate;// 开始时间
	/**
	 * Same server form as beginDate.
	 */
	private String endDate;// 结束时间
	private String typeName;// 类型名称
	/**
	 * Separate from beginDate and endDate; none of the three is parsed here.
	 */
	private String openDate;// 开课时间

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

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

	public String getShichang_price() {
		return shichang_price;
	}

	public void setShichang_price(String shichang_price) {
		this.shichang_price = shichang_price;
	}

	public String getYouhui_price() {
		return youhui_price;
	}

	public void setYouhui_price(String youhui_price) {
		this.youhui_price = youhui_price;
	}

	public String getIm_url() {
		return im_url;
	}

	public void setIm_url(String im_url) {
		this.im_url = im_url;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	/**
	 * Prints every field for logging.
	 */
	@Override
	public String toString() {
		return "internetdomain [sid=" + sid + ", id=" + id + ", name=" + name
				+ ", shichang_price=" + shichang_price + ", youhui_price="
				+ youhui_price + ", im_url=" + im_url + ", beginDate="
				+ beginDate + ", endDate=" + endDate + ", typeName=" + typeName
				+ ", openDate=" + openDate + "]";
	}

}
