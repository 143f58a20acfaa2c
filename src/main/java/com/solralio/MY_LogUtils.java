/*
 * Writes msg at error level under tag, putting the text "null" in place of a null message.
 */
package com.solralio;

import android.util.Log;

/**
 * 日志输出
 */
public class MY_LogUtils {

	public static void SetLog(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
