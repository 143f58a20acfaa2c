/*
 * Shows a paged list of teacher live sessions with pull-to-refresh and load-more. A tapped row
 * opens FuDaoZhiBo_XqActivity, and the plus icon opens Creat_ZhiBo_Activity. InitView wires the
 * views and sends the first request. Get_List's callback appends each courseList page to list,
 * recomputes totalpage from totalCount and sets a fresh adapter. A CreatzhiboEvent with result "1"
 * restores the list view and reloads from page 1. Refresh and load-more share list, pageNum and
 * totalpage with the callback and run after a 500 ms Handler delay.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenroFen.Zhibo_List_adapter;
import com.ElvoNor.ZhiBo_domain;
import com.valdevo.CreatzhiboEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.Creat_ZhiBo_Activity;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线答疑：教师直播列表
 */
public class zaixiandayi_fragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	private View rootView;
	private PullToRefreshLayout ptrl;
	/**
	 * Stays 0 until a response succeeds, which blocks load-more until then.
	 */
	int totalpage = 0;
	/**
	 * pageNum is 1-based and sent as pageindex.
	 */
	private int pageSize = 10, pageNum = 1;
	Zhibo_List_adapter adapter;
	List<ZhiBo_domain> list = new ArrayList<ZhiBo_domain>();
	private ListView listview;
	ImageView icon_jia;
	Dialog mDialog;
	private int s;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zxdyi_frag, container, false);
		// The isRegistered check stops a repeated onCreateView on the same instance from
		// registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		InitView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(CreatzhiboEvent event) {
		if (event.getmNumResult().equals("0")) {
			Log.e("------>", "什么也不做");
		} else {
			if (event.getmNumResult().equals("1")) {
				// Undoes the hidden list and the visible nodata text left by an empty response,
				// then reloads from page 1.
				ptrl.setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
				list.clear();
				pageNum = 1;
				Get_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void InitView() {
		icon_jia = (ImageView) rootView.findViewById(R.id.icon_jia);
		icon_jia.setOnClickListener(this);
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview=(ListView) rootView.findViewById(R.id.listview);
		// The first page is requested as soon as the views are found.
		Get_List();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Intent intent=new Intent(getActivity() , FuDaoZhiBo_XqActivity.class);
				Bundle bundle=new Bundle();
				// sid and userid come from the BaseTools WX getters, and liveid is the row's
				// courseId.
				bundle.putString("sid", BaseTools.Get_WXsid(getActivity()));
				bundle.putString("userid", BaseTools.Get_WXuserid(getActivity()));
				bundle.putString("liveid", list.get(i).getCourseId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public void Get_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "teacherLive");
		params.put("sid", BaseTools.Get_WXsid(getActivity()));
		params.put("userid", BaseTools.Get_WXuserid(getActivity()));
		params.put("pageindex", pageNum + "");
		params.put("pagesize", pageSize + "");
		// kword and typeid are sent empty, so no keyword or type filter is applied.
		params.put("kword", "");
		params.put("typeid", "");
		client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jObject = new JSONObject(content);
					// In this response the status key is "Code" and the error text is "Message",
					// with the payload nested under ExtendData.
					String code = jObject.getString("Code");
					if (code.equals("0")) {
						JSONObject obj = jObject.getJSONObject("ExtendData");
						String totalCount = obj.getString("totalCount");
						// Rounds up by tens: totalCount 25 gives 3 pages, and 30 gives 3.
						if (Integer.parseInt(totalCount) % 10 == 0) {
							totalpage = Integer.parseInt(totalCount) / 10;
						} else {
							totalpage = Integer.parseInt(totalCount) / 10 + 1;
						}
						JSONArray arr = obj.getJSONArray("courseList");
						// An empty page hides the refresh layout and shows nodata until a
						// CreatzhiboEvent restores them.
						if (arr.length()==0) {
							ptrl.setVisibility(View.GONE);
							((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);			
						}else {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj2 = arr.getJSONObject(i);
								ZhiBo_domain item=new ZhiBo_domain();
								item.setCourseId(obj2.getString("courseId"));
								item.setCourseImg(obj2.getString("courseImg"));
								item.setCourseName(obj2.getString("courseName"));
								item.setBeginDate(obj2.getString("beginDate"));
								item.setEndDate(obj2.getString("endDate"));
								item.setTypeName(obj2.getString("typeName"));
								item.setRecommend(obj2.getString("recommend"));
								item.setCourseKey(obj2.getString("courseKey"));
								list.add(item);
							}
							// Every filled response replaces the list view's adapter with a new
							// one over the same list.
							adapter = new Zhibo_List_adapter(list, getActivity(), listview);
							listview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}						
					} else {
						String msg = jObject.getString("Message");
						BaseTools.toast(getActivity(), "直播列表" + msg);
					}
				} catch (Exception e) {
					// Parse errors are only logged, with a fixed suffix added.
					Log.e("-------->", e.toString()+"aaaa");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Unlike parse errors, network failures show a toast.
				BaseTools.toast(getActivity(), "网络错误");
			}
		});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Resets to page 1 and clears rows, so the reload starts from an empty list.
				pageNum = 1;
				list.clear();
				Get_List();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The refresh animation ends without waiting for the response.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(android.os.Message msg) {
				// With totalpage 3, this fetches pages 2 and 3, then shows the no-more toast.
				if (pageNum < totalpage) {
					pageNum = pageNum + 1;
					Get_List();
					adapter.notifyDataSetChanged();
				} else {
					BaseTools.toast(getActivity(), "没有更多了");
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onClick(View v) {
		// Only icon_jia is registered with this listener, so other ids are ignored.
		if (v.getId()==R.id.icon_jia) {
			startActivity(new Intent(getActivity(), Creat_ZhiBo_Activity.class));
		}
	}
}
