/*
 * A two-page ViewPager holds Gaopin_fragment and ZhongGaopin_fragment through
 * Order_Fragment_adapter. Two header text tabs jump to a page, and swiping changes pages too. A
 * cursor image under the tabs starts centred under the left tab. On every page change,
 * MyPageChangeListener slides the cursor with a TranslateAnimation and swaps the tab text colours.
 * initCursorPos has to run before the listener is constructed, because the listener's step
 * distances are computed from offset and bmpw at construction time.
 */
package com.ValvoLin;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenroFen.Order_Fragment_adapter;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

public class GaopinKnowledge_Activity extends FragmentActivity implements
		OnClickListener {

	private TextView Incomplete_order, Completed_order;

	private ViewPager Order_viewpager;

	// 头部返回按钮
	private ImageButton Order_back;

	// 游标
	private ImageView cursor;

	// 游标图片宽度
	private int bmpw = 0;

	// 间隔初始量
	private int offset = 0;

	private int currIndex = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gaopin_knowledge);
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

	/**
	 * 对viewpager加入Fragment
	 */
	public void AddFragMent() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		Gaopin_fragment frag01 = new Gaopin_fragment();
		ZhongGaopin_fragment frag02 = new ZhongGaopin_fragment();
		fragments.add(frag01);
		fragments.add(frag02);

		Order_Fragment_adapter OrderFrag = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);

		// This runs before the listener below is created, so the listener's one and two fields see
		// the real offset and bmpw instead of 0.
		initCursorPos();

		Order_viewpager.setAdapter(OrderFrag);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 游标设置
	 */
	public void initCursorPos() {

		cursor = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to read its pixel width.
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a 1080 px screen and a 200 px bitmap give (540 - 200) / 2 = 170, which centres
		// the cursor in the left half.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		// 重点注意，移动到指定位置，不加这个是没有效果的
		matrix.postTranslate(offset, 0);

		// 开始渲染
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 给ViewPager设置监听
	 */
	public class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * This is the distance from one tab's cursor position to the next. With the numbers above
		 * it is 170 * 2 + 200 = 540, half the screen width.
		 */
		int one = offset * 2 + bmpw;

		int two = one * 2;

		

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;

			switch (arg0) {
			case 0:
				if (currIndex == 1) {

					// The TranslateAnimation x values are offsets from the view's laid-out
					// position. The tab that is now selected gets title_bg and the other tab gets
					// black.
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
			// currIndex is updated only after the animation is chosen, because the start position
			// depends on the previous page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);// 设置动画时由
			cursor.startAnimation(animation);// 动画开始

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

	/**
	 * 头部两个按钮点击事件监听内部类
	 */
	public class MyOnClickListener implements OnClickListener {

		/**
		 * This is the page index the tab selects. setCurrentItem triggers onPageSelected, so
		 * tapping a tab and swiping share the same cursor and colour logic.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Order_viewpager.setCurrentItem(index);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This finishes the activity, which also removes both pager fragments.
		case R.id.Order_back:
			finish();
			break;
		}

	}

}
