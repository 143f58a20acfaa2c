/*
 * Shows the detail page for one item: a name with an importance rating, and an HTML body rendered
 * in a WebView. The name is split at its first "★" into a title and star rating. Relative
 * "/UpLoad" paths in the HTML are rewritten to a fixed site root, because the page is loaded with
 * no base URL. initWebViewListener adds URL routing, SSL handling and progress handling for
 * loading a full URL.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanoNia.R;

import java.util.List;

/**
 * NewApi lint is suppressed for the WebSettings calls below that need newer API levels.
 */
@SuppressLint("NewApi")
public class Class_deatil_Activity extends Activity implements View.OnClickListener {
	private ImageButton Old_Exam_back;
	private TextView name_tv1;
	private TextView name_tv2;
	private String name;
	private WebView mWebView;
	private String detial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_deatil_);
		init();
	}

	// 初始化控件
	public void init() {
		Bundle bundle = getIntent().getExtras();
		// A missing "detial" extra makes the replace calls throw. Removing every "alt=" turns
		// alt="x" into a bare "x".
		detial = bundle.getString("detial");
		detial = detial.replace("/UpLoad", "http://www.exam-site.example/UpLoad");
		detial = detial.replace("alt=", "");

		name = bundle.getString("name");
		name_tv1 = (TextView) findViewById(R.id.name_tv1);
		name_tv2 = (TextView) findViewById(R.id.name_tv2);
		// For "Topic★★★", the first view shows "Topic" and the second shows "重要程度：★★★". A name
		// with no star gets a single star by default.
		if (name.contains("★")) {
			name_tv1.setText(name.substring(0, name.indexOf("★")));
			name_tv2.setText("重要程度："
					+ name.substring(name.indexOf("★"), name.length()));
		} else {
			name_tv1.setText(name);
			name_tv2.setText("重要程度：★");
		}

		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.load_webView);

		WebSettings webSettings = mWebView.getSettings();
		// Cached content is used when available, even if it is stale, and the network is used only
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setBlockNetworkImage(false);// 允许加载网络图片

		webSettings.setLoadWithOverviewMode(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int mDensity = dm.densityDpi;
		Log.d("densitylog", "densityDpi = " + mDensity);
		// 240 dpi, xhigh and TV densities use FAR, 160 uses MEDIUM, and 120 uses CLOSE; any other
		// value, such as 480, falls back to MEDIUM.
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

		webSettings.setDefaultFontSize(60);
		mWebView.requestFocus();
		// A null base URL means relative links cannot resolve, which is why the upload paths were
		// made absolute above.
		String htmlCode = "<html><body>&nbsp&nbsp" + detial + "</body></html>";
		mWebView.loadDataWithBaseURL(null, htmlCode, "text/html", "UTF-8", null);
	}

	// 初始化Webview控件
	private void initWebViewListener(String url) {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains(getString(R.string.url_contain_chars))) {
					Class_deatil_Activity.this.finish();
				} else if (url.startsWith(getString(R.string.url_start_chars1))
						|| url.startsWith(getString(R.string.url_start_chars2))) {
					view.loadUrl(url);
				} else if (url
						.startsWith(getString(R.string.url_start_chars3))) {
					Uri uri = Uri.parse(url);
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
					PackageManager pm = getPackageManager();
					List<ResolveInfo> activities = pm.queryIntentActivities(
							emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
					if (activities.size() > 0) {
						try {
							startActivity(emailIntent);
						} catch (Exception e) {
						}
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On any SSL error the load is cancelled rather than continued.
				handler.cancel();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The WebView is made visible once loading reaches 80 percent.
				if (progress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		});

		// 加载网址
		mWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Child views are removed before destroy() so the WebView releases its resources when
			// the activity ends.
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == Old_Exam_back) {
			finish();
		}
	}
}
