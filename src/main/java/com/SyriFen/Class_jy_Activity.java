/*
 * Shows a three-level expandable list of categories fetched from the server for the subject stored
 * in shared preferences. onCreate first reads that subject into what_type, then binds the views
 * and starts one POST request whose JSON reply fills list1 and the adapter. The pull-to-refresh
 * layout is auto-refreshed on first window focus, but its refresh and load-more callbacks only end
 * their animations after a short delay and request no new data.
 */
package com.SyriFen;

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

import com.FenroFen.SimpleExpandableListViewAdapter_Class;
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

public class Class_jy_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	private ImageButton Old_Exam_back;
	private ExpandableListView expd_list;
	private String what_type;
	/**
	 * Top-level groups built from the response; entries are appended here and the list is not
	 * cleared before a request.
	 */
	private List<expd_list_domain02> list1=new ArrayList<expd_list_domain02>();
	private SimpleExpandableListViewAdapter_Class adapter02;
	private PullToRefreshLayout ptrl;
	/**
	 * Guards onWindowFocusChanged so autoRefresh runs only on the first focus gain, not every time
	 * the window regains focus.
	 */
	private boolean isFirstIn=true;	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_jy_);
		getzhisd_state();
		Defined_variables();
		
	}
	
    /**
     * Must run before Async_SetData, because what_type is sent as the "subjects" parameter; if the
     * key was never saved, what_type is null.
     */
    public void getzhisd_state() {
        SharedPreferences kq_name_preference;
        kq_name_preference = this.getSharedPreferences("zhishidian_state",
                MODE_PRIVATE);
        what_type= kq_name_preference.getString(
                "zhishi_state", null);
        
    }
	
	
	/**
	 * Binds the views before Async_SetData, whose callbacks use expd_list and ptrl.
	 */
	public void Defined_variables(){
		ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		
		Old_Exam_back=(ImageButton)findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list=(ExpandableListView)findViewById(R.id.examfragment_center_exlist);
		Async_SetData();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        if(isFirstIn){
        	ptrl.autoRefresh();
            isFirstIn=false;

        }
	}
	
	
	/**
	 * Shows a loading dialog, then posts servletName and subjects to BaseTools.client_url; each
	 * success, error and failure branch below dismisses the dialog.
	 */
	public void Async_SetData(){
		BaseTools.showLoad(this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "List_s1");
        params.put("subjects", what_type);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
        	@Override
        	public void onSuccess(int statusCode, String content) {
        		super.onSuccess(statusCode, content);
        		Log.e("--->", "进来了1");
        		try{
        			// Any parse error, such as a missing key that org.json getString or
        			// getJSONArray rejects, jumps to the catch, which only dismisses the dialog
        			// and logs.
        			JSONObject object=new JSONObject(content);
        			String code=object.getString("code");
        				// A code of "0" means success; any other code is shown to the user through
        				// the reply's "msg" string.
        				if(code.equals("0")){
        					JSONArray dataArray=object.getJSONArray("data");
        					// An empty data array takes the else branch, which hides the list
        					// layout and shows the no-data view.
        					if(dataArray.length()>0){
        						for(int i=0;i<dataArray.length();i++){
            						expd_list_domain02 domain=new expd_list_domain02();
            						JSONObject object1=dataArray.getJSONObject(i);
            						domain.setType_id(object1.getString("type_id"));
            						domain.setType_pid(object1.getString("type_pid"));
            						domain.setSchool_id(object1.getString("school_id"));
            						domain.setType_name(object1.getString("type_name"));
            						
            						// Every top-level and second-level node must carry a "Level"
            						// array, even an empty one, or the whole reply is dropped by
            						// the catch.
            						JSONArray levelArray=object1.getJSONArray("Level");
            						List<expd_list_domain> list=new ArrayList<expd_list_domain>();
            						for(int j=0;j<levelArray.length();j++){
                						JSONObject levelObject=levelArray.getJSONObject(j);
                						expd_list_domain levelDomain=new expd_list_domain();
                						levelDomain.setType_id(levelObject.getString("type_id"));
                						levelDomain.setType_pid(levelObject.getString("type_pid"));
                						levelDomain.setSchool_id(levelObject.getString("school_id"));
                						levelDomain.setType_name(levelObject.getString("type_name"));
                						JSONArray subLevelArray=levelObject.getJSONArray("Level");
                						List<expd_list_domain_base> listc=new ArrayList<expd_list_domain_base>();
                						// Third-level leaves also need an "introduce" field, which
                						// the two upper levels do not read.
                						for(int k=0;k<subLevelArray.length();k++){
                    						JSONObject obj=subLevelArray.getJSONObject(k);
                    						expd_list_domain_base base=new expd_list_domain_base();
                    						base.setType_id(obj.getString("type_id"));
                    						base.setType_pid(obj.getString("type_pid"));
                    						base.setSchool_id(obj.getString("school_id"));
                    						base.setType_name(obj.getString("type_name"));
                    						base.setIntroduce(obj.getString("introduce"));
                    						listc.add(base);
                    						
                						}
                						levelDomain.setList(listc);
                						
                						list.add(levelDomain);
            						}
            						
            						domain.setList(list);
            						list1.add(domain);
            					}						
            			          
            		        	   // The adapter is rebuilt over the whole list1 after parsing, so
            		        	   // it shows all groups appended so far.
            		        	   adapter02=new SimpleExpandableListViewAdapter_Class(list1,Class_jy_Activity.this,expd_list,2);
            		        	   
             		        	   expd_list.setAdapter(adapter02); 
             		        	   
            		        	   adapter02.notifyDataSetChanged();
            		        
            		        //不使扩展的列表图标显示出来
            			      expd_list.setGroupIndicator(null);
            			      expd_list.setDivider(null);
            		          
            		          BaseTools.disMisLoad();
        					}else{
        					   ptrl.setVisibility(View.GONE);
                               BaseTools.disMisLoad();
            		           TextView null_con=(TextView)findViewById(R.id.nodata);  
                               null_con.setVisibility(View.VISIBLE);
        				   }         
        				}else{
        					BaseTools.disMisLoad();
        					
        					String msg=object.getString("msg");
        		        	Toast.makeText(Class_jy_Activity.this, msg, Toast.LENGTH_SHORT).show();	        					
        				}
        		}catch(Exception e){
        			BaseTools.disMisLoad();
        			Log.e("------>", e.toString());
        		}
        	}

        	// Network or HTTP errors come here; the dialog is closed before a generic error toast
        	// is shown.
        	@Override
        	public void onFailure(Throwable error, String content) {
        		BaseTools.disMisLoad();
        		Toast.makeText(Class_jy_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
        		super.onFailure(error, content);
        	}
        	
        });
		
		
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view wired to this listener, and it closes the activity.
		if(v.getId()==R.id.Old_Exam_back){
			finish();
		}
		
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// The Handler is created on the main thread, so handleMessage runs there 300 ms later and
		// ends the refresh animation; no data is reloaded.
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
        // Same pattern as onRefresh, with a 500 ms delay before the load-more animation ends;
        // nothing more is fetched.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
            	pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);		
	}

}
