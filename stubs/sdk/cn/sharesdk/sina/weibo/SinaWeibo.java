// Stand-in for ShareSDK's Sina Weibo platform, written from the app's call sites; ShareSDK is not
// served by any registry here. The app only uses its name, to ask ShareSDK.getPlatform for it.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
