// Stand-in for the Tencent push (XG) SDK's manager, written from the app's call sites; the SDK is
// not served by any registry here. There is no push service to register with, so registration
// always answers through onFail.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	/** Error code reported when no push service can be reached. */
	private static final int NO_SERVICE = -1;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (callback != null) {
			// The real XG SDK answers a successful registration through onSuccess with the device
			// token; this stub never calls onSuccess.
			callback.onFail(null, NO_SERVICE, "no push service is reachable");
		}
	}
}
