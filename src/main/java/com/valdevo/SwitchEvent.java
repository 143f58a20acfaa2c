package com.valdevo;

/**
 * Event value holding one string, fixed at construction and read back by its getter.
 */
public class SwitchEvent {
private String mNumResult;
public SwitchEvent(String mNumResult) {
	this.mNumResult = mNumResult;
}
public String getmNumResult() {

    return mNumResult;

   }

}
