/*
 * Compound row view that inflates a layout into itself and exposes one text label and two images
 * whose backgrounds callers switch with booleans. Every constructor runs ininview first, so the
 * three child references are set before any setter or getter is called.
 */
package com.valdevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoNia.R;

public class My_view extends LinearLayout{
	ImageView tikaimg,statusImg;
	TextView info;
	View view;
	
	public My_view(Context context) {
		super(context);
		ininview(context);
	}
	
	public My_view(Context context, AttributeSet attrs) {
		  super(context, attrs);
		 ininview(context);
	}
	@SuppressLint("NewApi")
	public My_view(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 ininview(context);
	}
	
public void ininview(Context context){
	// With attachToRoot true, inflate adds the layout's children to this view and returns this
	// view, so view and this are the same object.
	view= LayoutInflater.from(context).inflate(R.layout.poplayout_item22, this, true);
    tikaimg=(ImageView)view.findViewById(R.id.tikaimg);
    statusImg=(ImageView)view.findViewById(R.id.statusImg);
	info=(TextView)view.findViewById(android.support.v4.R.id.info);
    
}
public void settitle(String  s){
	info.setText(s);
}
public String Gettitle(){
  return 	info.getText().toString();
}
/**
 * true selects the item_lan background for tikaimg and false selects item_quan; each call replaces
 * the previous background.
 */
public void SetBgResource(boolean falg){
	if(falg){
		tikaimg.setBackgroundResource(R.drawable.item_lan);
	}else{
		tikaimg.setBackgroundResource(R.drawable.item_quan);
	}
	
}

/**
 * Same pattern for statusImg: true shows exam_yibiaoji and false shows whait.
 */
public void SetBj(boolean falg){
	if(falg){
		statusImg.setBackgroundResource(R.drawable.exam_yibiaoji);
	}else{
		statusImg.setBackgroundResource(R.drawable.whait);
	}
}


}
