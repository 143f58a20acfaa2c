/*
 * Shows a two-tab screen: a ViewPager holding two fragments, two title TextViews that switch to
 * page 0 or 1 when tapped, and an image cursor that slides under the selected title. onCreate
 * inflates the layout, then Defined_variables wires the back button and the titles and calls
 * AddFragMent. AddFragMent measures the cursor through initCursorPos before it attaches the
 * adapter and the page-change listener. offset and bmpw are shared state that must be set before
 * MyPageChangeListener is built, because its field initializers read them only once. currIndex
 * keeps the last selected page, so each animation starts from where the cursor was.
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

/*
 * 功能：订单（两个fragment）
 */
public class Internet_List_Activity extends FragmentActivity implements
		View.OnClickListener {

	private ImageButton Order_back;
	/**
	 * Public and static, so other code can reach the pager without a reference to this activity;
	 * Defined_variables reassigns it each time the activity is created.
	 */
	public static ViewPager Order_viewpager;
	// 标题栏
	private TextView Incomplete_order, Completed_order;
	// 游标
	private ImageView cursor;
	private TextView register_title;
	// 动画图片偏移量,直线图片宽度,当前页卡编号
	private int bmpw = 0, offset = 0, currIndex = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wangluokecheng_layout);
		Defined_variables();
	}


	public void Defined_variables() {
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		

	
		/** viewpager控件切换部分 */
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);
		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
		// Tapping a title only changes the pager's page; onPageSelected then moves the cursor and
		// recolours the titles.
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));

		
		Completed_order = (TextView) findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));
		AddFragMent();

	}

	/** 加载fragment */

	public void AddFragMent() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		xuangoufragment Incompletefragment = new  xuangoufragment();
		buyedfragment Completedfragment = new buyedfragment();

		fragmentList.add(Incompletefragment);
		fragmentList.add(Completedfragment);

		Order_Fragment_adapter fragment_adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragmentList);
		
		// Must run before the listener below is constructed, because MyPageChangeListener computes
		// one and two from offset and bmpw in its field initializers; if it ran later, those
		// distances would be built from zeros.
		initCursorPos();//游标位置
		Order_viewpager.setAdapter(fragment_adapter);
		// 设置页面切换监听
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());


	}

	/**
	 * 初始化游标位置
	 */
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The bitmap is decoded only to read its width, which is the width of the cursor bar
		// image.
		bmpw = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Centres the bar inside the left half of the screen, e.g. a 1080 px screen and a 200 px
		// bar give (540 − 200) / 2 = 170; the offset goes negative if the bar is wider than half
		// the screen.
		offset = (width / 2 - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);//游标的初始偏移
		// The matrix places the cursor under the first title before any page change has happened.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the titles use their own MyOnClickListener
		// instances.
		switch (v.getId()) {
		case R.id.Order_back:
			this.finish();
			break;
		default:
			break;
		}
		}

	/**
	 * 监听当页面改变的时候，对游标进行准备动画的设置
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between the cursor positions of adjacent pages; with offset 170 and bmpw 200 it
		 * is 2·170 + 200 = 540, half the screen width, and two becomes 1080.
		 */
		int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			// 选中fragment1的时候
			case 0:

				// Coming back from page 1 slides the cursor from one to 0, and swaps the colours
				// so the selected title takes title_bg and the other turns black.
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
			// 选中fragment2的时候
			case 1:

				// Going from page 0 to page 1 applies the mirror of the colour swap made in case
				// 0.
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

			// 选中fragment3的时候
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated only after the switch, because the cases above read the previous page from
			// it.
			currIndex = arg0;//获取当前页卡的编号
			
			// Without fillAfter the cursor would jump back to its start position once the 300 ms
			// animation ends.
			animation.setFillAfter(true);// 预设True记录动画执行后的状态
			animation.setDuration(300);// 动画持续时间
			cursor.startAnimation(animation);// 是用ImageView来显示动画的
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
	 * 设置当前View Pager Item
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index passed to setCurrentItem: 0 for Incomplete_order and 1 for Completed_order,
		 * as set in Defined_variables.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Order_viewpager.setCurrentItem(index);//0 1
		}
	}

}
