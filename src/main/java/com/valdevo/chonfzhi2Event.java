/*
 * Event value holding one string, fixed at construction and read back by its getter.
 */
package com.valdevo;

public class chonfzhi2Event {
private String mNumResult;
public chonfzhi2Event(String mNumResult) {
	this.mNumResult = mNumResult;
}
public String getmNumResult() {

    return mNumResult;

   }

}
