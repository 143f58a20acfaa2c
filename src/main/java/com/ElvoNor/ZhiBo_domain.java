/*
 * Plain string holder for one live course; nothing is parsed or converted, so dates stay in server
 * form and ids stay text until a caller parses them.
 */
package com.ElvoNor;

/**
 * 直播课列表的一行，字段与接口的 courseId、courseImg、courseName 等一一对应。
 */
public class ZhiBo_domain {

	/**
	 * Ids are text; compare them with equals, not ==.
	 */
	private String courseId;// 直播id
	private String courseImg;// 封面地址
	private String courseName;// 直播名称
	/**
	 * Dates come as the server sends them, with a "T" between date and time.
	 */
	private String beginDate;// 开始时间
	/**
	 * Same server form as beginDate, with the T between date and time.
	 */
	private String endDate;// 结束时间
	private String typeName;// 类型名称
	/**
	 * Kept as raw text; no value is interpreted here.
	 */
	private String recommend;// 是否推荐
	private String courseKey;// 直播房间key

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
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

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getCourseKey() {
		return courseKey;
	}

	public void setCourseKey(String courseKey) {
		this.courseKey = courseKey;
	}

	/**
	 * Prints every field for logging.
	 */
	@Override
	public String toString() {
		return "ZhiBo_domain [courseId=" + courseId + ", courseImg="
				+ courseImg + ", courseName=" + courseName + ", beginDate="
				+ beginDate + ", endDate=" + endDate + ", typeName=" + typeName
				+ ", recommend=" + recommend + ", courseKey=" + courseKey + "]";
	}

}
