// Stand-in for ShareSDK's QQ platform, written from the app's call sites; ShareSDK is not served
// by any registry here. The app only uses its name, to ask ShareSDK.getPlatform for it.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
