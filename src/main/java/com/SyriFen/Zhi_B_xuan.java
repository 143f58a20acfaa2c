/*
 * Shows a paged, pull-to-refresh list of live courses and opens ZhiBo_XqActivity for the tapped
 * one, passing it under the "book" extra. Pages are fetched by GetList and appended to list, with
 * pageNum and totalPage deciding whether load-more can fetch another page. Loading starts in
 * lazyLoad only once the view is built and the inherited isVisible is true. A ShareEvent with
 * result "1", as the detail page posts after a purchase, moves the view pager to index 1 and
 * reloads from page 1.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.OneToOne_zhibo_List_adapter;
import com.ElvoNor.internetdomain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zhi_B_xuan extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	private View rootView;
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	/**
	 * Accumulates courses across pages; lazyLoad, onRefresh and the result-"1" event clear it
	 * before fetching page 1 again.
	 */
	private List<internetdomain> list = new ArrayList<internetdomain>();
	private OneToOne_zhibo_List_adapter adapter;
	/**
	 * pageNum is 1-based and is sent as pageindex; totalPage stays 0 until the first successful
	 * response.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private String userId;
	private int totalPage;
	private PullToRefreshLayout ptrl;
	private boolean isFirstIn=true;
	/**
	 * Set only after inflation, so lazyLoad never touches views that do not exist yet.
	 */
	private boolean isPrepared;//先初始化完 myView 再进行 惰性加载 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_one_to_one_live_, container, false);
		EventBus.getDefault().register(this);	
		list.clear();
		isPrepared=true;
		GetSharePrefence();
		Defined_variables();
		lazyLoad();
		return rootView;
	
	}
	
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
	
	public void onEventMainThread(ShareEvent event) {
		if (!(event.getmNumResult()).equals("0")) {
			if ((event.getmNumResult()).equals("1")) {
				/* 如果在viewPager中就使用以下 */
				OneToOne_live_Activity.Order_viewpager.setCurrentItem(1);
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
    	EventBus.getDefault().unregister(this);	  
	}
	
	public void Defined_variables() {
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped course as "book"; ZhiBo_XqActivity reads every request
				// parameter from it.
				Intent intent = new Intent(getActivity(), ZhiBo_XqActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("book", (Serializable) list.get(position));
				Log.e("---->", list.get(position).toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}); 
	}

	public void GetSharePrefence() {
		SharedPreferences userInfoSp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = userInfoSp.getString("UserId", null);
	}
	public void GetList() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "liveList");
		params.put("pageindex", pageNum + "");
		params.put("pagesize", pageSize + "");
		params.put("kword","");
		params.put("typeid","");
		params.put("userid",BaseTools.Get_WXuserid(getActivity()));
		// kword and typeid are sent empty and sid is fixed to "298", so this request does not vary
		// by course type.
		params.put("sid","298");	
		client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("---->", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getString("Code").equals("0")) {
						// 获取课程列表
						JSONObject jsonObject2 = jsonObject.getJSONObject("ExtendData");
						String totalCount = jsonObject2.getString("totalCount");
						// Rounds totalCount up to whole pages: 25 courses with pageSize 10 give 25
						// / 10 + 1 = 3 pages, while 20 give exactly 2.
						if (Integer.parseInt(totalCount) % pageSize == 0) {
							totalPage = Integer.parseInt(totalCount) / pageSize;
						} else {
							totalPage =Integer.parseInt(totalCount) / pageSize + 1;
						}
						
						// 获取成功 显示列表
						JSONArray courselist = jsonObject2.getJSONArray("courseList");
						// An empty page hides the refresh layout and shows the nodata view.
						if(courselist.length()!=0){
						for (int i = 0; i < courselist.length(); i++) {
							JSONObject obj = courselist.getJSONObject(i);
							internetdomain book = new internetdomain();
							book.setSid(obj.getString("sid"));
							book.setId(obj.getString("courseId"));
							book.setName(obj.getString("courseName"));
							book.setShichang_price(obj.getString("oldPrice"));
							book.setYouhui_price(obj.getString("classPrice"));
							book.setIm_url(obj.getString("courseImg"));
							book.setBeginDate(obj.getString("beginDate"));
							book.setEndDate(obj.getString("endDate"));
							book.setTypeName(obj.getString("typeName"));
							book.setOpenDate(obj.getString("openDate"));
							list.add(book);
						}
						// A new adapter over the full list is built and set on every successful
						// page.
						adapter = new OneToOne_zhibo_List_adapter(list, getActivity(), Old_Exam_lv);
						Old_Exam_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						}else{
							ptrl.setVisibility(View.GONE);
							TextView tv=(TextView) rootView.findViewById(R.id.nodata);
							tv.setVisibility(View.VISIBLE);
						}
						
					}else {
							Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("------------->", e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Runs after 500 ms and calls refreshFinish immediately after sending the request, without
		// waiting for the response.
		new Handler() {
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

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// With pageNum 3 and totalPage 3, nothing is fetched and the "没有更多了" toast shows;
				// before any response totalPage is 0, so load-more only shows the toast.
				if (pageNum < totalPage) {
					pageNum++;
					GetList();
					adapter.notifyDataSetChanged();
				}else{
					BaseTools.toast(getActivity(), "没有更多了");
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	

}
