/*
 * Hosts four fragments behind a bottom navigation bar and switches among them by hiding every
 * added fragment and then adding or showing one, all in a single transaction. onCreate starts an
 * asynchronous user check, records the "work" mode in preferences, wires the four navigation
 * cells, and recovers fragments by tag after recreation. It then picks the first tab from the
 * launch intent. When the user check succeeds it chains a second request, whose reply stores
 * school and user ids in preferences. A back press must be repeated within two seconds to finish
 * the activity.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenlavel.Mine_Fragment_Work;
import com.valdevo.FragAdapter;
import com.valdevo.MyViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Work_Moshi_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each fragment field stays null until its tab is first selected, or until onCreate finds the
	 * fragment again by tag after recreation. setTabSelection and hideFragments treat null as not
	 * yet added.
	 */
	private Zhiyuan_fragment frag_home;
	private Find_Fragment_Worl_zs frag_class;
	private SuZhi_Fragment_Worl_sz frag_find;
	// 我的fragment
	private Mine_Fragment_Work frag_mine;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
	 * so the first press always shows the toast.
	 */
	private long exitTime = 0;

	private FragmentManager fragmentManager;

	private FragAdapter adapter;

	private ImageView Navigation_exam_img, Navigation_class_img,
			Navigation_find_img, Navigation_my_img;

	private TextView Navigation_exam_tv, Navigation_class_tv,
			Navigation_find_tv, Navigation_my_tv;

	private RelativeLayout Navigation_exam_rel, Navigation_class_rel,
			Navigation_find_rel, Navigation_my_rel;

	/**
	 * Index passed to the most recent setTabSelection call.
	 */
	private int currentIndex;

	private MyViewPager viewPager;

	/**
	 * These arrays are built from the view fields while those fields are still null, so each
	 * starts as four nulls. Defined_variables fills each slot from the id array at the same
	 * position, and the named fields themselves stay null.
	 */
	private TextView[] textList = { Navigation_exam_tv, Navigation_class_tv,
			Navigation_find_tv, Navigation_my_tv };

	/**
	 * Id arrays line up by position with the view arrays: slot 0 is exam, 1 class, 2 find, 3 my.
	 */
	private int[] textIds = { R.id.Navigation_exam_tv,
			R.id.Navigation_class_tv, R.id.Navigation_find_tv,
			R.id.Navigation_my_tv };

	private ImageView[] imgList = { Navigation_exam_img, Navigation_class_img,
			Navigation_find_img, Navigation_my_img };

	private int[] imgIds = { R.id.Navigation_exam_img,
			R.id.Navigation_class_img, R.id.Navigation_find_img,
			R.id.Navigation_my_img };

	private RelativeLayout[] relList = { Navigation_exam_rel,
			Navigation_class_rel, Navigation_find_rel, Navigation_my_rel };

	private int[] relIds = { R.id.Navigation_exam_rel,
			R.id.Navigation_class_rel, R.id.Navigation_find_rel,
			R.id.Navigation_my_rel, };

	List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		BaseTools.activityList.add(this);// 调用此方法以加入到activity管理队列
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_navigation_2);

		// The check runs asynchronously and its reply arrives after onCreate returns, so the
		// layout and tabs are set up whatever the outcome.
		Panduan_user();

		// Stores "work" under key "moshi" in the "choose_moshi" file; commit writes the value
		// synchronously before the tabs are set up.
		SharedPreferences Moshi = getSharedPreferences("choose_moshi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = Moshi.edit();
		editor.putString("moshi", "work");
		editor.commit();

		// Must follow setContentView, since it looks up the navigation views in the inflated
		// layout.
		Defined_variables();

		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragments. Looking them
		// up by the tags used in setTabSelection keeps the fields non-null, so those fragments are
		// shown again rather than added a second time.
		if (savedInstanceState != null) {
			frag_home = (Zhiyuan_fragment) fragmentManager.findFragmentByTag("home");
			frag_class = (Find_Fragment_Worl_zs) fragmentManager.findFragmentByTag("class");
			frag_find = (SuZhi_Fragment_Worl_sz) fragmentManager.findFragmentByTag("find");
			frag_mine = (Mine_Fragment_Work) fragmentManager.findFragmentByTag("mine");
		}

		// Any non-null "select_flag" extra, whatever its value, opens tab 1; without it tab 0
		// opens.
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		String mString = mBundle.getString("select_flag");
		if (mString == null) {
			setTabSelection(0);
		} else {
			setTabSelection(1);
		}

	}

	/**
	 * Resets all icons and labels to their unchecked look and hides every added fragment. It then
	 * highlights the chosen cell and adds or shows its fragment. Index 0 is the class cell, 1
	 * find, 2 exam and 3 my. Any other index leaves all fragments hidden and no cell highlighted.
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabSelection(int index) {
		resetBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		currentIndex = index;
		hideFragments(transaction);

		switch (index) {
		case 0:

			ImageView jiaoxueguanli_img = (ImageView) findViewById(R.id.Navigation_class_img);
			jiaoxueguanli_img.setImageResource(R.drawable.jiaoxueguanli_checked);
			TextView jiaoxueguanli_tv = (TextView) findViewById(R.id.Navigation_class_tv);
			jiaoxueguanli_tv.setTextColor(getResources().getColor(R.color.title_bg));
			// The first visit adds the fragment into R.id.content with tag "class", which is the
			// tag onCreate uses to find it after recreation.
			if (frag_class == null) {

				frag_class = new Find_Fragment_Worl_zs();

				transaction.add(R.id.content, frag_class, "class");

			} else {

				transaction.show(frag_class);

			}

			break;

		case 1:

			ImageView suzhiceping_img = (ImageView) findViewById(R.id.Navigation_find_img);
			suzhiceping_img.setImageResource(R.drawable.suzhiceping_checked);
			TextView suzhiceping_tv = (TextView) findViewById(R.id.Navigation_find_tv);
			suzhiceping_tv.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_find == null) {

				frag_find = new SuZhi_Fragment_Worl_sz();

				transaction.add(R.id.content, frag_find, "find");

			} else {

				transaction.show(frag_find);

			}

			break;

		case 2:
			ImageView banjiguanli_img = (ImageView) findViewById(R.id.Navigation_exam_img);
			banjiguanli_img.setImageResource(R.drawable.banjiguanli_checked);
			TextView banjiguanli_tv = (TextView) findViewById(R.id.Navigation_exam_tv);
			banjiguanli_tv.setTextColor(getResources().getColor(R.color.title_bg));
			
			if (frag_home == null) {

				frag_home = new Zhiyuan_fragment();

				transaction.add(R.id.content, frag_home, "home");

			} else {

				transaction.show(frag_home);

			}

			break;

		case 3:

			ImageView my_img = (ImageView) findViewById(R.id.Navigation_my_img);
			my_img.setImageResource(R.drawable.main_my_checked);
			TextView my_tv = (TextView) findViewById(R.id.Navigation_my_tv);
			my_tv.setTextColor(getResources().getColor(R.color.title_bg));
			if (frag_mine == null) {

				frag_mine = new Mine_Fragment_Work();

				transaction.add(R.id.content, frag_mine, "mine");

			} else {

				transaction.show(frag_mine);

			}

			break;

		}

		// The hide, add and show steps above take effect only with this commit, which schedules
		// the transaction rather than running it at once.
		transaction.commit();
	}

	// 恢复默认的颜色和图片
	private void resetBtn() {

		// Puts every cell back to its unchecked drawable and navigation_zi color, so
		// setTabSelection only has to highlight one cell.
		ImageView banjiguanli_img = (ImageView) findViewById(R.id.Navigation_exam_img);
		banjiguanli_img.setImageResource(R.drawable.banjiguanli_uncheck);
		
		ImageView jiaoxueguanli_img = (ImageView) findViewById(R.id.Navigation_class_img);
		jiaoxueguanli_img.setImageResource(R.drawable.jiaoxueguanli_uncheck);
		
		ImageView suzhiceping_img = (ImageView) findViewById(R.id.Navigation_find_img);
		suzhiceping_img.setImageResource(R.drawable.suzhiceping_uncheck);
		
		ImageView my_img = (ImageView) findViewById(R.id.Navigation_my_img);
		my_img.setImageResource(R.drawable.main_my_uncheck);
		
		
		TextView banjiguanli_tv = (TextView) findViewById(R.id.Navigation_exam_tv);
		banjiguanli_tv.setTextColor(getResources().getColor(R.color.navigation_zi));
		
		TextView jiaoxueguanli_tv = (TextView) findViewById(R.id.Navigation_class_tv);
		jiaoxueguanli_tv.setTextColor(getResources().getColor(R.color.navigation_zi));
		
		TextView suzhiceping_tv = (TextView) findViewById(R.id.Navigation_find_tv);
		suzhiceping_tv.setTextColor(getResources().getColor(R.color.navigation_zi));
		
		
		TextView my_tv = (TextView) findViewById(R.id.Navigation_my_tv);
		my_tv.setTextColor(getResources().getColor(R.color.navigation_zi));

	}

	/**
	 * Hides each fragment that has been created, so the one setTabSelection adds or shows
	 * afterwards is the only one visible. Null fields are skipped because those fragments were
	 * never added.
	 */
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
	 * 
	 * 描述：定义变量.
	 */
	public void Defined_variables() {

		// The loop bound comes from imgList, so textList, relList and the three id arrays must all
		// have the same four slots. Each cell gets this activity as its click listener, which
		// routes clicks to onClick.
		for (int i = 0; i < imgList.length; i++) {

			imgList[i] = (ImageView) findViewById(imgIds[i]);

			textList[i] = (TextView) findViewById(textIds[i]);

			relList[i] = (RelativeLayout) findViewById(relIds[i]);

			relList[i].setOnClickListener(this);

		}

	}

	/**
	 * 
	 * 描述：底部导航点击切换.
	 * 
	 * @param v
	 *            页面元素.
	 */
	@Override
	public void onClick(View v) {

		// Uses the same cell-to-index mapping as setTabSelection. Clicking the current tab runs
		// the full reset again and shows the same fragment.
		switch (v.getId()) {

		case R.id.Navigation_class_rel:

			setTabSelection(0);

			break;

		case R.id.Navigation_find_rel:

			setTabSelection(1);

			break;

		case R.id.Navigation_exam_rel:

			setTabSelection(2);

			break;

		case R.id.Navigation_my_rel:

			setTabSelection(3);

			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is handled; repeats from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ExitApp();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void ExitApp() {
		// For example, a press at 10,000 ms after one at 9,000 ms differs by 1,000, which is not
		// over 2,000, so the activity finishes. A press at 12,500 ms differs by 3,500, so it only
		// shows the toast and resets the timer.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出该模式", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 描述：获取sid，自己用户号
	 */
	public void GetUserId() {

		// Posts the user name from BaseTools. If the JSON reply has Code "0", schoolid and userid
		// from ExtendData are saved as "sid" and "wxuserid" in "sid_wxuserid_perfence"; otherwise
		// the Message field is logged and shown as a toast.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "getUnionId");
		params.put("unionName", BaseTools.Getusename(Work_Moshi_Activity.this));
		client.post(BaseTools.client_url_zhibo_userid, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						Log.e("id-------->", content.toString());

						// A malformed reply or a missing key throws inside this try and is caught
						// with no message, so nothing is stored or shown.
						try {

							JSONObject mJsonObject = new JSONObject(
									content);
							if (mJsonObject.getString("Code").equals("0")) {

								JSONObject extendData = mJsonObject
										.getJSONObject("ExtendData");

								SharedPreferences mShareprefence = getSharedPreferences(
										"sid_wxuserid_perfence", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = mShareprefence.edit();
								editor.putString("sid",
										extendData.getString("schoolid"));
								editor.putString("wxuserid",
										extendData.getString("userid"));
								editor.commit();

							} else {

								String msg = mJsonObject.getString("Message");

								Log.e("222-------->", msg.toString());

								BaseTools.toast(Work_Moshi_Activity.this, msg);

							}

						} catch (Exception e) {

						}

					}

					// Network or HTTP failures show a generic network-error toast and store
					// nothing.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						BaseTools.toast(Work_Moshi_Activity.this,
								"网络错误");

					}
				});

	}

	public void Panduan_user() {

		// Posts the stored user id. Only a reply whose lowercase "code" is "0" goes on to
		// GetUserId, so the ids are fetched only after this check passes. This reply is read with
		// "code" and "msg", while GetUserId reads "Code" and "Message".
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Panduan_user");
		params.put("userid", BaseTools.Getuserid(Work_Moshi_Activity.this));
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						Log.e("id-------->", content.toString());

						try {

							JSONObject mJsonObject = new JSONObject(
									content);
							if (mJsonObject.getString("code").equals("0")) {

								GetUserId();

							} else {

								String msg = mJsonObject.getString("msg");

								Log.e("111-------->", msg.toString());

								BaseTools.toast(Work_Moshi_Activity.this, msg);

							}

						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						BaseTools.toast(Work_Moshi_Activity.this,
								"网络错误");

					}
				});

	}

}
