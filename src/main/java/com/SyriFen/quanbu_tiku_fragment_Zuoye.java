/*
 * Shows a paged pull-to-refresh list of questions from the same server request as the plain
 * question-bank fragment, marking each row as already saved locally or not. lazyLoad resets to
 * page 1 and calls Defined_variables, which binds the views, reads the filters from the intent and
 * the "tixing_sp" preferences and calls Async_Tixing. Each request first loads the saved question
 * ids for the current subject from Ti_ZiYuan_Zuoye_Activity.helper. Each response then appends
 * Domain rows flagged "1", or "2" when their Qid is among those ids. The adapter receives the
 * shared handler, subject string and helper from the hosting activities.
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

public class quanbu_tiku_fragment_Zuoye extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout ptrl;
	private boolean isPrepared;
	private View rootView;
	private ListView Old_Exam_lv;
	ImageView zujuanche;
	ShitiAdapter_ToZuoYe adapter;
	String ktypeid;
	List<Domain> list = new ArrayList<Domain>();
	int pageSize = 10;// 每页条数
	int pageNum = 1;// 第一页
	/**
	 * Set from every parsed response and 0 until the first one arrives, which bounds onLoadMore.
	 */
	int totalpage;
	String q_level;
	String type_id;
	int type = 0;
	/**
	 * Qids stored locally for the current subject, reloaded at the start of each request and
	 * compared against each returned row.
	 */
	List<String> SQL_list = new ArrayList<String>();
	/**
	 * 当前次数
	 */
	private int cishu=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container,
				false);
		isPrepared = true;
		lazyLoad();
		return rootView;

	}

	@Override
	protected void lazyLoad() {
		// Returns until onCreateView has inflated rootView and BaseFragment reports the fragment
		// visible.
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
		ktypeid = b.getString("ktypeid");
		// The hosting activity's intent must carry extras with "type" as a numeric string, or
		// getExtras or parseInt fails here.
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
	/*---------------------------
	 * 网络请求
	  ---------------------------*/
	/**
	 * [异步知识练习获取试题]
	 * 
	 */
	public void Async_Tixing(String ktypeid,String q_level,String type_id) {
		SQL_list.clear();
		// The saved-id list is reloaded on each request, so rows fetched after a save are compared
		// against the newer ids.
		SQL_list = Ti_ZiYuan_Zuoye_Activity.helper
				.Get_All_Qid(Exam_Zy_List_Activity.xueke_str);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// type 2 selects "The_Knowledge"; any other value selects "The_zhangjie" plus the textbook
		// version and book ids.
		if(type==2){
			params.put("servletName", "The_Knowledge");
		}else{
			SharedPreferences sp=getActivity().getSharedPreferences("jiaocai_switch", Activity.MODE_PRIVATE);
			String Version_ID=sp.getString("Version_ID", null);
			String keben_id= sp.getString("keben_id", null);
			if(keben_id==null){
				keben_id="";
			}
			if(Version_ID==null){
				Version_ID="";
			}		
			Log.e("----->", Exam_Zy_List_Activity.xueke_str+":"+ktypeid+":"+q_level+":"+type_id+":"+Version_ID+":"+keben_id);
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
						try {
							Log.e("------>", content);
							JSONObject json = new JSONObject(content);
							String code = json.getString("code");
							// totalpage is parsed before code is checked, so a response missing it
							// lands in the catch block.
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
											// Every row starts as "1"; the scan below costs one
											// comparison per saved id until a match.
											mDomain.setFlag("1");
											// 已在本地保存的试题标记为 2
											for (int j = 0; j < SQL_list.size(); j++) {
												if ((jsonObject.getString("Qid"))
														.equals(SQL_list
																.get(j))) {
													Log.e("true------->",
															SQL_list.get(j) + "数");
													mDomain.setFlag("2");
													break;
												}
											}
											list.add(mDomain);
										}
										// When lazyLoad ran twice before this response, the rows
										// just added are discarded and an empty adapter is set.
										if(cishu==2){
											list.clear();
											Log.e("list------>", ""+list.size());
											cishu=0;
										}
										// A new adapter over the same list is built per page, so
										// the list jumps back to the top until setSelection runs.
										adapter = new ShitiAdapter_ToZuoYe(
												list, getActivity(),
												Ti_ZiYuan_Zuoye_Activity.handler,
												Exam_Zy_List_Activity.xueke_str,
												Ti_ZiYuan_Zuoye_Activity.helper);
										Old_Exam_lv.setAdapter(adapter);
										// Scrolls to the first row of the new page; for pageNum 2
										// with pageSize 10 that is row 10.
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
						cishu=0;
						// The toast is skipped once the fragment has no activity, which happens
						// after it is detached.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络错误",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Runs 500 ms later on the looper of the calling thread; the request it sends finishes
		// later still.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				list.clear();
				pageNum = 1;
				// The list is cleared before the request, so the adapter shows no rows until
				// onSuccess adds page 1.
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
				// Example: with totalpage 2, one further page loads from page 1; from page 2 only
				// the no-more toast appears.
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
}
