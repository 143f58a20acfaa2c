/*
 * Shows a three-level expandable list of knowledge points for the subject stored in the
 * "zhishidian_state" preferences, fetched by one POST to BaseTools.client_url. onCreate reads the
 * subject, binds the views and starts the first fetch. The response handler parses the JSON tree
 * into expd_list_domain02 groups holding expd_list_domain children that hold expd_list_domain_base
 * leaves, and hands them to the adapter with a purchase flag. A ShareEvent with result "1" clears
 * the list and fetches again with that flag forced to "true".
 */
package com.ValvoLin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_knowledge;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 知识点
 */

public class Knowledge_Activity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private ExpandableListView expd_list;
	/**
	 * Top-level groups shown by the adapter; each fetch appends to it, so it is cleared before a
	 * refetch triggered by a ShareEvent.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	/** 父布局对象 **/
	private PullToRefreshLayout ptrl;
	/** 首次进入标记 **/
	private boolean isFirstIn = true;
	private SimpleExpandableListViewAdapter_knowledge adapter03;
	private ImageButton Old_Exam_back;
	private Dialog mDialog = null;
	/** 判断进入是否已经购买状态标记 **/
	private String Buy_flag = "false";
	/**
	 * Subject id read in getzhisd_state and sent as the "subjects" parameter; null if the
	 * preference key was never written.
	 */
	private String what_type;
	/** 状态标记，值为1时视为已购买并重新加载数据 **/
	private int r10r2_flag = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
		EventBus.getDefault().register(this);// 注册eventBus
		// Must run before Defined_variables, because Async_SetData, started from there, sends
		// what_type.
		getzhisd_state();
		Defined_variables();

	}

	/**
	 * Delivered on the main thread. "0" only resets the flag. "1" marks the content as bought,
	 * then clears the list and notifies the old adapter so stale rows vanish before the new
	 * request. Any other value is ignored.
	 */
	public void onEventMainThread(ShareEvent event) {// 改变状态标记r10r2_flag
		if (event.getmNumResult().equals("0")) {
			r10r2_flag = 0;
		} else if (event.getmNumResult().equals("1")) {
			r10r2_flag = 1;
			list1.clear();
			if (adapter03 != null) {
				adapter03.notifyDataSetChanged();
			}
			Async_SetData();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void getzhisd_state() {
		SharedPreferences sp = this.getSharedPreferences("zhishidian_state",
				Context.MODE_PRIVATE);
		what_type = sp.getString("zhishi_state", null);
	}

	@SuppressWarnings("deprecation")
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
		Async_SetData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starts the pull-to-refresh animation only on the first window focus; isFirstIn stops
		// later focus changes from repeating it.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}

	/**
	 * Shows a loading dialog, then posts servletName List_s1 with the subject and user id, and
	 * rebuilds the adapter from the reply. Every path ends by dismissing the dialog: success,
	 * empty data, error code, parse exception and network failure.
	 */
	public void Async_SetData() {
		BaseTools.showLoad(Knowledge_Activity.this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("servletName", "List_s1");
		params.put("subjects", what_type);
		params.put("userid", BaseTools.Getuserid(Knowledge_Activity.this));

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("--->", "进来了1");
						try {
							JSONObject object = new JSONObject(content);
							// Code "0" means success. Any other code shows the server's "msg" as a
							// toast and leaves the list unchanged.
							if (object.getString("code").equals("0")) {
								// With r10r2_flag 0 the purchase state comes from the server's
								// "Collection" field. After a "1" ShareEvent it is "true" whatever
								// the server sends.
								if (r10r2_flag == 0) {
									Buy_flag = object.getString("Collection");
								} else {
									Buy_flag = "true";
								}
								JSONArray array = object.getJSONArray("data");
								// An empty "data" array hides the refresh layout and shows the
								// nodata view instead.
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										expd_list_domain02 journ01 = new expd_list_domain02();
										JSONObject object01 = array
												.getJSONObject(i);
										journ01.setType_id(object01
												.getString("type_id"));
										journ01.setType_pid(object01
												.getString("type_pid"));
										journ01.setSchool_id(object01
												.getString("school_id"));
										journ01.setType_name(object01
												.getString("type_name"));
										// Second level: each group's "Level" array becomes its
										// children. A missing key throws and jumps to the catch
										// before any adapter is set.
										JSONArray array01 = object01
												.getJSONArray("Level");
										List<expd_list_domain> list02 = new ArrayList<expd_list_domain>();
										for (int j = 0; j < array01.length(); j++) {
											JSONObject object02 = array01.getJSONObject(j);
											expd_list_domain journ02 = new expd_list_domain();
											journ02.setType_id(object02.getString("type_id"));
											journ02.setType_pid(object02.getString("type_pid"));
											journ02.setSchool_id(object02.getString("school_id"));
											journ02.setType_name(object02.getString("type_name"));
											// Third level: each child's own "Level" array gives
											// the leaves, the only nodes that carry an "introduce"
											// text.
											JSONArray array02 = object02
													.getJSONArray("Level");
											List<expd_list_domain_base> list03 = new ArrayList<expd_list_domain_base>();
											for (int k = 0; k < array02.length(); k++) {
												JSONObject object03 = array02
														.getJSONObject(k);
												expd_list_domain_base journ03 = new expd_list_domain_base();
												journ03.setType_id(object03.getString("type_id"));
												journ03.setType_pid(object03.getString("type_pid"));
												journ03.setSchool_id(object03.getString("school_id"));
												journ03.setType_name(object03.getString("type_name"));
												journ03.setIntroduce(object03.getString("introduce"));
												list03.add(journ03);
											}
											journ02.setList(list03);
											list02.add(journ02);
										}
										journ01.setList(list02);
										list1.add(journ01);
									}
									// A new adapter is built on each successful fetch from list1,
									// the list view, the constant 2 and Buy_flag; the group
									// indicator and dividers are then removed.
									adapter03 = new SimpleExpandableListViewAdapter_knowledge(list1,
													Knowledge_Activity.this,
													expd_list, 2, Buy_flag);
									expd_list.setAdapter(adapter03);
									adapter03.notifyDataSetChanged();
									expd_list.setGroupIndicator(null);
									expd_list.setDivider(null);
									BaseTools.disMisLoad();
								} else {
									ptrl.setVisibility(View.GONE);
									TextView tv01 = (TextView) Knowledge_Activity.this.findViewById(R.id.nodata);
									tv01.setVisibility(View.VISIBLE);
									BaseTools.disMisLoad();
								}
							} else {
								String ResultCode = object.getString("msg");
								Toast.makeText(Knowledge_Activity.this,ResultCode, Toast.LENGTH_SHORT).show();
								BaseTools.disMisLoad();
							}
						} catch (Exception e) {
							BaseTools.disMisLoad();
							Log.e("------>", e.toString());
						}

					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						BaseTools.disMisLoad();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		case R.id.select_cancel:
			mDialog.dismiss();
			break;
		}
	}

	/**
	 * Only closes the pull-down indicator after 300 ms. The data is reloaded solely by
	 * Async_SetData, reached from onCreate or a ShareEvent.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 然后通过handler延时发送更新完成通知
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Ends load-more after 500 ms; no further page is requested.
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
