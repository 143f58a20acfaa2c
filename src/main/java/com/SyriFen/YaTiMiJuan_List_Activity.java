/*
 * Shows two fragments in a swipeable ViewPager, with two header labels and a sliding cursor image
 * beneath them. onCreate looks up the views, makes header clicks jump the pager to a page, and
 * places the cursor in the left half of the screen before the adapter is attached. Each page
 * change animates the cursor between positions computed in advance and swaps the highlight color
 * of the two labels. The back button finishes the activity.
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

public class YaTiMiJuan_List_Activity extends FragmentActivity implements
		View.OnClickListener {

	/** 订单已完成 **/
	private TextView Completed_order;

	/** 订单未完成 **/
	private TextView Incomplete_order;

	/** 订单标题 **/
	private TextView register_title;

	/** 动画图片 */
	private ImageView cursor;

	/** 返回 **/
	private ImageButton Order_back;

	/** 页卡滑动 **/
	public static ViewPager Order_viewpager;

	/** 游标图片宽度 */
	private int bmpw;

	/** 动画图片偏移量 */
	private int offset = 0;

	/** 当前页卡编号 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.yati_layout);

		Defined_variables();

	}

	/**
	 * 
	 * 描述：定义变量.
	 */
	public void Defined_variables() {

		Order_back = (ImageButton) findViewById(R.id.Order_back);

		Order_back.setOnClickListener(this);

		// The pager is kept in a public static field, so other classes can reach it; each onCreate
		// replaces it with the pager from the newest layout.
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);

		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
		// Incomplete_order jumps to page 0 and Completed_order to page 1, matching the list order
		// built in AddFragMent.
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));

		Completed_order = (TextView) findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		AddFragMent();

	}

	/**
	 * 
	 * 描述：添加Fragment.
	 */
	public void AddFragMent() {

		// List order sets the page indices: page 0 is yatixuangoufragment and page 1 is
		// yatibuyedfragment.
		List<Fragment> fragmentsList = new ArrayList<Fragment>();

		yatixuangoufragment finish_fragment = new yatixuangoufragment();
		yatibuyedfragment Unfinish_fragment = new yatibuyedfragment();

		fragmentsList.add(finish_fragment);
		fragmentsList.add(Unfinish_fragment);

		// 绑定Adapter
		Order_Fragment_adapter fragmentAdapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragmentsList);

		// 设置游标
		initCursorPos();

		Order_viewpager.setAdapter(fragmentAdapter);

		// The listener computes its cursor positions from offset and bmpw when it is constructed.
		// It must therefore be created after initCursorPos has set those fields, or both positions
		// would be computed from zero.
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());

	}

	/**
	 * 初始化动画
	 */
	public void initCursorPos() {

		// Centres the cursor within the left half of the screen. For example, a 1080 px screen and
		// a 100 px cursor image give offset (540 - 100) / 2 = 220. That offset is applied through
		// the image matrix rather than by moving the view.
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpw = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		offset = ((screenW / 2) - bmpw) / 2; // 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * 
	 * @desc ：此处实现按钮的点击事件.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.Order_back:
			finish();
			break;

		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			Order_viewpager.setCurrentItem(index);

		}
	}

	/**
	 * ViewPager页面改变监听函数.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * For example, with offset 220 and width 100, one = 220 * 2 + 100 = 540, which is half of
		 * a 1080 px screen, and two = 1080.
		 */
		int one = offset * 2 + bmpw;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation;

			// Builds a translation from the cursor's previous position, chosen by currIndex, to
			// the new page's position. Only moves between pages 0 and 1 swap the label colors,
			// giving the selected label title_bg and the other black.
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

				} else {
					animation = null;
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

				} else {
					animation = null;
				}

				break;

			case 2:

				if (currIndex == 0) {

					animation = new TranslateAnimation(offset, two, 0, 0);

				} else if (currIndex == 1) {

					animation = new TranslateAnimation(one, two, 0, 0);

				} else {
					animation = null;
				}

				break;

			default:
				animation = null;
				break;

			}

			// currIndex is updated before the null check, so a page change with no animation still
			// records the new page.
			currIndex = arg0;

			if (animation == null) {
				return;
			}

			// setFillAfter keeps the cursor at the end point once the 300 ms animation finishes.
			animation.setFillAfter(true);

			animation.setDuration(300);

			cursor.startAnimation(animation);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			Log.e("----->", "1111111111" + arg0);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

			Log.e("----->", "2222222" + arg0);
		}
	}

}
