/*
 * Lists the user's practice records from the server and opens the answer-review screen for a
 * tapped record. onCreate reads the user id and subject from shared preferences before building
 * views, because the request sends both. Defined_variables wires the views and starts the request;
 * Setdata parses the reply into child and attaches practice_adapter. Item clicks read child by
 * position and pass the record's type id and its answers reshaped by tojson.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_For_jiexi;
import com.FenroFen.practice_adapter;
import com.ElvoNor.exam_records_child;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Practice_Record_Activity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout ptrl;
	private String userId, what_type;
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	private practice_adapter adapter;

	/**
	 * Shared by Setdata and the click listener; only appended to, never cleared here.
	 */
	private List<exam_records_child> child = new ArrayList<exam_records_child>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice__record_);
		GetSharePrefence();
		Defined_variables();
	}

	public void Defined_variables() {

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);

		GetList();// 获取列表数据

		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(Practice_Record_Activity.this, ShowTMActivity_For_jiexi.class);
				Bundle bundle = new Bundle();
				// position indexes child directly, which holds because this list has no header
				// view.
				bundle.putString("bundle_typeid", child.get(position).getKtypeid());// 类型ID
				bundle.putString("user_answer", tojson(child.get(position).getUseranswer()));// 用户回答
				bundle.putString("type", "2");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	// turns a comma-separated answer list into {"live":[{"Answer":"..."},...]}, dropping every "1"
	public String tojson(String string) {

		// Example: "A,1B" splits into "A" and "1B"; each becomes {"Answer":"..."}, with every 1
		// character removed, giving {"live":[{"Answer":"A"},{"Answer":"B"}]}. An empty string
		// gives {"live":[{"Answer":""}]}.
		String[] split = string.split(",");
		string = "[";
		for (int i = 0; i < split.length; i++) {
			split[i] = "{&Answer&:&" + split[i] + "&},";
			string += split[i].replace("&", "\"").replace("1", "");
		}
		// split yields at least one element, so there is always a trailing comma for the substring
		// to cut off.
		string = "{\"live\":" + string.substring(0, string.length() - 1) + "]}";

		return string;

	}

	private boolean isFirstIn = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	public void GetSharePrefence() {
		// Both values are null when the key was never stored.
		userId = this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("UserId", null);
		what_type = this.getSharedPreferences("zhishidian_state", MODE_PRIVATE).getString("zhishi_state", null);
	}

	public void GetList() {
		// The loading dialog is dismissed in Setdata or onFailure.
		BaseTools.showLoad(this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("servletName", "Record_list");
		rp.put("userid", userId);
		rp.put("type", "Practice");
		rp.put("subjects", what_type);
		client.post(BaseTools.client_url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("----------->", content.toString());
				Setdata(content);

			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				BaseTools.disMisLoad();
			}
		});
	}

	public void Setdata(String content) {
		try {
			// Dismissing first closes the dialog whatever the reply holds, including replies that
			// fail to parse.
			BaseTools.disMisLoad();
			JSONObject jsonObject = new JSONObject(content);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						exam_records_child exam_r_c = new exam_records_child();
						JSONObject tempJson = jsonArray.getJSONObject(i);
						exam_r_c.setCorrect(tempJson.getString("correct"));
						exam_r_c.setError(tempJson.getString("error"));
						exam_r_c.setJointime(tempJson.getString("time_s"));
						exam_r_c.setMake(tempJson.getString("make"));
						exam_r_c.setUseranswer(tempJson.getString("Answer"));
						exam_r_c.setSpend_time(tempJson.getString("time"));
						exam_r_c.setName(tempJson.getString("name"));
						exam_r_c.setUrl(tempJson.getString("url"));
						exam_r_c.setKtypeid(tempJson.getString("Ktypeid"));
						// Records with a missing field throw, so the catch ends parsing and no
						// adapter is set.
						child.add(exam_r_c);
					}
					adapter = new practice_adapter(Practice_Record_Activity.this, child);
					Old_Exam_lv.setAdapter(adapter);
				} else {
					BaseTools.disMisLoad();
					// An empty data array hides the refresh layout and shows the nodata view.
					ptrl.setVisibility(View.GONE);
					((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
				}
			} else {
				String msg = jsonObject.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(Practice_Record_Activity.this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			BaseTools.disMisLoad();
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		final PullToRefreshLayout temp = pullToRefreshLayout;

		// Only closes the refresh indicator after 500 ms; GetList is not called again.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				temp.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		final PullToRefreshLayout temp = pullToRefreshLayout;

		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				temp.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;

		}

	}

}
