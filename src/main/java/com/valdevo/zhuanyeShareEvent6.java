/*
 * Carries a single string, fixed at construction and read through getmNumResult.
 */
package com.valdevo;

public class zhuanyeShareEvent6 {

	private String mNumResult;

	public zhuanyeShareEvent6(String mid) {
		this.mNumResult = mid;
	}

	public String getmNumResult() {
		return mNumResult;
	}

}
