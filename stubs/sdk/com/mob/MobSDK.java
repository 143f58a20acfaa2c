// Stand-in for the Mob SDK initialiser that ShareSDK needs, written from the app's call sites; the
// SDK is not served by any registry here. It keeps the context and app key it is given and
// connects to nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

	private static Context context;
	private static String appKey;

	/**
	 * The secret is ignored here; the real MobSDK.init uses the key and secret together to
	 * identify the app.
	 */
	public static void init(Context ctx, String key, String secret) {
		context = ctx;
		appKey = key;
	}
}
