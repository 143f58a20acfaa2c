/*
 * Posts a new answer to a shared post and reports the outcome to the detail screen over EventBus.
 * The post id comes from the "share_id" extra. Tapping the send view calls Async_list, which posts
 * ShareEvent "1" and closes the screen when errCode is "0". Leaving by the back button or the back
 * key posts "0" instead.
 */
package com.torveLia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FaBiao_pl_Activity extends Activity implements View.OnClickListener{
	private TextView fabiao_pl;
	private String share_id;
	private ImageButton Old_Exam_back;
	private EditText et_comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_biao_pl_);
		initView();
	}
	private void initView() {
		fabiao_pl=(TextView) findViewById(R.id.fabiao_pl);
		fabiao_pl.setOnClickListener(this);
		Old_Exam_back=(ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a "share_id" bundle.
		this.share_id=getIntent().getExtras().getString("share_id");
		et_comment=(EditText) findViewById(R.id.et_comment);
	}
	public void Async_list(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "OperateFenXiangLeYuanPinglun");
		params.put("SHARE_ID", share_id);
		try {
			// The text is URL-encoded as UTF-8 before it is added. UTF-8 is always supported by
			// the platform, so the catch is not reached in practice.
			params.put("Replaybody", URLEncoder.encode(et_comment.getText().toString(), "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("User_id", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("-0-------->", content.toString());
				try {
					JSONObject json = new JSONObject(content);
					// On success, posting "1" makes the detail screen reload its answers before
					// this screen closes.
					if(json.getString("errCode").equals("0")){
						Toast.makeText(FaBiao_pl_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new ShareEvent("1"));
						finish();
					}else{
						String s = json.getString("errDesc");
						Toast.makeText(FaBiao_pl_Activity.this, s, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any parsing failure is reported with the network-error toast.
					Toast.makeText(FaBiao_pl_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The detail screen ignores "0", so going back without posting causes no reload.
		EventBus.getDefault().post(new ShareEvent("0"));
		finish();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fabiao_pl:
			Async_list();
			break;
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new ShareEvent("0"));
			finish();
			break;
		}
	}
}
