// Stand-in for the Alipay and WeChat Pay client SDKs (the app-side "pay this order" call), which no
// registry serves. It never contacts anyone: a payment is "unpaid" unless a test has called
// setPaid(true) itself. Orders it reported as paid are remembered so a stand-in backend can confirm
// them, as a real backend confirms with the payment provider.
package com.thirdpay.standin;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ThirdPay {
	/** "1" = Alipay, "2" = WeChat Pay, the app's own codes. */
	public static final String WAY_ALIPAY = "1";
	public static final String WAY_WECHAT = "2";

	private static boolean paid = false;
	private static final Set<String> paidOrders = new HashSet<String>();

	/** For tests only: what the next pay() calls answer. Default false (unpaid). */
	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * Pays order orderNo of amount (yuan, as text) with the given way. Returns true only if the
	 * payment went through; the stand-in answers false unless setPaid(true) was called.
	 */
	public static synchronized boolean pay(Activity activity, String way, String orderNo, String amount) {
		if (paid && orderNo != null && (WAY_ALIPAY.equals(way) || WAY_WECHAT.equals(way))) {
			paidOrders.add(orderNo);
			return true;
		}
		return false;
	}

	/** Whether pay() reported orderNo as paid (what the provider would tell the backend). */
	public static synchronized boolean isPaid(String orderNo) {
		return paidOrders.contains(orderNo);
	}
}
