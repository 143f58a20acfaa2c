/*
 * Shows an HTML fragment passed in at construction inside a WebView. onCreateView inflates the
 * layout and calls initView, which rewrites the fragment's markup, configures the WebView, wraps
 * the markup in a minimal page and loads it. initWebViewListener installs a client that decides
 * how tapped links are handled, plus a progress listener that reveals the page. onDestroy releases
 * the WebView.
 */
package com.torveLia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoNia.R;

/**
 * 网页跳转的管理碎片
 */
@SuppressLint("ValidFragment")
public class internet_web_frag extends Fragment {

	private View rootView; // 缓存Fragment的View
	private WebView mWebView; // WebView组件
	private ProgressBar mProgressBar; // 进度条
	private RelativeLayout mNavigationLayout; // 布局组件
	private TextView mPrompt; // 提示字体
	private boolean isLoadFinished = false;
	private String detial;
	private String type_id;

	/**
	 * Both values are only stored here. detial is rewritten in place by initView, so it must not
	 * be null when the view is created.
	 */
	public internet_web_frag(String detial, String type_id) {
		this.detial = detial;
		this.type_id = type_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shacebg_layout, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		// The page is loaded with a null base URL, so relative "/UpLoad" paths could not resolve.
		// Each one is prefixed with an absolute host first.
		detial = detial.replace("/UpLoad",
				"http://www.media-host.example/UpLoad");
		// 截掉alt属性及其后内容，并重新闭合标签
		int altIndex = detial.lastIndexOf("alt");
		// lastIndexOf finds the last "alt" anywhere in the text. For "<img src='/UpLoad/a.jpg'
		// alt='x'>" the text is cut before alt and "/>" appended, giving "<img src='…/a.jpg' />".
		if (altIndex >= 0) {
			detial = detial.substring(0, altIndex);
			detial = detial + "/>";
		}
		// Runs after truncation, so the quotes kept in the src attribute become double quotes.
		// Escaped "&lt;" is turned back into a real tag opener.
		detial = detial.replace("'", "\"").replace("&lt;", "<");
		Log.e("----->", detial);
		mWebView = (WebView) rootView.findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) rootView
				.findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) rootView
				.findViewById(R.id.navigation_page);
		mPrompt = (TextView) rootView.findViewById(R.id.prompt);
		// 2. 配置WebView的各项属性
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setJavaScriptEnabled(true); // 允许访问JavaScript

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDisplayZoomControls(false); // 设置是否显示缩放按钮
		// 自动加载网页图片
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(false); // 设置是否支持缩放功能
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true); // 显示缩放的按钮
		webSettings.setBlockNetworkImage(false); // 允许加载网络图片

		// 使用此函数可将视图缩放至屏幕大小
		// 缩小内容以适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;

		// 设置屏幕支持自适应分辨率
		Log.d("maomao", "densityDpi = " + densityDpi);
		// Densities are checked one by one, in order. For example, 480 dpi matches none of them
		// and falls through to MEDIUM.
		if (densityDpi == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDpi == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		mWebView.requestFocus();

		String summary = "<html><body>"
				+ detial
				+ "</body></html>";
		Log.e("summary---->", summary);

		// A null base and null history URL mean the page has no origin of its own.
		mWebView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
	}

	/**
	 * Loads webUrl with link handling and reveal-on-progress behaviour attached. mWebView must
	 * already exist, so this can only run after initView.
	 */
	private void initWebViewListener(String webUrl) {
		// 3. 设置WebView监听
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true at the end means the WebView never follows a link itself. Only
				// the http-style branch reloads the view, and links matching no branch are
				// dropped.
				if (url.contains(getString(R.string.url_contain_chars))) {

					getActivity().finish();
				} else if (url.startsWith(getActivity().getString(
						R.string.url_start_chars1))
						|| url.startsWith(getActivity().getString(
								R.string.url_start_chars2))) {

					Log.e("网址---->", "1" + "QQQQ");
					view.loadUrl(url);

				} else if (url.startsWith(getActivity().getString(
						R.string.url_start_chars3))) { // 处理邮箱

					Uri uri = Uri.parse(url);
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
					// The send intent is started only when some activity can handle it. Any
					// exception from the launch is swallowed.
					if (getActivity().getPackageManager()
							.queryIntentActivities(emailIntent,
									PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {

						try {
							startActivity(emailIntent);
						} catch (Exception e) {
						}
					}
				}
				return true;
			}

			// 处理https请求
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Certificate errors are never bypassed; that load stops.
				handler.cancel(); // 证书错误时取消加载
			}
		});

		// 设置WebViewChrome
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 80% or more the page is shown and the progress and navigation views hidden.
				// Later callbacks repeat this without harm.
				if (newProgress >= 80) { // 设置网页加载到80%时出现界面
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mNavigationLayout.setVisibility(View.GONE);
					isLoadFinished = true;
				}
			}
		});
		// 4. 加载WebView url
		mWebView.loadUrl(webUrl);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// mWebView is null when onCreateView never ran. removeAllViews detaches child views before
		// destroy frees the WebView.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

}
