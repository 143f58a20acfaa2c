/*
 * Shows the detail page for one live course passed in under the "book" extra and lets the user
 * enter, sign up for or pay for it. onCreate registers with EventBus, then Defined_variables binds
 * the views, reads the extra and starts Get_List. Get_List posts to the server and reads
 * ExtendData into the courseImg, descUrl, tokenXY, courseKey and zhuangtai_zf fields. It then sets
 * the button text and clickability from the purchase state and the course's begin and end dates,
 * and finally calls initView to load descUrl into the WebView. A ShareEvent with result "1"
 * switches the page to the purchased state, and leaving the page posts refresh_FLAG back as a
 * ShareEvent.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoNor.internetdomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdevo.SelfDialog;
import com.valdevo.ShareEvent;
import com.valdevo.Three_way_To_Pay_Money;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ZhiBo_XqActivity extends Activity implements View.OnClickListener{
	private TextView  price_TV_buy, tv_riqi,tv_tozhibo;
	private ImageButton Order_back;
	private ImageView  iv1;
	private RelativeLayout  buy_rel,QQ_zixun,dianhua_zixun,jiage_rel;
	/**
	 * The single internetdomain read from the "book" extra; every request parameter and date check
	 * reads from it, so it must be set before Get_List runs.
	 */
	private internetdomain list;
	private WebView mWebView;
	String courseImg;
	/**
	 * courseImg, descUrl, tokenXY and courseKey stay null until a successful Get_List response
	 * fills them; courseKey and tokenXY are handed on when the live view is started.
	 */
	String descUrl;
	String tokenXY;
	String courseKey;
	/**
	 * Holds the server's "allowStudy" text, or "true" after a result-"1" event; onClick treats
	 * only "false" as not purchased, and buy_rel gets its listener only after this field has been
	 * set.
	 */
	private String zhuangtai_zf;
	/**
	 * Either 0 or 1, posted as a string when the page is left; it becomes 1 only in
	 * onEventMainThread.
	 */
	private int refresh_FLAG=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_bo__xq);
		// Registered here and unregistered in onDestroy, so ShareEvents reach onEventMainThread
		// only while the activity is alive.
		EventBus.getDefault().register(this);	
		Defined_variables();
	}
	//收到结果为 1 的事件时更新购买状态  并且刷新 选择页面的 参数 
	public void onEventMainThread(ShareEvent event) {
		// Results "0" and anything other than "1" are ignored; "1" marks the course as purchased
		// and reruns the same date checks as the purchased branch of Get_List.
		if (!(event.getmNumResult()).equals("0")) {
			// 给选择页面 刷新 的值把  如果购买成功  refresh_FLAG = 1  选择页面发现值是 1 就执行刷新
			if ((event.getmNumResult()).equals("1")) {
				refresh_FLAG = 1;
				zhuangtai_zf ="true";
				tv_tozhibo.setText("进入直播");
				// Each date has every "T" replaced by a space and tag-like "<...>" fragments
				// removed, so a value shaped "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss",
				// the pattern df parses; if BaseTools.compareTime returns true, the button only
				// gets its click listener.
				if(BaseTools.compareTime(list.getBeginDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""), list.getEndDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""))){
					buy_rel.setOnClickListener(this);
				}else{
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date curDate =new Date(System.currentTimeMillis());//获取当前时间 
					Date end_Date = null;
					Date begin_Date = null;
					try {
						end_Date = df.parse(list.getEndDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
						begin_Date = df.parse(list.getBeginDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// A begin time later than now means not started and an end time earlier than
					// now means ended; both grey out buy_rel and make it unclickable, while a time
					// inside the window leaves the button unchanged.
					if((begin_Date.getTime() - curDate.getTime())>0){
						tv_tozhibo.setText("还未开始");
						buy_rel.setBackgroundResource(R.color.huise);
						buy_rel.setClickable(false);
					}else if((curDate.getTime() - end_Date.getTime())>0){
						tv_tozhibo.setText("已结束");
						buy_rel.setBackgroundResource(R.color.huise);
						buy_rel.setClickable(false);
					}
				}
			}
		}

	}

	/**
	 * Must run after setContentView, and list must be read before Get_List because every request
	 * parameter comes from it.
	 */
	public void Defined_variables() {
		tv_riqi= (TextView) findViewById(R.id.tv_riqi);
		tv_riqi.setVisibility(View.VISIBLE);

		jiage_rel=(RelativeLayout) findViewById(R.id.jiage_rel);
		
		Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        list=(internetdomain) bundle.getSerializable("book");
		buy_rel = (RelativeLayout) findViewById(R.id.buy_rel);
		QQ_zixun=(RelativeLayout) findViewById(R.id.QQ_zixun);
		QQ_zixun.setOnClickListener(this);
		dianhua_zixun=(RelativeLayout) findViewById(R.id.dianhua_zixun);
		dianhua_zixun.setOnClickListener(this);
		Order_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Order_back.setOnClickListener(this);
		iv1=(ImageView) findViewById(R.id.iv1);
		price_TV_buy = (TextView) findViewById(R.id.price_TV_buy);
		tv_tozhibo = (TextView) findViewById(R.id.tv_tozhibo);
		
		//获取 详情 
		Get_List();
	}

	/**
	 * Posts sid, liveid and userid with servletName "liveDetail"; every screen update after the
	 * first layout happens inside the response callbacks, on the main thread.
	 */
	public void Get_List() { 
        AsyncHttpClient client = new AsyncHttpClient();  
        RequestParams params = new RequestParams();   
        params.put("servletName", "liveDetail");
        params.put("sid", list.getSid());
        params.put("liveid",list.getId());
        params.put("userid",BaseTools.Get_WXuserid(this));
        client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() { 
                        @Override  
                        public void onSuccess(int statusCode, String content) {  
                            super.onSuccess(statusCode, content);  
                            Log.e("id-------->", "id-------->" + content.toString());
                            JSONObject jsonObject, obj;
							try {
								jsonObject = new JSONObject(content);
								// Only Code "0" fills the page; any other code shows the server's
								// Message as a toast and leaves the fields null.
								if(jsonObject.getString("Code").equals("0")){
								obj = jsonObject.getJSONObject("ExtendData");
								// Glide skips both the memory and disk caches here, so the image
								// is fetched again on every visit.
								courseImg = obj.getString("courseImg");
							
								//直播图片显示 
								Glide.with(ZhiBo_XqActivity.this).load(courseImg)
						        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
								.into(iv1);
							
								zhuangtai_zf=obj.getString("allowStudy");	//获取购买状态
								Log.e("zhuangtai_zf-------->",zhuangtai_zf);
								// descUrl is loaded by initView at the end of this branch, so the
								// introduction appears only after a successful response.
								descUrl=obj.getString("descUrl"); //简介的url
								tokenXY=obj.getString("tokenXY");	//点击直播调用
								courseKey=obj.getString("courseKey");	//点击直播调用
								// Shows the cleaned begin and end dates joined by "至", then
								// "开始时间:" and the server's openDate on a new line.
								tv_riqi.setText("有效期:"+ (list.getBeginDate().replace("T", " ") + "至" + list.getEndDate().replace("T", " ")).replaceAll("<(S*?)[^>]*>.*?|<.*? />", "")+"\n开始时间:" + obj.getString("openDate"));

								// A purchased course hides the price row; the button then enters
								// the live view only when compareTime allows it or the current
								// time lies inside the window.
								if(zhuangtai_zf.equals("true")){
									tv_tozhibo.setText("进入直播");
									jiage_rel.setVisibility(View.GONE);
									if(BaseTools.compareTime(list.getBeginDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""), list.getEndDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""))){
										buy_rel.setOnClickListener(ZhiBo_XqActivity.this);
									}else{
										SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date curDate =new Date(System.currentTimeMillis());//获取当前时间 
										Date end_Date = null;
										Date begin_Date = null;
										try {
											end_Date = df.parse(list.getEndDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
											begin_Date = df.parse(list.getBeginDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
										} catch (ParseException e) {
											e.printStackTrace();
										}
										
										if((begin_Date.getTime() - curDate.getTime())>0){
											tv_tozhibo.setText("还未开始");
											buy_rel.setBackgroundResource(R.color.huise);
											buy_rel.setClickable(false);
										}else if((curDate.getTime() - end_Date.getTime())>0){
											tv_tozhibo.setText("已结束");
											buy_rel.setBackgroundResource(R.color.huise);
											buy_rel.setClickable(false);
										}
									
									}
								}else{
									// Prices below 0.01 count as free: "0" or "0.00" shows "免费"
									// and the sign-up text, while "9.9" shows "￥9.9" and the buy
									// text.
									if(Float.parseFloat(list.getYouhui_price())<Float.parseFloat("0.01")){
										price_TV_buy.setText("免费");
										tv_tozhibo.setText("立即报名");
									}else{
										price_TV_buy.setText("￥"+list.getYouhui_price());
										tv_tozhibo.setText("立即购买");
									}
									jiage_rel.setVisibility(View.VISIBLE);
									// For an unpurchased course only the end date is checked, so a
									// course that has not started can still be bought or signed up
									// for.
									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									Date curDate =new Date(System.currentTimeMillis());//获取当前时间 
									Date end_Date = null;
									try {
										end_Date = df.parse(list.getEndDate().replace("T", " ").replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									
									if((curDate.getTime() - end_Date.getTime())>0){
										tv_tozhibo.setText("已结束");
										buy_rel.setBackgroundResource(R.color.huise);
										buy_rel.setClickable(false);
									}else{
										buy_rel.setOnClickListener(ZhiBo_XqActivity.this);
									}
								}
								// 课程介绍 
								initView();
								}else{
									String msg=jsonObject.getString("Message");
									BaseTools.toast(ZhiBo_XqActivity.this,msg);
								}
                            } catch (Exception e) { 
                            	// JSON and number-parsing exceptions end up here and are only
                            	// logged, so the screen keeps whatever was set before the failure.
                            	Log.e("-------->", e.toString());
                            }
        }
                
        @Override
        public void onFailure(Throwable error, String content) {  
                super.onFailure(error, content);                     
                // Network-level failures only show a toast; no state is changed.
                BaseTools.toast(ZhiBo_XqActivity.this, "网络错误");
        }  
}); 
}
	private void initView() {
		mWebView = (WebView) findViewById(R.id.load_webView);

		WebSettings webSettings = mWebView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if it has expired,
		// and goes to the network only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		// 启用JS
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDisplayZoomControls(false);//除默认设置的缩放按钮之外，其它的缩放按钮不显示
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);  //支持缩放
		webSettings.setUseWideViewPort(true);  //将图片调整合适webView的大小  
		webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件。 若为false，则该WebView不可缩放  
		webSettings.setBlockNetworkImage(false); // 解决图片不显示   
		 webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小 
		DisplayMetrics metrics = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    int mDensity = metrics.densityDpi;  
	    Log.d("maomao", "densityDpi = " + mDensity);  
	    // 240 dpi, DENSITY_XHIGH (320) and DENSITY_TV (213) map to FAR, 120 maps to CLOSE, and 160
	    // and every other density fall back to MEDIUM.
	    if (mDensity == 240) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    } else if (mDensity == 160) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
	    } else if(mDensity == 120) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);  
	    }else if(mDensity == DisplayMetrics.DENSITY_XHIGH){  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    }else if (mDensity == DisplayMetrics.DENSITY_TV) {  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);  
	    }else{  
	        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  
	    }  
		// /取得焦点
		mWebView.requestFocus();
		
		mWebView.loadUrl(descUrl);	

}
	/**当Activity销毁时，销毁WebView防止内存泄漏*/
    @Override
    public void onDestroy() {
        super.onDestroy();
    	EventBus.getDefault().unregister(this);	  
        // mWebView is set only by initView, so it stays null when the detail request never
        // succeeded.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check means a held back key posts the event and finishes only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//给选择页面 刷新 的值把  如果购买成功  refresh_FLAG = 1  选择页面发现值是 1 就执行刷新 默认是为 0 
			EventBus.getDefault().post(new ShareEvent(refresh_FLAG + ""));
			finish();
			return true;  
		}  
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击返回键
		case R.id.Old_Exam_back:
			EventBus.getDefault().post(new ShareEvent(refresh_FLAG + ""));
			finish();
			break;
		case R.id.QQ_zixun:
			Intent intent=new Intent("android.intent.action.VIEW",Uri.parse(BaseTools.qqUrl));
			startActivity(intent);
			break;
		//购买或进入直播
		case R.id.buy_rel:
			// "false" leads to sign-up or payment: a free course gets a confirm dialog, and a paid
			// one opens Pay_Zhibo_MoneyActivity. Any other value starts the live view with
			// courseKey and tokenXY.
			if (zhuangtai_zf.equals("false")) {
				if(Float.parseFloat(list.getYouhui_price())<Float.parseFloat("0.01")){
					final SelfDialog sf2=new SelfDialog(ZhiBo_XqActivity.this);
					sf2.setMessage("确认报名"+list.getName());
					sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {

						
						@Override
						public void onYesClick() {
							// On confirm, hands the course id, name, sid and price to
							// Three_way_To_Pay_Money.ZhiBo_ZhiFu with type "3" and "live", then
							// closes the dialog.
							Three_way_To_Pay_Money.ZhiBo_ZhiFu(ZhiBo_XqActivity.this, "3", list.getId(), list.getName(),
									list.getSid(), list.getId(), list.getYouhui_price(), "live", null);
							sf2.dismiss();
							
						}
					});
					sf2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {

						@Override
						public void onNoClick() {
							sf2.dismiss();
						}
					});
					sf2.show();
				} else {
					// Both "liveid" and "k_type_id" carry list.getId(), and "course_live" is fixed
					// to "live".
					Intent intent1 = new Intent(ZhiBo_XqActivity.this, Pay_Zhibo_MoneyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("price", list.getYouhui_price());
					bundle.putString("zhibotime", "SSS");
					bundle.putString("sid", list.getSid());
					bundle.putString("liveid", list.getId());
					bundle.putString("title", list.getName());
					bundle.putString("k_type_id", list.getId());
					bundle.putString("course_live", "live");
					intent1.putExtras(bundle);
					startActivity(intent1);
				}
			} else {
				SharedPreferences sp=getSharedPreferences("SETTING_PREFERENCES_NAME", Context.MODE_PRIVATE); 
				BaseTools.Start_Look_Zhibo(ZhiBo_XqActivity.this,sp,courseKey,tokenXY);
			}
			break;
		case R.id.dianhua_zixun:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			Intent intent2=new Intent("android.intent.action.DIAL",Uri.parse("tel:"+BaseTools.dianhua));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intent2);
			break;
		}
		
	}
	
}
