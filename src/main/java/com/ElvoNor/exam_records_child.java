/*
 * Holds one exam-result record as private strings with plain accessors: correct and wrong counts,
 * score, join time, rank, link, time spent, the user's answer, a name and a knowledge-point id.
 */
package com.ElvoNor;

public class exam_records_child {
	
	/**
	 * Counts, score and rank are strings, so a value such as "12" must be parsed before sums or
	 * sorting; as text, "10" sorts before "9".
	 */
	private String correct;
	private String defen;
	private String error;
	private String make;
	private String jointime;//参与时间
	private String ranking;//名次
	private String url;
	private String spend_time;//用时
	/**
	 * The answer is kept as one string, however many parts it has.
	 */
	private String useranswer;//用户答案
	private String name;
	private String ktypeid;
	public String getKtypeid() {
		return ktypeid;
	}
	public void setKtypeid(String ktypeid) {
		this.ktypeid = ktypeid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUseranswer() {
		return useranswer;
	}
	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}
	public String getDefen() {
		return defen;
	}
	public void setDefen(String defen) {
		this.defen = defen;
	}
	public String getCorrect() {
		return correct;
	}
	public void setCorrect(String correct) {
		this.correct = correct;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getMake() {
		return make;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public String getJointime() {
		return jointime;
	}
	public void setJointime(String jointime) {
		this.jointime = jointime;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSpend_time() {
		return spend_time;
	}
	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}
	/**
	 * Lists every field, with defen placed last rather than in declaration order.
	 */
	@Override
	public String toString() {
		return "exam_records_child [correct=" + correct + ", error=" + error
				+ ", make=" + make + ", jointime=" + jointime + ", ranking="
				+ ranking + ", url=" + url + ", spend_time=" + spend_time
				+ ", useranswer=" + useranswer + ", name=" + name
				+ ", ktypeid=" + ktypeid + ", defen=" + defen + "]";
	}
	
}
