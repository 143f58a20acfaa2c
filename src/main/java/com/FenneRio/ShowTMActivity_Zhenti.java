/*
 * Loads one exam's questions from the server and shows them one per ViewPager page, then records
 * the user's answers and sends them for grading. Pages are built lazily: the first page is
 * inflated after loading, and each time a page first becomes primary the adapter builds the next
 * page and fills the previous one if it was skipped, so `views` grows as the user moves through.
 * Answers live in saveUserQA, one string per question index, and option clicks, checkbox clicks
 * and blank text watchers all write to it at the pager's current item. mark, positionValue, timu
 * and saveTixing are parallel per-question arrays of the same length. The answer-card dialog lists
 * the questions grouped by type, can jump ahead to a question by creating placeholder pages up to
 * it, and can submit; submission posts every answer and opens the result screen with the grading
 * figures.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_ExamActivity;
import com.FenroFen.TImu_expandablelist_Adapter;
import com.ElvoNor.timudemo;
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the header buttons and every answer option. It is
 * also its own page listener, so the progress and type labels follow the pager.
 */
public class ShowTMActivity_Zhenti extends Activity implements OnClickListener,
		OnPageChangeListener {
	private static final String Executors = null;
	private ImageView fenxiang_img;
	// 动态数据源
	private String urlString = null;
	private String urlfir;
	private String urlsec;
	private int flag = 0;
	/**
	 * Holds the page most recently inflated by ceshijiazai. setExamButtom fills this view, then
	 * either appends it to views or drops it when a page already exists at that index.
	 */
	private View currentView;
	private boolean b = false;
	private Dialog dialog;
	private String netscore;
	private String stuCnname;
	private String userName;
	// ---------------------------------------------
	private TextView Examshowtype;// 试题模式
	private TextView Examprogress;// 考试进度
	private ImageView Examback;// 退出考试
	// 题目四个模块-----------------------------------
	private TextView titleBouttom;// 最顶部篇章名称
	private RelativeLayout Card_Answer;
	private RelativeLayout commit_Answer;
	private ImageButton collection;
	private LinearLayout lly_sc;
	private LinearLayout lly_bj;
	private TextView tv_sc;
	private TextView tv_bj;
	// ------------单选题
	private RadioButton Rview1;
	private RadioButton Rview2;
	private RadioButton Rview3;
	private RadioButton Rview4;
	private RadioButton Rview5;
	private RadioButton Rview6;
	private RadioButton Rview7;
	private RadioButton Rview8;
	// -------------多选题
	private CheckBox Cview1;
	private CheckBox Cview2;
	private CheckBox Cview3;
	private CheckBox Cview4;
	private CheckBox Cview5;
	private CheckBox Cview6;
	private CheckBox Cview7;
	private CheckBox Cview8;
	// --------------填空题
	private RelativeLayout tiankong1;
	private RelativeLayout tiankong2;
	private RelativeLayout tiankong3;
	private RelativeLayout tiankong4;
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private EditText edittext4;
	private EditText edittext5;

	private Chronometer timer;

	private ViewPager mViewPager;// 页卡内容
	private LayoutInflater mInflater;
	private LayoutInflater mInflater2;
	/**
	 * Page views indexed by question number. The adapter's count is this list's size, so the user
	 * can only reach pages that already exist. Entry i must hold question i, because its root id
	 * is set to i and the page lookups depend on that.
	 */
	private ArrayList<View> views;
	private PagerAdapter mPagerAdapter;
	/**
	 * Question list from the server. It stays null until the first successful load, which is what
	 * the share button checks.
	 */
	private JSONArray jsa;
	/**
	 * positionValue[i] turns true the first time page i becomes primary. setPrimaryItem uses it so
	 * that the preload and backfill run only once per page.
	 */
	private Boolean[] positionValue;

	// Intent_Top---------------
	private String bundle_typeid;
	private String bundle_name;
	// Intent_Top--------------

	// 题目数据源---------------------------------------
	private String module_url;
	private String titles;
	private String QBody;
	private String QAnswer;
	private int QAnswerCount;
	private String QMark;
	private String Collection;
	// -------------------------------------------------
	private long startime, endtime;
	private String result;
	private String userId;
	/**
	 * Per-question flag state for the answer card. 0 means not flagged; a flagged question stores
	 * its index plus one, so question 0 still gets a non-zero value.
	 */
	int[] mark;
	private boolean finishflag = true;
	private String ttt = "图1";
	private String sss = "图2";
	/**
	 * The user's answer for each question index, pre-filled with empty strings so that set() works
	 * for any page. Choices are stored as letters such as "AC", judgement questions as their label
	 * text, and blanks as typed text.
	 */
	private List<String> saveUserQA = null;
	/**
	 * Type label for each question, used to group questions on the answer card.
	 */
	private List<String> saveTixing = null;
	private String PlanTime;
	private String examResult = ""; // 传递的考试结果值
	private String PlanId;
	private ScheduledExecutorService excutorservice;
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	private int number = 0;
	/**
	 * Header type label for each page, filled when that page is inflated.
	 */
	private String[] timu;
	/**
	 * Re-enables the radio options of the last built page, then advances one page with animation.
	 */
	Handler handlerShowNext = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setClickable();
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
		}
	};
	/**
	 * Counts pages built by ceshijiazai; an answer-card jump resets it to the chosen index plus
	 * one. Here it is only logged.
	 */
	private int page = 0;
	private int pagestar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user id must be read before initView, because initView starts the question request
		// that sends it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
		GetSharePrefence();
		initView();
	}

	// 初始化土建界面--------------------------------------------
	public void initView() {
		// Expects the launching intent to carry extras. bundle_typeid selects the question set;
		// bundle_name is only passed on to the result screen.
		fenxiang_img = (ImageView) findViewById(R.id.fenxiang_img);
		fenxiang_img.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		Examback = (ImageView) findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);
		Examshowtype = (TextView) findViewById(R.id.Examshowtype);
		Examprogress = (TextView) findViewById(R.id.Examprogress);
		timer = (Chronometer) findViewById(R.id.chronometer);
		saveUserQA = new ArrayList<String>();
		saveTixing = new ArrayList<String>();
		// The pager listener is attached now, but the adapter is only set after the questions
		// arrive in SetData.
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		bundle_typeid = extras.getString("bundle_typeid");
		bundle_name = extras.getString("bundle_name");
		showtm(bundle_typeid);
		Log.e("----->", bundle_typeid);
	}

	// 获取题目---------------------------------------------------
	public void showtm(String bundle_typeid) {
		// The loading indicator stays up until one of these happens: ceshijiazai builds the first
		// page, SetData finds no data or an error code, or the request fails.
		BaseTools.showLoad(this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Bo_topic");
		params.put("P_id", bundle_typeid);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Log.e("ExamContent------>", arg1);
						// The raw response goes through BaseTools.replaceBlank before it is parsed
						// as JSON.
						SetData(BaseTools.replaceBlank(arg1));
					}

					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						BaseTools.disMisLoad();
						Toast.makeText(ShowTMActivity_Zhenti.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 解析数据源数据
	public void SetData(String arg1) {
		try {
			// --------------------------------
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();

			// -----------------------------------------
			JSONObject obj = new JSONObject(arg1);
			// A code of "0" means success. Any other code shows the server's msg and leaves the
			// pager without an adapter.
			if (obj.getString("code").equals("0")) {
				jsa = obj.getJSONArray("data");// 整体试题
				Log.e("length", "" + jsa.length());
				if (jsa.length() != 0) {
					// The header label comes from the first question's type. Question_Answer items
					// use the server's own type_name as the label.
					if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_S_Choice.ascx"))
						Examshowtype.setText("单项选择题");
					else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_M_Choice.ascx"))
						Examshowtype.setText("多项选择题");
					else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Checking.ascx"))
						Examshowtype.setText("判断题");
					else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Fill.ascx"))
						Examshowtype.setText("填空题");
					else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Answer.ascx"))
						Examshowtype.setText(jsa.getJSONObject(0).getString(
								"type_name"));
					// Adds one label per question, in order. The answer card groups questions by
					// these labels, so a question whose type_name is not one of the card's eight
					// known labels is left off the card.
					for (int i = 0; i < jsa.length(); i++) {
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							saveTixing.add(i, "单项选择题");
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx"))
							saveTixing.add(i, "多项选择题");
						else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx"))
							saveTixing.add(i, "判断题");
						else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx"))
							saveTixing.add(i, "填空题");
						else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx"))
							saveTixing.add(i, jsa.getJSONObject(i).getString(
									"type_name"));
					}
					startime = System.currentTimeMillis();
					// totalCount is the denominator of the "n/N" progress label, e.g. "1/40" for a
					// 40-question paper.
					totalCount = jsa.length();
					Examprogress.setText("1/" + totalCount);
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					Log.e("--->", jsa.length() + "");
					// Every per-question slot starts blank: an empty answer and a page not yet
					// shown.
					for (int i = 0; i < jsa.length(); i++) {
						saveUserQA.add("");
						positionValue[i] = false;
					}
					// 这个地方加了一个初次加载

					ceshijiazai(0);
					// Adapter over the growing views list. Besides placing pages, instantiateItem
					// wires each page's flag and favourite toggles.
					mPagerAdapter = new PagerAdapter() {
						@Override
						public int getCount() {
							// The count follows views.size(), so any code that adds views must
							// then call notifyDataSetChanged.
							return views.size();
						}

						@Override
						public void destroyItem(View container, int position,
								Object object) {
							((ViewPager) container)
									.removeView(views.get(position));
						}

						@Override
						public Object instantiateItem(View container,
								final int position) {
							// These fields now point at the page being instantiated, which may be
							// a neighbour rather than the one on screen. The listeners below look
							// their views up by position instead.
							lly_sc = (LinearLayout) views.get(position)
									.findViewById(R.id.lly_sc);
							lly_bj = (LinearLayout) views.get(position)
									.findViewById(R.id.lly_bj);
							iButton = (ImageButton) views.get(position)
									.findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position)
									.findViewById(R.id.exam_sc);
							tv_bj = (TextView) views.get(position)
									.findViewById(R.id.exam_bj_zi);
							// The flag toggle's state belongs to this listener object.
							// Instantiating the page again creates a new listener whose state
							// starts at false.
							lly_bj.setOnClickListener(new OnClickListener() {
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									// Second tap: restores the grey icon and text and clears
									// mark[position].
									if (isfalg) {
										((ImageButton) views.get(position)
												.findViewById(R.id.exam_biaoji))
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.exam_biaoji));
										((TextView) views.get(position)
												.findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources()
														.getColor(R.color.huise));
										mark[position] = 0;
										isfalg = !isfalg;
									} else {
										((ImageButton) views.get(position)
												.findViewById(R.id.exam_biaoji))
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.exam_yibiaoji));
										((TextView) views.get(position)
												.findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources()
														.getColor(R.color.red));
										// First tap: red icon and text. Storing the index plus one
										// keeps the mark non-zero for question 0, which the answer
										// card tests.
										mark[position] = position + 1;
										isfalg = !isfalg;

									}

								}
							});
							lly_sc.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// The favourite state is read from this page's label colour,
									// which checkcollect and each toggle keep up to date.
									if (((TextView) views.get(position)
											.findViewById(R.id.exam_sc_zi))
											.getCurrentTextColor() == getResources()
											.getColor(R.color.red)) {
										((ImageButton) views.get(position)
												.findViewById(R.id.exam_sc))
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.exam_sc));
										((TextView) views.get(position)
												.findViewById(R.id.exam_sc_zi))
												.setTextColor(getResources()
														.getColor(R.color.huise));
										// Qid and Ktypeid come from the pager's current item. The
										// same collection request is sent whether the question is
										// being unfavourited or favourited. Its response is
										// ignored, so the icon changes before, and regardless of,
										// the server's answer.
										try {
											String qid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Qid");
											String ktypeid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Ktypeid");
											collection(qid, ktypeid);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// isfalg_sc is one flag shared by all pages. The decision
										// above is made from the label colour, not from this flag.
										isfalg_sc = !isfalg_sc;
									} else {
										((ImageButton) views.get(position)
												.findViewById(R.id.exam_sc))
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.exam_yisc));
										((TextView) views.get(position)
												.findViewById(R.id.exam_sc_zi))
												.setTextColor(getResources()
														.getColor(R.color.red));
										try {
											String qid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Qid");
											String ktypeid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Ktypeid");
											collection(qid, ktypeid);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										isfalg_sc = !isfalg_sc;
									}
								}
							});

							((ViewPager) container)
									.addView(views.get(position));
							return views.get(position);
						}

						@Override
						public boolean isViewFromObject(View view, Object object) {
							return view == object;
						}

						@Override
						public void setPrimaryItem(View container,
								final int position, Object object) {
							// 首次显示某页时预先加载下一页，并补全上一页的布局
							if (!positionValue[position]) {
								// Set first: notifyDataSetChanged below calls back here at once, so
								// each position triggers the preload and backfill only once.
								positionValue[position] = true;
								Log.e("position------->", position + "");
								Log.e("pagestar------->", pagestar + "");
								Log.e("page------->", page + "");
								// Preload step: builds question position+1 into views, then
								// refreshes the count so the user can swipe to it. For example,
								// first showing page 0 builds page 1, and showing page 1 builds
								// page 2.
								if ((position + 1) < positionValue.length) {
									if (!positionValue[position + 1]) {
										Log.e("----->", "触发:" + (position + 1));
										ceshijiazai(position + 1);
										mPagerAdapter.notifyDataSetChanged();
									}
								}

								// Backfill step. A previous page that was never primary can only
								// be a placeholder created by an answer-card jump, so its content
								// is filled here with setExamButtom2.
								if (position != 0
										&& position <= jsa.length() - 1) {
									Log.e("----->", "进来了2");
									if (positionValue[position - 1]) {
									} else {
										Log.e("----->", "进来了");
										try {
											JSONObject jsonobject = jsa
													.getJSONObject(position - 1);
											module_url = jsonobject
													.getString("module_url");
											titles = jsonobject
													.getString("Qtitle");
											QBody = jsonobject
													.getString("Qbody");
											QAnswer = "正确答案:  "
													+ jsonobject
															.getString("Qanswer");
											QMark = "解析:  "
													+ jsonobject
															.getString("Qmark");
											// An empty Qanswercount leaves QAnswerCount at the
											// previous question's value.
											if (!jsonobject.getString(
													"Qanswercount")
													.equals("")) {
												QAnswerCount = Integer
														.parseInt(jsonobject
																.getString("Qanswercount"));
											}
											Collection = jsonobject
													.getString("Collection");
											setExamButtom2(titles, QBody,
													module_url, urlString,
													flag, QAnswer,
													QAnswerCount,
													position - 1, jsonobject
															.getString("type_name"));
										} catch (Exception e) {
										}

									}
								}
							}

							// The superclass call runs for every primary change, whether or not
							// the first-time work above ran.
							super.setPrimaryItem(container, position, object);
						}
					};
					mViewPager.setAdapter(mPagerAdapter);
				} else {
					// Empty question list: hides sharing and shows the no-data view. No adapter is
					// set, so the pager stays blank.
					BaseTools.disMisLoad();
					fenxiang_img.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				String errorInfo = obj.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any parsing or build failure in this method is only logged.
			Log.e("----->", e.toString());
		}

	}

	private int totalCount;
	private ImageButton iButton;
	/**
	 * Set true by checkcollect for favourited questions and flipped on every favourite tap, on any
	 * page.
	 */
	boolean isfalg_sc = false;

	// 收藏
	public void collection(String qid, String ktypeid) {
		// Posts Paper_collection with the question id, the type id and the stored user id. The
		// success and failure handlers only call the defaults.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", ktypeid);
		params.put("Qid", qid);
		params.put("userid", userId);
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	// 二级布局
	public void setExamButtom2(String Btitles, String QBody, String module_url,
			String read_item, int flag, String QAnswer, int QAnswerCount,
			int index, String type_name) {
		// Fills the existing page views[index] in place, whereas setExamButtom fills the freshly
		// inflated currentView. index must be below views.size().
		View contextView = views.get(index);
		TextView showTitle = (TextView) contextView
				.findViewById(R.id.showTitle);
		// The image folder is created before each build. A new DownLoadUtils is then shared by
		// this page's title and option loaders.
		File file_exc = new File(path);
		file_exc.mkdirs();
		downLoadUtils = new DownLoadUtils();

		// Titles that reference uploads are rewritten before being passed to BaseTools.showtimu.
		// The upload prefix becomes BaseTools.client_Img, the escaped angle brackets are restored,
		// a space before "Out" is percent-encoded, and "/n" is removed. Other titles have their
		// tags stripped by the regex and are set as plain text.
		if (Btitles.contains("UpLoad")) {
			String ttt = Btitles
					.replace("/UpLoad", BaseTools.client_Img)
					.replace("&lt;", "<").replace("&gt", ">")
					.replace(" Out", "%20Out").replace("/n", "");

			BaseTools.showtimu(ttt, downLoadUtils, showTitle, this);

		} else {
			showTitle.setText(Btitles.replaceAll(
					"<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		// split stays null when the body is empty. The choice branches read split.length, so they
		// require a non-empty Qbody.
		String[] split = null;
		if (QBody.length() != 0) {
			split = BaseTools.GetList(QBody);
		}
		// Single choice: option i goes to RadioButton(i+1), up to eight options. Options past the
		// eighth match no case and are not shown. Each button reports to onClick.
		if (module_url.equals("Question_S_Choice.ascx")) {
			for (int i = 0; i < split.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) contextView
							.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview1);

					break;
				case 1:
					Rview2 = (RadioButton) contextView
							.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview2);
					break;
				case 2:
					Rview3 = (RadioButton) contextView
							.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview3);
					break;
				case 3:
					Rview4 = (RadioButton) contextView
							.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview4);
					break;
				case 4:
					Rview5 = (RadioButton) contextView
							.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview5);
					break;
				case 5:
					Rview6 = (RadioButton) contextView
							.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview6);
					break;
				case 6:
					Rview7 = (RadioButton) contextView
							.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview7);
					break;
				case 7:
					Rview8 = (RadioButton) contextView
							.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview8);
					break;
				}
			}
		} else if (module_url.equals("Question_M_Choice.ascx")) {
			// Multiple choice uses CheckButton1 to CheckButton8 in the same way. A tap on any box
			// re-reads all of them through getDuoxuanNumber.
			for (int i = 0; i < split.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) contextView
							.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview1);
					break;
				case 1:
					Cview2 = (CheckBox) contextView
							.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview2);
					break;
				case 2:
					Cview3 = (CheckBox) contextView
							.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview3);
					break;
				case 3:
					Cview4 = (CheckBox) contextView
							.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview4);
					break;
				case 4:
					Cview5 = (CheckBox) contextView
							.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview5);
					break;
				case 5:
					Cview6 = (CheckBox) contextView
							.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview6);
					break;
				case 6:
					Cview7 = (CheckBox) contextView
							.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview7);
					break;
				case 7:
					Cview8 = (CheckBox) contextView
							.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview8);
					break;
				}
			}
		} else if (module_url.equals("Question_Checking.ascx")) {
			// Judgement questions ignore the body and show two fixed buttons, RadioButton9 and
			// RadioButton10.
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) contextView
							.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;
				case 1:
					Rview2 = (RadioButton) contextView
							.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;
				}
			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {

			if (module_url.equals("Question_Fill.ascx")) {
				// The blank count is the number of '^'-separated parts of the answer text, prefix
				// included. For example, "正确答案:  a^b" splits into two parts, so the switch value
				// is 3 and two blanks are shown. Five or more parts match no case, and then no
				// blank is shown.
				String[] split2 = QAnswer.split("\\^");

				switch (split2.length + 1) {
				case 1:

					break;
				case 2:
					tiankong1 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) contextView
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
							// With a single blank, the raw text is the whole answer.
							saveUserQA.set(mViewPager.getCurrentItem(),
									s.toString());
						}
					});

					break;
				case 3:
					tiankong1 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					edittext1 = (EditText) contextView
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
							saveFillAnswer(2);

						}
					});
					edittext2 = (EditText) contextView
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
							// Answer is the two blanks joined by '^'. It is recorded whenever either
							// blank changes.
							saveFillAnswer(2);
						}
					});
					break;
				case 4:

					tiankong1 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) contextView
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
							saveFillAnswer(3);

						}
					});
					edittext2 = (EditText) contextView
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
							saveFillAnswer(3);

						}
					});
					edittext3 = (EditText) contextView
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
							saveFillAnswer(3);
						}
					});
					break;
				case 5:
					tiankong1 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) contextView
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) contextView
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
							// Four blanks: an edit in any of the four inputs stores all four
							// joined together.
							saveFillAnswer(4);

						}
					});
					edittext2 = (EditText) contextView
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
							saveFillAnswer(4);

						}
					});
					edittext3 = (EditText) contextView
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
							saveFillAnswer(4);

						}
					});
					edittext4 = (EditText) contextView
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
							saveFillAnswer(4);
						}
					});

					break;
				}

				// 填空题结束

			} else {
				// Question_Answer pages have no input; the nodata_tv view is shown in its place.
				contextView.findViewById(R.id.nodata_tv).setVisibility(
						View.VISIBLE);
			}
		}
	}

	// 获取多选答案-------------------------------------
	private String getDuoxuanNumber() {
		// Finds the current page by its id, which equals the page index. It then reads all eight
		// boxes whether or not they are visible.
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

		// Letters are appended in box order, so the result is always sorted. For example, boxes 1
		// and 3 checked give "AC", and no box checked gives "", which the card counts as
		// unanswered.
		String checkState = "";
		if (cb1.isChecked()) {
			checkState = checkState + "A";
		}

		if (cb2.isChecked()) {
			checkState = checkState + "B";
		}

		if (cb3.isChecked()) {
			checkState = checkState + "C";
		}

		if (cb4.isChecked()) {
			checkState = checkState + "D";
		}
		if (cb5.isChecked()) {
			checkState = checkState + "E";
		}
		if (cb6.isChecked()) {
			checkState = checkState + "F";
		}
		if (cb7.isChecked()) {
			checkState = checkState + "G";
		}
		if (cb8.isChecked()) {
			checkState = checkState + "H";
		}
		return checkState;
	}

	// 保存填空答案
	private void saveFillAnswer(int count) {
		// Like getDuoxuanNumber, this locates the page root through its index id.
		// BaseTools.joinBlanks then reads the first count inputs from that root.
		saveUserQA.set(mViewPager.getCurrentItem(),
				BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count));
	}

	// 设置界面并加载数据
	public void ceshijiazai(int index) {
		// Builds question index into views. It copies the question's fields, inflates the layout
		// for its type, sets the favourite icon, fills and places the page via setExamButtom,
		// records the header label, and gives the page root its index as id.
		try {
			Log.e("真题题目：----->", "qqqq");
			JSONObject jsonobject = jsa.getJSONObject(index);
			module_url = jsonobject.getString("module_url");
			titles = jsonobject.getString("Qtitle");
			Log.e("真题检测：----->", "1");
			QBody = jsonobject.getString("Qbody");
			QAnswer = "正确答案:  " + jsonobject.getString("Qanswer");
			QMark = "解析:  " + jsonobject.getString("Qmark");
			if (!jsonobject.getString("Qanswercount").equals("")) {
				QAnswerCount = Integer.parseInt(jsonobject
						.getString("Qanswercount"));

			}
			Log.e("真题检测：----->", "2");
			Collection = jsonobject.getString("Collection");
			Log.e("真题检测：----->", "3");
			Log.e("真题检测：----->", "4");
			// Single-choice and judgement questions share one layout; fill and free-answer
			// questions share another.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (module_url.equals("Question_S_Choice.ascx")) {
				Log.e("简答题---->", "来了wwwwww");
				currentView = mInflater.inflate(
						R.layout.exam_filper_radio_page_zt, null);
				// checkcollect reads the Collection field assigned just above, so the field has to
				// be set first.
				checkcollect(currentView);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, index,
						jsonobject.getString("type_name"));
				timu[index] = "单项选择题";
			} else if (module_url.equals("Question_M_Choice.ascx")) {
				currentView = mInflater.inflate(R.layout.exam_filper_check_page_zt, null);
				checkcollect(currentView);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, index,
						jsonobject.getString("type_name"));
				timu[index] = "多项选择题";
			} else if (module_url.equals("Question_Checking.ascx")) {
				currentView = mInflater.inflate(
						R.layout.exam_filper_radio_page_zt, null);
				checkcollect(currentView);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, index,
						jsonobject.getString("type_name"));
				timu[index] = "判断题";
			} else if (module_url.equals("Question_Fill.ascx")) {
				currentView = mInflater.inflate(R.layout.exam_tk_or_jd_page,
						null);
				checkcollect(currentView);
				// Fill questions never read the option list, so the body passed here has no effect
				// on the page.
				setExamButtom(titles, "ssss", module_url, urlString, flag,
						QAnswer, QAnswerCount, index,
						jsonobject.getString("type_name"));
				timu[index] = "填空题";

			} else if (module_url.equals("Question_Answer.ascx")) {
				Log.e("简答题---->", "来了wwwwww");
				currentView = mInflater.inflate(R.layout.exam_tk_or_jd_page,
						null);
				checkcollect(currentView);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, index,
						jsonobject.getString("type_name"));
				timu[index] = jsonobject.getString("type_name");
			}
			// The page id equals the question index. getDuoxuanNumber and saveFillAnswer rely on
			// this to find the current page from the activity.
			currentView.setId(index);
			Log.e("saveUserQA--->", saveUserQA.size() + "");
		} catch (Exception e) {
			Log.e("SSSSSSSSSSSSSSSSSSSSSSSSS----->", e.toString());
		}
		// These two lines run even when the build failed. This is also where the loading indicator
		// opened by showtm gets closed.
		page++;
		BaseTools.disMisLoad();
	}

	// 检查收藏
	public void checkcollect(View view) {
		// Reads the shared Collection field, so it must hold this question's value. Any value
		// other than "false" shows the favourited state. The red label colour set here is what the
		// favourite tap later tests.
		if (Collection.equals("false")) {
			((ImageButton) view.findViewById(R.id.exam_sc))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.exam_sc));
			((TextView) view.findViewById(R.id.exam_sc_zi))
					.setTextColor(getResources().getColor(R.color.huise));
		} else {
			((ImageButton) view.findViewById(R.id.exam_sc))
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.exam_yisc));
			((TextView) view.findViewById(R.id.exam_sc_zi)).setTextColor(
					getResources().getColor(R.color.red)) ;
			// Nothing in this method sets the flag back to false.
			isfalg_sc = true;
		}

	}

	// 设置一级布局界面上面数据并加载
	public void setExamButtom(String Btitles, String QBody, String module_url,
			String read_item, int flag, String QAnswer, int QAnswerCount,
			int index, String type_name) {
		// Same filling steps as setExamButtom2, but applied to currentView before it is placed
		// into views.
		TextView showTitle = (TextView) currentView
				.findViewById(R.id.showTitle);
		File file_exc = new File(path);
		file_exc.mkdirs();
		downLoadUtils = new DownLoadUtils();

		// Same title handling as setExamButtom2: upload references are rewritten and rendered as
		// images, and other titles are reduced to plain text.
		if (Btitles.contains("UpLoad")) {

			String ttt = Btitles
					.replace("/UpLoad", BaseTools.client_Img)
					.replace("&lt;", "<").replace("&gt", ">")
					.replace(" Out", "%20Out").replace("/n", "");

			BaseTools.showtimu(ttt, downLoadUtils, showTitle, this);

		} else {
			showTitle.setText(Btitles.replaceAll(
					"<(S*?)[^>]*>.*?|<.*? />", ""));
		}

		String[] split = null;
		if (QBody.length() != 0) {
			split = BaseTools.GetList(QBody);
		}
		// currentView's option buttons are shown and filled one per body entry, up to eight.
		if (module_url.equals("Question_S_Choice.ascx")) {
			for (int i = 0; i < split.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) currentView
							.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview1);
					break;
				case 1:
					Rview2 = (RadioButton) currentView
							.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview2);
					break;
				case 2:
					Rview3 = (RadioButton) currentView
							.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview3);
					break;
				case 3:
					Rview4 = (RadioButton) currentView
							.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview4);
					break;
				case 4:
					Rview5 = (RadioButton) currentView
							.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview5);
					break;
				case 5:
					Rview6 = (RadioButton) currentView
							.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview6);
					break;
				case 6:
					Rview7 = (RadioButton) currentView
							.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview7);
					break;
				case 7:
					Rview8 = (RadioButton) currentView
							.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					BaseTools.setrbt(split[i], this, downLoadUtils, Rview8);
					break;
				}
			}
		}

		else if (module_url.equals("Question_M_Choice.ascx")) {
			for (int i = 0; i < split.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) currentView
							.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview1);
					break;
				case 1:
					Cview2 = (CheckBox) currentView
							.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview2);
					break;
				case 2:
					Cview3 = (CheckBox) currentView
							.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview3);

					break;
				case 3:
					Cview4 = (CheckBox) currentView
							.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview4);
					break;
				case 4:
					Cview5 = (CheckBox) currentView
							.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview5);
					break;
				case 5:
					Cview6 = (CheckBox) currentView
							.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview6);
					break;
				case 6:
					Cview7 = (CheckBox) currentView
							.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview7);
					break;
				case 7:
					Cview8 = (CheckBox) currentView
							.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					BaseTools.setcheck_box(split[i], this, downLoadUtils,
							Cview8);
					break;
				}
			}
		}

		else if (module_url.equals("Question_Checking.ascx")) {
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) currentView
							.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;
				case 1:
					Rview2 = (RadioButton) currentView
							.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;
				}
			}
		} else if (module_url.equals("Question_Fill.ascx")
				|| module_url.equals("Question_Answer.ascx")) {

			if (module_url.equals("Question_Fill.ascx")) {
				String[] split2 = QAnswer.split("\\^");

				// One part of the prefixed answer text gives value 2 and a single blank; each
				// extra '^' part adds one blank, up to four.
				switch (split2.length + 1) {
				case 1:
					break;
				case 2:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentView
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
									s.toString());
						}
					});

					break;
				case 3:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentView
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
							// Every blank of this page writes the joined answer to saveUserQA.
							saveFillAnswer(2);

						}
					});
					edittext2 = (EditText) currentView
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
							// Stored as the blanks joined by '^', e.g. "x^y". If the first blank
							// was never typed into, the stored part is empty.
							saveFillAnswer(2);
						}
					});
					break;
				case 4:

					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentView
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
							saveFillAnswer(3);

						}
					});
					edittext2 = (EditText) currentView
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
							saveFillAnswer(3);

						}
					});
					edittext3 = (EditText) currentView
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
							saveFillAnswer(3);
						}
					});
					break;
				case 5:
					tiankong1 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong3);
					tiankong4 = (RelativeLayout) currentView
							.findViewById(R.id.tiankong4);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) currentView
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
							saveFillAnswer(4);

						}
					});
					edittext2 = (EditText) currentView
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
							saveFillAnswer(4);

						}
					});
					edittext3 = (EditText) currentView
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
							saveFillAnswer(4);

						}
					});
					edittext4 = (EditText) currentView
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
							saveFillAnswer(4);
						}
					});

					break;
				}

				// 填空题结束

			} else {
				currentView.findViewById(R.id.nodata_tv).setVisibility(
						View.VISIBLE);
			}
		}

		// Placement rule. Indexes 0 and 1 are appended. For a later index, if a view already
		// exists there (a placeholder from an answer-card jump), the fresh currentView is dropped
		// and the existing view is filled instead; otherwise the new view is appended. Example:
		// with pages up to index 4, showing page 2 preloads index 3, and since views.size() is 5,
		// the existing view 3 is filled.
		if (index <= 1) {
			views.add(currentView);
		} else if (views.size() > index) {
			try {
				JSONObject jsonobject = jsa.getJSONObject(index);
				String module_urls = jsonobject.getString("module_url");
				titles = jsonobject.getString("Qtitle");
				String body = jsonobject.getString("Qbody");
				QAnswer = "正确答案:  " + jsonobject.getString("Qanswer");
				QMark = "解析:  " + jsonobject.getString("Qmark");
				// Unlike the other readers, this keeps the count local and falls back to
				// QAnswerCount only when Qanswercount is empty.
				int qa_count = 0;
				if (!jsonobject.getString("Qanswercount").equals("")) {

					qa_count = Integer.parseInt(jsonobject
							.getString("Qanswercount"));
				} else {
					qa_count = QAnswerCount;
				}
				Collection = jsonobject.getString("Collection");
				setExamButtom2(titles, body, module_urls, urlString, flag,
						QAnswer, qa_count, index,
						jsonobject.getString("type_name"));
			} catch (Exception e) {
			}

		} else {
			views.add(currentView);
		}
	}

	// -----------------------------------------------------------------------
	@Override
	public void onClick(View arg0) {
		// Header buttons and every answer option arrive here. Answers are stored at the pager's
		// current item, which is the page the tapped option sits on.
		int id = arg0.getId();
		switch (id) {
		case R.id.fenxiang_img:
			// Before the questions load there is nothing to share.
			if (jsa == null) {
				break;
			}
			try {
				// Shares the current question's type id, question id and title through
				// BaseTools.fenxiang_bt.
				BaseTools.fenxiang_bt(ShowTMActivity_Zhenti.this, jsa
						.getJSONObject(mViewPager.getCurrentItem()).getString(
								"Ktypeid"), jsa.getJSONObject(
						mViewPager.getCurrentItem()).getString("Qid"), jsa
						.getJSONObject(mViewPager.getCurrentItem()).getString(
								"Qtitle"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.Examback:
			final SelfDialog sf2 = new SelfDialog(this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					ShowTMActivity_Zhenti.this.finish();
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
		case R.id.Card_Answer:
			this.showExamCarWindow();
			break;
		case R.id.commit_Answer:
			final SelfDialog sf = new SelfDialog(this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {

					// The chronometer is stopped before submitting, but the elapsed time sent is
					// computed from startime and endtime, not from the chronometer.
					timer.stop();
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
		// A tap on any checkbox rebuilds the page's whole letter set rather than toggling a single
		// letter.
		case R.id.CheckButton1:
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
		// Single choice stores the letter and moves on one page. On the last page the pager stays
		// where it is, because ViewPager clamps the index to the adapter count.
		case R.id.RadioButton1:
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton2:
			saveUserQA.set(mViewPager.getCurrentItem(), "B");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton3:
			saveUserQA.set(mViewPager.getCurrentItem(), "C");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton4:
			saveUserQA.set(mViewPager.getCurrentItem(), "D");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton5:
			saveUserQA.set(mViewPager.getCurrentItem(), "E");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton6:
			saveUserQA.set(mViewPager.getCurrentItem(), "F");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton7:
			saveUserQA.set(mViewPager.getCurrentItem(), "G");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton8:
			saveUserQA.set(mViewPager.getCurrentItem(), "H");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		// Judgement answers are stored as label text without the space shown on the button.
		case R.id.RadioButton9:
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			break;
		default:
			break;
		}
	}

	// 设置不可点击
	private void setUnClickable() {
		// Each field stays null until a page with that many options has been built.
		if (Rview1 != null)
			Rview1.setClickable(false);
		if (Rview2 != null)
			Rview2.setClickable(false);
		if (Rview3 != null)
			Rview3.setClickable(false);
		if (Rview4 != null)
			Rview4.setClickable(false);
		if (Rview5 != null)
			Rview5.setClickable(false);
		if (Rview6 != null)
			Rview6.setClickable(false);
		if (Rview7 != null)
			Rview7.setClickable(false);
		if (Rview8 != null)
			Rview8.setClickable(false);
	}

	private void setClickable() {
		if (Rview1 != null)
			Rview1.setClickable(true);
		if (Rview2 != null)
			Rview2.setClickable(true);
		if (Rview3 != null)
			Rview3.setClickable(true);
		if (Rview4 != null)
			Rview4.setClickable(true);
		if (Rview5 != null)
			Rview5.setClickable(true);
		if (Rview6 != null)
			Rview6.setClickable(true);
		if (Rview7 != null)
			Rview7.setClickable(true);
		if (Rview8 != null)
			Rview8.setClickable(true);
	}

	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press asks for confirmation and consumes the event. Repeats from a held
		// key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			final SelfDialog sf2 = new SelfDialog(this);
			sf2.setMessage("确定退出考试吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					ShowTMActivity_Zhenti.this.finish();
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
			return true;
		} 

		return super.onKeyDown(keyCode, event);
	}

	// 下载图片------------------------
	private DownLoadUtils downLoadUtils;
	/**
	 * Fixed external-storage folder, created by both page builders before their images are loaded.
	 */
	private final String path = "/mnt/sdcard/downimg/";

	// --------------------------------------------
	// 答题卡---------------------------------------

	/*
	 * 明细 1.点击答题卡弹出按钮，获取ViewPager控制视图界面总数量。其中包括新添加的控件视图。 2.监听Dialog点击事件，触发控件。
	 * 3.获取点击事件触发的控件ID（position）。
	 */

	Handler handler = new Handler() {
		// Receives the answer card's selection. msg.what is treated as a 1-based question number,
		// so what 5 selects index 4. The dismiss listener is delivered as a later message, so it
		// sees the index set on the next line.
		public void handleMessage(Message msg) {
			carWindow.dismiss();
			userClickNumber = msg.what - 1;
		};
	};
	/**
	 * The answer-card dialog. A new one is created on each open and replaced on the next.
	 */
	private Dialog carWindow;

	@SuppressWarnings("deprecation")
	public void showExamCarWindow() {
		// userClickNumber -1 means no question was picked. Closing the card by back, by the back
		// icon or by the submit button therefore leaves the pager where it is.
		carWindow = new Dialog(this, R.style.MyDialog);
		userClickNumber = -1;

		// This layout is replaced by the separately inflated v before show. Only v's widgets get
		// listeners.
		carWindow.setContentView(R.layout.poplayout3);

		carWindow.setCancelable(true);

		// 获取控件
		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.poplayout3, null);

		List<String> tikuliet = new ArrayList<String>();
		List<List<timudemo>> timuliet = new ArrayList<List<timudemo>>();
		List<timudemo> timudata = new ArrayList<timudemo>();
		List<timudemo> timudata2 = new ArrayList<timudemo>();
		List<timudemo> timudata3 = new ArrayList<timudemo>();
		List<timudemo> timudata4 = new ArrayList<timudemo>();
		List<timudemo> timudata5 = new ArrayList<timudemo>();
		List<timudemo> timudata6 = new ArrayList<timudemo>();
		List<timudemo> timudata7 = new ArrayList<timudemo>();
		List<timudemo> timudata8 = new ArrayList<timudemo>();
		Log.e("saveUserQA22--->", saveUserQA.size() + "");
		// One card entry per question: flag state from mark, answered state from a non-blank
		// answer, and a zero-padded number.
		for (int i = 0; i < saveUserQA.size(); i++) {
			timudemo tt = new timudemo();
			HashMap<String, List<timudemo>> hashMap = new HashMap<String, List<timudemo>>();
			String ttm = saveUserQA.get(i);
			if (mark[i] == 0) {
				tt.setBj_bool(false);
			} else {
				tt.setBj_bool(true);
			}

			if (ttm.trim().length() == 0) {// 处理空答案的按钮颜色
				tt.setBg_bool(false);
			} else {
				tt.setBg_bool(true);
			}

			// Padding width follows the question count. With 120 questions, question 7 is "007"
			// and question 42 is "042"; with 30 questions they are "07" and "42".
			if (saveUserQA.size() >= 100) {
				if (i < 9)
					tt.setTitle("00" + (i + 1));
				else if (i >= 9 && i < 99)
					tt.setTitle("0" + (i + 1));
				else
					tt.setTitle("" + (i + 1));
			} else {
				if (i < 9)
					tt.setTitle("0" + (i + 1));
				else
					tt.setTitle("" + (i + 1));// 设置序号1，2
			}

			// Each entry goes into one of eight buckets by its type label. Entries whose label
			// matches none of the eight are not added.
			if (saveTixing.get(i).equals("单项选择题")) {
				timudata.add(tt);
			} else if (saveTixing.get(i).equals("多项选择题")) {
				timudata2.add(tt);
			} else if (saveTixing.get(i).equals("判断题")) {
				timudata3.add(tt);
			} else if (saveTixing.get(i).equals("填空题")) {
				timudata4.add(tt);
			} else if (saveTixing.get(i).equals("简答题")) {
				timudata5.add(tt);
			} else if (saveTixing.get(i).equals("辨析题")) {
				timudata6.add(tt);
			} else if (saveTixing.get(i).equals("材料分析题")) {
				timudata7.add(tt);
			} else if (saveTixing.get(i).equals("写作题")) {
				timudata8.add(tt);
			}
		}
		// Groups appear in this fixed order and only when non-empty, so a group's position does
		// not identify its type.
		if (timudata.size() != 0) {
			tikuliet.add("单项选择题");
			timuliet.add(timudata);
		}
		if (timudata2.size() != 0) {
			tikuliet.add("多项选择题");
			timuliet.add(timudata2);
		}
		if (timudata3.size() != 0) {
			tikuliet.add("判断题");
			timuliet.add(timudata3);
		}
		if (timudata4.size() != 0) {
			tikuliet.add("填空题");
			timuliet.add(timudata4);
		}
		if (timudata5.size() != 0) {
			tikuliet.add("简答题");
			timuliet.add(timudata5);
		}
		if (timudata6.size() != 0) {
			tikuliet.add("辨析题");
			timuliet.add(timudata6);
		}
		if (timudata7.size() != 0) {
			tikuliet.add("材料分析题");
			timuliet.add(timudata7);
		}
		if (timudata8.size() != 0) {
			tikuliet.add("写作题");
			timuliet.add(timudata8);
		}

		ExpandableListView expandableListView = (ExpandableListView) v
				.findViewById(R.id.expands);
		// The adapter receives the handler, which is how a tapped entry reports its number back.
		TImu_expandablelist_Adapter adapter = new TImu_expandablelist_Adapter(
				tikuliet, timuliet, ShowTMActivity_Zhenti.this, handler);
		expandableListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		// Consuming group clicks keeps every group expanded as set below.
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView arg0,
							View arg1, int arg2, long arg3) {
						return true;
					}
				});

		for (int i = 0; i < tikuliet.size(); i++) {
			expandableListView.expandGroup(i);
		}
		ImageView datiback = (ImageView) v.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Button closepop = (Button) v.findViewById(R.id.closepop);
		closepop.setVisibility(View.VISIBLE);
		closepop.setText("交卷并查看结果");
		// Submit from the card: the card closes at once with no selection made, and the
		// confirmation dialog decides whether SubmitExam runs.
		closepop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final SelfDialog sfd2 = new SelfDialog(
						ShowTMActivity_Zhenti.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new onYesOnclickListener() {
					@Override
					public void onYesClick() {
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

		Window dialogWindow = carWindow.getWindow();

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		carWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Jump handling. It builds placeholder pages for every index from views.size() up
				// to the chosen one so the pager can reach it, fills the chosen page, then updates
				// the labels and moves. Example: with views of size 2, picking index 4 inflates
				// empty pages 2, 3 and 4, fills page 4, and leaves pages 2 and 3 for
				// setPrimaryItem's backfill and preload.
				if (userClickNumber < 0) {
					return;
				}
				// 为选中题号之前尚未创建的页面补建视图
				for (int i = views.size(); i <= userClickNumber; i++) {
					Log.e("---->", "执行了");
					mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View currentView = null;
					try {
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_radio_page_zt, null);
							timu[i] = "单项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_check_page_zt, null);
							timu[i] = "多项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_filper_radio_page_zt, null);
							timu[i] = "判断题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							timu[i] = "填空题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx")) {
							currentView = mInflater.inflate(
									R.layout.exam_tk_or_jd_page, null);
							timu[i] = jsa.getJSONObject(i).getString(
									"type_name");
						}
						// Placeholder ids equal their index, the same as for pages built by
						// ceshijiazai.
						currentView.setId(i);
						views.add(currentView);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				page = userClickNumber + 1;
				Log.e("page----->", page + "");
				try {
					JSONObject jsonobject = jsa
							.getJSONObject(userClickNumber);
					module_url = jsonobject.getString("module_url");
					titles = jsonobject.getString("Qtitle");
					QBody = jsonobject.getString("Qbody");
					QAnswer = "正确答案:  " + jsonobject.getString("Qanswer");
					QMark = "解析:  " + jsonobject.getString("Qmark");
					if (!jsonobject.getString("Qanswercount").equals("")) {
						QAnswerCount = Integer.parseInt(jsonobject
								.getString("Qanswercount"));

					}
					Collection = jsonobject.getString("Collection");

					// The chosen page is filled here every time it is picked on the card.
					setExamButtom2(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount, userClickNumber,
							jsonobject.getString("type_name"));
				} catch (Exception e) {
				}
				Examprogress.setText((userClickNumber + 1) + "/" + totalCount);
				Examshowtype.setText(timu[userClickNumber]);
				// The adapter must be notified before moving, so that its count includes the new
				// placeholders.
				mPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(userClickNumber);
			}
		});

		carWindow.setContentView(v);
		carWindow.show();
		WindowManager.LayoutParams alp = carWindow.getWindow().getAttributes();
		Display dm = this
				.getWindowManager().getDefaultDisplay();
		// The width is set after show, to the full display width.
		alp.width = dm.getWidth() ;
		carWindow.getWindow().setAttributes(alp);
	}

	/**
	 * Index picked on the answer card, or -1 while none has been picked.
	 */
	private int userClickNumber = 0;

	// ------------------------------------------
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The header shows the 1-based position over the total, e.g. "3/40" for index 2.
		number = arg0;
		Examprogress.setText((number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[arg0]);
	}

	// ----------------试题提交---------------
	public void exam_record(final JSONArray array) {
		// Second report after grading. It posts the answers under Test_records with type The_test,
		// using entries that hold only Qid, Answer and Q_num; the response is only logged.
		String elapseTime = BaseTools.constructElapseTime(startime, endtime);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Test_records");
		params.put("userid", userId);
		params.put("type", "The_test");
		params.put("P_id", bundle_typeid);
		params.put("Time", elapseTime);
		params.put("PaperInfo", array.toString());
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						Log.e("----->", "进来了。。。" + arg1.toString());
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}
				});
	}

	/**
	 * Shows the loading indicator, builds the answer arrays, and posts them for grading; a
	 * successful grade opens the result screen.
	 */
	public void SubmitExam() {
		BaseTools.showLoad(this, "正在交卷...");
		// endtime is taken here, so the elapsed time runs from question load to the submit tap.
		endtime = System.currentTimeMillis();
		final String elapseTime = BaseTools.constructElapseTime(startime, endtime);
		JSONObject user_atReturn = new JSONObject();
		final JSONArray array = new JSONArray();
		final JSONArray array2 = new JSONArray();
		try {
			// Two parallel arrays are built. array adds Ktypeid and userid to each entry for
			// grading; array2 carries only Qid, Answer and Q_num for exam_record. The loop follows
			// saveUserQA, whose size equals the question count.
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject timu = jsa.getJSONObject(i);
				JSONObject aValue = new JSONObject();
				JSONObject aValue2 = new JSONObject();
				aValue.put("Qid", timu.getString("Qid").toString());
				aValue2.put("Qid", timu.getString("Qid").toString());
				aValue.put("Answer", saveUserQA.get(i).toString());
				aValue2.put("Answer", saveUserQA.get(i).toString());
				aValue.put("Q_num", timu.getString("Q_num").toString());
				aValue2.put("Q_num", timu.getString("Q_num").toString());
				aValue.put("Ktypeid", timu.getString("Ktypeid").toString());
				aValue.put("userid", userId);
				array.put(aValue);
				array2.put(aValue2);
				Log.e("---->", "CESHI测试");
			}

			Log.e("---->", array.toString());
			Log.e("---->", elapseTime + "ssss");
			AsyncHttpClient client = new AsyncHttpClient();
			// The timeout is raised to 300000 ms, which is five minutes.
			client.setTimeout(300000);
			RequestParams params = new RequestParams();
			params.put("servletName", "Er_answer");
			params.put("userid", userId);
			params.put("P_id", bundle_typeid);
			params.put("Time", elapseTime);
			params.put("report_type_id", "5");
			params.put("PaperInfo", array.toString());
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, String arg1) {
							super.onSuccess(arg0, arg1);
							try {
								Log.e("结果---->", arg1);
								// The record is sent as soon as any success response arrives,
								// before its code is checked.
								exam_record(array2);
								BaseTools.disMisLoad();
								JSONObject object = new JSONObject(arg1);
								if (object.getString("code").equals("0")) {
									// data is read as a string and parsed again. Android's
									// org.json getString also returns a nested object's text, so
									// either form parses.
									JSONObject ab = new JSONObject(object.getString("data"));

									// The count fields go through Integer.parseInt. A non-numeric
									// value jumps to the catch below, and then no result screen
									// opens.
									examTrue = Integer.parseInt(ab.getString("corrects"));

									examError = Integer.parseInt(ab.getString("error"));

									examNoAnswer = Integer.parseInt(ab.getString("make"));

									correct = ab.getString("score");

									sub_number = Integer.parseInt(ab
											.getString("number"));

									Intent intent = new Intent();
									intent.setClass(ShowTMActivity_Zhenti.this,
											Result_ExamActivity.class);

									Bundle bundle = new Bundle();
									bundle.putString("examTrue", examTrue + "");

									bundle.putString("examError", examError
											+ "");
									bundle.putString("examNoAnswer",
											examNoAnswer + "");
									bundle.putString("correct", correct);
									bundle.putString("spend_time", elapseTime);
									bundle.putString("sub_number", sub_number
											+ "");

									bundle.putString("bundle_typeid",
											bundle_typeid);
									// The submitted answers are wrapped as {"live":[...]} for the
									// result screen.
									bundle.putString("user_answer",
											"{\"live\":" + array.toString()
													+ "}");
									bundle.putString("type", "3");
									bundle.putString("url",
											ab.getString("exam"));
									bundle.putString("mingci",
											ab.getString("Ranking"));
									bundle.putString("zhenti_or_not", "1");
									bundle.putString("bundle_name", bundle_name);
									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing here means that back from the result screen does
									// not return to the submitted exam.
									finish();
								} else {
									String errorInfo = object.getString("msg");
									BaseTools.disMisLoad();
									Toast.makeText(
											ShowTMActivity_Zhenti.this,
											errorInfo, Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								Log.e("------->", e.toString());
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// On a network failure the indicator is closed and the user stays on
							// the exam, so submitting can be tried again.
							BaseTools.disMisLoad();
							Log.e("------>", String.valueOf(arg1));
							Log.e("------>", arg0.toString());
							Toast.makeText(ShowTMActivity_Zhenti.this,
									"网络错误", Toast.LENGTH_SHORT).show();
							super.onFailure(arg0, arg1);
						}
					});

		} catch (Exception e) {
			Log.e("------->", e.toString());
		}
	}

	private int examTrue; // 对的题目数量
	private int examError; // 错的题目数量
	private int examNoAnswer; // 未答的题目数量
	private String correct; // 得分
	/**
	 * Parsed from the grading response's number field and forwarded to the result screen.
	 */
	private int sub_number;
	private long usertime;
	private int examPoint;
	private int examTime;

	public void GetSharePrefence() {// 获取SharedPreferences中的值
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The id is null when the key is absent.
		this.userId = sharedPreferences.getString("UserId", null);
	}

}
