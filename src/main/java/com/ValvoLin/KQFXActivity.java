/*
 * Shows a list of report entries fetched from the server for one report type, and opens a report
 * screen for the tapped entry. onCreate first reads the stored user id and the report_type_id
 * extra. Defined_variables then wires the views, picks the title from the type and starts
 * Get_Kqfx_Exam_Data. That method's asynchronous POST callback fills the shared list and attaches
 * a new adapter over it. The item listener reads that same list by position, so taps map to
 * entries only after a successful response. Pull-to-refresh and load-more just close their
 * indicators after a delay and fetch nothing.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.KQFX_lvAdapter;
import com.ElvoNor.KQFXdomain;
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
 * 这里是考试分析
 * 
 */
public class KQFXActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {
	
	/**
	 * Rows built from the response; the adapter and the item listener both use this list, so a
	 * tapped position indexes the same row the adapter drew.
	 */
	private List<KQFXdomain> list = new ArrayList<KQFXdomain>();
	private JSONArray jsa;
	/**
	 * Read from the "UserId" preference; null when nothing is stored, and sent unchanged as the
	 * userid request parameter.
	 */
	private String userId;
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	private KQFX_lvAdapter adapter;
	private PullToRefreshLayout ptrl;   
	/**
	 * Lets only the first window focus gain call autoRefresh; later focus changes, such as
	 * returning from a report screen, skip it.
	 */
	private boolean isFirstIn = true;
	/**
	 * Taken from the report_type_id extra; it selects the title, is sent as a request parameter
	 * and decides which screen a tap opens.
	 */
	private String TYPE_ID;
	private TextView tv;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kqfx);
		// Must run before Defined_variables, which calls equals on TYPE_ID; without the extra
		// TYPE_ID is null and that call throws.
		GetSharePrefence();    //用户身份验证，id
		Defined_variables();
	    
	}

	public void Defined_variables(){
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
	    ptrl.setOnRefreshListener(this);
	    Bundle revBundle = this.getIntent().getExtras();  
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		tv = (TextView) findViewById(R.id.register_title);
		// "1", "4" and "3" each get their own title; any other value, for example "5", falls
		// through to the last title.
		if(TYPE_ID.equals("1")){
			tv.setText("知识点漏洞检测报告");
		}else if(TYPE_ID.equals("4")){
		   	tv.setText("错题分析报告");
		}else if(TYPE_ID.equals("3")){
		   	tv.setText("练习分析报告");
		}else{
			 tv.setText("考试分析报告");
		}
		// Started once per creation; the rows arrive later in the asynchronous callback, after the
		// item listener below is already set.
		Get_Kqfx_Exam_Data();
	    Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type "1" opens ShanCe_baogao_Activity with BG_TYPE "1" only when the row name
				// equals "闪测报告" exactly, otherwise "2"; the "5" branch and the default branch both
				// open zhishidian_baogao_Activity with the same url and name_type extras.
				if(TYPE_ID.equals("1")){
					Intent mintent = new Intent();
					mintent.setClass(KQFXActivity.this, ShanCe_baogao_Activity.class);
					Bundle b = new Bundle();
					// "url" carries the row's EXAM value from the response.
					b.putString("url", list.get(position).getExam());
					if(list.get(position).getName().equals("闪测报告")){
						b.putString("BG_TYPE", "1");
					}else{
						b.putString("BG_TYPE", "2");
					}
					mintent.putExtras(b);
					startActivity(mintent);
				}else if(TYPE_ID.equals("5")){
					Intent mintent = new Intent();
					mintent.setClass(KQFXActivity.this, zhishidian_baogao_Activity.class);
					Bundle b = new Bundle();
					b.putString("url",list.get(position).getExam());
					b.putString("name_type", list.get(position).getName());
					mintent.putExtras(b);
					startActivity(mintent);
				}else{
					Intent mintent = new Intent();
					mintent.setClass(KQFXActivity.this, zhishidian_baogao_Activity.class);
					Bundle b = new Bundle();
					b.putString("url",list.get(position).getExam());
					b.putString("name_type", list.get(position).getName());
					mintent.putExtras(b);
					startActivity(mintent);
				}
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {    //当页面获取焦点的时候刷新
		super.onWindowFocusChanged(hasFocus);
		if (isFirstIn) {
	       	 ptrl.autoRefresh(); 
	 	      isFirstIn = false;
		 }	
	}

	public void GetSharePrefence(){
		SharedPreferences share = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
	    userId = share.getString("UserId", null);
	    Bundle revBundle = this.getIntent().getExtras();  
	    // getExtras returns null when the launching intent has no extras, so callers must always
	    // supply report_type_id.
	    TYPE_ID = revBundle.getString("report_type_id");
	}
	
	/**
	 * 获取考情分析试题列表
	 */
	public void Get_Kqfx_Exam_Data(){
		// The loading dialog is dismissed in both callbacks, as the first step of onSuccess and in
		// onFailure.
		BaseTools.showLoad(KQFXActivity.this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
        params.put("servletName", "Report_documents");
        params.put("report_type_id", TYPE_ID);
        params.put("userid", userId);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){  
        	@Override
			public void onSuccess(int arg0, String arg1) {
        		super.onSuccess(arg0, arg1);
        		BaseTools.disMisLoad();
				try {
					JSONObject jso = new JSONObject(arg1);
					String code = jso.getString("code");
					// Only code "0" counts as success; any other code shows the server's msg text
					// as a long toast.
					if(code.equals("0")){
						jsa = jso.getJSONArray("data");
						// An empty data array hides the refresh layout and shows the nodata view,
						// returning before any adapter is set.
						if(jsa.length() == 0){
							BaseTools.disMisLoad();
							ptrl.setVisibility(View.GONE);
							TextView tv = (TextView) findViewById(R.id.nodata);	
							tv.setVisibility(View.VISIBLE);
							return;
						}
						// Each element needs REPORT_NAME, TIME and EXAM; a missing key throws
						// JSONException, which the empty catch absorbs, leaving the rows added so
						// far in list with no adapter attached.
						for(int i = 0; i < jsa.length(); i++){
							JSONObject jsona = jsa.getJSONObject(i);
							KQFXdomain vd = new KQFXdomain();
							vd.setName(jsona.getString("REPORT_NAME"));
							vd.setTime(jsona.getString("TIME"));
							vd.setExam(jsona.getString("EXAM"));
							list.add(vd);
						}
						// A new adapter is built on every successful response over the same list
						// field.
						adapter = new KQFX_lvAdapter(KQFXActivity.this, list);
						Old_Exam_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						String msg = jso.getString("msg");
						BaseTools.disMisLoad();
						Toast.makeText(KQFXActivity.this,msg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				BaseTools.disMisLoad();
				Toast.makeText(KQFXActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1);
			}
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			this.finish();
			break;
		default:
			break;
		}
	}
 
	//刷新定义
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Closes the refresh indicator after 500 ms; no request is made, so data reloads only when
		// the activity is created again.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {	
		// Closes the load-more indicator after 500 ms without requesting further data.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	
}
