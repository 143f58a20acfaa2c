/*
 * Shows a paged list from the List_High servlet, 10 rows per page, filtered by a subject read from
 * SharedPreferences. Each non-empty page is appended to list, and a new Gaopin_adapter is built
 * over the whole list. Pull-to-refresh clears the list and requests page 1. Load-more increments
 * pageNum and requests the next page. A ShareEvent of "1" forces Buy_flag to "true" and reloads
 * from page 1. The fragment registers with EventBus in onCreateView and unregisters in onDestroy.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Gaopin_adapter;
import com.FenroFen.gaopin_domain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.brinerex.view.PullToRefreshLayout.OnRefreshListener;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gaopin_fragment extends Fragment implements OnRefreshListener {

	private PullToRefreshLayout ptrl;

	private Gaopin_adapter adapter;

	private ListView listview;

	// 加载数量控制变量
	private int loadedCount = 0, pageNum = 1, pageSize = 10;

	private View rootView;

	/**
	 * getzhisd_state replaces this default before the first request, with null if the preference
	 * was never saved.
	 */
	private String what_type = "1";

	private List<gaopin_domain> list = new ArrayList<gaopin_domain>();
	
	// 服务器返回的Collection标志，传给适配器
	private String Buy_flag = "false";
	
	// 收到ShareEvent "1" 后置为1
	private int r10r2_flag = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.fragment_gaopin, container, false);
		// onCreateView can run again for the same fragment while it is still registered, and
		// registering the same subscriber twice throws in EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// This must run before initView, because initView starts the request that sends what_type.
		getzhisd_state();

		initView();
		return rootView;
	}

	public void onEventMainThread(ShareEvent event) {

		// Event "1" forces the purchased state and reloads from scratch; pageNum is reset here,
		// so the reload starts again from the first page.
		if (event.getmNumResult().equals("0")) {
			// "0" only clears the override. Rows already shown keep their flag, and the server's
			// Collection value applies again from the next response. Any other value is ignored.
			r10r2_flag = 0;
		} else if (event.getmNumResult().equals("1")) {
			Log.e("-------->", "返回进来了");
			r10r2_flag = 1;
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageNum = 1;
			async_List(); // 请求数据
		}
	}

	@Override
	public void onDestroy() {
		// 反注册EventBus
		super.onDestroy();
		// This pairs with the guarded register in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	private void initView() {

		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		listview = (ListView) rootView.findViewById(R.id.listview);

		async_List(); // 请求数据
	}

	/**
	 * 获取并、添加数据
	 */
	public void async_List() {

		AsyncHttpClient async = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put("servletName", "List_High");
		params.put("subjects", what_type);
		params.put("pageSize", "" + pageSize);
		params.put("pageNum", "" + pageNum);
		params.put("frequencyType", "4");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		// fenye
		async.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("------------>", arg1.toString());
				getDate(arg1);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	public void getDate(String value) {
		try {

			JSONObject s = new JSONObject(value);

			String code = s.getString("code");
			// Any code other than "0" shows the server's errDesc and leaves the list unchanged.
			if (code.equals("0")) { // 0表示请求成功

				s.getString("totalPages"); // 总页数
				
				// Once event "1" has arrived, every later page is marked bought whatever the
				// server says.
				if (r10r2_flag == 0) {
					Buy_flag = s.getString("Collection");
				} else {
					Buy_flag = "true";
				}
				
				JSONArray array = s.getJSONArray("data");
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {

						JSONObject item = array.getJSONObject(i);
						gaopin_domain gpd = new gaopin_domain();

						gpd.setType_id(item.getString("type_id"));
						gpd.setType_pid(item.getString("type_pid"));
						gpd.setType_name(item.getString("type_name"));
						gpd.setSchool_id(item.getString("school_id"));
						gpd.setIntroduce(item.getString("introduce"));
						gpd.setThrough(item.getString("through"));
						
						list.add(gpd);
					}

					loadedCount = list.size();
					Log.e("--------->", "" + loadedCount);
					// The adapter is rebuilt over the full accumulated list. setSelection then
					// scrolls to the first row of the page just added. For example, pageNum 3 with
					// pageSize 10 selects row 20.
					adapter = new Gaopin_adapter(getActivity(), list, Buy_flag,
							1);
					listview.setAdapter(adapter);
					listview.setSelection((pageNum - 1) * pageSize);

					adapter.notifyDataSetChanged();

				} else { // 滚动条滚到了底部

					// An empty data array is read as the end of the data. With nothing loaded yet,
					// the pull layout is hidden and the nodata text is shown instead.
					if (loadedCount == 0) { // 表示没有数据
						// 显示没有数据界面
						ptrl.setVisibility(RelativeLayout.GONE);
						TextView nd = (TextView) rootView
								.findViewById(R.id.nodata);
						nd.setVisibility(RelativeLayout.VISIBLE);
					} else {
						// 提示没有更多的数据
						Toast.makeText(getActivity(), "没有更多了",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				String errDesc = s.getString("errDesc");
				Toast.makeText(getActivity(), errDesc, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			// Parse errors are only logged. Rows added before the error stay in list but are not
			// shown until the adapter is rebuilt.
			Log.e("Exception------------>", e.toString());
		}
	}

	/**
	 * 获取上次记录的知识点
	 */
	public void getzhisd_state() {
		SharedPreferences user = getActivity().getSharedPreferences(
				"zhishidian_state", Activity.MODE_PRIVATE);

		String a = user.getString("zhishi_state", null);
		what_type = a;
	}

	/**
	 * The reload starts after 500 ms, and the spinner closes at once without waiting for the
	 * response, which arrives later in getDate.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("---->", "jinlaile");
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
				int a = loadedCount;
				// pageNum advances before the request is sent. The request is asynchronous, so the
				// notify call below runs before the new rows exist; the visible update happens in
				// getDate.
				pageNum++;
				async_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// This runs at once, before the delayed handler fires, so it records the size from before
		// the next page arrives.
		loadedCount = list.size();
	}
	
}
