/*
 * Shows a list of news items fetched from a server for the school and type passed in the launching
 * intent, and opens a web view for the tapped item. onCreate reads the extras, sets the title and
 * schedules the request 500 ms later through the list view. The response handler parses the JSON
 * with Gson into NewsDomain and moves flagged items to the front. Only on code "0" does it hide
 * the progress bar, install DetailAdapter and register the click listener. The data field is
 * shared by the handler and onItemClick, which looks items up by row position, so it must hold the
 * same reordered list the adapter shows.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;

public class DetailedNewsActivity extends Activity implements AdapterView.OnItemClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_detail;
	private ProgressBar pb;
	
	private ArrayList<NewsData> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_news);
		
		Intent intent = getIntent();
		// Keys must match those the launching code puts; note that the school key is all lower
		// case.
		final String title = intent.getStringExtra("title");
		final String typeId = intent.getStringExtra("typeId");
		final String schoolId = intent.getStringExtra("schoolid");
		
		iv_back = (ImageView) findViewById(R.id.iv_detailed_news_back);
		tv_title = (TextView) findViewById(R.id.tv_detailed_news_title);
		lv_detail = (ListView) findViewById(R.id.lv_detailed_news);
		pb = (ProgressBar) findViewById(R.id.pb_list_content);
		
		tv_title.setText(title);
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// postDelayed runs the Runnable on the main thread after 500 ms. The progress bar stays
		// visible until a successful response hides it.
		lv_detail.postDelayed(new Runnable() {
			@Override
			public void run() {
				RequestServerForDetail(typeId,schoolId);
			}
		}, 500);
	}
	
	private void RequestServerForDetail(String typeId, String schoolId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams re = new RequestParams();
		
		Log.e("DetailActivity---->", schoolId+":"+typeId);
		// The server picks its handler from servletName, and the school and type select which news
		// is returned.
		re.put("servletName", "News_list_New");
		re.put("schoolid", schoolId);
		re.put("type_id", typeId);
		
		// The handler's callbacks are delivered on the thread that created it, here the main
		// thread, so they can update views directly.
		client.post(BaseTools.client_url, re, new NewsListResponseHandler());
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Log.e("DetailActivity---->", "now the "+position+"th item is clicked");
		
		Intent intent = new Intent(DetailedNewsActivity.this, FindDetailWebView.class);
		// position indexes the reordered data list, the same list the adapter displays.
		intent.putExtra("url", data.get(position).url);
		intent.putExtra("name", data.get(position).TYPE_NAME);
		startActivity(intent);
	}

	class NewsListResponseHandler extends AsyncHttpResponseHandler{
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			Log.e("FindFrag------>", content);
			
			try {
				Gson g = new Gson();
				NewsDomain rd = g.fromJson(content, NewsDomain.class);
				
				// data is assigned before the code check, so on a non-zero code it holds the
				// unsorted list while no adapter or click listener is set.
				data = rd.data;
				
				if(rd.code.equals("0")){
					// The recommend pass runs first and the hot pass second, and each keeps
					// relative order. Hot items therefore end up first, with recommended items
					// leading inside each group. For [A, B rec, C hot, D hot+rec], the first pass
					// gives [B, D, A, C] and the second gives [D, C, B, A].
					data = sortForNewsDataByRecommend(data);
					data = sortForNewsDataByHot(data);
					
					DetailAdapter da = new DetailAdapter(data);
					pb.setVisibility(View.GONE);
					lv_detail.setAdapter(da);
					lv_detail.setOnItemClickListener(DetailedNewsActivity.this);
				} else{
					BaseTools.Toast(DetailedNewsActivity.this, getString(R.string.tv_data_exception));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// On network failure only a toast is shown, and the progress bar is left visible.
			BaseTools.Toast(DetailedNewsActivity.this, getString(R.string.tv_net_fail));
		}
	}
	
	/**
	 * @description 通过热点标识
	 * @param data 新闻列表，热点项会从中移除
	 */
	private ArrayList<NewsData> sortForNewsDataByHot(ArrayList<NewsData> data) {
		// Lists with zero or one item come back unchanged, as the same object.
		if(data.size()<=1){
			return data;
		}
		
		// Otherwise a new list is returned, and the input is left holding only the unmatched
		// items, which is why callers reassign from the return value.
		ArrayList<NewsData> cur = new ArrayList<NewsData>();
		// i advances only when the item stays, because a removal shifts the next item into index i
		// and incrementing would skip it. Matches are collected in their original order, and the
		// rest are appended after them.
		for(int i=0;i<data.size();){
			if(data.get(i).NEW_ISUN_HOT.endsWith("True")){
				cur.add(data.get(i));
				data.remove(i);
			} else{
				i++;
			}
		}
		
		cur.addAll(data);
		
		return cur;
	}

	/**
	 * @description 通过推荐标识
	 * @param data 新闻列表，推荐项会从中移除
	 */
	private ArrayList<NewsData> sortForNewsDataByRecommend(ArrayList<NewsData> data) {
		if(data.size()<=1){
			return data;
		}
		
		ArrayList<NewsData> cur = new ArrayList<NewsData>();
		for(int i=0;i<data.size();){
			// Same extraction as the hot pass, keyed on the recommend flag; any value ending in
			// "True" counts as a match.
			if(data.get(i).NEW_ISUN_COMMEND.endsWith("True")){
				cur.add(data.get(i));
				data.remove(i);
			} else{
				i++;
			}
		}
		
		cur.addAll(data);
		
		return cur;
	}
	
	/**
	 * Mirrors the JSON response. Gson fills fields by name, so these names must match the server's
	 * keys exactly.
	 */
	class NewsDomain{
		String code;
		String msg;
		ArrayList<NewsData> data;
	}
	
	/**
	 * The flags arrive as strings and are compared against "True", not parsed as booleans.
	 */
	class NewsData{
		String NEW_TITLE;
		String url;
		String NEW_SEND_DATE;
		String NEW_ISUN_COMMEND;
		String NEW_ISUN_HOT;
		String TYPE_NAME;
	}
	
	class DetailAdapter extends BaseAdapter{
		ArrayList<NewsData> data;
		DetailAdapter(ArrayList<NewsData> data){
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public NewsData getItem(int arg0) {
			return data.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A recycled row already carries its holder as its tag, so findViewById runs only when
			// a row is first inflated.
			DetailHolder dh = null;
			View view = convertView;
			if(view!=null){
				dh = (DetailHolder) view.getTag();
			} else{
				dh = new DetailHolder();
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.item_detail_news, null);
				
				dh.tv_recommend = (TextView) view.findViewById(R.id.tv_detail_item_recommend);
				dh.tv_hot = (TextView) view.findViewById(R.id.tv_detail_item_hot);
				dh.tv_content = (TextView) view.findViewById(R.id.tv_detail_item_content);
				dh.tv_time = (TextView) view.findViewById(R.id.tv_detail_item_time);
				
				view.setTag(dh);
			}
			
			NewsData nd = data.get(position);
			
			// Each badge is set visible or gone on every bind, so a reused row never keeps a badge
			// from an earlier item.
			if(nd.NEW_ISUN_COMMEND.equals("True")){
				dh.tv_recommend.setVisibility(View.VISIBLE);
			} else{
				dh.tv_recommend.setVisibility(View.GONE);
			}
			if(nd.NEW_ISUN_HOT.equals("True")){
				dh.tv_hot.setVisibility(View.VISIBLE);
			} else{
				dh.tv_hot.setVisibility(View.GONE);
			}
			dh.tv_content.setText(nd.NEW_TITLE);
			dh.tv_time.setText(nd.NEW_SEND_DATE);
			
			return view;
		}
	}
	class DetailHolder{
		TextView tv_recommend;
		TextView tv_hot;
		TextView tv_content;
		TextView tv_time;
	}
}
