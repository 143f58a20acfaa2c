/*
 * Holds one past-exam paper list entry (title, participant count, paper id, purchase state and
 * price) as private strings with plain accessors and no checks.
 */
package com.ElvoNor;

public class Old_Exam_lv_Domian {
	private String Title;// 标题
	private String Joined_Count;// 参与人数
	private String p_id;// 试卷id
    /**
     * Being a string, the purchase state is matched against "1" by text comparison; null means the
     * setter was never called.
     */
    private String is_buy;//是否为购买  1 :购买了
    private String pricr;//价格
	public String getPricr() {
		return pricr;
	}

	public void setPricr(String pricr) {
		this.pricr = pricr;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getJoined_Count() {
		return Joined_Count;
	}

	public void setJoined_Count(String joined_Count) {
		Joined_Count = joined_Count;
	}


	@Override
	public String toString() {
		return "Old_Exam_lv_Domian [Title=" + Title + ", Joined_Count="
				+ Joined_Count + ", p_id=" + p_id + "]";
	}

}
