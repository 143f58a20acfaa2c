/*
 * Carries three Strings for one record: a phone number, an amount and an id. The amount is text,
 * so any arithmetic on it needs parsing first.
 */
package com.ElvoNor;

/**
 * 优惠券：手机号、金额和优惠id。
 */
public class youhui_domain {

	private String phone;// 手机号
	private String money;// 金额
	private String sh_id;// 优惠id

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSh_id() {
		return sh_id;
	}

	public void setSh_id(String sh_id) {
		this.sh_id = sh_id;
	}

	@Override
	public String toString() {
		return "youhui_domain [phone=" + phone + ", money=" + money
				+ ", sh_id=" + sh_id + "]";
	}

}
