/*
 * Hosts two fragment pages in a ViewPager under a title bar, with two tab labels and a sliding
 * cursor image beneath them. onCreate sets the layout and calls Defined_variables, which binds the
 * views, wires each tab to jump to its page and then calls AddFragMent to build the adapter.
 * initCursorPos must run before the page listener is constructed, because MyPageChangeListener
 * reads offset and bmpw only once, in its field initializers, to work out how far the cursor
 * travels. currIndex remembers the last selected page, so onPageSelected knows where the cursor
 * animates from and which label to recolor.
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

/**
 * 辅导答疑页面：在线答疑 / 在线辅导 两个页卡
 */
public class DaYi_guanli_Activity extends FragmentActivity implements View.OnClickListener {
	//定义控件
	private ImageButton Order_back;
	@SuppressWarnings("unused")
	private TextView  register_title,Completed_order,Incomplete_order;
	private ViewPager  Order_viewpager;
	private ImageView cursor;
	
	private int bmpw = 0;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__luntan__page_);
				
		Defined_variables();
	}
	
	/**
	 * 声明变量
	 */
	public void Defined_variables() {
		register_title = (TextView) findViewById(R.id.register_title);
		register_title.setText("辅导答疑");
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		Order_viewpager =(ViewPager) findViewById(R.id.Order_viewpager);
		
		Incomplete_order = (TextView)this.findViewById(R.id.Incomplete_order);
		// Tab indices match the order in which AddFragMent adds the fragments: 0 is the first page
		// and 1 the second.
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView)this.findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		Incomplete_order.setText("在线答疑");
		Completed_order.setText("在线辅导");
		
		AddFragMent();
	}
	
	/**
	 * 设置Fragment适配器
	 */
	public void AddFragMent(){
		//定义fragment类型的集合
		 List<Fragment> list_fragment = new ArrayList<Fragment>();
		 lixiandayi_frgment lixiandayi_frgment = new lixiandayi_frgment();
		 zaixiandayi_fragment zaixiandayi_fragment = new zaixiandayi_fragment();
		 // The order of these adds fixes the page positions: page 0 is lixiandayi_frgment and page
		 // 1 is zaixiandayi_fragment.
		 list_fragment.add(lixiandayi_frgment);
		 list_fragment.add(zaixiandayi_fragment);
		 
		 //设置fragment适配器
		 Order_Fragment_adapter fragment_adapter = new Order_Fragment_adapter(getSupportFragmentManager(), list_fragment);
		 initCursorPos();
				
		 Order_viewpager.setAdapter(fragment_adapter);
		 Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	/**
     * 初始化游标
     */
    public void initCursorPos(){
		cursor = (ImageView)this.findViewById(R.id.cursor);
		// The drawable is decoded only to read its width in pixels, which sizes the cursor travel.
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor within the first tab, which is half the screen wide. For example, a
		// 1080 px screen and a 140 px image give (540 - 140) / 2 = 200.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
    
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener{
    	/**
    	 * Distance between cursor positions on adjacent tabs: the image width plus the gap on both
    	 * sides, which is half the screen width apart from integer rounding. With the numbers
    	 * above, 200 * 2 + 140 = 540.
    	 */
    	int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
		/**
		 * Twice one, the travel for a third tab position.
		 */
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
    	@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Animates the cursor from the old tab position to the new one. Only the moves between
			// pages 0 and 1 also swap the label colors, giving the selected label title_bg and the
			// other black.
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
			// Stored before the animation starts, so the next selection animates from this page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}
		
    public class MyOnClickListener implements View.OnClickListener{

        private int index = 0;
        public MyOnClickListener(int i){
            index=i;
        }
        public void onClick(View v) {
        	// Changing the current item fires onPageSelected, so a tap moves the cursor and
        	// recolors the labels just as a swipe does.
        	Order_viewpager.setCurrentItem(index);
        }
    }   
    
	@Override
	public void onClick(View v) {
		int ID = v.getId();
		switch (ID) {
			// Only the back button is registered with the activity as listener; the tabs use
			// MyOnClickListener.
			case R.id.Order_back:
				finish();		
				break;
			default:
				break;
		}

	}

}
