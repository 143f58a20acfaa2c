// Stand-in for the Tencent push (XG) SDK's configuration, written from the app's call sites; the
// SDK is not served by any registry here. It only keeps the debug flag it is given.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	private static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
