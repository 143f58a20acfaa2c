// Stand-in for the Tencent push (XG) SDK's operation callback, written from the app's call sites;
// the SDK is not served by any registry here.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
