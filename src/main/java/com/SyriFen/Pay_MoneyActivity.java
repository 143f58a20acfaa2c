/*
 * Payment screen for a course purchase. It reads title, price, schedule text and course key from
 * the launching Intent, shows them, and starts a 20-minute countdown that closes the screen when
 * it ends. Three payment rows set the mode, and the pay button sends the key and title to
 * GetOrder_ZhiFu. The account balance is fetched on create and again after a chonfzhi2Event with
 * result "1". It is held as a string in yu_e, and the balance mode compares it with the price
 * before a top-up or confirm dialog opens.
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

public class Pay_MoneyActivity extends Activity implements View.OnClickListener {

	private ImageButton Adaptive_practice_back;

	private TextView time;
	private TextView kecheng_name;
	private TextView kecheng_time;
	private TextView kecheng_price;
	private Button pay_money;
	private RelativeLayout zhifubao_rel;
	private RelativeLayout weixin_rel;
	private RelativeLayout yu_e_rel;
	private ImageView zfb_iv;
	private ImageView weixin_iv2;
	private ImageView yu_e_iv2;
	/**
	 * Countdown created in Defined_variables; its onFinish closes this activity.
	 */
	private MyCount timer;
	private String k_type_id;
	private TextView tv_yue;
	
	/**
	 * Schedule text from the "zhibotime" extra, shown as given in kecheng_time.
	 */
	private String zhibotime;
	private String title;
	private String price;
	/**
	 * Payment mode chosen by the three rows: 1 by default, 2 for the second row, 3 for balance. It
	 * is passed as the string "1", "2" or "3" to GetOrder_ZhiFu.
	 */
	private int PAY_FLAG = 1;
	/**
	 * Last balance text the server returned. Null until the first reply arrives and set to "" when
	 * a recharge event comes in; both states make the pay button fetch again.
	 */
	private String yu_e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__money);
		
		// Needed for onEventMainThread to get chonfzhi2Event; balanced by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
		// Found before GetYu_E runs because its success callback updates this label.
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		GetYu_E();
		Defined_variables();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@SuppressWarnings("deprecation")
	public void onEventMainThread(chonfzhi2Event event) {
		// "0" only logs; "1" empties yu_e and refetches, and other results do nothing.
		if (event.getmNumResult().equals("0")) {
			Log.e("------->", "什么都不做");
		} else if (event.getmNumResult().equals("1")) {
			Log.e("------->", "好了");
			yu_e = "";
			GetYu_E();
		}
	}
	

	/**
	 * Sends Account_amount with the user id from BaseTools. A code of "0" stores the data field in
	 * yu_e and shows it; any other code toasts msg. Exceptions while parsing are caught and
	 * ignored, so yu_e stays unchanged.
	 */
	public void GetYu_E() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Account_amount");
		params.put("userId", BaseTools.Getuserid(Pay_MoneyActivity.this));

		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					if (json.getString("code").equals("0")) {
						yu_e = json.getString("data");
						tv_yue.setText("余额("+yu_e+")");
					} else {

						String xxx = json.getString("msg");
						Toast.makeText(Pay_MoneyActivity.this, xxx,
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable arg0, String content) {
				super.onFailure(arg0, content);
				Toast.makeText(Pay_MoneyActivity.this,"网络错误",
						Toast.LENGTH_SHORT).show();

			}

		});
	}

	public void Defined_variables() {
		// Expects the extras price, zhibotime, title and k_type_id; price has to parse as a float
		// when balance payment is used.
		Bundle mbundle = this.getIntent().getExtras();
		price = mbundle.getString("price");
		zhibotime = mbundle.getString("zhibotime");
		title = mbundle.getString("title");
		k_type_id = mbundle.getString("k_type_id");
		pay_money = (Button) findViewById(R.id.pay_money);
		pay_money.setOnClickListener(this);
		kecheng_name = (TextView) findViewById(R.id.kecheng_name);
		kecheng_name.setText("课程名称:" + title);

		kecheng_time = (TextView) findViewById(R.id.kecheng_time);
		kecheng_time.setText(zhibotime);
		kecheng_price = (TextView) findViewById(R.id.kecheng_price);
		kecheng_price.setText("￥" + price);

		zfb_iv = (ImageView) findViewById(R.id.zfb_iv);
		weixin_iv2 = (ImageView) findViewById(R.id.weixin_iv2);
		yu_e_iv2 = (ImageView) findViewById(R.id.yu_e_iv2);

		zhifubao_rel = (RelativeLayout) findViewById(R.id.zhifubao_rel);
		zhifubao_rel.setOnClickListener(this);
		weixin_rel = (RelativeLayout) findViewById(R.id.weixin_rel);
		weixin_rel.setOnClickListener(this);
		yu_e_rel = (RelativeLayout) findViewById(R.id.yu_e_rel);
		yu_e_rel.setOnClickListener(this);
		Adaptive_practice_back = (ImageButton) findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		// 1,200,000 ms total with a 1000 ms tick, so the label counts down from about 20:00 and
		// the activity finishes after twenty minutes.
		timer = new MyCount(20 * 60 * 1000, 1000);
		timer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.pay_money:
			// Modes 1 and 2 call GetOrder_ZhiFu straight away; mode 3 first checks the balance
			// locally.
			if (PAY_FLAG == 1) {
				Three_way_To_Pay_Money.GetOrder_ZhiFu(Pay_MoneyActivity.this,
						"1", k_type_id,title);
			} else if (PAY_FLAG == 2) {
				Three_way_To_Pay_Money.GetOrder_ZhiFu(Pay_MoneyActivity.this,
						"2", k_type_id,title);
			} else{
				//yu_e
				if (yu_e == null || yu_e.length() == 0) {
					Toast.makeText(Pay_MoneyActivity.this, "余额获取中,请稍后再试",
							Toast.LENGTH_SHORT).show();
					GetYu_E();
					break;
				}
				// Float comparison: price 12.5 with balance 10 shows the top-up dialog; price 10
				// with balance 10 is not greater, so the confirm dialog appears.
				if (Float.parseFloat(price)>Float.parseFloat(yu_e)) {
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("您的余额已不足,请充值");
					sf2.setYesOnclickListener("在线充值", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							// Top-up opens Qianbao_Activity with pfrom_way "2" while this screen
							// remains open with its timer running.
							Intent yue = new Intent(Pay_MoneyActivity.this, Qianbao_Activity.class);
							Bundle bundle = new Bundle();
							bundle.putString("pfrom_way", "2");
							yue.putExtras(bundle);
							startActivity(yue);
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
				}else{
					final SelfDialog sf2 = new SelfDialog(Pay_MoneyActivity.this);
					sf2.setMessage("确认支付"+title);
					sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							// The balance payment starts only after the user confirms here; cancel
							// just closes the dialog.
							Three_way_To_Pay_Money.GetOrder_ZhiFu(Pay_MoneyActivity.this,
									"3", k_type_id,title);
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
		case R.id.Adaptive_practice_back:
			finish();
			break;
		case R.id.zhifubao_rel:
			// Selecting a row shows its marker and hides the other two, keeping the visible marker
			// and PAY_FLAG in step.
			zfb_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zfb_xz));
			zfb_iv.setVisibility(View.VISIBLE);
			weixin_iv2.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 1;
			break;
		case R.id.weixin_rel:
			weixin_iv2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.VISIBLE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 2;
			break;
		case R.id.yu_e_rel:
			yu_e_iv2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.GONE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.VISIBLE);
			PAY_FLAG = 3;
			break;
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timer.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			String a = "";
			String m = "";
			long second;
			// Remaining time truncated to whole seconds: 1,199,400 ms gives 1199.
			second = millisUntilFinished / 1000;// 总秒数
			long hour = second / 3600;// 小时位
			String hour_str = hour + "";
			if (hour_str.length() < 2) {

				a += "0";
			}
			if (hour > 0) {
			}
			// Minutes after hours are removed; with a 20-minute start hour is 0, so 1199 s gives
			// 19 minutes.
			long min = (second - hour * 3600) / 60;// 分钟位
			String min_str = min + "";
			if (min_str.length() < 2) {

				m += "0";
			}
			// Seconds left after whole minutes, padded to two characters: 1199 s gives 59, and 302
			// s gives 2, shown as "02".
			String xiao = second - hour * 3600 - min * 60 + "";
			if (xiao.length() < 2) {
				xiao = "0" + xiao;
			}
			// Builds mm:ss with no hour field: 1199 s gives "19:59", and 302 s gives "0" + "5" +
			// ":" + "02" = "05:02".
			String s = m + min_str + ":" + xiao;
			time.setText(s);

		}
	}

}
