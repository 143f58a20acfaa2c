/*
 * Fetches a server list of assessments grouped by type, shows them in an always-expanded two-level
 * list, and lets the user read one assessment's description, start it or share it. The list
 * adapter reports taps to the handler as a message that carries group and child positions. The
 * handler passes the chosen child's data to GetShuoM, which fetches the description and then calls
 * either SetDialog or fenxiang_bt. SetDialog stores planid, time, ceping_name and p_id in fields,
 * and the dialog's buttons, handled in onClick, read those fields later.
 */
package com.SyriFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.FenneRio.ShowTMActivity_BaseCePing;
import com.FenroFen.CePing_ecpandlv_adapter;
import com.ElvoNor.CePing_domian;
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

public class Ceping_Activity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout ptrl;
	private TextView register_title;
	ImageButton result_sc_back;
	String flag;
	ExpandableListView ex_lv;
	CePing_ecpandlv_adapter adapter;
	/**
	 * group_list.get(k) is the type heading whose plans are child_list.get(k); GetList adds to
	 * both lists together and only appends, never clears.
	 */
	List<CePing_domian> group_list = new ArrayList<CePing_domian>();
	List<List<CePing_domian>> child_list = new ArrayList<List<CePing_domian>>();
	Dialog mDialog;
	/**
	 * Description from the last successful GetShuoM; the dialog's share button passes it on.
	 */
	String shuoming = "";
	/**
	 * Filled by SetDialog and read by onClick when the dialog's start or share button is tapped.
	 */
	String planid, time, ceping_name, p_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceping);
		BaseTools.ceping_activities_list.add(this);
		// Must run after setContentView because it looks up views in the layout.
		Defined_variables();
	}

	// 初始化控件
	public void Defined_variables() {
		ex_lv = (ExpandableListView) findViewById(R.id.ExpandableListView);
		// The intent must carry extras, and "flag" is sent to the server as "fl", so it has to be
		// read before GetList runs.
		flag = getIntent().getExtras().getString("flag");
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		register_title = ((TextView) findViewById(R.id.register_title));
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		register_title.setText(getIntent().getExtras().getString("title"));
		result_sc_back.setOnClickListener(this);
		// Returning true consumes every group tap, so groups cannot be collapsed after GetList
		// expands them.
		ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		GetList();

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		// The start, dismiss and share buttons live in the dialog built by SetDialog, which
		// registers this activity as their listener.
		case R.id.kaishi_bt:
			Intent mintent = new Intent(Ceping_Activity.this,
					ShowTMActivity_BaseCePing.class);
			Bundle bundle = new Bundle();
			// ShowTMActivity_BaseCePing receives p_id under the key "bundle_typeid".
			bundle.putString("bundle_typeid", p_id);
			bundle.putString("planid", planid);
			bundle.putString("ceping_name", ceping_name);
			mintent.putExtras(bundle);
			startActivity(mintent);
			mDialog.dismiss();
			break;
		case R.id.fangqi_bt:
			mDialog.dismiss();
			break;
		case R.id.share_bt:
			fenxiang_bt(this, planid, time, ceping_name, p_id, shuoming);
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Nothing is reloaded here: the refresh indicator is closed with status 0 after 500 ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	// 上拉加载
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	// 列表项回调：1 显示说明对话框，2 分享
	Handler handler = new Handler() {
		public void handleMessage(Message mes) {
			if (mes.what == 1) {
				Bundle b = mes.getData();
				int group_position = Integer.parseInt(b
						.getString("group_position"));
				int child_position = Integer.parseInt(b
						.getString("child_position"));
				// The current time is used only to build the request signature; plan_time is
				// passed through to the dialog or share link.
				GetShuoM(child_list.get(group_position).get(child_position)
						.getName(),
						child_list.get(group_position).get(child_position)
								.getId(), BaseTools.gettime(), child_list
								.get(group_position).get(child_position)
								.getPlan_time(), 1);
			} else if (mes.what == 2) {
				Bundle b = mes.getData();
				int group_position = Integer.parseInt(b
						.getString("group_position"));
				int child_position = Integer.parseInt(b
						.getString("child_position"));
				GetShuoM(child_list.get(group_position).get(child_position)
						.getName(),
						child_list.get(group_position).get(child_position)
								.getId(), BaseTools.gettime(), child_list
								.get(group_position).get(child_position)
								.getPlan_time(), 2);
			}
		};
	};

	/**
	 * 获取测评列表
	 */
	public void GetList() {
		// The loading indicator is dismissed in both callbacks, whether the request succeeds or
		// fails.
		BaseTools.showLoad(this, getResources().getString(R.string.loading));
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p = new RequestParams();
		p.put("servletName", "List_2cp");
		p.put("fl", flag);
		// The signature is the MD5 of the servlet name followed by the current time; GetShuoM
		// builds its signature the same way with "Shuoming".
		p.put("sign", BaseTools.md5("List_2cp" + BaseTools.gettime()));
		client.post(BaseTools.client_url2, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				BaseTools.disMisLoad();
				try {
					Log.e("--------->", s.toString());
					// Expected shape: code "0" and a "data" array of {type_name, plan: [{plan_id,
					// plan_name, p_id, plan_time}]}. Any other code shows the server's "msg" as a
					// toast.
					JSONObject json = new JSONObject(s);
					String code = json.getString("code");
					if (code.equals("0")) {
						JSONArray array = json.getJSONArray("data");
						if (array.length() > 0) {
							for (int k = 0; k < array.length(); k++) {
								JSONObject obj = array.getJSONObject(k);
								CePing_domian no = new CePing_domian();
								no.setName(obj.getString("type_name"));
								JSONArray p_array = obj.getJSONArray("plan");
								List<CePing_domian> c_list = new ArrayList<CePing_domian>();
								for (int j = 0; j < p_array.length(); j++) {
									JSONObject two_obj = p_array
											.getJSONObject(j);
									CePing_domian o = new CePing_domian();
									o.setId(two_obj.getString("plan_id"));
									o.setName(two_obj.getString("plan_name"));
									o.setPid(two_obj.getString("p_id"));
									o.setPlan_time(two_obj
											.getString("plan_time"));
									c_list.add(o);
								}
								// Adding the heading and its plan list at the same step keeps the
								// two lists index-aligned for the adapter and the handler.
								group_list.add(no);
								child_list.add(c_list);
							}
							adapter = new CePing_ecpandlv_adapter(group_list,
									child_list, Ceping_Activity.this, handler);
							ex_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							ex_lv.setGroupIndicator(null);
							ex_lv.setDivider(null);
							for (int k = 0; k < ex_lv.getCount(); k++) {
								ex_lv.expandGroup(k);
							}
						}else{
							TextView nodata = (TextView) findViewById(R.id.nodata);
							nodata.setVisibility(View.VISIBLE);
						}
					} else {
						String msg = json.getString("msg");
						BaseTools.toast(Ceping_Activity.this, msg);
					}
				} catch (Exception e) {
					Log.e("--------->", e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				BaseTools.toast(Ceping_Activity.this, "θ???");
			}

		});
	}

	/**
	 * 获取测评说明
	 */
	public void GetShuoM(final String titlr, final String plan_id,
			String currentTime, final String time, final int flag) {
		BaseTools.showLoad(this, getResources().getString(R.string.loading));
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p = new RequestParams();
		p.put("servletName", "Shuoming");
		p.put("plan_id", plan_id);
		p.put("sign", BaseTools.md5("Shuoming" + currentTime));
		client.post(BaseTools.client_url2, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);
				try {
					Log.e("---------->", s.toString());
					JSONObject json = new JSONObject(s);
					String code = json.getString("code");
					if (code.equals("0")) {
						// The loading indicator is dismissed separately in each branch and in the
						// catch, because nothing dismisses it before parsing.
						BaseTools.disMisLoad();
						// "data" is read as a string and parsed again as its own JSON object.
						JSONObject data_j = new JSONObject(json
								.getString("data"));
						// Stored in the field so that the share button in the dialog can reuse it.
						shuoming = data_j.getString("shuoming");
						if (flag == 1) {
							SetDialog(titlr, shuoming,
									data_j.getString("p_id"), plan_id, time);
						} else {
							fenxiang_bt(Ceping_Activity.this, plan_id, time,
									titlr, data_j.getString("p_id"), shuoming);
						}
					} else {
						BaseTools.disMisLoad();
						String msg = json.getString("msg");
						BaseTools.toast(Ceping_Activity.this, msg);
					}
				} catch (Exception e) {
					Log.e("---------->", e.toString());
					BaseTools.disMisLoad();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				BaseTools.toast(Ceping_Activity.this, "θ???");
			}
		});
	}

	/**
	 * 显示测评简单说明
	 */
	public void SetDialog(String ceping_name, String shuoming, String p_id,
			String planid, String time) {
		try {
			// The fields are set before the dialog is built so that onClick has this plan's values
			// when a button is tapped.
			this.p_id = p_id;
			this.planid = planid;
			this.ceping_name = ceping_name;
			this.time = time;
			// A new dialog is created on each call and replaces the previous mDialog reference.
			mDialog = new Dialog(Ceping_Activity.this,
					R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.ceping_jieshao_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			TextView dialog_title = (TextView) mDialog
					.findViewById(R.id.content_title);
			TextView dialog_content = (TextView) mDialog
					.findViewById(R.id.tv_content);
			dialog_title.setText(ceping_name);
			// Every "$" is removed from the description, four tabs indent it, and the result is
			// rendered as HTML.
			dialog_content.setText(Html.fromHtml("\t\t\t\t"
					+ shuoming.replace("$", "")));
			Button kaishi_bt = (Button) mDialog.findViewById(R.id.kaishi_bt);
			Button fangqi_bt = (Button) mDialog.findViewById(R.id.fangqi_bt);
			Button share_bt = (Button) mDialog.findViewById(R.id.share_bt);
			kaishi_bt.setOnClickListener(this);
			fangqi_bt.setOnClickListener(this);
			share_bt.setOnClickListener(this);

			// The window is centred with no vertical offset, spans the full width and is only as
			// tall as its content.
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 0; // 新位置Y坐标
			lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);

			mDialog.show();
		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}

	/*
	 * 分享测评
	 */
	public void fenxiang_bt(Context context, String plan_id, String time,
			String planname, String pid, String shuoming) {
		// The share link carries the plan id, plan name, time and pid as query values, followed by
		// two empty parameters.
		String url = "https://www.exam-site.example/Wap/weixinWeb/Default.aspx?" + "planid=" + plan_id
				+ "&planname=" + planname + "&time=" + time
				+ "&pid=" + pid
				+ "&m_examkey=&school_id=";
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(planname);
		oks.setTitleUrl(url);
		oks.setText(shuoming);
		oks.setImageUrl("https://www.exam-site.example/App_Image/yximg/Tifenwang/logo.jpg");
		oks.setUrl(url);
		oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(context);
	}
}
