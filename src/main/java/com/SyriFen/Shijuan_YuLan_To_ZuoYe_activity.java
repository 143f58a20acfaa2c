/*
 * Shows a paged list of questions fetched from the server and keeps a "已选N题" counter in step with
 * the questions stored locally for the current subject (Exam_Zy_List_Activity.xueke_str). Each
 * page is requested by Async_Tixing. Its rows are appended to list, and a row is marked flag "2"
 * when its Qid is already in the local store. The adapter reports each add or remove through
 * handler. The preview activity sends back removals as a zhuanyeEvent5, which resets matching
 * rows. Pull-down restarts from page 1, and pull-up requests the next page while pages remain.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.ShitiAdapter_ToZuoYe;
import com.ElvoNor.Domain;
import com.valdevo.Shijuan_DB;
import com.valdevo.zhuanyeEvent5;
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

public class Shijuan_YuLan_To_ZuoYe_activity extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * 题目数量
	 */
	TextView timu_count; 

	// 返回图标按钮
	ImageButton Old_Exam_back;
	// ListView
	private ListView Old_Exam_lv;

	// 适配器
	ShitiAdapter_ToZuoYe adapter;
	/**
	 * Accumulates the rows of every loaded page; only a pull-down refresh empties it.
	 */
	List<Domain> list = new ArrayList<Domain>();

	TextView look_tv;

	private PullToRefreshLayout ptrl;

	ImageView zujuanche;

	int pageSize = 10;
	/**
	 * 1-based page index sent with each request; it also decides where the list scrolls after a
	 * page arrives.
	 */
	int pageNum = 1;

	/**
	 * Overwritten by every response and used by onLoadMore as the upper bound for pageNum.
	 */
	int totalpage;

	/**
	 * Parsed from the "type" extra; the value 2 selects the knowledge-point servlet and any other
	 * value selects the chapter servlet.
	 */
	int type = 0;

	String ktypeid;
	String type_id;
	String q_level;

	Shijuan_DB helper;

	/**
	 * Qids the local store holds for the current subject, matched against server Qids to decide
	 * each row's flag.
	 */
	List<String> SQL_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yulantozuoye);
		EventBus.getDefault().register(this);
		Defined_variables();
	}

	/**
	 * Runs only when position is non-zero; the preview posts 0 when nothing was removed. Each row
	 * whose Qid appears in the event's list goes back to flag "1", and the counter drops by one
	 * per match.
	 */
	public void onEventMainThread(zhuanyeEvent5 event) {
		if (event.getPosition() != 0) {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < event.getList().size(); j++) {
					if (event.getList().get(j).equals(list.get(i).getQid())) {
						list.get(i).setFlag("1");
						String str = timu_count.getText().toString();
						// The number sits between the two-character "已选" prefix and "题", so "已选5题"
						// gives substring(2, 3), which is "5".
						int count = Integer.parseInt(str.substring(2,
								str.indexOf("题")));
						timu_count.setText("已选" + (count - 1) + "题");
						break;
					}
				}
			}
			// A single refresh after all rows are updated, whether or not any Qid matched.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering matches the register call in onCreate, so events posted after destruction
		// do not reach this activity.
		EventBus.getDefault().unregister(this);
	}

	// 定义各种变量
	public void Defined_variables() {
		helper = new Shijuan_DB(Shijuan_YuLan_To_ZuoYe_activity.this);
		// The counter starts from the number of questions already stored for the subject, not from
		// the rows on screen.
		int timu_count1 = helper
				.tongJi_count(Exam_Zy_List_Activity.xueke_str);
		
		// 已选题目数
		timu_count = (TextView) findViewById(R.id.timu_count);
		// This is a snapshot of selected Qids; it is read again from the database before each
		// loaded page is flagged.
		SQL_list = helper.Get_All_Qid(Exam_Zy_List_Activity.xueke_str);
		timu_count.setText("已选" + timu_count1 + "题");
		look_tv = (TextView) findViewById(R.id.look_tv);
		look_tv.setOnClickListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		// 上拉下拉事件
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);

		// Requires extras carrying "ktypeid" and a numeric "type"; a non-numeric type makes
		// parseInt throw during creation.
		ktypeid = this.getIntent().getExtras().getString("ktypeid");

		// type 2=按知识点，其他=按章节
		String types = this.getIntent().getExtras().getString("type");
		type = Integer.parseInt(types);
		SharedPreferences sp = getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
		q_level = sp.getString("nandu", null);
		type_id = sp.getString("tixing_subject", null);
		// Unset preferences become empty strings, so the request always carries q_level and
		// type_id.
		if (q_level == null) {
			q_level = "";
		}
		if (type_id == null) {
			type_id = "";
		}
		Async_Tixing(ktypeid, q_level, type_id);
	}

	public void Async_Tixing(String ktypeid_, String q_level_, String type_id_) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		if (type == 2) {
			params.put("servletName", "The_Knowledge");
		} else {
			// In chapter mode the textbook version and volume come from the "jiaocai_switch"
			// preferences, and missing values are sent as empty strings.
			SharedPreferences sp = getSharedPreferences("jiaocai_switch", Context.MODE_PRIVATE);
			String Version_ID = sp.getString("Version_ID", null);
			String keben_id = sp.getString("keben_id", null);
			if (keben_id == null) {
				keben_id = "";
			}
			if (Version_ID == null) {
				Version_ID = "";
			}
			params.put("servletName", "The_zhangjie");
			params.put("Version_ID", Version_ID + "");
			params.put("id", keben_id + "");
		}
		// These parameters are common to both modes; pageNum and pageSize select which slice the
		// server returns.
		params.put("Distinguish", "2");
		params.put("ktypeid", ktypeid_);
		params.put("userid", BaseTools.Getuserid(this));
		params.put("subjects", Exam_Zy_List_Activity.xueke_str);
		params.put("q_level", q_level_);
		params.put("type_id", type_id_);
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							Log.e("------>", content);
							JSONObject jsonObject = new JSONObject(content);
							String code = jsonObject.getString("code");
							// totalpage is parsed before code is checked, so a reply without a
							// numeric totalpage throws and is only logged at the catch below,
							// leaving list unchanged.
							totalpage = Integer.parseInt(jsonObject
									.getString("totalpage"));
							if (code.equals("0")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");
								if (jsonArray.length() != 0) {
									// Re-reads the stored Qids so that rows added or removed since
									// creation are reflected in the new page's flags.
									SQL_list = helper.Get_All_Qid(Exam_Zy_List_Activity.xueke_str);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject job = jsonArray
												.getJSONObject(i);
										Domain domain = new Domain();
										domain.setKtypeid(job
												.getString("Ktypeid"));
										domain.setQid(job.getString("Qid"));
										domain.setQtitle(job
												.getString("Qtitle"));
										domain.setQbody(job
												.getString("Qbody"));
										domain.setQanswercount(job
												.getString("Qanswercount"));
										domain.setQanswer(job
												.getString("Qanswer"));
										domain.setQmark(job.getString("Qmark"));
										domain.setQlevel(job
												.getString("Qlevel"));
										domain.setK_type_name(job
												.getString("K_type_name"));
										domain.setModule_url(job
												.getString("module_url"));
										domain.setCollection(job
												.getString("Collection"));
										domain.setReview_number(job
												.getString("Review_number"));
										domain.setContents(job
												.getString("contents"));
										// Every row starts as "1" and switches to "2" on its first
										// match with a stored Qid.
										domain.setFlag("1");
										for(int j = 0;j<SQL_list.size();j++){
											if(job.getString("Qid").equals(SQL_list.get(j))){
												domain.setFlag("2");
												break;
											}
										}
										list.add(domain);
									}
									// A new adapter is built over the whole accumulated list.
									// setSelection then jumps to the first row of the new page;
									// for example, page 3 with pageSize 10 scrolls to position 20.
									adapter = new ShitiAdapter_ToZuoYe(list,
											Shijuan_YuLan_To_ZuoYe_activity.this, handler, Exam_Zy_List_Activity.xueke_str,helper);
									Old_Exam_lv.setAdapter(adapter);
									Old_Exam_lv.setSelection((pageNum - 1)*pageSize);
									adapter.notifyDataSetChanged();
								} else {
									// An empty data array hides the refresh layout and shows the
									// nodata view.
									ptrl.setVisibility(View.GONE);
									TextView v = (TextView) findViewById(R.id.nodata);
									v.setVisibility(View.VISIBLE);
								}
							} else {
								String msg = jsonObject.getString("msg");
								Toast.makeText(
										Shijuan_YuLan_To_ZuoYe_activity.this,
										msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("------>", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						Toast.makeText(Shijuan_YuLan_To_ZuoYe_activity.this,
								"网络错误", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Receives the adapter's selection changes: what == 1 adds one to the counter and any other
	 * value subtracts one, using the same text parsing as the event handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String str = timu_count.getText().toString();
				int count = Integer.parseInt(str.substring(2, str.indexOf("题")));
				timu_count.setText("已选" + (count + 1) + "题");
			} else {
				String str = timu_count.getText().toString();
				int count = Integer.parseInt(str.substring(2, str.indexOf("题")));
				timu_count.setText("已选" + (count - 1) + "题");
			}
		}
	};

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The 500 ms delay lets the pull animation show before the list is cleared and
				// page 1 is fetched again.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNum = 1;
				// The request is asynchronous, so the gesture is marked finished before the new
				// page arrives.
				Async_Tixing(ktypeid, q_level, type_id);
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// With totalpage 3, pages 2 and 3 can still be requested; at pageNum 3 only the
				// "没有更多了" toast appears.
				if (pageNum < totalpage) {
					pageNum++;
					Async_Tixing(ktypeid, q_level, type_id); 
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(Shijuan_YuLan_To_ZuoYe_activity.this,
							"没有更多了", Toast.LENGTH_SHORT).show();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:// 返回按钮
			finish();
			break;
		case R.id.look_tv:
			// Opens the preview of the locally selected questions for the same subject.
			Intent intent = new Intent(Shijuan_YuLan_To_ZuoYe_activity.this,
					Shijuan_YuLan_Tobuzhi_activity.class);
			Bundle Paperbuddle = new Bundle();
			Paperbuddle.putString("subjects", Exam_Zy_List_Activity.xueke_str);
			intent.putExtras(Paperbuddle);
			startActivity(intent);
		    break;
		}
	}
}
