/*
 * Lets a user bind a phone number: it asks the server for a verification code, checks the typed
 * code and number against what that request returned, then posts a binding request and opens
 * Navigation_Activity. onCreate calls Defined_variables, which reads the intent extras and wires
 * the listeners. The radio group keeps dengjiContent, the exam category that both binding calls
 * send and save. find_yzm fills Verification and verifiedPhone, which onClick requires before it
 * calls QQBinding (Oauth_type "8") or Binding. Both successful paths forward the urls arrays to
 * Navigation_Activity and close this screen.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriFen.Navigation_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quanoNia.R;

import org.json.JSONObject;

public class Binding_Phone_Activity extends Activity implements View.OnClickListener{
	private EditText find_edt_name;
	private EditText find_edt_yzm;
	private TextView tv_yanzhengma;
	private Button find_bt;
	private ImageButton regidter_back;
	private MyCount timber;
	/**
	 * Received from the launching screen and kept only to pass on unchanged to Navigation_Activity
	 * after a successful binding.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;
	  /**
	   * Replaced by the server's code when a code request succeeds; onClick compares it with the
	   * trimmed, lowercased text the user typed.
	   */
	  private String  Verification="21deacfsvdsvdgsbvdsrvgfpa4fi90q9444d54ad!@q3sd;lsd,";
	  /**
	   * Null until a code request succeeds. Since String.equals(null) is false, the submit check
	   * cannot pass before then, whatever Verification holds.
	   */
	  private String  verifiedPhone = null;
	  /**
	   * Chooses the binding call: "8" goes to QQBinding and any other value goes to Binding.
	   */
	  String  Oauth_type;
	    String   QQ_userid;
    String  nicheng;
    RadioGroup   rbtgr;
    RadioButton  RadioButton0,RadioButton1,RadioButton2,RadioButton3;
    /**
     * Sent as The_title and saved with setjibieshareprefence. The default equals the listener's
     * else branch, so it matches having RadioButton3 checked.
     */
    String  dengjiContent = "高中教师资格考试";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_binding__phone);
		 Defined_variables();
	}
	 /**
	  * Reads the extras the launching screen passed, looks up the views and registers this
	  * activity as the click handler for the code link, the submit button and the back button.
	  */
	 public void Defined_variables(){
		  Bundle extras = this.getIntent().getExtras();
		  urls = extras.getStringArray("shouyelubbo");
		  url_lianjie = extras.getStringArray("shouyelubbo_lianjie");
		  Oauth_type = extras.getString("Oauth_type");
		  QQ_userid = extras.getString("QQ_userid");
		  nicheng = extras.getString("nicheng");
		 
		  find_edt_name=(EditText)findViewById(R.id.find_edt_name);
		  find_edt_yzm=(EditText)findViewById(R.id.find_edt_yzm);	
		  tv_yanzhengma=(TextView)findViewById(R.id.tv_yanzhengma);
		  tv_yanzhengma.setOnClickListener(this);
		  find_bt=(Button)findViewById(R.id.find_bt);
		  find_bt.setOnClickListener(this);
		  regidter_back=(ImageButton)findViewById(R.id.regidter_back);
		  regidter_back.setOnClickListener(this); 
		  
		  
		  rbtgr = (RadioGroup)findViewById(R.id.rbtgr);
		  RadioButton0 = (RadioButton)findViewById(R.id.RadioButton0);
		  RadioButton1 = (RadioButton)findViewById(R.id.RadioButton1);
		  RadioButton2 = (RadioButton)findViewById(R.id.RadioButton2);
		  RadioButton3 = (RadioButton)findViewById(R.id.RadioButton3);
		  rbtgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		   // Maps the checked id to a category label; any id other than RadioButton0 to
		   // RadioButton2 falls to the last label.
		   public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		    if (RadioButton0.getId() == checkedId) {
		    	dengjiContent = "幼儿园教师资格考试";
		    }else if (RadioButton1.getId() == checkedId) {
		    	dengjiContent = "小学教师资格考试";
			    }else if (RadioButton2.getId() == checkedId) {
			    	dengjiContent = "初中教师资格考试";
				    }else {
				    	dengjiContent = "高中教师资格考试";
					   }
		   }
		  });
		  
	 }
	 /**
	   * 获取验证码
	   * 
	   */
	  public void find_yzm()
	   {
        // 60000 ms in total with 1000 ms ticks: onTick shows the remaining seconds, and onFinish
        // restores the link. The link is made unclickable at once, so no second request can be
        // sent until the timer ends.
        timber = new MyCount(60000, 1000);
		  timber.start();
		  tv_yanzhengma.setText("60秒后重新获取");
		  tv_yanzhengma.setTextColor(getResources().getColor(R.color.huise));
		  tv_yanzhengma.setClickable(false);
          AsyncHttpClient client = new AsyncHttpClient();
	        RequestParams params = new RequestParams();
	   	    params.put("servletName", "QQRetrieve");
	   	    // Captured as final so the callback records the number that was actually sent, not
	   	    // what the field holds when the response arrives.
	   	    final String phone = find_edt_name.getText().toString().trim();
	   	    params.put("phone",phone);
	        client.post(BaseTools.client_urlQQ,params,new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, String content) {
					super.onSuccess(arg0, content);
					try {
						JSONObject jObject=new JSONObject(content);
						// Code "0" updates the code and the phone together. Any other code shows
						// the server's msg. A parse error is caught and ignored, leaving the
						// earlier values in place.
						if(jObject.getString("code").equals("0")){
							Verification = jObject.getString("Verification");
							verifiedPhone = phone;
						}else{
							String msg = jObject.getString("msg");
							Toast.makeText(Binding_Phone_Activity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					// The countdown keeps running after a network failure, so the user must wait
					// for it to end before retrying.
					Toast.makeText(Binding_Phone_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
				}
			});
	   }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_bt:
			if(find_edt_name.getText().toString().trim().length()==0){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if(find_edt_yzm.getText().toString().trim().length()==0){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if(find_edt_name.getText().toString().trim().equals(verifiedPhone) && Verification.equals(find_edt_yzm.getText().toString().trim().toLowerCase())){
				if(Oauth_type.equals("8")){//如果是QQ的
					QQBinding();
				}else{//如果是其他的
					Binding();
				}
			}else{
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.regidter_back:
		   finish();
			break;
		case R.id.tv_yanzhengma:
			if(find_edt_name.getText().toString().trim().length()==0){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				// Clears the hint before the request; the countdown starts inside find_yzm.
				find_edt_yzm.setHint("");
				 find_yzm();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the QQBinding request with the stored user id, the phone, QQ_userid and the chosen
	 * category. On code "0" it reads the nested data object and stores the user info, saves the
	 * category, opens Navigation_Activity and finishes. The loading dialog is dismissed on every
	 * path: success, server error, exception and network failure.
	 */
	public void QQBinding(){
		 BaseTools.showLoad(this, "正在绑定...");
		 Log.e("----->", "qq绑定");
		 AsyncHttpClient client = new AsyncHttpClient();
	        RequestParams params = new RequestParams();
	   	    params.put("servletName", "QQBinding");
	   	    params.put("userid",  BaseTools.Getuserid(Binding_Phone_Activity.this));
	   	    params.put("phone",find_edt_name.getText().toString().trim());
	   	    params.put("QQ_USERID",QQ_userid);
	   	    params.put("The_title",dengjiContent);
	   	    
	   	    Log.e("userid--->", BaseTools.Getuserid(Binding_Phone_Activity.this));
	   	    Log.e("phone--->", find_edt_name.getText().toString().trim());
	   	    Log.e("QQ_USERID--->", QQ_userid);
	   	    Log.e("The_title--->", dengjiContent);
	        
	        client.post(BaseTools.client_urlQQ,params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String content) {
					super.onSuccess(arg0, content);
					try {
						Log.e("----->", content.toString());
						BaseTools.disMisLoad();
						JSONObject jObject=new JSONObject(content);
						if(jObject.getString("code").equals("0")){
							// The data value is read as text and parsed a second time to reach
							// user_id, portrait and username.
							JSONObject jObject2 = new JSONObject(jObject.getString("data"));
							String userid = jObject2.getString("user_id");
							 String portrait = jObject2.getString("portrait");
							 String  username = jObject2.getString("username");
							 // An empty password is passed; SetSharedPreferences_ForUserIF does
							 // not write that argument.
							 SetSharedPreferences_ForUserIF(username,"", userid,portrait,"学员",nicheng);
							Toast.makeText(Binding_Phone_Activity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							//保存当前选择的考试类别
							BaseTools.setjibieshareprefence(Binding_Phone_Activity.this, dengjiContent);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(Binding_Phone_Activity.this, Navigation_Activity.class);	
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}else{
							BaseTools.disMisLoad();
							Toast.makeText(Binding_Phone_Activity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						BaseTools.disMisLoad();
						Log.e("----->", e.toString());
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					BaseTools.disMisLoad();
					Log.e("----->", "错了");
				}
			});
	}
	
	/**
	 * Same flow as QQBinding without QQ_USERID and without storing user info. On success the
	 * loading dialog is closed only after the response has parsed.
	 */
	public void Binding(){
		 BaseTools.showLoad(this, "正在绑定...");
		 Log.e("----->", "其他绑定");
		 AsyncHttpClient client = new AsyncHttpClient();
	        RequestParams params = new RequestParams();
	   	    params.put("servletName", "Binding");
	   	    params.put("userid",  BaseTools.Getuserid(Binding_Phone_Activity.this));
	   	    params.put("phone",find_edt_name.getText().toString().trim());
	   	    params.put("The_title",dengjiContent);
	        client.post(BaseTools.client_urlQQ,params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String content) {
					super.onSuccess(arg0, content);
					try {
						Log.e("----->", content.toString());
						JSONObject jObject=new JSONObject(content);
						if(jObject.getString("code").equals("0")){
							BaseTools.disMisLoad();
							Toast.makeText(Binding_Phone_Activity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							//保存当前选择的考试类别
							BaseTools.setjibieshareprefence(Binding_Phone_Activity.this, dengjiContent);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.setClass(Binding_Phone_Activity.this, Navigation_Activity.class);	
							bundle.putStringArray("shouyelubbo", urls);
							bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}else{
							BaseTools.disMisLoad();
							Toast.makeText(Binding_Phone_Activity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						BaseTools.disMisLoad();
						Log.e("----->", e.toString());
					}
					
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					BaseTools.disMisLoad();
					Log.e("----->", "错了");
				}
			});
		
	}
	/**
	 * Writes the user id, avatar, role, user name and nickname to the private "userInfo"
	 * preferences. commit writes synchronously, so the values are stored before the next screen
	 * starts.
	 */
	public void SetSharedPreferences_ForUserIF(String Username,String password, String user_id, String rcl_touxiamg, String role,String nicheng) {
		 SharedPreferences sp = getSharedPreferences("userInfo",
					Activity.MODE_PRIVATE);
		 
		    Log.e("userId", user_id);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("UserId", user_id);
			editor.putString("rcl_touxiamg", rcl_touxiamg);
			editor.putString("role", role);
		   editor.putString("userName", Username);
			editor.putString("nicheng", nicheng);
			editor.commit();
	}
	/**
	 * Inner class, so it can update tv_yanzhengma on each tick and at the end.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		 }

		 @Override
		 public void onFinish() {
			 tv_yanzhengma.setTextColor(getResources().getColor(R.color.title_bg));
			 tv_yanzhengma.setClickable(true);
			 tv_yanzhengma.setText("获取验证码");
			 timber.cancel();
		 }

		 @Override
		 public void onTick(long millisUntilFinished) {
			 // Integer division truncates: 59999 ms and 59000 ms both show 59.
			 String mselapsedTimeString = millisUntilFinished / 1000 + "";
			 tv_yanzhengma.setText(mselapsedTimeString + "秒后重新获取");
		 }
}
}
