/*
 * Lists online courses from the live-course server page by page, loading only once the view exists
 * and the fragment is visible. A ShareEvent on the EventBus with result "1" switches the host's
 * pager to index 1 and reloads from page 1. Pull-down and pull-up reuse GetList with pageNum reset
 * or advanced, appending rows to the shared list behind one reused adapter. Tapping a row opens a
 * course screen with that row's item.
 */
package com.SyriFen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Wangluo_List_adapter;
import com.ElvoNor.internetdomain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.Internet_Class_Activity;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class xuangoufragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {

	private String userId;
	private ListView Old_Exam_lv;
	private PullToRefreshLayout ptrl;
	private View rootView;
	private Wangluo_List_adapter adapter;
	/**
	 * Set once the views exist; together with isVisible from BaseFragment it makes lazyLoad do
	 * nothing before the view is built.
	 */
	private boolean isPrepared;
	private List<internetdomain> list = new ArrayList<>();
	private int pageNum = 1;// 当前页数
	private int pageSize = 10;// 每页个数
	/**
	 * Derived from the server's totalCount in GetList; 0 until the first success, so pull-up only
	 * shows the no-more message before then.
	 */
	private int totalPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_one_to_one_live_,
				container, false);
		// EventBus throws on a second registration of the same subscriber, and onCreateView can
		// run again for this instance while it stays registered until onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Order matters: the flag is set and the views are found before lazyLoad uses ptrl.
		isPrepared = true;
		list.clear();
		GetSharePrefence();

		Defined_variables();
		lazyLoad();

		return rootView;

	}

	/**
	 * Fragment懒加载方法
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		ptrl.setVisibility(View.VISIBLE);
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageNum = 1;
		GetList();
	}

	/**
	 *
	 * 接收数据   选购：购买成功跳到已购
	 */
	public void onEventMainThread(ShareEvent e) {
		// Only result "1" acts; "0" and any other value are ignored. The pager is a static field
		// of Internet_List_Activity.
		if (!e.getmNumResult().equals("0")) {// 不是选购列表
			if (e.getmNumResult().equals("1")) {
				Internet_List_Activity.Order_viewpager.setCurrentItem(1);
				Log.e("----->", "选购");
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNum = 1;
				GetList();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreateView so the bus drops this fragment when it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	private boolean isFirstIn = true;

	/**
	 * 初始化变量
	 */
	public void Defined_variables() {

		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), Internet_Class_Activity.class);
				Bundle b = new Bundle();
				// The tapped row's item is passed whole as a serializable extra under "book".
				b.putSerializable("book", list.get(position));// 序列化
				Log.e("---->", list.get(position).toString());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	// 得到Userid
	public void GetSharePrefence() {
		SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sp.getString("UserId", null);
	}

	/**
	 * 获取在线课列表方法
	 */
	public void GetList() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("servletName", "courseList");
		// This server uses lower-case pageindex and pagesize keys, an empty keyword and type, and
		// a fixed sid.
		param.put("pageindex", "" + pageNum);
		param.put("pagesize", "" + pageSize);
		param.put("kword", "");
		param.put("typeid", "");
		param.put("userid", BaseTools.Get_WXuserid(getActivity()));
		param.put("sid", "298");
		client.post(BaseTools.client_url_zhibo_list, param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("---->", content);

						try {
							JSONObject obj = new JSONObject(content);
							// Success is read from "Code" with a capital C, while the error text
							// still comes from "msg".
							if (obj.getString("Code").equals("0")) {
								JSONObject jo = obj.getJSONObject("ExtendData");
								String all_rows = jo.getString("totalCount");
								// totalCount is split into pages of 10, rounding up: 25 gives 2
								// plus 1, so 3 pages, and 30 gives exactly 3.
								if (Integer.parseInt(all_rows) % 10 == 0) {
									totalPage = (Integer.parseInt(all_rows) / 10);
								} else {
									totalPage = (Integer.parseInt(all_rows) / 10 + 1);
								}

								JSONArray array = jo.getJSONArray("courseList");
								// An empty course array hides the pull layout and shows the
								// no-data text, even on a later page.
								if (array.length() == 0) {
									ptrl.setVisibility(View.GONE);
									((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
								} else {
									for (int i = 0; i < array.length(); i++) {
										JSONObject j = array.getJSONObject(i);
										internetdomain domain = new internetdomain();
										domain.setSid(j.getString("sid"));// 机构Id
										domain.setId(j.getString("courseId"));
										domain.setName(j.getString("courseName"));
										domain.setShichang_price(j
												.getString("oldPrice"));// 市场价
										domain.setYouhui_price(j
												.getString("classPrice"));// 优惠价
										domain.setIm_url(j.getString("courseImg"));
										domain.setBeginDate(j.getString("beginDate"));
										domain.setEndDate(j.getString("endDate"));
										domain.setTypeName(j.getString("typeName"));

										list.add(domain);
									}
									// One adapter is kept over the shared list and rebuilt only if
									// none exists or the list view holds a different one;
									// otherwise appended rows just need a notify.
									if (adapter == null || Old_Exam_lv.getAdapter() != adapter) {
										adapter = new Wangluo_List_adapter(list,
												getActivity(), Old_Exam_lv);
										Old_Exam_lv.setAdapter(adapter);
									}
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A missing key or bad number throws here and is only logged, leaving
							// the list as it was.
							Log.e("------------->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// After 500 ms on the main thread, the list and paging restart from page 1; the
				// control is told the refresh is done once the request is sent, not when it
				// answers.
				list.clear();
				pageNum = 1;
				GetList();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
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
				// With 25 courses, totalPage is 3, so pulls from pages 1 and 2 load pages 2 and 3,
				// and the next pull only shows the no-more message.
				if (pageNum < totalPage) {
					pageNum++;
					GetList();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					BaseTools.toast(getActivity(), "没有更多了");
				}
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

}
