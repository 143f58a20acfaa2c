/*
 * Lists the items the user has not bought, in pages, and opens Pay_YaTi_MoneyActivity for a tapped
 * row. onCreateView prepares the views and calls lazyLoad, and GetList appends each response to
 * list and recomputes totalPage. Refresh and load-more run after a 500 ms Handler delay. The
 * fragment registers on the default EventBus in onCreateView and unregisters in onDestroy. A
 * ShareEvent with result "1" switches the host pager to index 1 and reloads from page 1.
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

import com.FenroFen.Old_Exam_lvAdapter;
import com.ElvoNor.Old_Exam_lv_Domian;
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

/**
 * 未购买（可选购）的押题试卷列表
 */
public class yatixuangoufragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener  {

	private View rootView;
	private ListView Old_Exam_lv;
	private List<Old_Exam_lv_Domian> list = new ArrayList<Old_Exam_lv_Domian>();
	private boolean isFirstIn = true;
	private ImageButton Old_Exam_back;
	private PullToRefreshLayout ptrl;
	private Old_Exam_lvAdapter adapter;
	private int pageNum = 1;
	private int pageSize = 10;
	private int totalPage;
	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_one_to_one_live_, container, false);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		list.clear();
		isPrepared=true;
		Defined_variables();
		lazyLoad();
		return rootView;
	}
	@Override
	protected void lazyLoad() {
		// Page 1 is loaded only when the views exist and the inherited isVisible flag is true;
		// otherwise the call does nothing.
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
	
	/**
	 * EventBus delivers this on the main thread, so it may touch views directly; results "0" and
	 * any value other than "1" are ignored.
	 */
	public void onEventMainThread(ShareEvent event) {
		if (event.getmNumResult().equals("0")) {
		}else {
			if (event.getmNumResult().equals("1")) {
				// Selects index 1 of the static pager on YaTiMiJuan_List_Activity before reloading
				// this list.
				YaTiMiJuan_List_Activity.Order_viewpager.setCurrentItem(1);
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
		EventBus.getDefault().unregister(this);
	}
	
	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(yatixuangoufragment.this);
		Old_Exam_lv=(ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int i,
					long id) {
				// Passes the tapped row's title, price and P_id, plus a fixed zhibotime value.
				Intent intent=new Intent(getActivity() , Pay_YaTi_MoneyActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("zhibotime", "sss");
				bundle.putString("title", list.get(i).getTitle());
				bundle.putString("price",list.get(i).getPricr());
				bundle.putString("P_id", list.get(i).getP_id());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	
	}
	
	public void GetList(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// Only page is sent for paging here, while totalPage below is still counted in tens.
		params.put("servletName", "predictByNopurchased");
		params.put("page", pageNum+"");
		params.put("subjects", BaseTools.GetSubject(getActivity()));
		params.put("userid", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("---->", content);
				try {
					JSONObject my_obj=new JSONObject(content);
					 if (my_obj.getString("code").equals("0")) {
						 String count=my_obj.getString("count");
						 // Example: count 15 gives 15/10+1 = 2 pages, and count 10 gives 1.
						 if (Integer.parseInt(count)%10==0) {
							totalPage=Integer.parseInt(count)/10;
						}else {
							totalPage=Integer.parseInt(count)/10+1;
						}
						 JSONArray arr=my_obj.getJSONArray("data");
						 // When the data array is empty, the refresh layout is hidden and the
						 // nodata text is shown.
						 if (arr.length()>0) {
							 for (int i = 0; i < arr.length(); i++) {
								 JSONObject obj=arr.getJSONObject(i);
								 Old_Exam_lv_Domian lvitem=new Old_Exam_lv_Domian();
								 lvitem.setTitle(obj.getString("p_name"));
								 lvitem.setJoined_Count(obj.getString("Did_number"));
								 lvitem.setP_id(obj.getString("p_id"));
								 lvitem.setPricr(obj.getString("Price"));
								list.add(lvitem);
								}
								// A new adapter is built only on the first filled response, or
								// when the list view no longer holds this adapter; later pages
								// only notify it.
								if (adapter == null || Old_Exam_lv.getAdapter() != adapter) {
									adapter=new Old_Exam_lvAdapter(getActivity(), list);
									Old_Exam_lv.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
						}else {
							 ptrl.setVisibility(View.GONE);
							((TextView)rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
						}
						} else {
						String msg=my_obj.getString("msg");
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) { 
					Log.e("------------->", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request leaves the screen unchanged.
				super.onFailure(error, content);
			}
		});
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				// The list is empty from here until the callback appends page 1.
				list.clear();
				pageNum = 1;
				GetList();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The refresh animation ends right after the request is sent.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// totalPage is 0 before any successful response, so this branch is skipped and the
				// no-more toast is shown.
				if (pageNum < totalPage) {
					pageNum = pageNum + 1;
					GetList(); 
					// This notifies the adapter before the new page arrives; the rows appear when
					// the callback appends them and notifies the adapter.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					BaseTools.toast(getActivity(), "没有更多了");
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
