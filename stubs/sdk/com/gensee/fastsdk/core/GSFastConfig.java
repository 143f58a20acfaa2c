// Stand-in for the Gensee live SDK's screen configuration, written from the app's call sites; the
// SDK is not served by any registry here. It keeps what the app sets: whether the user publishes,
// the screen and quality settings, and which panels are shown.
package com.gensee.fastsdk.core;

public class GSFastConfig {

	private boolean publish;
	private int publishScreenMode;
	private int watchScreenMode;
	private boolean hardEncode;
	private int pubQuality;
	private boolean showDoc;
	private boolean showChat;
	private boolean showQa;
	private boolean showPIP;
	private boolean showHand;
	private boolean showRateSwitch;
	private boolean shownetSwitch;
	private boolean showDanmuBtn;
	private int skinType;

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public int getPublishScreenMode() {
		return publishScreenMode;
	}

	public void setPublishScreenMode(int publishScreenMode) {
		this.publishScreenMode = publishScreenMode;
	}

	public int getWatchScreenMode() {
		return watchScreenMode;
	}

	public void setWatchScreenMode(int watchScreenMode) {
		this.watchScreenMode = watchScreenMode;
	}

	public boolean isHardEncode() {
		return hardEncode;
	}

	public void setHardEncode(boolean hardEncode) {
		this.hardEncode = hardEncode;
	}

	public int getPubQuality() {
		return pubQuality;
	}

	public void setPubQuality(int pubQuality) {
		this.pubQuality = pubQuality;
	}

	public boolean isShowDoc() {
		return showDoc;
	}

	public void setShowDoc(boolean showDoc) {
		this.showDoc = showDoc;
	}

	public boolean isShowChat() {
		return showChat;
	}

	public void setShowChat(boolean showChat) {
		this.showChat = showChat;
	}

	public boolean isShowQa() {
		return showQa;
	}

	public void setShowQa(boolean showQa) {
		this.showQa = showQa;
	}

	public boolean isShowPIP() {
		return showPIP;
	}

	public void setShowPIP(boolean showPIP) {
		this.showPIP = showPIP;
	}

	public boolean isShowHand() {
		return showHand;
	}

	public void setShowHand(boolean showHand) {
		this.showHand = showHand;
	}

	public boolean isShowRateSwitch() {
		return showRateSwitch;
	}

	public void setShowRateSwitch(boolean showRateSwitch) {
		this.showRateSwitch = showRateSwitch;
	}

	public boolean isShownetSwitch() {
		return shownetSwitch;
	}

	public void setShownetSwitch(boolean shownetSwitch) {
		this.shownetSwitch = shownetSwitch;
	}

	public boolean isShowDanmuBtn() {
		return showDanmuBtn;
	}

	public void setShowDanmuBtn(boolean showDanmuBtn) {
		this.showDanmuBtn = showDanmuBtn;
	}

	public int getSkinType() {
		return skinType;
	}

	public void setSkinType(int skinType) {
		this.skinType = skinType;
	}
}
