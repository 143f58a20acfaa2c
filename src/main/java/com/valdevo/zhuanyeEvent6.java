/*
 * Carries a list of Class_domian entries with an int flag, in the same shape as zhuanyeEvent5. The
 * constructor keeps the given list reference, and the setters replace either field.
 */
package com.valdevo;

import java.util.List;

import com.ElvoNor.Class_domian;

/**
 * 选择班级（或科目、学生）后发出：选中的条目；position 为 0 表示没有选择，1 表示已选。
 */
public class zhuanyeEvent6 {

	List<Class_domian> list;

	int  position;

	public zhuanyeEvent6(List<Class_domian> list,int position) {
		this.list = list;
		this.position = position;
	}

	public List<Class_domian> getList() {
		return list;
	}

	public void setList(List<Class_domian> list) {
		this.list = list;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
