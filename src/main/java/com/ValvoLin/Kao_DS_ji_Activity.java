/*
 * Shows a three-level tree of knowledge points for the subject stored in preferences, in one of
 * two modes chosen from a bottom dialog. onCreate reads the subject, then Defined_variables wires
 * the views and calls Async_SetData. That method picks the servlet by moshi_type, parses the
 * nested Level arrays into list1 and attaches the adapter that matches the mode. The back button,
 * the mode label and the dialog items all route through onClick. Choosing a mode sets moshi_type
 * and clears list1 before refetching, so both the request and the parsing use the new mode.
 */
package com.ValvoLin;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_error;
import com.FenroFen.SimpleExpandableListViewAdapter_error_2;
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

/**
 * 这是考点的知识点
 * 
 */
public class Kao_DS_ji_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener  {
	/**
	 * Adapter used when moshi_type is 1.
	 */
	private SimpleExpandableListViewAdapter_error adapter02;
	/**
	 * Adapter used when moshi_type is 2.
	 */
	private SimpleExpandableListViewAdapter_error_2 adapter03;
	/**
	 * Top-level nodes; every successful response appends to this list, so it must be cleared
	 * before each refetch.
	 */
	private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	private ExpandableListView expd_list; 
	private TextView moshi_choose;
	private ImageButton Old_Exam_back;
	private PullToRefreshLayout ptrl;  //刷新页面
	/**
	 * Lets only the first window focus gain call autoRefresh.
	 */
	private boolean isFirstIn = true;
	/**
	 * Built fresh by SetDialog on each tap of the mode label; it stays null until that first tap.
	 */
	private Dialog mDialog = null;               //弹出框，选择智能模式或自学模式
	/**
	 * Subject read from preferences, null when unset; sent as the subjects parameter of every
	 * request.
	 */
	private String what_type;
	private int moshi_type = 1 ;                   //用来判断智能模式和自学模式（1为智能模式，2为自学模式）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kao__ds_ji_);
		getzhisd_state();
		Defined_variables();
	}

	
	public void getzhisd_state(){    //查找默认的类型
		SharedPreferences share = getSharedPreferences("zhishidian_state", Activity.MODE_PRIVATE);
		what_type = share.getString("zhishi_state", null);
	}
	
	/**
	 * 页面变量定义
	 */
	public void Defined_variables(){
		moshi_choose = (TextView) findViewById(R.id.moshi_choose);
		moshi_choose.setOnClickListener(this);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		expd_list = (ExpandableListView) findViewById(R.id.examfragment_center_exlist);
		// First load uses the default moshi_type of 1.
		Async_SetData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {   //当页面获取焦点的时候再加载请求函数
		super.onWindowFocusChanged(hasFocus);
		if(isFirstIn)
		 {
	       	 ptrl.autoRefresh(); 
	 	      isFirstIn = false;
		 }	
	}
	
	
	public void Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// moshi_type 1 sends servletName "List"; any other value sends "List_s1"; subjects is the
		// same in both cases.
		if(moshi_type == 1 ){
			params.put("servletName", "List");
		}else{
			params.put("servletName", "List_s1");
		}        
        params.put("subjects", what_type);
		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("--->", "进来了1");
				try {
					JSONObject jso = new JSONObject(arg1);
					String code = jso.getString("code");
					if(code.equals("0")){
						JSONArray jsa = jso.getJSONArray("data");
						// An empty array hides the refresh layout and shows nodata; a later mode
						// switch that returns data shows the layout again and hides nodata.
						if(jsa.length()>0){    //有数据
							ptrl.setVisibility(View.VISIBLE);
							findViewById(R.id.nodata).setVisibility(View.GONE);
							// Each data element becomes an expd_list_domain02, its Level array
							// becomes expd_list_domain children, and their Level arrays become
							// expd_list_domain_base leaves; for example, 2 top nodes with 3
							// children each yield 6 second-level nodes.
							for(int i =0 ; i < jsa.length() ; i++){
								expd_list_domain02 ele = new expd_list_domain02();
								JSONObject jsona = jsa.getJSONObject(i);
								ele.setType_id(jsona.getString("type_id"));
								ele.setType_pid(jsona.getString("type_pid"));
								ele.setSchool_id(jsona.getString("school_id"));
								ele.setType_name(jsona.getString("type_name"));
								JSONArray jsa01 = jsona.getJSONArray("Level");
								List<expd_list_domain> list = new ArrayList<expd_list_domain>();
								for(int a = 0 ; a < jsa01.length() ; a++){
									JSONObject jsona01 = jsa01.getJSONObject(a);
									expd_list_domain ed = new expd_list_domain();
									ed.setType_id(jsona01.getString("type_id"));
									ed.setType_pid(jsona01.getString("type_pid"));
									ed.setSchool_id(jsona01.getString("school_id"));
									ed.setType_name(jsona01.getString("type_name"));
									JSONArray jsa02 = jsona01.getJSONArray("Level");
									List<expd_list_domain_base> list_base = new ArrayList<expd_list_domain_base>();
									for(int b = 0; b < jsa02.length() ; b++){
										JSONObject jsaonb = jsa02.getJSONObject(b);
										expd_list_domain_base expdb = new expd_list_domain_base();
										expdb.setType_id(jsaonb.getString("type_id"));
										expdb.setType_pid(jsaonb.getString("type_pid"));
										expdb.setSchool_id(jsaonb.getString("school_id"));
										expdb.setType_name(jsaonb.getString("type_name"));
										// introduce is read only in mode 2, so mode 1 leaves may
										// omit it; a mode 2 leaf without it throws, and the empty
										// catch stops parsing silently.
										if(moshi_type == 2){
											expdb.setIntroduce(jsaonb.getString("introduce"));
										}
										list_base.add(expdb);
									}
									ed.setList(list_base);  //第三级
									list.add(ed);
								}
								ele.setList(list);    //第二级
								list1.add(ele);
							}
							// The adapter is chosen by moshi_type at response time; both receive
							// list1, the activity, the list view and 2.
							if(moshi_type == 1 ){  
								adapter02 = new SimpleExpandableListViewAdapter_error(
										list1, Kao_DS_ji_Activity.this, expd_list,2);  
								expd_list.setAdapter(adapter02);
								adapter02.notifyDataSetChanged();
								expd_list.setGroupIndicator(null); // 去掉默认带的箭头
								expd_list.setDivider(null);   //去掉分割线  
							}else{
								Log.e("----------->", "进来了");
								adapter03 = new SimpleExpandableListViewAdapter_error_2(
										list1, Kao_DS_ji_Activity.this, expd_list,2);
								expd_list.setAdapter(adapter03);
								adapter03.notifyDataSetChanged();
								expd_list.setGroupIndicator(null); // 去掉默认带的箭头
								expd_list.setDivider(null);   //去掉分割线 
							}
						}else{          //无数据
							ptrl.setVisibility(View.GONE);
							TextView tv = (TextView) findViewById(R.id.nodata);	
							tv.setVisibility(View.VISIBLE);
						}
					}else{
						// A non-zero code shows the server's msg text as a short toast and leaves
						// the current tree in place.
						String msg = jso.getString("msg");
						Toast.makeText(Kao_DS_ji_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
			}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// Failure only calls super; no message is shown and the views stay as they were.
				super.onFailure(arg0, arg1);
			}
			
		});
	}
	
	
	public void SetDialog(){   //这个是弹出来的对话窗的
		// Recreated on every call, so the red highlight always reflects the label's current text.
		mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		TextView takePhoto = (TextView) mDialog.findViewById(R.id.takePhoto);
		takePhoto.setText("智能模式");
		TextView cancel = (TextView) mDialog.findViewById(R.id.select_cancel);
		TextView choosePhoto = (TextView) mDialog.findViewById(R.id.choosePhoto);
		choosePhoto.setText("自学模式");
		// The item whose mode matches the label text turns red; the other two use vipcocolor.
		if(moshi_choose.getText().equals("智能模式")){
			takePhoto.setTextColor(getResources().getColor(R.color.red));
			cancel.setTextColor(getResources().getColor(R.color.vipcocolor));
			choosePhoto.setTextColor(getResources().getColor(R.color.vipcocolor));
		}else{
			takePhoto.setTextColor(getResources().getColor(R.color.vipcocolor));
			cancel.setTextColor(getResources().getColor(R.color.vipcocolor));
			choosePhoto.setTextColor(getResources().getColor(R.color.red));
		}
		Window window = mDialog.getWindow();
		// Pins the dialog to the bottom edge, at full width with content height.
		window.setGravity(Gravity.BOTTOM);
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.y = 0;
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		// The activity listens to the three items, so their ids are handled in onClick, which
		// dismisses the dialog after each choice.
		takePhoto.setOnClickListener(this);
		choosePhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		case R.id.moshi_choose:                  //切换模式
			SetDialog();
			// SetDialog must run first because mDialog is null until it is created there.
			mDialog.show();
			break;
		case R.id.select_cancel:
			mDialog.dismiss();
			break;
		case R.id.choosePhoto:
			moshi_choose.setText("自学模式");   
			// moshi_type is set before Async_SetData reads it, and list1 is cleared so new nodes
			// do not append to the old mode's tree.
			moshi_type = 2;
			list1.clear();
			Async_SetData();
			mDialog.dismiss();
			break;
		case R.id.takePhoto:	
			moshi_choose.setText("智能模式");
			// Clearing and setting the mode both happen before the request, so ordering between
			// them does not matter.
			list1.clear();
			moshi_type = 1;
			Async_SetData();
			mDialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	
	@Override        //这个是下拉刷新
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Closes the refresh indicator after 300 ms without reloading the tree.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 300);
	}

	@Override   //这个是上拉加载更多
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {	
		// Closes the load-more indicator after 500 ms; no further data is requested.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
}
