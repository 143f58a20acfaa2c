/*
 * Loads a three-level tree of knowledge points from the server into list1. The user ticks points,
 * sets a question count between 0 and 50, and then starts a test with the ticked leaf ids. The
 * outer adapter shows each top-level item with exactly one child row, and that row is a nested
 * expandable list whose adapter shows the second and third levels. Both adapters change the
 * checked flags inside list1 directly and then post to handler, which gives list1 back to the
 * outer adapter so every row is redrawn from the new flags. Starting goes through a confirmation
 * dialog and then a server query that sums the questions available for the ticked leaves;
 * ShowTMActivity_For_Shance is launched only if that sum covers the chosen count.
 */
package com.ValvoLin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_For_Shance;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.brinerex.view.PullToRefreshLayout.OnRefreshListener;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back image, the minus and plus buttons and the start
 * area, and as the pull-to-refresh listener.
 */
public class ShanCeActivity extends Activity implements OnClickListener,OnRefreshListener{
	private String userid;
	private ExpandableListView expd_list;
	private expd_list_adapter01_shance adapter01;
	private SimpleExpandableListViewAdapter_Shance adapter02;
	/**
	 * Root of the tree shared by both adapters: each element holds second-level items, which hold
	 * the leaf items whose ids are sent when a test starts. Each successful Async_SetData response
	 * appends to it.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private List<String> list_group3 = new ArrayList<String>();
	private ImageButton shance_jian_ibt,shance_jia_ibt2;
	private TextView shuliang_now;
	/**
	 * Question count mirrored in shuliang_now; the buttons keep it between 0 and 50, and
	 * GetTiCount may lower it to the server's total.
	 */
	private int shu_liang = 10;
	private RelativeLayout Shance_start;
	private boolean isFirstIn = true;
	private Dialog Shance_Window;
	private PullToRefreshLayout ptrl;
	private String address;
	private ImageView Examback;
	private String what_type;
	/**
	 * Created during field initialization on the main thread, so posts from the row click
	 * listeners are handled there. The message content is ignored, and the outer adapter is simply
	 * given list1 again and redrawn.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter02.refresh(list1);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shan_ce);
		// Order matters: what_type must be read before Async_SetData sends it as subjects, and the
		// views must be bound before the response handler uses expd_list.
		Getshareprefence();	
		getzhisd_state();
		Defined_variables();
		Async_SetData();
	}
	public void Defined_variables(){//初始化
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Examback = (ImageView)findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		expd_list = (ExpandableListView)findViewById(R.id.shance_epablv);
		shance_jian_ibt = (ImageButton)findViewById(R.id.shance_jian_ibt);
		shance_jian_ibt.setOnClickListener(this);
		shance_jia_ibt2 = (ImageButton)findViewById(R.id.shance_jia_ibt2);
		shance_jia_ibt2.setOnClickListener(this);
		shuliang_now = (TextView)findViewById(R.id.shuliang_now);
		shuliang_now.setText(shu_liang+"");
		Shance_start = (RelativeLayout)findViewById(R.id.Shance_start);
		Shance_start.setOnClickListener(this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFirstIn limits the automatic refresh animation to the first focus change after
		// creation.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}
	public void getzhisd_state(){
		SharedPreferences getzhishidianflag = getSharedPreferences("zhishidian_state", MODE_PRIVATE);
		// Null when the key was never stored.
		what_type = getzhishidianflag.getString("zhishi_state", null);
	} 
	/**
	 * 获取服务器数据
	 */

	public void  Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List");
		params.put("subjects", what_type);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							JSONObject jsobj = new JSONObject(arg1);
							String code = jsobj.getString("code");
							// A code of "0" is treated as success; any other code shows the
							// server's msg text.
							if (code.equals("0")) {
								JSONArray jsobj1 = jsobj.getJSONArray("data");
								// An empty data array leaves the list without an adapter and shows
								// the nodata view instead.
								if (jsobj1.length()>0) {
									for (int i = 0; i < jsobj1.length(); i++) {
										expd_list_domain02 domain01 = new expd_list_domain02();
										JSONObject type_id = jsobj1.getJSONObject(i);
										// Every node at every level starts unchecked; check state
										// lives only in these objects until Shance_Start collects
										// the checked leaf ids.
										domain01.setChecked(false);
										domain01.setType_id(type_id.getString("type_id"));
										domain01.setType_pid(type_id.getString("type_pid"));
										domain01.setSchool_id(type_id.getString("school_id"));
										domain01.setType_name(type_id.getString("type_name"));
										// Each top-level object carries its second-level items in
										// a Level array, and each of those carries its leaves in
										// its own Level array, hence three nested loops.
										JSONArray type_Level = type_id.getJSONArray("Level");
										List<expd_list_domain> List1 = new ArrayList<expd_list_domain>();
										for (int j = 0; j < type_Level.length(); j++) {
											JSONObject  type_name = type_Level.getJSONObject(j);
											expd_list_domain domain02 = new expd_list_domain();
											domain02.setChecked(false);
											domain02.setType_id(type_name.getString("type_id"));
											domain02.setType_pid(type_name.getString("type_pid"));
											domain02.setSchool_id(type_name.getString("school_id"));
											domain02.setType_name(type_name.getString("type_name"));
											JSONArray Level1 = type_name.getJSONArray("Level");
											List<expd_list_domain_base> List2 = new ArrayList<expd_list_domain_base>();
											for (int j2 = 0; j2 < Level1.length(); j2++) {
												JSONObject  type_name1 = Level1.getJSONObject(j2);
												expd_list_domain_base domain03 = new expd_list_domain_base();
												domain03.setChecked(false);
												domain03.setType_id(type_name1.getString("type_id"));
												domain03.setType_pid(type_name1.getString("type_pid"));
												domain03.setSchool_id(type_name1.getString("school_id"));
												domain03.setType_name(type_name1.getString("type_name"));
												List2.add(domain03);
											}
											domain02.setList(List2);
											List1.add(domain02);
										}
										domain01.setList(List1);
										list1.add(domain01);
									}
									// adapter02 is first assigned here, after parsing. It is given
									// list1 itself, so flag changes made through either adapter
									// show up on the next redraw.
									adapter02 = new SimpleExpandableListViewAdapter_Shance(
											list1, ShanCeActivity.this,
											expd_list);
									expd_list.setAdapter(adapter02);
									adapter02.notifyDataSetChanged();
									// 取消分组的系统图标
									expd_list.setGroupIndicator(null);
									expd_list.setDivider(null);
								}else{
									TextView notify = (TextView)findViewById(R.id.nodata);
									notify.setVisibility(View.VISIBLE);
								}
								
							}else{
								String error = jsobj.getString("msg");
								Toast.makeText(ShanCeActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}
	/**
	 * onClick 事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Examback:	
			finish();
			break;
		case R.id.shance_jian_ibt:
			// The count never goes below 0; at 0, pressing minus changes nothing.
			if(shu_liang !=0){
				shu_liang--;
				shuliang_now.setText(shu_liang+"");
			}
			break;
		case R.id.shance_jia_ibt2:
			// Upper bound is 50: from 49 one press gives 50, and further presses are ignored.
			if(shu_liang <50){
				shu_liang++;
				shuliang_now.setText(shu_liang+"");
			}
			break;
		case R.id.Shance_start:
			ShowDailog_Shance();
			break;
		default:
			break;
		}
	}
/*
 * 随测开始
 */
	public void Shance_Start(){
		//获取选中的知识点id
		String ktype_id = "";
		// Only leaf flags are read; the upper-level flags matter only through the cascading done
		// by the adapters. Each checked id is followed by a comma, so checked leaves 12 and 15
		// give "12,15,".
		for (int i = 0; i < list1.size(); i++) {
			for (int j = 0; j < list1.get(i).getList().size(); j++) {
				for (int j2 = 0; j2 < list1.get(i).getList().get(j).getList().size(); j2++) {
					if(list1.get(i).getList().get(j).getList().get(j2).isChecked()){
						ktype_id  += list1.get(i).getList().get(j).getList().get(j2).getType_id()+",";
					}
				}
			}
		}
		// An empty string means no leaf is checked. The check also guarantees that GetTiCount gets
		// at least one id with a trailing comma to strip.
		if(ktype_id.equals("")){
			Toast.makeText(this, "请勾选知识点", Toast.LENGTH_SHORT).show();
			return;
		}else{
			Log.e("ktype_id---------->", ktype_id);
			GetTiCount(ktype_id);
		}
		
		
		
	}
	/**
	 * Sum of the counts returned for the selected ids; reset on each successful response.
	 */
	private int Ti_count =0;
public void GetTiCount(final String ktype_id){
	BaseTools.showLoad(this, "加载中...");
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	params.put("servletName", "GetTest_TitleCountByKeyId");
	params.put("subjects", what_type);
	// Drops the trailing comma, so "12,15," is sent as "12,15"; this relies on Shance_Start never
	// passing an empty string.
	params.put("ktypeid", ktype_id.substring(0, ktype_id.length()-1));
	client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, String arg1) {
			super.onSuccess(arg0, arg1);
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				String code = jsonObject.getString("code");
				if(code.equals("0")){
					// The loading view is closed before the count comparison, so both outcomes
					// below leave it dismissed.
					BaseTools.disMisLoad();
					JSONArray jsobj = jsonObject.getJSONArray("data");
					Ti_count = 0;
					// Each data entry gives its count as a string; entries "3" and "4" give
					// Ti_count 7. A non-numeric count throws into the catch, which only closes the
					// loading view.
					for (int i = 0; i < jsobj.length(); i++) {
						JSONObject jsobj2 = jsobj.getJSONObject(i);
						Ti_count = Ti_count+ Integer.parseInt(jsobj2.getString("count"));
					}
					Log.e("Ti_count---------->", Ti_count+"");
				// The displayed text, not shu_liang, is what is compared and passed on. With 10
				// shown and Ti_count 7, the else branch sets both the text and shu_liang to 7, so
				// the next attempt can pass.
				if(Ti_count >= Integer.parseInt(shuliang_now.getText().toString().trim())){
					Intent Shance_Start01 = new Intent();
					Shance_Start01.setClass(ShanCeActivity.this,ShowTMActivity_For_Shance.class);
					Bundle goKnbundle = new Bundle();
					// The test screen receives the comma-joined ids, the chosen count as a string
					// and a gp_judge value of "2".
					goKnbundle.putString("ktype_idList", ktype_id.substring(0, ktype_id.length()-1));
					Log.e("ktype_idList---------->",ktype_id.substring(0, ktype_id.length()-1).toString());
					goKnbundle.putString("Test_Count", shuliang_now.getText().toString().trim());
					goKnbundle.putString("gp_judge", "2");
					Shance_Start01.putExtras(goKnbundle);
					startActivity(Shance_Start01);}else{
						BaseTools.disMisLoad();
						shuliang_now.setText(""+Ti_count);
						shu_liang = Ti_count;
						Toast.makeText(ShanCeActivity.this, "所选题目数量超过总题数", Toast.LENGTH_SHORT).show();
					}
				}else{
					BaseTools.disMisLoad();
					// The toast text here is the response's code field.
					String error = jsonObject.getString("code");
					Toast.makeText(ShanCeActivity.this, error, Toast.LENGTH_SHORT).show();
					
				}
			} catch (Exception e) {
				BaseTools.disMisLoad();
			}
		
		}
		@Override
		public void onFailure(Throwable arg0, String arg1) {
			super.onFailure(arg0, arg1);
			BaseTools.disMisLoad();
			Toast.makeText(ShanCeActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
		}
		
	});
	
}
	/**
	 * 随测确认Dailog显示界面
	 */
	public void ShowDailog_Shance() {
		Shance_Window = new Dialog(this, R.style.MyDialog);
		Shance_Window.setContentView(R.layout.shance_dailog);
		// The dialog cannot be dismissed with the back key; it closes only through one of its two
		// buttons.
		Shance_Window.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Listeners are attached to this separately inflated copy of the layout. That copy then
		// replaces the content set above, so the buttons on screen are the ones that respond.
		View dialog = inflater.inflate(R.layout.shance_dailog, null);
		// 开始随测
		RelativeLayout normal = (RelativeLayout) dialog.findViewById(R.id.shance_dailog_kaishi);
		normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of 0 shows a toast instead of starting. Either way the dialog closes at
				// once, while any request started by Shance_Start continues on its own.
				if(Integer.parseInt(shuliang_now.getText().toString().trim()) !=0){
				Shance_Start();
				}else{
					Toast.makeText(ShanCeActivity.this, "请选择题数", Toast.LENGTH_SHORT).show();
				}
				Shance_Window.dismiss();
			}
		});
		RelativeLayout lil = (RelativeLayout) dialog.findViewById(R.id.shance_dailog_dismiss);
		lil.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Shance_Window.dismiss();
			}
		});
		Shance_Window.setContentView(dialog);		
		Shance_Window.show();
	}
	/**
	 * 读取本地保存的用户id
	 */
	public void Getshareprefence() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// userid stays null when no UserId has been saved.
		userid = sp.getString("UserId", null);		
	}

	/**
	 * Outer adapter over list1: one group per top-level item, each with a single child row that is
	 * a nested list of that item's second and third levels.
	 */
	public class SimpleExpandableListViewAdapter_Shance extends
			BaseExpandableListAdapter {
		List<expd_list_domain02> list;
		Context context;
		ExpandableListView expandableListView;

		public SimpleExpandableListViewAdapter_Shance(
				List<expd_list_domain02> list, Context context,
				ExpandableListView expandableListView) {
			super();
			this.list = list;
			this.context = context;
			this.expandableListView = expandableListView;
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {	
			return list.get(groupPosition).list.get(childPosition);
		}
		/**
		 * handler always passes list1, so the list reference stays the same and this call only
		 * forces a redraw.
		 */
		public void refresh(List<expd_list_domain02> list11) {
			this.list = list11;
			notifyDataSetChanged();
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// No view reuse here: each call builds a fresh nested list from the group's current
			// flags, which is how flag changes reach the lower levels after a refresh.
			return this.getGenericExpandableListView(list.get(groupPosition), groupPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one child per group: the whole nested list for that group.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows keep their views; the title, icons and click listener are set again
			// below for the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shance_lv_01, null);
			}
			// 分组条目的状态图标
			ImageView TypeIcon = (ImageView) convertView
					.findViewById(R.id.shance_xia);
			if (isExpanded) {
				TypeIcon.setBackgroundResource(R.drawable.shance_lan_shang);
			} else {
				TypeIcon.setBackgroundResource(R.drawable.shance_lan_xia);
			}
			// 第一层的名称
			TextView TypeID = (TextView) convertView
					.findViewById(R.id.shance_titile);
			TypeID.setText(list.get(groupPosition).getType_name());
			ImageView imageView = (ImageView) convertView.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shance_radio_yes));
			} else {
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shance_radio_no));
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the top-level flag, then copies the new value to every second-level
					// item and, through those, to every leaf. Checking a group with two items of
					// three leaves each sets all eight flags to true.
					if(list.get(groupPosition).isChecked()){
						list.get(groupPosition).setChecked(false);
					}else{
						list.get(groupPosition).setChecked(true);
					}
					for(int i = 0;i < list.get(groupPosition).getList().size();i++){
						if(list.get(groupPosition).isChecked()){
							list.get(groupPosition).getList().get(i).setChecked(true);
				 		}else{
				 			list.get(groupPosition).getList().get(i).setChecked(false);
				 		}
						for(int j=0;j < list.get(groupPosition).getList().get(i).getList().size();j++){
							if(list.get(groupPosition).getList().get(i).isChecked()){
								list.get(groupPosition).getList().get(i).getList().get(j).setChecked(true);
					 		}else{
					 			list.get(groupPosition).getList().get(i).getList().get(j).setChecked(false);
					 		}
						}
					}
					String judge = "";
					for(int i = 0;i<list.size();i++){
						if(list.get(i).isChecked()){
							judge = judge+ "true";
						}else{
							judge =judge +"false";
						}
					}
					Message msg = new Message();
					// msg.what carries the group position, but handler does not read it; the post
					// only schedules the redraw of adapter02.
					msg.what = groupPosition;
					handler.sendMessage(msg);		
				}
			});
			String judge = "";
			for(int i = 0;i<list.size();i++){
				if(list.get(i).isChecked()){
					judge = judge+ "true";
				}else{
					judge =judge +"false";
				}
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * 使用CustomExpandableListView来创建二级扩展列表
		 */
		public ExpandableListView getGenericExpandableListView(
				expd_list_domain02 domain1, int groupPosition) {

			CustomExpandableListView view = new CustomExpandableListView(
					context);
			// A new nested list and adapter are built on each call, so adapter01 holds only the
			// adapter of the most recently built nested list.
			adapter01 = new expd_list_adapter01_shance(domain1.list, context, view,groupPosition);
			view.setAdapter(adapter01);
			// 取消二级扩展列表的系统图标
			view.setGroupIndicator(null);
			view.setDivider(null);
			// 设置展开
			SharedPreferences sp = context.getSharedPreferences(
					"shance_flag", MODE_PRIVATE);
			String hangshu1 = sp.getString("hangshu", null);
			int hangshu = 0; // 默认展开第0行
			// The saved row is used only if it exists in this nested list; otherwise row 0 is
			// expanded when the nested list has any row. The stored value is shared by every
			// top-level group.
			if (hangshu1 != null && Integer.parseInt(hangshu1) < view.getCount()) {
				hangshu = Integer.parseInt(hangshu1);
			}
			if (hangshu < domain1.list.size()) {
				view.expandGroup(hangshu);
			}
			view.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition, long id) {
					SharedPreferences sp = context.getSharedPreferences(
							"shance_flag", MODE_PRIVATE);
					Editor ed = sp.edit();
					// Saves the second-level row of the clicked leaf, so the next rebuild of any
					// nested list (after any checkbox click, for example) expands that row.
					// Returning false leaves the click to the list's default handling.
					ed.putString("hangshu", groupPosition + "");
					ed.commit();
					return false;
				}
			});
			adapter01.notifyDataSetChanged();
			return view;
		}
	}
	
	/**
	 * Adapter for one nested list. Its groups are the second-level items of top-level item group,
	 * and its children are their leaves; group indexes list1 so changes can reach the top-level
	 * flag.
	 */
	public class expd_list_adapter01_shance extends BaseExpandableListAdapter {
		List<expd_list_domain> list;
		Context context;
		CustomExpandableListView view;
		int group;
		public expd_list_adapter01_shance(List<expd_list_domain> list,Context c,CustomExpandableListView view,int group) {
			this.list = list;
			this.context = c;
			this.view = view;
			this.group = group;
		}
		public void refresh(List<expd_list_domain> list11) {
			this.list = list11;
			notifyDataSetChanged();
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).list.get(childPosition);
		}

		@Override 
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.shance_03, null);
			}
			TextView TypeID = (TextView) convertView.findViewById(R.id.shance_titile);
			TypeID.setText(list.get(groupPosition).getList().get(childPosition).getType_name());
			ImageView imageView = (ImageView) convertView.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).getList().get(childPosition).isChecked()) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_yes));
			} else {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_no));
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the leaf, then recomputes the flags above it by joining the sibling
					// flags as "true"/"false" words; any "false" unchecks both upper levels.
					// Leaves [true,false] give "truefalse", so the second-level item and
					// list1.get(group) are cleared.
					list.get(groupPosition).getList().get(childPosition).changeChecked();
					String judge = "";
					for(int i = 0;i < list.get(groupPosition).getList().size();i++){
						if(list.get(groupPosition).getList().get(i).isChecked()){
							judge = judge+ "true";
						}else{
							judge =judge +"false";
						}
					}
					if(judge.contains("false")){
						list.get(groupPosition).setChecked(false);
						list1.get(group).setChecked(false);
					}else{
						// All sibling leaves are checked, so the second-level item is checked. The
						// top-level item is checked only if every second-level item in this nested
						// list is checked too.
						list.get(groupPosition).setChecked(true); 
						String judge11 = "";
						for(int i = 0;i<list.size();i++){
							if(list.get(i).isChecked()){
								judge11 = judge11+ "true";
							}else{
								judge11 =judge11 +"false";
							}
						}
						if(judge11.contains("false")){
							list1.get(group).setChecked(false);
						}else{
							list1.get(group).setChecked(true); 
						}
					}
					Message msg = new Message();
					// The redraw through handler rebuilds this nested list from the new flags.
					handler.sendMessage(msg);					
				}
			});	
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The children are the leaves of the second-level item.
			return list.get(groupPosition).list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.shance_lv02, null);
			}
			ImageView TypeIcon = (ImageView) convertView.findViewById(R.id.shance_xia);
			if (isExpanded) {
				// Uses a different icon pair from the top-level rows.
				TypeIcon.setBackgroundResource(R.drawable.anaylsis_shang);
			} else {
				TypeIcon.setBackgroundResource(R.drawable.anaylsis_xia);
			}
			// 第二层的名称
			TextView TypeID = (TextView) convertView.findViewById(R.id.shance_titile);
			TypeID.setText(list.get(groupPosition).getType_name());
			ImageView imageView = (ImageView) convertView.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_yes));
			} else {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_no));
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the second-level item and copies the value to all its leaves. The
					// top-level flag becomes true only when every second-level item in this list
					// is checked, so unchecking one of three items clears it.
					list.get(groupPosition).changeChecked();
					for(int i = 0;i < list.get(groupPosition).getList().size();i++){
						if(list.get(groupPosition).isChecked()){
							list.get(groupPosition).getList().get(i).setChecked(true);
				 		}else{
				 			list.get(groupPosition).getList().get(i).setChecked(false);
				 		}
					}
					String judge = "";
					for(int i = 0;i<list.size();i++){
						if(list.get(i).isChecked()){
							judge = judge+ "true";
						}else{
							judge =judge +"false";
						}
					}
					if(judge.contains("false")){
						list1.get(group).setChecked(false);
					}else{
						list1.get(group).setChecked(true);
					}
					Message msg = new Message();
					msg.what = groupPosition;
					handler.sendMessage(msg);		
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		

	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {//手动下拉刷新
		// Reloads nothing; the indicator is closed after 500 ms through a handler created on the
		// main thread.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);		
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {//上拉加载
		// Same as onRefresh for the load-more gesture: nothing is fetched, and the indicator is
		// closed after 500 ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
