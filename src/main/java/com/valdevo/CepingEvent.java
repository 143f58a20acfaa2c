/*
 * Event object carrying a single string result, set once at construction.
 */
package com.valdevo;

public class CepingEvent {
	private String mNumResult;

	public CepingEvent(String word) {
		mNumResult = word;
	}

	public String getmNumResult() {
		return mNumResult;
	}

}
