/*
 * Lists the user's purchased items in pages of ten and opens one after a confirm dialog.
 * onCreateView inflates the layout, wires the pull-to-refresh layout and the row click, then calls
 * lazyLoad. Once the view exists and isVisible is set, lazyLoad resets to page 1 and calls
 * GetList. GetList posts a paged request, and its callback appends rows to list, computes
 * totalPage and binds or notifies the adapter. Refresh and load-more both run after a 500 ms
 * Handler delay, and they share list, pageNum and totalPage with that callback.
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

import com.FenneRio.ShowTMActivity_Zhenti;
import com.FenroFen.Old_Exam_lvAdapter;
import com.ElvoNor.Old_Exam_lv_Domian;
import com.valdevo.SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购买的押题试卷列表
 */
public class yatibuyedfragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener  {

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
	private int s;
	/**
	 * 视图是否已初始化完成
	 */
	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_one_to_one_live_, container, false);
		// Set before lazyLoad runs, so its guard can pass on this first call.
		isPrepared=true;
		// list is a field that outlives the view, so rows left from an earlier view are dropped
		// here.
		list.clear();
		// Must run before lazyLoad, which dereferences ptrl.
		Defined_variables();
		lazyLoad();
		return rootView;
	}
	@Override
	protected void lazyLoad() {
		// Nothing is fetched unless the view is built and the inherited isVisible flag is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		// Undoes the GONE that an earlier response with no rows may have set.
		ptrl.setVisibility(View.VISIBLE);
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Each response is appended, so restarting at page 1 with an empty list keeps list in page
		// order.
		pageNum = 1;
		GetList();
	}
	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(yatibuyedfragment.this);
		Old_Exam_lv=(ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// The dialog's listener captures position i and reads list only on confirm, so it
				// indexes whatever list holds at that moment.
				SetDialog(i);
			}
		});
	
	}
	
	public void SetDialog(final int i){
		final SelfDialog sf=new SelfDialog(getActivity());
		sf.setMessage("是否立即开始考试?");
		sf.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// The item's p_id and title travel as bundle_typeid and bundle_name to
				// ShowTMActivity_Zhenti.
				String P_id=list.get(i).getP_id();
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("bundle_typeid", P_id);
				bundle.putString("bundle_name", list.get(i).getTitle());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShowTMActivity_Zhenti.class);
				startActivity(intent);
				sf.dismiss();
			}
		});
		sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				sf.dismiss();
			}
		});
		sf.show();
		
	}
	
	public void GetList(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// pageNum and pageSize are sent as strings; subjects and userid come from BaseTools for
		// the current activity.
		params.put("servletName", "predictBypurchased");
		params.put("page", pageNum+"");
		params.put("pagesize",pageSize+"" );
		params.put("subjects", BaseTools.GetSubject(getActivity()));
		params.put("userid", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("---->", content);
				try {
					JSONObject my_obj=new JSONObject(content);
					 // A code of "0" means success; any other code shows the server's msg as a
					 // toast and leaves list unchanged.
					 if (my_obj.getString("code").equals("0")) {
						 String count=my_obj.getString("count");
						 // The page count rounds count up by tens: count 23 gives 23/10+1 = 3
						 // pages, count 20 gives 2, and count 0 gives 0.
						 if (Integer.parseInt(count)%10==0) {
							totalPage=Integer.parseInt(count)/10;
						}else {
							totalPage=Integer.parseInt(count)/10+1;
						}
						 JSONArray arr=my_obj.getJSONArray("data");
						 // When the data array is empty, the refresh layout is hidden and the
						 // nodata text is shown, on whichever page was requested.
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
							    // The adapter over list is set once per list view; later pages only
							    // notify it, keeping the scroll position.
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
				// A failed request changes nothing on screen.
				super.onFailure(error, content);
			}
		});
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The Handler uses the calling thread's looper and runs the reload 500 ms later.
		new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				list.clear();
				pageNum = 1;
				GetList();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// refreshFinish is called once the request is sent, not when its response arrives.
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// totalPage stays 0 until a response succeeds, so load-more before then only shows
				// the no-more toast; with 3 pages, pages 2 and 3 are fetched and then the toast
				// appears.
				if (pageNum < totalPage) {
					pageNum = pageNum + 1;
					GetList(); 
					// adapter is set only after a response that returned rows.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					BaseTools.toast(getActivity(), "没有更多了");
				}
				// Ends the load-more animation on both branches.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
