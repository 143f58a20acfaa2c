/*
 * Shows a two-tab ViewPager of fragments, with a title that can change the chosen stage and
 * subject and a dialog that chooses difficulty and question type. onCreate reads the intent flag
 * and the saved choices, then posts two requests. The stage/subject reply fills list and list2 and
 * only then builds the pager, while the difficulty/type reply fills list_nd and list_do for the
 * second dialog. Choices made in the dialogs are kept in the int index fields and written to the
 * "xueduan_sp" and "tixing_sp" preferences on confirm. currIndex, offset and bmpw are shared by
 * the page listener and the confirm handler to move the tab cursor.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.GrideView_adapter;
import com.FenroFen.GrideView_adapter2;
import com.FenroFen.Order_Fragment_adapter;
import com.ElvoNor.gride_domain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exam_Zy_List_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageButton Order_back;
	private TextView Setting_titlee;
	private ViewPager Order_viewpager;
	private TextView Incomplete_order, Completed_order;
	private ImageView cursor;// 动画图片
	private TextView weihu_TV;
	private int bmpw = 0;// 横线图片宽度
	private int offset = 0;// 图片偏移量
	/**
	 * Holds 0 or 1 here, since AddFragMent adds two fragments; both the page listener and the bt
	 * handler read and reset it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Public static, so it is visible outside this activity; it comes from prefs, which can give
	 * null, falls back to the first subject code of the first stage after loading, and takes the
	 * chosen subject code on confirm.
	 */
	public static String xueke_str = "";
	LinearLayout rly1;
	/**
	 * Stage names, index-aligned with list2: list2.get(i) holds the subjects of list.get(i).
	 */
	List<String> list = new ArrayList<String>();
	List<List<gride_domain>> list2 = new ArrayList<List<gride_domain>>();
	/**
	 * Subjects of the stage picked in the dialog; it is set by reference to an element of list2,
	 * not copied.
	 */
	List<gride_domain> list3 = new ArrayList<gride_domain>();
	private GrideView_adapter adapter, adapter3;// 学段、难度
	private GrideView_adapter2 adapter2, adapter4;// 科目、题型
	private GridView gview1, gview2, gview3, gview4;
	private Dialog mDialog, mDialog2;
	/**
	 * Selected positions in the stage, subject, difficulty and type grids, kept across dialog
	 * openings even when a dialog is closed without confirming.
	 */
	int gride_1_int=0, gride_2_int=0, gride_3_int=0, gride_4_int=0;
	/**
	 * Both lists get a leading "全部" entry at index 0, so index 0 means no filter.
	 */
	List<String> list_nd=new ArrayList<String>();
	List<gride_domain> list_do=new ArrayList<gride_domain>();
	private TextView register_titl;
	/**
	 * Only "2" and "3" relabel the tabs; any other value keeps the layout's labels.
	 */
	String flag="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_zy_list_layout);
		BaseTools.act_list.add(this);
		// Must run before the requests, because it reads xueke_str, which Async_SetData checks for
		// null.
		Defined_variables();
		Async_SetData();
		Async_Tixing();
	}

	public void Defined_variables() {
		// The launching intent must carry a "flag" extra, since equals is called on it below.
		flag=this.getIntent().getExtras().getString("flag");
		Setting_titlee = (TextView) findViewById(R.id.Setting_title);// 标题栏
		weihu_TV = (TextView) findViewById(R.id.weihu_TV);// 题型、难度
		weihu_TV.setOnClickListener(this);
		rly1 = (LinearLayout) findViewById(R.id.rly1);// 学科
		rly1.setOnClickListener(this);

		Order_back = (ImageButton) findViewById(R.id.Order_back);// 返回
		Order_back.setOnClickListener(this);
		Order_viewpager = (ViewPager) findViewById(R.id.Order_viewpager);

		Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);// 未完成
		Incomplete_order.setOnClickListener(new MyOnClickListener(0));
		Completed_order = (TextView) findViewById(R.id.Completed_order);// 已完成
		Completed_order.setOnClickListener(new MyOnClickListener(1));

		SharedPreferences sp = Exam_Zy_List_Activity.this.getSharedPreferences(
				"xueduan_sp", Context.MODE_PRIVATE);
		String xueduan = sp.getString("xueduan", null);
		String kemu = sp.getString("kemu", null);
		xueke_str = sp.getString("xueke_str", null);
		if (xueduan != null && kemu != null) {
			// The title is stage name followed by subject name; SetDialog later finds the current
			// selection by substring matching against this text.
			Setting_titlee.setText(xueduan + kemu);
		}

		if(flag.equals("2")){
			Incomplete_order.setText("教材同步作业");
			Completed_order.setText("考点练习作业");
		}else if(flag.equals("3")){
			Incomplete_order.setText("教材同步考试");
			Completed_order.setText("考点练习考试");
		}
	}

	/**
	 * Each call makes new fragment instances and a new adapter, so confirming a subject rebuilds
	 * both pages.
	 */
	public void AddFragMent() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		ZiYuan_By_Jaocai_fragment jaocai_fragment = new ZiYuan_By_Jaocai_fragment();
		ZiYuan_By_ZhiSD_fragment zhiSD_fragment = new ZiYuan_By_ZhiSD_fragment();
		fragments.add(jaocai_fragment);
		fragments.add(zhiSD_fragment);
		Order_Fragment_adapter fragment_adapter = new Order_Fragment_adapter(
				getSupportFragmentManager(), fragments);
		// Must come before the listener is made, because MyPageChangeListener computes its
		// distances from offset and bmpw when it is constructed.
		initCursorPos();
		Order_viewpager.setAdapter(fragment_adapter);
		Order_viewpager.setOnPageChangeListener(new MyPageChangeListener());
	}

	public void initCursorPos() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.order_tiao).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the bar within one half of the screen, e.g. screenW 1080 and bmpw 200 give (540
		// - 200) / 2 = 170.
		offset = (screenW / 2 - bmpw) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance from one tab's bar position to the next: with the numbers above, 170 * 2 + 200
		 * = 540, half the screen; two is 1080.
		 */
		int one = offset * 2 + bmpw;
		int two = one * 2;

		// 页面跳转后
		@Override
		public void onPageSelected(int arg0) {
			// The from/to values are X offsets from the position set by the image matrix, so the
			// cursor slides from the old tab to the new one; the selected tab text gets title_bg
			// and the other black.
			Animation animation = null;
			switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);// 平移动画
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
			// Stored before animating so the next selection knows which tab the cursor starts
			// from.
			currIndex = arg0;
			// Keeps the cursor at the end position; without it the cursor would jump back to the
			// matrix position after 300 ms.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		// 页面滚动时
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 滚动状态改变时
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 点击标题改变ViewPager的内容
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page position that a tap on this tab opens.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Order_viewpager.setCurrentItem(index);// 跳转
		}
	}

	// 按钮点击
	@Override
	public void onClick(View v) {
		// One handler serves the activity's views and the buttons of both dialogs, registered in
		// Defined_variables, SetDialog and SetDialog_tx.
		switch (v.getId()) {
		case R.id.Order_back:
			finish();
			break;
		case R.id.rly1:
			SetDialog();
			break;
		case R.id.weihu_TV:
			SetDialog_tx();
			break;
		// Opens the type dialog on top of the stage dialog without closing the stage dialog.
		case R.id.dialog_TV:
			SetDialog_tx();
			break;
		case R.id.dialog_back:
			finish();
			break;
		case R.id.dialog_rly1:
			mDialog.dismiss();
			break;
		case R.id.vi1:
			mDialog.dismiss();
			break;
		case R.id.bt:
			// If stages or subjects have not loaded, confirming only closes the dialog.
			if (list.isEmpty() || list3.isEmpty()) {
				mDialog.dismiss();
				break;
			}
			// Rebuilds the title from the chosen indexes and saves the same stage and subject
			// name, so the next launch shows it through Defined_variables.
			Setting_titlee.setText(list.get(gride_1_int)+list3.get(gride_2_int).getSubject_type_name());//标题部分
			SharedPreferences sp = Exam_Zy_List_Activity.this.getSharedPreferences("xueduan_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("xueduan", list.get(gride_1_int));
			editor.putString("kemu", list3.get(gride_2_int).getSubject_type_name());
			editor.putString("xueke_str", list3.get(gride_2_int).getSubject());
			editor.commit();
			xueke_str=list3.get(gride_2_int).getSubject();
			// With the second tab showing, the cursor and tab colours are moved back to the first
			// tab by hand and currIndex is reset, matching the rebuilt pager that AddFragMent
			// treats as starting on the first page.
			if (currIndex == 1) {
				int one = offset * 2 + bmpw;
				Animation animation = new TranslateAnimation(one, 0, 0, 0);
				Completed_order.setTextColor(getResources().getColor(R.color.black));
				Incomplete_order.setTextColor(getResources().getColor(R.color.title_bg));
				currIndex =0;
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
				AddFragMent();//回到第一页
			mDialog.dismiss();
			break;
		case R.id.bt_TX:
			// Guards the index lookups below when the difficulty/type request has not filled the
			// lists.
			if (list_nd.isEmpty() || list_do.isEmpty()) {
				mDialog2.dismiss();
				break;
			}
			SharedPreferences sp_TX = getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = sp_TX.edit();
			// Saves the difficulty text and the type's name and id; SetDialog_tx restores its
			// selection by matching these texts.
			editor2.putString("nandu", list_nd.get(gride_3_int));
			Log.e("------>", list_do.get(gride_4_int).getSubject_type_name());
			editor2.putString("tixing", list_do.get(gride_4_int).getSubject_type_name());
			editor2.putString("tixing_subject", list_do.get(gride_4_int).getSubject());
			editor2.commit();
			mDialog2.dismiss();
			break;
		}
	}

	//试题难度、题型
	public void Async_Tixing() {
		// Called once from onCreate, and it appends to list_nd and list_do without clearing them.
		// A non-"0" code shows the server's msg; parse errors are swallowed and leave the lists as
		// far as they got.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_nandu");
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("----->",arg1);
				try{
					JSONObject js_allData=new JSONObject(arg1);
					String Str_code=js_allData.getString("code");
					if(Str_code.equals("0")){
						JSONObject js_data=js_allData.getJSONObject("data");
						JSONArray jsArray_nandu=js_data.getJSONArray("nandu");
						String q_level;
						list_nd.add("全部");
						// Each entry's q_level is added after the "全部" entry, so server item i
						// sits at index i + 1.
						for(int i=0;i<jsArray_nandu.length();i++){
							JSONObject sss=jsArray_nandu.getJSONObject(i);
							q_level=sss.getString("q_level");
							list_nd.add(q_level);
						}

						JSONArray jsArray_tixing=js_data.getJSONArray("tixing");
						gride_domain domain3=new gride_domain();
						// The "全部" type has an empty id, stored as tixing_subject when chosen.
						domain3.setSubject("");
						domain3.setSubject_type_name("全部");
						list_do.add(domain3);
						for(int i=0;i<jsArray_tixing.length();i++){
							JSONObject sss=jsArray_tixing.getJSONObject(i);
							gride_domain domain2=new gride_domain();
							domain2.setSubject(sss.getString("type_id"));
							domain2.setSubject_type_name(sss.getString("type_name"));
							list_do.add(domain2);
						}

					}else{
						String Str_msg=js_allData.getString("msg");
						Toast.makeText(Exam_Zy_List_Activity.this, Str_msg, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){

				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}

	//学段、学科
	public void Async_SetData() {
		// Sends the user id and expects data as an array of {xueduan, Level:[{subject,
		// subject_type_name}]}.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_Xueduan");
		params.put("userid", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try{
					JSONObject jsA=new JSONObject(arg1);
					String Code=jsA.getString("code");
					if(Code.equals("0")){
						JSONArray jsAJ=jsA.getJSONArray("data");
						if(jsAJ.length()>0){
							for(int i=0;i<jsAJ.length();i++){
								JSONObject Xueduan_js=jsAJ.getJSONObject(i);
								String xueduan=Xueduan_js.getString("xueduan");
								JSONArray Xunke_JS=Xueduan_js.getJSONArray("Level");
								List<gride_domain> list4=new ArrayList<gride_domain>();
								for(int j=0;j<Xunke_JS.length();j++){
									JSONObject s=Xunke_JS.getJSONObject(j);
									gride_domain d=new gride_domain();
									d.setSubject(s.getString("subject"));
									d.setSubject_type_name(s.getString("subject_type_name"));
									list4.add(d);
								}
								// list and list2 are appended together, which keeps their indexes
								// aligned.
								list.add(xueduan);
								list2.add(list4);
							}
							if(xueke_str==null){
								// If the first stage has no subjects, get(0) throws, the catch
								// below swallows it and AddFragMent is never reached.
								xueke_str=list2.get(0).get(0).getSubject();
							}
							AddFragMent();
						}else{
							// With no stages, no fragments are added and the pager stays empty.
							Toast.makeText(Exam_Zy_List_Activity.this, "未添加学科", Toast.LENGTH_SHORT).show();
						}
					}else{
						String msg=jsA.getString("msg");
						Toast.makeText(Exam_Zy_List_Activity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){

				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		});
	}

	//选择题型、难度
	public void SetDialog_tx(){
		// If this opens before Async_Tixing has answered, both grids are empty and bt_TX only
		// closes the dialog.
		try {
			mDialog2 = new Dialog(this, R.style.ActionSheetDialogStyle);
			mDialog2.setContentView(R.layout.chose_tixing_dialog);
			mDialog2.setCanceledOnTouchOutside(true);
			gview3=(GridView)mDialog2.findViewById(R.id.gview3);
			gview4=(GridView)mDialog2.findViewById(R.id.gview4);
			Button bt_TX=(Button)mDialog2.findViewById(R.id.bt_TX);
			bt_TX.setOnClickListener(this);

			//读取上次选择的难度、题型
			SharedPreferences sp = getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
			// Saved choices are looked up by text, so if a saved value is no longer in the lists
			// the previous index, initially 0, stays.
			String nd= sp.getString("nandu", null);//难度
			String tx= sp.getString("tixing", null);//题型
			Log.e("tixing---->", tx + "sssss");
			if(nd!=null) {
				for (int i = 0; i < list_nd.size(); i++) {
					if (nd.equals(list_nd.get(i))) {
						gride_3_int = i;
					}
				}
			}
			if(tx!=null) {
				for (int i = 0; i < list_do.size(); i++) {
					if (tx.equals(list_do.get(i).getSubject_type_name())) {
						// On duplicate names the loop keeps the last match.
						gride_4_int = i;
						Log.e("gride_4_int1---->",gride_4_int+"");
					}
				}
			}

			// The adapter takes the selected position in its constructor, which is why clicks
			// below make a new adapter instead of only notifying the old one.
			adapter3 =new GrideView_adapter(list_nd,Exam_Zy_List_Activity.this,gride_3_int);
			gview3.setAdapter(adapter3);
			adapter3.notifyDataSetChanged();

			Log.e("gride_4_int2---->",gride_4_int+"");

			adapter4=new GrideView_adapter2(list_do,Exam_Zy_List_Activity.this,gride_4_int);
			gview4.setAdapter(adapter4);
			adapter4.notifyDataSetChanged();

			//点击难度
			gview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					gride_3_int=position;
					adapter3 =new GrideView_adapter(list_nd,Exam_Zy_List_Activity.this,gride_3_int);
					gview3.setAdapter(adapter3);
					adapter3.notifyDataSetChanged();
				}
			});

			//点击题型
			gview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					gride_4_int=position;
					adapter4=new GrideView_adapter2(list_do,Exam_Zy_List_Activity.this,gride_4_int);
					gview4.setAdapter(adapter4);
					adapter4.notifyDataSetChanged();
				}
			});

			Window mWindow = mDialog2.getWindow();
			mWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams params =
					mWindow.getAttributes();
			params.y = 0;
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width
			// and wraps its content height.
			params.width=-1;
			params.height=-2;
			mWindow.setAttributes(params);
			mDialog2.show();
		}catch(Exception e){
			Log.e("--------->", e.toString());
		}

	}

	//选择学科
	public void SetDialog(){
		try {
			mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.chose_xueke_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			gview1=(GridView)mDialog.findViewById(R.id.gview1);
			gview2=(GridView)mDialog.findViewById(R.id.gview2);
			Button btn=(Button)mDialog.findViewById(R.id.bt);
			btn.setOnClickListener(this);

			View vi1=mDialog.findViewById(R.id.vi1);
			vi1.setOnClickListener(this);
			LinearLayout dialog_rly1=(LinearLayout)mDialog.findViewById(R.id.dialog_rly1);
			dialog_rly1.setOnClickListener(this);
			ImageButton dialog_back=(ImageButton)mDialog.findViewById(R.id.dialog_back);
			dialog_back.setOnClickListener(this);
			TextView dialog_TV=(TextView)mDialog.findViewById(R.id.dialog_TV);
			dialog_TV.setOnClickListener(this);
			// Only on the first opening with a matched stage: picks the last stage whose name
			// appears in the title, then the last subject name found there; if nothing matches,
			// list3 stays empty and the search runs again next time.
			if(list3.size()==0) {
				for (int i = 0; i < list.size(); i++) {
					if (Setting_titlee.getText().toString().contains(list.get(i))) {
						list3 = list2.get(i);
						gride_1_int = i;
					}
				}
				for (int j = 0; j < list3.size(); j++) {
					if (Setting_titlee.getText().toString().contains(list3.get(j).getSubject_type_name())) {
						gride_2_int = j;
					}
				}
			}
			adapter =new GrideView_adapter(list,Exam_Zy_List_Activity.this,gride_1_int);
			gview1.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			adapter2=new GrideView_adapter2(list3,Exam_Zy_List_Activity.this,gride_2_int);
			gview2.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();

			//点击学段
			gview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					list3=list2.get(position);
					// Keeps the subject position when the new stage has that many subjects,
					// otherwise resets it, e.g. position 5 with a 3-subject stage becomes 0.
					if(gride_2_int>=list2.get(position).size()){
						gride_2_int=0;
					}
					gride_1_int=position;
					adapter =new GrideView_adapter(list,Exam_Zy_List_Activity.this,gride_1_int);
					gview1.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					adapter2=new GrideView_adapter2(list3,Exam_Zy_List_Activity.this,gride_2_int);
					gview2.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			});

			//点击科目
			gview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Log.e("-------->", list3.get(position).getSubject_type_name());
					gride_2_int=position;
					adapter2=new GrideView_adapter2(list3,Exam_Zy_List_Activity.this,gride_2_int);
					gview2.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			});

			Window mWindow = mDialog.getWindow();
			// Anchored at the top, 50 pixels down, unlike the centred type dialog.
			mWindow.setGravity(Gravity.TOP);
			WindowManager.LayoutParams params =
					mWindow.getAttributes();
			params.y = 50;
			params.width=-1;
			params.height=-2;
			mWindow.setAttributes(params);
			mDialog.show();
		}catch(Exception e){
			Log.e("--------->", e.toString());
		}

	}
}
