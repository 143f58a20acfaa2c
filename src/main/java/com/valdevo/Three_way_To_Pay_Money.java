/*
 * Static helpers for paying. Each public entry point fills RequestParams with an order_type and
 * its own fields, then hands off to Create_order, which starts a chain of asynchronous POSTs to
 * BaseTools.client_url. When a ProgressBar pb is given, it is the loading indicator for the whole
 * chain; otherwise BaseTools' loading dialog is used. Each branch that ends the chain hides the
 * indicator again. The buy and close flags travel unchanged to Pay_success, which decides which
 * events to post and whether to finish the calling Activity.
 */
package com.valdevo;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.SyriFen.Pay_Zhibo_MoneyActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.thirdpay.standin.ThirdPay;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 三种支付方式：way "1" 支付宝，"2" 微信，"3" 余额。
 * 先在后台下单（Create_order），再付款：余额由后台扣（Balance_pay）；支付宝/微信先调支付，
 * 付成功后让后台确认（Pay_confirm）。只有后台确认成功才算付款成功：发 chonfzhi2Event("1")
 * （余额变了，钱包和支付页重新查余额），购买的还发 ShareEvent("1")（列表和详情页切到已购）。
 * 失败时提示后台给的 msg。
 */
public class Three_way_To_Pay_Money {

	/**
	 * 充值（只有支付宝和微信）。pfrom_way "1" 从我的钱包来，"2" 从支付页来（钱包页已关）：
	 * 两种情况充值成功后都关掉充值页，回到来的页面。
	 */
	public static void GetOrder_ChongZhi(Activity context, String money, String way, String pfrom_way) {
		RequestParams params = new RequestParams();
		params.put("order_type", "chongzhi");
		params.put("money", money);
		// A recharge passes buy=false, so success posts only the balance event, and close=true, so
		// the recharge page is finished.
		Create_order(context, way, params, null, false, true);
	}

	/**
	 * 购买课程
	 */
	public static void GetOrder_ZhiFu(Activity context, String way, String k_type_id, String title) {
		RequestParams params = new RequestParams();
		params.put("order_type", "kecheng");
		params.put("k_type_id", k_type_id);
		params.put("title", title);
		// Course, test, micro-lesson and exam-paper purchases all pass no progress bar, so the
		// shared loading dialog is shown, and they pass buy=true and close=true.
		Create_order(context, way, params, null, true, true);
	}

	/**
	 * 购买测评
	 */
	public static void Ceping_ZhiFu(Activity context, String way, String examkey) {
		RequestParams params = new RequestParams();
		params.put("order_type", "ceping");
		params.put("examkey", examkey);
		Create_order(context, way, params, null, true, true);
	}

	/**
	 * 购买知识点微课
	 */
	public static void WK_Zhifu_Order(Activity context, String money, String num, String way, String title) {
		RequestParams params = new RequestParams();
		params.put("order_type", "weike");
		params.put("money", money);
		params.put("num", num);
		params.put("title", title);
		Create_order(context, way, params, null, true, true);
	}

	/**
	 * 购买押题密卷
	 */
	public static void YaTi_ZhiFu(Activity context, String P_id, String way) {
		RequestParams params = new RequestParams();
		params.put("order_type", "yati");
		params.put("P_id", P_id);
		Create_order(context, way, params, null, true, true);
	}

	/**
	 * 购买（或免费报名）直播课和网络课程。course_live 是 "live" 或 "course"。
	 * 详情页的免费报名也走这里，这时不关页面，详情页自己收 ShareEvent 刷新。
	 */
	public static void ZhiBo_ZhiFu(Activity context, String way, String k_type_id, String title, String sid,
			String liveid, String price, String course_live, ProgressBar pb) {
		RequestParams params = new RequestParams();
		params.put("order_type", "zhibo");
		params.put("k_type_id", k_type_id);
		params.put("title", title);
		params.put("sid", sid);
		params.put("liveid", liveid);
		params.put("price", price);
		params.put("course_live", course_live);
		// Only this order type sends wxuserid.
		params.put("wxuserid", BaseTools.Get_WXuserid(context));
		// close is true only when the caller is Pay_Zhibo_MoneyActivity, so any other page stays
		// open after success. A non-null pb replaces the loading dialog with that bar.
		Create_order(context, way, params, pb, true, context instanceof Pay_Zhibo_MoneyActivity);
	}

	/**
	 * 下单。成功后 data 里有 order_no（订单号）和 amount（后台算出的应付金额），再按 way 付款。
	 *
	 * @param buy   true 是购买，false 是充值
	 * @param close 付款成功后是否关掉当前页面
	 */
	private static void Create_order(final Activity context, final String way, RequestParams params,
			final ProgressBar pb, final boolean buy, final boolean close) {
		// These keys are added to the caller's RequestParams, so every order carries servletName,
		// userid and way besides its own fields.
		params.put("servletName", "Create_order");
		params.put("userid", BaseTools.Getuserid(context));
		params.put("way", way);
		// The indicator stays up across the follow-up request too; only the ending branches below
		// and in Pay_request hide it.
		showLoad(context, pb);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					// A missing code, data, order_no or amount, or any other parse problem, lands
					// in the catch and shows the order-failed toast. A non-zero code shows the
					// server's msg instead.
					if (json.getString("code").equals("0")) {
						JSONObject data = new JSONObject(json.getString("data"));
						String order_no = data.getString("order_no");
						String amount = data.getString("amount");
						// For example, way "3" goes straight to Balance_pay with the new order
						// number. Way "1" or "2" first runs the payment for amount and asks the
						// server to confirm only when that returns true.
						if (way.equals("3")) {
							Balance_pay(context, order_no, pb, buy, close);
						} else {
							// 支付宝或微信付款
							if (ThirdPay.pay(context, way, order_no, amount)) {
								Pay_confirm(context, way, order_no, pb, buy, close);
							} else {
								disMisLoad(pb);
								Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						disMisLoad(pb);
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					disMisLoad(pb);
					Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String content) {
				super.onFailure(arg0, content);
				disMisLoad(pb);
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 余额付款：后台从余额里扣掉订单金额
	 */
	private static void Balance_pay(Activity context, String order_no, ProgressBar pb, boolean buy, boolean close) {
		RequestParams params = new RequestParams();
		params.put("servletName", "Balance_pay");
		params.put("userid", BaseTools.Getuserid(context));
		params.put("order_no", order_no);
		// Balance_pay shares Pay_request with Pay_confirm, so both paths end in the same success
		// handling.
		Pay_request(context, params, pb, buy, close);
	}

	/**
	 * 支付宝/微信付款后让后台确认：后台向支付方核实这笔订单已付，再记为已付
	 */
	private static void Pay_confirm(Activity context, String way, String order_no, ProgressBar pb, boolean buy,
			boolean close) {
		RequestParams params = new RequestParams();
		params.put("servletName", "Pay_confirm");
		params.put("userid", BaseTools.Getuserid(context));
		params.put("order_no", order_no);
		params.put("way", way);
		Pay_request(context, params, pb, buy, close);
	}

	/**
	 * 付款请求，code "0" 才算付款成功
	 */
	private static void Pay_request(final Activity context, RequestParams params, final ProgressBar pb,
			final boolean buy, final boolean close) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// The indicator is hidden before the reply is parsed, so every response removes
				// it, whether it reports success or failure.
				disMisLoad(pb);
				boolean ok;
				String msg;
				try {
					JSONObject json = new JSONObject(content);
					ok = json.getString("code").equals("0");
					// The server's msg is used when present; otherwise the default matches the
					// outcome, so code "0" with no msg shows the success text.
					msg = json.optString("msg", ok ? "支付成功" : "支付失败");
				} catch (Exception e) {
					// Unparsable JSON or a missing code counts as failure, so Pay_success never
					// runs on an unreadable reply.
					ok = false;
					msg = "支付失败";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (ok) {
					Pay_success(context, buy, close);
				}
			}

			@Override
			public void onFailure(Throwable arg0, String content) {
				super.onFailure(arg0, content);
				disMisLoad(pb);
				Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 付款成功：通知各页面刷新
	 */
	private static void Pay_success(Activity context, boolean buy, boolean close) {
		// 余额变了（充值或余额付款），钱包和支付页重新查余额
		EventBus.getDefault().post(new chonfzhi2Event("1"));
		if (buy) {
			// 购买成功：选购列表跳到已购，详情页改成已购买
			EventBus.getDefault().post(new ShareEvent("1"));
		}
		// Finishing is the last step, after the events have been posted.
		if (close) {
			context.finish();
		}
	}

	/**
	 * A given ProgressBar is shown instead of the shared dialog. disMisLoad must receive the same
	 * pb so that it hides the matching indicator.
	 */
	private static void showLoad(Activity context, ProgressBar pb) {
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		} else {
			BaseTools.showLoad(context, "正在支付...");
		}
	}

	private static void disMisLoad(ProgressBar pb) {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		} else {
			BaseTools.disMisLoad();
		}
	}
}
