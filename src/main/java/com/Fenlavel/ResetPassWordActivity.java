/*
 * Lets a signed-in user change their password. onCreate reads the stored user id and password,
 * then the stored carousel link list, and then binds the views. Three eye buttons switch each
 * field between masked and plain text. The submit button calls Check_null, which runs its checks
 * in order and returns "ABCDE" only when all five pass. Modifypassword then posts a ChangePwd
 * request; when the server returns code "0", it opens the login screen with the carousel arrays
 * and finishes.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.Evvafen.King.UserLoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ResetPassWordActivity extends Activity implements View.OnClickListener {
	private EditText Reset_edt_Yuan, Reset_edt_Xin, Reset_edt_Again;
	private Button Reset_bt;
	private ImageButton Reset_back, Reset_Yuansee, Reset_Xinsee, Reset_Againsee;
	/**
	 * Both come from the "userInfo" preferences and stay null when missing; a null or empty
	 * userpassword makes Check_null skip the old-password check.
	 */
	private String userId, userpassword;
	/**
	 * false means the field is masked. Each flag flips on every tap of its eye button.
	 */
	private boolean eyes_state_check_Yuan = false, eyes_state_check_Xin = false, eyes_state_check_Again = false;
	// 轮播图的链接
	private String urls[] = null, url_lianjie[] = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass_word);
		// Both preference reads come before the views are bound; neither depends on the other.
		GetSharePrefence();
		gershareprefence();
		Defined_variables();
	}

	public void Defined_variables() {
		Reset_edt_Yuan = (EditText) findViewById(R.id.Reset_edt_Yuan);
		Reset_edt_Xin = (EditText) findViewById(R.id.Reset_edt_Xin);
		Reset_edt_Again = (EditText) findViewById(R.id.Reset_edt_Again);
		
		Reset_edt_Yuan.setTypeface(Typeface.DEFAULT);
		// Each field starts masked, matching the false eye flags above.
		Reset_edt_Yuan.setTransformationMethod(new PasswordTransformationMethod());
		Reset_edt_Xin.setTypeface(Typeface.DEFAULT);
		Reset_edt_Xin.setTransformationMethod(new PasswordTransformationMethod());
		Reset_edt_Again.setTypeface(Typeface.DEFAULT);
		Reset_edt_Again.setTransformationMethod(new PasswordTransformationMethod());
		
		Reset_back = (ImageButton) findViewById(R.id.Reset_back);
		Reset_Yuansee = (ImageButton) findViewById(R.id.Reset_Yuansee);
		Reset_Xinsee = (ImageButton) findViewById(R.id.Reset_Xinsee);
		Reset_Againsee = (ImageButton) findViewById(R.id.Reset_Againsee);

		Reset_back.setOnClickListener(this);
		Reset_Yuansee.setOnClickListener(this);
		Reset_Xinsee.setOnClickListener(this);
		Reset_Againsee.setOnClickListener(this);

		Reset_bt = (Button) findViewById(R.id.Reset_bt);
		Reset_bt.setOnClickListener(this);
	}
	// 监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.Reset_back:
			finish();
			break;
		// 切换密码的显示与隐藏
		case R.id.Reset_Yuansee:
			// When the field is masked, it switches to plain text and the button shows the
			// closed-eye image; otherwise it masks the text again and shows the open-eye image.
			// The flag is flipped after the switch, and postInvalidate asks for a redraw.
			if (!eyes_state_check_Yuan) {
				Reset_edt_Yuan.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				Reset_Yuansee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_eyes_close));

			} else {
				Reset_edt_Yuan.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Reset_Yuansee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_see));
			}
			eyes_state_check_Yuan = !eyes_state_check_Yuan;
			Reset_edt_Yuan.postInvalidate();
			break;
		case R.id.Reset_Xinsee:
			if (!eyes_state_check_Xin) {
				Reset_edt_Xin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				Reset_Xinsee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_eyes_close));
			} else {
				Reset_edt_Xin.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Reset_Xinsee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_see));
			}
			eyes_state_check_Xin = !eyes_state_check_Xin;
			Reset_edt_Xin.postInvalidate();
			break;
		case R.id.Reset_Againsee:
			if (!eyes_state_check_Again) {
				Reset_edt_Again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				Reset_Againsee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_eyes_close));
			} else {
				Reset_edt_Again.setTransformationMethod(PasswordTransformationMethod.getInstance());
				Reset_Againsee.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_see));
			}
			eyes_state_check_Again = !eyes_state_check_Again;
			Reset_edt_Again.postInvalidate();
			break;
		// 修改密码按钮被点击
		case R.id.Reset_bt:
			// Check_null starts from "" and shows its own toast on the first failed check,
			// returning a partial string such as "ABC" when the new passwords differ, so only a
			// full pass sends the request.
			if (Check_null("").equals("ABCDE")) {// 密码空？2次输入的密码不一致？ 原密码不正确？
				Modifypassword();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 依次校验输入,每通过一项追加一个字母,全部通过时返回"ABCDE"
	 **/
	public String Check_null(String state) {
		// Lengths are measured after trim, so a field holding only spaces counts as empty.
		int i = Reset_edt_Yuan.getText().toString().trim().length();
		int j = Reset_edt_Xin.getText().toString().trim().length();
		int k = Reset_edt_Again.getText().toString().trim().length();
		if (i == 0) {
			Toast.makeText(ResetPassWordActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
			return state;
		} else {
			state = state + "A";
		}
		if (j == 0) {
			Toast.makeText(ResetPassWordActivity.this, "请输入新密码!", Toast.LENGTH_SHORT).show();
			return state;
		} else {
			state = state + "B";
		}
		if (k == 0) {
			Toast.makeText(ResetPassWordActivity.this, "请确认新密码!", Toast.LENGTH_SHORT).show();
			return state;
		} else {
			state = state + "C";
		}

		// The new and confirmation passwords are compared after trimming, so "abc " and "abc"
		// count as equal.
		if (!Reset_edt_Xin.getText().toString().trim().equals(Reset_edt_Again.getText().toString().trim())) {
			Toast.makeText(ResetPassWordActivity.this, "请确认两次密码一致!", Toast.LENGTH_SHORT).show();
			return state;
		} else {
			state = state + "D";
		}
		// Example: with stored "abc123" and typed "abc124", the method returns "ABCD". If no
		// password is stored, the check is skipped and "E" is added anyway.
		if (userpassword != null && userpassword.length() != 0 && !Reset_edt_Yuan.getText().toString().trim().equals(userpassword)) {

			Toast.makeText(ResetPassWordActivity.this, "原密码不正确!", Toast.LENGTH_SHORT).show();
			return state;
		} else {
			state = state + "E";
		}
		return state;
	}

	/** 修改密码 **/
	public void Modifypassword() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The servletName parameter picks the server handler at BaseTools.client_url; the old and
		// new passwords are sent trimmed, as they were checked.
		params.put("servletName", "ChangePwd");
		params.put("userid", userId);// 用户id
		params.put("password", Reset_edt_Yuan.getText().toString().trim());// 原密码
		params.put("newpassword", Reset_edt_Xin.getText().toString().trim());// 新密码
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonobj = new JSONObject(content);
					Log.e("--->", jsonobj.toString());
					String code = jsonobj.getString("code");
					// Only code "0" counts as success. Any other code shows the server's "msg"
					// text, and JSON parse errors are only logged.
					if (code.equals("0")) {
						Toast.makeText(ResetPassWordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						// 跳转到登录界面
						Intent mainIntent = new Intent(ResetPassWordActivity.this, UserLoginActivity.class);
						Bundle bundle = new Bundle();
						// The login screen gets empty credentials, type "2" and the carousel
						// arrays read at startup; the arrays may be null if that read failed.
						bundle.putString("userName", "");
						bundle.putString("passWord", "");
						bundle.putStringArray("shouyelubbo", urls);
						bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
						bundle.putString("type","2");
						mainIntent.putExtras(bundle);
						ResetPassWordActivity.this.startActivity(mainIntent);
						ResetPassWordActivity.this.finish();

					} else {
						String msg = jsonobj.getString("msg");
						Toast.makeText(ResetPassWordActivity.this, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.e("--->", e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A transport failure shows only a short toast; the fields keep their input, so
				// the user can try again.
				Toast.makeText(ResetPassWordActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void GetSharePrefence() {
		// Reads the "UserId" and "passWord" keys from the private "userInfo" preferences; the
		// default null marks a key that is absent.
		SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sp.getString("UserId", null);
		userpassword = sp.getString("passWord", null);
	}

	/** 获取轮播图的shareprefence **/
	public void gershareprefence() {
		SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Expects a JSON array of objects, each with "url" and "url1", stored under "lunbo_tu" in
		// the same "userInfo" preferences.
		String url_string = prefs.getString("lunbo_tu", null);
		try {
			// If parsing fails before the arrays are allocated, both stay null. A failure inside
			// the loop leaves the later entries null.
			JSONArray jsonarry = new JSONArray(url_string);
			urls = new String[jsonarry.length()];
			url_lianjie = new String[jsonarry.length()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = jsonarry.getJSONObject(i).get("url").toString();
				url_lianjie[i] = jsonarry.getJSONObject(i).get("url1").toString();
			}

		} catch (Exception e) {
		} // 解析失败时忽略
	}
}
