/*
 * Holds one memo entry (today's record, tomorrow's record, remarks, suggestion and date) as
 * strings with plain accessors.
 */
package com.ElvoNor;

public class bwlu_domian {
	//今日记录	明日记录	备注	建议	年月日
	String today_record;
	/**
	 * The fields have no access modifier, so package code can set them directly, and the date is
	 * stored as given with no parsing.
	 */
	String tomorrow_record;
	String remarks;
	String proposal;
	String time;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getToday_record() {
		return today_record;
	}
	public void setToday_record(String today_record) {
		this.today_record = today_record;
	}
	public String getTomorrow_record() {
		return tomorrow_record;
	}
	public void setTomorrow_record(String tomorrow_record) {
		this.tomorrow_record = tomorrow_record;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getProposal() {
		return proposal;
	}
	public void setProposal(String proposal) {
		this.proposal = proposal;
	}
	/**
	 * Lists all five fields, printing null for any unset one.
	 */
	@Override
	public String toString() {
		return "bwlu_domian [today_record=" + today_record
				+ ", tomorrow_record=" + tomorrow_record + ", remarks="
				+ remarks + ", proposal=" + proposal + ", time=" + time + "]";
	}
}
