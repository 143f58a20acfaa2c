/*
 * Carries a single string, fixed at construction and read through getmNumResult.
 */
package com.valdevo;

public class zhuanyeEvent4 {

	private String mNumResult;

	public zhuanyeEvent4(String mid) {
		this.mNumResult = mid;
	}

	public String getmNumResult() {
		return mNumResult;
	}

}
