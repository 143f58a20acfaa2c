/*
 * Shows a pageable list of server questions for homework selection, marking each question that is
 * already stored locally. lazyLoad resets paging and calls Defined_variables, which reads the
 * intent extras and the preference filters. Async_Tixing reloads the stored question ids from
 * Ti_ZiYuan_Zuoye_Activity.helper, posts one page request, flags each parsed Domain, and appends
 * it to the shared list. Pull-down reloads page 1, and pull-up asks for the next page while
 * pageNum is below the totalpage from the last response.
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

import com.FenroFen.ShitiAdapter_ToZuoYe;
import com.ElvoNor.Domain;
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

public class scang_tiku_fragment_Zuoye extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	/**
	 * SQL_list holds the Qid values returned by the activity's helper for the current subject and
	 * is reloaded before every request.
	 */
	ShitiAdapter_ToZuoYe adapter; private View rootView; private ListView Old_Exam_lv; ImageView zujuanche;private boolean isPrepared;String ktypeid,q_level,type_id;List<Domain> list= new ArrayList<Domain>();private PullToRefreshLayout ptrl;int  totalpage ; int pageSize= 10; int pageNum=1;int type=0;List<String> SQL_list= new ArrayList<>();
	private int cishu=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container, false);
		// Marks the view as built so that lazyLoad can proceed once the fragment is visible.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	@Override
	protected void lazyLoad() {
		// Loads only when the view exists and the inherited isVisible flag is true; it then
		// restarts at page 1 with an emptied list.
		if(!isPrepared || !isVisible) {
			return;
		}
		pageNum=1;
		cishu++;
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Defined_variables();
	}
	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_lv=((ListView) rootView.findViewById(R.id.Old_Exam_lv));
		ktypeid=getActivity().getIntent().getExtras().getString("ktypeid");
		// Requires the hosting intent to carry ktypeid and a numeric type string; parseInt throws
		// if type is absent or not a number.
		type=Integer.parseInt(getActivity().getIntent().getExtras().getString("type"));
		SharedPreferences tixing_sp = getActivity().getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
		q_level=tixing_sp.getString("nandu",null);
		type_id=tixing_sp.getString("tixing_subject",null);
		// A missing difficulty or 全部 is sent as an empty q_level, and a missing question type as
		// an empty type_id.
		if(q_level==null){q_level="";}else{if(q_level.equals("全部")){q_level="";}}
		if(type_id==null){type_id="";}
		Async_Tixing(ktypeid,q_level,type_id);
	}

	/**
	 * 下载题型的数据
	 */
	public void Async_Tixing(String ktypeid, String q_level, String type_id) {
		ptrl.setVisibility(View.VISIBLE);
		((TextView)rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
		SQL_list.clear();
		// Reads the stored ids through static members of two activities, so both must already be
		// set up before this runs.
		SQL_list=Ti_ZiYuan_Zuoye_Activity. helper.Get_All_Qid(Exam_Zy_List_Activity.xueke_str);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params= new RequestParams();
		// type 2 requests Zs_Collection; other types request Zj_Collection with the saved
		// Version_ID and keben_id, sending "" for nulls.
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
		params.put("subjects", Exam_Zy_List_Activity.xueke_str);
		params.put("q_level", q_level);
		params.put("type_id", type_id);
		params.put("pageNum", ""+pageNum);
		params.put("pageSize", ""+pageSize);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					Log.e("------>", arg1);
					JSONObject jsonObject = new JSONObject(arg1);
					String code = jsonObject.getString("code");
					// Parsing totalpage before the code check sends a malformed count to the catch
					// block.
					totalpage = Integer.parseInt(jsonObject.getString("totalpage"));
					if (code.equals("0")) {
						JSONArray array =jsonObject.getJSONArray("data");
						if (array.length()!=0){
							for (int i = 0; i < array.length(); i++) {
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
								// Flag "1" means the Qid is not in SQL_list; the loop below
								// changes it to "2" on the first match.
								domain.setFlag("1");
								// This is a linear scan per item, so a 10-item page against 50
								// stored ids makes at most 500 comparisons.
								for (int temp = 0; temp <SQL_list.size() ; temp++) {
									if(json.getString("Qid").equals(SQL_list.get(temp))){
										Log.e("true------->",SQL_list.get(temp) +"数");
										domain.setFlag("2");
										break;
									}
								}
								list.add(domain);
							}
								if (cishu==2){
									list.clear();
									Log.e("list------>",""+list.size());
									cishu=0;
								}
								// The adapter gets the activity's handler and helper along with
								// the whole accumulated list and is rebuilt on every page.
								adapter = new ShitiAdapter_ToZuoYe(list, getActivity(), Ti_ZiYuan_Zuoye_Activity.handler, Exam_Zy_List_Activity.xueke_str,Ti_ZiYuan_Zuoye_Activity. helper);
								Old_Exam_lv.setAdapter(adapter);
								// Keeps the new page in view: pageNum 2 with pageSize 10 selects
								// position 10.
								Old_Exam_lv.setSelection((pageNum-1)*pageSize);
								adapter.notifyDataSetChanged();
								cishu=0;

						}else{
							cishu=0;
							// An empty data array replaces the list with the nodata text.
							ptrl.setVisibility(View.GONE);
							TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
							nodata.setVisibility(View.VISIBLE);
						}
					}else {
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
				// Skips the toast when the fragment has no activity.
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
				// Clears the list at once, 500 ms after the pull, and the reload refills it from
				// page 1.
				if (adapter != null) adapter.notifyDataSetChanged();
				pageNum=1;
				Async_Tixing(ktypeid, q_level, type_id);
				// Ends the refresh animation right after the request is sent, without waiting for
				// the response.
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
				// A next page is requested only while pageNum is below totalpage; totalpage stays
				// 0 until a response arrives, so until then the "no more" toast shows.
				if (pageNum<totalpage){
					pageNum++;
					Async_Tixing(ktypeid, q_level, type_id);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getActivity(),"没有更多了", Toast.LENGTH_SHORT).show();
				}
				// Ends the load-more animation whether or not a page was requested.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}
}
