/*
 * Lets the user pick a textbook edition and volume for a subject, or the "all" option, and saves
 * the choice. The editions are fetched from the server into two parallel lists and shown in an
 * accordion-style ExpandableListView. A pick arrives either from the list's child-click listener
 * or as a message to `handler`. Either way it updates `group_int`/`child_int` and rebuilds the
 * adapter around them. The confirm button writes the choice to the "jiaocai_switch2" preferences,
 * posts a ShareEvent and closes the screen.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.ZiYuan_jc_adapter2;
import com.ElvoNor.ziy_by_jc_child_item_layout;
import com.ElvoNor.ziy_by_jc_parent_item_layout;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Switch_JiaoCaiActivity2 extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn = true;
	private TextView banben_tv;
	private String subject;
	private ExpandableListView expd_list;
	private ZiYuan_jc_adapter2 adapter;
	List<ziy_by_jc_parent_item_layout> group_list = new ArrayList<ziy_by_jc_parent_item_layout>();
	List<List<ziy_by_jc_child_item_layout>> child_list = new ArrayList<List<ziy_by_jc_child_item_layout>>();
	private ImageButton Old_Exam_back;
	private TextView banben_set_tv;
	RelativeLayout qubu_rel;
	ImageView quanbu_ico;
	/**
	 * Selected edition and volume indices into `group_list`/`child_list`; 1000 means no volume is
	 * selected, and each new adapter receives these values.
	 */
	int group_int = 1000;
	int child_int = 1000;
	/**
	 * `flag` tracks the "all" icon (1 = jiaoco drawable, 2 = jiaocd drawable). `flag2` records the
	 * last choice: 0 = none yet, 1 = "all", 2 = a specific volume.
	 */
	int flag = 1;
	int flag2 = 0;
	String switch_click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch__jiao_cai);
		Defined_variables();

	}

	public void Defined_variables() {
		try {
			quanbu_ico = (ImageView) findViewById(R.id.quanbu_ico);
			qubu_rel = (RelativeLayout) findViewById(R.id.qubu_rel);
			qubu_rel.setOnClickListener(this);
			// 设置全部切换
			SharedPreferences sp = getSharedPreferences("jiaocai_switch2", Context.MODE_PRIVATE);
			// A missing or empty saved `keben_id` is how "all" is stored (see the confirm branch),
			// so the screen opens with "all" already selected.
			switch_click = sp.getString("keben_id", null);
			if (switch_click == null || switch_click.equals("")) {
				quanbu_ico.setBackgroundResource(R.drawable.jiaocd);
				flag = 2;
				flag2 = 1;
			}
			subject = this.getIntent().getStringExtra("subject");
			Old_Exam_back = (ImageButton) findViewById(R.id.result_sc_back);
			Old_Exam_back.setOnClickListener(this);
			ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
			ptrl.setOnRefreshListener(this);
			expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
			banben_tv = (TextView) findViewById(R.id.banben_tv);
			banben_set_tv = (TextView) findViewById(R.id.wancheng);
			banben_set_tv.setOnClickListener(this);
			// Runs after every view is looked up, because the response callback uses `expd_list`,
			// `banben_set_tv` and `ptrl`.
			Async_Tixing();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
		// 子选项的点击
		expd_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Picking a volume cancels "all". The adapter is rebuilt because the selected
				// indices are only handed to it through its constructor.
				quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
				switch_click = "";
				flag = 1;
				flag2 = 2;
				group_int = groupPosition;
				child_int = childPosition;
				adapter = new ZiYuan_jc_adapter2(group_list, child_list,
						Switch_JiaoCaiActivity2.this, group_int, child_int,
						switch_click, handler);
				expd_list.setAdapter(adapter);
				expd_list.expandGroup(group_int);
				adapter.notifyDataSetChanged();
				// Returning false tells ExpandableListView the click was not consumed, so its
				// default handling still runs.
				return false;
			}
		});

		expd_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group, so at most one edition is open. The `expandGroup`
				// calls after a selection also pass through here.
				int count = expd_list.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (i != groupPosition) {
						expd_list.collapseGroup(i);
					}
				}

			}
		});
	}

	/**
	 * Receives a selection sent through the adapter: `what` is the group index and `arg1` the
	 * child index. It applies the same state change as the child-click listener.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
			switch_click = "";
			flag = 1;
			flag2 = 2;
			group_int = msg.what;
			child_int = msg.arg1;
			Log.e("------>", ""+ group_int);
			Log.e("------>", ""+ child_int);
			adapter = new ZiYuan_jc_adapter2(group_list, child_list,
					Switch_JiaoCaiActivity2.this, group_int, child_int,
					switch_click, handler);
			expd_list.setAdapter(adapter);
			expd_list.expandGroup(group_int);
			adapter.notifyDataSetChanged();
		};
	};

	// 网络请求教材版本
	public void Async_Tixing() {
		// Posts servletName "List_banben" with the subject and user id. On code "0", each `data`
		// entry (Version_ID, banben) becomes a group, and each of its `Level` entries (id,
		// keben_name) becomes a child.
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		params.put("servletName", "List_banben");
		params.put("subjects", subject);
		params.put("userid", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String s) {
						super.onSuccess(statusCode, s);
						Log.e("----->", s + "s");
						try {
							JSONObject o = new JSONObject(s);
							String code = o.getString("code");
							if (code.equals("0")) {
								banben_set_tv.setVisibility(View.VISIBLE);
								JSONArray versions = o.getJSONArray("data");
								// For example, two versions where the first has three Levels give
								// `group_list` size 2 and `child_list.get(0)` size 3.
								if (versions.length() > 0) {
									for (int i = 0; i < versions.length(); i++) {
									JSONObject version = versions.getJSONObject(i);
										ziy_by_jc_parent_item_layout group = new ziy_by_jc_parent_item_layout();
										group.setId(version.getString("Version_ID"));
										group.setName(version.getString("banben"));
										JSONArray levels = version.getJSONArray("Level");
										List<ziy_by_jc_child_item_layout> child = new ArrayList<ziy_by_jc_child_item_layout>();
										for (int j = 0; j < levels.length(); j++) {
											JSONObject level = levels.getJSONObject(j);
											ziy_by_jc_child_item_layout item_layout = new ziy_by_jc_child_item_layout();
											item_layout.setName(level
													.getString("keben_name"));
											item_layout.setId(level
													.getString("id"));
											child.add(item_layout);
										}
										// Both lists are appended in the same iteration, so index
										// i in each refers to the same edition.
										child_list.add(child);
										group_list.add(group);
										
									}
									adapter = new ZiYuan_jc_adapter2(group_list,
											child_list,
											Switch_JiaoCaiActivity2.this,
											group_int, child_int, switch_click,
											handler);
									expd_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									expd_list.setGroupIndicator(null);
									expd_list.setDivider(null);
								} else {
									// With no editions, the confirm button and list are hidden and
									// the "no data" view is shown instead.
									banben_set_tv.setVisibility(View.GONE);
									ptrl.setVisibility(View.GONE);
									BaseTools.disMisLoad();
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								banben_set_tv.setVisibility(View.GONE);
								String err = o.getString("msg");
								Toast.makeText(Switch_JiaoCaiActivity2.this, err, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							// Parse failures are only logged, which leaves the list empty.
							Log.e("----->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						banben_set_tv.setVisibility(View.GONE);
						Toast.makeText(Switch_JiaoCaiActivity2.this, "网络错误", Toast.LENGTH_SHORT)
								.show();

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qubu_rel:

			// Toggling "all" flips the icon and flags between the two states. If a volume was
			// selected, it is also cleared by resetting the indices to 1000 and rebuilding the
			// adapter.
			switch_click = "";
			if (group_int == 1000 && child_int == 1000) {
				if (flag == 1) {
					quanbu_ico.setBackgroundResource(R.drawable.jiaocd);
					flag2 = 1;
					flag = 2;
				} else {
					quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
					flag2 = 2;
					flag = 1;
				}
			} else {
				if (flag == 1) {
					quanbu_ico.setBackgroundResource(R.drawable.jiaocd);
					flag2 = 1;
					flag = 2;
				} else {
					quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
					flag2 = 2;
					flag = 1;
				}
				group_int = 1000;
				child_int = 1000;
				adapter = new ZiYuan_jc_adapter2(group_list, child_list, this,
						group_int, child_int, switch_click, handler);
				expd_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			break;
		case R.id.result_sc_back:
			// Leaving without confirming posts ShareEvent "0", the same as the hardware back key.
			EventBus.getDefault().post(new ShareEvent("0"));
			finish();
			break;
		case R.id.wancheng:
			// Confirm has three outcomes: save "all", ask the user to choose, or save the selected
			// edition and volume.
			if (flag2 == 1) {
				SharedPreferences sp = getSharedPreferences("jiaocai_switch2", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				// "All" is saved as empty ids, which is the condition checked when the screen next
				// opens.
				editor.putString("Version_ID", "");
				editor.putString("keben_id","");
				editor.putString("Version_name", "全部");
				editor.putString("keben_name", "");
				editor.commit();

				EventBus.getDefault().post(new ShareEvent("全部"));
				finish();
			} else if (group_int == 1000 && child_int == 1000) {
				Toast.makeText(this, "请选择教材版本", Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferences sp = getSharedPreferences("jiaocai_switch2", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Both indices are valid here only because the 1000 sentinel was ruled out in the
				// branch above.
				editor.putString("Version_ID", group_list.get(group_int).getId());
				editor.putString("keben_id",child_list.get(group_int).get(child_int).getId());
				editor.putString("Version_name",group_list.get(group_int).getName());
				editor.putString("keben_name",child_list.get(group_int).get(child_int).getName());
				editor.commit();

				// The event text is the edition name directly followed by the volume name.
				EventBus.getDefault().post(
						new ShareEvent(group_list.get(group_int).getName()
								+ child_list.get(group_int).get(child_int)
										.getName()));
				finish();
			}

			break;
		default:
			break;
		}
	}

	// 重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeated key events from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new ShareEvent("0"));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Refreshing fetches nothing; it only ends the pull animation after 300 ms (load-more does
		// the same after 500 ms).
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public void onLoadMore(
			final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

}
