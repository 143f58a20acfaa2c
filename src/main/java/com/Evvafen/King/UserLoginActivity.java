/*
 * Runs the app's login screen, which supports both password login and third-party login through
 * QQ, WeChat or Sina Weibo. A password login posts the typed name and password to
 * BaseTools.client_url. When the reply code is "0", the user data is written to the "userInfo"
 * preferences and the work or navigation screen opens, chosen by the "moshi" preference. A
 * third-party login authorizes with the ShareSDK platform first; onComplete sets Oauth_type and
 * calls ShareLogin, which either opens the main screen or the phone-binding screen, depending on
 * "Binding". The checkboxes cbx1 and cbx2 decide whether the password and the auto-login flag are
 * saved, so cxbinit must run before any login reply arrives. The urls and url_lianjie arrays come
 * from the launching intent and are passed on to every screen this one opens.
 */
package com.Evvafen.King;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.SyriFen.Navigation_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.torveLia.BaseTools;
import com.torveLia.Binding_Phone_Activity;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks for the forgot-password link, the login button, the register link and the three
 * third-party login panels through one onClick switch.
 */
public class UserLoginActivity extends Activity implements OnClickListener{
	private EditText UserName_edt,UserPwd_edt;
	private Button Login_bt;
	private TextView Regist_tv,forget_mima;
	/**
	 * Extra from the previous screen; "1" leaves the password box empty, and any other non-null
	 * value shows the passed password.
	 */
	private String type;//判断是否是下来选择的用户
	private String userName,passWord;
	/**
	 * Filled from the intent extras "shouyelubbo" and "shouyelubbo_lianjie" and put back,
	 * unchanged, into every outgoing intent under the same keys.
	 */
	private String [] urls = null;
	private String [] url_lianjie = null;
	/**
	 * cbx1 controls whether the password is remembered and cbx2 controls auto login; the listeners
	 * link them so that ticking cbx2 also ticks cbx1, and unticking cbx1 also unticks cbx2.
	 */
	private CheckBox cbx1,cbx2;
	//微信登录，QQ登录等
	private LinearLayout Login_By_Weixin,Login_By_Weibo,Login_By_QQ;
	//8：QQ，9：微信，10：新浪微博
	private String Oauth_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity in the shared list so the back key handler in onKeyDown can
		// finish it along with the others.
		BaseTools.activityList.add(UserLoginActivity.this);
		super.onCreate(savedInstanceState);
		// MobSDK is initialized here, before onClick asks ShareSDK for any platform.
		MobSDK.init(UserLoginActivity.this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		setContentView(R.layout.activity_user_login);
		SetSharedPreferences_ForYD(); // 设置第一次进入不进行引导页
		// Must run before GetSharedPreferences_ForUserIF, because that method writes into the edit
		// texts found here.
		Defined_variables();
		GetSharedPreferences_ForUserIF(); // 接受上个界面传来的用户名和密码,并从本地取出上次用户名-密码并填充到对应栏位中
		// Runs last so the checkboxes restored from preferences are set before any login reply
		// reads them in SetSharedPreferences_ForUserIF.
		cxbinit();
	}
	/**
	 * 变量声明
	 */
	public void Defined_variables() {
		forget_mima = (TextView) findViewById(R.id.forget_mima);
		forget_mima.setOnClickListener(this);
		UserName_edt = (EditText) findViewById(R.id.UserName_edt);
		UserPwd_edt = (EditText) findViewById(R.id.UserPwd_edt);
		Login_bt = (Button) findViewById(R.id.Login_bt);
		Login_bt.setOnClickListener(this);
		Regist_tv = (TextView) findViewById(R.id.Regist_tv);
		// Recolours part of the register link text; see fixText for the character range.
		fixText(Regist_tv);
		Regist_tv.setOnClickListener(this);
		Login_By_Weixin = (LinearLayout) findViewById(R.id.Login_By_Weixin);
		Login_By_Weixin.setOnClickListener(this);
		Login_By_Weibo = (LinearLayout) findViewById(R.id.Login_By_Weibo);
		Login_By_Weibo.setOnClickListener(this);
		Login_By_QQ = (LinearLayout) findViewById(R.id.Login_By_QQ);
		Login_By_QQ.setOnClickListener(this);
	}
	
	public void cxbinit() {
		cbx1 = (CheckBox) findViewById(R.id.cbx1);
		SharedPreferences sp2 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// One editor is captured by the cbx1 listener and reused for every commit it makes.
		final Editor editor2 = sp2.edit();
		cbx1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When ticked, the stored password is written back unchanged and only the remember
				// flag turns true. When unticked, the stored password is cleared and cbx2 is
				// unticked too, so auto login cannot stay on without remember.
				if (cbx1.isChecked()) {
					cbx1.setChecked(true);
					String value = sp2.getString("passWord", null);
					editor2.putString("passWord", value);
					editor2.putBoolean("remember", true);
					editor2.commit();
				} else {
					cbx2.setChecked(false);
					cbx1.setChecked(false);
					editor2.putString("passWord", "");
					editor2.putBoolean("remember", false);
					editor2.commit();
				}
			}
		});
		cbx2 = (CheckBox) findViewById(R.id.cbx2);
		cbx2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cbx2.isChecked()) {
					// Ticking auto login forces remember on; this fires cbx1's listener, which
					// sets "remember" to true.
					cbx1.setChecked(true);
					cbx2.setChecked(true);
				} else {
					cbx2.setChecked(false);
				}
			}
		});
		// Restores the saved states; calling setChecked fires the listeners above, so restoring
		// remember also rewrites the same values to preferences.
		boolean choseRemember = sp2.getBoolean("remember", false);
		boolean choseAutoLogin = sp2.getBoolean("autologin", false);
		if (choseRemember) {
			cbx1.setChecked(true);
		}
		if (choseAutoLogin) {
			cbx2.setChecked(true);
		}
	}
	
	/**
	 * 判断进入哪一个界面
	 * @return 
	 */
	public String moshi() {
		SharedPreferences shared = getSharedPreferences("choose_moshi", Context.MODE_PRIVATE);
		// Returns null when no mode has been saved; callers treat "work" as the work-mode screen.
		return shared.getString("moshi", null);
	}
	/**
	 * 登陆接口数据
	 */
	public void Login(){
		// The loading dialog is dismissed in both onSuccess and onFailure.
		BaseTools.showLoad(UserLoginActivity.this, "正在登陆...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "login");
		params.put("username", UserName_edt.getText().toString().trim());
		params.put("pwd", UserPwd_edt.getText().toString().trim());
		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
 				try {
 					Log.e("------>", content.toString());
					BaseTools.disMisLoad();
					// The reply is expected to hold "code", "msg" on failure, and "data" as a
					// string that itself parses as a JSON object.
					JSONObject js = new JSONObject(content);
					String code = js.getString("code");
					// Any code other than "0" shows the server's msg and keeps this screen open.
					if (code.equals("0")) {
						JSONObject js1 = new JSONObject(js.getString("data"));
						String userid = js1.getString("user_id");
						String picture = js1.getString("portrait");
						String role = js1.getString("role");
						String rank = js1.getString("The_title");
						String schoolid = js1.getString("schoolid");
						Log.e("LoginActivity------>", "schoolid="+schoolid);
						// The trimmed user name is stored both as userName and as nicheng; the
						// password is kept only if cbx1 is ticked.
						SetSharedPreferences_ForUserIF(UserName_edt.getText().toString().trim(), UserPwd_edt.getText().toString().trim(),
						userid,picture,role,UserName_edt.getText().toString().trim(),schoolid);
						BaseTools.setjibieshareprefence(UserLoginActivity.this,rank);
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						String model = moshi();
						// Any mode other than "work", including null, opens Navigation_Activity.
						intent.setClass(UserLoginActivity.this, "work".equals(model) ? Work_Moshi_Activity.class : Navigation_Activity.class);
						bundle.putStringArray("shouyelubbo", urls);
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing here removes the login screen from the back stack after a
						// successful login.
						finish();
					} else {
						String msg = js.getString("msg");
						Toast.makeText(UserLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					// Parse errors are only logged; the dialog has already been dismissed at the
					// start of onSuccess.
					Log.e("---->", e.toString());
				}
			}
			
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				Toast.makeText(UserLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 三方平台公用的登录接口
	 * @param plat
	 */
	public void ShareLogin(final Platform plat){
		// Unlike Login, this request shows no loading dialog.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "QQ_logions");
		params.put("QQ_userid", plat.getDb().getUserId());
		params.put("Stu_img_temp", plat.getDb().getUserIcon());
		// Set by the platform's onComplete just before this call: "8" for QQ, "9" for WeChat, "10"
		// for Sina Weibo.
		params.put("Oauth_type", Oauth_type);
		Log.e("Oauth_type------------>", Oauth_type);
		client.post(BaseTools.client_urlQQ, params,new AsyncHttpResponseHandler(){
			public void onSuccess(int statusCode, String content) {
				Log.e("ThirdParty------>", "LoginSuccess:-->"+content);
				super.onSuccess(statusCode, content);
				try {
					JSONObject js = new JSONObject(content);
					String code = js.getString("code");
					if (code.equals("0")) {
						JSONObject js1 = new JSONObject(js.getString("data"));
						String userid = js1.getString("user_id");
						String rcl_touxiamg = js1.getString("portrait");
						String role = js1.getString("username");
						String schoolid = js1.getString("schoolid");
						Log.e("LoginActivity------>", "schoolid="+schoolid);
						Log.e("UserName----->", plat.getDb().getUserName());
						// Saves the server's "username" as userName, an empty password, the fixed
						// role "学员", and the platform nickname as nicheng. Because the password is
						// empty, a ticked cbx1 stores "" as the remembered password.
						SetSharedPreferences_ForUserIF(role, "", userid, rcl_touxiamg, "学员", plat.getDb().getUserName(), schoolid);
						String fobidden = js1.getString("Binding");
						// "0" means the account is already bound and goes straight to the main
						// screen; any other value sends the platform user id, nickname and
						// Oauth_type to Binding_Phone_Activity.
						if (fobidden.equals("0")) {
							// 访问工作中情模式界面
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							String model = moshi();
							// A null mode or "exam" opens Navigation_Activity, and "work" opens
							// Work_Moshi_Activity.
							if (model == null) {
								intent.setClass(UserLoginActivity.this, Navigation_Activity.class);
							} else {
								if (model.equals("work")) {
									intent.setClass(UserLoginActivity.this, Work_Moshi_Activity.class);
								} else if(model.equals("exam")) {
									intent.setClass(UserLoginActivity.this, Navigation_Activity.class);
								}
							}
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(UserLoginActivity.this, Binding_Phone_Activity.class);
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							bundle.putString("Oauth_type", Oauth_type);//第三方登录
							bundle.putString("QQ_userid", plat.getDb().getUserId());
							bundle.putString("nicheng", plat.getDb().getUserName());
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					} else {
						Toast.makeText(UserLoginActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					Log.e("ThirdParty------>", "LoginFailure:-->"+e.toString());
				}
			}
			
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(UserLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	
	/**
	 * 给SharedPreferences赋值,使第一次登录时开启页面
	 */
	public void SetSharedPreferences_ForYD() {
		SharedPreferences preferences = getSharedPreferences("first0rNot", MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Writes "zhuangtai" = "yes" under "first0rNot" each time this screen is created.
		editor.putString("zhuangtai", "yes");
		editor.commit();
	}
	/**
	 * 接受上个界面传来的用户名和密码,并从本地取出上次用户名-密码并填充到对应栏位中
	 */
	public void GetSharedPreferences_ForUserIF(){
		//接受上个界面传来的参数
		Bundle bundle=getIntent().getExtras();
		// The passed name and password win only when both are non-empty. For example, userName
		// "a", passWord "b" and type "1" fill the name box with "a" and leave the password box
		// empty; with type null, only the name box is filled.
		userName = bundle.getString("userName");
		passWord = bundle.getString("passWord");
		type = bundle.getString("type");
		urls = bundle.getStringArray("shouyelubbo");
		url_lianjie = bundle.getStringArray("shouyelubbo_lianjie");
		
		// Fallback values saved by SetSharedPreferences_ForUserIF after an earlier login.
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userNamer = preferences.getString("userName", null);
		String passWordr = preferences.getString("passWord", null);
		
		if (userName.length()!=0&&passWord.length()!=0) {
			UserName_edt.setText(userName);
			if (type!=null) {
				if (type.equals("1")) {
					UserPwd_edt.setText("");
				}else{
					UserPwd_edt.setText(passWord);
				}
			}
		}else{
			// When the passed values are empty, the stored name and password are used; either may
			// be null if no login has been saved yet.
			UserName_edt.setText(userNamer);
			UserPwd_edt.setText(passWordr);
		}
	}
	/**
	 * 获取所需信息，并给SharedPreferences赋值
	 * @param username
	 * @param password
	 * @param userid
	 * @param rcl_touxiamg
	 * @param role
	 */
	public void SetSharedPreferences_ForUserIF(String username,String password,String userid,
			String rcl_touxiamg,String role,String nicheng,String schoolid){
		// Writes the "userInfo" keys read by cxbinit and GetSharedPreferences_ForUserIF and used
		// after login.
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Log.e("userId", userid);
		Editor editor = preferences.edit();
		editor.putString("UserId", userid);
		editor.putString("rcl_touxiamg", rcl_touxiamg);
		editor.putString("role", role);
		editor.putString("userName", username);
		editor.putString("nicheng", nicheng);
		editor.putString("schoolid", schoolid);
		Log.e("LoginActivity------>", "schoolid="+schoolid);
		
		// Reads the checkbox states at reply time, so unticking before the reply arrives stops the
		// password from being saved.
		if (cbx1.isChecked()) {
			editor.putString("passWord", password);
			editor.putBoolean("remember", true);
		} else {
			editor.putString("passWord", "");
			editor.putBoolean("remember", false);
		}
		if (cbx2.isChecked()) {
			editor.putBoolean("autologin", true);
		}else{
			editor.putBoolean("autologin", false);
		}
		
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_mima: //访问找回密码界面
			Intent intent = new Intent();
			intent.setClass(UserLoginActivity.this, Find_mimaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArray("shouyelubbo", urls);
			bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.Login_bt://点击登陆按钮，对输入的登陆数据进行有效性筛选
			// check_login_state returns "AB" only when both trimmed fields are non-empty;
			// otherwise it has already shown a toast.
			if (check_login_state("").equals("AB")) {
				Login();
			}
			break;
		case R.id.Regist_tv: //访问注册界面
			Intent regist_intent_dis = new Intent();
			regist_intent_dis.setClass(UserLoginActivity.this, UserRegisterActivity.class);
			Bundle regist_bundle = new Bundle();
			regist_bundle.putStringArray("shouyelubbo", urls);
			regist_bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			regist_intent_dis.putExtras(regist_bundle);
			startActivity(regist_intent_dis);
			break;
		case R.id.Login_By_Weixin://微信进入登录
			// authorize starts an asynchronous flow. On success, onComplete sets Oauth_type and
			// calls ShareLogin; on error, removeAccount clears the stored authorization so the
			// next tap authorizes again.
			final Platform weixin = ShareSDK.getPlatform(Wechat.NAME); // 微信
			weixin.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					throwable.printStackTrace();
					Log.e("ThirdParty------>", "WeChatLogin:error");
					//出错时将本次授权清除
					weixin.removeAccount(true);
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					platform.getDb().exportData();//获取所有数据
					Log.e("onComplete---->", platform.getDb().getUserId());
					Log.e("onComplete---->", platform.getDb().getUserIcon());
					Log.e("onComplete---->", platform.getDb().getUserName());
					Oauth_type = "9";//（9：微信）
					ShareLogin(platform);
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			weixin.authorize(); //授权
			break;
		case R.id.Login_By_Weibo://微博进入登录
			// Same flow as WeChat, but Oauth_type is "10".
			final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME); // 新浪微博
			weibo.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					throwable.printStackTrace();
					weibo.removeAccount(true);
					Log.e("--->", "1");
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					platform.getDb().exportData();
					Log.e("--->", "2");
					Oauth_type = "10";//（10：新浪微博）
					ShareLogin(platform);
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					Log.e("--->", "3");
				}
			});
			weibo.authorize(); //授权	
			break;
		case R.id.Login_By_QQ://QQ进入登录
			// Same flow as WeChat, but Oauth_type is "8".
			final Platform qq = ShareSDK.getPlatform(QQ.NAME); // QQ
			qq.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					throwable.printStackTrace();
					qq.removeAccount(true);
				}
				
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					platform.getDb().exportData();
					Log.e("onComplete---->", platform.getDb().getUserId());
					Log.e("onComplete---->", platform.getDb().getUserIcon());
					Log.e("onComplete---->", platform.getDb().getUserName());
					Oauth_type = "8";//（8：QQ）
					ShareLogin(platform);
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			qq.authorize(); //授权
			break;
		}
	}
	
	/**
	 * Colours the characters at indexes 8 and 9 (the 9th and 10th); the text needs at least 10
	 * characters, or setSpan throws IndexOutOfBoundsException.
	 */
	public static void fixText(TextView text){ 
		SpannableStringBuilder  ssb = new SpannableStringBuilder();  
		ssb.append(text.getText());  
		//第9、10个字符变为蓝色  
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(33,105,213)), 8,10,Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		text.setText(ssb);  
	}  
	
	/**
	 * 检查输入的用户名和密码是否为空，都不为空时返回btnSrc+"AB"
	 * @param btnSrc
	 * @return
	 */
	public String check_login_state(String btnSrc) {
		// Lengths are measured after trimming, so a field holding only spaces counts as empty.
		int userNameNum = UserName_edt.getText().toString().trim().length();
		int passWordNum = UserPwd_edt.getText().toString().trim().length();
		
		// Builds the result step by step. An empty name returns btnSrc; a name without a password
		// returns btnSrc+"A"; both filled returns btnSrc+"AB". For example, with btnSrc "" the
		// results are "", "A" and "AB".
		if (userNameNum==0) {
			Toast.makeText(UserLoginActivity.this, "请输入用户名!", Toast.LENGTH_SHORT).show();
			return btnSrc;
		}
		String login_state = btnSrc + "A";
		
		if (passWordNum==0) {
			Toast.makeText(UserLoginActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return login_state;
		}
		return login_state + "B";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every registered activity and then ends the process, so it never returns
		// to a previous screen.
		if(KeyEvent.KEYCODE_BACK==keyCode){// 返回键：关闭所有界面并退出程序
			for (int i=0; i<BaseTools.activityList.size();i++) {
				if(BaseTools.activityList.get(i)!=null)
					BaseTools.activityList.get(i).finish();
			}
			System.exit(0);
			return true;
			}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Gathers the register link, both input boxes and the three third-party labels, and hands them
	 * to BaseTools.Setfonts_tv to apply a font.
	 */
	public void SetFonts(){
		TextView wx_logins = (TextView) findViewById(R.id.wx_logins);
		TextView wb_logins = (TextView) findViewById(R.id.wb_logins);
		TextView qq_logins = (TextView) findViewById(R.id.qq_logins);
		List<View> fonts_list = new ArrayList<View>();
		fonts_list.add(Regist_tv);
		fonts_list.add(UserName_edt);
		fonts_list.add(UserPwd_edt);
		fonts_list.add(wx_logins);
		fonts_list.add(wb_logins);
		fonts_list.add(qq_logins);
		BaseTools.Setfonts_tv(this, fonts_list);
	}
}
