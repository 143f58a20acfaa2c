// Stand-in for the Aliyun VOD SDK's JSON helper (com.aliyun.vodplayer.utils.JsonUtil); the SDK is not
// served by any registry here. A missing or unreadable key gives null / 0 instead of an exception.
package com.aliyun.vodplayer.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static String getString(JSONObject jsonObject, String key) {
		try {
			return jsonObject.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getInt(JSONObject jsonObject, String key) {
		try {
			return jsonObject.getInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}
}
