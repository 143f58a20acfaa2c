/*
 * Shows a check-in screen: a header holding a month calendar, the balance and a sign button sits
 * above a list of past check-in dates. InitView inflates the header, attaches it to the list and
 * fires two separate POSTs, GetYu_E for the balance and Qiandao_List for the first page of
 * records. Record dates collect in the shared list, which both MyAdapter and the calendar read. A
 * successful Add_Qiandao puts today's date at the front of that list and raises the shown totals
 * locally without fetching again. Load-more asks for further pages while pageNum is below the
 * server's totalpage.
 */
package com.SyriFen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.SignCalendar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Qiandao_Activity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	private SignCalendar calendar;
	private Button btn_sign;
	ListView xlist;
	ImageButton Error_back;
	ImageView last_month;
	ImageView next_month;
	TextView niayue;
	TextView money_tv;
	TextView lianxu_tianshu;
	TextView qiandao_money;
	private int years;
	private String months;
	/**
	 * Today's date as yyyy-MM-dd, set in InitView; record times are compared to it to detect an
	 * existing check-in, and it is put at the front of list after signing.
	 */
	private String date;
	/**
	 * Balance string stored by GetYu_E; Add_Qiandao parses it as a float, so it depends on
	 * GetYu_E's response having been handled first.
	 */
	private String yu_e;
	/**
	 * Dates backing both the adapter rows and the calendar marks; a single empty string stands for
	 * an empty result and renders as one blank row.
	 */
	List<String> list=new ArrayList<String>();
	/**
	 * pageNum starts at 1 and is only raised in onLoadMore; totalpage is overwritten by every
	 * List_Sign response.
	 */
	int pageNum=1;
	int pageSize=10;
	int totalpage;
	/**
	 * Kept as the server's string; Add_Qiandao parses it and adds 1, so "5" is shown as 6 days.
	 */
	String total;
	MyAdapter adapter;
	private PullToRefreshLayout ptrl;
	View HeadView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiandao);
		InitView();
	}
	public void InitView(){
		
		HeadView=LayoutInflater.from(Qiandao_Activity.this).inflate(R.layout.qiandaoheadview, null);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		// The pattern matches the record "time" strings only if the server uses the same
		// yyyy-MM-dd form, since the comparison is plain string equality.
		date=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		calendar=(SignCalendar) HeadView.findViewById(R.id.sc_main);
		btn_sign=(Button) HeadView.findViewById(R.id.btn_sign);
		last_month=(ImageView) HeadView.findViewById(R.id.last_month);
		next_month=(ImageView) HeadView.findViewById(R.id.next_month);
		niayue=(TextView) HeadView.findViewById(R.id.niayue);
		
		money_tv=(TextView) HeadView.findViewById(R.id.money_tv);
		qiandao_money=(TextView) HeadView.findViewById(R.id.qiandao_money);
		lianxu_tianshu=(TextView) HeadView.findViewById(R.id.lianxu_tianshu);
		Error_back=(ImageButton) findViewById(R.id.Error_back);
		xlist=(ListView) findViewById(R.id.Old_Exam_lv);
		// Added before any setAdapter call; on older Android versions ListView rejects a header
		// view added after an adapter is set.
		xlist.addHeaderView(HeadView);
		
		// Label reads year, "年", month, "月" from the calendar's current position; the month arrows
		// in onClick rebuild it the same way.
		niayue.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
		btn_sign.setOnClickListener(this);
		last_month.setOnClickListener(this);
		next_month.setOnClickListener(this);
		Error_back.setOnClickListener(this);
		// The two requests run concurrently and their responses may arrive in either order.
		GetYu_E();
		Qiandao_List();
		
	}
	/**
	 * Posts List_Sign for the current pageNum and, on code "0", appends that page's dates to list,
	 * refreshes the total and earned labels, rebuilds the adapter and passes the whole list to the
	 * calendar again; any parse error is only logged.
	 */
	public void Qiandao_List(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("servletName", "List_Sign");
		params.put("pageNum",""+pageNum);
		params.put("pageSize", ""+pageSize);
		params.put("userId", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url,params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					
					try {
						Log.e("-------->", content);
						JSONObject object=new JSONObject(content);
						if(object.getString("code").equals("0")){
							JSONObject object2=object.getJSONObject("data");
							// totalpage and total are read from the top-level object, while
							// sign_money and signdata sit under "data".
							totalpage=Integer.parseInt(object.getString("totalpage"));
							total=object.getString("total");
							lianxu_tianshu.setText("您已累计签到"+object.getString("total")+"天，签到一次一元，保持不间断哦~");	
							qiandao_money.setText(object2.getString("sign_money")+"元");
							JSONArray jsonArray=object2.getJSONArray("signdata");
							if(jsonArray.length()!=0){
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object3=jsonArray.getJSONObject(i);
								
									list.add(object3.getString("time"));
									// A record matching today greys out and disables the button,
									// so a second Sign request cannot be sent from it.
									if(object3.getString("time").equals(date)){
										btn_sign.setText("已签到");
										btn_sign.setBackgroundResource(R.drawable.hui_rcl_bian);
										btn_sign.setClickable(false);
									}
								}
							}else{
								// Keeps one empty row under the header when the page has no
								// records; getView blanks it.
								list.add("");
							}
							// A new adapter is built over the same shared list on every page, so
							// it always shows every page loaded so far.
							adapter=new MyAdapter();
							xlist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							calendar.addMarks(list,0);
						}else{
							String msg=object.getString("msg");
							Toast.makeText(Qiandao_Activity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Log.e("--------->",e.toString());
					}
					
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(Qiandao_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
				}
		});
		
	}
	/**
	 * 签到添加钱
	 */
	public void Add_Qiandao(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("servletName", "Sign");
		params.put("userId", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("-------->", content); 
				try {
					JSONObject object=new JSONObject(content);
					String code=object.getString("code");
					String msg=object.getString("msg");
					if(code.equals("0")){
						JSONObject object2=object.getJSONObject("data");
						
						Toast.makeText(Qiandao_Activity.this, msg, Toast.LENGTH_SHORT).show();
						lianxu_tianshu.setText("您已累计签到"+(Integer.parseInt(total)+1)+"天，签到一次一元，保持不间断哦~");	
						// Index 0 puts the newest date at the top of the rows; if list held the
						// empty placeholder, that blank row stays after it.
						list.add(0,date);
						money_tv.setText((Float.parseFloat(yu_e)+1)+"元");
						qiandao_money.setText(object2.getString("sign_money")+"元");
						calendar.addMarks(list, 0);
						btn_sign.setText("已签到");
						btn_sign.setBackgroundResource(R.drawable.hui_rcl_bian);
						btn_sign.setClickable(false);
						adapter=new MyAdapter();
						xlist.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(Qiandao_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("--------->",e.toString());
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e("--------->",String.valueOf(content));
				Toast.makeText(Qiandao_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// Back finishes the activity, the sign button sends Add_Qiandao, and the arrows move the
		// calendar then rewrite the label from its new year and month.
		switch (v.getId()) {
		case R.id.Error_back:
			finish();
			break;
		case R.id.btn_sign:
			Add_Qiandao();
			break;
		case R.id.last_month:
			calendar.lastMonth();
			niayue.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
			break;
		case R.id.next_month:
			calendar.nextMonth();
			niayue.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 得到余额
	 */
	public void GetYu_E(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("servletName", "Account_amount");
		params.put("userId", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Log.e("--------->",content.toString());
					JSONObject object=new JSONObject(content);
					if(object.getString("code").equals("0")){
						yu_e=object.getString("data");
						money_tv.setText(yu_e+"元");	
					}else{
						String msg=object.getString("msg");
						Toast.makeText(Qiandao_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
				}	
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Log.e("--------->",String.valueOf(content));
				Toast.makeText(Qiandao_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	/**
	 * One row per entry of list; the header is attached to the ListView separately and not counted
	 * in getCount.
	 */
	class MyAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row only when none is recycled and caches its three TextViews in a Holder
			// tag to skip repeated findViewById.
			if(convertView==null){
				convertView=LayoutInflater.from(Qiandao_Activity.this).inflate(R.layout.qd_lvitem,null);
				holder=new Holder();
				holder.phone=(TextView) convertView.findViewById(R.id.phone);
				holder.money=(TextView) convertView.findViewById(R.id.money);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			// Every field is set in both branches so a recycled row never keeps old text; real
			// dates show a fixed amount of "1" and a fixed income label.
			if(list.get(position).equals("")){
				holder.time.setText("");
				holder.money.setText("");
				holder.phone.setText("");
			}else{
				holder.time.setText(list.get(position));
				holder.money.setText("1");
				holder.phone.setText("签到收入");
			}
			return convertView;
		}
		class Holder{
			TextView phone,money,time;
		}
		
	}
	/**
	 * After 500 ms this only ends the refresh animation; no data is requested again.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler()  {
		    @Override
		    public void handleMessage(android.os.Message msg) {
		        // 千万别忘了告诉控件刷新完毕了哦！
		        pullToRefreshLayout.refreshFinish(0);
		    }
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
		    @Override
		    public void handleMessage(android.os.Message msg) {
		        // Checked before incrementing: with totalpage 3, the first two pulls request pages
		        // 2 and 3 and the third shows the no-more toast.
		        if(pageNum<totalpage){
		        	pageNum=pageNum+1;
		        	Qiandao_List();
		        	// Qiandao_List completes asynchronously; the new rows appear when its response
		        	// rebuilds the adapter.
		        	adapter.notifyDataSetChanged();
		        }else{
		        	BaseTools.toast(Qiandao_Activity.this, "没有更多了");
		        }
		        // 千万别忘了告诉控件加载完毕了哦！
		        pullToRefreshLayout.loadmoreFinish(0);
		    }
		}.sendEmptyMessageDelayed(0, 500);
		
	}
}
