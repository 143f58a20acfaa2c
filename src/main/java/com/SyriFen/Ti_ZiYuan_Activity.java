/*
 * Hosts three fragment pages in a ViewPager under three tab labels, with a cursor image that
 * slides under the selected label. onCreate sets the layout and calls Defined_variables, which
 * wires the click listeners and then calls AddFragMent to build the adapter, place the cursor and
 * attach the page listener. Tapping a label moves the pager to that label's index. The
 * page-selected callback then animates the cursor from the previous page to the new one and
 * recolors the labels. currIndex is the shared state that records which page the cursor last moved
 * to.
 */
package com.SyriFen;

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

public class Ti_ZiYuan_Activity extends FragmentActivity implements View.OnClickListener{

	private ImageButton  Order_back;
	private ViewPager Order_viewpager;
	private TextView Incomplete_order;//未做的
	private TextView Completed_order;//做过的
	private TextView shoucang_order;//收藏的
	private ImageView cursor;// 游标
	/**
	 * Width in pixels of the cursor bitmap, measured in initCursorPos and reused in onPageSelected
	 * to space the tab positions.
	 */
	private  int bmpw = 0;
	private int offset = 0;// 游标偏移量
	/**
	 * Starts at 0 to match the pager's first page, so the first selection animates away from tab
	 * 0.
	 */
	private int currIndex = 0;// 当前页码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_ziyuan);
		Defined_variables();
	}
	// 定义变量

	public void Defined_variables() {
		Order_back = (ImageButton)findViewById(R.id.Order_back);
		// The back button is handled by this activity's own onClick. The labels below get
		// MyOnClickListener instances whose indexes 0, 1 and 2 match the order of the fragment
		// list in AddFragMent.
		Order_back.setOnClickListener(this);

		Order_viewpager = (ViewPager)findViewById(R.id.Order_viewpager);	
		Incomplete_order = (TextView)findViewById(R.id.Incomplete_order);
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		/////做过的
		Completed_order = (TextView)findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));
		///////收藏的
		shoucang_order = (TextView)findViewById(R.id.shoucang_order);
		shoucang_order.setOnClickListener(new MyOnClickListener(2));
		AddFragMent();
		
	}
	
	// 添加页面
	public	void AddFragMent(){
		List<Fragment> list = new ArrayList<Fragment>();
		Fragment quanbu_tiku_fragment = new quanbu_tiku_fragment();//全部
		Fragment mine_tiku_fragment = new mine_tiku_fragment();//做过的
		Fragment scang_tiku_fragment = new scang_tiku_fragment();//收藏的
        list.add(quanbu_tiku_fragment);
        list.add(mine_tiku_fragment);
        list.add(scang_tiku_fragment);
        Order_Fragment_adapter	myFrag =  new Order_Fragment_adapter(getSupportFragmentManager(), list);
        // Runs before the adapter and listener are attached, so offset and bmpw are set before any
        // onPageSelected call reads them.
        initCursorPos();// 设置游标的位置
        Order_viewpager.setAdapter(myFrag);
        Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}
	// 设置游标的位置
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to read its width.
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao)
				.getWidth();
		// 按照屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int Window_width = dm.widthPixels;
		// Each tab is a third of the screen; the cursor is centered-ish inside it. Example: 1080
		// px wide, 60 px bitmap gives (360-60)/2 = 150.
		offset = (Window_width / 3 - bmpw) / 2;// 切换页面的间隙
		Matrix matrix = new Matrix();
		// Shifts the cursor image right by offset inside its ImageView, so it starts under the
		// first label.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Order_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Only onPageSelected does work; the two scroll callbacks are left empty.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			Animation animation = null;// 动画对象
			// Distance between cursor positions on adjacent tabs. With offset 150 and bmpw 60,
			// tabOne is 360 and tabTwo 720.
			int tabOne = offset * 2 + bmpw;// 页卡1的偏移量
			int tabTwo = tabOne * 2;//页卡2
	
			// Each case chooses the animation's start and end X from the previous page in
			// currIndex. For example, going from page 1 to page 2 with offset 150 and bmpw 60
			// slides the cursor from 360 to 720.
			switch (page) {
			case 0:
				if (currIndex == 1){
					animation = new TranslateAnimation(tabOne, 0, 0, 0);
				}else if (currIndex == 2){
					animation = new TranslateAnimation(tabTwo, 0, 0, 0);
				}
				// The selected label gets the title_bg color and the other two are set back to
				// black.
				Incomplete_order.setTextColor(getResources().getColor(R.color.title_bg));
				Completed_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.black));
			
				
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabOne, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(tabTwo, tabOne, 0, 0);
				}
				Completed_order.setTextColor(getResources().getColor(R.color.title_bg));
				Incomplete_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.black));
			
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, tabTwo, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(tabOne, tabTwo, 0, 0);
				}
				Completed_order.setTextColor(getResources().getColor(R.color.black));
				Incomplete_order.setTextColor(getResources().getColor(R.color.black));
				shoucang_order.setTextColor(getResources().getColor(R.color.title_bg));
			
				break;
			
			}
			// Stored before the animation starts, so the next selection animates from this page.
			currIndex = page;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The slide lasts 300 ms.
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
		
	}
	

	
		/**
		 * Holds one fixed page index. setCurrentItem fires onPageSelected when the page actually
		 * changes, and that call moves the cursor.
		 */
		public class MyOnClickListener implements View.OnClickListener {
			private int index = 0;
			public MyOnClickListener(int i) {
				index = i;
			}
	
			@Override
			public void onClick(View v) {
				Order_viewpager.setCurrentItem(index);//////立即显示当前的  其他的不显示
			}
		};
	

	
	
}
