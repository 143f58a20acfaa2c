/*
 * Shows a set of questions for one knowledge-point type as swipeable, read-only pages, each with
 * its answer, analysis, level, knowledge point, note and comment count. onCreate reads the user id
 * and subject from shared preferences, then initView posts a request with the type id from the
 * intent extras. SetData stores the returned array in jsa and builds pages lazily, one ahead of
 * the page the pager makes primary, through ceshijiazai, Set_jx and the two setExamButtom methods.
 * The page builders share one set of scratch fields (titles, QAnswer, QMark, v and the widget
 * fields), so each caller loads the fields it needs just before building. Note and comment clicks
 * open a note dialog, post note changes or start the comment screen, and a zhuanyeEvent on the
 * main thread refreshes the comment count of the current page.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.DownLoadUtils;
import com.valdevo.SelfDialog;
import com.valdevo.zhuanyeEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.TiMu_pl_Activity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTMActivity_For_ZiXue extends Activity implements OnClickListener, OnPageChangeListener {
	private static final String Executors = null;
	/**
	 * Type id taken from the intent extras; it is sent as ktypeid when loading questions and when
	 * saving or deleting a note, and is passed on to the comment screen.
	 */
	private String bundle_typeid;
	private ViewPager mViewPager;
	/**
	 * Built question pages in build order, which matches question order because ceshijiazai
	 * appends one page at a time starting at 0. The adapter's page count is this list's size, so
	 * pages that are not built yet cannot be swiped to.
	 */
	private ArrayList<View> views;
	private LayoutInflater mInflater,mInflater2;
	/**
	 * Page currently being built: ceshijiazai inflates it, and setExamButtom fills it and then
	 * appends it or discards it. Each build replaces it.
	 */
	private View v;
	/**
	 * Option widgets of the page built or refilled most recently; every build rebinds them, so
	 * they never refer to earlier pages.
	 */
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6,
			Rview7, Rview8;
	private CheckBox Cview1, Cview2,Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
	private RelativeLayout tiankong1, tiankong2,tiankong3, tiankong4;
	private String module_url, result;
	private String urlString = null;
	private int flag = 0;
	private EditText edittext1, edittext2, edittext3, edittext4;
	/**
	 * Scratch copies of one question's fields. ceshijiazai stores them raw, while setPrimaryItem
	 * and the tail of setExamButtom put a bracketed label in front of the answer, analysis, level
	 * and knowledge point before calling setExamButtom2. Set_jx displays whatever they hold at the
	 * moment it runs.
	 */
	private String QAnswer, QBody, titles, QMark,Qlevel,K_type_name,biji,pingluncount;
	private int QAnswerCount;
	private TextView Examshowtype,tv_sc,look_jx_tvt,tv_bj,Examprogress;
	private String userId;
	/**
	 * Type label for each question, read by onPageSelected; ceshijiazai sets an entry when it
	 * builds that page.
	 */
	private String[] timu;
	/**
	 * Per question, 0 while unmarked and position+1 once flagged with the mark button; for
	 * example, flagging the page at index 2 stores 3, so every marked entry is non-zero.
	 */
	int[] mark;
	private ImageButton collection, iButton;
	private DownLoadUtils downLoadUtils;
	private String urlfir,urlsec;
	private LinearLayout lly_sc, lly_bj;
	private Dialog carWindow;
	/**
	 * One entry per question, true once setPrimaryItem has handled that page; SetData sizes it to
	 * the question count and seeds it with false.
	 */
	private Boolean[] positionValue;
	private boolean pendingFlag = false;
	private boolean finishflag=true;
	private String ttt="图1";
	private String sss="图2";
	/**
	 * One answer string per question, seeded with "" in SetData; the fill-in watchers overwrite
	 * the entry at the pager's current item with the blanks joined by ^.
	 */
	private List<String> saveUserQA=null;
	/**
	 * Partial fill-in answers shared by every page. The first box's watcher stores its text, each
	 * middle box appends ^ and its own text, and the last box's watcher appends its text to the
	 * latest partial and writes the result into saveUserQA.
	 */
	private String zhongzhuan2=null;
	private String zhongzhuan3=null;
	private String zhongzhuan4=null;
	private String examResult = "";
	private ImageView Examback,fenxiang_img;
	private RelativeLayout commit_Answer,Card_Answer;
	private Dialog dialog;
	int sure = 0, error=0, onsure=0, totle=0;
	/**
	 * Index of the selected page, updated by onPageSelected.
	 */
	private int number = 0;
	private int userClickNumber = 0;
	private Chronometer timer;
	private ScheduledExecutorService excutorservice;
	private int pagestar;
	private String userName;
	private String stuCnname;
	private int examTime;
	private int examPoint;
	private int sub_number;
	private long startime,endtime,usertime;
	/**
	 * Number of questions in the response; it is the denominator of the progress text.
	 */
	private int totalCount;
	private int examNoAnswer;
	private int examTrue;
	private int examError;
	private int typeId;
	private String PlanTime;
	private String PlanId;
	private String netscore;
	private String correct;
	Dialog mDialog;
	private EditText dialog_edt;

	/**
	 * Subject read from the zhishidian_state preferences and sent as subjects; null when nothing
	 * is stored.
	 */
	private String what_type;
	
	/**
	 * Question array from the last successful response; null until SetData runs, which is why the
	 * share click checks it.
	 */
	private JSONArray jsa;
	/**
	 * Moves the pager one page forward on any message; ViewPager keeps the index within its
	 * current count.
	 */
	Handler handlerShowNext = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
		}
	};
	private int page=0;
	private TextView titleBouttom;
	private PagerAdapter mPagerAdapter;
	/**
	 * Same directory that the page builders create with mkdirs before they load images.
	 */
	private final String path = "/mnt/sdcard/downimg/";

	/**
	 * EventBus registration comes first so that comment events can reach this screen. Both
	 * preference reads must come before initView, because showtm sends userId and what_type in its
	 * request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__jx);
		EventBus.getDefault().register(ShowTMActivity_For_ZiXue.this);
		GetSharePrefence();
		getzhisd_state();
		initView();
	}
	/**
	 * Undoes the registration from onCreate so that EventBus stops holding this activity after it
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Receives comment events on the main thread. "0" is only logged. "1" sets the current page's
	 * count to the stored Review_number plus one. For example, a stored "4" shows "5条评论". Because
	 * the count is computed from the JSON value and not the shown text, a second event still shows
	 * 5.
	 */
	public void onEventMainThread(zhuanyeEvent e) {
		String amg=e.getmNumResult();
		if (amg.equals("0")) {
			Log.e("------->","什么都不做");
		}else if (amg.equals("1")) {
			TextView foe_i=(TextView) views.get(mViewPager.getCurrentItem()).findViewById(R.id.pl_tv);
			try {
				int num_r = Integer.parseInt(jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Review_number"))+1;
				foe_i.setText(num_r+"条评论");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Binds the header views and the pager, creates the answer list and page list, then starts the
	 * question request. Card_Answer stays hidden on this screen.
	 */
	public void initView(){		
		fenxiang_img = (ImageView) findViewById(R.id.fenxiang_img);
		fenxiang_img.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		Card_Answer=(RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		Card_Answer.setVisibility(View.GONE);
		Examshowtype=(TextView) findViewById(R.id.Examshowtype);
        Examprogress=(TextView) findViewById(R.id.Examprogress);
        timer = (Chronometer) findViewById(android.support.v4.R.id.chronometer);
        saveUserQA=new ArrayList<String>();
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOnPageChangeListener(this);
        views = new ArrayList<View>();
    	// The type id must be present in the extras; it feeds the request and later the note and
    	// comment calls.
    	bundle_typeid=bundle.getString("bundle_typeid");
    	// Asynchronous: it returns at once, and pages appear only after SetData runs on a
    	// successful response.
    	showtm(bundle_typeid);
    	Log.e("----->",bundle_typeid);
	}	
	/**
	 * Reads the subject that showtm sends as subjects.
	 */
	public void getzhisd_state(){
		SharedPreferences userSetting = getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
		what_type = userSetting.getString("zhishi_state", null);
	}
	/**
	 * Reads the user id that showtm sends as userid.
	 */
	public void GetSharePrefence() {
		SharedPreferences userSetting = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = userSetting.getString("UserId", null);
	}
	/**
	 * Shows a loading indicator and posts the question request. On success SetData parses the body
	 * and dismisses the indicator. On failure the indicator is dismissed here and a network-error
	 * toast is shown.
	 */
	public void showtm(String typeId) {
		BaseTools.showLoad(ShowTMActivity_For_ZiXue.this, "正在加载...");
		AsyncHttpClient client_exmatm = new AsyncHttpClient();
    	RequestParams params_exmatm = new RequestParams();
		params_exmatm.put("servletName", "The_title");
		params_exmatm.put("ktypeid", typeId);
		params_exmatm.put("userid", userId);
		params_exmatm.put("subjects", what_type);
		client_exmatm.post(BaseTools.client_url, params_exmatm, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						SetData(arg1);						
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						BaseTools.disMisLoad();
						Toast.makeText(ShowTMActivity_For_ZiXue.this, "网络异常", Toast.LENGTH_SHORT).show();
					}					
				});
	}
	/**
	 * Parses the response. Code "0" with a non-empty data array sets up all per-question arrays,
	 * builds page 0 and attaches a lazily growing adapter. An empty array shows the ondata view
	 * and hides share. Any other code shows the server's msg. Every exception only dismisses the
	 * loading indicator.
	 */
	public void SetData(String result){
		try {
			Log.e("--->", result.toString());
			JSONObject jsontitle = new JSONObject(result);
			String code = jsontitle.getString("code");
			if (code.equals("0")) {
				 jsa = jsontitle.getJSONArray("data");
				 Log.e("length",""+jsa.length());
				if(jsa.length()!=0){
					// The header type label comes from the first question only; onPageSelected
					// later replaces it from timu as pages change. Question_Answer items show
					// their own type_name.
					if(jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")){
						Examshowtype.setText("单项选择题");
					}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")){
						Examshowtype.setText("多项选择题");
					}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")){
						Examshowtype.setText("判断题");
					}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")){
						Examshowtype.setText("填空题");
					}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")){
						Examshowtype.setText(jsa.getJSONObject(0).getString("type_name"));
					}
					startime = System.currentTimeMillis();
			        // totalCount, timu, mark, positionValue and saveUserQA are all sized from the
			        // same length, so every question index is valid in each of them.
			        totalCount=jsa.length();
			        Examprogress.setText("1/"+totalCount);
					timu=new String[jsa.length()];
					mark=new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					for (int i = 0; i < jsa.length(); i++) {
						saveUserQA.add("");
						positionValue[i] = false;
					}					
					// Page 0 must exist in views before the adapter is attached; otherwise
					// getCount would return 0 and the pager would show nothing.
					ceshijiazai(0);
					BaseTools.disMisLoad();
					// Count, identity and removal all work on the views list. setPrimaryItem
					// extends the list one page ahead and notifies the pager, so the count grows
					// as the user swipes. For example, with 10 questions the count is 1 after
					// SetData, 2 once page 0 is primary, and 3 once page 1 is primary.
					mPagerAdapter = new PagerAdapter() {
						// instantiateItem returns the page view itself, so identity comparison is
						// enough.
						public boolean isViewFromObject(View arg0, Object arg1) {
							return arg0 == arg1;
						}
						public int getCount() {
							return views.size();
						}
						// Only detaches the view from the pager; it stays in views, so a later
						// instantiateItem re-adds the same view with its state.
						public void destroyItem(View container, int position, Object object) {
							((ViewPager) container).removeView(views.get(position));
						}
						// Looks up this page's mark, favourite and show-analysis controls and
						// attaches fresh listeners. The shared fields are overwritten on each
						// call, so only the listeners keep a per-page reference, through the
						// captured position.
						public Object instantiateItem(View container, final int position) {
							look_jx_tvt=(TextView) views.get(position).findViewById(R.id.look_jx_tvt);
							iButton=(ImageButton) views.get(position).findViewById(R.id.exam_biaoji);
							collection=(ImageButton) views.get(position).findViewById(R.id.exam_sc);
							tv_bj=(TextView) views.get(position).findViewById(R.id.exam_bj_zi);
							iButton.setOnClickListener(new OnClickListener() {//标记题目样式和答快速题目值所在的位置
								// Toggle state lives in this listener instance and starts
								// unmarked, so the first click marks the page.
								boolean  isfalg=false;
								@Override
								public void onClick(View arg0) {
									if(isfalg){
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
										mark[position]=0;
										isfalg=!isfalg;
									}else{
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
										mark[position]=position+1;
										isfalg=!isfalg;
									}
							}});
							// Only swaps the favourite drawable; no favourite state is stored or
							// sent.
							collection.setOnClickListener(new OnClickListener() {
								
								boolean isfalg=false;
								@Override
								public void onClick(View arg0) {
									if(isfalg){
										views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
										isfalg=!isfalg;
									}else{
										views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
										isfalg=!isfalg;
									}
								}
							});
							// Reveals the analysis box, hides the show-analysis row and checks the
							// correct option(s) from the raw trimmed Qanswer. Checking, fill-in
							// and answer questions change no buttons. Exceptions are ignored.
							look_jx_tvt.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									try{
										views.get(position).findViewById(R.id.jiexi_kuang).setVisibility(View.VISIBLE);
										views.get(position).findViewById(R.id.look_jx_relt).setVisibility(View.GONE);
										JSONObject jsontialu = jsa.getJSONObject(position);
										String module_url=jsontialu.getString("module_url");
										String tigan=jsontialu.getString("Qanswer").toString().trim();
										 // Single choice needs an exact letter match; any value
										 // other than A to H checks nothing.
										 if(module_url.equals("Question_S_Choice.ascx")){
										   if(tigan.equals("A")){
											   RadioButton Rview11 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton1);Rview11.setChecked(true);
										   }else if (tigan.equals("B")) {
											   RadioButton Rview12 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton2);Rview12.setChecked(true);
										   }else if(tigan.equals("C")){
											   RadioButton Rview13 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton3);Rview13.setChecked(true);
										   }else if(tigan.equals("D")){
											   RadioButton Rview14 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton4);Rview14.setChecked(true);
										   }else if(tigan.equals("E")){
											   RadioButton Rview15 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton5);Rview15.setChecked(true);
										   }else if(tigan.equals("F")){
											   RadioButton Rview16 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton6);Rview16.setChecked(true);
										   }else if(tigan.equals("G")){
											   RadioButton Rview17 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton7);Rview17.setChecked(true);
										   }else if(tigan.equals("H")){
											   RadioButton Rview18 = (RadioButton)views.get(position)
											   .findViewById(R.id.RadioButton8);Rview18.setChecked(true);
										   }
										}else if(module_url.equals("Question_M_Choice.ascx")){
										   // Multiple choice uses contains, so an answer of "ACD"
										   // checks the first, third and fourth boxes.
										   if(tigan.contains("A")){
											   CheckBox Cview11 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton1);Cview11.setChecked(true);
										   }
										   if(tigan.contains("B")){
											   CheckBox Cview12 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton2);Cview12.setChecked(true);
										   }
										   if(tigan.contains("C")){
											   CheckBox Cview13 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton3);Cview13.setChecked(true);
										   }
										   if(tigan.contains("D")){
											   CheckBox Cview14 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton4);Cview14.setChecked(true);
										   }
										   if(tigan.contains("E")){
											   CheckBox Cview15 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton5);Cview15.setChecked(true);
										   }
										   if(tigan.contains("F")){
											   CheckBox Cview16 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton6);Cview16.setChecked(true);
										   }
										   if(tigan.contains("G")){
											   CheckBox Cview17 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton7);Cview17.setChecked(true);
										   }
										   if(tigan.contains("H")){
											   CheckBox Cview18 = (CheckBox)views.get(position)
											   .findViewById(R.id.CheckButton8);Cview18.setChecked(true);
										   }
										}
									}catch(Exception e){}
								}
							});
							((ViewPager) container).addView(views.get(position));
							return views.get(position);
						}
						// Runs each time the pager settles on a page; work happens only the first
						// time a position becomes primary.
						@Override
						public void setPrimaryItem(View container, final int position, final Object object){
							if (!positionValue[position]) {Log.e("--->","进来了11");
								// Set first: notifyDataSetChanged below calls back here at once,
								// so each page is handled only once.
								positionValue[position] = true;
								// Builds the next page, but only if it is inside the question
								// range and has not been primary yet. For example, when page 0
								// first becomes primary, page 1 is built and the count becomes 2.
								int a=position+1;
								 if(a<positionValue.length&&!positionValue[a]){
									 Log.e("----->","触发");
									 ceshijiazai(a);
									 mPagerAdapter.notifyDataSetChanged();
								 }
								 // Refills the previous page through setExamButtom2 only when that
								 // page never became primary, using labelled values.
								 // setExamButtom2 also re-runs Set_jx on it.
								 if(position!=0){if(position<=jsa.length()-1){Log.e("--->","进来了222");
									 if(!positionValue[position-1]){Log.e("--->","进来了");
											 try {
												JSONObject jsontitle2 = jsa.getJSONObject(position-1);
												module_url=jsontitle2.getString("module_url");
												titles=jsontitle2.getString("Qtitle");
												QBody=jsontitle2.getString("Qbody");
												// The bracketed labels go only into these refill
												// paths; pages built by ceshijiazai show the raw
												// values.
												QAnswer="【答案】  "+jsontitle2.getString("Qanswer");
												QMark="【解析】  "+jsontitle2.getString("Qmark");
												if(QMark.toString().trim().length()==0){
													QMark="无";
												}
												Qlevel="【难度】  "+jsontitle2.getString("Qlevel");
												K_type_name="【考点】  "+jsontitle2.getString("K_type_name");
												QAnswerCount=Integer.parseInt(jsontitle2.getString("Qanswercount"));
												setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,position-1,jsontitle2.getString("type_name"));
											} catch (Exception e) {}
									 }
								  }}
							}
							// The base call must still run on every call, including calls for
							// positions that were already handled.
							super.setPrimaryItem(container, position, object);
						}		
					};
					// Attaching the adapter triggers instantiateItem and setPrimaryItem for page
					// 0, which starts the lazy build of page 1.
					mViewPager.setAdapter(mPagerAdapter);
				}else{	
					// An empty question list dismisses the loader and shows the empty view;
					// sharing is hidden because there is no question to share.
					BaseTools.disMisLoad();
					fenxiang_img.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}				
			} else {
				String meString = jsontitle.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, meString, Toast.LENGTH_LONG).show();
			}
		} catch(Exception e){BaseTools.disMisLoad();}
	}	
	/**
	 * Refills an already built page in views at number2 instead of the page in v. It runs Set_jx
	 * on that page with whatever the scratch fields hold, then repeats setExamButtom's title,
	 * option and blank setup, and never adds to views.
	 */
	public void setExamButtom2(String title2,String body2,String module_url2,String url2,int flag2,String answer2,int answercount2,int number2,String exam_type) {//单选、判断、多选、填空、简单
		View rootView=views.get(number2);
		//获取解析内容
		Set_jx(rootView);
		TextView showTitle = (TextView) rootView.findViewById(R.id.showTitle);
		File dir= new File("/mnt/sdcard/downimg/");  
    	dir.mkdirs(); 
    	downLoadUtils = new DownLoadUtils();
		// Titles with uploaded images are rewritten into loadable form and rendered through
		// BaseTools.showtimu. The /UpLoad prefix becomes BaseTools.client_Img, escaped angle
		// brackets are restored, " Out" is URL-encoded and "/n" is removed.
		if(title2.contains("UpLoad")){
			title2=title2.replace("/UpLoad", BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n","");
			BaseTools.showtimu(title2,downLoadUtils,showTitle,ShowTMActivity_For_ZiXue.this);
		}else{
			// Plain titles have their tag-like segments removed; for example, "<p>abc</p>"
			// displays as "abc".
			showTitle.setText(title2.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		String body[] = null;
		// BaseTools.GetList turns a non-empty body into option texts; an empty body leaves the
		// array null.
		if (body2.length() != 0) {
				body=BaseTools.GetList(body2);
		} else {
			body=null;
		}
		// Single choice: all eight buttons are disabled first, so the page only displays choices.
		// Then one button per option text is shown and filled, up to eight, because option texts
		// after the eighth have no case.
		if(module_url2.equals("Question_S_Choice.ascx")){
			Rview1 = (RadioButton) rootView.findViewById(R.id.RadioButton1);
		    Rview2 = (RadioButton) rootView.findViewById(R.id.RadioButton2);
		    Rview3 = (RadioButton) rootView.findViewById(R.id.RadioButton3);
		    Rview4 = (RadioButton) rootView.findViewById(R.id.RadioButton4);
		    Rview5 = (RadioButton) rootView.findViewById(R.id.RadioButton5);
		    Rview6 = (RadioButton) rootView.findViewById(R.id.RadioButton6);
		    Rview7 = (RadioButton) rootView.findViewById(R.id.RadioButton7);
		    Rview8 = (RadioButton) rootView.findViewById(R.id.RadioButton8);    
		    
		    List<RadioButton> list = new ArrayList<RadioButton>();
		    list.add(Rview1);list.add(Rview2);list.add(Rview3);list.add(Rview4);list.add(Rview5);list.add(Rview6);
		    list.add(Rview7);list.add(Rview8);    
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }    
		    for (int j = 0; j < body.length; j++) {
			      switch (j) {
			          case 0:
			        	Rview1.setVisibility(View.VISIBLE);
			        	Rview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview1);
			        	break;
			          case 1:
			        	Rview2.setVisibility(View.VISIBLE);
			        	Rview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview2);
			        	break;
			          case 2:
			        	Rview3.setVisibility(View.VISIBLE);
				      	Rview3.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview3);
				      	break;
			          case 3:
			        	Rview4.setVisibility(View.VISIBLE);
					    Rview4.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview4);
				   		break;
			          case 4:	 
			        	Rview5.setVisibility(View.VISIBLE);
				      	Rview5.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview5);
				      	break;
			          case 5:
			        	Rview6.setVisibility(View.VISIBLE);
					    Rview6.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview6);
					    break;
			          case 6: 
			        	Rview7.setVisibility(View.VISIBLE);
					    Rview7.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview7);
					    break;
			          case 7:
			        	Rview8.setVisibility(View.VISIBLE);
					    Rview8.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview8);
					    break;
			      }
			}
		}else if(module_url2.equals("Question_M_Choice.ascx")){       //多选
			Cview1=(CheckBox)rootView.findViewById(R.id.CheckButton1);
			Cview2=(CheckBox)rootView.findViewById(R.id.CheckButton2);
			Cview3=(CheckBox)rootView.findViewById(R.id.CheckButton3);
			Cview4=(CheckBox)rootView.findViewById(R.id.CheckButton4);
			Cview5=(CheckBox)rootView.findViewById(R.id.CheckButton5);
			Cview6=(CheckBox)rootView.findViewById(R.id.CheckButton6);
			Cview7=(CheckBox)rootView.findViewById(R.id.CheckButton7);
			Cview8=(CheckBox)rootView.findViewById(R.id.CheckButton8);
			
			List<CheckBox> list = new ArrayList<CheckBox>();
			list.add(Cview1);list.add(Cview2);list.add(Cview3);list.add(Cview4);list.add(Cview5);list.add(Cview6);
		    list.add(Cview7);list.add(Cview8);		
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }
			for (int j = 0; j < body.length; j++) {
			      switch (j) {
			          case 0:
			        	Cview1.setVisibility(View.VISIBLE);
			        	Cview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview1);
			        	break;
			          case 1:
			        	Cview2.setVisibility(View.VISIBLE);
			        	Cview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview2);
			        	break;
			          case 2:
			        	Cview3.setVisibility(View.VISIBLE);
				      	Cview3.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview3);
				      	break;
			          case 3:
			        	Cview4.setVisibility(View.VISIBLE);
					    Cview4.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview4);
				   		break;
			          case 4:	 
			        	Cview5.setVisibility(View.VISIBLE);
				      	Cview5.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview5);
				      	break;
			          case 5:
			        	Cview6.setVisibility(View.VISIBLE);
					    Cview6.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview6);
					    break;
			          case 6: 
			        	Cview7.setVisibility(View.VISIBLE);
					    Cview7.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview7);
					    break;
			          case 7:
			        	Cview8.setVisibility(View.VISIBLE);
					    Cview8.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview8);
					    break;
			      }
			}
		}else if(module_url2.equals("Question_Checking.ascx")){		 //判断
			// True/false uses the ninth and tenth buttons with fixed labels, whatever the body
			// holds; the loop always runs exactly twice.
			Rview1 = (RadioButton) rootView.findViewById(R.id.RadioButton9);
		    Rview2 = (RadioButton) rootView.findViewById(R.id.RadioButton10);
		    
		    List<RadioButton> list = new ArrayList<RadioButton>();
		    list.add(Rview1);list.add(Rview2);
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }    
		    for (int j = 0; j < 2; j++) {
			      switch (j) {
			          case 0:
					        	Rview1 = (RadioButton) rootView.findViewById(R.id.RadioButton9);
					        	Rview1.setVisibility(View.VISIBLE);
					        	Rview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					        	Rview1.setText("正 确");
					        	break;
			          case 1:
		        			Rview2 = (RadioButton) rootView.findViewById(R.id.RadioButton10);
				        	Rview2.setVisibility(View.VISIBLE);
				        	Rview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				        	Rview2.setText("错 误");
				        	break;
			      }
			}
		}else if(module_url2.equals("Question_Fill.ascx")||module_url2.equals("Question_Answer.ascx")){
			if(module_url2.equals("Question_Fill.ascx")){
				// The number of blanks is the number of ^-separated answer parts, plus one for the
				// case label. For example, "x^y" gives 2 parts, so case 3 shows two blanks. A
				// trailing ^ adds no part, because split drops trailing empty strings. Five or
				// more parts match no case, and no blank is shown.
				int daan_num=answer2.split("\\^").length+1;
				switch (daan_num) {
				case 2:
					tiankong1 = (RelativeLayout) rootView.findViewById(R.id.tiankong1);
				    tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) rootView.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// With one blank, its text is the whole stored answer for the current
							// item.
							saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) rootView.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) rootView.findViewById(R.id.tiankong2);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) rootView.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) rootView.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// The second box joins the first box's latest text with its own; for
							// example, "a" and "b" are stored as "a^b".
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan2+"^"+s.toString());
						}
					});
					// Clears the shared partial after the watchers are attached, so this page
					// starts from null and not from another page's leftovers.
					zhongzhuan2 = null;
					break;
				case 4:
					tiankong1 = (RelativeLayout) rootView.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) rootView.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) rootView.findViewById(R.id.tiankong3);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    tiankong3.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) rootView.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) rootView.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan3=zhongzhuan2+"^"+s.toString();
						}
					});
					edittext3 = (EditText) rootView.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// Joins the two-box partial with the third box's text, giving "a^b^c".
							saveUserQA.set(mViewPager.getCurrentItem(), ""+zhongzhuan3+"^"+s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					break;
				case 5:
					tiankong1 = (RelativeLayout) rootView.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) rootView.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) rootView.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) rootView.findViewById(R.id.tiankong4);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    tiankong3.setVisibility(View.VISIBLE);tiankong4.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) rootView.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) rootView.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan3=zhongzhuan2+"^"+s.toString();
						}
					});
					edittext3 = (EditText) rootView.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan4=zhongzhuan3+"^"+s.toString();
						}
					});
					edittext4 = (EditText) rootView.findViewById(R.id.edittext4);
					edittext4.setEnabled(false);
					edittext4.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							saveUserQA.set(mViewPager.getCurrentItem(), ""+zhongzhuan4+"^"+s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				}
			}else{
				// Answer-type questions get no inputs; only the nodata text is shown.
				rootView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Builds the page for question a. It copies the question's raw fields into the scratch fields
	 * (note and comment count included), inflates the layout matching its type, fills the analysis
	 * area through Set_jx, then lets setExamButtom fill the page and append it. The timer is
	 * started and the type label recorded. Exceptions are ignored, and the page counter still
	 * increases.
	 */
	public void ceshijiazai(int a){
		try {
			JSONObject jsontitle2 = jsa.getJSONObject(a);
			module_url=jsontitle2.getString("module_url");
			titles=jsontitle2.getString("Qtitle");
			QBody=jsontitle2.getString("Qbody");
			QAnswer=jsontitle2.getString("Qanswer");
			QMark=jsontitle2.getString("Qmark");
			if(QMark.toString().trim().length()==0){
				QMark="无";
			}
			Qlevel=jsontitle2.getString("Qlevel");
			K_type_name=jsontitle2.getString("K_type_name");
			QAnswerCount=Integer.parseInt(jsontitle2.getString("Qanswercount"));
			biji=jsontitle2.getString("contents");
			pingluncount=jsontitle2.getString("Review_number");
			// An unknown module_url inflates nothing, so v keeps the previous page and nothing is
			// appended for this index.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(module_url.equals("Question_S_Choice.ascx")){
				v = mInflater.inflate(R.layout.exam_filper_radio_page_zxue, null);	
				Set_jx(v);			
				setExamButtom(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,a,jsontitle2.getString("type_name"));
				timu[a]="单项选择题";				
			}else if(module_url.equals("Question_M_Choice.ascx")){
				v = mInflater.inflate(R.layout.exam_filper_check_page_zxue, null);
				Set_jx(v);				
				setExamButtom(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,a,jsontitle2.getString("type_name"));
				timu[a]="多项选择题";
			}else if(module_url.equals("Question_Checking.ascx")){
				v = mInflater.inflate(R.layout.exam_filper_radio_page_zxue, null);
				Set_jx(v);				
				setExamButtom(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,a,jsontitle2.getString("type_name"));	
				timu[a]="判断题";
			}else if(module_url.equals("Question_Fill.ascx")){
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page_zxue, null);
				Set_jx(v);				
				// Fill-in pages get a fixed non-empty body, because their options come from the
				// answer and not from Qbody.
				setExamButtom(titles,"ssss",module_url,urlString,flag,QAnswer,QAnswerCount,a,jsontitle2.getString("type_name"));
				timu[a]="填空题";
			}else if(module_url.equals("Question_Answer.ascx")){
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page_zxue, null);
				Set_jx(v);				
				setExamButtom(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,a,jsontitle2.getString("type_name"));
				timu[a]=jsontitle2.getString("type_name");
			}
			// The page view's id is the question index.
			v.setId(a);
			// Called for every built page; the timer runs from the first build onward.
			timer.start();
			Log.e("saveUserQA--->",saveUserQA.size()+"");
		} catch (Exception e) {}	
		page++;
	}

	
	/**
	 * Fills the analysis part of rootView from the scratch fields: answer, level, knowledge point,
	 * analysis text or image, note, and comment count. The note and comment views are wired to
	 * this activity's onClick. Callers must load those fields first. setExamButtom2 callers do not
	 * refresh biji and pingluncount, so those keep the values from the latest ceshijiazai.
	 */
	public void Set_jx(View rootView){
		RelativeLayout sc_bj_rel=(RelativeLayout) rootView.findViewById(R.id.sc_bj_rel);
		// The favourite and mark row is hidden on these pages.
		sc_bj_rel.setVisibility(View.GONE);
		TextView tvdaan=(TextView) rootView.findViewById(R.id.sure_ans);
		TextView look_nandu=(TextView) rootView.findViewById(R.id.nandu_tv);
		TextView look_kaodian=(TextView) rootView.findViewById(R.id.kaodian_tv);
		TextView look_jiexi=(TextView) rootView.findViewById(R.id.jiexi_tv);
		TextView biji_bt=(TextView) rootView.findViewById(R.id.biji_bt);
		TextView biji_tv=(TextView) rootView.findViewById(R.id.biji_tv);
		biji_bt.setOnClickListener(this);
		TextView pl_tv=(TextView) rootView.findViewById(R.id.pl_tv);
		// Shows the count as stored; for example, "3" displays as "3条评论".
		pl_tv.setText(pingluncount+"条评论");
		pl_tv.setOnClickListener(this);
		tvdaan.setText(QAnswer);
		look_nandu.setText(Qlevel);
		look_kaodian.setText(K_type_name);
		File dir= new File("/mnt/sdcard/downimg/");
    	dir.mkdirs();
    	downLoadUtils = new DownLoadUtils();
		// Analysis text goes through the same image rewrite and tag stripping as titles.
		if(QMark.contains("UpLoad")){
			BaseTools.showtimu(QMark.replace("/UpLoad", BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n",""),downLoadUtils,look_jiexi,ShowTMActivity_For_ZiXue.this);
		}else{
			look_jiexi.setText(QMark.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		biji_tv.setText(biji);
	}
	/**
	 * Fills the page in v for question number: title, options or blanks by type. It then appends v
	 * to views, except when number is at least 2 and a page for number already exists. In that
	 * case the existing page is refilled from jsa with labelled values, and v is discarded.
	 */
	public void setExamButtom(String title,String body,String module_url,String url,int flag,String answer,int answercount,int number,String exam_type) {
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		File dir= new File("/mnt/sdcard/downimg/");  
    	dir.mkdirs(); 
    	downLoadUtils = new DownLoadUtils();
		// Same title handling as in setExamButtom2: image titles are rewritten and loaded, and
		// plain titles are stripped of tags.
		if(title.contains("UpLoad")){
			title=title.replace("/UpLoad", BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n","");
			BaseTools.showtimu(title,downLoadUtils,showTitle,ShowTMActivity_For_ZiXue.this);
		}else{
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		
		String body2[] = null;
		if (body.length() != 0) {
				body2=BaseTools.GetList(body);
		} else {
			body2=null;
		}
		if(module_url.equals("Question_S_Choice.ascx")){
			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
		    Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
		    Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
		    Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
		    Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
		    Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
		    Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
		    Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);    
		    
		    List<RadioButton> list = new ArrayList<RadioButton>();
		    list.add(Rview1);list.add(Rview2);list.add(Rview3);list.add(Rview4);list.add(Rview5);list.add(Rview6);
		    list.add(Rview7);list.add(Rview8);    
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }    
		    // Shows and fills one disabled option button per option text, up to eight.
		    for (int j = 0; j < body2.length; j++) {
			      switch (j) {
			          case 0:
			        	Rview1.setVisibility(View.VISIBLE);
			        	Rview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview1);
			        	break;
			          case 1:
			        	Rview2.setVisibility(View.VISIBLE);
			        	Rview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview2);
			        	break;
			          case 2:
			        	Rview3.setVisibility(View.VISIBLE);
				      	Rview3.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview3);
				      	break;
			          case 3:
			        	Rview4.setVisibility(View.VISIBLE);
					    Rview4.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview4);
				   		break;
			          case 4:	 
			        	Rview5.setVisibility(View.VISIBLE);
				      	Rview5.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview5);
				      	break;
			          case 5:
			        	Rview6.setVisibility(View.VISIBLE);
					    Rview6.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview6);
					    break;
			          case 6: 
			        	Rview7.setVisibility(View.VISIBLE);
					    Rview7.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview7);
					    break;
			          case 7:
			        	Rview8.setVisibility(View.VISIBLE);
					    Rview8.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setrbt(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Rview8);
					    break;
			      }
			}
		}else if(module_url.equals("Question_M_Choice.ascx")){       //多选
			Cview1=(CheckBox)v.findViewById(R.id.CheckButton1);
			Cview2=(CheckBox)v.findViewById(R.id.CheckButton2);
			Cview3=(CheckBox)v.findViewById(R.id.CheckButton3);
			Cview4=(CheckBox)v.findViewById(R.id.CheckButton4);
			Cview5=(CheckBox)v.findViewById(R.id.CheckButton5);
			Cview6=(CheckBox)v.findViewById(R.id.CheckButton6);
			Cview7=(CheckBox)v.findViewById(R.id.CheckButton7);
			Cview8=(CheckBox)v.findViewById(R.id.CheckButton8);
			
			List<CheckBox> list = new ArrayList<CheckBox>();
			list.add(Cview1);list.add(Cview2);list.add(Cview3);list.add(Cview4);list.add(Cview5);list.add(Cview6);
		    list.add(Cview7);list.add(Cview8);		
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }
			for (int j = 0; j < body2.length; j++) {
			      switch (j) {
			          case 0:
			        	Cview1.setVisibility(View.VISIBLE);
			        	Cview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview1);
			        	break;
			          case 1:
			        	Cview2.setVisibility(View.VISIBLE);
			        	Cview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
			        	BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview2);
			        	break;
			          case 2:
			        	Cview3.setVisibility(View.VISIBLE);
				      	Cview3.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview3);
				      	break;
			          case 3:
			        	Cview4.setVisibility(View.VISIBLE);
					    Cview4.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview4);
				   		break;
			          case 4:	 
			        	Cview5.setVisibility(View.VISIBLE);
				      	Cview5.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				      	BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview5);
				      	break;
			          case 5:
			        	Cview6.setVisibility(View.VISIBLE);
					    Cview6.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview6);
					    break;
			          case 6: 
			        	Cview7.setVisibility(View.VISIBLE);
					    Cview7.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview7);
					    break;
			          case 7:
			        	Cview8.setVisibility(View.VISIBLE);
					    Cview8.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					    BaseTools.setcheck_box(body2[j],ShowTMActivity_For_ZiXue.this,downLoadUtils,Cview8);
					    break;
			      }
			}
		}else if(module_url.equals("Question_Checking.ascx")){		 //判断
			// True/false always shows the two fixed labelled buttons.
			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
		    Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
		    
		    List<RadioButton> list = new ArrayList<RadioButton>();
		    list.add(Rview1);list.add(Rview2);
		    for(int i=0;i<list.size();i++){
		    	list.get(i).setEnabled(false);
		    }    
		    for (int j = 0; j < 2; j++) {
			      switch (j) {
			          case 0:
					        	Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					        	Rview1.setVisibility(View.VISIBLE);
					        	Rview1.setOnClickListener(ShowTMActivity_For_ZiXue.this);
					        	Rview1.setText("正 确");
					        	break;
			          case 1:
		        			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
				        	Rview2.setVisibility(View.VISIBLE);
				        	Rview2.setOnClickListener(ShowTMActivity_For_ZiXue.this);
				        	Rview2.setText("错 误");
				        	break;
			      }
			}
		}else if(module_url.equals("Question_Fill.ascx")||module_url.equals("Question_Answer.ascx")){
			if(module_url.equals("Question_Fill.ascx")){
				// One blank per ^-separated answer part; for example, "x^y^z" gives 3 parts, so
				// case 4 shows three blanks.
				int daan_num=answer.split("\\^").length+1;
				switch (daan_num) {
				case 2:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
				    tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// A single blank stores its text directly as the current item's
							// answer.
							saveUserQA.set(mViewPager.getCurrentItem(), ""+s.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// Stores "first^second" for the current item.
							saveUserQA.set(mViewPager.getCurrentItem(), ""+zhongzhuan2+"^"+s.toString());
						}
					});
					zhongzhuan2 = null;
					break;
				case 4:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    tiankong3.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan3=zhongzhuan2+"^"+s.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// Stores "first^second^third" for the current item.
							saveUserQA.set(mViewPager.getCurrentItem(), ""+zhongzhuan3+"^"+s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					break;
				case 5:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
				    tiankong1.setVisibility(View.VISIBLE);tiankong2.setVisibility(View.VISIBLE);
				    tiankong3.setVisibility(View.VISIBLE);tiankong4.setVisibility(View.VISIBLE);
				    edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.setEnabled(false);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan2=s.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.setEnabled(false);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan3=zhongzhuan2+"^"+s.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.setEnabled(false);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							zhongzhuan4=zhongzhuan3+"^"+s.toString();
						}
					});
					edittext4 = (EditText) v.findViewById(R.id.edittext4);
					edittext4.setEnabled(false);
					edittext4.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count,
								int after) {				
						}
						@Override
						public void afterTextChanged(Editable s) {
							// Stores all four blanks joined by ^ for the current item.
							saveUserQA.set(mViewPager.getCurrentItem(), ""+zhongzhuan4+"^"+s.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				}
			}else{
				v.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
			}
		}
		// For indexes 0 and 1 the page is always appended. For higher indexes it is appended only
		// while views is not yet longer than number, so index i stays aligned with question i.
		if (number>=2) {
			if(views.size()>number){
				try {
					JSONObject jsontialu = jsa.getJSONObject(number);
					String module_urls=jsontialu.getString("module_url");
					titles=jsontialu.getString("Qtitle");
					String bodys=jsontialu.getString("Qbody");
					QAnswer="【答案】  "+jsontialu.getString("Qanswer");
					QMark="【解析】  "+jsontialu.getString("Qmark");
					if(QMark.toString().trim().length()==0){
						QMark="无";
					}
					Qlevel="【难度】  "+jsontialu.getString("Qlevel");
					K_type_name="【考点】  "+jsontialu.getString("K_type_name");
					answercount=Integer.parseInt(jsontialu.getString("Qanswercount"));
					setExamButtom2(titles,bodys,module_urls,urlString,flag,QAnswer,answercount,number,jsontialu.getString("type_name"));
				} catch (Exception e) {}	
			}else{
				views.add(v);
			}
		}else{
			views.add(v);
		}
	}	
	/**
	 * Handles every view wired to this activity. Share, back, comment count and note open their
	 * actions, and the three note-dialog buttons save, delete or close. Option buttons also use
	 * this listener, but their ids reach the default case and do nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fenxiang_img:
			// Sharing needs a loaded question list; before SetData stores jsa there is nothing to
			// share.
			if (jsa == null) {
				break;
			}
			try {
				BaseTools.fenxiang_bt(ShowTMActivity_For_ZiXue.this,jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid")
						,jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"),jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.Examback:
			// Asks for confirmation before closing the screen; cancelling only dismisses the
			// dialog.
			final SelfDialog sf2 = new SelfDialog(ShowTMActivity_For_ZiXue.this);
			sf2.setMessage("确定退出吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
						ShowTMActivity_For_ZiXue.this.finish();							
						sf2.dismiss();
				}
			});
			sf2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					sf2.dismiss();
				}
			});
			sf2.show();
			break;
		case R.id.pl_tv:
			try {//点击评论
				// Opens the comment screen for the current question, passing its title, id and the
				// type id.
				Intent intent_pl = new Intent(this,TiMu_pl_Activity.class);
				Bundle bundle_peilian = new Bundle();// 存放数据
				bundle_peilian.putString("Qtitle", jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
				bundle_peilian.putString("Qid",jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"));
				bundle_peilian.putString("ktypeid", bundle_typeid);
				intent_pl.putExtras(bundle_peilian);
				startActivity(intent_pl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Save sends the dialog's text as the current question's note and closes the dialog
		// without waiting for the reply.
		case R.id.dialog_sure:
			try {
				Async_listPl(""+jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mDialog.dismiss();
			break;
		// Delete asks the server to remove the current question's note and closes the dialog
		// without waiting for the reply.
		case R.id.dialog_del:
			try {
				Async_Del_bj(""+jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mDialog.dismiss();
			break;
		case R.id.dialog_dis:
			mDialog.dismiss();
			break;
		case R.id.biji_bt:
			SetDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the dialog text as the note for mQid. On code "0" the text is copied into the page
	 * that is current when the reply arrives. Any other code shows the server's msg, and a failure
	 * shows a network-error toast.
	 */
	public void Async_listPl(String mQid){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Note");
		params.put("Qid", mQid);
		params.put("ktypeid", bundle_typeid);
		params.put("userid", BaseTools.Getuserid(this));
		// Read at request time from the dialog built by the latest SetDialog call.
		params.put("contents", dialog_edt.getText().toString());
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject jsonob = new JSONObject(arg1);
					String code=jsonob.getString("code");
					if(code.equals("0")){
						// The dialog text is read again when the reply arrives and shown as the
						// note.
						TextView biji_tv_s=(TextView) views.get(mViewPager.getCurrentItem()).findViewById(R.id.biji_tv);
						biji_tv_s.setText(""+dialog_edt.getText().toString());
					}else{
						String meString = jsonob.getString("msg");
						Toast.makeText(ShowTMActivity_For_ZiXue.this, meString, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
			}			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(ShowTMActivity_For_ZiXue.this, "网络错误", Toast.LENGTH_SHORT).show();
			}			
		});
	}
	
	/**
	 * Posts a delete for mQid's note. On code "0" the current page's note text is cleared; any
	 * other code shows the server's msg.
	 */
	public void Async_Del_bj(String mQid){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Delete_Note");
		params.put("Qid", mQid);
		params.put("ktypeid", bundle_typeid);
		params.put("userid", BaseTools.Getuserid(this));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject jsonob = new JSONObject(arg1);
					String code=jsonob.getString("code");
					if(code.equals("0")){
						TextView biji_tv_s=(TextView) views.get(mViewPager.getCurrentItem()).findViewById(R.id.biji_tv);
						biji_tv_s.setText("");
					}else{
						String meString = jsonob.getString("msg");
						Toast.makeText(ShowTMActivity_For_ZiXue.this, meString, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
			}			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(ShowTMActivity_For_ZiXue.this, "网络错误", Toast.LENGTH_SHORT).show();
			}			
		});
	}
	/**
	 * Builds a new note dialog on each call and replaces mDialog and dialog_edt, which the save
	 * and delete paths read. An existing non-blank note is prefilled. The dialog is centred and
	 * spans the full width, and its three buttons route to onClick. Exceptions are logged.
	 */
	public void SetDialog(){
		try {
			mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.dialog_layout_pl);
			mDialog.setCanceledOnTouchOutside(true);  
			
			dialog_edt=(EditText) mDialog.findViewById(R.id.dialog_edt);
			TextView biji_tv_s=(TextView) views.get(mViewPager.getCurrentItem()).findViewById(R.id.biji_tv);
			// A blank note leaves the input empty, so whitespace is not carried into the editor.
			if(biji_tv_s.getText().toString().trim().length()>0){
				dialog_edt.setText(biji_tv_s.getText().toString());
			}
			
			Button dialog_del=(Button)mDialog.findViewById(R.id.dialog_del);
			Button dialog_dis=(Button)mDialog.findViewById(R.id.dialog_dis);
			Button dialog_sure=(Button)mDialog.findViewById(R.id.dialog_sure);
			
			// Full width with wrapped height, centred with no vertical offset.
			Window dialogWindow = mDialog.getWindow(); 
		    dialogWindow.setGravity(Gravity.CENTER);
		    WindowManager.LayoutParams p = dialogWindow.getAttributes();
		    p.y = 0;
		    p.width = WindowManager.LayoutParams.FILL_PARENT;
		    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(p);
			
			dialog_del.setOnClickListener(this);
			dialog_dis.setOnClickListener(this);
			dialog_sure.setOnClickListener(this);
			mDialog.show();
		} catch (Exception e) {
			Log.e("--------->",e.toString());
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Keeps number in step with the pager and updates the header. For example, selecting the third
	 * page gives "3/10" for 10 questions and shows timu[2] as the type label.
	 */
	@Override
	public void onPageSelected(int arg0) {
		number=arg0;
		Examprogress.setText(number+1+"/"+totalCount);
		Examshowtype.setText(timu[number]);
	}
	
}
