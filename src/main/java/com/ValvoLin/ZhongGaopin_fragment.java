/*
 * Loads a paged list from the List_High servlet into a ListView inside a PullToRefreshLayout. It
 * reloads on pull-down, on load-more and on a ShareEvent from EventBus. onCreateView registers for
 * events, reads the subject from shared preferences and starts the first request. Each response
 * goes to getDate, which appends rows to the shared list and builds a new adapter. pageNum, list
 * and loadedCount are shared by all these paths: a refresh clears list and sets pageNum to 1,
 * while load-more increments pageNum so the next response is appended.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Gaopin_adapter;
import com.FenroFen.gaopin_domain;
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

public class ZhongGaopin_fragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View rootView;
	private ListView listview;
	private Gaopin_adapter adapter;
	/**
	 * Row count as last recorded. getDate uses zero to tell an empty first load from an empty
	 * later page.
	 */
	private int loadedCount = 0;
	private int pageNum = 1; // 指定当前读取第几页的数据，默认为第一页
	private int pageSize = 10; // 指定读取每页多有少条数据，默认为10条

	private PullToRefreshLayout ptrl;
	/**
	 * Sent as "subjects". getzhisd_state overwrites it before the first request.
	 */
	private String what_type = "1";
	private List<gaopin_domain> list = new ArrayList<gaopin_domain>();
	private String Buy_flag = "false";
	/**
	 * When 0, Buy_flag is taken from the server's "Collection" field; when 1, it is forced to
	 * "true".
	 */
	private int r10r2_flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gaopin, container, false);
		// The check stops a recreated view from registering twice. onCreateView can run again for
		// the same fragment, and unregister happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		getzhisd_state();
		initView();

		return rootView;
	}

	public void onEventMainThread(ShareEvent event) {
		// Called on the main thread for each ShareEvent. "0" only resets r10r2_flag, so the next
		// responses use the server's Collection value. "1" sets the flag and reloads from an empty
		// list. Any other value is ignored.
		if (event.getmNumResult().equals("0")) {
			r10r2_flag = 0;
		} else if (event.getmNumResult().equals("1")) {
			r10r2_flag = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// pageNum is reset here, so the reload starts again from the first page.
			pageNum = 1;
			async_List();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview = (ListView) rootView.findViewById(R.id.listview);
		async_List();
	}

	/**
	 * Sends one request for the current pageNum and pageSize with frequencyType "3". On a failure
	 * nothing beyond the superclass handler runs, so the list is left unchanged.
	 */
	public void async_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_High");
		params.put("subjects", what_type);
		params.put("pageSize", pageSize + "");
		params.put("pageNum", pageNum + "");
		params.put("frequencyType", "3");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params,

		new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("------------>", content.toString());
				getDate(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}

	public void getDate(String strjson) {
		try {
			JSONObject jsonObject = new JSONObject(strjson);
			String code = jsonObject.getString("code");
			// Only code "0" is parsed further. Any other code shows errDesc, and any parsing
			// exception is only logged.
			if (code.equals("0")) {
				String totle_page = jsonObject.getString("totalPages");
				if (r10r2_flag == 0) {
					Buy_flag = jsonObject.getString("Collection");
				} else {
					Buy_flag = "true";
				}
				JSONArray jsonarray = jsonObject.getJSONArray("data");
				// An empty page while loadedCount is 0 hides the refresh layout and shows the
				// nodata view. An empty page after rows have loaded only shows a toast.
				if (jsonarray.length() == 0) {
					if (loadedCount == 0) {
						ptrl.setVisibility(View.GONE);
						((TextView) rootView.findViewById(R.id.nodata))
								.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "没有更多了",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject o = jsonarray.getJSONObject(i);
						gaopin_domain do2 = new gaopin_domain();
						do2.setType_id(o.getString("type_id"));
						do2.setType_pid(o.getString("type_pid"));
						do2.setType_name(o.getString("type_name"));
						do2.setSchool_id(o.getString("school_id"));
						do2.setIntroduce(o.getString("introduce"));
						do2.setThrough(o.getString("through"));
						list.add(do2);
					}
					// A new adapter is built over the whole list for every page. setSelection then
					// jumps to the first row of the page just loaded: page 3 with pageSize 10
					// selects row (3 - 1) * 10 = 20.
					loadedCount = list.size();
					Log.e("--------->", loadedCount + "");
					adapter = new Gaopin_adapter(getActivity(), list, Buy_flag,
							2);
					listview.setAdapter(adapter);
					listview.setSelection((pageNum - 1) * pageSize);
					adapter.notifyDataSetChanged();
				}
			} else {
				String errDesc = jsonObject.getString("errDesc");
				Toast.makeText(getActivity(), errDesc, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Log.e("Exception------------>", e.toString());
		}
	}

	public void getzhisd_state() {
		SharedPreferences pref = getActivity().getSharedPreferences(
				"zhishidian_state", Context.MODE_PRIVATE);
		// The default is null when the key was never saved, and what_type then becomes null.
		String zhishi_state = pref.getString("zhishi_state", null);
		what_type = zhishi_state;
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("---->", "jinlaile");
				// Runs 500 ms after the pull, on the main thread. Clearing list and setting
				// pageNum to 1 before async_List makes getDate rebuild from the first page.
				// refreshFinish(0) is called once the request is sent, before its response
				// arrives.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNum = 1;
				async_List();
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// pageNum goes up before the request, so getDate appends the following page.
				// loadmoreFinish is likewise called before the response arrives.
				pageNum++;
				async_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// This runs right away, before the delayed handler above. It records the row count from
		// before the next page arrives, and getDate overwrites it when rows come in.
		loadedCount = list.size();

	}

}
