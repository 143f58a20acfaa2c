/*
 * Shows a paged list of forum posts requested with Type_id "2", inside a pull-to-refresh layout.
 * initView wires the add button, the refresh listener and the list, then async_List posts the
 * request for the current pageNum. getDate turns the JSON reply into TestBean rows, appends them
 * to listBean and rebuilds the adapter. Pulling down clears the list and reloads page 1, and
 * pulling up increments pageNum and fetches the next page, each after a 500 ms Handler delay. A
 * ShareEvent with result "1" runs the same refresh, and the EventBus registration lasts from
 * onCreateView to onDestroyView.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.TestListViewAdapter;
import com.ElvoNor.TestBean;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.Luntan_detail_Activity;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 功能：论坛的友购论坛
 */

public class LunTan_yg_frgment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener,View.OnClickListener {
	private View rootView;
	/**
	 * Size of listBean after the last non-empty page; getDate checks it for 0 to choose between
	 * the empty-state view and the "no more" toast.
	 */
	private int count;
	private String type_id;
	private List<TestBean> listBean;
	private ListView listview;
	private TestListViewAdapter listViewAdapter;
	private PullToRefreshLayout ptrl;
	/**
	 * 1-based page number sent to the server and read again by getDate to set the scroll position.
	 */
	private int pageNum = 1;
	/**
	 * Used only for scrolling; the request sends the literal "10", so both values have to change
	 * together.
	 */
	private int pageSize = 10;
	private ImageButton  fenxiang_jia;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the same layout as LunTan_qy_frgment; the two lists differ in the Type_id they
		// send and the editor activity they open.
		rootView = inflater.inflate(R.layout.activity_luntan_, container, false);

		// register EventBus
		EventBus.getDefault().register(this);

		listBean = new ArrayList<TestBean>();
		initView();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// unregister EventBus
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread by EventBus's method-name convention; only the result "1"
	 * refreshes, and "0" or any other value is ignored.
	 */
	public void onEventMainThread(ShareEvent event) {

		if (!event.getmNumResult().equals("0")) {

			if (event.getmNumResult().equals("1")) {
				onRefresh(ptrl);
			}
		}

	}

	private void initView() {
		
		fenxiang_jia=(ImageButton) rootView.findViewById(R.id.fenxiang_jia);
		fenxiang_jia.setOnClickListener(this);


		// ptrl must be set before the first request, because getDate and the ShareEvent handler
		// both use it.
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		listview = (ListView) rootView.findViewById(R.id.listview);
		async_List();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(getActivity(),
						Luntan_detail_Activity.class);
				Bundle bundle = new Bundle();
				// arg2 indexes listBean directly, so rows must keep the adapter's order; the cast
				// works only if TestBean implements Serializable.
				bundle.putSerializable("item_list", (Serializable) listBean.get(arg2));
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * Reads pageNum when it is called, so callers set pageNum first; a new client is created for
	 * each request.
	 */
	public void async_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "FenXiangLeYuan");
		params.put("Type_id", "2");
		params.put("pageSize", "10");
		params.put("pageNum", pageNum + "");
		params.put("User_id", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int i, String s) {
				super.onSuccess(i, s);

				Log.e("------------>", s.toString());
				getDate(s);

			}

			// A failure leaves the list, pageNum and the refresh layout as they were, and shows
			// nothing to the user.
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
			}
		});
	}

	public void getDate(String details) {

		try {
			// Resets the visibility first, so an empty state from an earlier reply is hidden
			// before parsing.
			ptrl.setVisibility(View.VISIBLE);
			TextView tView = (TextView) rootView.findViewById(R.id.nodata);
			tView.setVisibility(View.GONE);

			// 处理json解析问题
			JSONObject jsonObject = new JSONObject(details);
			// errCode "0" means success; any other code shows errDesc as a toast, and a missing
			// key or malformed JSON only reaches the catch and is logged.
			if (jsonObject.getString("errCode").equals("0")) {

				// The value is discarded, but getString still throws if "total" is absent, which
				// sends the whole reply to the catch.
				jsonObject.getString("total");
				JSONArray detail_array = jsonObject.getJSONArray("data");

				if (detail_array.length() != 0) {
					for (int i = 0; i < detail_array.length(); i++) {

						JSONObject jsonObject_ = detail_array.getJSONObject(i);
						// 将json的值一一添加到bean中
						TestBean testbean = new TestBean();
						// 将数据逐一传递进去
						testbean.setUsername(jsonObject_
								.getString("USER_NAME"));
						testbean.setHeadphoto(jsonObject_
								.getString("User_Pic"));
						testbean.setContent(jsonObject_
								.getString("SHARE_BODY"));
						testbean.setTime(jsonObject_
								.getString("SHARE_SEND_DATE"));
						testbean.setPl_count(jsonObject_.getString("Num"));
						testbean.setShare_id(jsonObject_
								.getString("SHARE_ID"));
						// Image URLs are joined with '#': ["a.jpg","b.jpg"] builds "a.jpg#b.jpg#",
						// and dropping the last character gives "a.jpg#b.jpg"; an empty array
						// stores "".
						if (jsonObject_.getJSONArray("SHARE_IMGS")
								.length() != 0) {
							JSONArray img_array = jsonObject_
									.getJSONArray("SHARE_IMGS");
							String s = "";
							for (int j = 0; j < img_array.length(); j++) {
								s = s + (String) img_array.get(j) + "#";
							}
							testbean.setImages(s.substring(0, s.length() - 1));

						} else {
							testbean.setImages("");

						}
						listBean.add(testbean);
					}

					count = listBean.size();
					Log.e("--------->", count + "");
					// The adapter is rebuilt over the whole accumulated list on every page, and
					// setSelection jumps to the first new row, e.g. page 2 gives (2 − 1)·10 = 10.
					listViewAdapter = new TestListViewAdapter(getActivity(),
							listBean);
					listview.setAdapter(listViewAdapter);
					listview.setSelection((pageNum - 1) * pageSize);
					listViewAdapter.notifyDataSetChanged();
				} else {

					// An empty page with no earlier rows shows the "nodata" view; otherwise only a
					// "no more" toast appears.
					if (count == 0) {
						ptrl.setVisibility(View.GONE);
						TextView tV = (TextView) rootView
								.findViewById(R.id.nodata);
						tV.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}

				}
			} else {
				String errcode = jsonObject.getString("errDesc");
				Toast.makeText(getActivity(), errcode, Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			Log.e("Exception------------>", e.toString());
		}
	}

	/**
	 * Deferred by 500 ms on a Handler bound to the calling thread's looper; refreshFinish(0) is
	 * called as soon as the request is sent, before its reply arrives.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// After n seconds operation generated
				Log.e("---->", "jinlaile");
				// Cleared, with the adapter told at once, and reset to page 1 before the request,
				// so the response replaces the list instead of appending to it.
				listBean.clear();
				if (listViewAdapter != null) {
					listViewAdapter.notifyDataSetChanged();
				}
				pageNum = 1;
				async_List();
				pullToRefreshLayout
						.refreshFinish(0);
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
				// After n seconds operation generated
				int num = count;
				// Incremented before the request, so async_List asks for the following page.
				pageNum++;
				async_List();
				if (listViewAdapter != null) {
					listViewAdapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

		// Runs right away, before the delayed request, so it holds the size before the new page;
		// getDate replaces it when a non-empty page arrives.
		count = listBean.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenxiang_jia:
			 Intent it=new Intent(getActivity(),Add_tiezi_Activity.class);
			 // This list opens Add_tiezi_Activity, but it passes the same typeTag "1" as
			 // LunTan_qy_frgment.
			 it.putExtra("typeTag", "1");
			 startActivity(it);
			break;

		default:
			break;
		}
	}


}
