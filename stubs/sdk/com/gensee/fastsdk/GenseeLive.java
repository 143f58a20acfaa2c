// Stand-in for the live-class SDK's entry point (the SDK is not served by any registry here).
// It keeps what the app hands it; it joins no live room. After startLive, startContext, config
// and param hold what the app last asked to join.
package com.gensee.fastsdk;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;

public class GenseeLive {

	public static Context context;

	public static Context startContext;
	public static GSFastConfig config;
	public static InitParam param;

	public static void initConfiguration(Context appContext) {
		context = appContext;
	}

	public static void startLive(Context ctx, GSFastConfig fastConfig, InitParam initParam) {
		startContext = ctx;
		config = fastConfig;
		param = initParam;
	}
}
