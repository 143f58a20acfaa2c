// Stand-in for ShareSDK's WeChat platform, written from the app's call sites; ShareSDK is not
// served by any registry here. The app only uses its name, to ask ShareSDK.getPlatform for it.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
