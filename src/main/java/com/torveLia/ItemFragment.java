/*
 * Loads a news list for one category and shows it in a pull-to-refresh list, filling in each row's
 * picture later. initView reads the category from the "arg" argument and calls getData, which
 * posts a request and, on a non-empty reply, replaces the shared list. It then starts one
 * background thread per item to fetch that item's page and pull out its first image. Results come
 * back to the main thread through handler: message 1 builds the adapter over the list, and message
 * 2 stores an image path on one item and redraws. The refresh and load-more callbacks only close
 * their spinners after a delay; they do not reload anything.
 */
package com.torveLia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.NewsDomain;
import com.bumptech.glide.Glide;
import com.valdevo.HtmlService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{
	String title;
	View contextView;
	 private PullToRefreshLayout ptrl;
	 private ListView listview;
	 private myadapter adapter;
	/**
	 * One list is shared by the row click listener, the adapter and the handler. getData clears it
	 * and refills it only when the server returns a non-empty array.
	 */
	private  List<NewsDomain> list = new ArrayList<NewsDomain>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  contextView = inflater.inflate(R.layout.fragment_item, 
                  container, false);
		  initView();
		return contextView;
	}

	private void initView() {
		// The category string is sent as TYPE_ID. getArguments() must be set before the view is
		// created, or this call throws.
		title = getArguments().getString("arg");
		ptrl = ((PullToRefreshLayout) contextView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listview = (ListView) contextView.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into list, which works because no
				// header view is added to this ListView.
				Intent intent = new Intent(getActivity(),com.ValvoLin.Shance_BG_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", list.get(position).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getData();
	}
	private boolean isFirstIn = true;
	public void getData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "News_list");
		params.put("TYPE_ID", title);
		// The POST sends the servlet name News_list and the category. The reply is a JSON object
		// with "code", "msg" and a "data" array.
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Log.e("---->", content.toString());
					JSONObject upStatus = new JSONObject(content);
					String code = upStatus.getString("code");
					String msg = upStatus.getString("msg");
					// Only code "0" is treated as success. Any other code shows the server's msg
					// as a toast, and the current list stays on screen.
					if(code.equals("0")){
						final JSONArray list_type = upStatus.getJSONArray("data");
						if(list_type.length()!=0){
							// The list is cleared only once the new array is known to be
							// non-empty, so an empty reply never wipes existing rows. An empty
							// reply hides the list and shows the nodata view instead.
							list.clear();
							for (int i = 0; i < list_type.length(); i++) {
								JSONObject obj = list_type.getJSONObject(i);
								NewsDomain domain = new NewsDomain();
								domain.setTYPE_NAME(obj.getString("TYPE_NAME"));
								domain.setNEW_TITLE(obj.getString("NEW_TITLE"));
								domain.setUrl(obj.getString("url"));
								domain.setNEW_SEND_DATE(obj.getString("NEW_SEND_DATE"));
								// The url and loop index are copied into final locals so the
								// thread can capture them. The index is what ties the fetched
								// image back to this row.
								final String  newsUrl = obj.getString("url");
								final String  indexText = i+"";
								list.add(domain);
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											String html = HtmlService.getHtml(newsUrl);
											Message msg = new Message();
											// The payload packs the first image path and the row
											// index as "path&&index", for example
											// "/pics/a.jpg&&3". If the fetch or extraction throws,
											// no message is sent and the row keeps the default
											// picture.
											msg.obj = BaseTools.getImgStr(html).get(0).toString()+"&&"+indexText;
											msg.what = 2;
											handler.sendMessage(msg);
										} catch (Exception e) {e.printStackTrace();}
									}
								}).start();
							}
							// Message 1 is queued once, after all image threads have been started.
							// Those threads post their own what=2 messages independently.
							handler.sendEmptyMessage(1);
						}else{
							ptrl.setVisibility(View.GONE);
							listview.setVisibility(View.GONE);
							((TextView)contextView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
						}
					}else{
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("----->", e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	/**
	 * Reads the fragment's list directly, so changing list and then calling notifyDataSetChanged
	 * is enough to redraw.
	 */
	class myadapter extends BaseAdapter{

		private LayoutInflater mInflater;
	    public myadapter(Context context){
	        this.mInflater = LayoutInflater.from(context);
	    }

	    @Override
	    public int getCount() {
	        return list.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return list.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        NewsHolder holder = null;
	        Log.e("----------->", list.toString());
	        // View-holder pattern: a new row is inflated only when no recycled view is given. Its
	        // child views are cached in the tag for reuse.
	        if(convertView == null){
	            holder = new NewsHolder();
	            convertView = mInflater.inflate(R.layout.news_item, null);
	            holder.pic = (ImageView) convertView.findViewById(R.id.news_pic);
	            holder.title = (TextView) convertView.findViewById(R.id.tv_news_title);
	            holder.type = (TextView) convertView.findViewById(R.id.tv_type_name);
	            holder.sendDate = (TextView) convertView.findViewById(R.id.tv_send_date);
	            convertView.setTag(holder);
	        }

	        else{
	            holder = (NewsHolder) convertView.getTag();
	        }
	        holder.title.setText(list.get(position).getNEW_TITLE());
	        holder.type.setText("【"+list.get(position).getTYPE_NAME()+"】");
	        holder.sendDate.setText(list.get(position).getNEW_SEND_DATE());
	        // Both branches reset the picture and background because rows are recycled. A row with
	        // no image path must not keep another item's Glide image, and a row with one must lose
	        // the default drawable. The stored path is relative and is prefixed with a fixed site
	        // host.
	        if(list.get(position).getIc_img()!=null&&list.get(position).getIc_img().length()!=0){
	            holder.pic.setBackgroundResource(0);
	            Glide.with(getActivity())
					.load("http://www.eduportal.example"+list.get(position).getIc_img())
					.into(holder.pic);
	        }else{
	        	holder.pic.setImageResource(0);
	            holder.pic.setBackgroundResource(R.drawable.default_news_pic);
	        }
	        return convertView;
	    }
		public class NewsHolder{
	        ImageView pic;
	        ImageView hot;
	        TextView title;
	        TextView type;
	        TextView sendDate;
	    }
	}
	// 1: news list loaded; 2: "imageUrl&&index" for one item
	Handler handler = new Handler(){
    public void handleMessage(android.os.Message msg) {
    	switch (msg.what) {
		case 1:
			adapter = new myadapter(ItemFragment.this.getActivity());
        	listview.setAdapter(adapter);
        	adapter.notifyDataSetChanged();
			break;
		case 2:
			// Splits "path&&index" back apart. For example "/pics/a.jpg&&3" sets the image of list
			// item 3, then redraws every visible row.
			String str = (String) msg.obj;
			final String [] a = str.split("&&");
			final String img = a[0];
			final int index = Integer.parseInt(a[1]);
			list.get(index).setIc_img(img);;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
    }
};

	/**
	 * Does not re-request data. It only ends the refresh animation 300 ms later through a one-shot
	 * Handler.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Ends the load-more animation after 500 ms and fetches no further items.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
	}
}
