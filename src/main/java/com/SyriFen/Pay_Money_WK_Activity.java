/*
 * Shows a purchase page for a lesson bundle with a fixed price, lets the user pick one of three
 * payment ways, and starts the order through Three_way_To_Pay_Money. onCreate registers with
 * EventBus, fetches the account balance over HTTP, then binds the views and starts a 20-minute
 * countdown that closes the page. Clicking a row sets PAY_FLAG, and the pay button reads it. For
 * the balance way, the pay button first compares the fixed price with the fetched yu_e. A recharge
 * result event clears yu_e and fetches it again.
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

public class Pay_Money_WK_Activity extends Activity implements View.OnClickListener {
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
	private ImageView yu_e_iv2;// 选择余额
	private ImageButton Adaptive_practice_back;
	private MyCount timer;// 倒计时器
	/**
	 * Values 1 and 2 go straight to WK_Zhifu_Order with "1" or "2" as the fourth argument. Any
	 * other value takes the balance path, which sends "3". The field starts at 1, so paying
	 * without touching a row uses way 1.
	 */
	private int PAY_FLAG = 1;// 1,是支付宝，2，是微信,3是余额
	private TextView tv_yue;
	/**
	 * Shown with a ￥ prefix and also parsed by Float.parseFloat in the balance check, so it must
	 * stay numeric text.
	 */
	private String money_guding = "100";
	/**
	 * Null until the first successful fetch and empty right after a recharge event. In either
	 * state the balance path refetches instead of paying.
	 */
	private String yu_e;
	private String title = "知识点微课";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay__money);
		// Lets onEventMainThread receive recharge results. It is undone in onDestroy so the closed
		// page stops getting events.
		EventBus.getDefault().register(this);
		// Bound before GetYu_E because the response callback writes into this view.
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
			// Result "1" empties yu_e before refetching, so a pay click made before the new
			// balance arrives is held back. "0" or any other result leaves the balance as it is.
			if(event.getmNumResult().equals("0")){
				Log.e("------->", "什么都不做");
			}else if(event.getmNumResult().equals("1")){
				Log.e("------->", "好了");
				yu_e="";
				GetYu_E();
			}
		}
	
	/**
	 * Posts Account_amount with the user id. Only code "0" stores data in yu_e and the label; for
	 * example, "80.5" shows 余额(80.5). Other codes toast the server msg. A body that is not valid
	 * JSON, or lacks a key, is caught without any message or change.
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
						Toast.makeText(Pay_Money_WK_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(Pay_Money_WK_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@SuppressWarnings("deprecation")
	public void Defined_variables() {
		pay_money = (Button) findViewById(R.id.pay_money);// 支付
		pay_money.setOnClickListener(this);
		kecheng_name = (TextView) findViewById(R.id.kecheng_name);
		kecheng_name.setText("课程名称:"+title+"(支付完成后可查看所有课程)");
		kecheng_time = (TextView) findViewById(R.id.kecheng_time);
		kecheng_time.setText("");
		kecheng_price = (TextView) findViewById(R.id.kecheng_price);
		kecheng_price.setText("￥" + money_guding);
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
		// 20 * 60 * 1000 = 1,200,000 ms with a tick every 1000 ms, so the page closes itself 20
		// minutes after opening.
		timer = new MyCount(20 * 60 * 1000, 1000);
		timer.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_money://选择支付
			if(PAY_FLAG == 1){
				//选择支付宝
				Three_way_To_Pay_Money.WK_Zhifu_Order(this, money_guding,"1","1",title);
			}else if(PAY_FLAG == 2){
				//选择微信
				Three_way_To_Pay_Money.WK_Zhifu_Order(this, money_guding,"1","2",title);
			}else{
				//选择余额
				if(yu_e == null || yu_e.length() == 0){
					// With no balance yet, the click shows this note, refetches and leaves without
					// paying; the next click repeats the check.
					Toast.makeText(this, "正在获取余额,请稍候", Toast.LENGTH_SHORT).show();
					GetYu_E();
					break;
				}
				// With price 100 and balance "80.5", 100 > 80.5 opens the recharge dialog. Equal
				// amounts count as enough.
				if(Float.parseFloat(money_guding)>Float.parseFloat(yu_e)){
					final SelfDialog sf2 = new SelfDialog(this);
					sf2.setMessage("您的余额已不足,请充值");
					sf2.setYesOnclickListener("在线充值", new com.valdevo.SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							Intent intent = new Intent(Pay_Money_WK_Activity.this,Qianbao_Activity.class);
							Bundle bundle = new Bundle();
							// Opens the wallet page; the balance here is refetched only if a
							// chonfzhi2Event with result "1" arrives.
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
					// The balance payment starts only on confirm and passes way "3". Cancel just
					// closes the dialog.
					sf2.setYesOnclickListener("确认", new com.valdevo.SelfDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							//立即支付
							Three_way_To_Pay_Money.WK_Zhifu_Order(Pay_Money_WK_Activity.this, money_guding,"1","3",title);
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
		case R.id.zhifubao_rel://选择支付宝
			// Each row shows only its own check image and hides the other two, keeping the visible
			// mark in step with PAY_FLAG.
			zfb_iv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.zfb_xz));
			zfb_iv.setVisibility(View.VISIBLE);
			weixin_iv2.setVisibility(View.GONE);
			yu_e_iv2.setVisibility(View.GONE);
			PAY_FLAG = 1;
			break;
		case R.id.weixin_rel://选择微信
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
			// When the count runs out the page closes, so no payment can start from it afterwards.
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			long secondsTotal = millisUntilFinished / 1000;
			// For example, 1,199,000 ms gives 1199 s, which splits into hours 0, minutes 19 and
			// seconds 59. Single digits get a leading zero.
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
			// Only minutes and seconds are written, "19:59" in that example; a 20-minute count
			// stays under an hour.
			time.setText(m + ":" + s);
		}
	}

}
