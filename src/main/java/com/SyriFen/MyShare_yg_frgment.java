/*
 * Lists the current user's shared posts in a pull-to-refresh ListView, loaded page by page from
 * the server, and lets items be deleted. onCreateView creates an empty listBean and calls
 * initView, which wires refresh and item clicks and requests page 1. async_List posts the page
 * request, and getDate parses the JSON reply, appends beans to listBean and rebinds the adapter.
 * Refresh clears listBean and resets pageNum to 1, while load-more increments pageNum so pages
 * accumulate. The handler deletes the item whose share id arrives as the message code, on the
 * server and in the list.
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

import com.FenroFen.Myfenxiang_adapter;
import com.ElvoNor.TestBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.Luntan_detail_Activity;
import com.quanoNia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShare_yg_frgment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Backing list for the adapter: refresh clears it, each page appends to it, and deletions
	 * remove from it.
	 */
	private List<TestBean> listBean;
	private Myfenxiang_adapter adapter;
	private PullToRefreshLayout ptrl;
	/**
	 * 1-based page sent with each request; pageSize must stay equal to the literal 10 that
	 * async_List sends, because getDate scrolls by pageSize.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private ListView listview;
	private String type_id;
	/**
	 * Item count last recorded, in getDate after a load and in onLoadMore before the next request;
	 * 0 means nothing has been shown yet.
	 */
	private int s;
	private View rootView;
	private ImageButton fenxiang_jia;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_luntan_, container, false);
		listBean = new ArrayList<TestBean>();
		initView();
		return rootView;
	}

	private void initView() {
		fenxiang_jia = (ImageButton) rootView.findViewById(R.id.fenxiang_jia);
		// The add button in this layout is hidden on this page.
		fenxiang_jia.setVisibility(View.GONE);
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview = (ListView) rootView.findViewById(R.id.listview);
		async_List();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						Luntan_detail_Activity.class);
				Bundle bundle = new Bundle();
				// Passes the tapped bean whole; the cast throws ClassCastException at runtime
				// unless TestBean implements Serializable.
				bundle.putSerializable("item_list", (Serializable) listBean.get(position));
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public void async_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "MyFenXiangLeYuan");
		params.put("Type_id", "2");
		params.put("pageSize", "" + 10);
		// pageNum is read when the request is built, so callers change it before calling this.
		params.put("pageNum", "" + pageNum);
		params.put("User_id", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("------------>", content.toString());
						// All parsing happens here; a failed request leaves the list as it was and
						// shows nothing.
						getDate(content);
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	public void getDate(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// errCode "0" means success; any other code shows the server's errDesc as a toast.
			if (json.getString("errCode").equals("0")) {
				json.getString("total");

				JSONArray jsonarray = json.getJSONArray("data");
				if (jsonarray.length() != 0) {

					// A record missing any of these keys makes getString throw, and the outer
					// catch only logs it, so that record and the rest of the page are skipped.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject object = jsonarray.getJSONObject(i);
						TestBean bean = new TestBean();
						bean.setUsername(object.getString("USER_NAME"));
						bean.setHeadphoto(object.getString("User_Pic"));
						bean.setContent(object.getString("SHARE_BODY"));
						bean.setTime(object.getString("SHARE_SEND_DATE"));
						bean.setPl_count(object.getString("Num"));
						bean.setShare_id(object.getString("SHARE_ID"));
						JSONArray imagearray = object
								.getJSONArray("SHARE_IMGS");
						if (imagearray.length() != 0) {
							List<String> list = new ArrayList<String>();
							JSONArray imgarray = object
									.getJSONArray("SHARE_IMGS");
							String images = "";
							// Joins image URLs with '#' and strips the last one: ["a.jpg","b.jpg"]
							// becomes "a.jpg#b.jpg"; an empty array stores an empty string.
							for (int j = 0; j < imgarray.length(); j++) {
								String img = (String) imgarray.get(j);
								images = images + img + "#";
							}
							bean.setImages(images
									.substring(0, images.length() - 1));
						} else {
							bean.setImages("");
						}
						listBean.add(bean);
					}
					s = listBean.size();
					Log.e("--------->", "" + s);
					// A new adapter is built over the whole accumulated listBean after every page
					// and is handed handler.
					adapter = new Myfenxiang_adapter(listBean, getActivity(),
							handler);
					listview.setAdapter(adapter);
					// Scrolls to the first row of the page just loaded: pageNum 3 with pageSize 10
					// selects position 20.
					listview.setSelection((pageNum - 1) * pageSize);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page with nothing loaded before hides the list and shows the nodata
					// view; otherwise it means there are no more pages.
					if (s == 0) {
						ptrl.setVisibility(View.GONE);
						TextView nodata = (TextView) rootView
								.findViewById(R.id.nodata);
						nodata.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "没有更多了",
								Toast.LENGTH_SHORT).show();
					}

				}

			} else {
				String errDesc = json.getString("errDesc");
				Toast.makeText(getActivity(), errDesc, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Log.e("Exception------------>", e.toString());
		}
	}

	public void Delect_item(String Share_Id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams parm = new RequestParams();
		parm.put("servletName", "DeleteMyFenXiangLeYuan");
		parm.put("SHARE_ID", Share_Id);
		client.post(BaseTools.client_url, parm, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					String errCode = json.getString("errCode");
					// errDesc is shown whatever errCode comes back, and a reply that is not JSON
					// is ignored.
					String errDesc = json.getString("errDesc");
					if (errCode.equals("0")) {
						Toast.makeText(getActivity(), errDesc,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), errDesc,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}

			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		// This Handler binds to the looper of the thread calling onRefresh and delays the reload
		// by 500 ms.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("---->", "jinlaile");
				listBean.clear();
				// Notifying after the clear empties the visible list before the new page arrives;
				// adapter is null until a page with data has loaded.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNum = 1;
				async_List();
				// Ends the refresh indicator as soon as the request is sent, not when its reply is
				// parsed.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				int i = s;
				pageNum++;
				async_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// Runs at once, before the delayed handler, so s holds the size from before the next page.
		s = listBean.size();

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			for (int i = 0; i < listBean.size(); i++) {
				// msg.what carries the share id as an int and is compared to the bean's id string,
				// so only decimal integer ids can match.
				if (listBean.get(i).getShare_id().equals(msg.what + "")) {
					// Deletes on the server, then drops the row locally without waiting for the
					// reply.
					Delect_item(listBean.get(i).getShare_id());
					listBean.remove(i);
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		// Starts Add_tiezi_Activity with typeTag "1"; this button is hidden in initView.
		case R.id.fenxiang_jia:
			Intent intent = new Intent(getActivity(),
					Add_tiezi_Activity.class);
			intent.putExtra("typeTag", "1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
