/*
 * Carries a single string, fixed at construction and read through getmNumResult.
 */
package com.valdevo;

public class zhuanyeEvent {

	private String mNumResult;

	public zhuanyeEvent(String mid) {
		this.mNumResult = mid;
	}

	public String getmNumResult() {
		return mNumResult;
	}

}
