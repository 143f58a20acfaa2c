package com.ElvoNor;

/**
 * 班级成员（学生）：姓名、账号、性别、班级名称和用户id。
 */
public class class_member_domian {

	/**
	 * All fields are stored exactly as set, with no trimming or checks.
	 */
	private String name;// 学生姓名 STU_NAME
	private String username;// 账号 User_name
	/**
	 * "男" or "女", compared as strings.
	 */
	private String sex;// 性别 STU_SEX
	private String class_Name;// 班级名称
	private String userids;// 学生用户id stu_userid
	/**
	 * Read by the member list when deleting, but the class list does not fill it, so it stays null
	 * unless set.
	 */
	private String study_number;// 学号

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getClass_Name() {
		return class_Name;
	}

	public void setClass_Name(String class_Name) {
		this.class_Name = class_Name;
	}

	public String getUserids() {
		return userids;
	}

	public void setUserids(String userids) {
		this.userids = userids;
	}

	public String getStudy_number() {
		return study_number;
	}

	public void setStudy_number(String study_number) {
		this.study_number = study_number;
	}

	@Override
	public String toString() {
		// study_number prints as "null" when it was never set.
		return "class_member_domian [name=" + name + ", username=" + username
				+ ", sex=" + sex + ", class_Name=" + class_Name + ", userids="
				+ userids + ", study_number=" + study_number + "]";
	}

}
