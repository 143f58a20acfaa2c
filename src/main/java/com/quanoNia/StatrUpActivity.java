/*
 * Runs the startup splash screen: it shows the installed version, sends that version to the server
 * and stores the update reply in the "upload_version" preferences, and after a 2000 ms delay
 * requests the carousel images. The carousel reply alone decides where the app goes next: the
 * moshi screen when autologin is set, the guide page on first launch, or the login screen
 * otherwise. The carousel URLs go to every next screen as two string arrays. A local broadcast
 * receiver, registered during setup and removed in onDestroy, shows a dialog with the retry count
 * from a service error broadcast.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.Evvafen.King.UserLoginActivity;
import com.SyriFen.Navigation_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.GuidePageActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatrUpActivity extends Activity {
	/**
	 * Filled from the update reply; when the code is not "0", updata_url becomes "1" while the
	 * other two keep their earlier values (null on a fresh start), and all three are still written
	 * to preferences.
	 */
	private String updata_url,new_version_Num,describe;
	private String version_now;//当前版本号
	private TextView version_id;
	private String userName,passWord;
	private MyBroadcastReceiver myBroadcastReceiver = null;
	/**
	 * Filled together from the same Imgs array, so urls[i] and url_lianjie[i] belong to the same
	 * image and both arrays have the same length.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statr_up);
		//信鸽
		XGPushConfig.enableDebug(this, true);
		// The registration result is only logged; startup carries on whether or not it succeeds.
		XGPushManager.registerPush(this,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.e("TPush", "注册成功，设备token为：" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});
		chushihua();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against destruction before chushihua has created the receiver.
		if (myBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(StatrUpActivity.this).unregisterReceiver(myBroadcastReceiver);
		}
	}

	public void chushihua(){
		// Must be set before CheckUpload_version, which sends it as the "edition" parameter.
		version_now = BaseTools.getAppVersionName(StatrUpActivity.this);//获得当前版本号
		version_id = (TextView) findViewById(R.id.version_id);
		Log.e("version_id---->", version_now);
		version_id.setText("版本："+version_now);
		//上传并获取获取版本号
		CheckUpload_version();
		//闪屏时间设置
		splashhandler handler = new splashhandler();
		// The update check has already been sent, so it and the carousel request run
		// independently; the splash shows for at least 2 s plus the carousel request time.
		new Handler().postDelayed(handler, 2000);
		//注册
		IntentFilter filter = new IntentFilter("com.easefun.polyvsdk.server.SERVICE_ERROR_BROADCAST");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Uses a local broadcast, so only broadcasts sent in-process through LocalBroadcastManager
		// reach this receiver. It is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(StatrUpActivity.this).registerReceiver(myBroadcastReceiver, filter);
	}
	
	
	//检测版本信息
	public void CheckUpload_version(){
		//获得http 请求
		AsyncHttpClient client = new AsyncHttpClient();
		//请求参数
		RequestParams params = new RequestParams();
		params.put("servletName", "APP_edition");//请求的servlet
		params.put("edition", version_now);//当前版本号
		params.put("type", "1");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			public void onSuccess(int arg0, String arg1) {				
				super.onSuccess(arg0, arg1);
				try{
					Log.e("跟新---->", arg1.toString());
					JSONObject jsonobject = new JSONObject(arg1);
					String code = jsonobject.getString("code");
					Log.e("code---->", code);
					// Only code "0" carries a "data" field, which holds a JSON string and is
					// parsed a second time.
					if(code.equals("0")){
						JSONObject json = new JSONObject(jsonobject.getString("data"));
						updata_url = json.getString("Version_address");
						new_version_Num = json.getString("version_number");
						describe = json.getString("describe");
					}
					else{
						// Example: a reply of {"code":"1"} stores "1" under updata_url and leaves
						// the stored version number and description as they were.
						updata_url = "1";
						Log.e("---->", updata_url);
					}
					//做数据处理
					SharedPreferences shared = getSharedPreferences("upload_version", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();// 获取编辑器
					editor.putString("updata_url", updata_url);
					editor.putString("new_version_Num", new_version_Num);
					editor.putString("describe", describe);
					editor.commit();// 提交修改
				}
				catch(Exception e){
					Log.e("---->", e.toString());
				}
			}
			 @Override
			 public void onFailure(Throwable arg0, String arg1) {
				// A network failure leaves the stored update information unchanged and does not
				// block startup.
				super.onFailure(arg0, arg1);
			};
		});
	}

	//获取shar那里面存在的
	public String moshi(){
		SharedPreferences userInfo = getSharedPreferences("choose_moshi",
				Activity.MODE_PRIVATE);// 获取
		// Returns null when no value has been saved under "moshi".
		String moshi = userInfo.getString("moshi", null);
		return moshi;
	}

	/**
	 * Posted with a delay from chushihua; it only starts the carousel request.
	 */
	class splashhandler implements Runnable{

		@Override
		public void run() {
			Get_LunBo_Url();
		}
		
	}
	
/**************** 获取首页轮播url **************/
public void Get_LunBo_Url(){
	//获得http 请求
	AsyncHttpClient client = new AsyncHttpClient();
	//请求参数
	RequestParams params = new RequestParams();
	params.put("servletName", "Picture");//请求的servlet
	client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
		public void onSuccess(int arg0, String arg1) {				
			super.onSuccess(arg0, arg1);
			try {
				JSONObject json = new JSONObject(arg1);
				String code = json.getString("code");
				// Any other code shows the server's msg and leaves the splash open, with no retry.
				if (code.equals("0")) {
					//数据请求成功
					JSONObject json_data = new JSONObject(
							json.getString("data"));
					JSONArray Imgs_jsonarray = json_data.getJSONArray("Imgs");
					// Example: an Imgs array of 3 objects gives two arrays of length 3; an entry
					// without "url" or "url1" throws, and the catch below shows the error toast.
					urls = new String[Imgs_jsonarray.length()];
					url_lianjie = new String[Imgs_jsonarray.length()];
					for (int i = 0; i < urls.length; i++) {
						urls[i] = Imgs_jsonarray.getJSONObject(i).get("url")
								.toString();
						url_lianjie[i] = Imgs_jsonarray.getJSONObject(i).get("url1")
								.toString();
					}
					// 轮播图数据存储
					SharedPreferences userInfo = getSharedPreferences("userInfo",
							Activity.MODE_PRIVATE);// 获取
					// Read before editing; the commit below only adds lunbo_tu and does not change
					// this flag.
					boolean autologin = userInfo.getBoolean("autologin", false);
					SharedPreferences.Editor editor = userInfo.edit();// 获取编辑器
					// The whole Imgs array is stored as JSON text.
					editor.putString("lunbo_tu", Imgs_jsonarray.toString());
					// 提交修改
					editor.commit();
					// 获取账号密码
					userName = userInfo.getString("userName", null);
					passWord = userInfo.getString("passWord", null);
					// With autologin set, the guide and login screens are skipped.
					if (autologin) {
						// 如果用户勾选了自动登陆直接跳到moshi界面
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						String val = moshi();
						// No saved mode counts as exam mode. A value other than "work" or "exam"
						// leaves the intent without a target class, and startActivity then throws;
						// the catch logs this and shows a message, and the splash stays.
						if (val == null) {
							intent.setClass(StatrUpActivity.this,
									Navigation_Activity.class);// 考试模式
						} else if (val.equals("work")) {
							intent.setClass(StatrUpActivity.this,
									Work_Moshi_Activity.class);
						}	else if (val.equals("exam")) {
							intent.setClass(StatrUpActivity.this,
									Navigation_Activity.class);// 考试模式
						}
						bundle.putStringArray("shouyelubbo", urls);
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes the splash, so Back from the next screen does not
						// return to it.
						StatrUpActivity.this.finish();
					} else {
						Intent intent = new Intent();
						SharedPreferences shared = getSharedPreferences(
								"first0rNot", Activity.MODE_PRIVATE);
						String first = shared.getString("zhuangtai", null);
						// A missing "zhuangtai" value in first0rNot counts as first launch; the
						// value is not written in this code.
						if (first == null) {
							// 第一次打开进入引导页
							BaseTools.setjibieshareprefence(StatrUpActivity.this, "心理咨询师2级");
							intent.setClass(StatrUpActivity.this,
									GuidePageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							//App正常打开
							intent.setClass(StatrUpActivity.this,
									UserLoginActivity.class);
							Bundle bundle = new Bundle();
							// The login screen gets empty credentials, not the userName and
							// passWord just read.
							bundle.putString("userName", "");
							bundle.putString("passWord", "");
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						StatrUpActivity.this.finish();
					}
				} else {
					String msg = json.getString("msg");
					Toast.makeText(StatrUpActivity.this, msg, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Log.e("---->", e.toString());
				Toast.makeText(StatrUpActivity.this, "数据异常", Toast.LENGTH_SHORT)
						.show();
				
			}
		}

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
			// On network failure only a toast appears; the splash stays and the request is not
			// retried.
			Toast.makeText(StatrUpActivity.this, "网络异常", Toast.LENGTH_SHORT)
					.show();
		}
	});
}


// 回调我们注册的广播接收器
private class MyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to 0 when the broadcast has no "count" extra, so the dialog then reports 0
		// retries.
		int count = intent.getIntExtra("count", 0);

		AlertDialog.Builder builder = new AlertDialog.Builder(StatrUpActivity.this);
		builder.setTitle("提示");
		builder.setMessage(String.format("%d次重试都没有成功开启server,请截图联系客服", count));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Cannot be cancelled with Back or an outside tap; only the button closes it.
		builder.setCancelable(false);

		builder.show();

	}

}

}
