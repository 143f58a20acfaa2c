/*
 * Plain data object that pairs a list of Qid strings with an int flag. The fields are
 * package-private, so code in com.valdevo can read them directly as well as through the getters
 * and setters.
 */
package com.valdevo;

import java.util.List;

/**
 * 试卷预览页返回时发出：被移除的题目 Qid 列表；position 为 0 表示没有移除，1 表示有移除。
 */
public class zhuanyeEvent5 {

	List<String> list;

	int  position;

	public zhuanyeEvent5(List<String> list,int position) {
		this.list = list;
		this.position = position;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
