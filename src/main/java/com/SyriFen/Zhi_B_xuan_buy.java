/*
 * Shows a paged list of live courses fetched from the server inside a pull-to-refresh layout, and
 * opens a detail screen for a tapped row. onCreateView inflates the layout, wires the views in
 * Defined_variables and calls lazyLoad. When the view is prepared and visible, lazyLoad resets to
 * page 1 and calls GetList. GetList posts the page index, page size and session values, appends
 * each returned course to the shared list and rebuilds the adapter over it. Refresh clears the
 * list and reloads page 1, while load-more advances pageNum only while it is below totalPage,
 * which each successful response recomputes.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.OneToOne_zhibo_List_adapter2;
import com.ElvoNor.internetdomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播课堂
 */
public class Zhi_B_xuan_buy extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	/**
	 * Set once the root view and list view exist; lazyLoad requires it together with the inherited
	 * visibility flag, so a visibility change before onCreateView does not touch unset views.
	 */
	private boolean isPrepared;
	private boolean isFirstIn = true;
	private PullToRefreshLayout ptrl;
	private View rootView;
	private ListView Old_Exam_lv;
	private ImageButton Old_Exam_back;
	private OneToOne_zhibo_List_adapter2 adapter;
	/**
	 * Backing data for both the adapter and item clicks; ListView positions index straight into
	 * it, and each loaded page is appended to it.
	 */
	private List<internetdomain> list = new ArrayList<internetdomain>();
	/**
	 * 1-based page index sent as pageindex; reset to 1 on every reload and advanced only by
	 * onLoadMore.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private int s;
	/**
	 * Stays 0 until the first successful response, so a load-more before then fails the pageNum <
	 * totalPage check (1 < 0) and shows the no-more toast.
	 */
	private int totalPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_one_to_one_live_,
				container, false);

		// 先清空，防止缓存
		list.clear();
		isPrepared = true;

		Defined_variables();
		lazyLoad();
		return rootView;
	}

	/** 视图已准备好且可见时，从第一页重新加载数据 */
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			ptrl.setVisibility(View.VISIBLE);
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageNum = 1;
			GetList();
		}
	}

	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ZhiBo_XqActivity.class);
				Bundle bundle = new Bundle();
				// The tapped row's model is passed under key book, relying on internetdomain being
				// Serializable for the cast.
				bundle.putSerializable("book", (Serializable) list.get(position));
				Log.e("---->", list.get(position).toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	
	public void GetList() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "myLive");
		params.put("pageindex", pageNum+"");
		params.put("pagesize", pageSize+"");
		// The session id and user id from BaseTools are sent with every page request.
		params.put("sid", BaseTools.Get_WXsid(getActivity()));
		params.put("userid", BaseTools.Get_WXuserid(getActivity()));
		client.post(
				BaseTools.client_url_zhibo_list,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("---->", content);
						try {
							JSONObject j = new JSONObject(content);
							// Code is compared as a string; any value other than 0 shows the
							// server's msg text instead of loading data.
							if (j.getString("Code").equals("0")) {
								JSONObject ExtendData = j.getJSONObject("ExtendData");
								String totalCount=ExtendData.getString("totalCount");
								// Ceiling division by a fixed 10 rather than pageSize: a
								// totalCount of 25 gives 25/10+1 = 3 pages, and 30 gives exactly
								// 3.
								if(Integer.parseInt(totalCount)%10==0){
									totalPage=Integer.parseInt(totalCount)/10;
								}else{
									totalPage=Integer.parseInt(totalCount)/10+1;
								}
								JSONArray data = ExtendData.getJSONArray("courseList");
								// An empty courseList hides the refresh layout and shows the
								// nodata view, whichever page was requested.
								if (data.length() != 0) {
									for (int i = 0; i < data.length(); i++) {
										JSONObject o = data.getJSONObject(i);
										internetdomain t = new internetdomain();
										// Each item is stamped with the current session id along
										// with the course fields; a missing key throws to the
										// catch below, leaving the items already added in the list
										// but not rebuilding the adapter.
										t.setSid(BaseTools.Get_WXsid(getActivity()));
										t.setId(o.getString("courseId"));
										t.setName(o.getString("courseName"));
										t.setIm_url(o.getString("courseImg"));
										t.setBeginDate(o.getString("beginDate"));
										t.setEndDate(o.getString("endDate"));
										t.setTypeName(o.getString("typeName"));
										t.setOpenDate(o.getString("openDate"));
										list.add(t);
									}

									// A new adapter is built over the same list each time, so the
									// view shows every page accumulated so far.
									adapter = new OneToOne_zhibo_List_adapter2(
											list, getActivity(), Old_Exam_lv);
									Old_Exam_lv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								} else {
									ptrl.setVisibility(View.GONE);
									((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(getActivity(),
										j.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							// JSON and number-format errors are only logged, and the UI is left as
							// it was.
							Log.e("------------->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Network failures only reach the base handler, so no message is shown and
						// the list keeps its contents.
						super.onFailure(error, content);
					}
				});
	}

	// 下拉刷新
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Runs 500 ms after the pull and reloads from page 1; refreshFinish is called
			// immediately because GetList returns before its response arrives.
			@Override
			public void handleMessage(Message msg) {
				list.clear();
				pageNum = 1;
				GetList();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	// 加载更多
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Advances only while pages remain: with totalPage 3, pageNum goes from 1 to 2 to
				// 3, and after that further pulls show the toast.
				if(pageNum<totalPage){
					pageNum++;
					GetList();
					adapter.notifyDataSetChanged();
				}else{
					BaseTools.toast(getActivity(), "没有更多了");
				}
				
				// Called in both branches so the load-more footer is reset either way.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

}
