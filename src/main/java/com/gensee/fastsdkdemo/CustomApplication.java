/*
 * Initializes the GenseeLive SDK with the application context once the app process starts.
 */
package com.gensee.fastsdkdemo;

import android.app.Application;

import com.gensee.fastsdk.GenseeLive;

public class CustomApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GenseeLive.initConfiguration(getApplicationContext());
	}

}
