/*
 * Event object carrying a single string result that is fixed when it is constructed.
 */
package com.valdevo;

public class CreatzhiboEvent {  
    private String mNumResult;
  
  
    public CreatzhiboEvent(String word){  
    	mNumResult = word;
    }  
  
 
    public String getmNumResult(){  
        return mNumResult;  
    }  
  
}
