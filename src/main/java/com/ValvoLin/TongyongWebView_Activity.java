/*
 * Shows a web page from the intent's "url" extra under a title bar that shows the "title" extra.
 * onCreate reads both extras and calls initView only for a non-empty url; initView binds views,
 * sets the title, and with a network configures the WebView and calls initWebViewListener to
 * install clients and load. The progress callback sets isLoadFinished at 80%, which onBackPressed
 * uses to choose between WebView history and closing.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.valdevo.NetworkUtils;
import com.quanoNia.R;

import java.util.List;

public class TongyongWebView_Activity extends Activity implements View.OnClickListener{
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mPrompt,register_title;
	private RelativeLayout mNavigationLayout;
	/**
	 * Set by the progress callback at 80% and never cleared; gates history navigation in
	 * onBackPressed.
	 */
	private boolean isLoadFinished = false;
	private ImageButton result_sc_back;
	private RelativeLayout llys;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_shance__bg_);
		Bundle bundle = getIntent().getExtras();
		
		String urlStr = bundle.getString("url");
		 // A missing url is logged as "null" and then caught by the empty check
		 // below.
		 Log.e("----------->", String.valueOf(urlStr));
		 String title=bundle.getString("title");
		// An empty url returns before initView, so mWebView stays null and onDestroy does nothing
		// to it.
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		initView(urlStr,title);
	}

	@SuppressLint("NewApi")
	private void initView(String urlStr,String title) {
		
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);
		register_title=(TextView) findViewById(R.id.register_title);
		// title may be null if the extra is absent; setText accepts it, and so does the equals call
		// below.
		register_title.setText(title);
		mWebView = (WebView) findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) findViewById(R.id.navigation_page);
		llys=(RelativeLayout) findViewById(R.id.llys);
		// Only an exact match hides the llys bar; the text is still set on the title view inside
		// it.
		if("关闭标题".equals(title)){
			llys.setVisibility(View.GONE);
		}
		mPrompt = (TextView) findViewById(R.id.prompt);
		// Without a network the prompt is shown, the progress bar hidden and nothing loads, so
		// back always finishes.
		if (!NetworkUtils.isNetWorkAvailable(TongyongWebView_Activity.this)) {
			mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
		} else {
			WebSettings settings = mWebView.getSettings();
			// Uses any cached copy, even a stale one, before going to the network.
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
			// FAR; anything else, such as 480, falls to MEDIUM.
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
		// Returning true from every branch keeps the WebView from following links itself; links
		// that match no pattern are ignored.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Checked before the load prefixes, so a link containing this marker always closes
				// the activity.
				if (url.contains(getString(R.string.url_contain_chars))) {
					TongyongWebView_Activity.this.finish();
				} else if (url.startsWith(getString(R.string.url_start_chars1))
						|| url.startsWith(getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				} else if (url.startsWith(getString(R.string.url_start_chars3))) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					// Starting the send intent only when some activity resolves it; with none, the
					// tap does nothing.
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
					// The page is made visible at 80%, before loading completes; later progress
					// updates repeat these calls.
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
		// Goes back only after a reveal and when history exists; otherwise the activity closes.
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
			// Child views are removed first, then the WebView is destroyed.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		
		// Only the back button is registered with this listener here.
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		}
	}
}
