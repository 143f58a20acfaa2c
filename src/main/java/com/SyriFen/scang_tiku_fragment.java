/*
 * Shows a pageable list of questions from the server in a ListView inside a pull-to-refresh
 * layout. lazyLoad resets paging and calls Defined_variables, which reads the request filters.
 * Async_Tixing then posts one page request and appends the parsed Domain items to the shared list
 * before rebinding the adapter. Pull-down reloads page 1, and pull-up asks for the next page while
 * pageNum is below the totalpage from the last response. A zhuanyeEvent3 posted on EventBus
 * replaces one list item in place.
 */
package com.SyriFen;

import android.content.Context;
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

public class scang_tiku_fragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	/**
	 * list holds every loaded page in order; pageNum is the page last requested and totalpage is
	 * the count from the latest successful response, which stays 0 until then.
	 */
	ShitiAdapter adapter; private View rootView; private ListView Old_Exam_lv;  ImageView zujuanche;private boolean isPrepared;String ktypeid,q_level,type_id;List<Domain> list= new ArrayList<Domain>();private PullToRefreshLayout ptrl;int  totalpage ;int pageSize= 10; int pageNum=1;int type=0;
	/**
	 * Counts lazyLoad runs; every response path resets it to 0.
	 */
	private int cishu=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container, false);
		// Unregistering first means a recreated view never registers the same subscriber twice.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	@Override
	protected void lazyLoad() {
		// Loads only after onCreateView has set isPrepared and the inherited isVisible flag is
		// true.
		if(!isPrepared || !isVisible) {
			return;
		}
		// Restarts at page 1 with an emptied list, so the next response fills the list from
		// scratch.
		pageNum=1;
		cishu++;
		Log.e("cishu--->",""+cishu);
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Defined_variables();
	}
	public void onEventMainThread(zhuanyeEvent3 event) {
		// A position of -1 means no item changed; any other position must index a loaded item, and
		// the adapter must already exist.
		if(event.getPosition()!=-1){
			Domain domain=event.getDomain();
			list.set(event.getPosition(),domain);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv=((ListView) rootView.findViewById(R.id.Old_Exam_lv));
		// Requires the hosting intent to carry ktypeid and a numeric type string; parseInt throws
		// if type is absent or not a number.
		ktypeid=getActivity().getIntent().getExtras().getString("ktypeid");
        type=Integer.parseInt(getActivity().getIntent().getExtras().getString("type"));
		SharedPreferences tixing_sp = getActivity().getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
		q_level=tixing_sp.getString("nandu",null);
		type_id=tixing_sp.getString("tixing_subject",null);
		// A missing difficulty or the value 全部 becomes an empty q_level, so the request sends no
		// difficulty filter.
		if(q_level==null){q_level="";}else{if(q_level.equals("全部")){q_level="";}}
		if(type_id==null){type_id="";}
		Async_Tixing(ktypeid,q_level,type_id);
	}

	/**
	 * 下载题型的数据
	 */
	public void Async_Tixing(String ktypeid, String q_level, String type_id) {
		Log.e("Async_Tixing--->","进来了2");
		// Shows the list and hides the empty-state text before each request; an empty response
		// reverses this.
		ptrl.setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params= new RequestParams();
		// type 2 asks the Zs_Collection servlet; any other type asks Zj_Collection, adding the
		// textbook Version_ID and keben_id, with nulls sent as "".
		if(type==2){
			//显示收藏
			params.put("servletName", "Zs_Collection");
		}else{
			//显示某节本子
			SharedPreferences jiaocai_switch = getActivity().getSharedPreferences("jiaocai_switch", Context.MODE_PRIVATE);
			String id=jiaocai_switch.getString("Version_ID", null);
			String keben_id=jiaocai_switch.getString("keben_id", null);
			keben_id= keben_id==null?"":keben_id;
			id=      id==null?"":id;
			params.put("servletName", "Zj_Collection");
			params.put("Version_ID",""+id);
			params.put("id",""+keben_id);
		}
		params.put("ktypeid", ktypeid);
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("subjects",Exam_Zy_List_Activity.xueke_str);
		params.put("q_level", q_level);
		params.put("type_id", type_id);
		// Paging is 1-based: page 3 with pageSize 10 asks for items 21 to 30.
		params.put("pageNum", ""+pageNum);
		params.put("pageSize", ""+pageSize);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					Log.e("结果------>", arg1);
					JSONObject jsonObject = new JSONObject(arg1);
					String code = jsonObject.getString("code");
					// totalpage is parsed before code is checked, so a missing or non-numeric
					// value goes to the catch block even when code is "0".
					totalpage = Integer.parseInt(jsonObject.getString("totalpage"));
					if (code.equals("0")) {
						JSONArray array =jsonObject.getJSONArray("data");
						// Each non-empty page is appended to list; a refresh empties the list
						// before its request.
						if (array.length()!=0){
							for (int i = 0; i < array.length(); i++) {
								Log.e("添加------>","添加一次");
								JSONObject json = array.getJSONObject(i);
								Domain domain = new Domain();
								domain.setKtypeid(json.getString("Ktypeid"));
								domain.setQid(json.getString("Qid"));
								domain.setQtitle(json.getString("Qtitle"));
								domain.setQbody(json.getString("Qbody"));
								domain.setQanswercount(json.getString("Qanswercount"));
								domain.setQanswer(json.getString("Qanswer"));
								domain.setQmark(json.getString("Qmark"));
								domain.setQlevel(json.getString("Qlevel"));
								domain.setK_type_name(json.getString("K_type_name"));
								domain.setModule_url(json.getString("module_url"));
								domain.setCollection(json.getString("Collection"));
								domain.setReview_number(json.getString("Review_number"));
								domain.setContents(json.getString("contents"));
								list.add(domain);
							}
							if (cishu==2){
								list.clear();
								Log.e("list------>",""+list.size());
								cishu=0;
							}
								// A new adapter over the whole accumulated list is bound on every
								// page.
								adapter = new ShitiAdapter(list,getActivity(),type,ktypeid);
								Old_Exam_lv.setAdapter(adapter);
								// Scrolls to the first item of the page just added: pageNum 3 and
								// pageSize 10 select position 20.
								Old_Exam_lv.setSelection((pageNum-1)*pageSize);
								adapter.notifyDataSetChanged();
								cishu=0;

						}else{
							cishu=0;
							// An empty data array hides the list and shows the nodata text.
							ptrl.setVisibility(View.GONE);
							TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
							nodata.setVisibility(View.VISIBLE);
						}
					}else {
						// A code other than "0" shows the server's msg as a toast and leaves the
						// list unchanged.
						cishu=0;
						String msg = jsonObject.getString("msg");
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					cishu=0;
					Log.e("------>", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				cishu=0;
				// getActivity is null once the fragment is detached, so the toast is skipped then.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),"网络错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				list.clear();
				// Runs 500 ms after the pull; it resets to page 1 and reloads.
				pageNum=1;
				Async_Tixing(ktypeid, q_level, type_id);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Ends the refresh animation as soon as the request is sent, without waiting for
				// its response.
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
				// With totalpage 3, pages 2 and 3 load on successive pulls, and a pull on page 3
				// shows the "no more" toast; before any successful load totalpage is 0, so every
				// pull shows it.
				if (pageNum<totalpage){
					pageNum++;
					Async_Tixing(ktypeid, q_level, type_id);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getActivity(),"没有更多了", Toast.LENGTH_SHORT).show();
				}
				// Ends the load-more animation in both branches.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
