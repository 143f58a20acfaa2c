/*
 * Event value holding one string, fixed at construction and read back by its getter.
 */
package com.valdevo;

public class PLEvent {
private String mNumResult;
public PLEvent(String mNumResult) {
	this.mNumResult = mNumResult;
}
public String getmNumResult() {

    return mNumResult;

   }

}
