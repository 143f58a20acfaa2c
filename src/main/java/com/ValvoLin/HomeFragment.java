/*
 * Drives the home screen: an auto-advancing image carousel, a subject spinner, three tabs
 * (practice, wrong answers, collections) over a tree list, and buttons and a menu that open other
 * activities. onCreateView runs the update check, measures the tab underline, starts the user
 * lookup chain (Panduan_user, then GetUserId), reads userId and builds the widgets, in that order.
 * The spinner's selection goes through onItemSelected, which picks what_type and calls
 * Async_SetData; each tab click clears the shared mDatas2 list, slides the underline with
 * switch_dh and posts one of three requests whose JSON is flattened into mDatas2 and shown through
 * SimpleTreeAdapter. SharedPreferences carry the subject choice, the level, the last practice
 * point and an update-checked flag across launches. A single-thread scheduler advances the
 * carousel until onDestroyView, and a SwitchEvent with result "1" reloads the spinner.
 */
package com.ValvoLin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenlavel.SwitchActivity;
import com.SyriFen.Qiandao_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.SyriFen.YaTiMiJuan_List_Activity;
import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_Goonpratice;
import com.FenroFen.SimpleTreeAdapter;
import com.bumptech.glide.Glide;
import com.example.blws_demo.IjkVideoActicity2;
import com.valdevo.ADInfo;
import com.valdevo.FileBean;
import com.valdevo.SwitchEvent;
import com.valdevo.TreeListViewAdapter;
import com.valdevo.UpdateManger2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.YaoqingActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	public static final int num = 3;
	private int OLD_GET;
	private View view;
	
	private Spinner spinner;

	private TextView newsTitle; // 新闻标题
	private ViewPager view_pager; // 图片轮播的ViewPager
	private LinearLayout ll_dotGroup;// 小圆点的容器
	/**
	 * Index of the carousel page now highlighted; onPageSelected updates it and ViewPagerTask
	 * advances from it, so the dots and the auto-scroll read the same value.
	 */
	private int curIndex = 0; // 当前图片的索引号
	private RelativeLayout examFrag_shance, examFrag_zhenti, examFrag_mokao, examFrag_lianxi, examFrag_fenxi,  examFrag_yati ,today_rel,goon_pratice;
	private TextView tvTabNew;
	private TextView tvTabHot;
	private TextView tvTabred;
	private ImageView cursor;/** 动画图片 */
	Fragment home1,home2,home3;
	private ImageView ivBottomLine;
	/**
	 * Tab index where the underline currently rests; switch_dh picks its animation start from this
	 * value and then sets it to position.
	 */
	private int currIndex = 0;/** 当前页卡编号 */
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Target tab index, set before each switch_dh call; switch_dh compares it with currIndex to
	 * choose the slide.
	 */
	private int position = 0;// 0,1,2
	/**
	 * Left margin that centres the underline inside one third of the screen width, computed in
	 * InitWidth and reused by switch_dh.
	 */
	private int offset = 0;/** 动画图片偏移量 */
	private int position_one;/** 页卡1 --> 页卡2 偏移量 */
	private int bottomLineWidth;/** 底部分割线的宽度 */
	private Resources resources;
	private Spinner mySpinnerA ;
	private List<String> spinnerList;
	private List<String> list = new ArrayList<>();
	/**
	 * Carousel image URLs taken from the hosting activity's intent; url_lianjie holds the link for
	 * the same index, so the two arrays must line up entry for entry.
	 */
	private String[] urls = null;
	private String[] url_lianjie=null;
	private ListView mTree;
	/**
	 * Replaced by each of the three requests with a new SimpleTreeAdapter over mDatas2.
	 */
	private TreeListViewAdapter mAdapter;
	private Spinner_MyAdapter adapter;
	
	private List<ImageView> views = new ArrayList<>();
	private List<ADInfo> infos = new ArrayList<>();
	private int bmpw = 0;
	private ImageView meun;
	/**
	 * Slots are filled in InitTextView from rel_Ids by index, so both arrays must keep the same
	 * length and order.
	 */
	private RelativeLayout[] rel_list = { examFrag_shance, examFrag_zhenti, examFrag_mokao, examFrag_lianxi, examFrag_fenxi, examFrag_yati,today_rel,goon_pratice};
	private int[] rel_Ids = { R.id.examFrag_shance, R.id.examFrag_zhenti, R.id.examFrag_mokao, R.id.examFrag_lianxi, R.id.examFrag_fenxi, R.id.examFrag_yati,R.id.today_rel,R.id.goon_pratice };
	Dialog mDialog ;
    private int type = 1;
    /**
     * Subject code sent as subjects by Async_SetData; onItemSelected derives it from the spinner
     * position and the stored level.
     */
    private String what_type = "1";
    private Dialog today_Window; // 今日练习
	/**
	 * Read from the userInfo preferences in GetsharePrefence and sent by the wrong-answer and
	 * collection requests.
	 */
	private String userId;
    PicsAdapter picsAdapter;
    private UpdateManger2 updateManger;
    /**
     * Values read from the upload_version preferences and passed to UpdateManger2.
     */
    private String updata_url , new_version_Num , describe;


@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters below: InitWidth sets offset and bottomLineWidth before any switch_dh,
		// resources must be assigned before InitTextView colours the tabs, and GetsharePrefence
		// runs before InitTextView so userId is set when tab requests can fire.
		view = inflater.inflate(R.layout.fragment_home, null);
		// Registers for SwitchEvent delivery to onEventMainThread; the matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this); // 注册
		upload_App(); //  app 更新

		InitWidth(view); //初始化 宽度
		resources = getResources();
		//初始化ImageLoader
		BaseTools.configImageLoader(getActivity());
		// Starts the asynchronous user check; when the server knows the user, GetUserId stores sid
		// and wxuserid after this method has already returned.
		Panduan_user();   //  判断用户 并获取 sid wxuserid
		GetsharePrefence(); //            获取 userid 的值
		  InitTextView(view);
		return view;
	}

	/**
	 * 解注册
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 反注册
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the carousel task so ViewPagerTask no longer posts page changes once the view is
		// gone; shutdownNow also interrupts a run in progress.
		if (scheduler != null) {
			scheduler.shutdownNow();
		}
	}

	/**
	 * EventBus delivers each posted SwitchEvent here on the main thread; a result of "1" rebuilds
	 * the subject spinner, whose selection then reloads the tree, while "0" only logs.
	 */
	public void onEventMainThread(SwitchEvent event) {
		if (event.getmNumResult().equals("0")) {
			Log.e("------->", "什么都不做");
		} else if (event.getmNumResult().equals("1")) {
			// 加载专业下拉框
			loadDataForSpinnerA();
		}
	}

	/**
	 * apk 更新
	 */
	public void upload_App() {
		// The upload_version preferences hold the update URL, version number and description;
		// updata_url is overwritten with "1" once the check has run, so later calls skip it.
		SharedPreferences share_Information = getActivity().getSharedPreferences("upload_version", Context.MODE_PRIVATE);
		updata_url = share_Information.getString("updata_url", null);
		Log.e("updata_url------>",updata_url);
		new_version_Num = share_Information.getString("new_version_Num" , null);
		describe = share_Information.getString("describe" , null);
		if(!updata_url.equals("1")){    //  未检查过更新时才检查
			Log.e("------>","进来了");
			Log.e("new_version_Num------>",new_version_Num);
			Log.e("describe------>",describe);
			updateManger = new UpdateManger2(getActivity(),updata_url,new_version_Num, describe);
			// 检查软件更新
			updateManger.checkUpdateInfo();
			// Marks the check as done; commit writes synchronously, so the flag is stored before
			// the next fragment creation reads it.
			SharedPreferences.Editor share_login_save = getActivity().getSharedPreferences("upload_version", Context.MODE_PRIVATE).edit();
			share_login_save.putString("updata_url","1" );
			share_login_save.commit();
		}

	}

	/**
	 * Converts dp to pixels with rounding: at density 2.0, 10 dp gives 10 * 2.0 + 0.5 = 20.5,
	 * truncated to 20; adding 0.5 before the int cast rounds positive values to the nearest pixel.
	 */
	public  int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f); // 四舍五入取整
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hide and show, so returning to this fragment reloads the spinner and,
		// through its selection, the tree list.
		super.onHiddenChanged(hidden);
		Log.e("------>","测试fragment 刷新");
        loadDataForSpinnerA();
	}

	private void InitTextView(View view) {
		meun = (ImageView) view.findViewById(R.id.meun);
		meun.setOnClickListener(this);
		//  加载第一专业下拉框
		mySpinnerA = (Spinner) view.findViewById(R.id.mySpinnerA);
		// 加载专业下拉框
		loadDataForSpinnerA();
		// 轮播图
		urls=getActivity().getIntent().getExtras().getStringArray("shouyelubbo");
		// Both arrays come from the hosting activity's extras; url_lianjie is indexed by the
		// pager's current item in PicsAdapter clicks, so it needs at least as many entries as
		// urls.
		url_lianjie= getActivity().getIntent().getExtras().getStringArray("shouyelubbo_lianjie");
		// 选择 速测  真题 、冲刺 和 练习等按钮  控件
		mTree = (ListView) view.findViewById(R.id.xlist);
		// Binds each button to its id in rel_Ids by index and routes all their clicks to onClick.
		for (int i = 0; i < rel_list.length; i++) {
			rel_list[i] = (RelativeLayout) view.findViewById(rel_Ids[i]);
			rel_list[i].setOnClickListener(this);
		}
		
		tvTabNew = (TextView) view.findViewById(R.id.tv_tab_1);
		tvTabHot = (TextView) view.findViewById(R.id.tv_tab_2);
		tvTabred = (TextView) view.findViewById(R.id.tv_tab_3);
		tvTabNew.setOnClickListener(this);
		tvTabHot.setOnClickListener(this);
		tvTabred.setOnClickListener(this);
		tvTabNew.setTextColor(resources.getColor(R.color.title_bg));
		tvTabHot.setTextColor(resources.getColor(R.color.black));
		tvTabred.setTextColor(resources.getColor(R.color.black));
		// The selected tab is made unclickable, so tab clicks only come from the other two tabs;
		// switch_dh keeps this pattern on every tab change.
		tvTabNew.setClickable(false);
		newsTitle = (TextView) view.findViewById(R.id.NewsTitle);
		view_pager = (ViewPager) view.findViewById(R.id.view_pager);
		ll_dotGroup = (LinearLayout) view.findViewById(R.id.dotgroup);
		//轮播图适配器
		picsAdapter = new PicsAdapter();
		// The adapter builds one ImageView per URL here, so its page count equals urls.length and
		// matches the dots created by initPoints.
		picsAdapter.setData(urls);
		view_pager.setAdapter(picsAdapter);
		// MyPageChangeListener moves the highlighted dot and wraps the pager at both ends.
		view_pager.setOnPageChangeListener(new MyPageChangeListener());
		// 将小圆点的总数转换为初始化显示的小圆点
		initPoints(urls.length);
		// 设置图片自动轮播
		startAutoScroll();
		// Returns false on every event, so the pager still receives the touch and swiping works
		// normally.
		view_pager.setOnTouchListener(new View.OnTouchListener(){
			int flage = 0;
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()){
					case MotionEvent.ACTION_DOWN:
						flage = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						flage = 1;
						break;
				}
				return false;
			}

		});
	}

	/**
	 * 专业下拉框数据
	 * @return
	 */
	public List<String> GetTenNumberList() {
		// Fixed two-entry list; its order must match the positions 0 and 1 tested in
		// onItemSelected and the saved suzhiorjiaoyu values "0" and "1".
		List<String> item = new ArrayList<String>();
		item.add("综合素质");
		item.add("教育知识与能力");
		return item;
	}
	/**
	 * 配置小圆点
	 * 
	 * @param count
	 */
	private void initPoints(int count) {
		// Creates count dots of 20 by 20 pixels with a 20 pixel right gap, all unselected; the dot
		// at curIndex is then highlighted.
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			// 设置小圆点左右之间的间隔
			params.setMargins(0, 0, 20, 0);
			imgView.setLayoutParams(params);
			// 默认都设置为灰色
			imgView.setImageResource(R.drawable.icon_point);
			ll_dotGroup.addView(imgView);
		}
		// 让当前小圆点高亮显示
		((ImageView) ll_dotGroup.getChildAt(curIndex)).setImageResource(R.drawable.xuanzhong);
		// 设置新闻标题
		newsTitle.setText(textview[0]);
	}

	/**
	 * Runs on the scheduler thread and posts the page change to the UI thread, because ViewPager
	 * must only be touched there.
	 */
	private class ViewPagerTask implements Runnable{
		@Override
		public void run() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int count = picsAdapter.getCount();
					// Advances one page with wrap-around: with 4 pages and curIndex 3, (3 + 1) % 4
					// gives 0, returning to the first image; onPageSelected then updates curIndex.
					view_pager.setCurrentItem(( curIndex + 1 ) % count);
				}
			});
		}
	}
	/**
	 * Single-thread executor created in startAutoScroll and shut down in onDestroyView.
	 */
	private ScheduledExecutorService scheduler;

	/**
	 * 开启轮播任务
	 */
	private void startAutoScroll() {
		// The first advance comes 5 seconds after start. After that, each run is followed by a 4
		// second pause measured from the end of the previous run, not from its start. The
		// scheduler is shut down in onDestroyView.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleWithFixedDelay(new ViewPagerTask(), 5, 4, TimeUnit.SECONDS);
	}
	
	private String[] textview = { "12412515125", "fawfafawf", "13f1f12f211", "1251f1f12", "1t1f12f121", "12412515125", "fawfafawf", "13f1f12f211", "1251f1f12", "1t1f12f121", "12412515125",
			"fawfafawf", "13f1f12f211", "1251f1f12", "1t1f12f121", "12412515125", "fawfafawf", "13f1f12f211", "1251f1f12", "1t1f12f121",

	};


	/**
	 * Measures the underline bitmap and the screen so the underline sits centred under tabs that
	 * each take a third of the width. Example: a 1080 px screen and a 120 px bitmap give offset
	 * (360 - 120) / 2 = 120 and position_one 360 + 120 = 480.
	 */
	private void InitWidth(View view) {
		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.exam_frag_tiao).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = ((screenW / 3) - bottomLineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		position_one = (screenW / 3) + offset;

	}
	/**
	 * 加载专业下拉框内容
	 */
	private void loadDataForSpinnerA() {
		// 对mySpinner进行数据适配
		spinnerList = GetTenNumberList();
		// Rebuilt on every call with the fixed list from GetTenNumberList, using a custom row
		// layout whose text view is txtvwSpinner.
		ArrayAdapter<String> myAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_display_style, R.id.txtvwSpinner, spinnerList);
		// 为mySpinner中的下拉菜单设置样式
		myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
		mySpinnerA.setAdapter(myAdapter);
		mySpinnerA.setOnItemSelectedListener(this);
		SharedPreferences share_Information = getActivity().getSharedPreferences("suzhior_jiaoyu", Context.MODE_PRIVATE);
		String suzhiorjiaoyu = share_Information.getString("suzhiorjiaoyu" , null);   //    0  综合素质   1  教育知识与能力
		// A stored value other than "0" selects the second entry; a missing value or "0" selects
		// the first. The selection is then reported to onItemSelected, which loads the matching
		// tree.
		if((suzhiorjiaoyu!=null)&&!suzhiorjiaoyu.equals("0")){
			mySpinnerA.setSelection(1);
		}
		else{
			mySpinnerA.setSelection(0);
		}
	}


	// 操作练习   真题 数据
	public  void Async_SetData() {
		// Posts the practice list request for the subject in what_type and rebuilds the tree from
		// the reply; callers clear mDatas2 first because this method only appends.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List");
		params.put("subjects", what_type);
		Log.e("sss----->",what_type.toString());
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("sss----->",content.toString());
				try {
					// A code of "0" means success; any other code shows the server's msg as a
					// toast and leaves the tree as it was.
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {
						JSONArray array = jsonObject.getJSONArray("data");
						// An empty data array hides the tree and shows the nodata view instead.
						if(array.length() >0 ) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								// Flattens a three-level tree: each top node is added with parent
								// id -1, each Level child with its type_pid and each grandchild
								// likewise, so parents always precede their children in mDatas2.
								// Example: {type_id 5, Level [{type_id 9, type_pid 5, Level []}]}
								// adds (5, -1) then (9, 5).
								mDatas2.add(new FileBean(Integer.parseInt(obj.getString("type_id")),-1,obj.getString("type_name"),""));
								JSONArray array1 = obj.getJSONArray("Level");
								for (int j = 0; j < array1.length(); j++) {
									JSONObject obj1 = array1.getJSONObject(j);
									mDatas2.add(new FileBean(Integer.parseInt(obj1.getString("type_id")), Integer.parseInt(obj1.getString("type_pid")),obj1.getString("type_name"),""));
									JSONArray array2 = obj1.getJSONArray("Level");
									for (int k = 0; k < array2.length(); k++) {
										JSONObject obj2 = array2.getJSONObject(k);
										mDatas2.add(new FileBean(Integer.parseInt(obj2.getString("type_id")), Integer.parseInt(obj2.getString("type_pid")),obj2.getString("type_name"),""));
									}
								}
							}
							// A new adapter is built over the whole mDatas2 list; the last
							// argument is 1 here, 3 for wrong answers and 5 for collections.
							mAdapter = new SimpleTreeAdapter<>(mTree, getActivity(), mDatas2, 0, 1);
							mTree.setAdapter(mAdapter);
						}
						else {
							mTree.setVisibility(View.GONE);
							TextView tv_nodata = (TextView) getActivity().findViewById(R.id.nodata);
							tv_nodata.setVisibility(View.VISIBLE);
						}
					} else{
						String msg = jsonObject.getString("msg");
						Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**    操作错题
	 */
	// 操作练习   错题 数据   测试错题
	public void Async_SetData_error() {
		// Same flattening as Async_SetData, but the request carries userId and the stored subject,
		// and every node gets its top node's subjectid as its fourth value.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Wrong");
		params.put("userid", userId);
		params.put("subjectid", BaseTools.GetSubject(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("进来了12--->", content.toString());
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {
						JSONArray array = jsonObject.getJSONArray("data");
						if(array.length() >0 ) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								mDatas2.add(new FileBean(Integer.parseInt(obj.getString("type_id")),-1,obj.getString("type_name"),obj.getString("subjectid")));
								JSONArray array1 = obj.getJSONArray("Level");
								for (int j = 0; j < array1.length(); j++) {
									JSONObject obj1 = array1.getJSONObject(j);
									mDatas2.add(new FileBean(Integer.parseInt(obj1.getString("type_id")), Integer.parseInt(obj1.getString("type_pid")),obj1.getString("type_name"),obj.getString("subjectid")));
									JSONArray array2 = obj1.getJSONArray("Level");
									for (int k = 0; k < array2.length(); k++) {
										JSONObject obj2 = array2.getJSONObject(k);
										mDatas2.add(new FileBean(Integer.parseInt(obj2.getString("type_id")), Integer.parseInt(obj2.getString("type_pid")),obj2.getString("type_name"),obj.getString("subjectid")));
									}
								}
							}
							mAdapter = new SimpleTreeAdapter<>(mTree, getActivity(), mDatas2, 0, 3);
							mTree.setAdapter(mAdapter);
						}
						else {
							mTree.setVisibility(View.GONE);
							TextView tv_nodata = (TextView) getActivity().findViewById(R.id.nodata);
							tv_nodata.setVisibility(View.VISIBLE);
						}
					} else{
						String msg = jsonObject.getString("msg");
						Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	// 操作练习   收藏 数据
	public void Async_SetData_Collect() {
		// Collection request; the request shape, parsing and empty-data handling match
		// Async_SetData_error, with 5 as the adapter's last argument.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Collection");
		params.put("userid", userId);
		params.put("subjectid", BaseTools.GetSubject(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("--->", "进来了1");
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {
						JSONArray array = jsonObject.getJSONArray("data");
						if(array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								mDatas2.add(new FileBean(Integer.parseInt(obj.getString("type_id")),-1,obj.getString("type_name"),obj.getString("subjectid")));
								JSONArray array1 = obj.getJSONArray("Level");
								for (int j = 0; j < array1.length(); j++) {
									JSONObject obj1 = array1.getJSONObject(j);
									mDatas2.add(new FileBean(Integer.parseInt(obj1.getString("type_id")), Integer.parseInt(obj1.getString("type_pid")),obj1.getString("type_name"),obj.getString("subjectid")));
									JSONArray array2 = obj1.getJSONArray("Level");
									for (int k = 0; k < array2.length(); k++) {
										JSONObject obj2 = array2.getJSONObject(k);
										mDatas2.add(new FileBean(Integer.parseInt(obj2.getString("type_id")), Integer.parseInt(obj2.getString("type_pid")),obj2.getString("type_name"),obj.getString("subjectid")));
									}
								}
							}
							mAdapter = new SimpleTreeAdapter<>(mTree, getActivity(), mDatas2, 0, 5);
							mTree.setAdapter(mAdapter);
						}
						else {
							mTree.setVisibility(View.GONE);
							TextView tv_nodata = (TextView) getActivity().findViewById(R.id.nodata);
							tv_nodata.setVisibility(View.VISIBLE);
						}
					} else{
						String msg = jsonObject.getString("msg");
						Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	@Override
	public void onClick(View v) {
        // Used only by the switch_ks case; the other cases build their own bundles.
        Bundle bundle;
		// Handles both the fragment's own buttons and the rows of the menu dialog, since SetDialog
		// registers this fragment as their listener; the dialog rows dismiss mDialog, which
		// SetDialog has set by then.
		switch (v.getId()) {
		// 操作练习   真题 模考 跳转
		case R.id.examFrag_mokao:
			// Old_Exam_Activity receives ZhenTi_Or_MoKao "2" here and "1" from examFrag_zhenti,
			// while "3" goes to YaTiMiJuan_List_Activity.
			Intent intent_mokao = new Intent(getActivity(), Old_Exam_Activity.class);
			Bundle b_mokao = new Bundle();
			b_mokao.putString("ZhenTi_Or_MoKao", "2");
			intent_mokao.putExtras(b_mokao);
			startActivity(intent_mokao);
			break;
		case R.id.examFrag_zhenti:
			Intent intent_zhenti = new Intent(getActivity(), Old_Exam_Activity.class);
			Bundle b_zhenti = new Bundle();
			b_zhenti.putString("ZhenTi_Or_MoKao", "1");
			intent_zhenti.putExtras(b_zhenti);
			startActivity(intent_zhenti);
			break;
		case R.id.examFrag_shance:
			Intent intent_shance = new Intent(getActivity(),ShanCeActivity.class);
			startActivity(intent_shance);
			break;
		case R.id.examFrag_yati:
			Intent intent_yati = new Intent(getActivity(),YaTiMiJuan_List_Activity.class);
			Bundle b_yati = new Bundle();
			b_yati.putString("ZhenTi_Or_MoKao", "3");
			intent_yati.putExtras(b_yati);
			startActivity(intent_yati);
			break;
		case R.id.examFrag_lianxi:
			Intent mIntent_lianxi = new Intent(getActivity(), AdaptivePracticeActivity.class);
			startActivity(mIntent_lianxi);
			break;
		case R.id.examFrag_fenxi:
			Intent intent_fenxi = new Intent(getActivity(), Analysis_examActivity.class);
			startActivity(intent_fenxi);
			break;
			case R.id.switch_ks:
                 bundle = new Bundle();
				// flag_into "1" is passed to SwitchActivity; the menu closes after the new
				// activity is started.
				Intent intent_switchKs = new Intent(getActivity(),SwitchActivity.class);
				bundle.putString("flag_into", "1");
				intent_switchKs.putExtras(bundle);
				startActivity(intent_switchKs);
				mDialog.dismiss();
			break;
		case R.id.mine_official_website:  // 官网地址
			Intent intent_webSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.exam-portal.example/"));//ACTION_VIEW
			startActivity(intent_webSite);
			break;
		case R.id.switch_moshi:  //  工作模式
			// Passes the carousel arrays on so Work_Moshi_Activity gets the same images and links,
			// then finishes the host activity.
			mDialog.dismiss();
			Intent intent_workMoshi = new Intent(getActivity(),Work_Moshi_Activity.class);
			Bundle bundle_moshi = new Bundle();
			bundle_moshi.putStringArray("shouyelubbo", urls);
			bundle_moshi.putStringArray("shouyelubbo_lianjie", url_lianjie);
			intent_workMoshi.putExtras(bundle_moshi);
			startActivity(intent_workMoshi);
			getActivity().finish();
			break;
		case R.id.llys_tm:
			mDialog.dismiss();
			break;
		//   签到 跳转
		case R.id.mine_qiandao:
			Intent intent_qiandao = new Intent(getActivity(), Qiandao_Activity.class);
			startActivity(intent_qiandao);
			mDialog.dismiss();
			break;
			// 邀请同学
		case R.id.mine_yaoqing:
			Intent intent_yaoqing = new Intent(getActivity(), YaoqingActivity.class);
			startActivity(intent_yaoqing);
			mDialog.dismiss();
			break;
		// 今日练习
		case R.id.today_rel:
			ShowDailog_today();
			break;
		//  上次作答  跳转
		case R.id.goon_pratice:
			// Reads the last practice point saved under goon_pratice; a missing number counts as 0
			// and shows a toast instead of opening ShowTMActivity_Goonpratice.
			SharedPreferences share_Goon_pratice = getActivity().getSharedPreferences("goon_pratice", Context.MODE_PRIVATE);
			String bundle_typeid = share_Goon_pratice.getString("bundle_typeid",null); //  tree_listView 点击传来的id
			String number = share_Goon_pratice.getString("number",null);
			String user_answer = share_Goon_pratice.getString("user_answer",null);
			if(number == null){
				number = "0";
			}
			if(Integer.parseInt(number) ==0){
				Toast.makeText(getActivity(),"暂无练习",Toast.LENGTH_SHORT).show();
			}
			else {
				// Any non-zero saved count resumes with the saved type id, count and answers
				// passed through unchanged.
				Intent intent_shance_goon = new Intent(getActivity(), ShowTMActivity_Goonpratice.class);
				Bundle bundle_goon = new Bundle();
				bundle_goon.putString("bundle_typeid", bundle_typeid);
				bundle_goon.putString("number", number);
				bundle_goon.putString("user_answer", user_answer);
				intent_shance_goon.putExtras(bundle_goon);
				startActivity(intent_shance_goon);
			}
			break;
		case R.id.tv_tab_1:
			// Empties mDatas2 so the tree shows only the new reply; the loop body runs at most
			// once because clear sets the size to 0.
			for(int i = 0 ; i<mDatas2.size() ; i++) {
                mDatas2.clear();
			}
			// switch_dh compares position with currIndex, so position is set before the call; the
			// tree is made visible again in case an earlier empty reply hid it.
			type = 1;  // 判断为操作练习
			position = 0;
			switch_dh();
			mTree.setVisibility(View.VISIBLE);
			TextView tv_nodata = (TextView) getActivity().findViewById(R.id.nodata);
			tv_nodata.setVisibility(View.GONE);
			Async_SetData();
			break;
			//  操作错题
		case R.id.tv_tab_2:
			for(int i = 0 ; i<mDatas2.size() ; i++) {
                mDatas2.clear();
			}
			position = 1;
			type = 2;  // 判断为操作错题
			mTree.setVisibility(View.VISIBLE);
			TextView tv_nodata_error = (TextView) getActivity().findViewById(R.id.nodata);
			tv_nodata_error.setVisibility(View.GONE);
			switch_dh();
			Async_SetData_error();
			break;
			//   操作收藏
		case R.id.tv_tab_3:
			for(int i = 0 ; i<mDatas2.size() ; i++) {
                mDatas2.clear();
			}
			type = 3;  // 判断为 操作收藏
			position = 2;
			switch_dh();
			mTree.setVisibility(View.VISIBLE);
			TextView tv_nognoa = (TextView) getActivity().findViewById(R.id.nodata);
			tv_nognoa.setVisibility(View.GONE);
			Async_SetData_Collect();
			break;

		case R.id.meun:
			// Builds a fresh dialog on every tap, replacing the previous mDialog reference.
			SetDialog();
			break;

		default:
			break;

		}

	}

	/**
	 * Creates the top menu dialog, wires its six rows to onClick and places it at the top of the
	 * window at full width with a 20 pixel vertical offset; an exception is logged and the dialog
	 * is not shown.
	 */
	public void SetDialog() {
			try{
			mDialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.add_meun_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			RelativeLayout mine_qiandao = (RelativeLayout)mDialog.findViewById(R.id.mine_qiandao);
			RelativeLayout mine_yaoqing= (RelativeLayout)mDialog.findViewById(R.id.mine_yaoqing);
			RelativeLayout switch_ks = (RelativeLayout)mDialog.findViewById(R.id.switch_ks);
			RelativeLayout llys_tm = (RelativeLayout)mDialog.findViewById(R.id.llys_tm);
			RelativeLayout switch_moshi = (RelativeLayout)mDialog.findViewById(R.id.switch_moshi);   // 工作模式
			RelativeLayout mine_official_website = (RelativeLayout)mDialog.findViewById(R.id.mine_official_website);   // 官网

			llys_tm.setOnClickListener(this);
			mine_qiandao.setOnClickListener(this);
			mine_yaoqing.setOnClickListener(this);
			switch_ks.setOnClickListener(this);
			switch_moshi.setOnClickListener(this);    //  工作模式
			mine_official_website.setOnClickListener(this);  // 官网

			Window window = mDialog.getWindow();

			// The window attributes are edited and written back with setAttributes so the new
			// position and size take effect.
			window.setGravity(Gravity.TOP);
			//获取window的属性
			WindowManager.LayoutParams lp = window.getAttributes();
			//设置x，y的值即可改变控件显示的位置
			lp.y =20;
			//设置控件显示的宽度和高度
			lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
			//上述两个参数都可设置“WRAP_CONTENT”，传递参数时，使用ViewGroup
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			//需要重新设置window的属性，使对话框生效
			window.setAttributes(lp);
			mDialog.show();


		}
			catch (Exception e){
				Log.e("--------->",e.toString());
			}
	}

	/**今日练习
	 *
	 */
	public void ShowDailog_today(){
		// Not cancelable, so only the start and back rows close it.
		today_Window = new Dialog(getActivity(), R.style.MyDialog);  // 自定义 的处理 dialog
		today_Window.setContentView(R.layout.shance_dailog);
		today_Window.setCancelable(false);
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated again into mView and the listeners are set on mView's rows;
		// setContentView(mView) below makes this copy the one shown, replacing the content set
		// above.
		View mView = mInflater.inflate(R.layout.shance_dailog,null);
		RelativeLayout shance_dailog_kaishi = (RelativeLayout) mView.findViewById(R.id.shance_dailog_kaishi);
		TextView shance_dai_tv = (TextView) mView.findViewById(R.id.tv);
		shance_dai_tv.setText("\t\t\t\t根据艾宾浩斯遗忘曲线研究，个体学到的新知识在1天后留存率只剩33.7%，2-6天后遗忘率稳定在72%-75%之间，“本日练习推荐”基于上述原理,依据每个学习者的学习轨迹，推荐掌握不牢固的练习内容,本日练习推荐的文字内容");
		TextView shance_dai_tittle = (TextView) mView.findViewById(com.gensee.fastsdk.R.id.title_tv);
		shance_dai_tittle.setText("本日练习推荐");
		TextView start_tv = (TextView) mView.findViewById(R.id.start_tv);    // 开始练习
		start_tv.setText("开始练习");
		// 点击 开始
		shance_dailog_kaishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens ShowTMActivity_Error with an empty bundle_typeid and sc_or_not
				// "today_lianxi", then closes the dialog.
				Intent intent_shance_tm = new Intent();
				intent_shance_tm.setClass(getActivity(), ShowTMActivity_Error.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", "");
				bundle.putString("sc_or_not", "today_lianxi");
				intent_shance_tm.putExtras(bundle);
				startActivity(intent_shance_tm);
				today_Window.dismiss();
			}
		});
		// 点击 返回
		RelativeLayout shance_dailog_dismiss = (RelativeLayout) mView.findViewById(R.id.shance_dailog_dismiss);
		shance_dailog_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				today_Window.dismiss();
			}
		});
		today_Window.setContentView(mView);
		today_Window.show();
	}
	/**
	 * Flat node list shared by the three tab requests and onItemSelected; each request appends to
	 * it and each caller clears it first.
	 */
	private List<FileBean> mDatas2 = new ArrayList<>();
	// 动画   操作练习   错题 集合 收藏转换
	public void switch_dh() {
		// 相邻页卡之间的偏移量
		int position_one2 = offset * 2 + bottomLineWidth;
		Animation animation = null;
		// Picks the slide from the old tab in currIndex to the new one in position. Example: going
		// from tab 0 to tab 2 with the numbers above slides from x 120 to 720. The new tab turns
		// title_bg and unclickable, the other two black and clickable.
		switch (position) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(position_one2, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_one2 * 2, 0, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.title_bg));
			tvTabHot.setTextColor(resources.getColor(R.color.black));
			tvTabred.setTextColor(resources.getColor(R.color.black));
			tvTabNew.setClickable(false);
			tvTabHot.setClickable(true);
			tvTabred.setClickable(true);
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, position_one2, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(position_one2 * 2, position_one2, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.black));
			tvTabHot.setTextColor(resources.getColor(R.color.title_bg));
			tvTabred.setTextColor(resources.getColor(R.color.black));
			tvTabNew.setClickable(true);
			tvTabHot.setClickable(false);
			tvTabred.setClickable(true);
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, position_one2 * 2, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(position_one2, position_one2 * 2, 0, 0);
			}
			tvTabNew.setTextColor(resources.getColor(R.color.black));
			tvTabHot.setTextColor(resources.getColor(R.color.black));
			tvTabred.setTextColor(resources.getColor(R.color.title_bg));
			tvTabNew.setClickable(true);
			tvTabHot.setClickable(true);
			tvTabred.setClickable(false);
			break;
		}
		// Recorded before the animation starts, so the next call slides from this tab.
		currIndex = position;
		Log.e("currect++=+++>>>>>",currIndex+"");
		// setFillAfter keeps the bar at its end point after the 300 ms slide, since a
		// TranslateAnimation draws the view moved without changing its layout position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}



	/**
	 * 获取SharePrefence 得到 userId
	 */
	public void GetsharePrefence(){
		// userId is null when the preferences hold no UserId; it is read once, at view creation.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("UserId",null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every branch resets to the practice tab: position becomes 0, switch_dh slides the bar
		// back if it is elsewhere, then what_type is chosen and Async_SetData reloads the tree.
		for(int i =0; i<mDatas2.size(); i++){
			mDatas2.clear();
		}
		//综合素质
		if(position ==0){
			// Saves "0" so loadDataForSpinnerA restores the first entry next time.
			SharedPreferences share_Information = getActivity().getSharedPreferences("suzhior_jiaoyu", Context.MODE_PRIVATE);
			SharedPreferences.Editor share_login_save = share_Information.edit();
			share_login_save.putString("suzhiorjiaoyu","0");
			share_login_save.commit();
            type = 1;
            this.position = 0;
				if(currIndex != 0){
					switch_dh();
				}
			SharedPreferences share_Information2 = getActivity().getSharedPreferences("jibie", Context.MODE_PRIVATE);
			// The stored level defaults to "1" when missing; "0", "1" and "2" map to type_id 0, 1
			// and 2, and any other value leaves -1.
			String jibieType2 = share_Information2.getString("jibie_type","1");
			Log.e("HomeFrag------>", "jibie_type:"+jibieType2);
			int type_id = -1;
			switch (jibieType2) {
				// 初级人员
				case "0":
					type_id = 0;
					break;
				// 中级人员
				case "1":
					type_id = 1;
					break;
				// 高级人员
				case "2":
					type_id = 2;
					break;
			}
			// Level-to-subject table for the first entry: 0 gives "7", 1 gives "1", 2 gives "3"
			// and any other value "5". Example: with no stored level, the default "1" gives
			// type_id 1, so what_type becomes "1".
			switch (type_id) {
				// 初级人员
				case 0:
					what_type = "7";
					break;
				// 中级人员
				case 1:
					what_type = "1";
					break;
				// 高级人员
				case 2:
					what_type = "3";
					break;
				default:
					what_type = "5";
			}
			// The chosen code is also saved under zhishi_state before the request is sent.
			setshare_zhishidian_state(what_type);
			mTree.setVisibility(View.VISIBLE);
			TextView tv_Contacts = (TextView) getActivity().findViewById(R.id.nodata);
			// 添加无数据页面
			tv_Contacts.setVisibility(View.GONE);
			Async_SetData();
		}
		//教育知识与能力
		else if(position ==1){
			SharedPreferences share_Information = getActivity().getSharedPreferences("suzhior_jiaoyu", Context.MODE_PRIVATE);
			SharedPreferences.Editor share_login_save = share_Information.edit();
			share_login_save.putString("suzhiorjiaoyu","1");
			share_login_save.commit();
			for(int i =0; i<mDatas2.size(); i++){
                mDatas2.clear();
			}
			type = 1;  // 判断为操作科目
			this.position = 0;
			if(currIndex != 0){
				switch_dh();
			}
			SharedPreferences share_jibie = getActivity().getSharedPreferences("jibie", Context.MODE_PRIVATE);
			String jibieType = share_jibie.getString("jibie_type","1") ;
			int type_id = -1;
			switch (jibieType) {
				// 初级人员
				case "0":
					type_id = 0;
					break;
				// 中级人员
				case "1":
					type_id = 1;
					break;
				// 高级人员
				case "2":
					type_id = 2;
					break;
			}
			// Same mapping for the second entry with codes "8", "2", "4" and default "6"; a stored
			// level of "2" sends subjects "4".
			switch (type_id) {
				// 初级人员
				case 0:
					what_type = "8";
					break;
				// 中级人员
				case 1:
					what_type = "2";
					break;
				// 高级人员
				case 2:
					what_type = "4";
					break;
				default:
					what_type = "6";
			}
			setshare_zhishidian_state(what_type);
			mTree.setVisibility(View.VISIBLE);
			TextView tv_Contacts = (TextView) getActivity().findViewById(R.id.nodata);
			// 添加无数据页面
			tv_Contacts.setVisibility(View.GONE);
			Async_SetData();
		}
		else{
			// Positions other than 0 and 1 use subject "2" without reading the stored level.
			for(int i =0; i<mDatas2.size(); i++){
                mDatas2.clear();
			}
			type = 1;  // 判断为操作科目
			this.position = 0;
			if(currIndex != 0){
				switch_dh();
			}
                what_type = "2";
				setshare_zhishidian_state("2");
			mTree.setVisibility(View.VISIBLE);
			TextView tv_Contacts = (TextView) getActivity().findViewById(R.id.nodata);
			// 添加无数据页面
			tv_Contacts.setVisibility(View.GONE);
			Async_SetData();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	/**
	 * Stores the subject code under zhishi_state in the zhishidian_state preferences, overwriting
	 * the previous code.
	 */
	public void setshare_zhishidian_state(String state){
		 SharedPreferences share_Information = getActivity().getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
	      SharedPreferences.Editor share_login_save = share_Information.edit();
	      share_login_save.putString("zhishi_state",state );
	      share_login_save.commit();
	}
	/**
	 * 获取 userId  并且 获取 sid wxuserid
	 */
	public void GetUserId() {
		// Second step of the user lookup, called from Panduan_user on success: posts the user name
		// to client_url_zhibo_userid. This endpoint replies with capitalised keys Code, Message
		// and ExtendData, unlike the lowercase keys of client_url.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "getUnionId");
		params.put("unionName", BaseTools.Getusename(getActivity()));

		client.post(BaseTools.client_url_zhibo_userid, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("id-------->",content.toString());
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("Code");
					if (code.equals("0")) {
						JSONObject jsonObject_shuju = jsonObject.getJSONObject("ExtendData");
						// On success, schoolid is saved as sid and userid as wxuserid in
						// sid_wxuserid_perfence; other codes show Message as a toast.
						SharedPreferences share_Information = getActivity().getSharedPreferences("sid_wxuserid_perfence", Context.MODE_PRIVATE);
						SharedPreferences.Editor share_login_save = share_Information.edit();
						share_login_save.putString("sid",jsonObject_shuju.getString("schoolid") );
						share_login_save.putString("wxuserid", jsonObject_shuju.getString("userid"));
						share_login_save.commit();
					} else {
						String Message = jsonObject.getString("Message");
						Log.e("22-------->",Message.toString());
						BaseTools.toast(getActivity(), Message);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A transport failure shows a generic network error toast.
				BaseTools.toast(getActivity(), "网络错误");
			}
		});
	}

	/**
	 * 判断用户，成功时获取 sid wxuserid
	 */
	public void Panduan_user() {
		// First step of the user lookup: posts the stored user id; code "0" continues with
		// GetUserId, other codes show msg, and an exception while parsing ends the chain without a
		// message.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Panduan_user");
		String user_id = BaseTools.Getuserid(getActivity());
		params.put("userid", user_id);

		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String content) {
				super.onSuccess(arg0, content);
				Log.e("id-------->",content.toString());
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {  //    已有注册用户
						GetUserId(); // 获取  sid wxuserid
					} else {
						String Message = jsonObject.getString("msg");
						Log.e("11-------->",Message.toString());
						BaseTools.toast(getActivity(), Message);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				BaseTools.toast(getActivity(), "网络错误");
			}
		});
	}



	/**
	 * Keeps the dot row in step with the pager and wraps the pager at its ends.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Set while the pager settles and cleared when a drag starts, so the idle check below can
		 * tell a drag that ended in place from a completed page change.
		 */
		boolean isSettling = false;
		@Override
		public void onPageSelected(int pos) {
			// Highlights the new dot and resets the old one at curIndex; the null checks cover
			// positions without a dot.
			ImageView imgCur = (ImageView) ll_dotGroup.getChildAt(pos);
			ImageView imgCurIndex = (ImageView) ll_dotGroup.getChildAt(curIndex);
			if (imgCur != null) {
				imgCur.setImageResource(R.drawable.xuanzhong);
			}
			if (imgCurIndex != null) {
				imgCurIndex.setImageResource(R.drawable.icon_point);
			}
			curIndex = pos;
			// 设置新闻标题
			newsTitle.setText(textview[0]);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// ViewPager scroll states: 0 idle, 1 dragging, 2 settling.
			switch (arg0) {
				case 0:
					// At idle after a drag with no settling phase, the last page jumps to the
					// first and the first to the last. Example with 4 pages: dragging past page 3
					// and releasing goes to 0; dragging back from page 0 goes to 3.
					if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !isSettling) {
						view_pager.setCurrentItem(0);
					} else if (view_pager.getCurrentItem() == 0 && !isSettling) {
						view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
					}
					break;
				case 1:
					// 手势滑动中
					isSettling = false;
					break;
				case 2:
					// 界面切换中
					isSettling = true;
					break;
			}
		}

		@Override
		public void onPageScrolled(int pos, float arg1, int arg2) {
		}
	}
	
    /**
     * Builds all carousel pages up front in setData and hands the same ImageView back for each
     * position; its own views list shadows the fragment's field of that name.
     */
    class PicsAdapter extends PagerAdapter {
    	
        private List<ImageView> views = new ArrayList<ImageView>();
        
        @Override
        public int getCount() {
        	// An unset list reports 0 pages.
        	if(views == null){
        		return 0;
            }
        	return views.size();
        }
        /**
         * Appends one full-size FIT_XY ImageView per URL and starts an asynchronous Glide load
         * into it; each call adds pages after any existing ones.
         */
        public void setData(String[] imageurls){
            for(int i=0;i<imageurls.length;i++){
            	ImageView imageView = new ImageView(getActivity());
            	imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
    					ViewGroup.LayoutParams.MATCH_PARENT));
            	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            	Glide.with(getActivity())
				  .load(imageurls[i])
				  .into(imageView);
            	views.add(imageView);
            }
        }
        
        /**
         * Returns the page view for an index below the count and null past the end.
         */
        public Object getItem(int position){
            if(position < getCount()){
                return views.get(position);
            }else{
                return null;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
			// Only removes the view from the pager; the ImageView stays in views and is added
			// again by the next instantiateItem for that position.
			if(position < views.size()){
				ViewPager pager = (ViewPager)container;
				ImageView iv = views.get(position);
				pager.removeView(iv);
			}
        }
        
        @Override
        public int getItemPosition(Object object) {
        	return views.indexOf(object);
        }

		@Override
		public Object instantiateItem(View container, int position) {
			if(position < views.size()){
				ViewPager pager = (ViewPager)container;
				// The click listener is set each time the page is added; it reads the pager's
				// current item rather than this position, so the link used is the one for the page
				// on screen.
				final ImageView iv = views.get(position);
				pager.addView(iv);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int curItem = view_pager.getCurrentItem();

						//判断链接是否包含vid=
						if(url_lianjie[curItem].contains("vid=")){
							// Takes the text after the first "vid=", up to any later one, as the
							// video id. Example: a link ending in "?vid=abc" gives "abc", which
							// IjkVideoActicity2 plays in landscape.
							String vid = url_lianjie[curItem].split("vid=")[1];
							//传递视频的vid，播放视频
							IjkVideoActicity2.intentTo(getActivity(), IjkVideoActicity2.PlayMode.landScape, IjkVideoActicity2.PlayType.vid, vid, true, true);

						}else if(url_lianjie[curItem].contains("ShuoMing")){
							// Links containing ShuoMing get the user id appended as an extra
							// userid parameter before opening in TongyongWebView_Activity.
							String d =  url_lianjie[curItem]+"&userid="+BaseTools.Getuserid(getActivity());
							Log.e("---->",d);
							Intent intent =new Intent(getActivity(), TongyongWebView_Activity.class);
							Bundle bundle=new Bundle();
							bundle.putString("title", "简介");
							bundle.putString("url",d);
							intent.putExtras(bundle);
							// An empty link opens nothing.
							if(url_lianjie[curItem].length() != 0){  // 链接不为空时才跳转
								getActivity().startActivity(intent);
							}
						}else{
							Intent intent =new Intent(getActivity(), TongyongWebView_Activity.class);
							Bundle bundle=new Bundle();
							bundle.putString("title", "简介");
							bundle.putString("url",url_lianjie[curItem]);
							intent.putExtras(bundle);
							if(url_lianjie[curItem].length() != 0){  // 链接不为空时才跳转
								getActivity().startActivity(intent);
							}
						}

					}
				});
				// Returns the view itself as the page key, matching the identity test in
				// isViewFromObject.
				return views.get(position);
			}
			return null;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
    }


}
