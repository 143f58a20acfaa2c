/*
 * Holds one ranking row as five independent String fields with plain getters and setters, plus a
 * toString for logging. Nothing is validated or converted, so values such as the score, the
 * correct count and the time stay text and must be parsed by the caller before any numeric
 * comparison or sorting.
 */
package com.ElvoNor;

/**
 * 排行榜的一行：名次、用户名、分数、正确数和用时。
 */
public class paixudomain {

	private String mici;// 名次
	private String username;// 用户名
	private String score;// 分数
	private String correct;// 正确数
	private String time;// 用时

	public String getMici() {
		return mici;
	}

	public void setMici(String mici) {
		this.mici = mici;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "paixudomain [mici=" + mici + ", username=" + username
				+ ", score=" + score + ", correct=" + correct + ", time=" + time
				+ "]";
	}

}
