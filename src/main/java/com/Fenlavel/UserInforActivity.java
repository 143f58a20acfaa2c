/*
 * Shows the signed-in user's profile, lets each field be edited in other screens, and saves the
 * result back to the server. onCreate reads the user id and name from the "userInfo" preferences.
 * It then binds the views, shows the avatar passed in the launching intent, and posts a "Data"
 * request that fills the text views and sets profileLoaded. Row clicks open the avatar editor or a
 * field editor, and onActivityResult writes what they return into the matching view. Leaving by
 * the back key or the back button returns the current avatar as PNG bytes, and onDestroy posts
 * every field as a "Modify" request once the profile has loaded.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UserInforActivity extends Activity implements View.OnClickListener {
	/**
	 * One row container per editable field; the code reaches them through rellist rather than by
	 * these names.
	 */
	private RelativeLayout Uset_infor_TX_rel,UserInfor_relname_rel,UserInfor_sex_rel,
	 UserInfor_phone_rel,UserInfor_address_rel,UserInfor_zhiye_rel;
	/**
	 * Built while the fields above are still null, so every slot starts as null and is replaced
	 * with the found view in Defined_variables; assigning rellist[i] does not set the named
	 * fields.
	 */
	private RelativeLayout [] rellist = {
			Uset_infor_TX_rel,UserInfor_relname_rel,UserInfor_sex_rel,
			 UserInfor_phone_rel,UserInfor_address_rel,UserInfor_zhiye_rel
	};
	/**
	 * Layout ids matched to rellist by index, so both arrays must keep the same order and length.
	 */
	private int[] rel_Ids = {
			R.id.Uset_infor_TX_rel,R.id.UserInfor_relname_rel,R.id.UserInfor_sex_rel,
			 R.id.UserInfor_phone_rel,R.id.UserInfor_address_rel,R.id.UserInfor_zhiye_rel	
	};
	private ImageButton Modify_back;
	private Bundle mBundle;
	//用户头像
	private CircleImageView Userinfor_touxiang_img;
    private Bitmap bitmap;
    private Bitmap bitmap2;
    private byte[] bitmapByte;
    private byte[] bitmapByte2;
    public String username;
    public String userId;
    /**
     * Set only after a "Data" reply with code "0" has filled the text views; onDestroy checks it
     * before posting a "Modify" request.
     */
    private boolean profileLoaded = false;
    private TextView UserInfor_name,UserInfor_relname_tv,UserInfor_sex_tv,
    UserInfor_phone_tv,UserInfor_address_tv,UserInfor_zhiye_tv;
	/** 设置一个handler */
    private Handler handler = new Handler() {
            // Runs on the looper of the thread that built the activity. The message what value is
            // not checked, and msg.obj must be a Bitmap.
            public void handleMessage(Message msg) {
            	Userinfor_touxiang_img.setImageBitmap((Bitmap) msg.obj);
            }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_infor);
        // Preferences are read before the views are set up because Defined_variables ends by
        // sending the "Data" request, which needs userId.
        Getshareprefence();
        Defined_variables();
	}
    /////////////定义变量//////////////
	public void Defined_variables(){
		Userinfor_touxiang_img = (CircleImageView) findViewById(R.id.Userinfor_touxiang_img);
	    Intent intent = this.getIntent();
	    if (intent==null) {
			Toast.makeText(this, "获取图片资源出错", Toast.LENGTH_SHORT).show();
		}else{
			// Expects the launching intent to carry the avatar as a "bitmap" byte array extra; it
			// is decoded over its full length and shown before the profile request goes out.
			bitmapByte = intent.getByteArrayExtra("bitmap");
	        bitmap =  BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
	        Userinfor_touxiang_img.setImageBitmap(bitmap);
		}

		// Finds each row by the id at the same index and routes its clicks to onClick.
		for (int  i = 0; i < rellist.length; i++) {
			rellist[i] = (RelativeLayout) findViewById(rel_Ids[i]);
			rellist[i].setOnClickListener(this);
		}
		
		UserInfor_name = (TextView) findViewById(R.id.UserInfor_name);
		UserInfor_relname_tv = (TextView) findViewById(R.id.UserInfor_relname_tv);
		UserInfor_sex_tv = (TextView) findViewById(R.id.UserInfor_sex_tv);
		UserInfor_phone_tv = (TextView) findViewById(R.id.UserInfor_phone_tv);
		UserInfor_address_tv = (TextView) findViewById(R.id.UserInfor_address_tv);
		UserInfor_zhiye_tv = (TextView) findViewById(R.id.UserInfor_zhiye_tv);
		
		Modify_back = (ImageButton) findViewById(R.id.Modify_back);
		Modify_back.setOnClickListener(this);
		// Sent last, after every text view that the reply handler writes to has been found.
		GetuserInfo();
	}
	//用户信息查询
	public void  GetuserInfo(){
		// Posts servletName "Data" with the stored user id to the shared endpoint. The JSON reply
		// has "code" "0" on success with the profile in "data", and an error text in "msg"
		// otherwise.
		AsyncHttpClient client_Info = new AsyncHttpClient();    
		RequestParams params = new RequestParams();
		params.put("servletName", "Data");
		params.put("userid",userId);
		client_Info.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("Data--->", content.toString());

				// Any JSON parse error or missing key is dropped silently, leaving profileLoaded
				// false so no "Modify" request is sent later.
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorstring= jsonObject.getString("code");
					if (errorstring.equals("0")) {
						// The profile object is parsed from the string value of "data" and each
						// key fills one text view; the name line comes from preferences, not from
						// the reply.
						JSONObject Data_Object= new JSONObject(jsonObject.getString("data"));
						UserInfor_name.setText(username);
						UserInfor_relname_tv.setText(Data_Object.getString("Stu_cnname"));
						UserInfor_sex_tv.setText(Data_Object.getString("stusex"));
						UserInfor_phone_tv.setText(Data_Object.getString("Stu_mobile"));
						UserInfor_address_tv.setText(Data_Object.getString("Stuaddress"));
						UserInfor_zhiye_tv.setText(Data_Object.getString("Professional"));
						profileLoaded = true;
					}else {
						String Error_String = jsonObject.getString("msg");
						Toast.makeText(UserInforActivity.this, Error_String, Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {

				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(UserInforActivity.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		});
	}
	//点击监听
	@Override
	public void onClick(View v) {
		// A fresh Bundle and Intent are made per click; only the field rows use them.
		mBundle = new Bundle();
		Intent intent=new Intent();
		
		switch (v.getId()) {
		// The avatar editor is started with request code 1 and the field editors with 0, but
		// onActivityResult tells the returns apart by result code instead.
		case R.id.Uset_infor_TX_rel:
			Intent intent_TX = new Intent(UserInforActivity.this,ModifyAvatarActivity.class);
			startActivityForResult(intent_TX, 1);
			break;
		case R.id.UserInfor_relname_rel:
			intent.setClass(UserInforActivity.this, ModifyPersonalDataActivity.class);
			// "key" names the field the editor works on, and a second extra under that same name
			// carries the current value, trimmed.
			mBundle.putString("key", "email");
			mBundle.putString("email", UserInfor_relname_tv.getText().toString().trim());
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.UserInfor_phone_rel:
			intent.setClass(UserInforActivity.this, ModifyPersonalDataActivity.class);
			mBundle.putString("key", "phone");
			mBundle.putString("phone", UserInfor_phone_tv.getText().toString().trim());
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.UserInfor_sex_rel:
			intent.setClass(UserInforActivity.this, ModifyPersonalDataActivity.class);
			// For the sex row the current value itself is sent as "key", with no separate value
			// extra.
			mBundle.putString("key", UserInfor_sex_tv.getText().toString().trim());
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.UserInfor_zhiye_rel:
			intent.setClass(UserInforActivity.this, ModifyPersonalDataActivity.class);
			mBundle.putString("key", "zhiye");
			mBundle.putString("zhiye", UserInfor_zhiye_tv.getText().toString().trim());
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.UserInfor_address_rel:
			intent.setClass(UserInforActivity.this, ModifyPersonalDataActivity.class);
			mBundle.putString("key", "diqu");
			mBundle.putString("diqu", UserInfor_address_tv.getText().toString().trim());
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.Modify_back:
			// Enabling the drawing cache lets getDrawingCache return the avatar as currently
			// drawn; createBitmap copies it before the cache is turned off again.
			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
			Bitmap bitmap= Bitmap.createBitmap(Userinfor_touxiang_img.getDrawingCache());
			if(bitmap!=null){  
	            Intent intent2=new Intent();
	            ByteArrayOutputStream stream=new  ByteArrayOutputStream();  
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);  
	            intent2.putExtra("bitmap", stream.toByteArray());  
	            // Result code 1 with the PNG bytes under "bitmap" hands the avatar, possibly
	            // changed, back to the caller before finishing.
	            UserInforActivity.this.setResult(1, intent2);
	            Userinfor_touxiang_img.setDrawingCacheEnabled(false);
	        } 
			UserInforActivity.this.finish();
			break;
		default:
			break;
		}
	}
	/////////////////////活动返回获取数据////////////////////////
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code, not the request code, picks the field. Codes 1 to 5 each read one
		// string extra into the matching text view; for example, code 2 with "Modify_shoujihao"
		// updates the phone line. Code 6 carries a new avatar, and a cancel (0) or any other code
		// changes nothing.
		switch (resultCode) {
		case 1:
			String UserInfor_relname = data.getStringExtra("Modify_youxiang");
			 UserInfor_relname_tv.setText(UserInfor_relname.toString().trim());
			break;
		case 2:
			String UserInfor_phone = data.getStringExtra("Modify_shoujihao");
			UserInfor_phone_tv.setText(UserInfor_phone.toString().trim());
			break;
		case 3:
			String UserInfor_sex= data.getStringExtra("Modify_xingbie");
			UserInfor_sex_tv.setText(UserInfor_sex.toString().trim());
			break;
		case 4:
			String UserInfor_zhiye= data.getStringExtra("Modify_zhiye");
			UserInfor_zhiye_tv.setText(UserInfor_zhiye.toString().trim());
			break;
		case 5:
			String UserInfor_address= data.getStringExtra("Modify_diqu");
			UserInfor_address_tv.setText(UserInfor_address.toString().trim());
			break;
			/////	头像显示
		case 6:
			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
			bitmapByte = data.getByteArrayExtra("bitmap");
	        bitmap =  BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
	        // The decoded avatar goes through the handler, which sets it on the image view.
	        Message msg = new Message();
			msg.what=3;
			msg.obj=bitmap;
			handler.sendMessage(msg);
	    
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled here; repeats and other keys fall to the
		// default handling. It does the same avatar hand-back as the back button and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0){
			Userinfor_touxiang_img.setDrawingCacheEnabled(true);
			Bitmap bitmap= Bitmap.createBitmap(Userinfor_touxiang_img.getDrawingCache());
			if(bitmap!=null){  
	            Intent intent2=new Intent();
	            ByteArrayOutputStream stream=new  ByteArrayOutputStream();  
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);  
	            intent2.putExtra("bitmap", stream.toByteArray());  
	            UserInforActivity.this.setResult(1, intent2);
	            Userinfor_touxiang_img.setDrawingCacheEnabled(false);
	        } 
			UserInforActivity.this.finish();
			return true;
			}	
		else return super.onKeyDown(keyCode, event);
	}
	//////获取shareprefence
	public void Getshareprefence() {
		// Either value is null when its key is absent from the preferences.
		SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// 直接获取到userId与username
		userId = preferences.getString("UserId", null);
		username = preferences.getString("userName", null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips the save when no successful "Data" reply has filled the fields, so unfilled text
		// views are not sent as the user's data.
		if (!profileLoaded) {
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();    
		RequestParams params = new RequestParams();
		// Posts servletName "Modify" with the user id and the current text of every field, under
		// the same keys the "Data" reply used, so edits made here are saved when the screen is
		// destroyed.
		params.put("servletName", "Modify");
		params.put("userid",userId);
		params.put("Stu_cnname",BaseTools.TV_tostring(UserInfor_relname_tv));
		params.put("stusex",BaseTools.TV_tostring(UserInfor_sex_tv));
		params.put("Stu_mobile",BaseTools.TV_tostring(UserInfor_phone_tv));
		params.put("Stuaddress",BaseTools.TV_tostring(UserInfor_address_tv));
		params.put("Professional",BaseTools.TV_tostring(UserInfor_zhiye_tv));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only a failure is reported: a code other than "0" shows the server's "msg", and
				// parse errors are dropped.
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorstring= jsonObject.getString("code");
					if (!errorstring.equals("0")) {
						String Error_String = jsonObject.getString("msg");
						Toast.makeText(UserInforActivity.this,Error_String, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(UserInforActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}	

}
