/*
 * Holds one answer-sheet cell: a title string plus two flags that start false and change only
 * through their setters.
 */
package com.ElvoNor;

/**
 * 答题卡的一格：题号，是否已答，是否标记。
 */
public class timudemo {

	/**
	 * The question number, zero-padded, e.g. "07" or "007".
	 */
	private String title;// 题号
	/**
	 * True once the cell counts as answered; as a primitive it defaults to false.
	 */
	private boolean bg_bool;// 是否已作答
	private boolean bj_bool;// 是否标记

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isBg_bool() {
		return bg_bool;
	}

	public void setBg_bool(boolean bg_bool) {
		this.bg_bool = bg_bool;
	}

	public boolean isBj_bool() {
		return bj_bool;
	}

	public void setBj_bool(boolean bj_bool) {
		this.bj_bool = bj_bool;
	}

	@Override
	public String toString() {
		return "timudemo [title=" + title + ", bg_bool=" + bg_bool
				+ ", bj_bool=" + bj_bool + "]";
	}

}
