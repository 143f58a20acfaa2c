// Stand-in for ShareSDK's per-platform account record, written from the app's call sites;
// ShareSDK is not served by any registry here. It holds the identity a sign-in reported, or
// nothing.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * The kept identity as a JSON text.
	 */
	public String exportData() {
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("userName", userName);
			json.put("userIcon", userIcon);
		} catch (JSONException e) {
			// put with a String key and value does not fail
		}
		return json.toString();
	}

	void set(String userId, String userName, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}
}
