/*
 * A form screen that adds or edits a memo for a date passed in by the launching intent. InitView
 * reads the "dateFormat" and "type" extras. Type "1" fills the three fields from further extras
 * and switches the labels to edit mode, while any other type shows an empty add form. The action
 * button posts the field texts, the user id and the date as servletName "Memorandum". Listeners
 * get ShareEvent("1") through EventBus after a successful save, and ShareEvent("0") when the user
 * leaves by the back key or the back button.
 */
package com.quanoNia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class Write_Bwl_Activity extends Activity implements View.OnClickListener{

	
	 EditText chengguo_edt,jihua_edt,beizhu_edt;
	 TextView tianjia,register_title;
	 ImageButton Error_back;
	 /**
	  * dateFrom holds the "dateFormat" extra and is sent as the request's time; type picks edit
	  * mode ("1") or add mode.
	  */
	 String dateFrom = "",type;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_write__bwl_);
	  InitView();
	 }
	 public void InitView(){
		 // The launching intent must carry extras that include "type", because the equals call
		 // below needs type to be non-null.
		 dateFrom = this.getIntent().getExtras().getString("dateFormat");
		 type = this.getIntent().getExtras().getString("type");
		
		 chengguo_edt = (EditText) findViewById(R.id.chengguo_edt);
		 jihua_edt = (EditText) findViewById(R.id.jihua_edt);
		 beizhu_edt = (EditText) findViewById(R.id.beizhu_edt);
		 tianjia = (TextView) findViewById(R.id.tianjia);
		 register_title= (TextView) findViewById(R.id.register_title);
		 Error_back = (ImageButton) findViewById(R.id.Error_back);
		 tianjia.setOnClickListener(this);
		 Error_back.setOnClickListener(this);
		 // Only exactly "1" selects edit mode; any other value, such as "0", falls through to add
		 // mode with empty fields.
		 if(type.equals("1")){
			 register_title.setText("修改备忘录");
			 tianjia.setText("修改");
			 chengguo_edt.setText(this.getIntent().getExtras().getString("today_record"));
			 jihua_edt.setText(this.getIntent().getExtras().getString("tomorrow_record"));
			 beizhu_edt.setText(this.getIntent().getExtras().getString("remarks"));
		 }
		 else{
			 register_title.setText("添加备忘录");
			 tianjia.setText("添加");
		 }
	 }
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Checking for repeat count 0 reacts only to the first press of a held back key, so
			// the event is posted once.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				EventBus.getDefault().post(new ShareEvent("0"));
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	 /**
	  * Add and edit mode send the same request; only the date and the three field texts vary, and
	  * proposal is always sent empty.
	  */
	 public void Add_BwL(){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Memorandum");
			params.put("userId", BaseTools.Getuserid(this));
			params.put("today_record",chengguo_edt.getText().toString());
			params.put("tomorrow_record",jihua_edt.getText().toString());
			params.put("proposal","");
			params.put("time", dateFrom);
			params.put("remarks", beizhu_edt.getText().toString());
			client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try{
					Log.e("-------->", content);
					// The body must be a JSON object with string code and msg; a non-JSON body or
					// a missing key throws and is only logged, so the user sees nothing.
					JSONObject object=new JSONObject(content);
					String code = object.getString("code");
					String msg = object.getString("msg");
					
					// Code "0" is success: listeners receive ShareEvent("1") before the screen
					// closes, while any other code keeps the form open after showing msg.
					if(code.equals("0")){
					   EventBus.getDefault().post(new ShareEvent("1"));
					   Toast.makeText(Write_Bwl_Activity.this, msg, Toast.LENGTH_SHORT).show();
					   finish();
					}
					else {
						Toast.makeText(Write_Bwl_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
					
					}catch(Exception e){
						Log.e("--------->", e.toString());
					}
				}
			
				// A transport or HTTP failure shows a generic network-error toast and leaves the
				// form open.
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(Write_Bwl_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
					
				}
			});
		}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tianjia:
			Add_BwL();
			break;
		// Posts the same ShareEvent("0") as the hardware back key, here after finish() has been
		// requested.
		case R.id.Error_back:
			finish();
			EventBus.getDefault().post(new ShareEvent("0"));
			break;
		}
	}
}
