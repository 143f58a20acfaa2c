/*
 * Lists exam papers of one kind for the subject stored in the "zhishidian_state" preferences and
 * starts the chosen paper. onCreate reads the subject and the "ZhenTi_Or_MoKao" extra and binds
 * the views. On the first window focus, SetData picks the servlet and title from that extra and
 * calls Get_Old_Exam_Data, whose handler turns the JSON "data" array into Old_Exam_lv_Domian rows.
 * Tapping a row opens a confirm dialog; its yes button passes the paper id and name to
 * ShowTMActivity_Zhenti and closes this screen.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_Zhenti;
import com.FenroFen.Old_Exam_lvAdapter;
import com.ElvoNor.Old_Exam_lv_Domian;
import com.valdevo.SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 真题模考列表
 */
public class Old_Exam_Activity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private ListView Old_Exam_lv;
	private Old_Exam_lvAdapter adapter;
	/**
	 * Rows behind the adapter; item clicks index into this list by position, so its order must
	 * match what the adapter shows.
	 */
	private List<Old_Exam_lv_Domian> list = new ArrayList<Old_Exam_lv_Domian>();
	private String[] Title = new String[] { "2012年人力资源师考试",
			"2013年人力资源师考试", "2014年人力资源师考试", "2015年人力资源师考试",
			"2016年人力资源师考试" };
	private String[] count = new String[] { "100", "200", "300", "400", "500" };
	private ImageButton Old_Exam_back;
	private PullToRefreshLayout ptrl;
	/** 首次进入标记 **/
	private boolean isFirstIn = true;
	private String ZhenTi_Or_MoKao;
	private TextView tv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old__exam_);
		getzhisd_state();
		Defined_variables();
	}

	/**
	 * This default is replaced in onCreate by getzhisd_state, which yields null if the preference
	 * key is absent.
	 */
	String subjects = "5";

	public void getzhisd_state() {
		SharedPreferences sp = this.getSharedPreferences("zhishidian_state",
				Context.MODE_PRIVATE);
		subjects = sp.getString("zhishi_state", null);
	}

	@SuppressWarnings("deprecation")
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		// getExtras() is dereferenced directly, so the starting Intent must carry extras. SetData
		// calls equals on this value, so the key must be present and non-null.
		ZhenTi_Or_MoKao = getIntent().getExtras().getString("ZhenTi_Or_MoKao");// 标记--1为真题，2为模考，其他为押题
		
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		tv = (TextView) findViewById(R.id.register_title);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, on first focus: starts the refresh animation and the single data load; later
		// focus changes do nothing.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
			SetData();
		}
	}

	public void SetData() {
		// "1" keeps the layout's title and calls Er_interface. "2" shows 在线模考 and calls
		// Online_exam. Any other value shows 押题密卷 and calls predict.
		if(ZhenTi_Or_MoKao.equals("1")){
			Get_Old_Exam_Data("Er_interface");
		}else if(ZhenTi_Or_MoKao.equals("2")){
			tv.setText("在线模考");
			Get_Old_Exam_Data("Online_exam");
		}else{
			tv.setText("押题密卷");
			Get_Old_Exam_Data("predict");
		}
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				SetDialog(position);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		}
	}

	/**
	 * Builds a new SelfDialog on each tap. position is read from list only when yes is pressed.
	 */
	public void SetDialog(final int position) {
		final SelfDialog sf = new SelfDialog(Old_Exam_Activity.this);
		sf.setMessage("是否立即开始考试?");
		sf.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// The paper id and title go out as bundle_typeid and bundle_name. This activity
				// then finishes, so leaving the exam does not return to this list.
				String p_id = list.get(position).getP_id();//获取试卷的id！

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", p_id);
				bundle.putString("bundle_name", list.get(position).getTitle());
				intent.putExtras(bundle);
				intent.setClass(Old_Exam_Activity.this,
						ShowTMActivity_Zhenti.class);
				startActivity(intent);
				finish();
				sf.dismiss();
			}
		});
		sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				sf.dismiss();
			}
		});
		sf.show();
	}

	/**
	 * Posts servletName=path with the subject and user id. It appends each returned paper to list,
	 * then sets a fresh adapter. No loading dialog is shown.
	 */
	public void Get_Old_Exam_Data(String path) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("servletName", path);
		params.put("subjects", subjects);
		params.put("userid", BaseTools.Getuserid(Old_Exam_Activity.this));

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject object = new JSONObject(content);
							// A non-"0" code shows "msg" as a toast. An empty "data" array hides
							// the refresh layout and reveals the nodata view. JSON errors are
							// caught and leave the screen as it was.
							if (object.getString("code").equals("0")) {
								JSONArray array = object.getJSONArray("data");
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject object02 = array.getJSONObject(i);

										Old_Exam_lv_Domian journ = new Old_Exam_lv_Domian();
										journ.setTitle(object02
												.getString("p_name"));
										journ.setJoined_Count(object02.getString("Did_number"));//参加人数
										journ.setP_id(object02.getString("p_id"));//试卷id
										list.add(journ);
									}
									adapter = new Old_Exam_lvAdapter(
											Old_Exam_Activity.this, list);
									Old_Exam_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									ptrl.setVisibility(View.GONE);
									TextView tv = (TextView) findViewById(R.id.nodata);
									tv.setVisibility(View.VISIBLE);
								}
							} else {
								String ResultCode = object.getString("msg");
								Toast.makeText(Old_Exam_Activity.this,ResultCode, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					// A network failure leaves the list as it was, with no message.
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	/** 获取模考数据 **/
	public void Get_MoKao_Data() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	/** 获取押题密卷数据 **/
	public void Get_YaTi_Data() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	/**
	 * Only ends the refresh animation after 500 ms; no new request is sent.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 然后通过handler延时发送更新完成通知
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Likewise ends load-more after 500 ms without fetching.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 然后通过handler延时发送更新完成通知
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
