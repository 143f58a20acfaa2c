/*
 * Lists the user's collected questions as a three-level category tree fetched from the server.
 * Defined_variables wires the views, reads UserId from the userInfo preferences and fires one POST
 * with servletName Collection. The response handler parses the nested Level arrays into list1 and
 * binds it through SimpleExpandableListViewAdapter_error, or shows the nodata view when nothing
 * comes back. Pull gestures only play and end their animation, and the first focus change triggers
 * one automatic refresh.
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
 *	整个试卷解析收藏试题的页面
 */
public class Collection_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

	private ImageButton Old_Exam_back;
	private ExpandableListView expd_list;
	
	private PullToRefreshLayout ptrl;
	
	/**
	 * Null when no UserId was stored. It is read in Defined_variables just before Async_SetData,
	 * so it must be set before the request is built.
	 */
	private String userId;
	
	/**
	 * Grows with each successful response and is never cleared in this class; the same list object
	 * is handed to the adapter.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private SimpleExpandableListViewAdapter_error adapter02;
	/**
	 * Makes autoRefresh run on the first focus change only, whether focus was gained or lost.
	 */
	private boolean isFirstIn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_);
		Defined_variables();
	}

	public void Defined_variables() {
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_Error_exlist);
		
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp.getString("UserId",null);
		Async_SetData();
	}
	
	/**
	 * 当界面进入第一次加载的时候调用刷新功能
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
		params.put("servletName", "Collection");
		params.put("userid",userId);
		params.put("subjectid",BaseTools.GetSubject(Collection_Activity.this));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String json) {
				super.onSuccess(arg0, json);
				Log.e("--->","进来了1");
				try {
					// Expected reply: an object with code; on "0", data is an array of groups,
					// each with a Level array of subgroups, each with its own Level array of
					// leaves.
					JSONObject obj = new JSONObject(json);
					String code = obj.getString("code");
					if(code.equals("0")){
						JSONArray data = obj.getJSONArray("data");
						if(data.length()>0){
							
							// Worked example: data with 2 groups whose Level arrays hold 3 and 1
							// subgroups adds 2 expd_list_domain02 entries to list1, with 3 and 1
							// expd_list_domain children. Each child's own Level entries become its
							// expd_list_domain_base list.
							for(int i=0;i<data.length();i++){
								expd_list_domain02 domain02 = new expd_list_domain02();
								JSONObject jo2 = data.getJSONObject(i);
								// getString throws JSONException on a missing key, and the empty
								// catch drops it. One malformed node therefore stops the parse
								// before the adapter is set.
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
							 
							// The adapter is built only after the whole tree is parsed.
							// Error_Activity builds the same adapter class with 1 in place of 4.
							adapter02 = new SimpleExpandableListViewAdapter_error(list1, Collection_Activity.this, expd_list, 4);
							expd_list.setAdapter(adapter02);
							adapter02.notifyDataSetChanged();
							expd_list.setGroupIndicator(null);
							expd_list.setDivider(null);
							
							
						}else{
							// An empty data array hides the whole pull-to-refresh area and reveals
							// the nodata text instead.
							ptrl.setVisibility(View.GONE);
							TextView nodata = (TextView) findViewById(R.id.nodata);
							nodata.setVisibility(View.VISIBLE);
						}
					}else{
						// Any code other than "0" shows the server's msg text as a toast and
						// leaves the list as it was.
						String msg = obj.getString("msg");
						Toast.makeText(Collection_Activity.this,msg, Toast.LENGTH_SHORT).show();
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
		case R.id.Old_Exam_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
					// A Handler on the current thread's Looper calls refreshFinish(0) about 500 ms
					// later to end the pull animation; no data is requested here.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							pullToRefreshLayout.refreshFinish(0);
						}
						
					}.sendEmptyMessageDelayed(0, 500);
		
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		
					// Pull-up follows the same pattern: loadmoreFinish(0) runs after about 500 ms.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							pullToRefreshLayout.loadmoreFinish(0);
						}
						
					}.sendEmptyMessageDelayed(0, 500);
	}
}
