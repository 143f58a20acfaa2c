/*
 * Shows a web page from the intent's "url" extra under a title bar, with an added share button.
 * onCreate stores the url, title, name and xiazai_url extras in fields before checking the url,
 * then calls initView only for a non-empty url. initView binds views, reveals the share button,
 * and with a network configures the WebView and calls initWebViewListener to install clients and
 * load. A share tap passes xiazai_url and name to the static fenxiang_bt, which builds and shows a
 * OnekeyShare panel; back uses isLoadFinished, set at 80% progress, to choose between WebView
 * history and closing.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valdevo.NetworkUtils;
import com.quanoNia.R;

import java.util.HashMap;
import java.util.List;

public class YulanWebView_Activity extends Activity implements View.OnClickListener{
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mPrompt,register_title;
	private RelativeLayout mNavigationLayout;
	private boolean isLoadFinished = false;
	private ImageButton result_sc_back,fenxiang;
	private RelativeLayout llys;
	/**
	 * Filled in onCreate and read later by onClick for sharing; any of them is null when its extra
	 * is absent.
	 */
	String title,name,xiazai_url;
	String urlStr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_shance__bg_);
		Bundle bundle = getIntent().getExtras();
		
	    urlStr = bundle.getString("url");
		 xiazai_url = bundle.getString("xiazai_url");
		 // Logs "null" if "url" is absent.
		 Log.e("----------->", String.valueOf(urlStr));
		 title=bundle.getString("title");
		 name=bundle.getString("name");
		// With an empty url initView is skipped, so the share button is never made visible or
		// clickable and mWebView stays null.
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		initView(urlStr,title);
	}

	@SuppressLint("NewApi")
	private void initView(String urlStr,String title) {
		// The share button is made visible only here, so it appears only when a url was given.
		fenxiang=(ImageButton) findViewById(R.id.fenxiang);
		fenxiang.setVisibility(View.VISIBLE);
		fenxiang.setOnClickListener(this);
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);
		register_title=(TextView) findViewById(R.id.register_title);
		register_title.setText(title);
		mWebView = (WebView) findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) findViewById(R.id.navigation_page);
		llys=(RelativeLayout) findViewById(R.id.llys);
		// "关闭标题" as title hides the title bar; a null title keeps it.
		if("关闭标题".equals(title)){
			llys.setVisibility(View.GONE);
		}
		mPrompt = (TextView) findViewById(R.id.prompt);
		// Offline, nothing loads and isLoadFinished stays false, but the share button still works.
		if (!NetworkUtils.isNetWorkAvailable(YulanWebView_Activity.this)) {
			mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
		} else {
			WebSettings settings = mWebView.getSettings();
			// Any cached copy is used, even a stale one, before the network is tried.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			settings.setJavaScriptEnabled(true);
			settings.setRenderPriority(RenderPriority.HIGH);
			settings.setDisplayZoomControls(false);
			settings.setLoadsImagesAutomatically(true);
			settings.setSupportZoom(true);
			settings.setUseWideViewPort(true);
			settings.setBuiltInZoomControls(true);
			settings.setLoadWithOverviewMode(true);
			//直接屏幕自适应方式
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Exact densities only: 120 gives CLOSE, 160 gives MEDIUM, and 213, 240 and 320 give
			// FAR; any other value, for example 480, gives MEDIUM.
			int density=metrics.densityDpi;
			Log.d("maomao","densityDpi = "+density);
			if(density == 240 ){
				settings.setDefaultZoom(ZoomDensity.FAR);
			}else if(density == 160){
				settings.setDefaultZoom(ZoomDensity.MEDIUM);
			}else if(density == 120){
				settings.setDefaultZoom(ZoomDensity.CLOSE);
			}else if(density == 320){
				settings.setDefaultZoom(ZoomDensity.FAR);
			}else if(density == 213){
				settings.setDefaultZoom(ZoomDensity.FAR);
			}else{
				settings.setDefaultZoom(ZoomDensity.MEDIUM);
			}
			mWebView.requestFocus();
			initWebViewListener(urlStr);
		}
	}

	private void initWebViewListener(String urlStr) {
		// Every branch returns true, so the WebView never navigates by itself; only the explicit
		// loadUrl below does, and other links are ignored.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This marker test comes first, so it wins over the load prefixes.
				if (url.contains(getString(R.string.url_contain_chars))) {
					YulanWebView_Activity.this.finish();
				} else if (url.startsWith(getString(R.string.url_start_chars1))
						|| url.startsWith(getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				} else if (url.startsWith(getString(R.string.url_start_chars3))) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					// The send intent starts only if some activity can take it; otherwise the link
					// is dropped silently.
					List<ResolveInfo> resInfo = getPackageManager()
							.queryIntentActivities(it,
									PackageManager.MATCH_DEFAULT_ONLY);
					if (resInfo.size() > 0) {
						try {
							startActivity(it);
						} catch (Exception e) {
						}
					}
				}
				return true;
			}

			// 证书有问题时取消加载
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 当超过80%就显示webview去掉dialog
				if (newProgress >= 80) {
					// Reveals the page at 80%, before loading ends; later progress updates repeat
					// these calls.
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mNavigationLayout.setVisibility(View.GONE);
					isLoadFinished = true;
				}
			}
		});
		mWebView.loadUrl(urlStr);
	}

	@Override
	public void onBackPressed() {
		// Before the first reveal, or with no history, back closes the activity.
		if (isLoadFinished && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Child views are removed before the WebView is destroyed.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Shares xiazai_url and name, not the page url being shown; either may be null if its
		// extra was absent.
		case R.id.fenxiang:
			fenxiang_bt(YulanWebView_Activity.this,xiazai_url,name);
			break;
		case R.id.result_sc_back:
			finish();
			break;
		}
	}
	//调用分享logo
				public static void fenxiang_bt(final Context context,String shengchenglink,String topic){
					 // topic is joined by string concatenation, so a null name becomes the text
					 // "null" followed by the suffix.
					 OnekeyShare oks = new OnekeyShare();

					 // 关闭sso授权
					 oks.disableSSOWhenAuthorize();
					
					 // title标题
					 oks.setTitle("考试助手");
					 
					 // titleUrl是标题的网络链接
					 oks.setTitleUrl(shengchenglink);

					 // text是分享文本
					 oks.setText(topic+"预览");
					 
					 // The image comes from a fixed address, whatever the link being shared.
					 oks.setImageUrl("http://www.sharesite.example/App_Image/logo.jpg");

					 // The same link serves as title link, content link and site link.
					 oks.setUrl(shengchenglink);

					 // site是分享此内容的网站名称
					oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
					 // siteUrl是分享此内容的网站地址
					oks.setSiteUrl(shengchenglink);
					 
					// Only onComplete does anything, showing a short toast on the given context;
					// errors and cancels are silent.
					oks.setCallback(new PlatformActionListener() {
						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
						}
						
						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
							
							Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
							
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
						}
					});
					// 启动分享GUI
					oks.show(context);			
		}
}
