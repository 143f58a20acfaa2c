/*
 * Shows two fragment pages in a ViewPager, each selected by swiping or by tapping its title, with
 * a cursor image that slides between the two titles. initCursorPos measures the cursor and screen
 * and centres the cursor under the first title. The page listener reads those measurements to
 * animate the cursor and recolour the titles. The back button closes the activity.
 */
package com.SyriFen;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

public class OneToOne_live_Activity extends FragmentActivity implements View.OnClickListener {


	private ImageButton Order_back;
	private TextView Incomplete_order, Completed_order;
	public static ViewPager Order_viewpager;
	private ImageView cursor;
	private int bmpw = 0;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibokecheng_layout);
		Defined_variables();
	}

	public void Defined_variables() {
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);

		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);

		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView) findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		AddFragMent();
	}

	public void AddFragMent() {
		List<Fragment> listFragment = new ArrayList<Fragment>();
		Zhi_B_xuan fragment2 = new Zhi_B_xuan();
		Zhi_B_xuan_buy fragment3 = new Zhi_B_xuan_buy();
		listFragment.add(fragment2);
		listFragment.add(fragment3);

		Order_Fragment_adapter adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), listFragment);
		// Must run before MyPageChangeListener is created, because that listener computes its
		// slide distances from offset and bmpw when it is constructed.
		initCursorPos();
		Order_viewpager.setAdapter(adapter);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpw = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centres the cursor within half the screen width; example: screenW 1080 and bmpw 200 give
		// (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page triggers onPageSelected, so a tap moves the cursor the same way a
			// swipe does.
			Order_viewpager.setCurrentItem(index);
		}

	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Equals half the screen width, so with the example above, 170 * 2 + 200 = 540 and two =
		 * 1080.
		 */
		int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.e("----->", "2222222" + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.e("----->", "1111111111" + arg0);
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// The selected page's title turns title_bg and the other turns black; colours change
			// only on moves between pages 0 and 1.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					Completed_order.setTextColor(getResources().getColor(
							R.color.black));
					Incomplete_order.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					Incomplete_order.setTextColor(getResources().getColor(
							R.color.black));
					Completed_order.setTextColor(getResources().getColor(
							R.color.title_bg));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// Saved after the switch so the next selection knows which position the cursor is
			// sliding from.
			currIndex = arg0;
			// Keeps the cursor at the end of the slide instead of snapping back when the 300 ms
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

}
