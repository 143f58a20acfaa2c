/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a full-screen
 * activity with a back button. onCreate reads the extra and calls initView only when it is
 * non-empty. initView binds the views and, if the network is up, configures the WebView and hands
 * off to initWebViewListener, which installs the clients and starts the load. The progress
 * callback sets isLoadFinished once a load reaches 80%, and onBackPressed reads that flag to
 * choose between going back in WebView history and closing the activity.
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

public class Shance_BG_Activity extends Activity implements View.OnClickListener{
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView mPrompt;
	private RelativeLayout mNavigationLayout;
	/**
	 * Becomes true the first time any load reports 80% progress and is never reset, so later page
	 * loads do not turn it back off.
	 */
	private boolean isLoadFinished = false;
	private ImageButton result_sc_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shance__bg_);
		Bundle bundle = getIntent().getExtras();
		
		String urlStr = bundle.getString("url");
		
		// With an empty or missing url no views are bound and nothing loads, so mWebView stays
		// null and onDestroy skips teardown.
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		initView(urlStr);
	}

	@SuppressLint("NewApi")
	private void initView(String urlStr) {
		
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) findViewById(R.id.navigation_page);
		mPrompt = (TextView) findViewById(R.id.prompt);
		// Offline, only the prompt text is set and the progress bar hidden; no clients are
		// installed and no load starts, so isLoadFinished stays false and back simply finishes.
		if (!NetworkUtils.isNetWorkAvailable(Shance_BG_Activity.this)) {
			mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
		} else {
			WebSettings settings = mWebView.getSettings();
			// Cached copies are used whenever present, even stale ones, and the network is only
			// hit on a cache miss.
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
			// Exact matches only: 240, 320 and 213 map to FAR, 160 to MEDIUM and 120 to CLOSE; any
			// other value, for example 480, falls to MEDIUM.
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
		// Every branch returns true, so the WebView never follows a link on its own; only the
		// explicit view.loadUrl below navigates, and a link matching none of the three patterns is
		// ignored.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This test runs first, so a link containing the marker closes the activity even
				// when it also starts with one of the load prefixes.
				if (url.contains(getString(R.string.url_contain_chars))) {
					Shance_BG_Activity.this.finish();
				} else if (url.startsWith(getString(R.string.url_start_chars1))
						|| url.startsWith(getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				} else if (url.startsWith(getString(R.string.url_start_chars3))) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					// Checking for a matching activity first means a link with no handler is
					// dropped silently instead of reaching startActivity.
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
					// At 80% the page is revealed before it fully finishes, and because the
					// callback keeps firing up to 100 these calls simply repeat.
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
		// Before the first reveal, or when there is no history, back closes the activity instead
		// of navigating.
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
			// Child views are removed before destroy releases the WebView.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		
		// Only the back button registers this listener, so no other id reaches the switch.
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		}
	}
}
