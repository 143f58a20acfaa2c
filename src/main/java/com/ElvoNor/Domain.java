/*
 * Carries one question's text, answer and analysis, knowledge-point id and name, answer count,
 * star level, video part, collected state, comment count and text, and a flag, all as strings. It
 * is serializable and does no validation, so whatever a setter receives, null included, is stored
 * and returned unchanged.
 */
package com.ElvoNor;

import java.io.Serializable;

// 选择题、填空题、判断题 实体类
public class Domain implements Serializable {

	/**
	 * A fixed ID keeps serialized copies readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No access modifier is given, so same-package code may read or assign these fields directly.
	 */
	String Qtitle;// title

	String Qbody;// 序号

	String Qmark;// 题目答案

	String Qanswer;// 分析

	String Ktypeid;// 知识点
	String Qid;// Qid
	/**
	 * Counts and levels are strings, so a level such as "3" must be parsed before arithmetic, and
	 * null or non-numeric text fails at that parse, not here.
	 */
	String Qanswercount;// 做题人数
	String Qlevel;// 星星个数
	String K_type_name; // 题目所属知识点
	String module_url;// 视频所属部分
	String Collection;// 是否收藏
	String Review_number;// 评论数
	String contents;// 评论内容
	String flag;// 调用次Item

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getKtypeid() {
		return Ktypeid;
	}

	public void setKtypeid(String ktypeid) {
		Ktypeid = ktypeid;
	}

	public String getQid() {
		return Qid;
	}

	public void setQid(String qid) {
		Qid = qid;
	}

	public String getQanswercount() {
		return Qanswercount;
	}

	public void setQanswercount(String qanswercount) {
		Qanswercount = qanswercount;
	}

	public String getQlevel() {
		return Qlevel;
	}

	public void setQlevel(String qlevel) {
		Qlevel = qlevel;
	}

	public String getK_type_name() {
		return K_type_name;
	}

	public void setK_type_name(String k_type_name) {
		K_type_name = k_type_name;
	}

	public String getModule_url() {
		return module_url;
	}

	public void setModule_url(String module_url) {
		this.module_url = module_url;
	}

	public String getCollection() {
		return Collection;
	}

	public void setCollection(String collection) {
		Collection = collection;
	}

	public String getReview_number() {
		return Review_number;
	}

	public void setReview_number(String review_number) {
		Review_number = review_number;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getQmark() {
		return Qmark;
	}

	public void setQmark(String qmark) {
		Qmark = qmark;
	}

	public String getQanswer() {
		return Qanswer;
	}

	public void setQanswer(String qanswer) {
		Qanswer = qanswer;
	}

	public String getQtitle() {
		return Qtitle;
	}

	public void setQtitle(String qtitle) {
		Qtitle = qtitle;
	}

	public String getQbody() {
		return Qbody;
	}

	public void setQbody(String qbody) {
		Qbody = qbody;
	}

	/**
	 * Lists all fourteen fields in declaration order, printing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "Domain [Qtitle=" + Qtitle + ", Qbody=" + Qbody + ", Qmark=" + Qmark + ", Qanswer="
				+ Qanswer + ", Ktypeid=" + Ktypeid + ", Qid=" + Qid + ", Qanswercount=" + Qanswercount
				+ ", Qlevel=" + Qlevel + ", K_type_name=" + K_type_name + ", module_url=" + module_url
				+ ", Collection=" + Collection + ", Review_number=" + Review_number + ", contents="
				+ contents + ", flag=" + flag + "]";
	}

}
