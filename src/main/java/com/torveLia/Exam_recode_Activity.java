/*
 * Lists the user's past test records as an expandable list, with one group per test and its
 * attempts as children, and opens a review screen for a tapped attempt. onCreate reads the user id
 * and subject from SharedPreferences. Defined_variables then wires the views and calls getList,
 * whose response SetData parses into the parallel group and child2 lists. The pull-to-refresh
 * callbacks only close their indicators after a short delay and fetch nothing. To_jx posts a
 * record URL, saves the raw reply to preferences and reads each question's user answer from it.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.FenneRio.ShowTMActivity_For_jiexi;
import com.FenroFen.exam_record_adapter;
import com.ElvoNor.exam_records_child;
import com.ElvoNor.exam_records_group;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exam_recode_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	private ExpandableListView expd_list;
	private exam_record_adapter adapter;
	/**
	 * Makes onWindowFocusChanged trigger autoRefresh only on the first focus gain.
	 */
	private boolean isFirstIn = true;
	private PullToRefreshLayout ptrl;
	private String userId;
	private String what_type;
	private ImageButton Old_Exam_back;
	/**
	 * Index i of child2 holds the attempts for group.get(i). onChildClick relies on both lists
	 * being filled in the same order.
	 */
	private List<exam_records_group> group=new ArrayList<exam_records_group>();
	private List<List<exam_records_child>> child2=new ArrayList< List<exam_records_child>>();
	private JSONArray jsa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_recode_);
		GetSharePrefence();
		Defined_variables();
	}

	public void Defined_variables() {
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		Old_Exam_back=(ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list=(ExpandableListView) findViewById(R.id.examfragment_center_exlist);
		expd_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent=new Intent();
				intent.setClass(Exam_recode_Activity.this, ShowTMActivity_For_jiexi.class);
				Bundle bundle =new Bundle();
				// Passes the group's P_id, the attempt's answers converted by tojson, and type "3"
				// to the review screen.
				bundle.putString("bundle_typeid", group.get(groupPosition).getPid());
				bundle.putString("user_answer", tojson(child2.get(groupPosition).get(childPosition).getUseranswer()));
				bundle.putString("type", "3");
				intent.putExtras(bundle);
				startActivity(intent);
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		getList();
	}
	/**
	 * Converts comma-separated answers into a JSON string of objects keyed "Answer". '&' stands in
	 * for double quotes while each entry is built, and every '1' character is removed. For
	 * example, "A,B" becomes {"live":[{"Answer":"A"},{"Answer":"B"}]}, with the last entry's
	 * trailing comma cut before "]}". An empty string gives a single entry with an empty answer.
	 */
	public String tojson(String s){
		String[] array= s.split(",");
		String live="[";
		for (int i = 0; i < array.length; i++) {
			array[i]="{&Answer&:&"+array[i]+"&},";
			live+=array[i].replace("&", "\"").replace("1", "");
			
		}
		live="{\"live\":"+live.substring(0,live.length()-1)+"]}";
		return live;
	}
	public void To_jx(String url){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Record_title");
		params.put("url", url);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// The raw reply is stored under "result" before parsing, so it is saved even
					// when parsing fails or the code is not "0".
					SharedPreferences preferences = getSharedPreferences("error_save_jx", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("result",content);
					editor.commit();
					JSONObject json = new JSONObject(content);
					if(json.getString("code").equals("0")){
						jsa = json.getJSONArray("data");
						// Builds one {"Answer": q_answer_yh} object per item of data.
						JSONArray puserarray=new JSONArray();
						for (int i = 0; i < jsa.length(); i++) {
							JSONObject puserjs=jsa.getJSONObject(i);
							JSONObject json_user = new JSONObject();
							json_user.put("Answer", puserjs.get("q_answer_yh"));
							puserarray.put(json_user);
						}
					}else{
						String s = json.getString("msg");
						Toast.makeText(Exam_recode_Activity.this, s, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {

				}	
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	public void GetSharePrefence(){
		// Either value is null if it was never saved, and getList sends it as it is.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		this.userId = sharedPreferences.getString("UserId", null);
		SharedPreferences preferences = getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
		what_type = preferences.getString("zhishi_state", null);
	}
	public void getList(){
		// The loading dialog is dismissed on every outcome: in the failure handler, at the start
		// of SetData and on SetData's error paths.
		BaseTools.showLoad(this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Record_list");
		params.put("userid", userId);
		params.put("type", "The_test");
		params.put("subjects", what_type);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				SetData(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
			}
		});	
	}
	public void SetData(String result) {
		try {
			// Dismissed before parsing, so the dialog closes even if parsing throws.
			BaseTools.disMisLoad();
			JSONObject json = new JSONObject(result);
			if(json.getString("code").equals("0")){
				JSONArray jsa = json.getJSONArray("data");
				if(jsa.length()!=0){
					// Each data item becomes a group holding the name, the score from "max" and
					// the P_id, and its "conus" array becomes that group's child list.
					for (int i = 0; i < jsa.length(); i++) {
						exam_records_group group2=new exam_records_group();
						JSONObject jo = jsa.getJSONObject(i);
						group2.setName(jo.getString("name"));
						group2.setFenshu(jo.getString("max"));
						group2.setPid(jo.getString("P_id"));
						JSONArray js_child = jo.getJSONArray("conus");
						List<exam_records_child> list=new ArrayList<exam_records_child>();
						for (int j = 0; j < js_child.length(); j++) {
							exam_records_child child = new exam_records_child();
							JSONObject js_o = js_child.getJSONObject(j);
							child.setCorrect(js_o.getString("correct"));
							child.setError(js_o.getString("error"));
							child.setJointime(js_o.getString("time_s"));
							child.setMake(js_o.getString("make"));
							child.setUseranswer(js_o.getString("Answer"));
							child.setSpend_time(js_o.getString("time"));
							child.setRanking(js_o.getString("ranking"));
							child.setUrl(js_o.getString("url"));
							child.setDefen(js_o.getString("score"));
							list.add(child);
						}
						// Both lists are appended to and never cleared here, so each call adds to
						// what they already hold.
						child2.add(list);
						group.add(group2);
					}
					
					adapter=new exam_record_adapter(group,child2,this);
					expd_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					expd_list.setGroupIndicator(null);
					expd_list.setDivider(null);
	        	}else{
	        		BaseTools.disMisLoad();
	        		// An empty data array hides the list and shows the "ondata" view instead.
	        		ptrl.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
	        	}
			}else{
				String s=json.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, s, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("----------->", e.toString());
			BaseTools.disMisLoad();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Only closes the refresh indicator after 300 ms. The records come from the single getList
		// call made during setup.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 300);
		
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		
	}
}
