/*
 * Shows one shared post as a list header with its comments below, fetched page by page. The post
 * arrives as the TestBean extra "item_list" and is displayed through listViewAdapter2 in the
 * header's own ListView. Async_listPl requests a page using SHARE_ID, pageSize and pageNum.
 * SetDATA appends the rows to list, rebuilds the comment adapter and scrolls to the first row of
 * the new page. Pull-to-refresh clears the list and returns to page 1, while load-more advances
 * pageNum; a failed or empty page steps pageNum back. The activity is registered with EventBus
 * between onCreate and onDestroy, and reports type_TAG as a ShareEvent when left.
 */
package com.torveLia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.TestListViewAdapter;
import com.FenroFen.pinglun_lv_adapter;
import com.ElvoNor.TestBean;
import com.ElvoNor.pinglundomain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Luntan_detail_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	private ImageButton Old_Exam_back;
	private View header;
	private TextView pl_count,tv_comment_add;
	private ListView listview,lv;
	private pinglun_lv_adapter adapter;
	/**
	 * This page number is 1-based. It is decremented after a failed request or an empty page so
	 * the next load-more asks for the same page again.
	 */
	private int pageNum =1;
	private int pageSize = 10;
	private List<pinglundomain> list = new ArrayList<pinglundomain>();
	private String type;
	/**
	 * Stays 0 until a ShareEvent with result "1" arrives, then becomes 1. It is sent as a string
	 * when the user leaves.
	 */
	private int type_TAG = 0;
	private TestListViewAdapter listViewAdapter,listViewAdapter2;
	private List<TestBean> listBean;
	private TestBean bean2;
	private String total;
	 private PullToRefreshLayout ptrl;
	 /**
	  * Holds the list size after the last onLoadMore call. onLoadMore requests another page only
	  * while it is non-zero.
	  */
	 private int loadedCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luntan_detail_);
		EventBus.getDefault().register(this);
		listBean = new ArrayList<TestBean>();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Under EventBus naming, this method runs on the main thread. A result of "0" is ignored, "1"
	 * reloads page 1 and sets type_TAG, and any other value does nothing.
	 */
	public void onEventMainThread(ShareEvent event){
  		if(event.getmNumResult().equals("0")){
  		}else{
  		String result = event.getmNumResult();
  		if(result.equals("1")){
  			onRefresh(ptrl);
  			type_TAG = 1;
  		}
  		}
  	}
	private void initView() {
		type = getIntent().getExtras().getString("type");
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		tv_comment_add = (TextView) findViewById(R.id.tv_comment_add);
		// A type of "1" hides the add-comment button. Its click listener is still attached below.
		if(type.equals("1")){
			tv_comment_add.setVisibility(View.GONE);
		}
		tv_comment_add.setOnClickListener(this);
		bean2 = (TestBean) getIntent().getExtras().getSerializable("item_list");
		listBean.add(bean2);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview = (ListView) findViewById(R.id.listview);
		header = View.inflate(this, R.layout.luntan_head, null);
		pl_count = (TextView) header.findViewById(R.id.tv_comment_num);
		lv = (ListView) header.findViewById(R.id.lv);
		// The header is added before any adapter is set on listview, so it occupies position 0 in
		// every later position.
		listview.addHeaderView(header);
		listViewAdapter2 = new TestListViewAdapter(this, listBean);
		lv.setAdapter(listViewAdapter2);
		listViewAdapter2.notifyDataSetChanged();
		Async_listPl();
	}
	public void Async_listPl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_FenXiangPingLun");
		// pageSize and pageNum are sent as strings. onFailure only rolls pageNum back and shows
		// nothing.
		params.put("SHARE_ID", bean2.getShare_id());
		params.put("pageSize", pageSize+"");
		params.put("pageNum", pageNum+"");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("----->", content.toString());
				SetDATA(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(pageNum>1){
					pageNum--;
				}
			}
		});
	}
	public void SetDATA(String json){
		try {
			JSONObject upStatus = new JSONObject(json);
			// errCode "0" means success. "total" is the overall comment count shown in the header,
			// and "subtotal" is the number of rows on this page.
			String errCode = upStatus.getString("errCode");
			if(errCode.equals("0")){
				 total = upStatus.getString("total");
				 pl_count.setText("("+total+")");
				 if(!total.equals("0")){
					 String subtotal = upStatus.getString("subtotal");
					 if(!subtotal.equals("0")){
						 final JSONArray list_type = upStatus.getJSONArray("data");
							// Rows are appended rather than replacing the list, so earlier pages
							// stay above. onRefresh clears the list first when starting over.
							for (int i = 0; i < list_type.length(); i++) {
								Log.e("--->", "1");
								JSONObject obj = list_type.getJSONObject(i);
								pinglundomain domain = new pinglundomain();
								domain.setContent(obj.getString("SREPLAY_BODY"));
								domain.setName(obj.getString("SREPLAY_USER_NAME"));
								domain.setTime(obj.getString("SREPLAY_SEND_DATE"));
								domain.setUrl(obj.getString("ACCOUNT_IMAGE"));
								list.add(domain);
								Log.e("--->", "2");
							}
							bean2.setPl_count(total);
							// The contains check keeps bean2 from being added to the header list a
							// second time. The notify redraws the header with the updated count.
							if (!listBean.contains(bean2)) {
								listBean.add(bean2);
							}
							listViewAdapter2.notifyDataSetChanged();
				        	loadedCount=list.size();
				        	Log.e("SSSS---------->", loadedCount+"qqqww");
				        	// Each page builds a new adapter over the whole list and then scrolls
				        	// to where the new page starts. With pageSize 10, page 3 selects
				        	// position 20.
				        	adapter = new pinglun_lv_adapter(list, this);
				        	listview.setAdapter(adapter);
				        	listview.setSelection((pageNum-1)*pageSize);
				        	adapter.notifyDataSetChanged();
					 }else {
						 // A page with no rows shows a short toast and steps pageNum back.
						 Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
						 if(pageNum>1){
							 pageNum--;
						 }
					 }
				 }else{
					listview.setAdapter(listViewAdapter);
				 }
			}else{
				 // On a non-zero errCode, the server's errDesc is shown as a toast and the list is
				 // left as it was.
				 String errDesc = upStatus.getString("errDesc");
				 Toast.makeText(this, errDesc, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		// Posts the same event the toolbar back button sends.
		EventBus.getDefault().post(new ShareEvent(type_TAG+""));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new ShareEvent(type_TAG+""));
			finish();
			break;
		case R.id.tv_comment_add:
			// Opens the comment editor for this post by passing its share_id.
			Intent intent = new Intent(this,FaBiao_pl_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("share_id", bean2.getShare_id());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
		}
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Runs 500 ms after the pull: it clears the rows, resets to page 1 and requests
            	// again. refreshFinish is called at once rather than when the response arrives.
            	list.clear();
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
            	}
            	pageNum =1;
            	Async_listPl();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
        	@SuppressLint("NewApi") 
            @Override
            public void handleMessage(Message msg) {
        		if(loadedCount!=0){
                	int count=loadedCount;
                	pageNum++;
                	Async_listPl();
                	adapter.notifyDataSetChanged();
                }  
				 // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
        loadedCount=list.size();
	}
}
