/*
 * Runs a review quiz from a question list cached in shared preferences. SetData parses the list,
 * and ceshijiazai builds one ViewPager page per question through Set_jx and setExamButtom.
 * saveUserQA, saveTixing, timu and mark all follow the order of the JSON array jsa, so index i is
 * the same question in each, the page position, and the id given to that page's view. Option
 * clicks and blank watchers write into the slot of the page currently shown. The answer card
 * dialog reads those slots to colour each question and can jump the pager back. SubmitExam posts
 * every slot, with its stored per-question value from save_shance, and opens the result screen
 * when the server accepts it.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Fuce_rsult_Activity;
import com.FenroFen.TImu_expandablelist_Adapter_JX;
import com.ElvoNor.timudemo2;
import com.valdevo.DownLoadUtils;
import com.valdevo.SelfDialog;
import com.valdevo.SelfDialog.onNoOnclickListener;
import com.valdevo.SelfDialog.onYesOnclickListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every option, toolbar and card button, and as the pager
 * listener that keeps the progress and type labels in step with the shown page.
 */
public class ShowTMActivity_For_Shance_Fuce extends Activity implements OnClickListener, OnPageChangeListener {
	
	private static final String Executors = null;
	/**
	 * These widget fields are reassigned for each page setExamButtom builds, so afterwards they
	 * point at the last page built; click handling finds the shown page by view id rather than
	 * through these fields.
	 */
	private RadioButton Rview1;
	private RadioButton Rview2;
	private RadioButton Rview3;
	private RadioButton Rview4;
	private RadioButton Rview5;
	private RadioButton Rview6;
	private RadioButton Rview7;
	private RadioButton Rview8;

	private CheckBox Cview1;
	private CheckBox Cview2;
	private CheckBox Cview3;
	private CheckBox Cview4;
	private CheckBox Cview5;
	private CheckBox Cview6;
	private CheckBox Cview7;
	private CheckBox Cview8;

	
	private TextView tv_bj;//标记

	private TextView tv_sc;//收藏
	private ImageButton iButton;//收藏、标记
	private ImageButton collection;
	/**
	 * The question fields from here down are overwritten for each question in ceshijiazai and read
	 * by Set_jx and setExamButtom straight after, so they only describe the question being built
	 * at that moment.
	 */
	private String module_url;//题目类型
	private String titles;//题目title
	private String QBody;//题目内容（A、B。。。）
	private String QAnswer;//题目正确答案
	private String QMark;//题目解析
	private String Qlevel;//题目难度
	private String K_type_name;//知识点名称
	private View currentExamView;
	/**
	 * Page views in question order; setExamButtom appends one per question and the pager adapter
	 * serves them by position, so position i is question i of jsa.
	 */
	private ArrayList<View> views;// Tab页面列表
	private LayoutInflater mInflater;
	private String urlString = null;
	private ViewPager mViewPager;
	private int typeId;
	private PagerAdapter mPagerAdapter;
	private int flag = 0;
	private boolean pendingSubmit = false;
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private EditText edittext4;
	private EditText edittext5;


	
	private RelativeLayout tiankong1;
	private RelativeLayout tiankong2;
	private RelativeLayout tiankong3;
	private RelativeLayout tiankong4;
	private Dialog carWindow;
	/**
	 * Question count taken from jsa, used as the denominator of the progress label such as "3/10".
	 */
	private int totalCount;
	private LayoutInflater mInflater2;
	private Chronometer timer;
	private int examPoint;
	/**
	 * Set when the question list is parsed; SubmitExam measures the elapsed time from this value
	 * to the moment of submission.
	 */
	private long startime;
	private long endtime;
	private int examTrue;
	private int sub_number;
	private int examNoAnswer;
	private int examError;
	private int examTime;
	private Dialog dialog;
	/**
	 * Type label for each page, shown by onPageSelected; for short-answer questions it is the
	 * server's type_name rather than a fixed label.
	 */
	private String[] timu;
	private String PlanId;
	private String PlanTime;
	private String Test_Count;
	private RelativeLayout Card_Answer;
	private RelativeLayout commit_Answer;
	private ImageView Examback;
	private long usertime;
	private TextView Examshowtype;
	private TextView Examprogress;
	private String url_exam;
	private TextView titleBouttom;
	private String ttt = "图1";
	private String sss = "图2";
	/**
	 * One slot per question, holding "" until answered: a letter A–H for single choice, 正确 or 错误
	 * for true/false, letters in A..H order for multiple choice, and blank text for fill-in
	 * questions.
	 */
	private List<String> saveUserQA = null;//用户保存答案
	/**
	 * Type label per question, used by the answer card to group questions; SetData adds an entry
	 * only for the five module_url values it recognises.
	 */
	private List<String> saveTixing = null;//用户保存题型
	private String userId;//用户id
	private String urlfir;
	private String urlsec;
	private String userName;
	private String examResult = "";
	private String stuCnname;
	private String netscore;
	private String bundle_typeid;
	private String correct;
	int sure=0;
	private int QAnswerCount;
	int error=0;
	int onsure=0;
	int totle=0;
	private DownLoadUtils downLoadUtils;
	private ImageView fenxiang_img;
	/**
	 * Per-question flag read by the answer card; a non-zero entry shows the question as flagged,
	 * and a new array starts all zero.
	 */
	int[] mark;
	private String result;

	/**
	 * Directory created before each question's title and options are loaded through DownLoadUtils.
	 */
	private final String path="/mnt/sdcard/downimg/";
	/**
	 * Comma-separated list read from preferences; entry i is sent as the "Will" value of question
	 * i on submission, so it needs at least one entry per question.
	 */
	private String save_shance;
	/**
	 * Cached JSON question list read from preferences and parsed by SetData.
	 */
	private String fuce_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GetSharePrefence has to run before initView, because initView parses fuce_data, which
		// GetSharePrefence loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__sc_fc);
		GetSharePrefence();
		initView();
	}
	public void initView() {
		fenxiang_img=(ImageView) findViewById(R.id.fenxiang_img);
		fenxiang_img.setOnClickListener(this);
		// The starting intent must carry a "url" extra; it is kept in url_exam and later sent as
		// the Judge parameter of the submission.
		Bundle bundle = this.getIntent().getExtras();
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		//答题卡处理
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		//交卷按钮处理
		commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);

		Examshowtype = (TextView) findViewById(R.id.Examshowtype);
		Examprogress = (TextView) findViewById(R.id.Examprogress);
		titleBouttom = (TextView) findViewById(R.id.titleBouttom);
		timer=(Chronometer) findViewById(R.id.chronometer);
		saveUserQA = new ArrayList<String>();
		saveTixing = new ArrayList<String>();
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
			url_exam = bundle.getString("url");
			Log.e("---->",url_exam );
			// Blanks are stripped from the cached text before parsing, and the whole quiz is then
			// built from it.
			SetData(BaseTools.replaceBlank(fuce_data));

	}
	
	/**
	 * Parses the cached reply: a code of "0" with a non-empty data array builds the pages and the
	 * pager, an empty array shows the no-data view, and any other code shows the server's msg in a
	 * toast.
	 */
	public void SetData(String s) {
		try {
			JSONObject  j = new JSONObject(s);
			if(j.getString("code").equals("0")){
				jsa = j.getJSONArray("data");
				Log.e("length", jsa.length()+"");
					if (jsa.length()!=0) {
						// The first question's type is written here because the pager does not
						// call onPageSelected for the page it opens on, so page 0 would otherwise
						// show no type label.
						if (jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")) {
							Examshowtype.setText("单项选择题");
						}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")) {
							Examshowtype.setText("多项选择题");
						}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")) {
							Examshowtype.setText("判断题");
						}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")) {
							Examshowtype.setText("填空题");
						}else if(jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")) {
							Examshowtype.setText(jsa.getJSONObject(0).getString("type_name"));
						}
						// Collects one type label per question for the answer card; an
						// unrecognised module_url adds nothing for that question.
						for (int i = 0; i < jsa.length(); i++) {
							if (jsa.getJSONObject(i).getString("module_url").equals("Question_S_Choice.ascx")) {
								saveTixing.add(i, "单项选择题");
							}else if(jsa.getJSONObject(i).getString("module_url").equals("Question_M_Choice.ascx")) {
								saveTixing.add(i, "多项选择题");
							}else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Checking.ascx")) {
								saveTixing.add(i, "判断题");
							}else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Fill.ascx")) {
								saveTixing.add(i, "填空题");
							}else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Answer.ascx")) {
								saveTixing.add(i, jsa.getJSONObject(i).getString("type_name"));
							}
						}
						// The timer for the spend time starts once the list is known, before the
						// pages are built.
						startime = System.currentTimeMillis();
						// 考试总题目数量
						totalCount = jsa.length();
						Examprogress.setText(1 + "/" + totalCount);
						/**
						 * 用于判断题目属性
						 */
						timu=new String[jsa.length()];
						mark=new int[jsa.length()];
						ceshijiazai();
						// 考试
						mPagerAdapter = new PagerAdapter() {
							public int getCount() {
								return views.size();
							}

							public boolean isViewFromObject(View arg0, Object arg1) {
								return arg0 == arg1;
							}

							public void destroyItem(View container, int position,
									Object object) {
								((ViewPager) container).removeView(views
										.get(position));
							}

							public Object instantiateItem(View container, int position) {
								((ViewPager) container).addView(views.get(position));
								return views.get(position);
							}

						};
						mViewPager.setAdapter(mPagerAdapter);
					}else{
						// An empty data array hides the loading indicator and the share button and
						// shows the no-data view; no pager adapter is set in this case.
						BaseTools.disMisLoad();
						fenxiang_img.setVisibility(View.GONE);
						findViewById(R.id.ondata).setVisibility(View.VISIBLE);
					}
				
				
			}else{
				// A non-"0" code only hides the loading indicator and toasts the server message;
				// no pages are built.
				BaseTools.disMisLoad();
				Toast.makeText(this, j.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			
		}
		
	}

	private JSONArray jsa;
	/**
	 * Builds one page per question in jsa order. It fills the shared question fields, inflates the
	 * layout for the question type, lets Set_jx and setExamButtom populate it, then gives the view
	 * an id equal to its index.
	 */
	public void ceshijiazai(){
		try {
			for (int i = 0; i < jsa.length(); i++) {
				//第一次跳转默认答案
				saveUserQA.add("");
			JSONObject obj = jsa.getJSONObject(i);
				Log.e("obj---->", obj.toString());
			module_url = obj.getString("module_url");
			titles = obj.getString("Qtitle");
			QBody = obj.getString("Qbody");
			// The answer keeps this prefix when passed to setExamButtom, where the fill-in branch
			// counts "^" separators in it. The prefix has no caret, so "a^b" still splits into two
			// parts.
			QAnswer = "【答案】  "+obj.getString("Qanswer");
			QMark = "【解析】  "+obj.getString("Qmark");
			if (QMark.toString().trim().length()==0) {
				QMark="无";
			}
			Qlevel = "【难度】  "+obj.getString("Qlevel");
			K_type_name = "【考点】  "+obj.getString("K_type_name");
			// A non-numeric Qanswercount throws into the catch below the loop, so the remaining
			// questions are not built and the timer is not started.
			String temp = obj.getString("Qanswercount");
			QAnswerCount = Integer.parseInt(temp);

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each branch must call Set_jx before setExamButtom. Both read currentExamView, which
			// is assigned on the line above, and setExamButtom also appends that view to views.
			if (module_url.equals("Question_S_Choice.ascx")) {
				currentExamView = mInflater.inflate(
						R.layout.exam_filper_radio_page_jx, null);
				Set_jx(currentExamView);
				setExamButtom(titles,QBody,module_url,urlString,flag,
						QAnswer, QAnswerCount,obj.getString("type_name"));
				timu[i] = "单项选择题";
			} else {
				// 多项选择
				if (module_url.equals("Question_M_Choice.ascx")) {
					currentExamView = mInflater
							.inflate(R.layout.exam_filper_check_page_jx, null);
					Set_jx(currentExamView);
					setExamButtom(titles,QBody,module_url,urlString,flag,
							QAnswer, QAnswerCount,obj.getString("type_name"));
					timu[i] = "多项选择题";
				} else {
					// 判断
					if (module_url.equals("Question_Checking.ascx")) {
						currentExamView = mInflater
								.inflate(R.layout.exam_filper_radio_page_jx, null);
						Set_jx(currentExamView);
						setExamButtom(titles,QBody,module_url,urlString,flag,
								QAnswer, QAnswerCount,obj.getString("type_name"));
						timu[i] = "判断题";
					} else {
						// 填空
						if (module_url.equals("Question_Fill.ascx")) {
							currentExamView = mInflater
									.inflate(R.layout.exam_tk_or_jd_page_jx, null);
							Set_jx(currentExamView);
							// Fill-in questions pass a fixed non-empty content, so setExamButtom
							// never sees an empty body; their options are not shown either way.
							setExamButtom(titles,"ssss",module_url,urlString,flag,
									QAnswer, QAnswerCount,obj.getString("type_name"));
							timu[i] = "填空题";
						} else {
							// 简答
							if (module_url.equals("Question_Answer.ascx")) {
								currentExamView = mInflater
										.inflate(R.layout.exam_tk_or_jd_page_jx, null);
								Set_jx(currentExamView);
								setExamButtom(titles,QBody,module_url,urlString,flag,
										QAnswer, QAnswerCount,obj.getString("type_name"));
								timu[i] = obj.getString("type_name");
							} 
						}
					}
				}
			}
		 // The id lets getDuoxuanNumber and saveFillAnswer find the shown page with
		 // findViewById(mViewPager.getCurrentItem()).
		 currentExamView.setId(i);
			}
			// The on-screen chronometer starts only after every page has been built.
			timer.start();
			Log.e("saveUserQA--->", saveUserQA.size()+"");
		} catch (Exception e) {
		}
		
	}
	
	
	/**
	 * Copies the current answer, difficulty, knowledge point and analysis into the page. It then
	 * hides the analysis box and the collect/flag row, so the answer stays out of sight while the
	 * question is being answered.
	 */
	public void Set_jx(View currentExamView2) {
		TextView sure_ans=(TextView) currentExamView2.findViewById(R.id.sure_ans);
		TextView nandu=(TextView) currentExamView2.findViewById(R.id.nandu_tv);
		TextView kaodian=(TextView) currentExamView2.findViewById(R.id.kaodian_tv);
		TextView jiexi=(TextView) currentExamView2.findViewById(R.id.jiexi_tv);
		sure_ans.setText(QAnswer);
		nandu.setText(Qlevel);
		kaodian.setText(K_type_name);
		jiexi.setText(QMark);
		LinearLayout jiexi_kuang=(LinearLayout) currentExamView2.findViewById(R.id.jiexi_kuang);
		RelativeLayout sc_bj_rel=(RelativeLayout) currentExamView2.findViewById(R.id.sc_bj_rel);
		jiexi_kuang.setVisibility(View.GONE);
		sc_bj_rel.setVisibility(View.GONE);
	}
	
	/**
	 * Makes the analysis box of the given page visible again.
	 */
	public void Set_visiblt(View currentExamView2) {
		LinearLayout jiexi_kuang=(LinearLayout) currentExamView2.findViewById(R.id.jiexi_kuang);
		jiexi_kuang.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置控件
	 * @param title 标题
	 * @param content 内容
	 * @param moduleName 题型
	 * @param answer 正确答案
	 */
	public void setExamButtom(String title, String content, String moduleName,
			String a, int flag, String answer, int m,  String type_name) {
		// Works on the currentExamView field, not on a parameter, so the caller must inflate and
		// assign it first; the page is appended to views at the end.
		String[] items = null;
		TextView showTitle = (TextView) currentExamView.findViewById(R.id.showTitle);
		// The download directory is created on every call; the result of mkdirs is ignored, so an
		// existing directory is harmless.
		File path1 = new File(path);
		path1.mkdirs();
		downLoadUtils = new DownLoadUtils();
		// Titles that reference uploaded files go to showtimu after their path prefix and HTML
		// entities are rewritten; any other title has its tags removed by the regex and is shown
		// as plain text.
		if(title.contains("UpLoad")){
			BaseTools.showtimu(title.replace("/UpLoad",BaseTools.client_Img).replace("&lt;", "<").replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils, showTitle,ShowTMActivity_For_Shance_Fuce.this);
		}else{
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}

		// 设置选项
		if (content.length() != 0) {
			items = BaseTools.GetList(content);
		}
		if(moduleName.equals("Question_S_Choice.ascx")) {
			Rview1 = (RadioButton) currentExamView.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) currentExamView.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) currentExamView.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) currentExamView.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) currentExamView.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) currentExamView.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) currentExamView.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) currentExamView.findViewById(R.id.RadioButton8);
			// Option i goes to button i+1 and only options present are made visible; an option
			// beyond the eighth matches no case and is not shown.
			for (int i = 0; i < items.length; i++) {
					switch (i) {
					case 0:
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview1);

						break;
					case 1:
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview2);
						break;
					case 2:
						Rview3.setVisibility(View.VISIBLE);
						Rview3.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview3);
						break;
					case 3:
						Rview4.setVisibility(View.VISIBLE);
						Rview4.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview4);
						break;
					case 4:
						Rview5.setVisibility(View.VISIBLE);
						Rview5.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview5);
						break;
					case 5:
						Rview6.setVisibility(View.VISIBLE);
						Rview6.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview6);
						break;
					case 6:
						Rview7.setVisibility(View.VISIBLE);
						Rview7.setOnClickListener(this);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview7);
						break;
					case 7:
						Rview8.setVisibility(View.VISIBLE);
						Rview8.setOnClickListener(this);
						Rview8.setText(items[i]);
						BaseTools.setrbt(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Rview8);
						break;
					}
	
			}

		}else{
			if(moduleName.equals("Question_M_Choice.ascx")) {
				Cview1 = (CheckBox) currentExamView.findViewById(R.id.CheckButton1);
				Cview2 = (CheckBox) currentExamView.findViewById(R.id.CheckButton2);
				Cview3 = (CheckBox) currentExamView.findViewById(R.id.CheckButton3);
				Cview4 = (CheckBox) currentExamView.findViewById(R.id.CheckButton4);
				Cview5 = (CheckBox) currentExamView.findViewById(R.id.CheckButton5);
				Cview6 = (CheckBox) currentExamView.findViewById(R.id.CheckButton6);
				Cview7 = (CheckBox) currentExamView.findViewById(R.id.CheckButton7);
				Cview8 = (CheckBox) currentExamView.findViewById(R.id.CheckButton8);
				// Multiple choice maps options to CheckButton1–8 the same way; the click handler
				// recomputes the whole answer from the boxes on the page.
				for (int i = 0; i < items.length; i++) {
					switch (i) {
					case 0:
						Cview1.setVisibility(View.VISIBLE);
						Cview1.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview1);
						break;
					case 1:
						Cview2.setVisibility(View.VISIBLE);
						Cview2.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview2);
						break;
					case 2:
						Cview3.setVisibility(View.VISIBLE);
						Cview3.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview3);
						break;
					case 3:
						Cview4.setVisibility(View.VISIBLE);
						Cview4.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview4);
						break;
					case 4:
						Cview5.setVisibility(View.VISIBLE);
						Cview5.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview5);
						break;
					case 5:
						Cview6.setVisibility(View.VISIBLE);
						Cview6.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview6);
						break;
					case 6:
						Cview7.setVisibility(View.VISIBLE);
						Cview7.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview7);
						break;
					case 7:
						Cview8.setVisibility(View.VISIBLE);
						Cview8.setOnClickListener(this);
						BaseTools.setcheck_box(items[i], ShowTMActivity_For_Shance_Fuce.this, downLoadUtils, Cview8);
						break;
					}
				}
			}else{
				if(moduleName.equals("Question_Checking.ascx")) {
					// True/false always shows two fixed buttons and ignores the parsed options;
					// the click handler stores 正确 or 错误 for them.
					Rview1 = (RadioButton) currentExamView.findViewById(R.id.RadioButton9);
					Rview2 = (RadioButton) currentExamView.findViewById(R.id.RadioButton10);
					for (int i = 0; i < 2; i++) {
						switch (i) {
						case 0:
							Rview1 = (RadioButton) currentExamView.findViewById(R.id.RadioButton9);
							Rview1.setVisibility(View.VISIBLE);
							Rview1.setOnClickListener(this);
							Rview1.setText("正 确");
							break;
						case 1:
							Rview2 = (RadioButton) currentExamView.findViewById(R.id.RadioButton10);
							Rview2.setVisibility(View.VISIBLE);
							Rview2.setOnClickListener(this);
							Rview2.setText("错 误");
							break;
						}
					}
				}else{	
					if(moduleName.equals("Question_Fill.ascx")||(moduleName.equals("Question_Answer.ascx"))) {
						//判断是填空、还是简答
						if (moduleName.equals("Question_Fill.ascx")) {
							// 按答案中"^"分隔的空数显示对应的输入框
							String[] split = answer.split("\\^");
							// The number of blanks is the number of "^"-separated parts. For
							// example, "【答案】  a^b^c" gives 3 parts, so length 4 shows three
							// blanks; an answer with no caret gives length 2 and one blank; more
							// than four parts fall to default and show none.
							int length = split.length+1;
							switch (length) {
							case 2:
								tiankong1 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong1);
								tiankong1.setVisibility(View.VISIBLE);
								edittext1=(EditText) currentExamView.findViewById(R.id.edittext1);
								edittext1.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										// With one blank, the typed text is stored as it is in the
										// slot of the page being shown.
										saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
									}
								});
								break;
							case 3:
								tiankong1 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong1);
								tiankong2 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong2);
								tiankong1.setVisibility(View.VISIBLE);
								tiankong2.setVisibility(View.VISIBLE);
								edittext1=(EditText) currentExamView.findViewById(R.id.edittext1);
								edittext1.addTextChangedListener(new TextWatcher() {
									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										// Any change in either blank rebuilds the stored answer
										// from both blanks of the shown page.
										saveFillAnswer(2);
									}
								});
								edittext2=(EditText) currentExamView.findViewById(R.id.edittext2);
								edittext2.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										// The stored answer joins both blanks with "^", the same
										// separator the blank count was taken from; for example
										// "x" and "y" are stored as "x^y". It is written when
										// either blank changes.
										saveFillAnswer(2);
									}
								});
								break;
							case 4:
								tiankong1 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong1);
								tiankong2 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong2);
								tiankong3 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong3);
								tiankong1.setVisibility(View.VISIBLE);
								tiankong2.setVisibility(View.VISIBLE);
								tiankong3.setVisibility(View.VISIBLE);
								edittext1=(EditText) currentExamView.findViewById(R.id.edittext1);
								edittext1.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										// With three blanks, each watcher rebuilds the answer from
										// all three.
										saveFillAnswer(3);
									}
								});
								edittext2=(EditText) currentExamView.findViewById(R.id.edittext2);
								edittext2.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										saveFillAnswer(3);
									}
								});
								edittext3=(EditText) currentExamView.findViewById(R.id.edittext3);
								edittext3.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										saveFillAnswer(3);
									}
								});
								break;
							case 5:
								tiankong1 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong1);
								tiankong2 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong2);
								tiankong3 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong3);
								tiankong4 = (RelativeLayout) currentExamView.findViewById(R.id.tiankong4);
								tiankong1.setVisibility(View.VISIBLE);
								tiankong2.setVisibility(View.VISIBLE);
								tiankong3.setVisibility(View.VISIBLE);
								tiankong4.setVisibility(View.VISIBLE);
								edittext1=(EditText) currentExamView.findViewById(R.id.edittext1);
								edittext1.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										// With four blanks, each watcher rebuilds the answer from
										// all four.
										saveFillAnswer(4);
									}
								});
								edittext2=(EditText) currentExamView.findViewById(R.id.edittext2);
								edittext2.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										saveFillAnswer(4);
									}
								});
								edittext3=(EditText) currentExamView.findViewById(R.id.edittext3);
								edittext3.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										saveFillAnswer(4);
									}
								});
								edittext4=(EditText) currentExamView.findViewById(R.id.edittext4);
								edittext4.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start,
											int before, int count) {

									}

									@Override
									public void beforeTextChanged(CharSequence s,
											int start, int count, int after) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										saveFillAnswer(4);
									}
								});
								break;
							default:
								break;
							}
						}else {
							// Short-answer pages show the nodata_tv text and have no input, so
							// their slot keeps its empty placeholder.
							currentExamView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
						}
					}
				
				}
			
			}
		
		}
		// Pages are appended in call order, which keeps views index-aligned with jsa and
		// saveUserQA.
		views.add(currentExamView);
	}
	// 保存填空答案
	private void saveFillAnswer(int count) {
		// Rebuilds the fill-in answer from the first count blanks of the page whose id equals the
		// current pager position.
		saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count));
	}
	/**
	 * Reads the eight check boxes of the shown page and concatenates the letters of the checked
	 * ones in A..H order, whatever order they were clicked in: checking C and then A gives "AC",
	 * and nothing checked gives "".
	 */
	private String getDuoxuanNumber() {
		CheckBox Cview1 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
		CheckBox Cview2 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
		CheckBox Cview3 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
		CheckBox Cview4 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
		CheckBox Cview5 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
		CheckBox Cview6 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
		CheckBox Cview7 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
		CheckBox Cview8 = (CheckBox)findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
		String userdanxuan = "";
		if (Cview1.isChecked()) {
			userdanxuan += "A";
		}
		if (Cview2.isChecked()) {
			userdanxuan += "B";
		}
		if (Cview3.isChecked()) {
			userdanxuan += "C";
		}
		if (Cview4.isChecked()) {
			userdanxuan += "D";
		}
		if (Cview5.isChecked()) {
			userdanxuan += "E";
		}
		if (Cview6.isChecked()) {
			userdanxuan += "F";
		}
		if (Cview7.isChecked()) {
			userdanxuan += "G";
		}
		if (Cview8.isChecked()) {
			userdanxuan += "H";
		}
		return userdanxuan;
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id, so widgets with the same id on different pages share one case;
		// the page acted on is the pager's current item.
		switch (v.getId()) {
		case R.id.Examback://退出
			// Leaving asks for confirmation first; only the confirm button finishes the activity,
			// and nothing is submitted.
			final SelfDialog sf2=new SelfDialog(ShowTMActivity_For_Shance_Fuce.this);
			sf2.setMessage("确定退出吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					finish();
					sf2.dismiss();
				}
			});
			sf2.setNoOnclickListener("取消", new onNoOnclickListener() {
				@Override
				public void onNoClick() {
					sf2.dismiss();
				}
			});
			sf2.show();
			break;
		case R.id.Card_Answer://答题卡
			showExamCarWindow();
			break;
		case R.id.CheckButton1:
			// Each box click stores the recomputed set, so unchecking a box also removes its
			// letter from the saved answer.
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.commit_Answer:
			
			// Submission asks for confirmation; SubmitExam runs only when the user confirms.
			final SelfDialog sf=new SelfDialog(ShowTMActivity_For_Shance_Fuce.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					SubmitExam();
					sf.dismiss();
				}
			});
			sf.setNoOnclickListener("取消", new onNoOnclickListener() {
				@Override
				public void onNoClick() {
					sf.dismiss();
				}
			});
			sf.show();
			break;
		case R.id.RadioButton1:
			// A single-choice click stores its letter and then advances. Posting the advance as a
			// message lets the click finish before the page changes.
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
			
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton9:
			// True/false answers are stored as the words 正确 or 错误, not as letters.
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 0);
			break;
		case R.id.fenxiang_img:
			// Before the list is parsed there is no question to share, so the click does nothing.
			if (jsa == null) {
				break;
			}
			try {
				// Shares the shown question using its Ktype_id, Qid and Qtitle from jsa.
				BaseTools.fenxiang_bt(ShowTMActivity_For_Shance_Fuce.this, jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktype_id"), jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"), jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
	
	Handler handlerShowNext = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// Moves to the next page; on the last page ViewPager clamps the index to the last
			// position, so the pager stays there.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
		    
		};
	};

	private boolean finishflag = true;
	   /**
	    * Builds one JSON entry per saveUserQA slot with the question id, the user's answer, the
	    * knowledge type and the matching save_shance entry. It posts them to BaseTools.client_url
	    * and, on a "0" reply, opens the result screen and finishes.
	    */
	   public void SubmitExam(){
			BaseTools.showLoad(ShowTMActivity_For_Shance_Fuce.this,"正在交卷...");
			endtime = System.currentTimeMillis();
			String spend_time = BaseTools.constructElapseTime(startime,
					endtime);
		    JSONObject jp=new JSONObject();
		    JSONArray jay=new JSONArray();
			try {
				// The loop runs over saveUserQA, whose size equals the number of pages ceshijiazai
				// managed to build.
				for (int i = 0; i < saveUserQA.size(); i++) {
					JSONObject ob = jsa.getJSONObject(i);
					JSONObject j1=new JSONObject();
					j1.put("Qid", ob.getString("Qid").toString());
					j1.put("Answer", saveUserQA.get(i).toString());
					j1.put("ktype_id", ob.getString("Ktype_id").toString());
					// A save_shance list with fewer comma entries than questions throws here. The
					// exception goes to the outer catch, which hides the loading indicator and
					// sends nothing.
					j1.put("Will", save_shance.split(",")[i]);
					jay.put(j1);
				}
				Log.e("array--->", jay.toString());
				AsyncHttpClient client=new AsyncHttpClient();
				RequestParams params=new RequestParams();
				params.put("servletName", "Flash_results");
				params.put("PaperInfo", jay.toString());
				params.put("userid", userId);
				params.put("subjects", "1");
				params.put("report_type_id", "2");
				params.put("Judge",url_exam);
				client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							BaseTools.disMisLoad();
							Log.e("---->", content.toString());
							JSONObject jb=new JSONObject(content);
							// On success, "for" is read as the number correct and "total" as the
							// number of questions. The "exam" value goes to the result screen as
							// "url" along with the spend time, and this screen finishes.
							if(jb.getString("code").equals("0")){
								JSONObject jcc=new JSONObject(jb.getString("data"));
								examTrue=Integer.parseInt(jcc.getString("for"));
								sub_number=	Integer.parseInt(jcc.getString("total"));
								String exam=jcc.getString("exam");
								Intent intent=new Intent();
								intent.setClass(ShowTMActivity_For_Shance_Fuce.this, Fuce_rsult_Activity.class);
								Bundle bundle=new Bundle();
								bundle.putString("examTrue", examTrue+"");
								bundle.putString("spend_time", spend_time);
								bundle.putString("sub_number", sub_number+"");
								bundle.putString("url", exam+"");
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}else{
								// A non-"0" reply keeps the user on the quiz and shows the server
								// message.
								String str = jb.getString("msg");
								BaseTools.disMisLoad();
								Toast.makeText(ShowTMActivity_For_Shance_Fuce.this, str, Toast.LENGTH_LONG).show();
							}
							
						} catch (Exception e) {
							Log.e("Exception--->", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network failure hides the loading indicator and shows a generic error
						// toast; the answers stay in place, so the user can submit again.
						BaseTools.disMisLoad();
						Log.e("Exception2--->", String.valueOf(content));
						Log.e("Exception3--->", error.toString());
						Toast.makeText(ShowTMActivity_For_Shance_Fuce.this, "网络错误", Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
		} catch (Exception e1) {
			BaseTools.disMisLoad();
			Log.e("Exception1--->", e1.toString());
		}

	}
	private int userClickNumber =0;
	/**
	 * Builds the answer card as a full-width dialog. It groups questions by type into an
	 * expandable list, marks each as unanswered, wrong or matching, and jumps to a tapped question
	 * after the dialog closes.
	 */
	public void showExamCarWindow() {
		carWindow = new Dialog(this, R.style.MyDialog);
		// -1 means no question was tapped, so closing the card by other means leaves the pager
		// where it is.
		userClickNumber = -1;
		carWindow.setContentView(R.layout.poplayout4);
		carWindow.setCancelable(true);
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService("layout_inflater"); 
		// This separately inflated layout is the one configured below; at the end it replaces the
		// content view set two lines above.
		View layout = mLayoutInflater.inflate(R.layout.poplayout4, null);
		Button tiaozhuang=(Button) layout.findViewById(R.id.closepop);
		tiaozhuang.setVisibility(View.GONE);
		List<String> g_title=new ArrayList<String>();
		List<List<timudemo2>> title=new ArrayList<List<timudemo2>>();
		List<timudemo2> td1=new ArrayList<timudemo2>();
		List<timudemo2> td2=new ArrayList<timudemo2>();
		List<timudemo2> td3=new ArrayList<timudemo2>();
		List<timudemo2> td4=new ArrayList<timudemo2>();
		List<timudemo2> td5=new ArrayList<timudemo2>();
		List<timudemo2> td6=new ArrayList<timudemo2>();
		List<timudemo2> td7=new ArrayList<timudemo2>();
		List<timudemo2> td8=new ArrayList<timudemo2>();
		for (int i = 0; i < saveUserQA.size(); i++) {
			try {
				timudemo2 t=new timudemo2();
				Log.e("用户答案------->", saveUserQA.get(i).replace(",", "").replace(",", "")+"s"+jsa.getJSONObject(i).getString("Qanswer")+"s");
			if(mark[i]==0){
				t.setBj_bool(false);
			}else{
				t.setBj_bool(true);
			}
			// Status codes: "1" for an empty answer, "3" when it differs from Qanswer, and "2"
			// when it matches. Commas are stripped on both sides and line breaks from the key, so
			// "A,C" and "AC" compare as equal.
			if(saveUserQA.get(i).replace(",", "").length()==0){
				t.setBg_bool("1");
			}else{
				if(!saveUserQA.get(i).replace(",", "").replace(",", "").equals(jsa.getJSONObject(i).getString("Qanswer").replace(",", "").replaceAll("(\r\n|\r|\n|\n\r)", ""))){
					t.setBg_bool("3");
				}else{
					t.setBg_bool("2");
				}
			}
			// Numbers are zero-padded so all labels have the same width. With 120 questions, i=4
			// gives "005" and i=49 gives "050"; with 30 questions, i=4 gives "05".
			if(saveUserQA.size()>=100){
				if(i < 9)
					t.setTitle("00" + ((i+1)));
				else if(i>=9 && i<99)
					t.setTitle("0"+((i+1)));
				else 
					t.setTitle(""+((i+1)));
			}else{
				if(i < 9)
					t.setTitle("0" + ((i+1)));
				else
					t.setTitle(""+((i+1)));
			}
			// Each question goes into the bucket of its type label; a label outside these eight
			// names puts it in no group, so it does not appear on the card.
			if(saveTixing.get(i).equals("单项选择题")){
				td1.add(t);
			}else{
				if(saveTixing.get(i).equals("多项选择题")){
					td2.add(t);
				}else{
					 if(saveTixing.get(i).equals("判断题")){
						td3.add(t);
					 }else if(saveTixing.get(i).equals("填空题")){
						td4.add(t);
							}else{
								 if(saveTixing.get(i).equals("简答题")){
									td5.add(t);
									}else{
										 if(saveTixing.get(i).equals("辨析题")){
											td6.add(t);
											}else{
												 if(saveTixing.get(i).equals("材料分析题")){
													td7.add(t);
													}else{
														 if(saveTixing.get(i).equals("写作题")){
															td8.add(t);
															}
													}
											}
									   }
							}
				}
			}
			} catch (Exception e) {
			}
		}
		// Groups are added in a fixed type order and only when non-empty, keeping g_title and
		// title parallel so group i has header i.
		if(td1.size()!=0){
			g_title.add("单项选择题");
			title.add(td1);
		}
		if(td2.size()!=0){
			g_title.add("多项选择题");
			title.add(td2);
		}
		if(td3.size()!=0){
			g_title.add("判断题");
			title.add(td3);
		}
		if(td4.size()!=0){
			g_title.add("填空题");
			title.add(td4);
		}
		if(td5.size()!=0){
			g_title.add("简答题");
			title.add(td5);
		}
		if(td6.size()!=0){
			g_title.add("辨析题");
			title.add(td6);
		}
		if(td7.size()!=0){
			g_title.add("材料分析题");
			title.add(td7);
		}
		if(td8.size()!=0){
			g_title.add("写作题");
			title.add(td8);
		}
		ExpandableListView listview=(ExpandableListView) layout.findViewById(R.id.expands);
		// The adapter is given handler so a tap on a question number can report back to this
		// activity.
		TImu_expandablelist_Adapter_JX mAdapter=new TImu_expandablelist_Adapter_JX(g_title, title, ShowTMActivity_For_Shance_Fuce.this,handler);
		listview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		//启动的时候就将所有组展现出来
		listview.setGroupIndicator(null);//这种方法显示组名前的展开折叠的指示标识就没有了
		listview.setDivider(null);
		// Consuming group clicks stops the user from collapsing a group, so every question stays
		// visible.
		listview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		for(int i = 0; i < g_title.size(); i++)  
        {  
            listview.expandGroup(i);  
        }  
		ImageView datiback=(ImageView) layout.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Window dialogWindow = carWindow.getWindow();
		dialogWindow.setGravity( Gravity.CENTER );
	    dialogWindow.setWindowAnimations(R.style.mystyle); 
	    // Runs after every close of the card; it navigates only when handler recorded a tapped
	    // question.
	    carWindow.setOnDismissListener(new OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (userClickNumber < 0) {
				return;
			}
			//退出答题卡后，显示用户选中的题目
			mViewPager.setCurrentItem(userClickNumber);
		}
	    });
		carWindow.setContentView(layout);
		carWindow.show();
		// The width is applied after show and overrides the dialog theme, so the card spans the
		// screen width.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
		WindowManager.LayoutParams p = carWindow.getWindow().getAttributes();  // 获取对话框当前的参数值
		p.width = d.getWidth();    // 宽度设置为屏幕宽度
		carWindow.getWindow().setAttributes(p);     // 设置生效
	}
	
	/**
	 * Receives a question tap from the answer card adapter, closes the card and records which page
	 * to open.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			carWindow.dismiss();
			// msg.what comes from the answer card adapter and counts from 1, so it is turned into
			// a page index. The dismiss listener is posted, so it runs after this and jumps to
			// the index set here.
			userClickNumber = msg.what - 1;
			
		}
	};
	private int number=0;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Updates the progress label and type label for the page; selecting index 2 of 10 shows
		// "3/10" and timu[2].
		number=arg0;
		Examprogress.setText((number+1)+"/"+totalCount);
		Examshowtype.setText(timu[arg0]);
	}
	public void GetSharePrefence() {
		// userId stays null when no login data is stored; it is sent as the userid parameter of
		// the submission.
		userId = this.getSharedPreferences("userInfo", MODE_PRIVATE)
				.getString("UserId", null);
		   // Both the per-question list and the cached question JSON come from the same preference
		   // file under the keys "infor" and "result".
		   SharedPreferences spref1 = this.getSharedPreferences("shance_fuce_saveUserQA",MODE_PRIVATE);
		   save_shance = spref1.getString("infor",null);
		   fuce_data = spref1.getString("result", null);
		   Log.e("save_shance---->", save_shance);
	}


	/**
	 * Grid adapter over four parallel lists: the row count comes from infor, so the answer, key
	 * and flag lists must be at least as long.
	 */
	public class MygrideAdapter extends BaseAdapter{
		List<String> user_ans;
		List<String> sure_ans;
		List<String> mark_flg;
		List<String> infor;
		public MygrideAdapter(List<String> user_ans2, List<String> sure_ans2,
				List<String> mark_flg2, List<String> infor2) {
			this.user_ans=user_ans2;
			this.sure_ans=sure_ans2;
			this.mark_flg=mark_flg2;
			this.infor=infor2;
		}
		
		@Override
		public int getCount() {
			return infor.size();
		}

		@Override
		public Object getItem(int position) {
			return infor.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through a holder kept in the view tag. Inflation uses mInflater,
			// which ceshijiazai assigns, so the adapter needs the pages to have been built first.
			Gride_Holder holder;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.poplayout_item, null);
				holder=new Gride_Holder();
				holder.tikaimg=(ImageView) convertView.findViewById(R.id.tikaimg);
				holder.statusImg=(ImageView) convertView.findViewById(R.id.statusImg);
				holder.info=(TextView) convertView.findViewById(android.support.v4.R.id.info);
				convertView.setTag(holder);
			}else{
				holder=(Gride_Holder) convertView.getTag();
			}
			holder.info.setText(infor.get(position));
			// A flag of "1" shows the whait drawable and any other value shows exam_yibiaoji.
			if(mark_flg.get(position).equals("1")){
				holder.statusImg.setImageDrawable(getResources().getDrawable(R.drawable.whait));
			}else{
				holder.statusImg.setImageDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
			}
			// An empty answer gets the hongyuan image with red text; an answer that matches the
			// key exactly gets lvlv, and any other answer gets honghong, both with white text.
			if(user_ans.get(position).length()==0){
				holder.tikaimg.setImageDrawable(getResources().getDrawable(R.drawable.hongyuan));
				
				holder.info.setTextColor(getResources().getColor(R.color.red));
			}else{
				if(user_ans.get(position).equals(sure_ans.get(position))){
					holder.tikaimg.setImageDrawable(getResources().getDrawable(R.drawable.lvlv));
					
					holder.info.setTextColor(getResources().getColor(R.color.white));
				}else{
					holder.tikaimg.setImageDrawable(getResources().getDrawable(R.drawable.honghong));
					
					holder.info.setTextColor(getResources().getColor(R.color.white));
				}
			}
			return convertView;
		}
		/**
		 * Caches the three row views so getView looks them up once per recycled row.
		 */
		public class Gride_Holder{
			ImageView tikaimg;
			ImageView statusImg;
			TextView info;
			
		}
		
	}
}
