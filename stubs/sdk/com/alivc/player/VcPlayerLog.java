// Stand-in for the Aliyun player SDK's logger (com.alivc.player.VcPlayerLog); the SDK is not served by
// any registry here. It writes to android.util.Log.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
