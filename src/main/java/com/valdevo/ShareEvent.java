/*
 * Event value holding one string, fixed at construction and read back by its getter.
 */
package com.valdevo;

public class ShareEvent {
private String mNumResult;
public ShareEvent (String mNumResult) {
	this.mNumResult = mNumResult;
}
public String getmNumResult() {

    return mNumResult;

   }

}
