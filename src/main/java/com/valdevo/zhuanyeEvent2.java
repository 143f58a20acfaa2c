/*
 * Carries a single string, fixed at construction and read through getmNumResult.
 */
package com.valdevo;

public class zhuanyeEvent2 {

	private String mNumResult;

	public zhuanyeEvent2(String mid) {
		this.mNumResult = mid;
	}

	public String getmNumResult() {
		return mNumResult;
	}

}
