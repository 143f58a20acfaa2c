/*
 * Runs a timed exam: it fetches the questions for one type id, builds one ViewPager page per
 * question, records answers as the user taps or types, and posts them back for scoring. For each
 * question, findimg leaves an image URL and a layout flag in fields that setExamButtom, findflag
 * and the option helpers read and then reset. saveUserQA, mark and timu share the page index, and
 * a page is found again by its view id, which equals that index. The countdown and the submit
 * confirmations call SubmitExam, which on success opens Result_ExamActivity and finishes this
 * screen.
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_ExamActivity;
import com.valdevo.SelfDialog;
import com.valdevo.SelfDialog.onNoOnclickListener;
import com.valdevo.SelfDialog.onYesOnclickListener;
import com.valdevo.ShuoMClickableSpan;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the toolbar buttons and every answer control, and its
 * own page listener for the question pager. onClick tells the sources apart by view id.
 */
public class ShowTMActivity_Base extends Activity implements OnClickListener,
		OnPageChangeListener {

	/**
	 * Image URL found by the last findimg call that saw an upload; two URLs are joined with "&%&".
	 * Each consumer (findflag, findxuanxflag, findxuanx2flag) sets it back to null after use. Text
	 * scanned later without an image therefore reaches them as null and is shown as plain text.
	 */
	private String urlString = null;
	/**
	 * Answer-card dialog, created anew by every showExamCarWindow call.
	 */
	private Dialog carWindow;
	private Dialog dialog;
	private ImageView Examback;
	private ImageButton iButton, collection;
	private RelativeLayout Card_Answer, commit_Answer;
	/**
	 * Rview1 to Rview8 and Cview1 to Cview8 are reassigned for each page built, so after setup
	 * they hold the controls of the last choice page. onClick tells answer clicks apart by view id
	 * instead.
	 */
	private RadioButton Rview1;
	private RadioButton Rview2;
	private RadioButton Rview3;
	private RadioButton Rview4;
	private RadioButton Rview5;
	private RadioButton Rview6;
	private RadioButton Rview7;
	private RadioButton Rview8;
	private EditText edittext1, edittext2, edittext3, edittext4,edittext5;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7,
			Cview8;
	private TextView Examshowtype, Examprogress, titleBouttom,tv_sc,tv_bj;
	private LayoutInflater mInflater, mInflater2;
	private ViewPager mViewPager;
	/**
	 * Built pages in question order. The pager adapter serves views.get(position), so position i
	 * is question i of jsa.
	 */
	private ArrayList<View> views;
	/**
	 * Page under construction. setExamButtom, findflag and the option helpers look up controls
	 * inside it, so it must be inflated before they run.
	 */
	private View currentPageView;
	private int totalCount;// 总题数
	private String titles, QAnswer, QBody, QMark, module_url, bundle_typeid;// 页面题目,正确答案,题目内容,问题解析，题目类型(单选...)，和typeid
	private int QAnswerCount;
	/**
	 * Set by findimg: 1, 2, 3 or 4 for one image, or one of the multi-digit codes for two. It is
	 * read only together with a non-null urlString, which findimg sets in the same call.
	 */
	private int flag = 0;//用来判断图片的位置
	/**
	 * Question array from the server. SubmitExam reads Qid and Ktypeid from entry i and pairs them
	 * with saveUserQA entry i.
	 */
	private JSONArray jsa;
	private boolean unusedFlag = false;
	private String stuCnname, userId;
	/**
	 * Exam countdown, started in SetData and cancelled in onDestroy. This stops any tick or
	 * timeout submit from running after the screen is gone.
	 */
	private MyCount mc;
	private boolean finishflag = true;
	private ScheduledExecutorService excutorservice;
	private String imageLabelFirst = "图1", imageLabelSecond = "图2";
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
	/**
	 * Type label for each page, at the same index as the page. onPageSelected shows it in the
	 * header.
	 */
	private String[] timu;//保存题目类型;
	/**
	 * SetData fills this with one "" per question before any page exists, so set() on any page
	 * index is in range. The answer card treats a blank or whitespace-only entry as unanswered.
	 */
	private List<String> saveUserQA = null; // 存储用户 回答每道题的答案 多选题的答案用英文的逗号隔开
	private int typeId;
	private long startime, endtime;// 开始时间结束时间
	private int examTime;// 考试时长
	private int examPoint;
	private String examResult = "";
	private int examTrue, examError, examNoAnswer;// 考试正确率等 分别是正确数量，错误数量，没有作答数量;
	private String correct;
	private int sub_number;
	int sure = 0, error = 0, onsure = 0, totle = 0;// 交卷后正确率等 等
	private int number = 0;
	private long usertime;// 用户使用时间
	/**
	 * Reset to -1 each time the card opens. onDismiss jumps only when an item tap has stored a
	 * position of 0 or more.
	 */
	private int userClickNumber = 0;// 记录用户点击答题卡 的item number 点击后
									// 移到number的那道题
	private static final String Executors = null;
	//记录本套试卷的状态;
	int mark[];
	private String result;
	private String userName;
	int spareCount1 = 0, spareCount2 = 0, spareCount3 = 0, spareCount4 = 0,
			spareCount5 = 0;
	/**
	 * Created with the activity on its main thread, so messages are handled there. Each message
	 * moves the pager one page forward from whatever page is current when it fires.
	 */
	Handler handlerShowNext = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}

	};
	private String PlanId;
	private String PlanTime;
	private String netscore;// 网考成绩
	/**
	 * The two image URLs split from a "&%&" pair by findflag or an option helper. Each such split
	 * overwrites them.
	 */
	private String urlfir,urlsec;//放图片路径用的 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// userId is read before the views are built. It is used only when SubmitExam sends the
		// answers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
		GetSharePrefence();// 获取账号SharedPreferences
		initView();
	}

	@Override
	protected void onDestroy() {
		// mc is null when the question list never loaded, for example after a failed request or an
		// empty list.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	// 实例化布局
	public void initView() {
		// The starting intent must carry extras with a bundle_typeid string; it is the type id
		// sent to the server.
		Bundle bundle = getIntent().getExtras();
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);
		
		Examshowtype = (TextView) findViewById(R.id.Examshowtype);
		Examprogress = (TextView) findViewById(R.id.Examprogress);
		titleBouttom = (TextView) findViewById(R.id.titleBouttom);
		saveUserQA = new ArrayList<String>();
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// Registered before any adapter exists, so every later page change updates the progress
		// and type labels.
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		bundle_typeid = bundle.getString("bundle_typeid");
		// Loading is asynchronous. showtm returns at once, and the pages appear when SetData runs
		// from the response callback.
		showtm(bundle_typeid);
		Log.e("----->", bundle_typeid);
	}

	// 得到json 数据
	public void showtm(String ktypeId) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// These form fields select the server method "The_title" and the question type. The
		// callbacks below handle the response.
		params.put("servletName", "The_title");// 服务器方法名
		params.put("ktypeid", ktypeId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The body passes through BaseTools.replaceBlank before JSON parsing.
						SetData(BaseTools.replaceBlank(content));
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request shows only a toast. No pages or timer are created, and
						// nothing retries.
						Toast.makeText(ShowTMActivity_Base.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	// 解析json 数据
	public void SetData(String content) {
		// Expects an object with "code". With "0" and a non-empty "data" array it builds every
		// page, starts the timer and attaches the adapter. With "0" and an empty array it reveals
		// the ondata view. Any other code shows the server's "msg". Exceptions thrown while
		// parsing or building are caught at the end and produce no message.
		try {
			JSONObject object = new JSONObject(content);
			if (object.getString("code").equals("0")) {
				jsa = object.getJSONArray("data");
				if (jsa.length() != 0) {
					// The header type label comes from the first question only. onPageSelected
					// replaces it with timu[n] on later page changes.
					if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_S_Choice.ascx")) {
						Examshowtype.setText("单选题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_M_Choice.ascx")) {
						Examshowtype.setText("多选题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Checking.ascx")) {
						Examshowtype.setText("判断题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Fill.ascx")) {
						Examshowtype.setText("填空题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Answer.ascx")) {
						Examshowtype.setText("简答题");
					}
					// The limit is fixed at 30 minutes: 30 * 60 * 1000 = 1,800,000 ms, ticking
					// every 1000 ms.
					examTime = Integer.parseInt("30");// 考试时长(分钟)并转化成int类型
					mc = new MyCount(examTime * 60 * 1000, 1000);
					mc.start();// 开启倒计时
					// Wall-clock start of this attempt, in milliseconds.
					startime = System.currentTimeMillis();// 获取本套试卷开始时间
					// 解析试卷题目
					totalCount = jsa.length();
					// Initial progress text, for example "1/12" for twelve questions. Later pages
					// update it in onPageSelected.
					Examprogress.setText(1 + "/" + totalCount);// 默认的显示
					timu = new String[jsa.length()];// 记录题目类型用的
					//初始化标记数组，有几道题记录几道
					mark = new int[jsa.length()];
					for (int i = 0; i < jsa.length(); i++) {// 获取服务器返回的结果
						saveUserQA.add(""); // 动态添加一个用户存储选择答案的数组对象 用户点击每个选项的时候 把(用户选择的
											// ABCD) 直接用set()方法修改
						JSONObject object2 = jsa.getJSONObject(i);
						module_url = object2.getString("module_url");// 单选or判断
																		// 多选
																		// 问答。。
						titles = object2.getString("Qtitle").toString();
System.out.println(titles);
						// The parsed count goes to BaseTools.GET_ABCD in setExamButtom together
						// with the body. A non-numeric value throws and ends setup in the catch
						// below.
						QAnswerCount = Integer.parseInt(object2.getString(
								"Qanswercount").toString());// 取问题答案的个数
						QMark = "解析:  " + object2.getString("Qmark");// 答案解析
						// QAnswer keeps this prefix. The fill branch of setExamButtom counts
						// blanks by splitting it on "^", and the prefix contains no "^", so it
						// adds nothing to the count.
						QAnswer = "正确答案:  " + object2.getString("Qanswer");// 正确答案
						QBody = object2.getString("Qbody");// 用来分割 取出 问题的选项
						// Must run before setExamButtom. It leaves the title's image URL and
						// layout flag in urlString and flag, which are passed in below.
						findimg(titles);
						mInflater = (LayoutInflater) getSystemService(ShowTMActivity_Base.LAYOUT_INFLATER_SERVICE);
						// Each known type first inflates its layout into currentPageView, because
						// setExamButtom looks up its controls there. Single choice and judgment
						// share the radio layout; fill and short answer share the text layout.
						if (module_url.equals("Question_S_Choice.ascx")) {// 单选
							currentPageView = mInflater.inflate(
									R.layout.exam_filper_radio_page, null);
							setExamButtom(titles, QBody, module_url,urlString,flag,
									QAnswer, QAnswerCount);// 完成单选题布局 答题状态
							timu[i] = "单项选择题";
							// 本套试卷第i题,对应的类型为 timu[i];
						} else if (module_url.equals("Question_M_Choice.ascx")) {// 多选
							currentPageView = mInflater.inflate(
									R.layout.exam_filper_check_page, null);
							setExamButtom(titles, QBody, module_url,urlString,flag,
									QAnswer, QAnswerCount);// 完成多选题布局 答题状态
							timu[i] = "多项选择题";
						} else if (module_url.equals("Question_Checking.ascx")) {// 判断
							currentPageView = mInflater.inflate(
									R.layout.exam_filper_radio_page, null);
							setExamButtom(titles, QBody, module_url,urlString,flag,
									QAnswer, QAnswerCount);// 完成判断题布局
															// 答题状态
							timu[i] = "判断题";
						} else if (module_url.equals("Question_Fill.ascx")) {// 填空
							currentPageView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							setExamButtom(titles, "ssss", module_url,urlString,flag,
									QAnswer, QAnswerCount);// 完成填空题布局
															// 答题状态
							timu[i] = "填空题";
						} else if (module_url.equals("Question_Answer.ascx")) {
							currentPageView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							setExamButtom(titles, QBody, module_url,urlString,flag,
									QAnswer, QAnswerCount);// 完成 简答
							timu[i] = "简答题";
						}
						// The view id equals the question index. getDuoxuanNumber and
						// getTiankongAnswer find the visible page again with
						// findViewById(mViewPager.getCurrentItem()).
						currentPageView.setId(i);// 用来管理页面
					}
					// Serves the prebuilt pages; nothing is inflated on demand.
					PagerAdapter mPagerAdapter = new PagerAdapter() {
						@Override
						public int getCount() {
							return views.size();
						}

						@Override
						public boolean isViewFromObject(View arg0, Object arg1) {
							return arg0 == arg1;
						}

						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container).removeView(views
									.get(position));
						}

						@Override
						public Object instantiateItem(View container,
								final int position) {
							iButton = (ImageButton) views.get(position).findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position).findViewById(R.id.exam_sc);			
							tv_bj=(TextView) views.get(position).findViewById(R.id.exam_bj_zi);
							iButton.setOnClickListener(new OnClickListener() {
								// Toggle state lives in this listener and starts as unmarked.
								boolean isfalg = false;
								
								@Override
								public void onClick(View v) {
									// A second tap restores the plain icon and clears the mark. A
									// first tap shows the marked icon and stores position + 1, for
									// example 5 for page 4, which the answer card reads as marked.
									if (isfalg) {
										views.get(position)
												.findViewById(
														R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_biaoji));

										//关闭本套试卷的当前这道题的标记
										mark[position] = 0;
										isfalg = !isfalg;
									} else {
										views.get(position)
												.findViewById(
														R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_yibiaoji));
										//打开本套试卷的当前这道题的标记
										mark[position] = position+1;
										isfalg = !isfalg;
									}

								}
							});							
							// The collect button only swaps its icon. Nothing outside this
							// listener's boolean records the choice.
							collection.setOnClickListener(new OnClickListener() {
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									if (isfalg) {
										views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(
												getResources().getDrawable(
														R.drawable.exam_sc));
										isfalg = !isfalg;
									} else {
										views.get(position)
												.findViewById(
														R.id.exam_sc).setBackgroundDrawable(
												getResources().getDrawable(
														R.drawable.exam_yisc));
										isfalg = !isfalg;
									}

								}
							});
							((ViewPager) container).addView(views.get(position));
							return views.get(position);
						}
					};
					// Attaching the adapter makes page 0 the visible page.
					mViewPager.setAdapter(mPagerAdapter); // 把页面信息填充到viewPager(题目)
				} else {
					// Shown when the server answers with code "0" but sends no questions.
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				
				// The server's own message is shown for any code other than "0".
				Toast.makeText(ShowTMActivity_Base.this,
						object.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 设置题目 选项 答案等
	 * 
	 * @param title 
	 *          对应 Qtitle       后台的json  数据
	 * @param qBody
	 *          对应  Qbody       后台的json  数据
	 * @param module_url
	 *          对应 module_url   后台的json  数据  用来判断题目的类型 ：分别是 单选 多选  判断等
	 * @param js
	 *          图片路径
	 * @param fl
	 *          图片位置
	 * @param SureAnswer
	 *          对应 Qanswer         后台的json  数据
	 * @param qAnswerCount
	 *          对应 Qanswercount 后台的json  数据
	 */
	public void setExamButtom(String title, String qBody, String module_url,String js,int fl,
			String SureAnswer, int qAnswerCount) {
		// Renders the title first, using the image URL and flag that findimg(title) left in
		// SetData.
		findflag(js,fl,title);//分析题目是否有图片，并加以调用
		// Stays null when the body is empty.
		String[] options = null;// 过滤字符串
		// Every tag except <img> is stripped, and &nbsp; and spaces are removed. Image extensions
		// are masked with "$" while the body goes through GET_ABCD and are restored on each option
		// afterwards, so findimg can still find the path. The full-width "．" is turned into ".".
		if (qBody.length() != 0) {
			// BaseTools.GET_ABCD receives the cleaned body and the answer count and returns the
			// option strings for the controls below.
			options = BaseTools
					.GET_ABCD(
							qBody.replaceAll("<(?!img)[^>]*>", "")
									.replaceAll("&nbsp;", "")
									.replaceAll(" ", "").replace(".png", "$png")
									.replace(".jpg", "$jpg")
									.replace(".jepg", "$jepg")
									.replace(".gif", "$gif")
									.replace(".Wmf", "$Wmf").replace("．", "."),
							qAnswerCount);
		}
		// Up to eight options fill RadioButton1 to RadioButton8 in order. An index above 7 matches
		// no case and gets no control.
		if (module_url.equals("Question_S_Choice.ascx")) {// 单选
			for (int i = 0; i < options.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					// findxuanxflag replaces this text below, after the extensions are restored
					// and findimg has looked for an image in the option.
					Rview1.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					// Scans the restored option. When it finds an upload it overwrites urlString
					// and flag; otherwise urlString keeps the null left by the last consumer, and
					// the option is shown as plain text.
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview1);
					break;
				case 1:
					Rview2 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview2);
					break;
				case 2:
					Rview3 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					Rview3.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview3);
					break;
				case 3:
					Rview4 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					Rview4.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview4);
					break;
				case 4:
					Rview5 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					Rview5.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview5);
					break;

				case 5:

					Rview6 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					Rview6.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview6);
					break;
				case 6:

					Rview7 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					Rview7.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview7);
					break;

				case 7:

					Rview8 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					Rview8.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanxflag(urlString,flag,options[i],Rview8);
					break;
				}
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {// 多选
			for (int i = 0; i < options.length; i++) {
				switch (i) {
				case 0:

					Cview1 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					Cview1.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview1);
					break;
				case 1:

					Cview2 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					Cview2.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview2);
					break;
				case 2:
					Cview3 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					Cview3.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview3);
					break;
				case 3:
					Cview4 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					Cview4.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview4);
					break;
				case 4:

					Cview5 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					Cview5.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview5);
					break;
				case 5:

					Cview6 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					Cview6.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview6);
					break;
				case 6:

					Cview7 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					Cview7.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview7);
					break;
				case 7:

					Cview8 = (CheckBox) currentPageView
							.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					Cview8.setText(options[i]);
					options[i] = options[i].replace("$png", ".png")
							.replace("$jpg", ".jpg").replace("$jepg", ".jepg")
							.replace("$gif", ".gif").replace("$Wmf", ".Wmf");//恢复原来的 符号
					findimg(options[i]);
					findxuanx2flag(urlString,flag,options[i],Cview8);
					break;
				}
			}
		} else if (module_url.equals("Question_Checking.ascx")) {// 判断
			// Judgment pages show two fixed radios, RadioButton9 and RadioButton10, with fixed
			// labels. The Rview1 and Rview2 fields are reused to hold them, and onClick stores a
			// word rather than a letter for them.
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:

					Rview1 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;
				case 1:

					Rview2 = (RadioButton) currentPageView
							.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;
				}
			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {
			if (module_url.equals("Question_Fill.ascx")) {// 填空
				// This is one more than the number of "^"-separated parts in the prefixed answer.
				// An answer "a" gives 2 (one box), "a^b" gives 3 (two boxes), and "a^b^c^d" gives
				// 5 (four boxes).
				int splitLengthTK = SureAnswer.split("\\^").length + 1;
				// Cases 2 to 5 show one to four boxes. Any other count shows none and leaves the
				// stored answer at "".
				switch (splitLengthTK) {
				case 2:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);

					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,int before, int count) {
						
						}

						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// With a single box the raw text is stored without joining. The index
							// is the pager's current item, which is this page while the user types
							// in it.
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);

					// Each box gets its own watcher, and every watcher recomputes the whole joined
					// answer. Editing one box therefore keeps the other boxes' parts.
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);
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

							// Every box rebuilds saveUserQA from all boxes of the page, joining the
							// parts with "^" in box order, for example "x^y".
							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(2));
						}
					});

					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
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
							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(2));
						}
					});
					break;
				case 4:
					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);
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

							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(3));

						}
					});

					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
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

							// Three blanks are joined in box order, for example "a^b^c".
							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(3));

						}
					});

					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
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

							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(3));

						}
					});
					break;
				case 5:

					tiankong1 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) currentPageView
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentPageView
							.findViewById(R.id.edittext1);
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

							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(4));
						}
					});

					edittext2 = (EditText) currentPageView
							.findViewById(R.id.edittext2);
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

							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(4));

						}
					});

					edittext3 = (EditText) currentPageView
							.findViewById(R.id.edittext3);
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

							// Four blanks are joined the same way, giving "a^b^c^d".
							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(4));
						}
					});

					edittext4 = (EditText) currentPageView
							.findViewById(R.id.edittext4);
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

							saveUserQA.set(mViewPager.getCurrentItem(),
									getTiankongAnswer(4));
						}
					});
					break;
				}
			} else {// 简答 无限制 输入项
				// Short-answer pages show one text box with no length limit, and its full text is
				// the stored answer.
				edittext5 = (EditText) currentPageView
						.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}
					@Override
					public void afterTextChanged(Editable s) {
						saveUserQA.set(mViewPager.getCurrentItem(),
								s.toString());
					}
				});
			}
		}
		// Pages are appended in the order SetData visits questions. This keeps views, saveUserQA,
		// timu and mark aligned by index.
		views.add(currentPageView);
	}

	/**
	 * Reads all eight checkboxes of the visible page, found by its view id. It lists the checked
	 * ones as letters A to H in box order.
	 */
	private String getDuoxuanNumber() {
		CheckBox cb1 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton1);
		CheckBox cb2 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton2);
		CheckBox cb3 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton3);
		CheckBox cb4 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton4);
		CheckBox cb5 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton5);
		CheckBox cb6 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton6);
		CheckBox cb7 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton7);
		CheckBox cb8 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton8);
		String result = "";
		if (cb1.isChecked())
			result += "A,";
		if (cb2.isChecked())
			result += "B,";
		if (cb3.isChecked())
			result += "C,";
		if (cb4.isChecked())
			result += "D,";
		if (cb5.isChecked())
			result += "E,";
		if (cb6.isChecked())
			result += "F,";
		if (cb7.isChecked())
			result += "G,";
		if (cb8.isChecked())
			result += "H,";
		// Drops the trailing comma. With boxes 1 and 3 checked, the text is "A,C," and the method
		// returns "A,C"; with none checked it returns "".
		if (result.length() != 0) {
			return result.substring(0, result.length() - 1);
		} else {
			return result;
		}
	}

	/**
	 * Hands the visible page, found by its view id, and the box count to BaseTools.joinBlanks. The
	 * result becomes that page's stored answer.
	 */
	private String getTiankongAnswer(int count) {
		return BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count);
	}

	@Override
	public void onClick(View v) {
		// Two switches run on every click. This one handles the toolbar buttons and the second
		// handles the answer controls; each id matches in at most one of them.
		switch (v.getId()){
		case R.id.Examback:
			// Exit asks for confirmation, and nothing is submitted on this path.
			final SelfDialog sf2 = new SelfDialog(ShowTMActivity_Base.this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// Confirming exit shows a toast and closes the dialog and the activity.
					Toast.makeText(ShowTMActivity_Base.this, "退出考试", Toast.LENGTH_SHORT).show();
					sf2.dismiss();
					finish();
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
		case R.id.Card_Answer:
			showExamCarWindow();
			break;
		case R.id.commit_Answer:
			// Submitting from the toolbar asks first. SubmitExam starts an asynchronous request,
			// so the dialog closes before the result arrives. The countdown keeps running until
			// finish() leads to onDestroy.
			final SelfDialog sf = new SelfDialog(ShowTMActivity_Base.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					Toast.makeText(ShowTMActivity_Base.this, "正在交卷",
							Toast.LENGTH_SHORT).show();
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
		}
		// Answer controls: each writes the current page's slot in saveUserQA.
		switch (v.getId()) {
		case R.id.RadioButton1:
			// A radio tap stores its letter for the current page. It then posts a message that
			// handlerShowNext turns into a move to the next page 250 ms later.
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton9:
			// Judgment radios store the words of their labels instead of letters.
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.CheckButton1:
			// Every checkbox tap recomputes the whole multi-choice answer from all eight boxes, so
			// unchecking a box also removes its letter. The pager does not advance.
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
		}
	}

	/*
	 * 答题卡，显示每道题的答题状态（是否已作答、是否标记），
	 * 点击对应条目跳转到对应题目上
	 */
	public void showExamCarWindow() {
		// Builds the answer card: one grid cell per question, showing its number, a mark icon and
		// an answered icon. Tapping a cell closes the card and jumps to that question.
		carWindow = new Dialog(this, R.style.MyDialog);
		// Cleared before every showing, so a position chosen during an earlier showing cannot
		// cause a jump now.
		userClickNumber = -1;
		carWindow.setContentView(R.layout.poplayout);
		carWindow.setCancelable(true);

		LayoutInflater inflater5 = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater5.inflate(R.layout.poplayout, null);
		View v = inflater5.inflate(R.layout.poplayout_item, null);
		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < saveUserQA.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String string = saveUserQA.get(i); //让用户保存所有答案的集合中得到，这道题用户是否填写答案;
			//根据本题是否有标记，来显示答题卡本题目的颜色;
			if(mark[i]==0){
			map.put("img", R.drawable.whait);//是否标记
			}else{
				map.put("img", R.drawable.exam_yibiaoji);//是否标记
			}
			// A blank or whitespace-only answer counts as unanswered.
			if (string.trim().length() == 0) {
				map.put("img2", R.drawable.item_quan);// 是否已写
			} else {
				map.put("img2", R.drawable.item_lan);// 是否已写

			}
			// Numbers are zero-padded by count. With 100 or more questions, question 5 reads "005"
			// and question 42 reads "042". With fewer, question 5 reads "05", and question 12 is
			// stored as the int 12.
			if (saveUserQA.size() >= 100) {
				if (i < 9) {

					map.put("info", "00" + (i + 1));

				} else if (i >= 9 && i < 99) {
					map.put("info", "0" + (i + 1));
				} else {
					map.put("info", i + 1);
				}
			} else {
				if (i < 9) {

					map.put("info", "0" + (i + 1));

				} else {
					map.put("info", i + 1);
				}
			}
			item.add(map);
		}
		GridView gridview = (GridView) layout.findViewById(R.id.gridview);
		// Binds "info", "img" and "img2" to the number text, status image and answered image of
		// each cell.
		SimpleAdapter adapter = new SimpleAdapter(this, item,
				R.layout.poplayout_item, new String[] { "info", "img", "img2",
						"img3" }, new int[] { R.id.info, R.id.statusImg,
						R.id.tikaimg });
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				carWindow.dismiss();
				// The jump itself happens in onDismiss. Closing the card any other way leaves
				// the pager where it is.
				userClickNumber = position;

			}
		});

		// The back arrow closes the card without a jump.
		ImageView iv = (ImageView) layout.findViewById(R.id.datiback);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				carWindow.dismiss();
			}
		});

		// Submits from inside the card after a second confirmation. The card closes at once, and
		// because no cell was tapped it does not move the pager.
		Button Check_over = (Button) layout.findViewById(R.id.closepop);
		Check_over.setVisibility(View.VISIBLE);
		Check_over.setText("交卷并查看结果");
		Check_over.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final SelfDialog sfd2 = new SelfDialog(ShowTMActivity_Base.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new onYesOnclickListener() {
					@Override
					public void onYesClick() {

						// Confirming here cancels the countdown and submits the exam.
						if (mc != null) {
							mc.cancel();
						}
						SubmitExam();
						sfd2.dismiss();

					}
				});
				sfd2.setNoOnclickListener("取消", new onNoOnclickListener() {
					@Override
					public void onNoClick() {
						sfd2.dismiss();
					}
				});
				sfd2.show();

				carWindow.dismiss();
			}
		});
		Window win = carWindow.getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.mystyle);
		// 设置显示动画
		carWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// userClickNumber is still -1 unless a cell was tapped during this showing.
				if (userClickNumber < 0) {
					return;
				}
				mViewPager.setCurrentItem(userClickNumber);
			}
		});

		// Replaces the resource content set at the start with the inflated layout whose grid and
		// buttons were wired above.
		carWindow.setContentView(layout);
		carWindow.show();

		 // Widens the shown card's window to the full display width.
		 Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		carWindow.getWindow().setAttributes(lp);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		number = arg0;
		Examprogress.setText((number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[number]);
	}

	public void SubmitExam() {
		// Builds one entry per question, pairing jsa's Qid and Ktypeid with the stored answer and
		// userId, and posts them as the PaperInfo string to the "Results" method. Code "0" opens
		// Result_ExamActivity with the returned counts and finishes; any other code shows the
		// server's message.
		JSONObject useranswerobj = new JSONObject();

		JSONArray useranswerarry = new JSONArray();

		// 取出json对象里的题号
		try {
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject job = jsa.getJSONObject(i);

				JSONObject obj2 = new JSONObject();
				obj2.put("Qid", job.getString("Qid").toString());
				// saveUserQA index i is page i and question i, so each answer travels with its own
				// Qid. Unanswered questions send "".
				obj2.put("Answer", saveUserQA.get(i).toString());
				obj2.put("Ktypeid", job.getString("Ktypeid").toString());
				obj2.put("userid", userId);
				useranswerarry.put(obj2);
			}
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Results");// 服务器方法名
			params.put("PaperInfo", useranswerarry.toString());
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
try {
	JSONObject jsonObject = new JSONObject(content);
	// Code "0" means the server accepted the paper, and the counts it returns go to the result
	// screen.
	if (jsonObject.getString("code").equals("0")) {
		Toast.makeText(ShowTMActivity_Base.this, "交卷成功", Toast.LENGTH_SHORT).show();
		// The counts arrive as strings and are parsed to ints. A missing or non-numeric field
		// throws into the inner catch, and no result screen opens.
		examTrue = Integer.parseInt(jsonObject
				.getString("corrects"));
		examError = Integer.parseInt(jsonObject
				.getString("error"));
		examNoAnswer = Integer.parseInt(jsonObject
				.getString("make"));
		correct = jsonObject.getString("correct");
		sub_number = Integer.parseInt(jsonObject
				.getString("number"));
		// All five values travel as strings in the bundle.
		Intent intent = new Intent();
		intent.setClass(ShowTMActivity_Base.this,Result_ExamActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("examTrue", "" + examTrue);
		bundle.putString("examError", "" + examError);
		bundle.putString("examNoAnswer", "" + examNoAnswer);
		bundle.putString("correct", correct);
		bundle.putString("sub_number", "" + sub_number);
		intent.putExtras(bundle);
		startActivity(intent);
		// finish() leads to onDestroy, which cancels the countdown.
		finish();
	} else {//提交失败
		String msg = jsonObject.getString("msg");
		Toast.makeText(ShowTMActivity_Base.this, msg, Toast.LENGTH_LONG)
				.show();
	}
} catch (Exception e) {
}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(ShowTMActivity_Base.this, "网络异常", Toast.LENGTH_SHORT)
									.show();
						}

					});

		} catch (Exception e) {
			// Reached when building the answer list or starting the request throws, before any
			// response arrives.
			Toast.makeText(ShowTMActivity_Base.this, "交卷失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Countdown that writes the remaining time as hh:mm:ss into titleBouttom every second and
	 * submits the exam when it reaches zero.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Timeout shows a toast and submits the exam.
			Toast.makeText(ShowTMActivity_Base.this, "考试时间到，系统强制交卷！", Toast.LENGTH_SHORT).show();
			// Sends whatever has been stored so far; unanswered questions go as "".
			SubmitExam();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 1,799,500 ms left gives 1799 s. That is 0 hours, 1799 / 60 = 29 minutes and
			// 1799 - 1740 = 59 seconds, shown as "00:29:59" after padding.
			long secondsRemaining = millisUntilFinished / 1000;
			long hr = secondsRemaining / 3600;
			String hourStr = hr + "";
			if (hourStr.length() < 2) { // 位数不足前面补0
				hourStr = "0" + hourStr;
			}
			long min = (secondsRemaining - hr * 60 * 60) / 60;
			String minuteStr = min + "";
			if (minuteStr.length() < 2) { // 位数不足前面补0
				minuteStr = "0" + minuteStr;
			}
			long sec = (secondsRemaining - hr * 60 * 60 - min * 60);
			String secondStr = sec + "";
			if (secondStr.length() < 2) { // 位数不足前面补0
				secondStr = "0" + secondStr;
			}
			titleBouttom.setVisibility(View.VISIBLE);
			titleBouttom.setText(hourStr + ":" + minuteStr + ":" + secondStr);
		}
	}

	/**
	 * Reads "UserId" from the private "userInfo" preferences, or null when it is absent.
	 * SubmitExam sends it with every answer.
	 */
	public void GetSharePrefence() {
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userId = preferences.getString("UserId", null);
	}

	/**
	 * 判断图片位置
	 * @param title	对应 Qtitle 后台的json  数据
	 */
	public void findimg(String title){
		// Only text containing "UpLoad" is scanned; otherwise urlString and flag keep their
		// values. BaseTools.getImgStr supplies the image strings, and the text is split on
		// "UpLoad" to see what surrounds each image.
		if (title.contains("UpLoad")) {
			List<String> imgStr = BaseTools.getImgStr(title);
			String[] title2 = title.split("UpLoad");//按照字符串分解
			// Two pieces means one upload. The URL is a fixed host prefix plus the first image
			// string.
			if(title2.length==2){
				//让图片路径赋值给urlString,在用一个Flag判断他的位置;
				urlString="http://www.exam-server.example"+imgStr.get(0);
				// Keeps the text up to the character before the last "alt", then drops single
				// quotes.
				urlString=urlString.substring(0,urlString.lastIndexOf("alt")-1);
				urlString=urlString.replace("'", "");
				Log.e("urlString",urlString);
				// BaseTools.findchinese is applied to the text before and after the image, and the
				// pair picks the flag. True/false gives 1, false/true gives 2, false/false gives 4
				// and true/true gives 3.
				boolean findchinese = BaseTools.findchinese(title2[0]);
				boolean findchinese1 = BaseTools.findchinese(title2[1]);
				if (findchinese&&!findchinese1) {
					flag=1;//在最后
					System.out.println("在最后");
				}else if(!findchinese&&findchinese1){
					flag=2;//在最前
					System.out.println("在最前");
				}else if(!findchinese&&!findchinese1){
					flag=4;
				}else{
					flag=3;//在中间
					System.out.println("在中间");
				}
			}else{
				// Otherwise the first two image strings become two URLs joined by "&%&", the
				// separator that findflag and the option helpers split on.
				urlString="http://www.exam-server.example"+imgStr.get(0)+"&%&"+"http://www.exam-server.example"+imgStr.get(1);//截取到完整的路径出来
				boolean findchinese = BaseTools.findchinese(title2[0]);
				boolean findchinese1 = BaseTools.findchinese(title2[1]);
				boolean findchinese2 = BaseTools.findchinese(title2[2]);
				// The results for the three pieces pick the flag. False/true/true gives 2121,
				// false/false/true gives 221, true/false/false gives 122, true/false/true gives
				// 1221, true/true/false gives 1212 and false/true/false gives 212. All-true or
				// all-false gives 12121.
				if (!findchinese&&findchinese1&&findchinese2) {
					flag=2121;//在最前
				}else if(!findchinese&&!findchinese1&&findchinese2){
					flag=221;//在最前
				}else if(findchinese&&!findchinese1&&!findchinese2){
					flag=122;//在最后
				}else if(findchinese&&!findchinese1&&findchinese2){
					flag=1221;//在中间的
				}else if(findchinese&&findchinese1&&!findchinese2){
					flag=1212;//在中间的
				}else if(!findchinese&&findchinese1&&!findchinese2){
					flag=212;//在中间的
				}else{
					flag=12121;//在中间
				}
			
			}
		}
	}
	/**
	 * 
	 * @param js			//保存图片路径
	 * @param flag			//保存图片位置
	 * @param title			//解析题目
	 */
	public void findflag(String js,int flag,String title){
		// Fills the page's showTitle. When js is null it shows plain text with tags removed;
		// otherwise it arranges text pieces and tappable image labels as flag says. The pieces are
		// cut by splitting on "<" and ">", so they expect the image tags to be the markup left
		// after paragraph and break tags are removed.
		TextView showTitle = (TextView) currentPageView.findViewById(R.id.showTitle);
		
		if(js!=null){
			// Removing paragraph and line-break tags keeps the splits below on the image tags.
			String replace = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if(js.contains("&%&")){
				urlfir = js.split("&%&")[0];
				urlsec = js.split("&%&")[1];
				// Example: for "<img a/>X<img b/>Y", splitting on ">" gives "<img a/", "X<img b/"
				// and "Y". The text becomes label 1, "X", label 2, "Y".
				if(flag==2121){
					// Each label gets a ShuoMClickableSpan built with that label and its URL. The
					// LinkMovementMethod set afterwards is what lets a TextView pass taps to
					// clickable spans.
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				 	spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spannableString);
					showTitle.append(HtmlShow(replace.split(">")[1].split("<")[0]));
					showTitle.append(spannableString2);
					showTitle.append(HtmlShow(replace.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==221){
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spannableString);
					showTitle.append("  ");
					showTitle.append(spannableString2);
					showTitle.append(HtmlShow(replace.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==122){
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(replace.split("<")[0]));
					showTitle.append(spannableString);
					showTitle.append("  ");
					showTitle.append(spannableString2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==1221){
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(replace.split("<")[0]));
					showTitle.append(spannableString);
					showTitle.append("  ");
					showTitle.append(spannableString2);
					showTitle.append(HtmlShow(replace.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==1212){
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(replace.split("<")[0]));
					showTitle.append(spannableString);
					showTitle.append(HtmlShow(replace.split(">")[1].split("<")[0]));
					showTitle.append(spannableString2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==212){
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spannableString);
					showTitle.append(HtmlShow(replace.split(">")[1].split("<")[0]));
					showTitle.append(spannableString2);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				 	spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(replace.split("<")[0]));
					showTitle.append(spannableString);
					showTitle.append(HtmlShow(replace.split(">")[1].split("<")[0]));
					showTitle.append(spannableString2);
					showTitle.append(HtmlShow(replace.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Reset after use, so text scanned later without an upload is not given this
				// image.
				urlString=null;
			}else{
				// One image. Flag 1 puts the label after the leading text, 2 puts it before the
				// text after the tag, and 4 shows it alone. Any other flag puts it between the two
				// pieces. For "<img a/>X", split(">")[1] is "X".
				if(flag==1){
					
				SpannableString spannableString11 = new SpannableString(imageLabelFirst);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
				spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				showTitle.setText(HtmlShow(replace.split("<")[0]));
				showTitle.append(spannableString11);
				showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==2){
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spannableString11);
					showTitle.append(HtmlShow(replace.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==4){
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spannableString11);
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(HtmlShow(replace.split("<")[0]));
					showTitle.append(spannableString11);
					showTitle.append(HtmlShow(replace.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod.getInstance());
				}
				urlString=null;
			}


		}else{
			// With no image, tags matching the pattern are removed and the rest becomes the title.
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
	}
	/**
	 * 过滤网页标签的方法
	 */
	public String HtmlShow(String html){
		// Removes every match of the tag pattern. findflag and the option helpers pass each text
		// piece through it before display.
		return html.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
	}
	/**
	 * 处理单选题选项中的图片链接
	 */
	public void findxuanxflag(String js,int flag,String replace,RadioButton r){
		// Applies the same layouts as findflag to the text of a single-choice radio button;
		// replace is the option text with its extensions restored. A RadioButton is a TextView, so
		// it accepts appended spans and a movement method.
		if(js!=null){
		String replace2 = replace.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
		if(js.contains("&%&")){
			// urlfir and urlsec are shared fields, overwritten here for each option that has two
			// images.
			urlfir = js.split("&%&")[0];
			urlsec = js.split("&%&")[1];

			// Codes are read as in findflag; for example, 2121 gives label, middle text, label,
			// trailing text.
			if(flag==2121){
				System.out.println("我是2121");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			 	spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(spannableString);
				r.append(HtmlShow(replace2.split(">")[1].split("<")[0]));
				r.append(spannableString2);
				r.append(HtmlShow(replace2.split(">")[2]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(flag==221){
				System.out.println("我是221");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(spannableString);
				r.append("  ");
				r.append(spannableString2);
				r.append(HtmlShow(replace2.split(">")[2]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(flag==122){
				System.out.println("我是122");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString);
				r.append("  ");
				r.append(spannableString2);
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(flag==1221){
				System.out.println("我是1221");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString);
				r.append("  ");
				r.append(spannableString2);
				r.append(HtmlShow(replace2.split(">")[2]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(flag==1212){
				System.out.println("我是1212");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString);
				r.append(HtmlShow(replace2.split(">")[1].split("<")[0]));
				r.append(spannableString2);
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(flag==212){
				System.out.println("我是212");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(spannableString);
				r.append(HtmlShow(replace2.split(">")[1].split("<")[0]));
				r.append(spannableString2);
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				System.out.println("这是这是这是这是这是这是12121");
				SpannableString spannableString = new SpannableString(imageLabelFirst);
				SpannableString spannableString2 = new SpannableString(imageLabelSecond);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
				ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
				spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString);
				r.append(HtmlShow(replace2.split(">")[1].split("<")[0]));
				r.append(spannableString2);
				r.append(HtmlShow(replace2.split(">")[2]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// Reset after use, as in findflag, so the next option without an upload arrives with
			// js == null.
			urlString=null;
		}else{
			// One image, laid out by the same four cases as in findflag.
			if(flag==1){
				/*
				 * 用来使字符串的各部分以不同的方式呈现
				 */
				SpannableString spannableString11 = new SpannableString(imageLabelFirst);
				//设置图片标签的点击监听事件
				
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
				spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString11);
				r.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==2){
					
				SpannableString spannableString11 = new SpannableString(imageLabelFirst);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
				spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(spannableString11);
				r.append(HtmlShow(replace2.split(">")[1]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==4){
				SpannableString spannableString11 = new SpannableString(imageLabelFirst);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
				spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(spannableString11);
				r.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					
				SpannableString spannableString11 = new SpannableString(imageLabelFirst);
				ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
				spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				r.setText("");
				r.append(HtmlShow(replace2.split("<")[0]));
				r.append(spannableString11);
				r.append(HtmlShow(replace2.split(">")[1]));
				r.setMovementMethod(LinkMovementMethod.getInstance());
				}
			urlString=null;
		}
		}else{
			// When the option has no image, its text with tags removed becomes the label.
			r.setText(HtmlShow(replace));
		}
	}
	/**
	 * 处理多选题选项中的图片链接
	 */
	public void findxuanx2flag(String js,int flag,String replace,CheckBox c){
		// Multiple-choice counterpart of findxuanxflag, drawing the same layouts on a CheckBox.
		if(js!=null){
			String duoxuanreplace = replace.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if(js.contains("&%&")){
				urlfir = js.split("&%&")[0];
				// These overwrite the same shared fields as the other two helpers.
				urlsec = js.split("&%&")[1];
				if(flag==2121){
					System.out.println("我是2121");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				 	spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(spannableString);
					c.append(HtmlShow(duoxuanreplace.split(">")[1].split("<")[0]));
					c.append(spannableString2);
					c.append(HtmlShow(duoxuanreplace.split(">")[2]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==221){
					System.out.println("我是221");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(spannableString);
					c.append("  ");
					c.append(spannableString2);
					c.append(HtmlShow(duoxuanreplace.split(">")[2]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==122){
					System.out.println("我是122");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString);
					c.append("  ");
					c.append(spannableString2);
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==1221){
					System.out.println("我是1221");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString);
					c.append("  ");
					c.append(spannableString2);
					c.append(HtmlShow(duoxuanreplace.split(">")[2]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==1212){
					System.out.println("我是1212");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString);
					c.append(HtmlShow(duoxuanreplace.split(">")[1].split("<")[0]));
					c.append(spannableString2);
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else if(flag==212){
					System.out.println("我是212");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(spannableString);
					c.append(HtmlShow(duoxuanreplace.split(">")[1].split("<")[0]));
					c.append(spannableString2);
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spannableString = new SpannableString(imageLabelFirst);
					SpannableString spannableString2 = new SpannableString(imageLabelSecond);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst, this, urlfir);
					ClickableSpan clickableSpan2 = new ShuoMClickableSpan(imageLabelSecond, this, urlsec);
					spannableString.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(clickableSpan2, 0, imageLabelSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString);
					c.append(HtmlShow(duoxuanreplace.split(">")[1].split("<")[0]));
					c.append(spannableString2);
					c.append(HtmlShow(duoxuanreplace.split(">")[2]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Cleared so the next checkbox without an upload is shown as plain text.
				urlString=null;
			}else{
				if(flag==1){
					/*
					 * 用来使字符串的各部分以不同的方式呈现
					 */
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					//设置图片标签的点击监听事件
					
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString11);
					c.setMovementMethod(LinkMovementMethod.getInstance());
					}else if(flag==2){
						
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(spannableString11);
					c.append(HtmlShow(duoxuanreplace.split(">")[1]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
					}else if(flag==4){
						
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(spannableString11);
					c.setMovementMethod(LinkMovementMethod.getInstance());
					}else{
						
					SpannableString spannableString11 = new SpannableString(imageLabelFirst);
					ClickableSpan clickableSpan = new ShuoMClickableSpan(imageLabelFirst,this,js);	
					spannableString11.setSpan(clickableSpan, 0, imageLabelFirst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					c.setText("");
					c.append(HtmlShow(duoxuanreplace.split("<")[0]));
					c.append(spannableString11);
					c.append(HtmlShow(duoxuanreplace.split(">")[1]));
					c.setMovementMethod(LinkMovementMethod.getInstance());
					}
				urlString=null;
			}
		}else{
			// When the option has no image, its text with tags removed becomes the checkbox label.
			c.setText(HtmlShow(replace));
		}

	}
}
