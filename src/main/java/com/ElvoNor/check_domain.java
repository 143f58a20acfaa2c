/*
 * Holds one plan record as package-private strings: name, score, time spent, end timestamp,
 * province key, plan and paper ids, pass state, module code and a target link. It is serializable
 * with a fixed ID, and its accessors copy values in and out with no checks.
 */
package com.ElvoNor;

import java.io.Serializable;

public class check_domain implements Serializable{

	/**
	 * 志愿填报计划表
	 */
	private static final long serialVersionUID = 1L;

	String PLAN_NAME;//计划名称
	String PLAN_POINT;//得分
	String PLAN_TIME;//做题时间
	/**
	 * The end timestamp is text, so comparing it with the current time first requires parsing it,
	 * and a parse such as Long.parseLong throws on null or non-digit input.
	 */
	String PLAN_DATE_END;//截至时间时间戳
	String W_KEY;//省份key
	String PLAN_ID;//志愿填报计划表id
	String PLAN_PASS_POINT;//是否为通过计划
	/**
	 * Module codes arrive as strings, so matching is by text, and a code outside the listed ones
	 * passes through unchanged.
	 */
	String PLAN_MODULE;//计划标识  4 语文题 5 数学题 6 英语题
	String P_ID;//试卷id
	String login_url;//要跳转的大学地址


	public String getPLAN_NAME() {
		return PLAN_NAME;
	}
	public void setPLAN_NAME(String pLAN_NAME) {
		PLAN_NAME = pLAN_NAME;
	}
	public String getPLAN_POINT() {
		return PLAN_POINT;
	}
	public void setPLAN_POINT(String pLAN_POINT) {
		PLAN_POINT = pLAN_POINT;
	}
	public String getPLAN_TIME() {
		return PLAN_TIME;
	}
	public void setPLAN_TIME(String pLAN_TIME) {
		PLAN_TIME = pLAN_TIME;
	}
	
	
	public String getPLAN_DATE_END() {
		return PLAN_DATE_END;
	}
	public void setPLAN_DATE_END(String pLAN_DATE_END) {
		PLAN_DATE_END = pLAN_DATE_END;
	}
	public String getW_KEY() {
		return W_KEY;
	}
	public void setW_KEY(String w_KEY) {
		W_KEY = w_KEY;
	}
	public String getPLAN_ID() {
		return PLAN_ID;
	}
	public void setPLAN_ID(String pLAN_ID) {
		PLAN_ID = pLAN_ID;
	}
	public String getPLAN_PASS_POINT() {
		return PLAN_PASS_POINT;
	}
	public void setPLAN_PASS_POINT(String pLAN_PASS_POINT) {
		PLAN_PASS_POINT = pLAN_PASS_POINT;
	}
	public String getPLAN_MODULE() {
		return PLAN_MODULE;
	}
	public void setPLAN_MODULE(String pLAN_MODULE) {
		PLAN_MODULE = pLAN_MODULE;
	}
	public String getP_ID() {
		return P_ID;
	}
	public void setP_ID(String p_ID) {
		P_ID = p_ID;
	}
	public String getLogin_url() {
		return login_url;
	}
	public void setLogin_url(String login_url) {
		this.login_url = login_url;
	}
	/**
	 * Lists all ten fields in declaration order, printing null for any unset one.
	 */
	@Override
	public String toString() {
		return "check_domain [PLAN_NAME=" + PLAN_NAME + ", PLAN_POINT="
				+ PLAN_POINT + ", PLAN_TIME=" + PLAN_TIME + ", PLAN_DATE_END="
				+ PLAN_DATE_END + ", W_KEY=" + W_KEY + ", PLAN_ID=" + PLAN_ID
				+ ", PLAN_PASS_POINT=" + PLAN_PASS_POINT + ", PLAN_MODULE="
				+ PLAN_MODULE + ", P_ID=" + P_ID + ", login_url=" + login_url
				+ "]";
	}
	
}
