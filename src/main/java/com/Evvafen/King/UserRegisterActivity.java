/*
 * Runs a two-step phone registration screen. In the first step the user enters a phone number, a
 * verification code and a password. Asking for a code starts a 60-second countdown and stores the
 * code the server returns in checknum, and Next only passes once the typed code matches it. The
 * second step swaps in a list for choosing a level, and confirming posts the registration. A
 * dialog button then saves the account locally and opens the navigation screen, passing on the
 * carousel arrays this screen received. The counters bt_state_check and register_back_state_check,
 * shared by onClick and onKeyDown, decide which step the button and back actions work on.
 */
package com.Evvafen.King;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriFen.Navigation_Activity;
import com.valdevo.fAlertDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends Activity implements OnClickListener {

	/**
	 * Lower-cased code from the last successful code request; it stays null until the server
	 * answers with code "0", so Next cannot pass before that.
	 */
	private String checknum;
	private EditText Register_edt_name;
	private EditText Register_edt_pwd;
	private EditText Register_edt_pwdSure;
	private LinearLayout register_first_lly;
	private Button register_bt;
	private Myadapter adapter;
	private ImageButton regidter_back;
	/**
	 * 1 means the button validates step one; any other value makes it submit the registration.
	 */
	private int bt_state_check = 1; //按钮状态时间 第一次 点击是1 第二次是2
	/**
	 * 1 means back leaves the screen and 2 means back returns from the list to step one.
	 * Register_Info raises it to 3 after a successful registration.
	 */
	private int register_back_state_check = 1;//左上角返回键状态 第一次点击是1
	private TextView register_title;
	private ListView third_lv;
	private ImageButton register_del;
	private TextView tv_yanzhengma;
	private MyCount timber;
	/**
	 * Index of the checked list row; it starts at 2 to match the default dengjiContent chosen in
	 * SetData.
	 */
	private int thirld_lv_state = 2;
	private ImageButton register_see_sure;
	private boolean eyes_state_check_sure = false;//查看以及输入的密码，默认状态是没看；

	private List<String> list = new ArrayList<String>();
	private String[] HumanManagement = {"人力资源管理师1级","人力资源管理师2级","人力资源管理师3级","人力资源管理师4级"};
	private String[] Psychological = {"幼儿园教师资格考试","小学教师资格考试","初中教师资格考试","高中教师资格考试"};
	private String[] Teacher = {"教师资格证-幼儿园","教师资格证-小学","教师资格证-初中","教师资格证-高中","教师资格证-大学"};
	private String dengjiContent = null;//等级学段内容
	/**
	 * Carousel texts and links taken from the launching intent, only so they can be forwarded
	 * unchanged to Navigation_Activity.
	 */
	private String[] urls = null;// 轮播广告的文字
	private String[] url_lianjie = null;// 轮播广告的链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		Defined_variables();

	}

	public void Defined_variables() {
		Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so this screen expects to be
		// started with both arrays.
		urls = extras.getStringArray("shouyelubbo");// 轮播广告图片的文字
		url_lianjie = extras.getStringArray("shouyelubbo_lianjie");

		Register_edt_name = (EditText) findViewById(R.id.Register_edt_name);
		Register_edt_pwd = (EditText) findViewById(R.id.Register_edt_pwd);
		Register_edt_pwdSure = (EditText) findViewById(R.id.Register_edt_pwdSure);
		register_del = (ImageButton) findViewById(R.id.register_del);
		register_del.setOnClickListener(this);
		regidter_back = (ImageButton) findViewById(R.id.regidter_back);
		regidter_back.setOnClickListener(this);

		register_see_sure = (ImageButton) findViewById(R.id.register_see_sure);
		register_see_sure.setOnClickListener(this);
		tv_yanzhengma = (TextView) findViewById(R.id.tv_yanzhengma);
		tv_yanzhengma.setOnClickListener(this);
		register_bt = (Button) findViewById(R.id.register_bt);
		register_bt.setOnClickListener(this);

		register_first_lly = (LinearLayout) findViewById(R.id.register_first_lly);
		third_lv = (ListView) findViewById(R.id.third_lv);
		register_title = (TextView) findViewById(R.id.register_title);
		// Focus() must run after the fields are bound, because it dereferences them.
		Focus();

		SetData();

		
	}

	public void SetData() {
		// The level list comes only from the four entries of Psychological.
		for(int i = 0; i<Psychological.length; i++){
			list.add(Psychological[i]);
		}
		
		
		// Preselects the third entry, the same index as the initial thirld_lv_state, so the
		// checkmark and the value sent agree before any tap.
		dengjiContent = list.get(2);
		adapter = new Myadapter(list);
		third_lv.setAdapter(adapter);
		third_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the checked index and the submitted text in sync. The refresh redraws
				// every row, so only the new position shows its check icon.
				thirld_lv_state = position;
				dengjiContent = list.get(position);
				adapter.notifyDataSetChanged();
			}
		});

	}

	public void Focus() {
		// Both password fields start masked.
		Register_edt_pwd.setTypeface(Typeface.DEFAULT); 
		Register_edt_pwd.setTransformationMethod(new PasswordTransformationMethod());
		
		Register_edt_pwdSure.setTypeface(Typeface.DEFAULT); 
		Register_edt_pwdSure.setTransformationMethod(new PasswordTransformationMethod());
		
		// The clear button is shown or hidden only when focus changes, not while typing, so it can
		// appear only if the field already had text on focus.
		Register_edt_name.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					if (!TextUtils.isEmpty(Register_edt_name.getText()
							.toString().trim()))
						register_del.setVisibility(View.VISIBLE);
				} else {
					// 此处为失去焦点时的处理内容
					register_del.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regidter_back://返回
				// Any value other than 1 or 2 makes this click do nothing.
				if(register_back_state_check == 1){
					finish();
				}else if(register_back_state_check == 2){
					register_first_lly.setVisibility(View.VISIBLE);
					third_lv.setVisibility(View.GONE);
					register_back_state_check = 1;
					register_bt.setText("下一步");
					bt_state_check = 1;
				}
				break;
			case R.id.register_bt:
				if (bt_state_check == 1) {
					// Only "ABC" passes: a valid 11-character phone (A), a non-empty code (B) and
					// a non-empty password (C).
					if(OnIsemptyCheck("").equals("ABC")){
						// Both sides are lower-cased, so the code comparison ignores case, for
						// example "A3F" matches a stored "a3f".
						if(checknum != null && checknum.equals(Register_tostring(Register_edt_pwd).toLowerCase())){
								register_first_lly.setVisibility(View.GONE);
								third_lv.setVisibility(View.VISIBLE);
								register_bt.setText("确定");
								register_title.setText("选择等级");
								bt_state_check++;
								register_back_state_check++;
						}else{
							Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
						// On the second step each press re-posts the registration with the
						// currently selected level.
						Register_Info();
				}
				break;
			case R.id.register_del:
				Register_edt_name.setText("");
				// Losing focus hides the clear button through the focus listener. Focus is then
				// requested again, and because the text is now empty the button stays hidden.
				Register_edt_name.clearFocus();
				Register_edt_name.setFocusable(false);
				Register_edt_name.setFocusable(true);
				Register_edt_name.setFocusableInTouchMode(true);
				Register_edt_name.requestFocus();
				Register_edt_name.requestFocusFromTouch();
				break;
			case R.id.register_see_sure:
			{
				// The first click shows the confirm password in plain text and swaps the icon. The
				// flag flips afterwards, so each click alternates.
				if(!eyes_state_check_sure){//查看状态
					Register_edt_pwdSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
					register_see_sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_eyes_close));
				}else{//不查看状态
					Register_edt_pwdSure.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
					register_see_sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_see));
				} 
				eyes_state_check_sure = !eyes_state_check_sure;
				Register_edt_pwdSure.postInvalidate();
			}break;
			case R.id.tv_yanzhengma:
				// Only checks that the phone field is not empty; the 11-character rule is applied
				// later by OnIsemptyCheck.
				if(Register_edt_name.getText().length() != 0){
					Register_edt_pwd.setHint("");
					CheckUserName();
				}else{
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
				break;

		}

	}

	
	public void CheckUserName() {
		// The countdown starts and the label is disabled before the request is sent. A second
		// request cannot start until onFinish re-enables the label, even if the request fails.
		timber = new MyCount(60000, 1000);
		timber.start();
		tv_yanzhengma.setText("60秒后重新获取");
		tv_yanzhengma.setTextColor(getResources().getColor(R.color.huise));
		tv_yanzhengma.setClickable(false);
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Regi_judgment");
		params.put("username", Register_tostring(Register_edt_name));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						
						try {
							Log.e("----->", content);
							JSONObject jsonObject = new JSONObject(content);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {//验证码发送成功
								// Stored lower-cased so the case-insensitive comparison in onClick
								// works.
								checknum = jsonObject.getString("Verification").toLowerCase();
								
							} else {//发送失败
							 String msg = jsonObject.getString("msg");
								Toast.makeText(UserRegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply leaves checknum unchanged.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(UserRegisterActivity.this, "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	public void Register_Info() {
		// The loading indicator is dismissed in onSuccess.
		BaseTools.showLoad(UserRegisterActivity.this, "正在注册...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Registered");
		params.put("username", Register_tostring(Register_edt_name));
		// The password sent is the confirm field's text.
		params.put("pwd", Register_tostring(Register_edt_pwdSure));
		params.put("The_title", dengjiContent);
		params.put("Stu_cnname", "");
		params.put("Stu_mobile", "");
		params.put("Stu_email", "");
		params.put("Professional", "");
		params.put("apptype", "1");
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						BaseTools.disMisLoad();
						try {
							JSONObject jsonObject = new JSONObject(content);
							String code = jsonObject.getString("code");
							if (code.equals("0")) {
								// The "data" value is read as a string and parsed again as its own
								// JSON object.
								final JSONObject jsonObjectzc = new JSONObject(jsonObject.getString("data"));
								
								final String UserId = jsonObjectzc.getString("user_id");
								final String rcl_touxiang = jsonObjectzc.getString("portrait");
								final String role = jsonObjectzc.getString("role");
								
								
								final fAlertDialog AlertDialog = new fAlertDialog(UserRegisterActivity.this);
								
									// Saving and navigation happen only when this button is
									// pressed, not when the server replies.
									AlertDialog.setPositiveButton("",new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Saves the chosen level, then the user record. The
											// phone number is also stored as the nickname.
											BaseTools.setjibieshareprefence(UserRegisterActivity.this, dengjiContent);
											Intent intent = new Intent(UserRegisterActivity.this, Navigation_Activity.class);
											Bundle bundle = new Bundle();
											SetSharedPreferences_ForUserIF(Register_tostring(Register_edt_name),
													Register_tostring(Register_edt_pwdSure),
													UserId,rcl_touxiang,role,Register_tostring(Register_edt_name));
											bundle.putStringArray("shouyelubbo", urls);
											bundle.putStringArray(
													"shouyelubbo_lianjie",
													url_lianjie);
											intent.putExtras(bundle);
											startActivity(intent);
											finish();
											AlertDialog.dismiss();
										}
									});
								
								// Raises both counters to 3, which onKeyDown treats as the
								// post-registration state.
								bt_state_check++;
								register_back_state_check++;
							} else {
								String msg = jsonObject.getString("msg");
								Toast.makeText(UserRegisterActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.e("---------->", error.toString() + "");
						Toast.makeText(UserRegisterActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Writes the account into the private "userInfo" preferences. commit() writes synchronously,
	 * so the values exist before the next activity starts.
	 */
	public void SetSharedPreferences_ForUserIF(String userName,
			String passWord,String userId,String rcl_touxiamg,String role,String nicheng) {
			
			// 将帐号密码设置到SharedPreferences中
			SharedPreferences preferences = getSharedPreferences("userInfo",
					MODE_PRIVATE);
			Log.e("userId", userId);
			Editor editor = preferences.edit();
			editor.putString("userName", userName);// 帐号
			editor.putString("passWord", passWord);// 密码
			editor.putString("UserId", userId);
			editor.putString("rcl_touxiamg", rcl_touxiamg);
			editor.putString("nicheng", nicheng);
			editor.putString("role", role);
			editor.commit();
	}
	


	/**
	 * Builds a marker string from the input the caller passes, "" in the only shown call. Empty
	 * phone, code or password shows a toast and returns early. A phone whose length is not 11
	 * shows a toast but keeps checking without adding "A". For example, a 10-character phone with
	 * both other fields filled returns "BC", so Next does not advance.
	 */
	public String OnIsemptyCheck(String result) {//验证是否为空
		int namelength = Register_edt_name.getText().toString().trim().length();
		// Despite the name, this measures the field that holds the verification code.
		int emaillength = Register_edt_pwd.getText().toString().trim().length();
		int pwdlength = Register_edt_pwdSure.getText().toString().trim().length();

		if(namelength == 0){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return result;
		}else if(namelength != 11){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			result = result + "A";
		}
		if (emaillength == 0) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return result;
		}else{
			result = result + "B";
		}

		
		if (pwdlength == 0) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return result;
		}else{
			result = result + "C";
		}
		return result;
	}

	/**
	 * Accepts addresses such as "a.b@x-y.com": alphanumeric runs joined by '-', '|' or '.', then
	 * an alphanumeric character, '@', domain labels with at most one hyphen group each, and a
	 * final part of at least two letters. The ^ and $ anchors make find() require a full match.
	 */
	public static boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}

	/**
	 * Renders the level list. A row's icon is visible only when its position equals
	 * thirld_lv_state.
	 */
	class Myadapter extends BaseAdapter {
		List<String> list;

		public Myadapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			register_Holder holer = null;
			// Reuses recycled rows through the holder stored in the view tag, inflating and
			// looking up views only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(UserRegisterActivity.this)
						.inflate(R.layout.register_lv_item, null);
				holer = new register_Holder();
				holer.title = (TextView) convertView
						.findViewById(R.id.register_item_tv);
				holer.iv = (ImageView) convertView
						.findViewById(R.id.register_item_iv);
				convertView.setTag(holer);
			} else {
				holer = (register_Holder) convertView.getTag();
			}
			holer.title.setText(list.get(position));
			//选中项显示勾选图标
			if (thirld_lv_state == position) {
				holer.iv.setVisibility(View.VISIBLE);
			}else{
				holer.iv.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's title and check icon so getView skips findViewById on reused rows.
	 */
	public class register_Holder {
		TextView title;
		ImageView iv;

	}

	/**
	 * Every value read from the inputs goes through this trim, so the checks and requests ignore
	 * surrounding spaces.
	 */
	public String Register_tostring(EditText edittext) {
		return edittext.getText().toString().trim();
	}

	/**
	 * 返回键：按当前步骤退出页面或回到上一步
	 */
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Repeated key events are ignored, so holding back moves at most one step. State 1
		// finishes the screen, and state 2 goes back to step one. After registration (state 3) it
		// shows step one but sets both counters to 2, so the next button press submits the
		// registration again straight away.
		if (KeyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(register_back_state_check == 1){
				finish();
			}else if(register_back_state_check == 2){
				register_first_lly.setVisibility(View.VISIBLE);
				third_lv.setVisibility(View.GONE);
				register_bt.setText("下一步");
				register_back_state_check = 1;
				bt_state_check = 1;
			}else{
				register_first_lly.setVisibility(View.VISIBLE);
				third_lv.setVisibility(View.GONE);
				register_bt.setText("下一步");
				register_back_state_check = 2;
				bt_state_check = 2;
			}
			// Consuming the key stops the default back handling from finishing the activity in
			// states 2 and 3.
			return true;
		}

		return super.onKeyDown(KeyCode, event);

	}
	
	/**
	 * Drives the code-button label. It is created with 60000 ms in 1000 ms ticks by CheckUserName.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and makes it clickable again so a new code can be requested.
			tv_yanzhengma.setTextColor(getResources().getColor(R.color.title_bg));
			tv_yanzhengma.setClickable(true);
			tv_yanzhengma.setText("获取验证码");
			timber.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, for example 59400 ms shows as "59".
			String time = millisUntilFinished / 1000 + "";
			tv_yanzhengma.setText(time + "秒后重新获取");
		}
	}

}
