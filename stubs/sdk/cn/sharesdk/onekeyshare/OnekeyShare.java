// Stand-in for ShareSDK's one-key share panel, written from the app's call sites; ShareSDK is not
// served by any registry here. show() shows no panel: it keeps this share as the last one shown
// (read it with getLastShown) and reports it complete to the callback, if one is set.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	/** The action code handed to the callback; the app does not read it. */
	private static final int ACTION_SHARE = 0;

	private static OnekeyShare lastShown;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private boolean ssoDisabled;
	private PlatformActionListener callback;

	/**
	 * The last share passed to show(), or null before any.
	 */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * ShareSDK's panel reports only after a platform is picked and shared to; this stub completes
	 * at once, without one.
	 */
	public void show(Context context) {
		lastShown = this;
		if (callback != null) {
			// No platform was picked, so none is passed.
			callback.onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public boolean isSsoDisabled() {
		return ssoDisabled;
	}
}
