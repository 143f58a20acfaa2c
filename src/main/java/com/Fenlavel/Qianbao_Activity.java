/*
 * Shows a three-tab wallet screen: three text tabs on top, a ViewPager of three fragments below,
 * and a cursor image that slides under the selected tab. onCreate inflates the layout and calls
 * Defined_variables, which binds the views, gives each tab a listener holding its page index, and
 * then calls AddFragMent. AddFragMent builds the fragment list and calls initCursorPos to measure
 * the cursor and place it under the first tab. Only after that does it attach the adapter and page
 * listener. The page listener reads offset and bmpw, and keeps currIndex so each slide knows which
 * tab it starts from.
 */
package com.Fenlavel;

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

/**
 * 钱包界面
 */
public class Qianbao_Activity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 返回键
	 */
	private ImageButton Order_back;
	private ViewPager Order_viewpager;
	private ImageView cursor;

	private TextView my_zhanghu, spend_recode, fill_recode;
	/**
	 * 游标宽
	 */
	private int bmpw = 0;
	/**
	 * 位移动画位置
	 */
	private int offset = 0;
	/**
	 * 当前选中条目
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qianbao_);
		Defined_variables();
	}

	public void Defined_variables() {
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);

		my_zhanghu = (TextView) findViewById(R.id.my_zhanghu);
		// Tab indexes 0, 1 and 2 must match the order the fragments are added in AddFragMent, so
		// each tab opens its own page.
		my_zhanghu.setOnClickListener(new MyOnClickListener(0));
		spend_recode = (TextView) findViewById(R.id.spend_recode);
		spend_recode.setOnClickListener(new MyOnClickListener(1));
		fill_recode = (TextView) findViewById(R.id.fill_recode);
		fill_recode.setOnClickListener(new MyOnClickListener(2));

		AddFragMent();
	}

	public void AddFragMent() {
		List<Fragment> fragmentlist = new ArrayList<Fragment>();
		my_zhanghu_fragment Order_wjz_frag = new my_zhanghu_fragment();
		spend_recode_fragment Order_wcx_frag = new spend_recode_fragment();
		fill_recode_fragment Order_ijcz_frag = new fill_recode_fragment();

		// The add order fixes the page index of each fragment: 0 account, 1 spend records, 2 fill
		// records.
		fragmentlist.add(Order_wjz_frag);
		fragmentlist.add(Order_wcx_frag);
		fragmentlist.add(Order_ijcz_frag);

		Order_Fragment_adapter fragment_adapter = new Order_Fragment_adapter(getSupportFragmentManager(), fragmentlist);
		// This must run before the MyPageChangeListener is created below, because that listener
		// computes its one and two fields from offset and bmpw when it is constructed; created
		// earlier, both would be built from zeros.
		initCursorPos();
		Order_viewpager.setAdapter(fragment_adapter);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 初始化游标位置
	 */
	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The cursor width comes from the decoded drawable, so the offset below depends on the
		// image's pixel width.
		bmpw = BitmapFactory.decodeResource(this.getResources(), R.drawable.order_tiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor inside the first third of the screen, for example screenW 1080 and
		// bmpw 60 give (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpw) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初识位置
	}

	/**
	 * 顶部我的账户,消费记录,充值记录 的点击控件的监听器
	 **/
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager to a different page fires onPageSelected, so a tap on a tab runs
			// the same cursor and colour update as a swipe.
			Order_viewpager.setCurrentItem(index);
		}
	}

	/**
	 * 页面切换事件
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab slot's width: with offset 150 and bmpw 60 this is 150 * 2 + 60 = 360, and two
		 * becomes 720.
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
			Animation animation = null;
			// Each branch colours the newly selected tab title_bg and the other two black, and
			// builds the cursor move from the previous tab's x position (taken from currIndex) to
			// the new tab's.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					Log.e("---->", "1");
					animation = new TranslateAnimation(one, 0, 0, 0);
					spend_recode.setTextColor(getResources().getColor(R.color.black));
					fill_recode.setTextColor(getResources().getColor(R.color.black));
					my_zhanghu.setTextColor(getResources().getColor(R.color.title_bg));
				} else if (currIndex == 2) {
					Log.e("---->", "2");
					spend_recode.setTextColor(getResources().getColor(R.color.black));
					fill_recode.setTextColor(getResources().getColor(R.color.black));
					my_zhanghu.setTextColor(getResources().getColor(R.color.title_bg));

					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					Log.e("---->", "3");
					animation = new TranslateAnimation(offset, one, 0, 0);
					spend_recode.setTextColor(getResources().getColor(R.color.title_bg));
					fill_recode.setTextColor(getResources().getColor(R.color.black));
					my_zhanghu.setTextColor(getResources().getColor(R.color.black));
				} else if (currIndex == 2) {

					Log.e("---->", "4");
					spend_recode.setTextColor(getResources().getColor(R.color.title_bg));

					fill_recode.setTextColor(getResources().getColor(R.color.black));
					my_zhanghu.setTextColor(getResources().getColor(R.color.black));
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {

					Log.e("---->", "5");
					animation = new TranslateAnimation(offset, two, 0, 0);
					spend_recode.setTextColor(getResources().getColor(R.color.black));
					fill_recode.setTextColor(getResources().getColor(R.color.title_bg));
					my_zhanghu.setTextColor(getResources().getColor(R.color.black));
				} else if (currIndex == 1) {
					Log.e("---->", "6");
					spend_recode.setTextColor(getResources().getColor(R.color.black));
					fill_recode.setTextColor(getResources().getColor(R.color.title_bg));
					my_zhanghu.setTextColor(getResources().getColor(R.color.black));
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;

			default:
				break;
			}
			// Updated only after the switch, because the switch reads currIndex as the page being
			// left.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			// The 300 ms slide runs on the cursor image, whose start position was set in
			// initCursorPos.
			cursor.startAnimation(animation);

		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener; the three tabs use MyOnClickListener.
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;

		default:
			break;
		}
	}
}
