/*
 * Hosts four ranking fragments in a ViewPager, with four tab TextViews whose array index matches
 * the page index. Tapping tab i moves the pager to page i. The page-change listener then recolours
 * the tabs so only the selected one uses title_bg and the tb background.
 */
package com.ValvoLin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class Ranking_Exam_Activity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager viewpager;
	private int screenWidth;
	private TextView[] tv;
	private ImageButton Old_Exam_back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking__exam_);
		init();
	}

	private void init() {
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);

		// The order of these four views must match the fragment order below, since clicks and page
		// selection both rely on the shared index.
		tv = new TextView[4];
		tv[0] = (TextView) findViewById(R.id.tv_dec_bar1);
		tv[1] = (TextView) findViewById(R.id.tv_dec_bar3);
		tv[2] = (TextView) findViewById(R.id.tv_dec_bar4);
		tv[3] = (TextView) findViewById(R.id.tv_dec_bar6);

		for (int i = 0; i < tv.length; i++) {
			tv[i].setOnClickListener(this);

		}
		viewpager = (ViewPager) findViewById(R.id.viewpager1);
		List<Fragment> list = new ArrayList<Fragment>();
		Fragment fragment1 = new fragment_paixu();
		Fragment fragment2 = new fragment_paixu_weekday();
		Fragment fragment3 = new fragment_paixu_monthday();
		Fragment fragment4 = new fragment_paixu_totalday();
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);
		list.add(fragment4);
		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), list);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
	}

	/*********************** ViewPager *********************************/
	@Override
	public void onClick(View arg0) {
		// The back button is not in tv, so this loop matches nothing for it and the switch handles
		// it. A tab click matches one index and falls to default.
		for (int i = 0; i < tv.length; i++) {
			if (arg0 == tv[i]) {
				viewpager.setCurrentItem(i);
			}
		}
		switch (arg0.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;

		default:
			break;
		}
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextColor(getResources().getColor(R.color.black));
				tv[i].setBackgroundResource(0);
			}
			tv[arg0].setTextColor(getResources().getColor(R.color.title_bg));
			tv[arg0].setBackgroundResource(R.drawable.tb);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
