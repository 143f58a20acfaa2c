/*
 * Hosts a WebView that opens a page built from the base_url argument plus the "url" string in the
 * activity's intent extras. onCreateView reads both, then initView binds the widgets. Depending on
 * connectivity, initView either shows a no-connection prompt or configures the WebView and hands
 * off to initWebViewListener, which installs the clients and starts the load. The WebViewClient
 * routes every link itself, and the WebChromeClient swaps the progress views for the page once
 * loading reaches 80.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.valdevo.NetworkUtils;
import com.quanoNia.R;

@SuppressLint("ValidFragment") 
public class fragment_sc_bg extends Fragment implements View.OnClickListener {
	private View rootView;
	
	private WebView mWebView;           // 网页视图
	private ProgressBar mProgressBar;   // 进度条
	private RelativeLayout mNavigationLayout;// 导航布局容器
	private TextView mPrompt;			// 提示文本
	private boolean isLoadFinished = false;		// 是否加载完成
	private String base_url;
	/**
	 * Taking an argument in the constructor is why ValidFragment is suppressed. base_url is kept
	 * in the arguments, so a fragment that the system recreates through the empty constructor
	 * loads the same page.
	 */
	public fragment_sc_bg() {
	}

	public fragment_sc_bg(String base_url) {
		Bundle args = new Bundle();
		args.putString("base_url", base_url);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.shacebg_layout, container,false);
		// Needs the arguments set by the one-argument constructor. A fragment made with the empty
		// constructor and no setArguments has null arguments and throws here.
		base_url=getArguments().getString("base_url");
		
		Bundle bundle=getActivity().getIntent().getExtras();
		
		// The two strings are joined as is, with no separator added between them.
		initView(base_url+bundle.getString("url"));
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void initView(String url) {
		mWebView = (WebView) rootView.findViewById(R.id.load_webView);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.load_progressBar);
		mNavigationLayout = (RelativeLayout) rootView.findViewById(R.id.navigation_page);
		mPrompt = (TextView) rootView.findViewById(R.id.prompt);
		
		// Offline, the WebView is never given a URL, so only the prompt shows and nothing retries
		// when the connection returns.
		if(!NetworkUtils.isNetWorkAvailable(getActivity())){
			Log.e("网址---->", "33333333333333QQQQ");
			mPrompt.setText(R.string.embed_browser_no_connection);
			mProgressBar.setVisibility(View.INVISIBLE);
		}else{
			WebSettings webSettings = mWebView.getSettings();
			// Serves cached resources when present, even expired ones, and goes to the network
			// only otherwise.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			mWebView.requestFocus();
			initWebViewListener(url);
		}
	}
	
	private void initWebViewListener(String url) {

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Always returns true, so the WebView never follows a link on its own. A URL
				// containing the first string closes the activity, the two start strings reload in
				// place, and the third is opened through an ACTION_SENDTO intent. Anything else is
				// dropped.
				if (url.contains(getString(R.string.url_contain_chars))) {
					getActivity().finish();
				} else if (url.startsWith(getActivity()
						.getString(R.string.url_start_chars1))
						|| url.startsWith(getActivity()
								.getString(R.string.url_start_chars2))) {
					Log.e("网址---->", "1QQQQ");
					view.loadUrl(url);
				} else if (url.startsWith(getActivity()
						.getString(R.string.url_start_chars3))) {
					Uri testmail = Uri.parse(url);
					Intent mail = new Intent(Intent.ACTION_SENDTO, testmail);
					// Checked first so startActivity is called only when some activity can handle
					// the intent.
					if(getActivity().getPackageManager().queryIntentActivities(mail, PackageManager.MATCH_DEFAULT_ONLY).size() > 0){
						try {
							startActivity(mail);
						} catch (Exception e) {
						}
					}
				}  
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load instead of proceeding.
				handler.cancel();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				// At 80 or more the page is treated as loaded, so it can appear before the last
				// resources finish.
				if(newProgress >= 80) {
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					mNavigationLayout.setVisibility(View.GONE);
					isLoadFinished = true;
				}
				
			}
		});
		mWebView.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mWebView stays null if onCreateView never ran, hence the check.
		if(mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

}
