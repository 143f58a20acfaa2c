/*
 * Shows the user's wrong-answer questions for the current subject as a category tree.
 * Defined_variables finds the views, reads UserId from the userInfo preferences and posts one
 * request with servletName Wrong and the subject from BaseTools.GetSubject. On success the three
 * nested levels of the response become expd_list_domain02, expd_list_domain and
 * expd_list_domain_base objects in list1, which the shared adapter displays. An empty result swaps
 * the list for the nodata view, and pull gestures only play and end their animation.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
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

/*
 *	错题的页面
 */
public class Error_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

	private ImageButton Error_back;
	private ExpandableListView expd_list;
	
	/**
	 * Comes from the userInfo preferences key UserId, or is null if none was saved. It is sent as
	 * the userid parameter.
	 */
	private String userId;
	private PullToRefreshLayout ptrl;
	/**
	 * Holds the top-level groups from the response; entries are only added, never removed, here.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private SimpleExpandableListViewAdapter_error adapter02;
	/**
	 * Set to false after the first focus change, so the automatic refresh animation plays once per
	 * activity instance.
	 */
	private boolean isFirstIn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_);
		Defined_variables();
	}

	public void Defined_variables() {
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		Error_back = (ImageButton) findViewById(R.id.Error_back);
		Error_back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_Error_exlist);
		
		SharedPreferences sp1 = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp1.getString("UserId",null);
		Async_SetData();
	}
	
	/**
	 * 界面加载后刷新数据
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isFirstIn){
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}
	
	/**
	 * 异步请求加载数据
	 */
		public void Async_SetData(){
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Wrong");
			params.put("userid",userId);
			// The subject id comes from BaseTools.GetSubject for this context, and the request
			// goes to the shared BaseTools.client_url.
			params.put("subjectid",BaseTools.GetSubject(Error_Activity.this));
			client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int arg0, String json) {
					super.onSuccess(arg0, json);
					Log.e("--->",json);
					try {
						JSONObject obj = new JSONObject(json);
						String code = obj.getString("code");
						// Only code "0" is parsed; otherwise the msg field is shown as a toast.
						if(code.equals("0")){
							JSONArray data = obj.getJSONArray("data");
							if(data.length()>0){
								// Each data entry is a top-level node whose Level array holds
								// second-level nodes, and their own Level arrays hold the leaves.
								// For instance, one entry whose Level has 2 nodes with 4 and 0
								// leaves yields one list1 item with 2 children, the second holding
								// an empty base list.
								for(int i=0;i<data.length();i++){
									expd_list_domain02 domain02 = new expd_list_domain02();
									JSONObject jo2 = data.getJSONObject(i);
									// Every node must carry type_id, type_pid, school_id,
									// type_name and subjectid. A missing key throws JSONException
									// into the empty catch, so nothing is bound and no message is
									// shown.
									String type_id = jo2.getString("type_id");
									domain02.setType_id(type_id);
									String type_pid = jo2.getString("type_pid");
									domain02.setType_pid(type_pid);
									String school_id = jo2.getString("school_id");
									domain02.setSchool_id(school_id);
									String type_name = jo2.getString("type_name");
									domain02.setType_name(type_name);
									String subjectid = jo2.getString("subjectid");
									domain02.setSubjectid(subjectid);
									
									JSONArray Level = jo2.getJSONArray("Level");
									List<expd_list_domain> list02 = new ArrayList<expd_list_domain>();
									for(int j=0;j<Level.length();j++){
										JSONObject jo3 = Level.getJSONObject(j);
										expd_list_domain domain = new expd_list_domain();
										String type_id2 = jo3.getString("type_id");
										domain.setType_id(type_id2);
										String type_pid2 = jo3.getString("type_pid");
										domain.setType_pid(type_pid2);
										String school_id2 = jo3.getString("school_id");
										domain.setSchool_id(school_id2);
										String type_name2 = jo3.getString("type_name");
										domain.setType_name(type_name2);
										String subjectid2 = jo3.getString("subjectid");
										domain.setSubjectid(subjectid2);
										
										JSONArray Level2 = jo3.getJSONArray("Level");
										
											List<expd_list_domain_base> list2 = new ArrayList<expd_list_domain_base>();
											for(int k=0;k<Level2.length();k++){
												JSONObject jo4 = Level2.getJSONObject(k);
												expd_list_domain_base base = new expd_list_domain_base();
												String type_id3 = jo4.getString("type_id");
												base.setType_id(type_id3);
												String type_pid3 = jo4.getString("type_pid");
												base.setType_pid(type_pid3);
												String school_id3 = jo4.getString("school_id");
												base.setSchool_id(school_id3);
												String type_name3 = jo4.getString("type_name");
												base.setType_name(type_name3);
												String subjectid3 = jo4.getString("subjectid");
												base.setSubjectid(subjectid3);
												list2.add(base);
											}
											domain.setList(list2);
											list02.add(domain);
										}
									domain02.setList(list02);
									list1.add(domain02);
								}
								
								// Bound only once parsing has finished. The last argument is 1
								// here and 4 in Collection_Activity for the same adapter class.
								adapter02 = new SimpleExpandableListViewAdapter_error(list1, Error_Activity.this,expd_list,1);
								expd_list.setAdapter(adapter02);
								adapter02.notifyDataSetChanged();
								// Null hides the built-in expand arrow, and setDivider(null)
								// removes the separators.
								expd_list.setGroupIndicator(null);
								expd_list.setDivider(null);
							}else{
								// With zero groups, the refresh layout is hidden and the nodata
								// text is made visible.
								ptrl.setVisibility(View.GONE);
								TextView nodata = (TextView) findViewById(R.id.nodata);
								nodata.setVisibility(View.VISIBLE);
							}
						}else{
							String msg = obj.getString("msg");
							Toast.makeText(Error_Activity.this,msg, Toast.LENGTH_SHORT).show();
						}
						
					} catch (Exception e) {
					}
				}
				
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}
			});
		}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Error_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
					// The refresh ends by itself: a delayed Handler message calls refreshFinish(0)
					// after 500 ms, and no new request is made.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							pullToRefreshLayout.refreshFinish(0);
						}
						
					}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					// Load-more likewise finishes through loadmoreFinish(0) after 500 ms without
					// fetching more rows.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							pullToRefreshLayout.loadmoreFinish(0);
						}
						
					}.sendEmptyMessageDelayed(0, 500);
	}
}
