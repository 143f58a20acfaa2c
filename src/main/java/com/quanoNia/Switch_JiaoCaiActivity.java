/*
 * Lets the user pick a textbook version and one of its books for the subject passed in the
 * "subject" extra. The version list comes from the server. Each version becomes a group and its
 * books become the children in an ExpandableListView. A child tap records the group and child
 * indices and rebuilds the adapter with that selection. The wancheng button then saves Version_ID
 * and keben_id to the "jiaocai_switch" preferences and posts a ShareEvent with the names, or saves
 * empty IDs and posts "全部" when flag2 is 1. Leaving the screen with the back button or key posts
 * ShareEvent("0").
 */
package com.quanoNia;

import android.app.Activity;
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

public class Switch_JiaoCaiActivity extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	private ImageButton Old_Exam_back;// 返回按钮
	private TextView banben_tv;

	private PullToRefreshLayout ptrl;
	private ExpandableListView expd_list;

	private ZiYuan_jc_adapter2 adapter;
	private String subject;
	private boolean isFirstIn = true;
	private TextView banben_set_tv;
	/**
	 * Parallel lists: child_list.get(i) holds the books of group_list.get(i), and both are
	 * appended in the same loop pass.
	 */
	List<ziy_by_jc_parent_item_layout> group_list = new ArrayList<>();
	List<List<ziy_by_jc_child_item_layout>> child_list = new ArrayList<List<ziy_by_jc_child_item_layout>>();

	ImageView quanbu_ico;
	RelativeLayout qubu_rel;
	/**
	 * 1000 marks "nothing selected"; onClick checks both before indexing the lists.
	 */
	int group_int = 1000, child_int = 1000;
	/**
	 * flag tracks the qubu_rel icon state; flag2 picks what wancheng saves: 1 for the "全部" choice,
	 * 2 for the selected book.
	 */
	int flag = 1,flag2 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch__jiao_cai);
		Defined_variables();
	}

	/**
	 * 定义控件和变量
	 */
	public void Defined_variables() {
		try {
			quanbu_ico = (ImageView) findViewById(R.id.quanbu_ico);
			qubu_rel = (RelativeLayout) findViewById(R.id.qubu_rel);
			qubu_rel.setOnClickListener(Switch_JiaoCaiActivity.this);
			// Hidden at start; its click branch toggles flag and flag2.
			qubu_rel.setVisibility(View.GONE);
			//接收科目
			subject = getIntent().getStringExtra("subject");
			Old_Exam_back = (ImageButton) findViewById(R.id.result_sc_back);
			Old_Exam_back.setOnClickListener(this);
			
			ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
			ptrl.setOnRefreshListener(this);

			expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
			//版本信息
			banben_tv = (TextView) findViewById(R.id.banben_tv);
			//完成
			banben_set_tv = (TextView) findViewById(R.id.wancheng);
			banben_set_tv.setOnClickListener(this);
			// 异步获取教材版本信息
			Async_Tixing();
		} catch (Exception e) {
			Toast.makeText(Switch_JiaoCaiActivity.this, e.toString(),
					Toast.LENGTH_SHORT).show();
		}
		/* 点击课本时记录选中的版本和课本 */
		expd_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Picking a book resets the qubu_rel icon and flags, so wancheng then saves this
				// book rather than "全部".
				quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
				flag = 1;
				flag2 = 2;
				group_int = groupPosition;
				child_int = childPosition;
				// The adapter is rebuilt with the chosen positions, so it receives the new
				// selection.
				adapter = new ZiYuan_jc_adapter2(group_list, child_list,
						Switch_JiaoCaiActivity.this, groupPosition,
						childPosition, "", handler);
				expd_list.setAdapter(adapter);
				// A new adapter starts with every group collapsed, so the selected group is
				// expanded again.
				expd_list.expandGroup(group_int);
				adapter.notifyDataSetChanged();
				// Returning false lets the list also run its default child-click handling.
				return false;
			}
		});

		/* 展开一个分组时收起其他分组 */
		expd_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps at most one version open at a time.
				int count = expd_list.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < count; i++) {
					if (i != groupPosition) {
						expd_list.collapseGroup(i);}
				}
			}
		});
	}

	/**
	 * Passed to each adapter; its handleMessage does nothing here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
		}
	};

	/***************** 获取教材版本列表 **********************************/
	public void Async_Tixing() {
		// 获得http 请求
		AsyncHttpClient client = new AsyncHttpClient();
		// 请求参数
		RequestParams params = new RequestParams();
		params.put("servletName", "List_banben");// 请求的servlet
		params.put("subjects", subject);// 请求的科目类型
		params.put("userid", BaseTools.Getuserid(Switch_JiaoCaiActivity.this));// 用户ID
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, String arg1) {				
						super.onSuccess(arg0, arg1);
						Log.e("----->", arg1+"s");
						try {
							JSONObject json = new JSONObject(arg1);
							String code = json.getString("code");
							if (code.equals("0")) {
								banben_set_tv.setVisibility(View.VISIBLE);
								// 数据请求成功
								JSONArray json_array = json
										.getJSONArray("data");
								//判段请求回来的版本数据是多少
								if (json_array.length() > 0) {
									// Example: data with 2 versions, the first having 3 Level
									// entries, gives group_list size 2 and child_list.get(0) size
									// 3.
									for (int i = 0; i < json_array.length(); i++) {
										// 解析data里面的数据
										JSONObject json_data = json_array.getJSONObject(i);
										// 解析data里面的具体数据
										ziy_by_jc_parent_item_layout entity = new ziy_by_jc_parent_item_layout();
										entity.setId(json_data.getString("Version_ID"));//版本ID
										entity.setName(json_data.getString("banben"));//版本名称
										JSONArray json_Level = json_data.getJSONArray("Level");//教育层面的对象
										List<ziy_by_jc_child_item_layout> child_entity = new ArrayList<>();
										for (int k = 0; k < json_Level.length(); k++) {
											JSONObject json_childdata = json_Level.getJSONObject(k);
											ziy_by_jc_child_item_layout entity2 = new ziy_by_jc_child_item_layout();
											entity2.setName(json_childdata.getString("keben_name"));//课本名称
											entity2.setId(json_childdata.getString("id"));//课本ID
											child_entity.add(entity2);
										}
										child_list.add(child_entity);
										group_list.add(entity);
									}
									// On the first load group_int and child_int are still 1000, so
									// no book is passed as selected.
									adapter = new ZiYuan_jc_adapter2(group_list,
											child_list,
											Switch_JiaoCaiActivity.this,
											group_int, child_int, "", handler);									
									expd_list.setAdapter(adapter);									
									adapter.notifyDataSetChanged();
									expd_list.setGroupIndicator(null); // 去掉默认带的箭头
									expd_list.setDivider(null);
								} else {
									banben_set_tv.setVisibility(View.GONE);
									// With an empty data array, the list and the done button are
									// hidden, any loading indicator is dismissed, and the nodata
									// text is shown.
									ptrl.setVisibility(View.GONE);
									BaseTools.disMisLoad();
									TextView nodata = (TextView) findViewById(R.id.nodata);
									nodata.setVisibility(View.VISIBLE);
								}
							} else {
								banben_set_tv.setVisibility(View.GONE);
								String msg = json.getString("msg");
								Toast.makeText(Switch_JiaoCaiActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse error is only logged; entries parsed before the error stay
							// in the lists, but no adapter is set.
							Log.e("----->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						banben_set_tv.setVisibility(View.GONE);
						Toast.makeText(Switch_JiaoCaiActivity.this, "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
/****************************点击事件********************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.result_sc_back:
			// Posts the same event as the hardware back key, so both exits behave alike.
			EventBus.getDefault().post(new ShareEvent("0"));
			finish();
			break;
		case R.id.wancheng:			
			// flag2 starts at 1, so pressing wancheng before any choice saves empty IDs and posts
			// "全部".
			if(flag2 == 1){
				SharedPreferences shared = getSharedPreferences("jiaocai_switch",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();// 获取编辑器
				editor.putString("Version_ID", "");
				editor.putString("keben_id", "");
				editor.commit();// 提交修改
				EventBus.getDefault().post(
						new ShareEvent("全部"));
				this.finish();
				
			}else{
					// Reached when qubu_rel was toggled to flag2 2 without a book tap, so the
					// indices are still 1000.
					if(group_int == 1000 && child_int ==1000){
						Toast.makeText(Switch_JiaoCaiActivity.this,
								"请选择教材版本",Toast.LENGTH_SHORT).show();
					}else{			 			
						SharedPreferences shared = getSharedPreferences("jiaocai_switch",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();// 获取编辑器
						// Example: group_int 1 and child_int 0 save the second version's ID and
						// its first book's ID; the event text is the version name followed
						// directly by the book name.
						editor.putString("Version_ID", group_list.get(group_int).getId());
						editor.putString("keben_id", child_list.get(group_int).get(child_int).getId());
						editor.commit();// 提交修改
						EventBus.getDefault().post(
								new ShareEvent(group_list.get(group_int).getName()+child_list.get(group_int).get(child_int).getName()));
						this.finish();
					}
			}			
			break;
		case R.id.qubu_rel:
			// Each tap toggles between the "全部" state (flag2 1) and the book state (flag2 2), with
			// the icon to match.
			if (flag == 1) {
				quanbu_ico.setBackgroundResource(R.drawable.jiaoc_d);
				flag2 = 1;
				flag = 2;
			} else {
				quanbu_ico.setBackgroundResource(R.drawable.jiaoco);
				flag2= 2;
				flag = 1;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means a held key only acts once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EventBus.getDefault().post(new ShareEvent("0"));
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

}
