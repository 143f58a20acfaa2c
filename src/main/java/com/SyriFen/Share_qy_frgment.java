/*
 * Lists the current user's type-1 shares in a pull-to-refresh ListView, pages through
 * MyFenXiangLeYuan results and opens Luntan_detail_Activity when a row is tapped. Each page's
 * items are appended to listBean, and a new Myfenxiang_adapter wraps it after every load. The
 * adapter also receives the handler field, which removes the item whose share id equals a
 * message's what and sends a delete request for it. Refresh clears listBean and reloads page 1,
 * while load-more advances pageNum. The field s lets an empty page tell "nothing at all" apart
 * from "no more".
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class Share_qy_frgment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	private View rootView;
	private ListView listview;
	private Myfenxiang_adapter adapter;
	private String type_id;
	/**
	 * pageSize is used only for the scroll position in getDate; the request itself sends a literal
	 * "10".
	 */
	private int pageNum = 1, pageSize = 10;
	private PullToRefreshLayout ptrl;
	private List<TestBean> listBean;
	/**
	 * Count of items loaded, read when an empty page arrives: 0 means the user has no shares,
	 * anything else means no further page.
	 */
	private int s;
	private ImageButton fenxiang_jia;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_luntan_, container, false);
		// 初始化第一页需要显示的数据
		listBean = new ArrayList<TestBean>();
		initView();
		return rootView;
	}

	private void initView() {
		fenxiang_jia = (ImageButton) rootView.findViewById(R.id.fenxiang_jia);
		// The add button is hidden on this screen even though onClick has a branch for it.
		fenxiang_jia.setVisibility(View.GONE);
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview = (ListView) rootView.findViewById(R.id.listview);
		async_List();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), Luntan_detail_Activity.class);
				Bundle bundle = new Bundle();
				// position indexes listBean directly because this list has no header view; the
				// detail screen receives the bean plus type "1".
				bundle.putSerializable("item_list", (Serializable) listBean.get(position));
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * Posts the current pageNum with Type_id fixed at "1" and the user id; a successful response
	 * goes to getDate.
	 */
	public void async_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "MyFenXiangLeYuan");
		params.put("Type_id", "1");
		params.put("pageSize", "10");
		params.put("pageNum", "" + pageNum);
		params.put("User_id", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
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

	/**
	 * On errCode "0", builds a TestBean per entry, appends it to listBean, rebuilds the adapter
	 * and scrolls to the new page; an empty page instead shows the no-data view or a no-more toast
	 * depending on s.
	 */
	public void getDate(String content) {
		try {
			JSONObject object = new JSONObject(content);
			if (object.getString("errCode").equals("0")) {
				String total = object.getString("total");
				JSONArray jsonArray = object.getJSONArray("data");
				if (jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object2 = jsonArray.getJSONObject(i);
						TestBean bean = new TestBean();
						bean.setUsername(object2.getString("USER_NAME"));
						bean.setHeadphoto(object2.getString("User_Pic"));
						bean.setContent(object2.getString("SHARE_BODY"));
						bean.setTime(object2.getString("SHARE_SEND_DATE"));
						bean.setPl_count(object2.getString("Num"));
						bean.setShare_id(object2.getString("SHARE_ID"));
						// Joins image URLs with "#" and cuts the trailing one, e.g.
						// ["a.jpg","b.jpg"] becomes "a.jpg#b.jpg"; no images gives "".
						if (object2.getJSONArray("SHARE_IMGS").length() != 0) {
							List<String> list = new ArrayList<String>();
							JSONArray pics = object2.getJSONArray("SHARE_IMGS");
							String picss = "";
							for (int j = 0; j < pics.length(); j++) {
								picss = picss + (String) pics.get(j) + "#";
							}
							bean.setImages(picss.substring(0, picss.length() - 1));
						} else {
							bean.setImages("");
						}
						listBean.add(bean);
					}
					s = listBean.size();
					Log.e("--------->", "" + s);
					adapter = new Myfenxiang_adapter(listBean, getActivity(), handler);
					listview.setAdapter(adapter);
					// Jumps to the first row of the page just appended, e.g. page 3 selects index
					// 20.
					listview.setSelection((pageNum - 1) * pageSize);
					adapter.notifyDataSetChanged();
				} else {
					if (s == 0) {
						ptrl.setVisibility(View.GONE);
						TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
						nodata.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				String msg = object.getString("errDesc");
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("Exception------------>", e.toString());
		}
	}

	/**
	 * 删除帖子
	 * 
	 * @param Share_id
	 */
	public void Delect_item(String Share_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "DeleteMyFenXiangLeYuan");
		params.put("SHARE_ID", Share_id);

		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject object = new JSONObject(content);
					String code = object.getString("errCode");
					String msg = object.getString("errDesc");
					if (code.equals("0")) {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * msg.what carries a share id as an int and is compared as its decimal string, so what 57
	 * matches SHARE_ID "57".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			for (int i = 0; i < listBean.size(); i++) {
				if (listBean.get(i).getShare_id().equals("" + msg.what)) {
					Delect_item(listBean.get(i).getShare_id());
					listBean.remove(i);
				}
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// After 500 ms, empties listBean, resets to page 1 and requests it again; the animation
		// ends before that response arrives.
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				Log.e("---->", "jinlaile");
				listBean.clear();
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
		// After 500 ms, requests the next page; getDate appends it when the response comes.
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(android.os.Message msg) {
				int m = s;
				pageNum = pageNum + 1;
				async_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// Runs right away, before the delayed load, so s holds the count from before the next
		// page.
		s = listBean.size();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fenxiang_jia) {
			Intent intent = new Intent(getActivity(), Add_tiezi_Activity.class);
			intent.putExtra("typeTag", "1");
			startActivity(intent);
		}

	}
}
