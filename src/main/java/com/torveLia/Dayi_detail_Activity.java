/*
 * Shows one shared post with its paged list of answers, and reloads that list when the answer
 * screen reports a new post. The intent supplies a "type" string and the serialized TestBean
 * "item_list". The bean is shown alone in a ListView embedded in the outer list's header, while
 * Async_listPl fetches answers that SetDATA parses into the shared list field and shows below it.
 * pageNum and listSize carry paging state between onRefresh, onLoadMore and the response handler.
 * ShareEvent values travel over EventBus both ways: "1" from the answer screen triggers a reload,
 * and type_TAG is posted back when this screen closes.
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
import com.FenroFen.pl_TestListViewAdapter;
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

public class Dayi_detail_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	private ImageButton Old_Exam_back;
	private ListView listview,lv;
	private View header;
	private TextView tv_comment_add,huifu_tv,pl_count;
	private PullToRefreshLayout ptrl;
	private List<TestBean> listBean;
	private TestListViewAdapter listViewAdapter,listViewAdapter2;
	private TestBean bean2;
	private int pageNum = 1;
	private int pageSize = 10;
	private String total;
	private List<pinglundomain> list=new ArrayList<pinglundomain>();
	private pl_TestListViewAdapter adapter;
	private int listSize;
	/**
	 * Starts at 0 and becomes 1 once a ShareEvent of "1" has reloaded the answers; it is posted as
	 * a ShareEvent on exit so the previous screen can tell that an answer was added.
	 */
	private int type_TAG=0;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luntan_detail_);
		// Paired with unregister in onDestroy so that events stop reaching this activity once it
		// is destroyed.
		EventBus.getDefault().register(this);
		listBean = new ArrayList<TestBean>();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(ShareEvent event) {
		// Only the result "1" reloads the answers; "0" or any other value does nothing.
		if(!event.getmNumResult().equals("0")){
			if(event.getmNumResult().equals("1")){
				onRefresh(ptrl);
				type_TAG=1;
			}
		}
	}
	private void initView() {
		this.type=getIntent().getExtras().getString("type");
		Old_Exam_back=(ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		tv_comment_add=(TextView) findViewById(R.id.tv_comment_add);
		tv_comment_add.setText("我来解答");
		// Type "1" hides the answer button, so the post can be read but not answered from here.
		if(type.equals("1")){
			tv_comment_add.setVisibility(View.GONE);
		}
		tv_comment_add.setOnClickListener(this);
		bean2 = (TestBean)getIntent().getExtras().getSerializable("item_list");
		// listBean starts with exactly this bean, and SetDATA's contains check keeps it at one
		// entry.
		listBean.add(bean2);
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		listview = (ListView) findViewById(R.id.listview);
		header = View.inflate(this, R.layout.luntan_head, null);
		huifu_tv = (TextView) header.findViewById(R.id.huifu_tv);
		huifu_tv.setText("回答");
		pl_count = (TextView) header.findViewById(R.id.tv_comment_num);
		lv=(ListView) header.findViewById(R.id.lv);
		listview.addHeaderView(header);
		listViewAdapter2 = new TestListViewAdapter(this, listBean);
		lv.setAdapter(listViewAdapter2);
		listViewAdapter2.notifyDataSetChanged();
		Async_listPl();
		
	}
	public void Async_listPl(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_FenXiangPingLun");
		params.put("SHARE_ID", bean2.getShare_id());
		params.put("pageSize", pageSize+"");
		params.put("pageNum", pageNum+"");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("----->", content.toString());
				SetDATA(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Stepping pageNum back on failure makes the next load-more ask for the same page
				// again instead of skipping it; page 1 is never decremented.
				if(pageNum>1){
					pageNum--;
				}
			}
		});	
	}
	public void SetDATA(String result){
		try {
			JSONObject json = new JSONObject(result);
			if(json.getString("errCode").equals("0")){
				total=json.getString("total");
				pl_count.setText("("+total+")");
				if(!total.equals("0")){
					if(!json.getString("subtotal").equals("0")){
						JSONArray jsa = json.getJSONArray("data");
						for(int i=0;i<jsa.length();i++){
							Log.e("--->", 1+"");
							JSONObject jo = jsa.getJSONObject(i);
							pinglundomain domain=new pinglundomain();
							domain.setContent(jo.getString("SREPLAY_BODY"));
							domain.setName(jo.getString("SREPLAY_USER_NAME"));
							domain.setTime(jo.getString("SREPLAY_SEND_DATE"));
							domain.setUrl(jo.getString("ACCOUNT_IMAGE"));
							// Image URLs are joined with '#', and the substring drops the trailing
							// separator: ["a","b"] builds "a#b#", which is stored as "a#b". An
							// empty array stores "".
							if(jo.getJSONArray("SHARE_IMGS").length()!=0){
								String image = "";
								List<String> url_change=new ArrayList<String>();
								JSONArray jsa_change= jo.getJSONArray("SHARE_IMGS");
								for(int j=0;j<jsa_change.length();j++){
									image+=(String)jsa_change.get(j)+"#";
								}
								domain.setImages(image.substring(0, image.length()-1));
							}else{
								domain.setImages("");
							}
							list.add(domain);
							Log.e("--->", 2+"");
						}
						// Copies the answer total onto the bean so the header row can show it.
						bean2.setPl_count(total);
						// The bean is only added if it is not already in the header list.
						if(!listBean.contains(bean2)){
							listBean.add(bean2);
						}
						listViewAdapter2.notifyDataSetChanged();
						listSize = list.size();
						Log.e("SSSS---------->", listSize+"qqqww");
						// The adapter is rebuilt over the whole accumulated list on every page.
						// setSelection then jumps to the first row of the new page, so pageNum 3
						// with pageSize 10 selects position 20.
						adapter=new pl_TestListViewAdapter(Dayi_detail_Activity.this, list);
						listview.setAdapter(adapter);
						listview.setSelection((pageNum-1)*pageSize);
						adapter.notifyDataSetChanged();
					}else{
						// A subtotal of "0" means the requested page is empty, so pageNum is
						// rolled back and a later load-more asks for the same page again.
						Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
						if(pageNum>1){
							pageNum--;
						}
					}
				}else{
					listview.setAdapter(listViewAdapter);
				}
			}else{
				String s = json.getString("errDesc");
				Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post(new ShareEvent(type_TAG+""));
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new ShareEvent(type_TAG+""));
			finish();
			break;
		case R.id.tv_comment_add:
			Intent intent = new Intent(this, FaBiao_pl_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("share_id", bean2.getShare_id());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// After a 500 ms delay, clears the accumulated answers, restarts at page 1 and fetches
		// again. refreshFinish runs as soon as the request is sent, not when the response arrives.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNum=1;
				Async_listPl();
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// A listSize of 0 means no answers are held yet, so no further page is requested,
				// although the load-more indicator is still closed.
				if(listSize!=0){
					int firstVisibleItem = listSize;
					pageNum++;
					Async_listPl();
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
		// Runs at once, before the delayed handler, so the handler checks the list size as it was
		// when the gesture started.
		listSize = list.size();
	}
}
