/*
 * Shows the user's papers from the server page by page, filtered by a paper type saved in one
 * preferences file and a textbook version and lesson saved in another, and lets the user act on
 * one paper through a bottom sheet. Tapping a row stores its position in flag_position and opens
 * the sheet. The sheet's buttons all route back to onClick, which reads that same position to
 * preview, delete or show a hint. Pull-down resets to page 1 and clears the list before fetching.
 * Pull-up fetches the next page while pageNum is below the server's totalpage, and fetched pages
 * are appended to the shared list, so list indexes match row positions.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ValvoLin.YulanWebView_Activity;
import com.FenroFen.shijuan_adapter;
import com.ElvoNor.shijuan_domian;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的试卷分类
 */
public class shijuan_frangment2 extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	private ListView Old_Exam_lv;
	private PullToRefreshLayout ptrl;
	Dialog mDialog;
	private View rootView;
	private shijuan_adapter adapter;
	/**
	 * Rows of every page fetched so far; the list view's row positions index straight into it,
	 * which flag_position, onClick and Delect_ShiJuan rely on.
	 */
	private List<shijuan_domian> list = new ArrayList<shijuan_domian>();
	private int pagepageSize = 10;// 每页个数
	/**
	 * Sent as pageNum; it also decides whether onLoadMore may fetch more and where the list
	 * scrolls after a page arrives.
	 */
	private int pageNum = 1;// 当前页数
	/**
	 * Page count from the last successful response; it stays 0 until one arrives, so a pull-up
	 * before that only shows the no-more message.
	 */
	private int totalpage;
	/**
	 * Position of the row last tapped; set before SetDialog opens the sheet and read later by
	 * onClick and Delect_ShiJuan.
	 */
	int flag_position = 0;
	RelativeLayout xuan_rel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_internet_list_,
				container, false);
		// Runs after inflation because it looks up its views inside rootView.
		Defined_variables();
		return rootView;

	}

	public void Defined_variables() {

		// The selection bar only shows a hint to do this on the desktop site.
		xuan_rel = (RelativeLayout) rootView.findViewById(R.id.xuan_rel);
		xuan_rel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(
						getActivity(),
						"请在电脑端登录tfw.learning-portal.example操作（用户名、密码与手机端相同）",
						Toast.LENGTH_LONG).show();
			}
		});
		ptrl = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);

		// The list field outlives the view, so it is emptied before the first page is requested
		// for a newly built view.
		list.clear();

		GetType_List();

		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				flag_position = position;
				SetDialog();

			}
		});
	}

	/**
	 * 获取分类
	 */
	public void GetType_List() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// 试卷分类
		SharedPreferences sp = getActivity().getSharedPreferences(
				"shijuan_switch2", Context.MODE_PRIVATE);
		// A missing preference is sent as an empty string rather than left out of the request.
		String P_TYPE_ID = sp.getString("P_TYPE_ID", null);
		if (P_TYPE_ID == null) {
			P_TYPE_ID = "";
		}

		// 教材分类
		SharedPreferences sp2 = getActivity().getSharedPreferences(
				"jiaocai_switch2", Context.MODE_PRIVATE);
		String version_ID = sp2.getString("Version_ID", null);
		String keben_ID = sp2.getString("keben_id", null);

		if (version_ID == null) {
			version_ID = "";
		}
		if (keben_ID == null) {
			keben_ID = "";
		}

		// judge is fixed at 1, subjects comes from a static field of Shijuan_Ziiyuan_Activity, and
		// the lesson id goes under the plain key id.
		params.put("servletName", "List_shijuan");
		params.put("pageSize", pagepageSize + "");
		params.put("pageNum", pageNum + "");
		params.put("judge", "1");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("subjects", Shijuan_Ziiyuan_Activity.xueke_str);
		params.put("P_TYPE_ID", P_TYPE_ID);
		params.put("Version_ID", version_ID);
		params.put("id", keben_ID);

		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,  String content) {
				super.onSuccess(statusCode,  content);

				Log.e("---->", content);

				try {
					JSONObject object = new JSONObject(content);
					// Code 0 means success; any other code shows the server's msg text. A missing
					// key or bad number throws and is only logged by the catch below.
					if (object.getString("code").equals("0")) {
						xuan_rel.setVisibility(View.VISIBLE);
						totalpage = Integer.parseInt(object.getString("totalpage"));

						JSONArray ja = object.getJSONArray("data");

						// An empty data array hides the whole pull layout and shows the no-data
						// text, on a later page as well as on the first.
						if (ja.length() == 0) {
							ptrl.setVisibility(View.GONE);
							xuan_rel.setVisibility(View.VISIBLE);
							((TextView) rootView.findViewById(R.id.nodata))
									.setVisibility(View.VISIBLE);

						} else {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);

								shijuan_domian domain = new shijuan_domian();

								domain.setId(jo.getString("p_id"));
								domain.setName(jo.getString("p_name"));
								domain.setUrl(jo.getString("xiazai_url"));

								list.add(domain);
							}
							// A new adapter is built over the whole list for every non-empty page,
							// and the view then scrolls to the first row of the page just added:
							// pageNum 3 with 10 per page selects row 20.
							adapter = new shijuan_adapter(list, getActivity());
							Old_Exam_lv.setAdapter(adapter);
							Old_Exam_lv.setSelection((pageNum - 1)* pagepageSize);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), object.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("------------->", e.toString());
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**
	 * 对话框按钮点击
	 */
	@Override
	public void onClick(View v) {

		// The preview link is built before the switch, so list.get(flag_position) runs for every
		// button. Its sign is the MD5 of a fixed preview word followed by the paper id and the
		// user id.
		Intent intent = new Intent();

		// 预览地址
		String url = "http://www.learning-portal.example/King/ShiJuanYuLan.aspx?p_id="
				+ list.get(flag_position).getId() + "&userid="
				+ BaseTools.Getuserid(getActivity())
				+ "&sign="
				+ BaseTools.md5("预览" + list.get(flag_position).getId()
						+ BaseTools.Getuserid(getActivity()));

		switch (v.getId()) {
		// Upload only shows a hint and leaves the sheet open.
		case R.id.shangchuan:
			Toast.makeText(getActivity(),
					"请在在电脑端登录tfw.learning-portal.example操作（用户名、密码与手机端相同）",
					Toast.LENGTH_LONG).show();
			break;
		case R.id.yulan:

			// The preview screen gets a title, the signed preview link, the paper's download link
			// and its name.
			intent.setClass(getActivity(), YulanWebView_Activity.class);
			Bundle b = new Bundle();
			b.putString("title", "试卷预览");
			b.putString("url", url);
			b.putString("xiazai_url", list.get(flag_position).getUrl());
			b.putString("name", list.get(flag_position).getName());

			intent.putExtras(b);
			startActivity(intent);
			mDialog.dismiss();

			break;
		case R.id.xiazai:
			Toast.makeText(getActivity(),
					"请在在电脑端登录tfw.learning-portal.example操作（用户名、密码与手机端相同）",
					Toast.LENGTH_LONG).show();
			mDialog.dismiss();
			break;
		// Delete leaves the sheet open here; Delect_ShiJuan closes it only when the server reports
		// success.
		case R.id.shanchu:
			Delect_ShiJuan();
			break;
		}
	}

	/**
	 * 删除试卷
	 */
	public void Delect_ShiJuan() {

		// The loading indicator is dismissed on every outcome below: success, error code, parse
		// exception and network failure.
		BaseTools.showLoad(getActivity(), "删除中...");

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("p_id", list.get(flag_position).getId());
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("servletName", "Delete_shijuanfl");
		// Same signing scheme as the preview link, but with a different leading word for deletion.
		params.put("sign", BaseTools.md5("删除" + list.get(flag_position).getId()
				+ BaseTools.Getuserid(getActivity())));

		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,  String content) {
				super.onSuccess(statusCode,  content);
				try {
					JSONObject j = new JSONObject(content);
					if (j.getString("code").equals("0")) {

						// Removing at flag_position shifts later rows up by one, which keeps list
						// indexes in line with row positions once the adapter is notified.
						list.remove(flag_position);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
						BaseTools.disMisLoad();
					} else {
						BaseTools.disMisLoad();
						String m = j.getString("msg");
						Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					BaseTools.disMisLoad();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				BaseTools.disMisLoad();
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	// 设置dialog
	public void SetDialog() {
		try {
			// A new dialog is built on every row tap and replaces mDialog, which onClick and
			// Delect_ShiJuan dismiss.
			mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.office_dialog);
			mDialog.setCanceledOnTouchOutside(true);

			RelativeLayout yulan = (RelativeLayout) mDialog
					.findViewById(R.id.yulan);// 预览
			RelativeLayout xiazai = (RelativeLayout) mDialog
					.findViewById(R.id.xiazai);// 下载
			RelativeLayout delect = (RelativeLayout) mDialog
					.findViewById(R.id.shanchu);// 删除

			// 上传到云存储
			RelativeLayout shangchuan = (RelativeLayout) mDialog
					.findViewById(R.id.shangchuan);

			TextView txt_xiazai = (TextView) mDialog.findViewById(R.id.tv_fa);
			txt_xiazai.setText("下载");

			// All four buttons send their clicks to this fragment's onClick, which tells them
			// apart by view id.
			xiazai.setOnClickListener(this);
			yulan.setOnClickListener(this);
			delect.setOnClickListener(this);
			shangchuan.setOnClickListener(this);

			// 对话框贴底、横向铺满
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// No offset, so the sheet sits flush with the bottom edge at full width.
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			mDialog.show();
		} catch (Exception e) {
			// If any lookup or setup throws, the error is only logged and no sheet appears.
			Log.e("--------->", e.toString());

		}
	}

	// 分享的覆盖物
	public static void fenxiang_bt(final Context context, String url,
			String contents) {

		// Static helper that needs only a Context: url serves as the title link, the link and the
		// site link, contents gets a preview suffix as the text, and a fixed logo address is the
		// image.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("优学提分王");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(contents + "预览");
		String imgeUrl = "http://www.learning-portal.example/App_Image/yximg/Tifenwang/logo.jpg";
		oks.setImageUrl(imgeUrl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);

		// Only a completed share gives feedback; errors and cancels are ignored.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> stringObjectHashMap) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});

		// 启动分享GUI
		oks.show(context);

	}

	/**
	 * After a 500 ms delay on the main thread, paging restarts at page 1; the control is told the
	 * refresh is done right after the request is sent, not when its answer arrives.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				pageNum = 1;
				list.clear();
				// adapter is null until the first non-empty page has arrived.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				GetType_List();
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
			public void handleMessage(Message msg) {
				// With totalpage 3, pulls from pages 1 and 2 load pages 2 and 3, and the next pull
				// only shows the no-more message.
				if (pageNum < totalpage) {
					pageNum++;
					GetType_List();
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
							.show();
				}
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
