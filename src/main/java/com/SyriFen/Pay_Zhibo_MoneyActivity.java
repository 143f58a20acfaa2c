/*
 * Shows the payment page for a live course and takes the user's payment choice. The course title,
 * time and price come from the launching Intent. The user picks one of three payment methods, and
 * the pay button passes the order to Three_way_To_Pay_Money.ZhiBo_ZhiFu with method code "1", "2"
 * or "3". The account balance is fetched in onCreate and again whenever a chonfzhi2Event reports
 * "1", and balance payment waits until that fetch has filled yu_e. A 20-minute countdown shows the
 * time left and closes the page when it ends, and the EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenlavel.Qianbao_Activity;
import com.valdevo.SelfDialog;
import com.valdevo.Three_way_To_Pay_Money;
import com.valdevo.chonfzhi2Event;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 直播课程支付页
 */
public class Pay_Zhibo_MoneyActivity extends Activity implements View.OnClickListener {
	private ImageButton Adaptive_practice_back;
	private ImageView zfb_iv, weixin_iv2, yu_e_iv2;
	private RelativeLayout weixin_rel, zhifubao_rel, yu_e_rel;
	private TextView kecheng_name, kecheng_time, kecheng_price, time, tv_yue;
	private String title, zhibotime, price, course_live, k_type_id, liveid,
			sid;
	/**
	 * Balance as text from the server; null or empty means not loaded yet, which the pay button
	 * treats as "wait and fetch again".
	 */
	private String yu_e;
	// 1.是支付宝支付,2.是微信支付，3是余额支付
	private int PAY_FLAG = 1;
	private Button pay_money;
	private MyCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__money);
		// 注册
		EventBus.getDefault().register(this);
		// 余额
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		// tv_yue has to be found before this call, because the response handler writes the balance
		// into it.
		GetYu_E();
		Defined_variables();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread. "0" changes nothing, while "1" drops the known
	 * balance and fetches it again.
	 */
	public void onEventMainThread(chonfzhi2Event fxresources) {
		if (fxresources.getmNumResult().equals("0")) {
			// 什么都不做
			Log.e("------->", "什么都不做");
		} else if (fxresources.getmNumResult().equals("1")) {
			Log.e("------->", "好了");
			// Clearing yu_e first means a pay tap made before the new balance arrives hits the
			// empty check instead of using the old amount.
			yu_e = "";
			GetYu_E();
		}
	}

	// 获取余额
	public void GetYu_E() {
		final AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("servletName", "Account_amount");
		params.put("userId", BaseTools.Getuserid(this));
		// Asynchronous POST with servletName "Account_amount" and the user id; the handlers below
		// run when the reply or an error arrives.
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonobject = new JSONObject(content);
					String code = jsonobject.getString("code");
					// Code "0" means the balance is in "data". Any other code only shows the
					// server's msg and leaves yu_e as it was, and a JSON error leaves everything
					// unchanged.
					if (code.equals("0")) {
						yu_e = jsonobject.getString("data");
						tv_yue.setText("余额(" + yu_e + ")");
					} else {
						String msg = jsonobject.getString("msg");
						Toast.makeText(Pay_Zhibo_MoneyActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(Pay_Zhibo_MoneyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Expects Intent extras under the keys read below. price must later parse as a float for the
	 * balance comparison.
	 */
	public void Defined_variables() {
		Bundle bu = getIntent().getExtras();
		liveid = bu.getString("liveid");
		sid = bu.getString("sid");
		price = bu.getString("price");
		zhibotime = bu.getString("zhibotime");
		title = bu.getString("title");
		course_live = bu.getString("course_live");
		k_type_id = bu.getString("k_type_id");
		// 立即支付
		pay_money = (Button) findViewById(R.id.pay_money);
		pay_money.setOnClickListener(this);
		// 课程名称
		kecheng_name = (TextView) findViewById(R.id.kecheng_name);
		kecheng_name.setText("课程名称:" + title);
		// 课程时间
		kecheng_time = (TextView) findViewById(R.id.kecheng_time);
		kecheng_time.setText(zhibotime);
		// 课程价格
		kecheng_price = (TextView) findViewById(R.id.kecheng_price);
		kecheng_price.setText("￥" + price);
		// 支付宝
		zfb_iv = (ImageView) findViewById(R.id.zfb_iv);
		// 微信
		weixin_iv2 = (ImageView) findViewById(R.id.weixin_iv2);
		// 余额
		yu_e_iv2 = (ImageView) findViewById(R.id.yu_e_iv2);
		// 支付宝
		zhifubao_rel = (RelativeLayout) findViewById(R.id.zhifubao_rel);
		zhifubao_rel.setOnClickListener(this);
		// 微信
		weixin_rel = (RelativeLayout) findViewById(R.id.weixin_rel);
		weixin_rel.setOnClickListener(this);
		// 余额
		yu_e_rel = (RelativeLayout) findViewById(R.id.yu_e_rel);
		yu_e_rel.setOnClickListener(this);
		// 退出
		Adaptive_practice_back = (ImageButton) findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);
		// 初始化
		time = (TextView) findViewById(android.support.v4.R.id.time);
		// 20 × 60 × 1000 = 1,200,000 ms in total, with a tick every 1000 ms.
		timer = new MyCount(20 * 60 * 1000, 1000);
		timer.start();
	}

	@Override
	public void onClick(View v) {
		// Each payment row shows only its own check icon and records its method in PAY_FLAG. The
		// default PAY_FLAG of 1 means Alipay if no row is tapped.
		switch (v.getId()) {
		case R.id.Adaptive_practice_back:
			this.finish();
			break;
		case R.id.zhifubao_rel:
			zfb_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.zfb_xz));
			zfb_iv.setVisibility(View.VISIBLE);
			weixin_iv2.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 1;
			break;
		case R.id.weixin_rel:
			weixin_iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.VISIBLE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 2;
			break;
		case R.id.yu_e_rel:
			yu_e_iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.GONE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.VISIBLE);
			PAY_FLAG = 3;
			break;
		// 立即支付
		case R.id.pay_money:
			// Only flags 1 and 2 go straight to payment; any other value takes the balance path,
			// which first checks the balance and asks for confirmation.
			if (PAY_FLAG == 1) {
				// 支付宝
				Three_way_To_Pay_Money.ZhiBo_ZhiFu(this, "1", k_type_id, title, sid, liveid, price, course_live, null);
			} else if (PAY_FLAG == 2) {
				// 微信
				Three_way_To_Pay_Money.ZhiBo_ZhiFu(this, "2", k_type_id, title, sid, liveid, price, course_live, null);
			} else {
				// 余额支付
				if (yu_e == null || yu_e.length() == 0) {
					Toast.makeText(this, "正在获取余额,请稍后", Toast.LENGTH_SHORT).show();
					GetYu_E();
				} else if (Float.parseFloat(price) > Float.parseFloat(yu_e)) {
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("您的余额已不足,请充值");
					sf2.setYesOnclickListener("在线充值", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							// Opens the wallet page with pfrom_way "2" and keeps this page open
							// underneath. A later "1" event then refreshes the balance here.
							Intent intent = new Intent(Pay_Zhibo_MoneyActivity.this, Qianbao_Activity.class);
							Bundle bundle = new Bundle();
							// 2表示是直播支付过去
							bundle.putString("pfrom_way", "2");
							intent.putExtras(bundle);
							startActivity(intent);
							sf2.dismiss();
						}
					});
					sf2.setNoOnclickListener("其它方式", new SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							sf2.dismiss();
						}
					});
					sf2.show();
				} else {
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("确认支付" + title);
					sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							// Method "3" is sent only after the user confirms, and only when the
							// balance covers the price.
							Three_way_To_Pay_Money.ZhiBo_ZhiFu(Pay_Zhibo_MoneyActivity.this, "3", k_type_id, title, sid, liveid, price, course_live, null);
							sf2.dismiss();
						}
					});
					sf2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							sf2.dismiss();
						}
					});
					sf2.show();
				}
			}
			break;
		}
	}

	// 支付倒计时，结束后关闭页面
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the time runs out the page closes itself. onDestroy then unregisters from EventBus.
		 */
		@Override
		public void onFinish() {
			timer.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Works in whole seconds. For example, 65,000 ms left gives 65 s, hour 0, minute 1 and
			// second 5, shown as "01:05".
			long second = millisUntilFinished / 1000;
			Long hour = second / 3600;
			String H_hour = "" + hour;
			if (H_hour.length() < 2) {
				H_hour = "0" + H_hour;
			}
			// hour is never negative, so this subtraction always runs. With the 20-minute limit
			// hour is 0 and second stays as it is.
			if (hour >= 0) {
				second = second - 3600 * hour;
			}
			Long f_minute = second / 60;
			String H_minute = "" + f_minute;
			if (H_minute.length() < 2) {
				H_minute = "0" + H_minute;
			}
			Long M_second = second - 60 * f_minute;
			String s_second = "" + M_second;
			if (s_second.length() < 2) {
				s_second = "0" + s_second;
			}
			// Only minutes and seconds are shown. The first tick, near 1,199,000 ms, gives 1199 s,
			// which shows as "19:59".
			time.setText(H_minute + ":" + s_second);
		}
	}
}
