package com.ElvoNor;

/**
 * 解析页答题卡的一格：题号，作答结果，是否标记。
 */
public class timudemo2 {

	/**
	 * The question number, zero-padded, e.g. "07" or "007".
	 */
	private String title;// 题号
	/**
	 * "1" unanswered, "2" right, "3" wrong.
	 */
	private String bg_bool;// 作答结果 1未答 2对 3错
	/**
	 * This defaults to false, so a new cell starts unmarked.
	 */
	private boolean bj_bool;// 是否标记

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBg_bool() {
		return bg_bool;
	}

	/**
	 * Any string is stored as given. Nothing here limits it to the three codes.
	 */
	public void setBg_bool(String bg_bool) {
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
		return "timudemo2 [title=" + title + ", bg_bool=" + bg_bool
				+ ", bj_bool=" + bj_bool + "]";
	}

}
