// Stand-in for the Aliyun VOD SDK's credential-refresh callback (com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback);
// the SDK is not served by any registry here.
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
	AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encripted);
}
