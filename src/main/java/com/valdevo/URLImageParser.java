/*
 * Supplies images for HTML text through Html.ImageGetter. Each image source maps to a cache file
 * named by the path prefix plus the source's hash code. If that file exists it is decoded
 * directly; otherwise downLoadUtils.download is asked to write it under the same name and the file
 * is then decoded. A decoded image is sized against half the screen width before it is returned,
 * and null is returned when no file can be decoded.
 */
package com.valdevo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

public class URLImageParser implements Html.ImageGetter 
{
	TextView mTextView;
	Context context;
	String path;
	DownLoadUtils downLoadUtils;

	public URLImageParser(TextView mTextView, Context c,String path,DownLoadUtils downLoadUtils)
	{
		this.mTextView = mTextView;
		context = c;
		this.path = path;
		this.downLoadUtils=downLoadUtils;
		
	}

	public Drawable getDrawable(String source)
	{
		// path is joined to the name directly, so it must end with a separator; hashCode can be
		// negative, which gives names such as "-12345".
		String pathName = path +String.valueOf(source.hashCode());
		Drawable drawable = null;
		
		
		Log.i("DEBUG", ""+pathName);
		Log.i("DEBUG", ""+source);
		
		if(new File(pathName).exists())
		{
			
			
			Log.i("DEBUG", pathName+"  eixts");
			
			// createFromPath returns null when the file cannot be decoded, and in that case the
			// sizing is skipped.
			drawable = Drawable.createFromPath(pathName);
             if(drawable!=null){
       
            	   // The cast requires the context passed to the constructor to be an Activity.
            	   WindowManager wManager = ((Activity)context).getWindowManager();
     			   Display  display = wManager.getDefaultDisplay();
     			   int width = display.getWidth();
     			   int height = display.getHeight();
     			   int f=width/2;
     			   // Integer division of width by height: a 300x400 image gives 0, and an 800x400
     			   // image gives 2.
     			   int scaleimg=drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight();
     		// Images taller than they are wide (ratio 0) are drawn at three times their intrinsic
     		// size and shifted up 20 pixels; for example, 300x400 gets bounds 0,-20,900,1200.
     		if(scaleimg==0){
     			drawable.setBounds(0, -20, drawable.getIntrinsicWidth()+drawable.getIntrinsicWidth()*2, drawable.getIntrinsicHeight()+drawable.getIntrinsicHeight()*2);
     		}else{
     		 	// Otherwise the width is half the screen and the height is f divided by the
     		 	// truncated ratio. On a 1080-wide screen an 800x400 image gets 540x270, and a
     		 	// 500x400 image (ratio 1) gets 540x540.
     		 	drawable.setBounds(0, 0, f, f/scaleimg);
     		}
     			   
                 }

			
		
			return drawable;
		}
		else
		{
			
			
			// The file is decoded right after this call, so it is found only if download has
			// written it by the time the call returns; otherwise null is returned.
			downLoadUtils.download(source,path+String.valueOf(source.hashCode()));
			drawable = Drawable.createFromPath(pathName);
          
                if(drawable!=null){
                	
            	   WindowManager wManager = ((Activity)context).getWindowManager();
      			   Display  display = wManager.getDefaultDisplay();
      			   int width = display.getWidth();
      			   int height = display.getHeight();
      		int f=width/2;
      		int scaleimg=drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight();
      		if(scaleimg==0){
      			drawable.setBounds(0, -20, drawable.getIntrinsicWidth()+drawable.getIntrinsicWidth()*2, drawable.getIntrinsicHeight()+drawable.getIntrinsicHeight()*2);
      		}else{
      		 	drawable.setBounds(0, 0, f, f/scaleimg);
      		}
                }
		return drawable;
		}
		
		
		
	}
	
}
