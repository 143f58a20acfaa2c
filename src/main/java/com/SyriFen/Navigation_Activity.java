/*
 * Hosts a four-tab bottom navigation screen: tapping a tab highlights its icon and label and shows
 * that tab's fragment in R.id.content, adding it on first use and only hiding it afterwards.
 * onCreate registers the activity in BaseTools.activityList, stores "exam" under "moshi", wires
 * the tab layouts, recovers any restored fragments by tag and opens tab 0. A back press shows a
 * prompt, and a second press within two seconds finishes every registered activity. The static
 * handler lets other code finish the latest instance by posting any message.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.HomeFragment;
import com.Fenlavel.Mine_Fragment;
import com.valdevo.FragAdapter;
import com.valdevo.MyViewPager;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class Navigation_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each tab fragment is created only on its first selection, then hidden and shown, so it keeps
	 * its state while another tab is visible; null means it has not been added yet.
	 */
	private HomeFragment frag_home;
	private class_Fragment frag_class;
	private Find_Fragment frag_find;
	private Mine_Fragment frag_mine;
	private FragmentManager fragmentManager;

	private FragAdapter adapter;
	private MyViewPager viewPager;
	private int currentIndex;
	// 底部导航栏
	private RelativeLayout Navigation_exam_rel, Navigation_class_rel, Navigation_find_rel, Navigation_my_rel;
	private ImageView Navigation_exam_img, Navigation_class_img, Navigation_find_img, Navigation_my_img;
	private TextView Navigation_exam_tv, Navigation_class_tv, Navigation_find_tv, Navigation_my_tv;
	/**
	 * These arrays are built while the view fields are still null, so they start as four nulls;
	 * Defined_variables fills each slot with the view whose id sits at the same index in textIds,
	 * imgIds or relIds.
	 */
	private TextView[] textList = { Navigation_exam_tv, Navigation_class_tv,
			Navigation_find_tv, Navigation_my_tv }; // 底部按钮的文字集合
	private int textIds[] = { R.id.Navigation_exam_tv,
			R.id.Navigation_class_tv, R.id.Navigation_find_tv,
			R.id.Navigation_my_tv };
	private ImageView[] imgList = { Navigation_exam_img, Navigation_class_img,
			Navigation_find_img, Navigation_my_img }; // 底部按钮的图片集合
	private int imgIds[] = { R.id.Navigation_exam_img, R.id.Navigation_class_img,
			R.id.Navigation_find_img, R.id.Navigation_my_img };
	private RelativeLayout[] relList = { Navigation_exam_rel,
			Navigation_class_rel, Navigation_find_rel, Navigation_my_rel }; // 底部按钮的布局集合
	private int relIds[] = { R.id.Navigation_exam_rel, R.id.Navigation_class_rel,
			R.id.Navigation_find_rel, R.id.Navigation_my_rel };

	private int imgUncheck[] = { R.drawable.main_exam_unchenk,
			R.drawable.main_class_uncheck, R.drawable.main_find_uncheck,
			R.drawable.main_my_uncheck };
	private int imgChecked[] = { R.drawable.main_exam_checked,
			R.drawable.main_class_checked, R.drawable.main_find_checked,
			R.drawable.main_my_checked };

	List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Set in onCreate, so it points to the most recently created instance, which handler finishes.
	 */
	static Navigation_Activity navigation_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before anything else so that ExitApp finishes it together with every other
		// listed activity.
		BaseTools.activityList.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_);
		SharedPreferences preferences = getSharedPreferences("choose_moshi",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		navigation_Activity = this;

		// commit writes synchronously, so "moshi" already reads "exam" before any fragment is
		// shown.
		editor.putString("moshi", "exam");
		editor.commit();

		Defined_variables();

		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager brings back fragments added earlier under these
		// tags; without fetching them, setTabSelection would see null and add a second copy over
		// the restored one.
		if (savedInstanceState != null) {
			frag_home = (HomeFragment) fragmentManager.findFragmentByTag("home");
			frag_class = (class_Fragment) fragmentManager.findFragmentByTag("class");
			frag_find = (Find_Fragment) fragmentManager.findFragmentByTag("find");
			frag_mine = (Mine_Fragment) fragmentManager.findFragmentByTag("mine");
		}
		setTabSelection(0);

	}

	@SuppressLint("ResourceAsColor")
	private void setTabSelection(int index) {
		// Clearing all four tabs first leaves only the chosen tab highlighted.
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction(); // 开启Fragment事务

		currentIndex = index;
		// Hiding every added fragment before the switch leaves exactly one visible after commit;
		// an index outside 0 to 3 hides them all and shows nothing.
		hideFragments(transaction);

		switch (index) {
		case 0:
			((ImageView) findViewById(R.id.Navigation_exam_img))
					.setImageResource(R.drawable.main_exam_checked);
			((TextView) findViewById(R.id.Navigation_exam_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			// The tag given on the first add is the one onCreate looks up after recreation, so the
			// two must stay in step.
			if (frag_home == null) {
				frag_home = new HomeFragment();
				transaction.add(R.id.content, frag_home, "home");
			} else {
				transaction.show(frag_home);
			}
			break;
		case 1:
			((ImageView) findViewById(R.id.Navigation_class_img))
					.setImageResource(R.drawable.main_class_checked);
			((TextView) findViewById(R.id.Navigation_class_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_class == null) {
				frag_class = new class_Fragment();
				transaction.add(R.id.content, frag_class, "class");
			} else {
				transaction.show(frag_class);
			}
			break;
		case 2:
			((ImageView) findViewById(R.id.Navigation_find_img))
					.setImageResource(R.drawable.main_find_checked);
			((TextView) findViewById(R.id.Navigation_find_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_find == null) {
				frag_find = new Find_Fragment();
				transaction.add(R.id.content, frag_find, "find");
			} else {
				transaction.show(frag_find);
			}
			break;
		case 3:
			((ImageView) findViewById(R.id.Navigation_my_img))
					.setImageResource(R.drawable.main_my_checked);
			((TextView) findViewById(R.id.Navigation_my_tv))
					.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_mine == null) {
				frag_mine = new Mine_Fragment();
				transaction.add(R.id.content, frag_mine, "mine");
			} else {
				transaction.show(frag_mine);
			}
			break;
		}
		transaction.commit(); // 提交事务
	}

	private void resetBtn() {
		((ImageView) findViewById(R.id.Navigation_exam_img))
				.setImageResource(R.drawable.main_exam_unchenk);
		((ImageView) findViewById(R.id.Navigation_class_img))
				.setImageResource(R.drawable.main_class_uncheck);
		((ImageView) findViewById(R.id.Navigation_find_img))
				.setImageResource(R.drawable.main_find_uncheck);
		((ImageView) findViewById(R.id.Navigation_my_img))
				.setImageResource(R.drawable.main_my_uncheck);

		((TextView) findViewById(R.id.Navigation_exam_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_class_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_find_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
		((TextView) findViewById(R.id.Navigation_my_tv))
				.setTextColor(getResources().getColor(R.color.navigation_zi));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void hideFragments(FragmentTransaction transaction) {
		if (frag_home != null) {
			transaction.hide(frag_home);
		}
		if (frag_class != null) {
			transaction.hide(frag_class);
		}
		if (frag_find != null) {
			transaction.hide(frag_find);
		}
		if (frag_mine != null) {
			transaction.hide(frag_mine);
		}
	}

	/**
	 * 底部按扭控件及事件
	 */
	public void Defined_variables() {
		// All id and view arrays list the four tabs in the same order (exam, class, find, my), and
		// the loop length comes from imgList, so they must keep equal lengths.
		for (int i = 0; i < imgList.length; i++) {
			imgList[i] = (ImageView) findViewById(imgIds[i]);
			textList[i] = (TextView) findViewById(textIds[i]);

			relList[i] = (RelativeLayout) findViewById(relIds[i]);
			relList[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each tab layout to the index order used by the switch in setTabSelection.
		switch (v.getId()) {
		case R.id.Navigation_exam_rel:
			setTabSelection(0);
			break;
		case R.id.Navigation_class_rel:
			setTabSelection(1);
			break;
		case R.id.Navigation_find_rel:
			setTabSelection(2);
			break;
		case R.id.Navigation_my_rel:
			setTabSelection(3);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Finishes whichever instance navigation_Activity holds, whatever the message
			// contains.
			navigation_Activity.finish();
		};
	};

	/**
	 * Time of the last prompt; starting at 0 makes the first back press always show the prompt.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first event of a held key counts, so holding back cannot reach the exit branch
		// by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ExitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void ExitApp() {
		// Example: a prompt at t and a second press at t+1500 ms gives 1500, not above 2000, so
		// the app exits; a press at t+2500 shows the prompt again and moves exitTime to that
		// moment.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// Finishes every activity registered through onCreate, this one included, before the
			// final finish call.
			for (int i = 0; i < BaseTools.activityList.size(); i++) {
				BaseTools.activityList.get(i).finish();
			}
			finish();
		}
	}
}
