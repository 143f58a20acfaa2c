// Stand-in for the Aliyun VOD SDK's quality-name helper (com.aliyun.vodplayer.utils.QualityLanguage);
// the SDK is not served by any registry here. It turns a quality code into a name to show.
package com.aliyun.vodplayer.utils;

import android.content.Context;

public class QualityLanguage {

	public static String getSaasLanguage(Context context, String quality) {
		if (quality == null) {
			return "";
		}
		if (quality.equals("FD")) {
			return "流畅";
		} else if (quality.equals("LD")) {
			return "标清";
		} else if (quality.equals("SD")) {
			return "高清";
		} else if (quality.equals("HD")) {
			return "超清";
		} else if (quality.equals("OD")) {
			return "原画";
		}
		return quality;
	}
}
