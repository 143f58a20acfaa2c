/*
 * Holds one class record (grade, version, class name, ids, selection flag, student count and key)
 * as strings. Setters store values and getters return them unchanged, with no checks, and
 * instances can be serialized.
 */
package com.ElvoNor;

import java.io.Serializable;

public class Class_domian implements Serializable {

	/**
	 * Declaring the ID fixes it, so Java does not derive one from the class shape, and adding or
	 * removing fields does not by itself make older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields have no access modifier, so code in this package can assign them directly and
	 * skip the setters.
	 */
	String GRADE_PARENT;// 所属年级名称
	String GRADE_ANME;// 版本名称 高中下册 语文
	String CLASS_NAME;// 班级名称
	String CLASS_ID;// 班ID
	String GRADE_ID;// 年级ID
	String posi_flag;// 是否选中

	/**
	 * The student count is stored as text, so any caller needing a number must parse it, and null
	 * or non-digit text fails there, not here.
	 */
	String STU_COUNT;
	String CLASS_KEY;

	public String getCLASS_KEY() {
		return CLASS_KEY;
	}

	public void setCLASS_KEY(String cLASS_KEY) {
		CLASS_KEY = cLASS_KEY;
	}

	public String getSTU_COUNT() {
		return STU_COUNT;
	}

	public void setSTU_COUNT(String sTU_COUNT) {
		STU_COUNT = sTU_COUNT;
	}

	public String getPosi_flag() {
		return posi_flag;
	}

	public void setPosi_flag(String posi_flag) {
		this.posi_flag = posi_flag;
	}

	public String getGRADE_PARENT() {
		return GRADE_PARENT;
	}

	public void setGRADE_PARENT(String gRADE_PARENT) {
		GRADE_PARENT = gRADE_PARENT;
	}

	public String getGRADE_ANME() {
		return GRADE_ANME;
	}

	public void setGRADE_ANME(String gRADE_ANME) {
		GRADE_ANME = gRADE_ANME;
	}

	public String getCLASS_NAME() {
		return CLASS_NAME;
	}

	public void setCLASS_NAME(String cLASS_NAME) {
		CLASS_NAME = cLASS_NAME;
	}

	public String getCLASS_ID() {
		return CLASS_ID;
	}

	public void setCLASS_ID(String cLASS_ID) {
		CLASS_ID = cLASS_ID;
	}

	public String getGRADE_ID() {
		return GRADE_ID;
	}

	public void setGRADE_ID(String gRADE_ID) {
		GRADE_ID = gRADE_ID;
	}

	@Override
	public String toString() {
		return "Class_domian [GRADE_PARENT=" + GRADE_PARENT + ", GRADE_ANME=" + GRADE_ANME
				+ ", CLASS_NAME=" + CLASS_NAME + ", CLASS_ID=" + CLASS_ID + ", GRADE_ID=" + GRADE_ID
				+ ", posi_flag=" + posi_flag + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
