// Stand-in for the live-class SDK's entry point (the SDK is not served by any registry here).
// It keeps what the app hands it; it joins no live room.
package com.gensee.fastsdk;

import android.content.Context;

public class GenseeLive {

	public static Context context;

	public static void initConfiguration(Context appContext) {
		context = appContext;
	}
}
