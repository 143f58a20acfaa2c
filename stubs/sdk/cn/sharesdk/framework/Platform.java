// Stand-in for ShareSDK's third-party platform (QQ, WeChat, Weibo sign-in), written from the app's
// call sites; ShareSDK is not served by any registry here. A sign-in reaches no service: authorize
// reports onError, unless a test has set the identity to report with setIdentity, in which case
// that identity is put into the PlatformDb and onComplete is called.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	/** The action code handed to the listener; the app does not read it. */
	private static final int ACTION_AUTHORIZING = 1;

	private static String identityUserId;
	private static String identityUserName;
	private static String identityUserIcon;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/**
	 * Sets the identity that the next sign-ins report (user id, user name, avatar URL); a null
	 * userId makes sign-ins fail again.
	 */
	public static void setIdentity(String userId, String userName, String userIcon) {
		identityUserId = userId;
		identityUserName = userName;
		identityUserIcon = userIcon;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike ShareSDK, which calls back after the platform's sign-in page or app, this stub calls
	 * the listener at once.
	 */
	public void authorize() {
		if (identityUserId == null) {
			db.set(null, null, null);
			if (listener != null) {
				listener.onError(this, ACTION_AUTHORIZING,
						new Exception("no sign-in service is reachable for " + name));
			}
			return;
		}
		db.set(identityUserId, identityUserName, identityUserIcon);
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("userId", identityUserId);
			res.put("userName", identityUserName);
			res.put("userIcon", identityUserIcon);
			listener.onComplete(this, ACTION_AUTHORIZING, res);
		}
	}

	/**
	 * Forgets the identity of the last sign-in.
	 */
	public void removeAccount(boolean removeCookie) {
		db.set(null, null, null);
	}
}
