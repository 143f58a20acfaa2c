/*
 * Lets the user edit one question passed in through the intent and post the changes to the server,
 * and also offers a bottom dialog for picking knowledge points from a cached three-level tree.
 * InitView fills the fields from the Domain extra and picks either the true/false panel or the
 * text-answer panel from the module URL. Async_SetData later reads those fields and the flag set
 * by the true/false taps. The dialog parses the cache into list1, which both nested adapters and
 * the handler share: each checkbox tap edits check flags inside list1 and posts a message so the
 * handler rebinds the outer adapter. Shance_Start walks list1 for checked leaves before starting
 * the save.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Domain;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bian_Ji_Shi_ti_tiank_Activity extends Activity implements
		OnClickListener {
	/**
	 * Created only in zhishidian_dialog; the handler dereferences it, so messages may only come
	 * from rows of the dialog's lists.
	 */
	private SimpleExpandableListViewAdapter_Shance adapter02;
	/**
	 * Reassigned every time a nested list is built, so it holds the adapter of the most recently
	 * built nested list.
	 */
	private expd_list_adapter01_shance adapter01;
	ImageButton result_sc_back;
	LinearLayout lly_one, lly_two;
	EditText edt_timu, edt_guanjianci, edt_daan, edt_jieix;
	TextView zhengque_tv, cuowu_tv,tixing;
	Button btn;
	Domain domain;
	String type, zhangjie_type;
	/* 选中的知识点 */
	String Ktypeid_s = "";
	Dialog mDialog2;
	/**
	 * Root of the knowledge-point tree: top-level nodes hold second-level nodes, which hold leaf
	 * nodes, and every level carries its own checked flag.
	 */
	List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	/**
	 * Both adapters post here after a checkbox tap, so the refresh runs after the tap listener
	 * returns. Rebinding the outer adapter redraws every top-level row and rebuilds each nested
	 * list, so a change at any level shows everywhere.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter02.refresh(list1);
		}
	};
	/* 判断选择的正确与错误 */
	int flag = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bian__ji__shi_ti_tiank_);
		InitView();
	}

	public void InitView() {
		// Neither the extras bundle nor the "domian" Serializable is null-checked, so the starting
		// intent must carry both, plus "type".
		type = this.getIntent().getExtras().getString("type");
		tixing=(TextView)findViewById(R.id.tixing);
		
		lly_one = (LinearLayout) findViewById(R.id.lly_one);
		lly_two = (LinearLayout) findViewById(R.id.lly_two);

		domain = (Domain) this.getIntent().getExtras().getSerializable("domian");

		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(this);

		zhengque_tv = (TextView) findViewById(R.id.zhengque_tv);
		zhengque_tv.setOnClickListener(this);

		cuowu_tv = (TextView) findViewById(R.id.cuowu_tv);
		cuowu_tv.setOnClickListener(this);
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);

		edt_timu = (EditText) findViewById(R.id.edt_timu);
		edt_guanjianci = (EditText) findViewById(R.id.edt_guanjianci);
		edt_daan = (EditText) findViewById(R.id.edt_daan);
		edt_jieix = (EditText) findViewById(R.id.edt_jieix);
		edt_timu.setText(domain.getQtitle());
		edt_jieix.setText("  " + domain.getQmark());

		// Any module other than the two text-answer ones is treated as a true/false question and
		// gets the two-option panel.
		if (!domain.getModule_url().equals("Question_Fill.ascx")
				&& !domain.getModule_url().equals("Question_Answer.ascx")) {
			tixing.setText("判断题");
			
			lly_one.setVisibility(View.GONE);
			lly_two.setVisibility(View.VISIBLE);

			// The "错误" test runs first, so an answer containing both words selects wrong. If it
			// contains neither, flag stays at 3, no option is highlighted, and a save sends wrong
			// (see Async_SetData).
			if (domain.getQanswer().contains("错误")) {
				flag = 2;
				cuowu_tv.setBackgroundResource(R.drawable.cheng_rcl_bian);
				cuowu_tv.setTextColor(getResources().getColor(R.color.white));
				zhengque_tv.setBackgroundResource(R.drawable.rcl_bian);
				zhengque_tv.setTextColor(getResources().getColor(R.color.black));
			} else if (domain.getQanswer().contains("正确")) {
				flag = 1;
				cuowu_tv.setBackgroundResource(R.drawable.rcl_bian);
				cuowu_tv.setTextColor(getResources().getColor(R.color.black));
				zhengque_tv.setBackgroundResource(R.drawable.cheng_rcl_bian);
				zhengque_tv.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			if(domain.getModule_url().equals("Question_Fill.ascx")){
				tixing.setText("填空题");
			}else{
				tixing.setText("简答题");
			}
			lly_one.setVisibility(View.VISIBLE);
			lly_two.setVisibility(View.GONE);
			// The two leading spaces become part of the field text, so they are posted back with
			// the answer unless the user deletes them; the explanation field gets the same prefix.
			edt_daan.setText("  " + domain.getQanswer());
		}
	}

	/* 编辑保存 */
	public void Async_SetData() {
		// Both the success and the failure callbacks dismiss this loader.
		BaseTools.showLoad(Bian_Ji_Shi_ti_tiank_Activity.this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userid", BaseTools.Getuserid(this));
		params.put("module_url", domain.getModule_url());
		params.put("Ktypeid", domain.getKtypeid());
		params.put("Qid", domain.getQid());
		params.put("Qlevel", domain.getQlevel());
		params.put("Qtitle", edt_timu.getText().toString());
		// Body and answer count are always sent as an empty string and "0", whatever the question
		// held.
		params.put("Qbody", "");
		params.put("Qanswercount", "0");
		// Text-answer modules send the edited answer field; every other module sends one of two
		// fixed words chosen from flag.
		if (domain.getModule_url().equals("Question_Fill.ascx")
				|| domain.getModule_url().equals("Question_Answer.ascx")) {
			params.put("Q_answer", edt_daan.getText().toString());
		} else {
			// Only flag 1 sends correct: both 2 and the untouched starting value 3 send wrong.
			if (flag == 1) {
				params.put("Q_answer", "正确");
			} else {
				params.put("Q_answer", "错误");
			}
		}
		params.put("Q_answer_key", edt_guanjianci.getText().toString());
		params.put("Qmark", edt_jieix.getText().toString());

		/* 区分是否在章节中编辑题目 */
		if (type.equals("1")) {// 章节
			params.put("servletName", "Edit_Topic_zj");
			zhangjie_type = getIntent().getExtras().getString("zhangjie_type");
			params.put("type_id", zhangjie_type);
		} else {// 不是章节进入 
			params.put("servletName", "Edit_Topic");
		}

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						try {
							// The loader is closed before parsing, so it goes away even when
							// parsing throws; the catch dismisses it again.
							BaseTools.disMisLoad();
							JSONObject json = new JSONObject(arg1);
							// Code "0" shows the success toast and closes the screen; any other
							// code shows its msg. A reply without a code throws, and the screen
							// stays open.
							String code = json.getString("code");
							if (code.equals("0")) {
								Toast.makeText(Bian_Ji_Shi_ti_tiank_Activity.this,
										"添加成功，请到我的题目查看", Toast.LENGTH_SHORT).show();
								Bian_Ji_Shi_ti_tiank_Activity.this.finish();
							} else {
								Toast.makeText(Bian_Ji_Shi_ti_tiank_Activity.this,
										json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("1-------->", e.toString());
							BaseTools.disMisLoad();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// Every transport failure ends in the same generic network-error toast,
						// whatever its cause.
						BaseTools.disMisLoad();
						super.onFailure(arg0, arg1);
						Log.e("1-------->", arg0.toString());
						Log.e("2-------->", String.valueOf(arg1));
						Toast.makeText(Bian_Ji_Shi_ti_tiank_Activity.this,
								"网络错误", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/* 编辑中知识点的筛选 */
	public void zhishidian_dialog() {
		Context mContext = this;
		// 读取缓存的知识点数据
		SharedPreferences sp = this.getSharedPreferences("List_zsd",
				MODE_PRIVATE);
		// Returns null when nothing has been cached under this key.
		String content = sp.getString("List_zsd", null);
		// Any exception here, from a bad or absent cache or a missing key, is swallowed by the
		// empty catch, and no dialog appears.
		try {
			JSONObject object1 = new JSONObject(content);
			// getString throws when the key is absent, so the cache must carry "code" even though
			// its value is never compared.
			String code = object1.getString("code");
			JSONArray array = object1.getJSONArray("data");

			// Each node at every level must have type_id, type_pid, school_id and type_name; the
			// first two levels also need a "Level" array of children, even if it is empty.
			for (int i = 0; i < array.length(); i++) {
				expd_list_domain02 domain1 = new expd_list_domain02();
				JSONObject object2 = array.getJSONObject(i);
				domain1.setType_id(object2.getString("type_id"));
				domain1.setType_pid(object2.getString("type_pid"));
				domain1.setSchool_id(object2.getString("school_id"));
				domain1.setType_name(object2.getString("type_name"));

				JSONArray array1 = object2.getJSONArray("Level");
				List<expd_list_domain> domain2 = new ArrayList<expd_list_domain>();

				for (int j = 0; j < array1.length(); j++) {
					JSONObject object3 = array1.getJSONObject(j);
					expd_list_domain domain3 = new expd_list_domain();
					domain3.setType_id(object3.getString("type_id"));
					domain3.setType_pid(object3.getString("type_pid"));
					domain3.setSchool_id(object3.getString("school_id"));
					domain3.setType_name(object3.getString("type_name"));

					JSONArray array2 = object3.getJSONArray("Level");
					List<expd_list_domain_base> domain4 = new ArrayList<expd_list_domain_base>();
					for (int k = 0; k < array2.length(); k++) {
						JSONObject object4 = array2.getJSONObject(k);
						expd_list_domain_base domain5 = new expd_list_domain_base();
						domain5.setType_id(object4.getString("type_id"));
						domain5.setType_pid(object4.getString("type_pid"));
						domain5.setSchool_id(object4.getString("school_id"));
						domain5.setType_name(object4.getString("type_name"));
						domain4.add(domain5);
					}
					domain3.setList(domain4);
					domain2.add(domain3);
				}
				domain1.setList(domain2);
				// Nodes are appended to the shared list1, the same list the adapters and
				// Shance_Start read.
				list1.add(domain1);
			}
			mDialog2 = new Dialog(mContext, R.style.ActionSheetDialogStyle);
			mDialog2.setContentView(R.layout.bianji_shaixuan_layout);
			mDialog2.setCanceledOnTouchOutside(true);
			// 取消
			ImageView image = (ImageView) mDialog2
					.findViewById(R.id.dismiss);
			image.setOnClickListener(this);
			Button btn = (Button) mDialog2.findViewById(R.id.btn);
			// Confirming collects the checked leaves and, if any are checked, starts the save.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Shance_Start();
				}
			});
			ExpandableListView expandableListView = (ExpandableListView) mDialog2
					.findViewById(R.id.jiaoan_epablv);

			// The adapter keeps list1 by reference, so checks made through it land in the same
			// objects Shance_Start walks.
			adapter02 = new SimpleExpandableListViewAdapter_Shance(list1,
					this, expandableListView);
			expandableListView.setAdapter(adapter02);
			adapter02.notifyDataSetChanged();
			expandableListView.setGroupIndicator(null);
			/* 去掉ExpandableListView分割线 */
			expandableListView.setDivider(null);
			// The first top-level group opens on show, so the tree needs at least one top-level
			// node.
			expandableListView.expandGroup(0);

			// Pins the dialog to the bottom edge at full width, with height following its content.
			Window window = mDialog2.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y = 0;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;

			window.setAttributes(lp);
			mDialog2.show();
		} catch (Exception e) {
		}
	}

	/* 提交知识点 */
	public void Shance_Start() {
		// Reset first so a repeat confirm does not append to the last result. Only leaves are
		// inspected: with leaves 4 and 9 checked the string becomes "4,9," with a trailing comma.
		Ktypeid_s = "";
		for (int i = 0; i < list1.size(); i++) {
			for (int j = 0; j < list1.get(i).getList().size(); j++) {
				for (int k = 0; k < list1.get(i).getList().get(j).getList()
						.size(); k++) {
					if (list1.get(i).getList().get(j).getList().get(k)
							.isChecked()) {
						Ktypeid_s = Ktypeid_s
								+ list1.get(i).getList().get(j).getList()
										.get(k).getType_id() + ",";
					}
				}
			}
		}
		// With no leaf checked the user is told to pick one and no request is sent.
		if (Ktypeid_s.equals("")) {
			Toast.makeText(this, "请勾选知识点", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("ktype_id---------->", Ktypeid_s);
			Async_SetData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both types go straight to the save without opening the knowledge-point dialog.
		case R.id.btn:
			if (type.equals("2")) {
				Async_SetData();
			} else {
				Async_SetData();
			}
			break;
		// This id exists only in the dialog layout, whose close icon zhishidian_dialog wires to
		// this listener after creating mDialog2.
		case R.id.dismiss:
			mDialog2.dismiss();
			break;

		// The two options swap highlight styles exactly as InitView does, and flag records the
		// choice for Async_SetData.
		case R.id.cuowu_tv:
			flag = 2;
			cuowu_tv.setBackgroundResource(R.drawable.cheng_rcl_bian);
			cuowu_tv.setTextColor(getResources().getColor(R.color.white));
			zhengque_tv.setBackgroundResource(R.drawable.rcl_bian);
			zhengque_tv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.zhengque_tv:
			flag = 1;
			cuowu_tv.setBackgroundResource(R.drawable.rcl_bian);
			cuowu_tv.setTextColor(getResources().getColor(R.color.black));
			zhengque_tv.setBackgroundResource(R.drawable.cheng_rcl_bian);
			zhengque_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.result_sc_back:
			finish();
			break;
		}
	}

	/**
	 * Outer tree adapter: each top-level node is a group whose single child row is a whole nested
	 * list built from its second-level nodes.
	 */
	public class SimpleExpandableListViewAdapter_Shance extends
			BaseExpandableListAdapter {
		List<expd_list_domain02> list;
		Context context;
		ExpandableListView expandableListView;

		public SimpleExpandableListViewAdapter_Shance(
				List<expd_list_domain02> list1, Context mContext,
				ExpandableListView expandableListView) {
			this.list = list1;
			this.context = mContext;
			this.expandableListView = expandableListView;
		}

		/**
		 * Swaps in the list and redraws; the handler passes list1, the same list the adapter
		 * already holds.
		 */
		public void refresh(List<expd_list_domain02> list1) {
			this.list = list1;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every top-level group has one child row, since that row embeds all of its
			// second-level nodes.
			return 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, final ViewGroup parent) {
			// A new nested list and adapter are built on every call; convertView is ignored, so no
			// nested list is reused.
			return getGenericExpandableListView(list.get(groupPosition),
					groupPosition);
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
			LayoutInflater aa = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A reused row keeps its old listener and icons, so everything below is rebound for
			// the current position.
			if (convertView == null) {
				convertView = aa.inflate(R.layout.shance_lv_01, null);
			}
			ImageView shance_xia = (ImageView) convertView
					.findViewById(R.id.shance_xia);
			// The arrow icon follows the expanded state of this group.
			if (isExpanded) {
				shance_xia.setBackgroundResource(R.drawable.shance_lan_shang);
			} else {
				shance_xia.setBackgroundResource(R.drawable.shance_lan_xia);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.shance_titile);
			tv.setText(list.get(groupPosition).getType_name());

			ImageView im = (ImageView) convertView
					.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				im.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shance_radio_yes));
			} else {
				im.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shance_radio_no));
			}
			// Toggles the top-level node and pushes the new state down to every second-level node
			// and every leaf under it. For example, unchecking a group with two sections of three
			// leaves clears all eight flags.
			im.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(groupPosition).isChecked()) {
						list.get(groupPosition).setChecked(false);
					} else {
						list.get(groupPosition).setChecked(true);
					}
					for (int i = 0; i < list.get(groupPosition).getList()
							.size(); i++) {
						if (list.get(groupPosition).isChecked()) {
							list.get(groupPosition).getList().get(i)
									.setChecked(true);
						} else {
							list.get(groupPosition).getList().get(i)
									.setChecked(false);
						}
						for (int j = 0; j < list.get(groupPosition).getList()
								.get(i).getList().size(); j++) {
							if (list.get(groupPosition).getList().get(i)
									.isChecked()) {
								list.get(groupPosition).getList().get(i)
										.getList().get(j).setChecked(true);
							} else {
								list.get(groupPosition).getList().get(i)
										.getList().get(j).setChecked(false);
							}
						}
					}

					String state = "";
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isChecked()) {
							state = state + "true";
						} else {
							state = state + "false";
						}
					}
					// Posting instead of refreshing inline lets the handler redraw the whole outer
					// list once the listener returns.
					Message aa = new Message();
					aa.what = groupPosition;
					handler.sendMessage(aa);
				}
			});
			String state = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isChecked()) {
					state = state + "true";
				} else {
					state = state + "false";
				}
			}

			return convertView;
		}

		/**
		 * The nested list receives this group's index so its taps can update the matching
		 * top-level node in list1.
		 */
		public ExpandableListView getGenericExpandableListView(
				expd_list_domain02 list, final int groupPosition) {
			CustomExpandableListView aa = new CustomExpandableListView(context);
			adapter01 = new expd_list_adapter01_shance(list.getList(),
					context, aa, groupPosition);
			aa.setAdapter(adapter01);
			aa.setGroupIndicator(null);
			aa.setDivider(null);
			adapter01.notifyDataSetChanged();
			return aa;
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

	/**
	 * Inner adapter: its groups are second-level nodes and its children are leaves; group is the
	 * index of the owning top-level node in list1.
	 */
	public class expd_list_adapter01_shance extends BaseExpandableListAdapter {
		List<expd_list_domain> list;
		Context context;
		int group;
		CustomExpandableListView view;

		public expd_list_adapter01_shance(List<expd_list_domain> list,
				Context context, CustomExpandableListView view, int group) {
			this.list = list;
			this.context = context;
			this.view = view;
			this.group = group;

		}

		public void refresh(List<expd_list_domain> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Leaf rows show the leaf name and a check icon; the tap listener keeps the parent flags
		 * consistent with the leaves.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			LayoutInflater aa = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = aa.inflate(R.layout.shance_03, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.shance_titile);
			tv.setText(list.get(groupPosition).getList().get(childPosition).getType_name());
			ImageView im = (ImageView) convertView.findViewById(R.id.CheckButton);

			if (list.get(groupPosition).getList().get(childPosition).isChecked()) {
				im.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_yes));
			} else {
				im.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_no));
			}
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// After the leaf flips, the parents are recomputed from their children. With
					// three leaves, two checked, checking the third gives "truetruetrue", so the
					// section becomes checked. The top-level node then becomes checked only if
					// every section beside it is also checked.
					list.get(groupPosition).getList().get(childPosition).changeChecked();
					String s = "";

					for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
						if (list.get(groupPosition).getList().get(i).isChecked()) {
							s = s + "true";
						} else {
							s = s + "false";
						}
					}
					// One unchecked leaf is enough to clear both its section and the top-level
					// node.
					if (s.contains("false")) {
						list.get(groupPosition).setChecked(false);
						list1.get(group).setChecked(false);

					} else {
						list.get(groupPosition).setChecked(true);
						String s2 = "";
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isChecked()) {
								s2 = s2 + "true";
							} else {
								s2 = s2 + "false";
							}
						}
						if (s2.contains("false")) {
							list1.get(group).setChecked(false);
						} else {
							list1.get(group).setChecked(true);
						}
					}
					Message aa = new Message();

					handler.sendMessage(aa);
				}

			});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the leaf count of this section, unlike the outer adapter's fixed
			// one.
			return list.get(groupPosition).getList().size();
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater aa = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = aa.inflate(R.layout.shance_lv02, null);
			}
			ImageView shance_xia = (ImageView) convertView.findViewById(R.id.shance_xia);
			// The arrow is hidden at this level, since these rows only carry a label and a
			// checkbox.
			shance_xia.setVisibility(View.GONE);
			TextView tv = (TextView) convertView.findViewById(R.id.shance_titile);
			tv.setText(list.get(groupPosition).getType_name());
			ImageView im = (ImageView) convertView.findViewById(R.id.CheckButton);
			if (list.get(groupPosition).isChecked()) {
				im.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_yes));
			} else {
				im.setImageDrawable(getResources().getDrawable(R.drawable.shance_radio_no));
			}
			im.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the section, sets all its leaves to match, and then checks the
					// top-level node only when every section under it is checked. For example,
					// with two sections, checking one while the other stays unchecked leaves the
					// top-level node unchecked.
					list.get(groupPosition).changeChecked();

					for (int i = 0; i < list.get(groupPosition).getList().size(); i++) {
						if (list.get(groupPosition).isChecked()) {
							list.get(groupPosition).getList().get(i).setChecked(true);
						} else {
							list.get(groupPosition).getList().get(i).setChecked(false);
						}
					}

					String s = "";
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isChecked()) {
							s = s + "true";
						} else {
							s = s + "false";
						}
					}
					if (s.contains("false")) {
						list1.get(group).setChecked(false);

					} else {
						list1.get(group).setChecked(true);
					}
					Message aa = new Message();
					aa.what = groupPosition;
					handler.sendMessage(aa);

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
}
