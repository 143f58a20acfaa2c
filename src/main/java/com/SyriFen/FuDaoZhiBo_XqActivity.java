/*
 * Shows the details of one live tutoring session. The intent's sid, userid and liveid extras are
 * posted to the live-list endpoint, and a successful reply fills in the cover image, the
 * description page and the credentials used to start a broadcast. The button has usable courseKey
 * and tokenZJ only after that reply has been parsed; before it, both are null. Back finishes the
 * activity.
 */
package com.SyriFen;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import org.json.JSONObject;

public class FuDaoZhiBo_XqActivity extends Activity implements View.OnClickListener{
    ImageButton Old_Exam_back;
	private WebView mWebView;
	String sid;
	String userid;
	String liveid;
	String courseImg;
	String descUrl;
	String tokenZJ;
	String courseKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fudaozhi_bo__xq);
        Defined_variables();
    }
    /**
     * Reads the three extras before Get_List, since the request sends them; iv1 must also be bound
     * first because the response handler loads the cover into it.
     */
    public void Defined_variables() {
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		bt_zhibo = (Button) findViewById(R.id.bt_zhibo);
		bt_zhibo.setOnClickListener(this);
		Old_Exam_back.setOnClickListener(this);
		Bundle ex_bundle = getIntent().getExtras();
	    sid= ex_bundle.getString("sid");
	    userid= ex_bundle.getString("userid");
	    liveid= ex_bundle.getString("liveid");
	    iv1= (ImageView) findViewById(R.id.iv1);
		Get_List();
	}
	public void Get_List() {
		AsyncHttpClient client = new AsyncHttpClient();
		  RequestParams params = new RequestParams();
		  params.put("servletName", "teacherLiveDetail");
		  params.put("sid", sid);
		  params.put("userid",userid);
		  params.put("liveid",liveid);
		client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("id-------->",content.toString());
				try {
					JSONObject object = new JSONObject(content);
					String Code = object.getString("Code");
					// Code "0" is success; any other code shows the server's Message. Parsing
					// errors, such as a missing key, are swallowed, so the screen simply stays
					// empty.
					if (Code.equals("0")) {
						JSONObject ExtendData=object.getJSONObject("ExtendData");
						courseImg=ExtendData.getString("courseImg");
						// Memory and disk caching are both off, so the cover is fetched fresh each
						// time.
						Glide.with(FuDaoZhiBo_XqActivity.this)
						    .load(courseImg)
						    .skipMemoryCache(true)
						    .diskCacheStrategy(DiskCacheStrategy.NONE)
						    .into(iv1);
						 
						 descUrl=ExtendData.getString("descUrl");
						 tokenZJ=ExtendData.getString("tokenZJ");
						 courseKey=ExtendData.getString("courseKey");
						 // Called only after descUrl is set, since initView loads that URL.
						 initView();
					} else {
						 String  message=object.getString("Message");
						 BaseTools.toast(FuDaoZhiBo_XqActivity.this,message);
					}
				} catch (Exception e) {}
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.toast(FuDaoZhiBo_XqActivity.this,"网络错误");
			}
		});
	}
	
	/** 初始化WebView */
	private void initView() {
		mWebView = (WebView) findViewById(R.id.load_webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		webSettings.setSupportZoom(true);// 是否可以捏
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true); // 支持缩放
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadWithOverviewMode(true);  //适应屏幕
		// Picks a default zoom from the screen density: for example, 160 dpi gives MEDIUM and 240
		// gives FAR, while any density not listed falls back to MEDIUM.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mDensity = dm.densityDpi;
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
		mWebView.requestFocus();
		mWebView.loadUrl(descUrl);
	}

	Button bt_zhibo;
	private ImageView iv1;
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		case R.id.bt_zhibo:
		// Uses the credentials from the detail reply together with app preferences; a tap before
		// the reply arrives passes nulls.
		BaseTools.Start_FaBu_Zhibo(this,
				getSharedPreferences("SETTING_PREFERENCES_NAME", MODE_PRIVATE),
				courseKey,tokenZJ);
			break;
		default:
			break;
		}
	}
}
