/*
 * Holds one news list entry (type name, level image key, link, title and send date) as private
 * strings with plain accessors; unlike Domain and Class_domian it is not Serializable.
 */
package com.ElvoNor;

public class NewsDomain {
	private String	TYPE_NAME;//汉字的ic_img
	private String ic_img;//新闻级别 'A','S','E','H','G','K'
	private String	url;
	private String	NEW_TITLE;
	/**
	 * The send date is kept as the raw string given to the setter, with no parsing or formatting
	 * here.
	 */
	private String	NEW_SEND_DATE;
    public String getTYPE_NAME() {
		return TYPE_NAME;
	}
	public String getIc_img() {
		return ic_img;
	}
	public void setIc_img(String ic_img) {
		this.ic_img = ic_img;
	}

	public void setTYPE_NAME(String tYPE_NAME) {
		TYPE_NAME = tYPE_NAME;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getNEW_TITLE() {
		return NEW_TITLE;
	}

	public void setNEW_TITLE(String nEW_TITLE) {
		NEW_TITLE = nEW_TITLE;
	}

	public String getNEW_SEND_DATE() {
		return NEW_SEND_DATE;
	}

	public void setNEW_SEND_DATE(String nEW_SEND_DATE) {
		NEW_SEND_DATE = nEW_SEND_DATE;
	}

	@Override
	public String toString() {
		return "NewsDomain [TYPE_NAME=" + TYPE_NAME + ", url=" + url
				+ ", NEW_TITLE=" + NEW_TITLE + ", NEW_SEND_DATE="
				+ NEW_SEND_DATE + ", ic_img=" + ic_img + "]";
	}


}
