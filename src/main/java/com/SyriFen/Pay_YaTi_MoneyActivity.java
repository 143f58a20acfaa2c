/*
 * Shows a purchase page whose lesson title, time, price and id come from the launching intent, and
 * starts the order for one of three payment ways through Three_way_To_Pay_Money.YaTi_ZhiFu.
 * onCreate registers with EventBus, fetches the account balance, then reads the extras, binds the
 * views and starts a 20-minute countdown that closes the page. Clicking a row sets PAY_FLAG, and
 * the pay button reads it. For the balance way, the pay button first compares the passed price
 * with yu_e. A recharge event clears yu_e and fetches it again.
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

public class Pay_YaTi_MoneyActivity extends Activity implements View.OnClickListener {
	private Button pay_money;
	private TextView time;// 倒计时
	private TextView kecheng_name;
	private TextView kecheng_time;
	private TextView kecheng_price;
	private RelativeLayout zhifubao_rel;
	private RelativeLayout weixin_rel;
	private RelativeLayout yu_e_rel;
	private ImageView zfb_iv;// 选择支付宝
	private ImageView weixin_iv2;// 选择微信
	private ImageView yu_e_iv2;
	private ImageButton Adaptive_practice_back;
	private MyCount timer;// 倒计时器
	/**
	 * 1 and 2 pay straight away with way "1" or "2"; any other value takes the balance path, which
	 * sends "3" after confirmation. The field starts at 1.
	 */
	private int PAY_FLAG = 1;// 1,是支付宝，2，是微信,3是余额
	/**
	 * Read from the intent extras. It is shown with a ￥ prefix and parsed as a float in the
	 * balance check, so it must be numeric text.
	 */
	private String price;
	private String zhibotime;// 直播间时间
	/**
	 * P_id is the only value passed to YaTi_ZhiFu besides the way; title appears in the name label
	 * and the confirm message.
	 */
	private String title, P_id;
	private TextView tv_yue;
	/**
	 * Null before the first successful fetch and empty after a recharge event. In either state the
	 * balance path refetches instead of paying.
	 */
	private String yu_e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__money);
		// Registered here so onEventMainThread gets recharge results, and unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
		// Bound before GetYu_E because the response callback writes the balance into this view.
		tv_yue=(TextView)findViewById(R.id.tv_yue);
		GetYu_E();
		Defined_variables();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

//线上充值回调
	public void onEventMainThread(chonfzhi2Event event) {
		// Result "1" empties yu_e, so a pay click before the new balance arrives only refetches.
		// Any other result changes nothing.
		if(event.getmNumResult().equals("0")){
			Log.e("------->", "什么都不做");
		}else if(event.getmNumResult().equals("1")){
			Log.e("------->", "好了");
			yu_e="";
			GetYu_E();
		}
	}
	/**
	 * Posts Account_amount with the user id. Code "0" stores data in yu_e and shows, for example,
	 * 余额(120). Another code toasts msg, and a body that cannot be parsed is caught without any
	 * message or change.
	 */
	public  void GetYu_E() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Account_amount");
		
		params.put("userId", BaseTools.Getuserid(this));
		
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
		
				super.onSuccess(statusCode, content);
				try {
					JSONObject object = new JSONObject(content);
					String code = object.getString("code");
					if (code.equals("0")) {
						yu_e=object.getString("data");
						tv_yue.setText("余额("+yu_e+")");
					}else{
						String msg = object.getString("msg");
						Toast.makeText(Pay_YaTi_MoneyActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed request leaves yu_e unchanged.
				Toast.makeText(Pay_YaTi_MoneyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

			}
		});
	}
	@SuppressWarnings("deprecation")
	public void Defined_variables() {
		// The launching intent must carry a bundle; a key that is missing yields null in these
		// fields.
		Bundle bundle=this.getIntent().getExtras();
		price=bundle.getString("price");
		zhibotime=bundle.getString("zhibotime");
		title=bundle.getString("title");
		P_id=bundle.getString("P_id");
		pay_money = (Button) findViewById(R.id.pay_money);// 支付
		pay_money.setOnClickListener(this);
		kecheng_name = (TextView) findViewById(R.id.kecheng_name);
		kecheng_name.setText("课程名称:"+title);
		kecheng_time = (TextView) findViewById(R.id.kecheng_time);
		kecheng_time.setText(zhibotime);
		kecheng_price = (TextView) findViewById(R.id.kecheng_price);
		kecheng_price.setText("￥" + price);
		// 选择支付方式
		zfb_iv = (ImageView) findViewById(R.id.zfb_iv);
		weixin_iv2 = (ImageView) findViewById(R.id.weixin_iv2);
		yu_e_iv2 = (ImageView) findViewById(R.id.yu_e_iv2);
		zhifubao_rel = (RelativeLayout) findViewById(R.id.zhifubao_rel);
		zhifubao_rel.setOnClickListener(this);
		weixin_rel = (RelativeLayout) findViewById(R.id.weixin_rel);
		weixin_rel.setOnClickListener(this);
		yu_e_rel = (RelativeLayout) findViewById(R.id.yu_e_rel);
		yu_e_rel.setOnClickListener(this);
		Adaptive_practice_back = (ImageButton) findViewById(R.id.Adaptive_practice_back);// 返回上一页
		Adaptive_practice_back.setOnClickListener(this);

		// 定时器
		time = (TextView) findViewById(R.id.time);
		// 1,200,000 ms with a tick every 1000 ms, so the page closes 20 minutes after opening.
		timer = new MyCount(20 * 60 * 1000, 1000);
		timer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_money:
			if (PAY_FLAG == 1) {
				// 选择支付宝
				Three_way_To_Pay_Money.YaTi_ZhiFu(this, P_id, "1");
			} else if(PAY_FLAG == 2){
				// 选择微信
				Three_way_To_Pay_Money.YaTi_ZhiFu(this, P_id, "2");
			}else{
				//选择余额
				if (yu_e == null || yu_e.length() == 0) {
					// With no balance loaded, the click only refetches and leaves without a
					// message; the next click repeats the check.
					GetYu_E();
					break;
				}
				// Both strings must parse as floats. With price "150" and balance "120", 150 > 120
				// opens the recharge dialog. Equal amounts count as enough.
				if(Float.parseFloat(price)>Float.parseFloat(yu_e)){
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("您的余额已不足,请充值");
					sf2.setYesOnclickListener("在线充值", new com.valdevo.SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							Intent intent = new Intent(Pay_YaTi_MoneyActivity.this,Qianbao_Activity.class);
							Bundle bundle = new Bundle();
							// Opens the wallet; the balance here is refetched only if a
							// chonfzhi2Event with result "1" comes back.
							bundle.putString("pfrom_way", "2");
							intent.putExtras(bundle);
							startActivity(intent);
							sf2.dismiss();
						}
					});
					sf2.setNoOnclickListener("其它方式", new com.valdevo.SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							sf2.dismiss();
						}
					});
					sf2.show();
				}else{
					
					//提示是否购买
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("确认支付"+title);
					// The payment with way "3" starts only on confirm; cancel just closes the
					// dialog.
					sf2.setYesOnclickListener("确认", new com.valdevo.SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							//立即支付
							Three_way_To_Pay_Money.YaTi_ZhiFu(Pay_YaTi_MoneyActivity.this, P_id, "3");
							sf2.dismiss();
						}
					});
					sf2.setNoOnclickListener("取消", new com.valdevo.SelfDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							sf2.dismiss();
						}
					});
					sf2.show();
				}
			}

			break;
		case R.id.zhifubao_rel:
			// Shows only this row's check image and hides the other two, so the visible mark
			// matches PAY_FLAG.
			zfb_iv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.zfb_xz));
			zfb_iv.setVisibility(View.VISIBLE);
			weixin_iv2.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 1;
			break;
		case R.id.weixin_rel:
			weixin_iv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.VISIBLE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 2;
			break;
		case R.id.yu_e_rel:
			yu_e_iv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.zfb_xz));
			weixin_iv2.setVisibility(View.GONE);
			zfb_iv.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.VISIBLE);
			PAY_FLAG = 3;
			
			break;
		case R.id.Adaptive_practice_back:// 返回上一页
			finish();
			break;

		default:
			break;
		}
	}

	// 继承CountDownTimer
	// 重写 父类的方法 onTick() 、onFinish()
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数
			// millisInFuture
			// 表示以毫秒为单位 倒计时的总数
			// 例如 millisInFuture=1000 表示1秒
			// countDownInterval
			// 表示 间隔 多少毫秒 调用一次 onTick 方法
			// 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		}

		@Override
		public void onFinish() {
			// 如果计时器正常结束，则执行此方法
			timer.cancel();
			// Closes the page when time runs out, ending payment from it.
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			long secondsTotal = millisUntilFinished / 1000;
			// For example, 600,500 ms gives 600 s, which splits into hours 0, minutes 10 and
			// seconds 0. Parts of one digit get a leading zero, so the label reads 10:00.
			long hours = secondsTotal / 3600;
			String h = hours + "";
			if (h.length() < 2) {
				h = "0" + h;
			}
			long minutes = (secondsTotal - (hours * 3600)) / 60;
			String m = minutes + "";
			if (m.length() < 2) {
				m = "0" + m;
			}
			long seconds = (secondsTotal - (hours * 3600)) % 60;
			String s = seconds + "";
			if (s.length() < 2) {
				s = "0" + s;
			}
			// Only minutes and seconds are written; a 20-minute count never reaches an hour.
			time.setText(m + ":" + s);
		}
	}

}
