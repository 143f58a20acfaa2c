/*
 * Shows one live course's details, taking header fields from the course object passed in the
 * intent under key book and the rest from a Zbs_list request keyed by that course's id. onCreate
 * must call findview before GetList, because findview reads the extra into list and GetList calls
 * list.getId(). On success, GetList stores the introduction, the description split at its first
 * encoded img tag, the web URL and the count. It then calls Defined_variables, which fills the
 * text views and loads the image part into the WebView. The register button opens either a web
 * page for WEB_URL or a payment screen, as chosen by price_flag.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.TongyongWebView_Activity;
import com.ElvoNor.OneToOne_live_domain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情页
 */
public class Zhibo_details_Activity extends Activity implements View.OnClickListener {
	private ImageButton Old_Exam_back;
	private ImageView iv1;
	private Button bt_baoming;
	private TextView tv_title,tv_price,tv_teacher,tv_person,tv_time,tv_jianjie,tv_title2,tv_qq;
	private TextView[] tv_list={tv_title,tv_price,tv_teacher,tv_person,tv_time,tv_jianjie,tv_title2,tv_qq};
	private int[] tv_ids={R.id.tv_title,R.id.tv_price,R.id.tv_teacher,R.id.tv_person,R.id.tv_time,R.id.tv_jianjie,R.id.tv_title2,R.id.tv_qq};
	/**
	 * Chooses the register button's target in onClick; it starts as 1 and is not reassigned in
	 * this class, so the web-page branch is taken.
	 */
	private String price_flag="1";
	private OneToOne_live_domain list;
	/**
	 * Set only by a successful response, and Defined_variables runs only after all of them have
	 * been assigned.
	 */
	private String wenzi_INTRODUCE,Img_INTRODUCE,WEB_URL,PERSON_COUNT,JIAO_LQ;
	private WebView mWebView;
	private String detial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo_details_);
		findview();
		GetList();
	}
	
	public void GetList() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p = new RequestParams();
		p.put("servletName", "Zbs_list");
		p.put("live_id", list.getId());
		client.post(BaseTools.zhiboxue_url, p,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("---->", content);
						try {
							JSONObject j = new JSONObject(content);
							// This endpoint reports status under a lowercase code key; any value
							// other than 0 shows msg in a toast.
							if (j.getString("code").equals("0")) {
								JSONArray data = j.getJSONArray("data");
								// An empty data array leaves every field unset and skips
								// Defined_variables, so the screen keeps only the cover image and
								// the blank tv_qq set in findview.
								if (data.length() == 0) {

								} else {
									wenzi_INTRODUCE = data.getJSONObject(0).getString("LIVE_INTRODUCE");
									String LIVE_DESCRIPT=data.getJSONObject(0).getString("LIVE_DESCRIPT");
									// The description is split at the first encoded img tag: the
									// text before it goes to JIAO_LQ and the rest, tag included,
									// to Img_INTRODUCE. For example, 'Group:123&lt;img
									// src='a.png'&gt;' gives JIAO_LQ 'Group:123'. With no tag, the
									// whole description goes to Img_INTRODUCE and JIAO_LQ is
									// empty.
									if(LIVE_DESCRIPT.contains("&lt;img")){
										Img_INTRODUCE =LIVE_DESCRIPT.substring(LIVE_DESCRIPT.indexOf("&lt;img"),LIVE_DESCRIPT.length());
										JIAO_LQ=LIVE_DESCRIPT.substring(0,LIVE_DESCRIPT.indexOf("&lt;img"));
										Log.e("JIAO_LQ--->",JIAO_LQ+"22222");
									}else{
										Img_INTRODUCE=LIVE_DESCRIPT;
										JIAO_LQ="";
									}
									
									WEB_URL=data.getJSONObject(0).getString("WEB_URL");
									PERSON_COUNT=data.getJSONObject(0).getString("COUNT");
									// Views are filled only after every field is read, because
									// Defined_variables dereferences JIAO_LQ and Img_INTRODUCE.
									Defined_variables();
								}
							} else {
								Toast.makeText(Zhibo_details_Activity.this,
										j.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							Log.e("------------->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	public void findview() {
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		iv1=(ImageView)findViewById(R.id.iv1);
		bt_baoming=(Button)findViewById(R.id.bt_baoming);
		bt_baoming.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_teacher=(TextView)findViewById(R.id.tv_teacher);
		tv_person=(TextView)findViewById(R.id.tv_person);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_jianjie=(TextView)findViewById(R.id.tv_jianjie);
		tv_title2=(TextView)findViewById(R.id.tv_title2);
		tv_qq=(TextView)findViewById(R.id.tv_qq);
		tv_qq.setText("");
		
		  // list must be assigned here before GetList runs, since the request reads its id.
		  list = (OneToOne_live_domain) getIntent().getExtras().getSerializable("book");
		  
		  DiskCacheStrategy dis = DiskCacheStrategy.NONE;
			// Both memory and disk caching are skipped, so the cover image is fetched again each
			// time the screen opens.
			Glide.with(this).load(list.getUrl()).skipMemoryCache(true).diskCacheStrategy(dis).into(iv1);
		  
		  mWebView = (WebView) findViewById(R.id.load_webView);
			// 得到设置属性
			WebSettings webSettings = mWebView.getSettings();
			/** 优先使用缓存 */
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			/** 设置JavaScript状态 */
			webSettings.setJavaScriptEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setDisplayZoomControls(false);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setSupportZoom(true);// 设置和缩放投入支持
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setBlockNetworkImage(false);
			webSettings.setLoadWithOverviewMode(true);

			// 读取分辨率，调密度
			DisplayMetrics metrics = new DisplayMetrics();
			Zhibo_details_Activity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// densityDpi selects the default zoom: 240, XHIGH and TV map to FAR, 120 to CLOSE, and
			// 160 or any other value to MEDIUM.
			int mDensity = metrics.densityDpi;
			Log.d("maomao", "densityDpi = " + mDensity);
			if (mDensity == 240) {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (mDensity == 160) {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} else if (mDensity == 120) {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (mDensity == DisplayMetrics.DENSITY_TV) {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else {
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}
			webSettings.setDefaultFontSize(50);
			mWebView.requestFocus();

	}
	
	/**
	 * Removes substrings matched by the tag pattern and returns the rest, so '<b>hi</b>' becomes
	 * 'hi'.
	 */
	public String HtmlShow(String htmlstr) {
		// 过滤html标签
		return htmlstr.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
	}

	@SuppressLint("NewApi")
	public void Defined_variables() {
		tv_title.setText(list.getName());
		tv_price.setText(list.getPrice());
		tv_teacher.setText(list.getTeacher());
		tv_time.setText("直播时间： "+list.getTime());
		tv_person.setText(PERSON_COUNT);
		
		tv_jianjie.setText(wenzi_INTRODUCE);
		// The text before the first ASCII colon (checked first) or full-width colon goes, trimmed,
		// to tv_title2, and the rest, colon included, to tv_qq. For example, 'Group:123' gives
		// 'Group' and ':123'. With neither colon, both views keep their current text.
		if(JIAO_LQ.contains(":")){
			String trimmed = JIAO_LQ.toString().trim();
			tv_title2.setText(trimmed.substring(0, trimmed.indexOf(":")));
			tv_qq.setText(JIAO_LQ.substring(JIAO_LQ.indexOf(":"), JIAO_LQ.length()));
		}else if(JIAO_LQ.contains("：")){
			String trimmed = JIAO_LQ.toString().trim();
			tv_title2.setText(trimmed.substring(0, trimmed.indexOf("：")));
			tv_qq.setText(JIAO_LQ.substring(JIAO_LQ.indexOf("："), JIAO_LQ.length()));
		}
		

		detial=Img_INTRODUCE;
		// Splitting on src=' and appending the fixed host prefix after every piece inserts the
		// host before each image path. The surplus prefix after the last piece is then cut off at
		// lastIndexOf, so 'A src='b.png'' becomes 'A src='' followed by the host and 'b.png''.
		String[] mylist = detial.split("src='");
		String tvname = "";
		for (int i = 0; i < mylist.length; i++) {
			tvname = tvname + mylist[i] + "src='http://www.course-host.example";
		}
		int locate = tvname.lastIndexOf("src='");
		// Encoded angle brackets are turned back into literal characters so the WebView parses the
		// img markup as tags.
		String strstr = tvname.substring(0, locate).replace("&lt;", "<").replace("&gt", ">");
		Log.e("pinjie----->", strstr);
		// Wraps the rebuilt fragment in a minimal document, which is loaded with a null base URL,
		// so image sources rely on the host prefix added above.
		String html = "<html><body>" + strstr + "</body></html>";
		// 加载需要显示的网页
		mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		case R.id.bt_baoming:
			// With price_flag 1 the WebView screen opens on WEB_URL; otherwise the payment screen
			// receives the name, time and price of the passed course.
			if(price_flag.equals("1")){ //外部报名
				Intent in = new Intent(this, TongyongWebView_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", WEB_URL);
				bundle.putString("title", "关闭标题");
				in.putExtras(bundle);
				startActivity(in);
				
			}else{
				Intent in = new Intent(this, Pay_MoneyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", list.getName());
				bundle.putString("zhibotime", "直播时间： "+list.getTime());
				bundle.putString("price", list.getPrice());
				in.putExtras(bundle);
				startActivity(in);
			}
			
			break;
		default:
			break;
		}
	}

}
