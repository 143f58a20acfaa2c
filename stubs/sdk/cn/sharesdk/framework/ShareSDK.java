// Stand-in for ShareSDK's entry point, written from the app's call sites; ShareSDK is not served by
// any registry here. It hands out Platform stand-ins by name.
package cn.sharesdk.framework;

public class ShareSDK {

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
