/*
 * Shows orders in a two-page ViewPager, with an incomplete-orders fragment at index 0 and a
 * completed-orders fragment at index 1. Tapping either tab label jumps to its page. On each page
 * change, MyPageChangeListener slides a cursor image under the selected label and swaps the label
 * colours. The cursor geometry (bmpw, offset) is measured in initCursorPos, and AddFragMent calls
 * it before creating the listener, because the listener captures its distances when it is
 * constructed.
 */
package com.Fenlavel;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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

public class My_Order_Page_Activity extends FragmentActivity implements View.OnClickListener{
	private  TextView Incomplete_order,Completed_order;
	private ImageButton Order_back;
	private ViewPager Order_viewpager;
	private ImageView cursor;
	/**
	 * Width in pixels of the cursor bitmap, used with offset to size each tab step.
	 */
	private int bmpw = 0;// 动画图片宽度
	/**
	 * Left margin that centres the cursor inside one half of the screen width.
	 */
	private int offset = 0; // 移动条图片的偏移量
	/**
	 * Last selected page. It is the start position for the next cursor animation.
	 */
	private int currIndex = 0;// 当前页卡数

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Distance between tab positions, computed once from offset and bmpw. For a 720 px screen
		 * and a 100 px bitmap, offset is 130, so one is 360 and two is 720.
		 */
		int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Colours are swapped only for moves between pages 0 and 1, which are the pages backed
			// by the two fragments added in AddFragMent.
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					Completed_order.setTextColor(getResources().getColor(R.color.black));
					Incomplete_order.setTextColor(getResources().getColor(R.color.title_bg));
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					Incomplete_order.setTextColor(getResources().getColor(R.color.black));
					Completed_order.setTextColor(getResources().getColor(R.color.title_bg));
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
			// Stored before the animation starts, so the next selection knows where the cursor now
			// sits.
			currIndex = arg0;
			// Without fill-after, the cursor would snap back to its matrix position when the 300
			// ms animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		
	}
	
	/** * 头标点击监听 */ 
		public class MyOnClickListener implements View.OnClickListener {
		
			/**
			 * Page this label opens; it matches the fragment's position in AddFragMent's list.
			 */
			private int index = 0;

			public MyOnClickListener(int i) {
				index = i;
			}

			@Override
			public void onClick(View v) {
				Order_viewpager.setCurrentItem(index);

			}

		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__order__page_);
		Defined_variables();
	}
	
	
	/**
	 * 自定义变量
	 */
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
	 * 添加频道
	 */
	public void AddFragMent() {
		List<Fragment> mFragmentList = new ArrayList<Fragment>();
		Complete_orderFragment Completed_order_Fragment = new Complete_orderFragment();
		Incomplete_orderFragment Incomplete_order_Fragment = new Incomplete_orderFragment();
		// List order fixes page indices: 0 is incomplete and 1 is completed, matching the labels'
		// MyOnClickListener indices.
		mFragmentList.add(Incomplete_order_Fragment);
		mFragmentList.add(Completed_order_Fragment);
		Order_Fragment_adapter mAdapter = new Order_Fragment_adapter(getSupportFragmentManager(), mFragmentList);
		// Must run before new MyPageChangeListener(), whose one and two fields read offset and
		// bmpw only at construction.
		this.initCursorPos();
		
		Order_viewpager.setAdapter(mAdapter);
		
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
		
	}
	
	
	/**
	 * 初始化动画view
	 */
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to measure its width.
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor under the first half-screen tab. For example, (720 / 2 − 100) / 2 =
		// 130.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * 控件的单击响应
	 */ 
	@Override
	public void onClick(View v) {
		// Only the back button is routed here; the tab labels use their own MyOnClickListener.
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;

		default:
			break;
		}
	}

}
