/*
 * Shows five report pages in a ViewPager, with a row of five tab labels inside a MyScrollView.
 * init reads BG_TYPE from the intent and builds five fragment_sc_bg instances from either the
 * BaoGao or the fuce_BaoGao URL set. It then hands them to Order_Fragment_adapter. Tapping tab i
 * selects page i. Each page change, whether from a tap or a swipe, reaches MyPageChangeListener,
 * which restyles the tabs and scrolls the strip. Both paths rely on tv index i matching page index
 * i.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.valdevo.MyScrollView;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

public class ShanCe_baogao_Activity extends FragmentActivity implements
		View.OnClickListener {
	private TextView register_title;
	private String type;
	/**
	 * Tab labels in page order, so tv[i] stands for ViewPager page i.
	 */
	private TextView[] tv;
	private MyScrollView sc;
	/**
	 * Window width in pixels, read once at the end of init and used to size each scroll step of
	 * the tab strip.
	 */
	private int screenWidth;
	private ViewPager viewpager;// 滑页对象
	private ImageButton Old_Exam_back;
	private fragment_sc_bg fragment_sc_bg;
	private fragment_sc_bg fragment_sc_bg2;
	private fragment_sc_bg fragment_sc_bg3;
	private fragment_sc_bg fragment_sc_bg4;
	private fragment_sc_bg fragment_sc_bg5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shan_ce_baogao_);
		init();

	}

	private void init() {
		register_title = (TextView) findViewById(R.id.register_title);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		// BG_TYPE must be present, because type.equals is called on it below.
		type = ShanCe_baogao_Activity.this.getIntent().getExtras()
				.getString("BG_TYPE");
		tv = new TextView[5];
		tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
		tv[1] = (TextView) findViewById(R.id.tv_dec_bar2);
		tv[2] = (TextView) findViewById(R.id.tv_dec_bar3);
		tv[3] = (TextView) findViewById(R.id.tv_dec_bar4);
		tv[4] = (TextView) findViewById(R.id.tv_dec_bar5);
		for (int i = 0; i < tv.length; i++) {
			tv[i].setOnClickListener(this);
		}
		sc = (MyScrollView) findViewById(R.id.sc_dec);
		viewpager = (ViewPager) findViewById(R.id.viewpager1);

		// 初始化fragment
		List<Fragment> list = new ArrayList<Fragment>();
		// Only "1" and "2" create fragments. For any other value the five fields stay null, and
		// null entries are added to the list.
		if (type.equals("1")) {
			fragment_sc_bg = new fragment_sc_bg(BaseTools.BaoGao_url);
			fragment_sc_bg2 = new fragment_sc_bg(BaseTools.BaoGao_url2);
			fragment_sc_bg3 = new fragment_sc_bg(BaseTools.BaoGao_url3);
			fragment_sc_bg4 = new fragment_sc_bg(BaseTools.BaoGao_url4);
			fragment_sc_bg5 = new fragment_sc_bg(BaseTools.BaoGao_url5);
		} else if (type.equals("2")) {
			// Only the "2" variant changes the title; "1" keeps the title text from the layout.
			register_title.setText("复测报告");
			fragment_sc_bg = new fragment_sc_bg(BaseTools.fuce_BaoGao_url);
			fragment_sc_bg2 = new fragment_sc_bg(BaseTools.fuce_BaoGao_url2);
			fragment_sc_bg3 = new fragment_sc_bg(BaseTools.fuce_BaoGao_url3);
			fragment_sc_bg4 = new fragment_sc_bg(BaseTools.fuce_BaoGao_url4);
			fragment_sc_bg5 = new fragment_sc_bg(BaseTools.fuce_BaoGao_url5);

		}

		list.add(fragment_sc_bg);
		list.add(fragment_sc_bg2);
		list.add(fragment_sc_bg3);
		list.add(fragment_sc_bg4);
		list.add(fragment_sc_bg5);

		Order_Fragment_adapter fragment_adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), list);
		viewpager.setAdapter(fragment_adapter);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());

		// 获得当前窗口的宽度
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

	}

	@Override
	public void onClick(View v) {
		if (v == Old_Exam_back) {
			finish();
		}
		// A tab tap only selects its page. The highlight and scrolling are applied in
		// onPageSelected, so taps and swipes look the same.
		for (int i = 0; i < tv.length; i++) {
			if (v == tv[i]) {
				viewpager.setCurrentItem(i);
			}
		}
	}

	// 内部类：ViewPager页面切换监听
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Resets all five tabs to black with no background, then highlights the selected one,
			// so only one tab is highlighted at a time.
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextColor(getResources().getColor(R.color.black));
				tv[i].setBackgroundResource(0);
			}
			tv[arg0].setTextColor(getResources().getColor(R.color.title_bg));
			tv[arg0].setBackgroundResource(R.drawable.tb);
			// Page 4 scrolls the strip right by a quarter of the screen width, pages 0 to 2 scroll
			// it left by the same amount, and page 3 leaves it where it is. On a 1080-pixel-wide
			// screen each step is (int)(1080 * 0.25) = 270 pixels. scrollBy moves relative to the
			// current position, so each selection adds another step.
			if (arg0 >= 4) {
				sc.scrollBy((int) (screenWidth * 0.25), 0);
			} else if (arg0 < 3) {
				sc.scrollBy(-(int) (screenWidth * 0.25), 0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
