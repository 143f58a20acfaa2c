// Stand-in for the Polyv video SDK's bit-rate list (com.easefun.polyvsdk.BitRateEnum); the SDK is not
// served by any registry here.
package com.easefun.polyvsdk;

public enum BitRateEnum {
	liuChang("流畅"), gaoQing("高清"), chaoQing("超清");

	private final String name;

	BitRateEnum(String name) {
		this.name = name;
	}

	/** 前 dfNum 个码率的名称（码率 1 在下标 0） */
	public static String[] getBitRateNameArray(int dfNum) {
		BitRateEnum[] all = values();
		int n = Math.max(0, Math.min(dfNum, all.length));
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = all[i].name;
		}
		return names;
	}
}
