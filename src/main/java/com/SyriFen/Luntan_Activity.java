/*
 * Shows a forum screen with two tabbed pages in a ViewPager and an underline image that slides to
 * the selected tab. onCreate sets the layout and calls Defined_variables, which binds the header
 * views and then calls AddFragMent. AddFragMent builds the two fragments, positions the cursor in
 * initCursorPos, and then attaches the adapter and a MyPageChangeListener. Tapping a tab title
 * asks the pager for that page. The page-change callback then animates the cursor and swaps the
 * title colors, reading currIndex as the page being left.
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

public class Luntan_Activity extends FragmentActivity implements
		View.OnClickListener {

	private TextView register_title;
	private ImageButton Order_back;
	private TextView Incomplete_order;
	private TextView Completed_order;
	private ViewPager Order_viewpager;
	private ImageView cursor;// 动画图片
	/**
	 * bmpw and offset are in pixels. Both stay 0 until initCursorPos runs, and
	 * MyPageChangeListener reads them when it is constructed.
	 */
	private int bmpw = 0;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor sits under; onPageSelected reads it as the previous page before overwriting
	 * it.
	 */
	private int currIndex = 0;// 当前页卡编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__luntan__page_);
		Defined_variables();
	}

	// 实例化各种控件
	public void Defined_variables() {

		register_title = (TextView) findViewById(R.id.register_title);
		register_title.setText("论坛");
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		// The activity itself handles the back button, and onClick closes the screen for it.
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);
		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
		// Tab titles map to pager positions 0 and 1, the order in which AddFragMent adds the
		// fragments.
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView) findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		AddFragMent();
	}

	// 添加碎片
	public void AddFragMent() {

		List<Fragment> listFragments = new ArrayList<Fragment>();
		LunTan_yg_frgment luntan_yg = new LunTan_yg_frgment();
		LunTan_qy_frgment luntan_qy = new LunTan_qy_frgment();
		listFragments.add(luntan_yg);
		listFragments.add(luntan_qy);
		Order_Fragment_adapter fadapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), listFragments);
		// Must run before MyPageChangeListener is created below, because the listener copies
		// offset and bmpw into its fields at construction; run later, its distances would be 0.
		initCursorPos();
		Order_viewpager.setAdapter(fadapter);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	// 初始化图片位置
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpw = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor in the left half of the screen: with a 1080 px screen and a 100 px
		// bitmap, offset = (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	// 头标点击监听 1
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			Order_viewpager.setCurrentItem(index);
		}
	}

	// 页卡切换监听 2
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The step between the two tab centers, which is half the screen width: with offset 220
		 * and bmpw 100, one = 540 and two = 1080.
		 */
		int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		// 页面监听页面 -> 视图 对应
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
			case 0:
				// Colors change only on moves between pages 0 and 1; the selected title gets
				// title_bg and the other turns black.
				if (currIndex == 1) {
					// 滑动方式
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
			// Set after the switch, because each case compares against the page being left.
			currIndex = index;
			// Without fill-after, the cursor would jump back to its start when the 300 ms slide
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		/**
		 * Scroll callbacks only log; the cursor moves once per page selection instead of following
		 * the drag.
		 */
		public void onPageScrollStateChanged(int arg0) {
			Log.e("----->", "2222222" + arg0);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.e("----->", "1111111111" + arg0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;

		default:
			break;
		}
	}

}
