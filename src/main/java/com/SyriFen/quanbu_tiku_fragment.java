/*
 * Shows a paged list of questions in a pull-to-refresh list, fetched by POST from
 * BaseTools.client_url using filters from the hosting activity's intent and from two
 * SharedPreferences files. lazyLoad runs once the view exists and isVisible is set: it resets to
 * page 1 and calls Defined_variables, which binds the views, reads the filters and calls
 * Async_Tixing. Pull-to-refresh restarts at page 1, and load-more asks for the next page while
 * pageNum is below totalpage. Each successful response appends parsed Domain rows to the shared
 * list and rebuilds the adapter over it, and zhuanyeEvent3 events replace single rows in place.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.ShitiAdapter;
import com.ElvoNor.Domain;
import com.valdevo.zhuanyeEvent3;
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

public class quanbu_tiku_fragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout ptrl;
	private boolean isPrepared;
	private View rootView;
	private ListView Old_Exam_lv;
	ImageView zujuanche;
	ShitiAdapter adapter;
	String ktypeid;
	List<Domain> list = new ArrayList<Domain>();
	int pageSize = 10;// 每页条数
	/**
	 * 1-based page index sent to the server; reset to 1 by lazyLoad and onRefresh, and raised by
	 * onLoadMore.
	 */
	int pageNum = 1;// 第一页
	/**
	 * Set from every parsed response and 0 until the first one, so load-more before any response
	 * only shows the no-more toast.
	 */
	int totalpage;
	String q_level;
	String type_id;
	int type = 0;
	/**
	 * Raised by lazyLoad and set back to 0 by every response path, so a value of 2 when rows
	 * arrive means lazyLoad ran twice without a response in between.
	 */
	private int cishu = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container,
				false);
		// Unregistering first means a recreated view does not register the same instance with
		// EventBus a second time.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		isPrepared = true;
		lazyLoad();
		return rootView;

	}

	@Override
	protected void lazyLoad() {
		// isPrepared is only true after onCreateView has inflated rootView; isVisible comes from
		// BaseFragment.
		if (!isPrepared || !isVisible) {
			return;
		}
		pageNum = 1;
		cishu = cishu + 1;
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Defined_variables();
	}
//======================================================================================================	
	public void onEventMainThread(zhuanyeEvent3 event) {
		if(event.getPosition()!=-1){
			Domain domain = event.getDomain();
			// The event position indexes the current list, so it must be below list.size() or set
			// throws; -1 means no row to replace.
			list.set(event.getPosition(),domain);
				
			adapter.notifyDataSetChanged();
		}
	}
	//======================================================================================================	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/*---------------------------
	 * 定义变量 - 获取控件
	  ---------------------------*/
	/**
	 * [定 义变量 - 获取控件]
	 */
	public void Defined_variables() {

		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
		Bundle b =getActivity().getIntent().getExtras();
		// The hosting activity's intent must carry extras with "type" as a numeric string, or
		// getExtras or parseInt fails here.
		ktypeid = b.getString("ktypeid");
		type=Integer.parseInt((getActivity().getIntent().getExtras().getString("type")));
    	SharedPreferences sp = getActivity().getSharedPreferences ("tixing_sp", getActivity().MODE_PRIVATE);
		q_level=sp.getString("nandu", null);
		type_id=sp.getString("tixing_subject", null);
		// A missing level and the stored "全部" choice are both sent as an empty q_level.
		if(q_level==null){
			q_level="";
		}else if(q_level.equals("全部")){
			q_level="";
		}
		if(type_id==null){
			type_id="";
		}
		Async_Tixing(ktypeid,q_level,type_id);
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The body runs 500 ms later on the looper of the thread that called onRefresh.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				list.clear();
				pageNum = 1;
				// The request is asynchronous, so the notify below shows the emptied list at once
				// and new rows arrive later through onSuccess.
				Async_Tixing(ktypeid,q_level,type_id);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Example: with totalpage 3, pages 2 and 3 can be loaded; at pageNum 3 only the
				// toast appears.
				if(pageNum<totalpage){
					pageNum++;
					Async_Tixing(ktypeid,q_level,type_id);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				}
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
/*---------------------------
	 * 网络请求
	  ---------------------------*/
	/**
	 * [异步知识练习获取试题]
	 * 
	 */
	public void Async_Tixing(String ktypeid,String q_level,String type_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The method parameters shadow the fields of the same names; only type and pageNum are
		// read from fields here.
		if(type==2){
			params.put("servletName", "The_Knowledge");
		}else{
			// Textbook version and book ids go only with the "The_zhangjie" request, each sent as
			// "" when not stored.
			SharedPreferences sp=getActivity().getSharedPreferences("jiaocai_switch", Activity.MODE_PRIVATE);
			String Version_ID=sp.getString("Version_ID", null);
			String keben_id= sp.getString("keben_id", null);
			if(keben_id==null){
				keben_id="";
			}
			if(Version_ID==null){
				Version_ID="";
			}		
			params.put("servletName", "The_zhangjie");
			params.put("Version_ID",""+Version_ID);
			params.put("id",""+keben_id);
		}
		params.put("Distinguish", "2");
		params.put("ktypeid", ktypeid);
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("subjects",Exam_Zy_List_Activity.xueke_str);
		params.put("q_level",q_level);
		params.put("type_id",type_id);
		params.put("pageNum", pageNum+"");
		params.put("pageSize", pageSize+"");
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A null activity means the fragment is detached, so the response is
						// dropped after resetting the counter.
						if (getActivity() == null) {
							cishu=0;
							return;
						}
						try {
							Log.e("------>", content);
							JSONObject json = new JSONObject(content);
							String code = json.getString("code");
							// totalpage is parsed before code is checked, so a response without it
							// goes to the catch block.
							totalpage = Integer.parseInt(json
									.getString("totalpage"));	
							if (code.equals("0")) {
								JSONArray jsonArray = json
										.getJSONArray("data");
								if(jsonArray.length()!=0){
									ptrl.setVisibility(View.VISIBLE);
									((TextView)rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray
												.getJSONObject(i);
										Domain mDomain = new Domain();
										mDomain.setKtypeid(jsonObject
												.getString("Ktypeid"));
										mDomain.setQid(jsonObject
												.getString("Qid"));
										mDomain.setQtitle(jsonObject
												.getString("Qtitle"));
										mDomain.setQbody(jsonObject
												.getString("Qbody"));
										mDomain.setQanswercount(jsonObject
												.getString("Qanswercount"));
										mDomain.setQanswer(jsonObject
												.getString("Qanswer"));
										mDomain.setQmark(jsonObject.getString("Qmark"));
										mDomain.setQlevel(jsonObject
												.getString("Qlevel"));
										mDomain.setK_type_name(jsonObject
												.getString("K_type_name"));
										mDomain.setModule_url(jsonObject
												.getString("module_url"));
										mDomain.setCollection(jsonObject.getString("Collection"));
										mDomain.setReview_number(jsonObject.getString("Review_number"));
										mDomain.setContents(jsonObject.getString("contents"));
										list.add(mDomain);
									}
									// When lazyLoad ran twice before this response, the rows just
									// added are discarded and an empty adapter is set.
									if(cishu==2){
										list.clear();
										Log.e("list------>", ""+list.size());
										cishu=0;
									}
									// A new adapter is built over the same list on each page,
									// which resets the scroll position.
									adapter = new ShitiAdapter(
											list, getActivity(),type,ktypeid);
									Old_Exam_lv.setAdapter(adapter);
									// Scrolls to the first row of the page just added; for pageNum
									// 3 with pageSize 10 that is row 20.
									Old_Exam_lv.setSelection((pageNum-1)*pageSize);
									adapter.notifyDataSetChanged();
									cishu=0;
								}else{
									cishu=0;
									ptrl.setVisibility(View.GONE);
									((TextView)rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
								}
							} else {
								cishu=0;
								String msg = json.getString("msg");
								Toast.makeText(getActivity(), msg,
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							cishu=0;
							Log.e("------>", e.toString());
						}

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						// Resetting the counter here keeps a later response from treating this
						// request as still pending.
						cishu=0;
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

}
