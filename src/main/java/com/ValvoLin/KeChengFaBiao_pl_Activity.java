/*
 * Collects a comment for a course and posts it to the live-course server. It then tells EventBus
 * subscribers whether a comment was posted. initView reads the course id from the ktypeid extra.
 * Tapping publish calls Async_list, whose success posts PLEvent("1") and closes the screen. The
 * back key and the back button instead post PLEvent("0") before finishing.
 */
package com.ValvoLin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.PLEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class KeChengFaBiao_pl_Activity extends Activity implements View.OnClickListener {
	
	private TextView fabiao_pl;
	private ImageButton Old_Exam_back;
	/**
	 * Course id from the ktypeid extra; the launching intent must carry extras, since getExtras is
	 * used without a null check.
	 */
	private String ktypeid;
	private EditText et_comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_biao_pl_);
		initView();
	}

	
	private void initView() {
		fabiao_pl = (TextView) findViewById(R.id.fabiao_pl);     //发表按钮
		fabiao_pl.setOnClickListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		ktypeid = this.getIntent().getExtras().getString("ktypeid");
		et_comment = (EditText) findViewById(R.id.et_comment);      //输入框
	}

	public void Async_list() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "courseEvaluate");
		params.put("courseid", ktypeid);
		params.put("userid",BaseTools.Get_WXuserid(this)); 
		// The score is always "5"; the screen offers no rating input.
		params.put("score", "5");   
		params.put("sid", BaseTools.Get_WXsid(this));
		// If the conversion throws, the trace is printed and body is left out, but the request is
		// still sent.
		try {
			params.put("body", BaseTools.stringToUnicode(et_comment.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posts to client_url_zhibo_list, not client_url.
		client.post(BaseTools.client_url_zhibo_list, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("-0-------->", arg1.toString());
				try {
					JSONObject jso = new JSONObject(arg1);
					// The success key is capitalised "Code", while the error text comes from
					// lowercase "msg"; a missing key lands in the catch, which shows the network
					// error toast.
					String code = jso.getString("Code");
					if(code.equals("0")){
						Toast.makeText(KeChengFaBiao_pl_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
						// The event is posted before finish, so subscribers get "1" while this
						// screen is still closing.
						EventBus.getDefault().post(new PLEvent("1"));
						KeChengFaBiao_pl_Activity.this.finish();					
					}else{
						String msg = jso.getString("msg");
						Toast.makeText(KeChengFaBiao_pl_Activity.this, msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(KeChengFaBiao_pl_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// Failure shows nothing and keeps the screen open with the typed text.
				super.onFailure(arg0, arg1);
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity by default; the "0" event is posted
		// after it.
		super.onBackPressed();
		EventBus.getDefault().post(new PLEvent("0"));
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabiao_pl:
			// Each tap starts a separate request.
			Async_list();
			break;
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new PLEvent("0"));
			this.finish();
			break;
		default:
			break;
		}
	}
}
