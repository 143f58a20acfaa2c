/*
 * Shows a swipeable set of pages, one per entry in the serialized expd_list_domain passed as
 * "viewpage_nr". The pager opens at the index given in the "weizhi_count" string. initview builds
 * every page up front: it splits each entry's type name into a title and a star rating, and loads
 * its introduction HTML into a WebView after rewriting. The finished views are kept in views, and
 * PicsAdapter hands those same objects to the ViewPager. The back button finishes the activity.
 */
package com.torveLia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.quanoNia.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class JY_viewpage_Activity extends Activity implements View.OnClickListener{

	private ViewPager view_pager;
	private LayoutInflater mInflater;
	private WebView mWebView;
	private ImageButton Old_Exam_back;
	private TextView name_tv1,name_tv2;
	private View pageView;
	private expd_list_domain domain;
	/**
	 * Holds the starting page index as a string. It is parsed with Integer.parseInt, so it must be
	 * numeric.
	 */
	private String weizhi_count;
	private ArrayList<View> views = new ArrayList<View>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jy_viewpage_);
		initview();
	}
	@SuppressLint("NewApi") 
	public void initview(){
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		domain = (expd_list_domain) getIntent().getExtras().getSerializable("viewpage_nr");
		weizhi_count = getIntent().getExtras().getString("weizhi_count");
		Log.e("-------->", weizhi_count);
		// The fields pageView, name_tv1, name_tv2 and mWebView are reassigned on each pass. After
		// the loop they point at the last page's views, and that WebView is the one onDestroy
		// releases.
		for (int i = 0; i < domain.list.size(); i++) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pageView = mInflater.inflate(R.layout.activity_class_viewpage_, null);
			name_tv1 = (TextView) pageView.findViewById(R.id.name_tv1);
			name_tv2 = (TextView) pageView.findViewById(R.id.name_tv2);
			String str = domain.getList().get(i).getType_name();
			String intro = domain.getList().get(i).getIntroduce();
			// Removes "&nbsp;" entities and prefixes "/UpLoad" paths with the site host, so images
			// resolve without a base URL. It also deletes the literal "alt=".
			String html_text = intro.replace("&nbsp;", "");
			String html_text1 = html_text.replace("/UpLoad", "http://www.eduportal.example/UpLoad");
			String html_text2 = html_text1.replace("alt=", "");
			// The name is split at the first star. "Topic★★★" shows "Topic" in name_tv1 and the
			// label followed by "★★★" in name_tv2. A name with no star gets a single star.
			if(str.contains("★")){
				name_tv1.setText(str.substring(0, str.indexOf("★")));
				name_tv2.setText("重要程度："+str.substring(str.indexOf("★"),str.length()));
			}else{
				name_tv1.setText(str);
				name_tv2.setText("重要程度："+"★");
			}
			mWebView = (WebView) pageView.findViewById(R.id.load_webView);
			WebSettings setting = mWebView.getSettings();
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			setting.setJavaScriptEnabled(true);
			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			setting.setDisplayZoomControls(false);
			setting.setLoadsImagesAutomatically(true);
			setting.setSupportZoom(false);
			setting.setUseWideViewPort(true); 
			setting.setBuiltInZoomControls(true);
			setting.setBlockNetworkImage(false);
			setting.setLoadWithOverviewMode(true);
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int mDensity = metrics.densityDpi;
			Log.d("maomao", "densityDpi = " + mDensity);
			// Chooses the default zoom by screen density. 240, 320 and 213 dpi use FAR, 120 dpi
			// uses CLOSE, and 160 dpi and any other value use MEDIUM.
			if (mDensity == 240) {
				setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			} else if (mDensity == 160) {
				setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			} else if(mDensity == 120) {
				setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			}else if(mDensity == 320){
				setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}else if(mDensity == 213){
				setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			}else{
				setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			}
			setting.setDefaultFontSize(60);
			mWebView.requestFocus();
			// The base URL is null, so only absolute links in the body load. This is why the
			// upload paths were rewritten above.
			String html = "<html><body>&nbsp&nbsp"+html_text2+"</body></html>";
			mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			views.add(pageView);
		}
		picsAdapter = new PicsAdapter();
		view_pager.setAdapter(picsAdapter);
		// Called after setAdapter, because ViewPager can only move to a page once it has an
		// adapter. A value outside 0..count-1 is clamped by ViewPager.
		view_pager.setCurrentItem(Integer.parseInt(weizhi_count));
		picsAdapter.notifyDataSetChanged();
	}
	PicsAdapter picsAdapter;
	/**
	 * Pages are never created or discarded here. instantiateItem re-adds the prebuilt view and
	 * returns that view as the page key, so isViewFromObject is a plain identity test.
	 */
	class PicsAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			if(views == null)
				return 0;
			else 
				return views.size();
		}
		
		/**
		 * This is not a PagerAdapter override. It returns null for positions past the end.
		 */
		public Object getItem(int position) {
			if(position < getCount()) {
                return views.get(position);
            }
			return null;
		}		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			if(position < views.size())
            {
            	((ViewPager) container).removeView(views.get(position)); 
            }
		}
		
		/**
		 * An object not in views gives -1, which ViewPager reads as POSITION_UNCHANGED.
		 */
		@Override
		public int getItemPosition(Object object) {
			return views.indexOf(object);
		}		
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position),0);
			return views.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mWebView!=null){
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		default:
		}
	}
}
