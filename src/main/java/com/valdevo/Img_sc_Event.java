package com.valdevo;

/**
 * Event object that carries one string result.
 */
public class Img_sc_Event {  
    private String mNumResult;
  
  
    public Img_sc_Event(String word){  
    	mNumResult = word;
    }  
  
 
    public String getmNumResult(){  
        return mNumResult;  
    }  
  
}
