/*
 * Shows two fragments in a ViewPager under two tab labels, with an image cursor that slides
 * between the tabs when the page changes. On creation it registers with EventBus, wires the views
 * and posts a request for the list of stages and their subjects. When the request succeeds it
 * fills the shared lists, picks a default subject and builds the pager. The weihu_TV label opens a
 * dialog with a stage grid and a subject grid. Its confirm button saves the choice to
 * SharedPreferences, updates the static subject and rebuilds the pager.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.GrideView_adapter;
import com.FenroFen.GrideView_adapter2;
import com.FenroFen.Order_Fragment_adapter;
import com.ElvoNor.gride_domain;
import com.valdevo.ShareEvent;
import com.valdevo.zhuanyeShareEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.Shijuan_Shai_xuan_Activity;
import com.quanoNia.Switch_JiaoCaiActivity2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the back button, the dialog trigger and every
 * control inside the dialog, because SetDialog registers it on each of them.
 */
public class Shijuan_Ziiyuan_Activity extends FragmentActivity implements
		OnClickListener {
	private ImageButton Order_back;
	private ViewPager Order_viewpager;
	private TextView Completed_order;
	private TextView Incomplete_order;
	private ImageView cursor;
	private TextView weihu_TV;

	/**
	 * bmpw is the cursor bitmap width and offset is its left margin inside the first tab; both are
	 * set by initCursorPos.
	 */
	private int bmpw = 0;
	private int offset = 0;
	/**
	 * Index of the page the cursor is currently under. The page listener uses it as the animation
	 * start point, and the confirm button resets it.
	 */
	private int currIndex = 0;
	
	/**
	 * Static, so it outlives this instance. It is set from the first subject of the first stage on
	 * load, or from the confirmed dialog choice, and is passed on as the "subject" extra.
	 */
	public static String xueke_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shijuan_ziyuan);
		// Registration is needed for the two onEventMainThread overloads below to receive events
		// on the UI thread. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		Defined_variables();
		Async_SetData();
	}

	// 教材换
	public void onEventMainThread(ShareEvent event) {
		// A result of "0" means nothing changed. Any other value is shown in the textbook label,
		// which belongs to the dialog built in SetDialog.
		if (event.getmNumResult().equals("0")) {
			Log.e("----->", "什么都不做");
		} else {
			Log.e("----->", "做了一个事2");
			jiaocai_tv.setText(event.getmNumResult());
		}

	}

	// 试卷换
	public void onEventMainThread(zhuanyeShareEvent6 event) {
		// Same "0" convention as the textbook event, but the value goes to the test-paper label of
		// the dialog.
		if (event.getmNumResult().equals("0")) {
			Log.e("----->", "什么都不做");
		} else {
			Log.e("----->", "做了一个事2");
			shijuan_tv.setText(event.getmNumResult());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void Defined_variables() {
		weihu_TV = (TextView) findViewById(R.id.weihu_TV);
		weihu_TV.setOnClickListener(this);
		Order_back = (ImageButton) findViewById(R.id.Order_back);
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);
		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
		// Tab label 0 and tab label 1 jump the pager to pages 0 and 1. MyPageChangeListener then
		// animates the cursor.
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView) findViewById(R.id.Completed_order);
		Completed_order.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Builds a new adapter with two new fragments on every call. It runs after data loads and
	 * after each confirm, so the fragments are recreated for the current xueke_str. initCursorPos
	 * must run first, because MyPageChangeListener reads offset and bmpw when it is constructed.
	 */
	public void AddFragMent() {
		List<Fragment> listDatas = new ArrayList<Fragment>();
		shijuan_frangment hot_order_Buyer = new shijuan_frangment();
		shijuan_frangment2 history_Order = new shijuan_frangment2();
		listDatas.add(hot_order_Buyer);
		listDatas.add(history_Order);
		Order_Fragment_adapter order_Fragment_adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), listDatas);
		initCursorPos();
		Order_viewpager.setAdapter(order_Fragment_adapter);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.order_tiao);
		bmpw = mBitmap.getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int windth = displayMetrics.widthPixels;
		// Centres the cursor within half the screen. For example, a width of 1080 and bmpw of 200
		// give (540 - 200) / 2 = 170.
		offset = (windth / 2 - bmpw) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * Computed once at construction, from the offset and bmpw of that moment. one is the
		 * distance between the cursor positions of adjacent tabs: with offset 170 and bmpw 200,
		 * one = 540, which is half of a 1080 screen.
		 */
		int one = offset * 2 + bmpw;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Picks a translation from the old page position, given by currIndex, to the new one.
			// It also recolours the tabs: the selected tab gets title_bg and the other gets black.
			Animation animation = null;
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
			// Updated before animating, so the next selection starts from this page.
			currIndex = arg0;
			// setFillAfter keeps the cursor at the end position once the 300 ms animation
			// finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * Holds a fixed page index and only moves the pager. The cursor and colours follow through the
	 * page listener.
	 */
	public class MyOnClickListener implements OnClickListener {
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
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;
		case R.id.weihu_TV: // 弹出框
			// 调整布局弹出框
			SetDialog();
			break;
		case R.id.dialog_back: // 主布局消屏
			finish();
			break;
		case R.id.dialog_rly1: // 主布局消屏
			mDialog.dismiss();
			break;
		case R.id.vi1: // 主布局消屏
			mDialog.dismiss();
			break;
		case R.id.shijuan_rel: // 试卷筛选
			intent = new Intent(this, Shijuan_Shai_xuan_Activity.class);
			startActivity(intent);
			break;
		case R.id.bt: // 主布局消屏
		// If a saved index is past the current lists (for example, an empty subject list), the
		// dialog closes without saving anything.
		if (gride_1_int >= list.size() || gride_2_int >= list3.size()) {
			mDialog.dismiss();
			break;
		}
		// Saves the stage name, subject type name and subject. SetDialog reads these keys the next
		// time it opens to preselect both grids.
		SharedPreferences sp2 = getSharedPreferences("xueduan_sp2", Context.MODE_PRIVATE);
		Editor edit = sp2.edit();
		edit.putString("xueduan", list.get(gride_1_int));
		edit.putString("kemu", list3.get(gride_2_int).getSubject_type_name());
		edit.putString("xueke_str", list3.get(gride_2_int).getSubject());
		edit.commit();
		// The static copy is what the rebuilt fragments and the textbook switch screen see.
		xueke_str = list3.get(gride_2_int).getSubject();

		// 如果在历史试卷中
		if (currIndex == 1)
		{
			// Equals the one distance in MyPageChangeListener. The cursor is moved back to the
			// first tab, and currIndex is reset here directly rather than through the page
			// listener.
			int two = offset * 2 + bmpw;
            Animation animation  =new TranslateAnimation(two,0,0,0);
            Completed_order.setTextColor(getResources().getColor(R.color.black));
            Incomplete_order.setTextColor(getResources().getColor(R.color.title_bg));
			currIndex=0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
		}
		// Rebuilds the pager so both fragments are recreated for the new subject.
		AddFragMent();
		mDialog.dismiss();
		break;
		case R.id.jiaocai_rel: // 教材换
			intent = new Intent(this, Switch_JiaoCaiActivity2.class);
			Bundle bundle = new Bundle();
			// Forwards the currently chosen subject to the textbook switch screen.
			bundle.putString("subject", xueke_str);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void Async_SetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		// Sends the servlet name and user id as form parameters. The reply is expected to be JSON
		// with a code field, where "0" means success.
		requestParams.put("servletName", "List_Xueduan");
		requestParams.put("userid", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, requestParams,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getString("code").equals("0")) {
								JSONArray jsonArray = object
										.getJSONArray("data");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jObject = jsonArray
												.getJSONObject(i);
										// Each data entry holds a stage name and a Level array of
										// subject/subject_type_name pairs.
										String xueduan = jObject
												.getString("xueduan");
										JSONArray LevelArray = jObject
												.getJSONArray("Level");

										List<gride_domain> rider2 = new ArrayList<gride_domain>();
										for (int k = 0; k < LevelArray.length(); k++) {
											JSONObject object2 = LevelArray
													.getJSONObject(k);
											gride_domain bean = new gride_domain();
											bean.setSubject(object2
													.getString("subject"));
											bean.setSubject_type_name(object2
													.getString("subject_type_name"));
											rider2.add(bean);
										}

										// The stage name and its subject list are appended at the
										// same index, so list.get(i) and list2.get(i) always
										// describe the same stage. SetDialog depends on this
										// pairing.
										list.add(xueduan);
										list2.add(rider2);
									}
									// If the first stage's Level array is empty, get(0) throws,
									// and the catch below leaves the pager without fragments.
									if (xueke_str == null) {
										xueke_str = list2.get(0).get(0)
												.getSubject();
									}
									AddFragMent();
								} else {
									Toast.makeText(Shijuan_Ziiyuan_Activity.this,
											"未添加学科", Toast.LENGTH_SHORT).show();
								}
							} else {
								String string = object.getString("msg");
								Toast.makeText(Shijuan_Ziiyuan_Activity.this, string,
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
						}
					}

					// On network failure the lists stay empty and no pager adapter is set.
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
	}

	/**
	 * 弹出框
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * list2 runs parallel to list. list3 is the subject list currently shown in the second grid
	 * and is one of list2's entries, not a copy.
	 */
	List<List<gride_domain>> list2 = new ArrayList<List<gride_domain>>();
	List<gride_domain> list3 = new ArrayList<gride_domain>();
	List<gride_domain> map_list = new ArrayList<gride_domain>();
	Dialog mDialog;
	Dialog mDialog2;

	GrideView_adapter2 adapter2;
	GrideView_adapter adapter;
	/**
	 * Selected positions in the stage grid and the subject grid. They persist between dialog
	 * openings.
	 */
	int gride_1_int = 0;
	int gride_2_int = 0;

	private GridView gview1;
	private GridView gview2;

	RelativeLayout shijuan_rel;
	RelativeLayout jiaocai_rel;

	TextView shijuan_tv;
	TextView jiaocai_tv;

	/**
	 * Builds a new dialog on each call, wires its controls to this activity's onClick, fills its
	 * labels from preferences and preselects the grids.
	 */
	public void SetDialog() {

		try {
			mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.chose_xueke_dialog);
			mDialog.setCanceledOnTouchOutside(true);

			jiaocai_rel = (RelativeLayout) mDialog.findViewById(R.id.jiaocai_rel);
			jiaocai_rel.setVisibility(View.VISIBLE);
			jiaocai_rel.setOnClickListener(this);

			shijuan_rel = (RelativeLayout) mDialog.findViewById(R.id.shijuan_rel);
			shijuan_rel.setVisibility(View.VISIBLE);
			shijuan_rel.setOnClickListener(this);
			shijuan_tv = (TextView) mDialog.findViewById(R.id.shijuan_tv);
			jiaocai_tv = (TextView) mDialog.findViewById(R.id.jiaocai_tv);

			gview1 = (GridView) mDialog.findViewById(R.id.gview1);
			gview2 = (GridView) mDialog.findViewById(R.id.gview2);

			Button bt = (Button) mDialog.findViewById(R.id.bt);
			bt.setOnClickListener(this);
			View vi1 = mDialog.findViewById(R.id.vi1);
			vi1.setOnClickListener(this);

			LinearLayout dialog_rly1 = (LinearLayout) mDialog.findViewById(R.id.dialog_rly1);
			dialog_rly1.setOnClickListener(this);

			ImageButton dialog_back = (ImageButton) mDialog.findViewById(R.id.dialog_back);
			dialog_back.setOnClickListener(this);

			TextView dialog_TV = (TextView) mDialog.findViewById(R.id.dialog_TV);
			dialog_TV.setOnClickListener(this);

			// 队教材进行初始化
			SharedPreferences sp = getSharedPreferences("jiaocai_switch2", Context.MODE_PRIVATE);
			String Version_name = sp.getString("Version_name", null);
			String keben_name = sp.getString("keben_name", null);
			// The textbook label is shown only when both the version name and the book name have
			// been saved, and it shows them concatenated.
			if (Version_name != null && keben_name != null) {
				jiaocai_tv.setText(Version_name + keben_name);
			}
			
			// 对试卷进行初始化
			SharedPreferences sp6 = getSharedPreferences("shijuan_switch2", Context.MODE_PRIVATE);
			String shijuan_name = sp6.getString("name", null);
			if (shijuan_name != null) {
				shijuan_tv.setText(shijuan_name);
			}
			
			// 学段
			SharedPreferences sp2 = getSharedPreferences("xueduan_sp2", Context.MODE_PRIVATE);
			String xueduan = sp2.getString("xueduan", null);
			String kemu = sp2.getString("kemu", null);
			String xueke = sp2.getString("xueke_str", null);
			// A saved stage is looked up only while list3 is still empty, and the last matching
			// name wins. If no stage is saved, the first stage is used. If nothing has loaded yet,
			// list2.get(0) throws, the exception is logged below and the dialog is not shown.
			if (xueduan != null) {
				if (list3.size() == 0) {
					for (int i = 0; i < list.size(); i++) {
						if (xueduan.equals(list.get(i))) {
							list3 = list2.get(i);
							gride_1_int = i;
						}
					}
				}
			} else {
				list3 = list2.get(0);
				gride_1_int = 0;
			}

			// 科目
			if (kemu != null) {
				for (int i = 0; i < list3.size(); i++) {
					if (kemu.equals(list3.get(i).getSubject_type_name())) {
						gride_2_int = i;
					}
				}
			} else {
				gride_2_int = 0;
			}
			// The adapters receive the selected index for highlighting. They are replaced on every
			// selection rather than updated.
			adapter = new GrideView_adapter(list, this, gride_1_int);
			gview1.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			adapter2 = new GrideView_adapter2(list3, this, gride_2_int);
			gview2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();

			gview1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Switching stage swaps list3 and resets the subject index when it would
					// overflow. For example, index 5 with a new stage of 3 subjects becomes 0.
					list3 = list2.get(arg2);
					if (gride_2_int >= list2.get(arg2).size()) {
						gride_2_int = 0;
					}

					gride_1_int = arg2;
					adapter = new GrideView_adapter(list, Shijuan_Ziiyuan_Activity.this, gride_1_int);
					gview1.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					adapter2 = new GrideView_adapter2(list3, Shijuan_Ziiyuan_Activity.this, gride_2_int);
					gview2.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			});

			gview2.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Log.e("-------->", list3.get(arg2).getSubject_type_name());
					// Only the subject grid is rebuilt, because the stage selection is unchanged.
					gride_2_int = arg2;
					adapter2 = new GrideView_adapter2(list3, Shijuan_Ziiyuan_Activity.this, gride_2_int);
					gview2.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			});

			Window dialogWindow = mDialog.getWindow();
			// Anchors the dialog to the top of the screen, 50 pixels down, at full width and
			// content height.
			dialogWindow.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 50; // 新位置Y坐标
			lp.width = LayoutParams.MATCH_PARENT; // 宽度
			lp.height = LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);
			mDialog.show();
		} catch (Exception e) {
			// Any failure while building the dialog is only logged. If it happens before show(),
			// no dialog appears.
			Log.e("--------->", e.toString());
		}
	}
}
