/*
 * Runs a practice session over a list of questions fetched from a server, with one ViewPager page
 * per question. Start-up first posts a Judge request to find a saved resume point, then always
 * posts The_title to load the questions. SetData parses the questions, builds page 0 and installs
 * an adapter whose page count grows as pages are built. setPrimaryItem builds the next page
 * whenever a page is shown for the first time, and the answer card or a resume jump adds blank
 * placeholder pages up to a target index. Answers collect in saveUserQA, one slot per question
 * index; they are saved locally and to the server on exit, or posted for grading on submit. Many
 * fields (v, module_url, titles, QBody, Collection, useranswer and the option widgets) are scratch
 * state that each page build overwrites, so builds must not interleave.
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
import android.widget.ExpandableListView.OnGroupClickListener;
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
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.torveLia.BaseTools.GetList;
import static com.torveLia.BaseTools.client_Img;
import static com.torveLia.BaseTools.client_url;
import static com.torveLia.BaseTools.disMisLoad;
import static com.torveLia.BaseTools.fenxiang_bt;
import static com.torveLia.BaseTools.setcheck_box;
import static com.torveLia.BaseTools.setrbt;
import static com.torveLia.BaseTools.showLoad;
import static com.torveLia.BaseTools.showtimu;

/**
 * Serves as the click listener for every option button, toolbar item and dialog trigger, and as
 * the page-change listener that keeps the progress and type labels current.
 */
public class ShowTMActivity_Base2 extends Activity implements OnClickListener, OnPageChangeListener {
	private static final String Executors = null;
	/**
	 * totalCount is the number of questions in jsa, set once in SetData and shown as the
	 * denominator of the "n/total" progress text.
	 */
	private int totalCount, pagestar;
	/**
	 * Question array from the The_title response; entry i is question i and backs pager page i,
	 * views.get(i), saveUserQA slot i and the i-th entry of every per-question array.
	 */
	private JSONArray jsa;
	/**
	 * Page view most recently inflated by ceshijiazai; setExamButtom renders into it and then
	 * either appends it to views or drops it in favour of an existing placeholder.
	 */
	private View v;
	private String urlfir, urlsec;
	// 时间
	private Chronometer timer;
	/**
	 * startime is taken when the questions arrive and endtime when the user submits;
	 * BaseTools.constructElapseTime turns the pair into the time text sent to the server and to
	 * the result screen.
	 */
	private long startime, endtime, usertime;
	// 交卷提交参数
	private int examTrue, examError, examNoAnswer, examPoint, examTime,
			typeId, sub_number;
	/**
	 * Scratch copies of the fields of whichever question was last read; every page builder
	 * overwrites them before rendering, so their values describe the last page built, not the
	 * visible one.
	 */
	private String titles, Collection, QBody, QAnswer, bundle_typeid, what_type,
			urlString = null, QMark;
	String Exam_Key;
	private int flag = 0, QAnswerCount;
	private boolean b = false;
	private boolean finishflag = true;
	/**
	 * These point at the option widgets of the most recently rendered page only; each render
	 * reassigns them, so reading them later reaches that last page, not the current one.
	 */
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6,
			Rview7, Rview8;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6,
			Cview7, Cview8;
	private String ttt = "图1", sss = "图2";
	private String result;
	/**
	 * The tiankong rows are the up to four blank containers of a fill-in page, shown according to
	 * how many blanks the answer has.
	 */
	private RelativeLayout Card_Answer, commit_Answer, tiankong1,
			tiankong2, tiankong3, tiankong4;
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	// 收藏
	private String test_collection;
	/**
	 * Reassigned by instantiateItem to the widgets of the last page the pager instantiated.
	 */
	private ImageButton iButton, collection;
	private LinearLayout lly_bj, lly_sc;
	private TextView tv_bj, tv_sc;
	/**
	 * 用户保存所有答案
	 */
	private List<String> saveUserQA = null, saveTixing = null;

	private String stuCnname, userId, userName, module_url;
	private String netscore, correct;
	private TextView Examprogress, Examshowtype, titleBouttom;
	private ImageView Examback, fenxiang_img;
	/**
	 * Replaced by a new instance on every page render and handed to the BaseTools helpers that
	 * load option and title images.
	 */
	private DownLoadUtils downLoadUtils;
	private ScheduledExecutorService excutorservice;

	/**
	 * Order matters: userId and what_type must be read from preferences before initView starts the
	 * Judge request, which sends both as parameters.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
		GetSharePrefence();
		getzhisd_state();
		initView();
	}

	/**
	 * Binds the header widgets, creates the empty answer, type-label and page lists, reads
	 * bundle_typeid from the intent extras and then starts the history check. The lists must exist
	 * before the asynchronous responses arrive, because SetData and jument_item write into them.
	 */
	public void initView() {
		fenxiang_img = (ImageView) findViewById(R.id.fenxiang_img);
		fenxiang_img.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		Examback = (ImageView) this.findViewById(R.id.Examback);
		Examback.setOnClickListener(this);
		Card_Answer = (RelativeLayout) this.findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		commit_Answer = (RelativeLayout) this
				.findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);
		Examshowtype = (TextView) this.findViewById(R.id.Examshowtype);
		Examprogress = (TextView) this.findViewById(R.id.Examprogress);
		timer = (Chronometer) findViewById(android.support.v4.R.id.chronometer);
		saveUserQA = new ArrayList<String>();
		saveTixing = new ArrayList<String>();
		mViewPager = (ViewPager) this.findViewById(R.id.main_viewpager);
		// Page changes update the progress text and type label through onPageSelected.
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		// bundle_typeid is the knowledge-type id sent as ktypeid in every request this screen
		// makes.
		bundle_typeid = bundle.getString("bundle_typeid");
		CHECK_history();
		Log.e("bundle_typeid----->", bundle_typeid);
	}

	// 获取知识点的状态
	public void getzhisd_state() {
		// Reads what_type from the private preferences file; it is sent as the subjects parameter
		// of the Judge, The_title, Record, Results1 and Test_records requests. It is null if the
		// key was never written.
		what_type = this.getSharedPreferences("zhishidian_state",
				Context.MODE_PRIVATE).getString("zhishi_state", null);
		Log.e("what_type---->", what_type);
	}

	// 查询上次的练习记录，之后加载题目
	public void CHECK_history() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Judge");
		params.put("ktypeid", bundle_typeid);
		params.put("userid", userId);
		params.put("subjects", what_type);
		client.post(client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
				try {
					Log.e("----->", response);
					JSONObject jso = new JSONObject(response);
					if (jso.getString("code").equals("0")) {
						Log.e("检测----->", "进来了");
						// currentIndex is 1-based; jument_item subtracts one, so "5" resumes on
						// page index 4. A missing or non-numeric value throws, and the catch below
						// still loads the questions without a resume.
						rember_number = Integer.parseInt(jso
								.getString("currentIndex"));
						rember_array = jso.getJSONArray("data");
						// length_COUNT bounds later lookups of saved answers so pages past the end
						// of the saved array get an empty answer.
						length_COUNT = rember_array.length();
						showtm(bundle_typeid);
					} else {
						showtm(bundle_typeid);
					}
				} catch (Exception e) {
					showtm(bundle_typeid);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showtm(bundle_typeid);
			}
		});
	}

	/**
	 * Number of entries in rember_array; stays 0 when no record was returned, so the saved-answer
	 * guards treat every index as having none.
	 */
	private int length_COUNT;

	/**
	 * Resumes a saved session after SetData. It does nothing when rember_number is 0 (no record)
	 * or jsa is null (questions failed to load). Otherwise it copies the saved answers into
	 * saveUserQA, adds placeholder pages up to the resume index, renders that page and moves the
	 * pager to it. It follows the same steps as the answer card's dismiss listener.
	 */
	public void jument_item() {
		try {
			Log.e("rember_number------>", rember_number + "");
			if (rember_number != 0 && jsa != null) {
				Log.e("rember_array------>", rember_array.length() + "");
				// saveUserQA already holds one empty slot per question from SetData, so set
				// replaces slots rather than growing the list; saved answer i goes to question i.
				for (int i = 0; i < jsa.length(); i++) {
					// 将用户答题记录填入本地的答案数组中
					saveUserQA.set(i, rember_array.getJSONObject(i).getString(
							"Answer"));
				}
				// 直接并向跳转到指定页
				userClickNumber = rember_number - 1;
				Log.e("views.size()----->", views.size() + "");
				// Appends bare inflated pages from the current views size up to the target,
				// picking the layout by module_url and setting each page's id to its index. For
				// example, with 2 pages built and target 4, pages 2, 3 and 4 are added. Only the
				// target page is rendered here; the others are filled later by setPrimaryItem.
				for (int i1 = views.size(); i1 <= userClickNumber; i1++) {
					mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = null;
					if (jsa.getJSONObject(i1).getString("module_url")
							.equals("Question_S_Choice.ascx")) {
						view = mInflater
								.inflate(R.layout.exam_filper_radio_page, null);
						timu[i1] = "单项选择题";
					} else if (jsa.getJSONObject(i1).getString("module_url")
							.equals("Question_M_Choice.ascx")) {
						view = mInflater
								.inflate(R.layout.exam_filper_check_page, null);
						timu[i1] = "多项选择题";
					} else if (jsa.getJSONObject(i1).getString("module_url")
							.equals("Question_Checking.ascx")) {
						view = mInflater
								.inflate(R.layout.exam_filper_radio_page, null);
						timu[i1] = "判断题";
					} else if (jsa.getJSONObject(i1).getString("module_url")
							.equals("Question_Fill.ascx")) {
						view = mInflater.inflate(R.layout.exam_tk_or_jd_page,
								null);
						timu[i1] = "填空题";
					} else if (jsa.getJSONObject(i1).getString("module_url")
							.equals("Question_Answer.ascx")) {
						view = mInflater.inflate(R.layout.exam_tk_or_jd_page,
								null);
						timu[i1] = jsa.getJSONObject(i1).getString("type_name");
					}
					view.setId(i1);
					views.add(view);
				}
				// page is kept one past the highest index reached, matching the count ceshijiazai
				// increments.
				page = userClickNumber + 1;
				Log.e("page----->", page + "");
				// 立即加载指定页面
				try {
					// Renders the target placeholder in place with setExamButtom2, passing its
					// saved answer so its options come back checked.
					JSONObject c = jsa.getJSONObject(userClickNumber);
					module_url = c.getString("module_url");
					titles = c.getString("Qtitle");
					QBody = c.getString("Qbody");
					QAnswer = "正确答案:  " + c.getString("Qanswer");
					QMark = "解析:  " + c.getString("Qmark");
					QAnswerCount = Integer.parseInt(c.getString("Qanswercount"));
					Collection = c.getString("Collection");
					if(rember_array!=null) {
						if (userClickNumber<length_COUNT) {
							useranswer =(String) rember_array.getJSONObject(userClickNumber).get("Answer");
						}else {
							useranswer ="";
						}
					}
					setExamButtom2(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount, userClickNumber, useranswer,
							c.getString("type_name"));
				} catch (Exception e) {
				}
				// Shows the 1-based position, for example index 4 of 20 questions gives "5/20".
				Examprogress.setText((userClickNumber + 1) + "/" + totalCount);
				Examshowtype.setText(timu[userClickNumber]);
				// The adapter count is views.size(), so it must be refreshed before
				// setCurrentItem; ViewPager clamps a target past its known count to the last page.
				mPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(userClickNumber);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog and posts The_title for the given type id. A successful response
	 * goes unparsed to SetData, which dismisses the dialog on its own paths. A failure dismisses
	 * it and shows a toast.
	 */
	public void showtm(String type) {
		showLoad(this, "正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "The_title");
		params.put("ktypeid", type);
		params.put("userid", userId);
		params.put("subjects", what_type);
		client.post(client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
				SetData(response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				disMisLoad();
				Toast.makeText(ShowTMActivity_Base2.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Parses the question list. On code "0" with data it sets jsa and the exam key, sets the first
	 * type label, fills saveTixing, sizes the per-question arrays, gives saveUserQA one empty slot
	 * per question, builds page 0 and installs the adapter. Empty data shows the no-data view and
	 * hides the share icon; any other code shows the server msg. jument_item runs afterwards in
	 * every case, including after an exception, and checks jsa itself.
	 */
	public void SetData(String response) {
		try {
			final JSONObject jso = new JSONObject(response);
			if (jso.getString("code").equals("0")) {
				jsa = jso.getJSONArray("data");
				Exam_Key = jso.getString("examkey");
				Log.e("length", jsa.length() + "");
				if (jsa.length() != 0) {
					// Sets the label for question 0 directly, since the pager's first page is
					// shown without a page-selected callback.
					if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_S_Choice.ascx")) {
						Examshowtype.setText("单项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_M_Choice.ascx")) {
						Examshowtype.setText("多项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Checking.ascx")) {
						Examshowtype.setText("判断题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Fill.ascx")) {
						Examshowtype.setText("填空题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Answer.ascx")) {
						// 简答题，辨析题，材料分析题，写作题
						Examshowtype.setText(jsa.getJSONObject(0).getString(
								"type_name"));
					}
					// saveTixing holds one type label per question in jsa order; the answer card
					// groups numbers by these labels. Answer-type questions use their type_name as
					// the label.
					for (int i = 0; i < jsa.length(); i++) {
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							saveTixing.add(i, "单项选择题");
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx")) {
							saveTixing.add(i, "多项选择题");
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx")) {
							saveTixing.add(i, "判断题");
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx")) {
							saveTixing.add(i, "填空题");
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx")) {
							saveTixing.add(i, jsa.getJSONObject(i).getString(
									"type_name"));
						}
					}
					// Start of the elapsed time later sent on submit.
					startime = System.currentTimeMillis();
					totalCount = jsa.length();
					Examprogress.setText("1/" + totalCount);
					// timu holds the header label per page, mark holds nonzero for pages the user
					// marked, and positionValue records pages already handled by setPrimaryItem.
					// All three have one entry per question.
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					for (int i1 = 0; i1 < jsa.length(); i1++) {
						positionValue[i1] = false;
						// 初始化用户答案
						saveUserQA.add("");
					}
					// 首页加载
					ceshijiazai(0);
					// The page count is views.size(), not the question total, so the pager can
					// only reach pages already built or added as placeholders. Each page object is
					// the view itself, which is why isViewFromObject compares identity.
					mPagerAdapter = new PagerAdapter() {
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
							((ViewPager) container)
									.removeView(views.get(position));
						}

						// Attaches the page view at position to the container and wires its mark
						// and collect toggles. test_collection is read from the pager's current
						// item, which can differ from position while neighbouring pages are
						// instantiated.
						@Override
						public Object instantiateItem(View container,
								final int position) {
							try {
								test_collection = jsa.getJSONObject(
										mViewPager.getCurrentItem()).getString(
										"Collection");
							} catch (Exception e) {
							}
							lly_sc = (LinearLayout) views.get(position)
									.findViewById(R.id.lly_sc);
							lly_bj = (LinearLayout) views.get(position)
									.findViewById(R.id.lly_bj);
							iButton = (ImageButton) views.get(position)
									.findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position)
									.findViewById(R.id.exam_sc);
							tv_bj = (TextView) views.get(position).findViewById(
									R.id.exam_bj_zi);
							lly_bj.setOnClickListener(new OnClickListener() {
								// A fresh listener starts at false each time the page is
								// instantiated, while mark[position] keeps whatever value it last
								// had.
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									if (isfalg) {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_biaoji));
										((TextView) views.get(position)
												.findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources()
														.getColor(
																R.color.huise));
										// 0 means unmarked; the answer card tests only whether the
										// entry is zero.
										mark[position] = 0;
										isfalg = !isfalg;
									} else {
										views.get(position)
												.findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(
														getResources()
																.getDrawable(
																		R.drawable.exam_yibiaoji));
										((TextView) views.get(position)
												.findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources()
														.getColor(R.color.red));
										// Stores position + 1 so that even page 0 gets a nonzero
										// value (1) when marked.
										mark[position] = position + 1;
										isfalg = !isfalg;
									}
								}
							});
							lly_sc.setOnClickListener(new OnClickListener() {
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									try {
										// The toggle is driven by the Collection value stored in
										// jsa for this page, which is rewritten after each tap, so
										// the next tap takes the other branch. Only the exact
										// string "false" counts as not collected.
										if (!jsa.getJSONObject(position).getString("Collection").equals("false")) {
											views.get(position)
													.findViewById(R.id.exam_sc)
													.setBackgroundDrawable(
															getResources()
																	.getDrawable(
																			R.drawable.exam_sc));
											((TextView) views
													.get(position)
													.findViewById(R.id.exam_sc_zi))
													.setTextColor(getResources()
															.getColor(
																	R.color.huise));
											// Qid and Ktypeid come from the pager's current item,
											// which is this page when the tap is on the visible
											// page.
											String Qid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Qid");
											String Ktypeid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Ktypeid");
											Log.e("---->", "取消收藏");
											// Both branches post the same Paper_collection
											// request; only the icon, text colour and stored
											// Collection value differ.
											collection(Qid, Ktypeid);
											jsa.getJSONObject(position).put("Collection", "false");
											test_collection = "false";
										} else {
											views.get(position)
													.findViewById(R.id.exam_sc)
													.setBackgroundDrawable(
															getResources()
																	.getDrawable(
																			R.drawable.exam_yisc));
											((TextView) views
													.get(position)
													.findViewById(R.id.exam_sc_zi))
													.setTextColor(getResources()
															.getColor(
																	R.color.red));
											String Qid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Qid");
											String Ktypeid = jsa
													.getJSONObject(
															mViewPager
																	.getCurrentItem())
													.getString("Ktypeid");
											Log.e("---->", "收藏");
											collection(Qid, Ktypeid);
											jsa.getJSONObject(position).put("Collection", "true");
											test_collection = "true";
										}
									} catch (Exception e) {
									}
								}
							});
							((ViewPager) container)
									.addView(views.get(position));
							return views.get(position);
						}

						// Lazy page building. The first time a page becomes primary, it builds the
						// next page if it is not yet handled, and renders the previous page if
						// that one was never handled. The previous page exists only as a
						// placeholder after a jump. Example: after a jump to 4, setPrimaryItem(4)
						// builds page 5 and renders placeholder 3; swiping back to 3 then renders
						// placeholder 2.
						@Override
						public void setPrimaryItem(View conainer,
								final int position, Object object) {
							if (!positionValue[position]) {
								// Set first: notifyDataSetChanged below calls back here at once,
								// so each page is handled only once.
								positionValue[position] = true;
								// The bound check stops at the last question, so no page is built
								// past the end of jsa.
								if (position + 1 < positionValue.length
										&& !positionValue[position + 1]) {
									Log.e("----->", "触发");
									ceshijiazai(position + 1);
									mPagerAdapter.notifyDataSetChanged();
								}
								if (position != 0
										&& position <= jsa.length() - 1) {
									Log.e("----->", "边界");
									// A previous page that was never primary is a placeholder
									// created by a jump; it is rendered in place here with its
									// saved answer.
									if (!positionValue[position - 1]) {
										Log.e("----->", "进来了");
										try {
											JSONObject c = jsa
													.getJSONObject(position - 1);
											module_url = c.getString("module_url");
											titles = c.getString("Qtitle");
											QBody = c.getString("Qbody");
											QAnswer = "正确答案:  "
													+ c.getString("Qanswer");
											QMark = "解析:  "
													+ c.getString("Qmark");
											QAnswerCount = Integer.parseInt(c
													.getString("Qanswercount"));
											Collection = c
													.getString("Collection");
											// Picks up the saved answer for the previous page, or
											// "" when the saved array is shorter; when no record
											// was loaded at all, useranswer keeps its last value.
											if(rember_array!=null) {
												if (position-1<length_COUNT) {
													useranswer =(String) rember_array.getJSONObject(position-1).get("Answer");
												}else {
													useranswer ="";
												}
											}
											setExamButtom2(
													titles,
													QBody,
													module_url,
													urlString,
													flag,
													QAnswer,
													QAnswerCount,
													position - 1,
													useranswer,
													c.getString("type_name"));
										} catch (Exception e) {
										}
									}
								}
							}
							super.setPrimaryItem(conainer, position, object);
						}
					};
					mViewPager.setAdapter(mPagerAdapter);
				} else {
					disMisLoad();
					fenxiang_img.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}
			} else {
				disMisLoad();
				Toast.makeText(ShowTMActivity_Base2.this, jso.getString("msg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("-------->", e.toString());
		}
        jument_item();
	}
	/**
	 * Checks a single-choice option when the saved answer equals its letter exactly, for example
	 * saved "C" checks the third button. An empty answer checks nothing.
	 */
	public void radio_ansewer(String string, RadioButton Rview, String a) {
		if (string.length() != 0) {
			if (string.equals(a)) {
				Log.e("saveUserQA---->", mViewPager.getCurrentItem() + a);
				Rview.setChecked(true);
			}
		}
	}

	/**
	 * Multiple-choice answers hold several letters, so containment is used: a saved "ACD" checks
	 * options A, C and D.
	 */
	public void check_ansewer(String string, CheckBox Rview, String a) {
		if (string.length() != 0) {
			if (string.contains(a)) {
				Rview.setChecked(true);
			}
		}
	}

	/**
	 * 用于获取用户答案的多项选择
	 */
	private String getDuoxuanNumber2(String text) {
		String absa = "";
		if (text.contains("A"))
			absa = absa + "A";
		if (text.contains("B"))
			absa = absa + "B";
		if (text.contains("C"))
			absa = absa + "C";
		if (text.contains("D"))
			absa = absa + "D";
		if (text.contains("E"))
			absa = absa + "E";
		if (text.contains("F"))
			absa = absa + "F";
		if (text.contains("G"))
			absa = absa + "G";
		if (text.contains("H"))
			absa = absa + "H";
		return absa;
	}

	/**
	 * Saved answer for the page being built; each builder sets it before rendering and it is
	 * passed on to restore checked options.
	 */
	private String useranswer = "";

	/**
	 * Joins the first "count" blanks of the fill-in page at "position" with '^' and stores the
	 * result as that question's answer.
	 */
	private void saveFillAnswer(int position, int count) {
		saveUserQA.set(position, BaseTools.joinBlanks(views.get(position), count));
	}

	/**
	 * Renders question content into an existing page, views.get(position), instead of the freshly
	 * inflated v, and does not touch views. The caller must first set Collection to this
	 * question's value for checkcollect. Titles containing "UpLoad" get their image paths and
	 * entities rewritten and are shown through showtimu; other titles have their tags stripped and
	 * are shown as plain text.
	 */
	public void setExamButtom2(String title, String Qbody, final String type,
							   String img_url1, final int flag, String Qanswer, int Qanswercount,
							   final int position, String answer, String tx) {
		View v = views.get(position);
		checkcollect(v);
		Log.e("title------>", title.toString());
		TextView showtitle = (TextView) v.findViewById(R.id.showTitle);
		// Creates the image download folder on external storage; mkdirs does nothing if it already
		// exists.
		File file = new File("/mnt/sdcard/downimg/");
		file.mkdirs();
		downLoadUtils = new DownLoadUtils();
		if (title.contains("UpLoad")) {
			title = title.replace("/UpLoad", client_Img).replace("&lt;", "<")
					.replace("&gt", ">").replace(" Out", "%20Out")
					.replace("/n", "");
			showtimu(title, downLoadUtils, showtitle, ShowTMActivity_Base2.this);
		} else {
			// Strips HTML-like tags so the title shows as plain text.
			title = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
			showtitle.setText(title);
		}
		String[] item = null;
		// item stays null for an empty body, so choice questions need a non-empty Qbody; fill and
		// answer types never read item.
		if(Qbody.length() != 0) {
			item = GetList(Qbody);
		}
		if (type.equals("Question_S_Choice.ascx")) {
			// Option index maps to a letter and button: 0 to A on RadioButton1, up to 7 to H on
			// RadioButton8. Options past the eighth match no case and are not shown.
			for (int i = 0; i < item.length; i++) {
				switch (i) {
					case 0:
						Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						Rview1.setText(item[i]);
						radio_ansewer(answer, Rview1, "A");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview1);
						break;
					case 1:
						Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						Rview2.setText(item[i]);
						radio_ansewer(answer, Rview2, "B");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview2);
						break;
					case 2:
						Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
						Rview3.setVisibility(View.VISIBLE);
						Rview3.setOnClickListener(this);
						Rview3.setText(item[i]);
						radio_ansewer(answer, Rview3, "C");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview3);
						break;
					case 3:
						Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
						Rview4.setVisibility(View.VISIBLE);
						Rview4.setOnClickListener(this);
						Rview4.setText(item[i]);
						radio_ansewer(answer, Rview4, "D");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview4);
						break;
					case 4:
						Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
						Rview5.setVisibility(View.VISIBLE);
						Rview5.setOnClickListener(this);
						Rview5.setText(item[i]);
						radio_ansewer(answer, Rview5, "E");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview5);
						break;
					case 5:
						Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
						Rview6.setVisibility(View.VISIBLE);
						Rview6.setOnClickListener(this);
						Rview6.setText(item[i]);
						radio_ansewer(answer, Rview6, "F");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview6);
						break;
					case 6:
						Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
						Rview7.setVisibility(View.VISIBLE);
						Rview7.setOnClickListener(this);
						Rview7.setText(item[i]);
						radio_ansewer(answer, Rview7, "G");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview7);
						break;
					case 7:
						Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
						Rview8.setVisibility(View.VISIBLE);
						Rview8.setOnClickListener(this);
						Rview8.setText(item[i]);
						radio_ansewer(answer, Rview8, "H");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview8);
						break;
				}
			}
		} else if (type.equals("Question_M_Choice.ascx")) {
			for (int j = 0; j < item.length; j++) {
				switch (j) {
					case 0:
						Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
						Cview1.setVisibility(View.VISIBLE);
						Cview1.setOnClickListener(this);
						Cview1.setText(item[j]);
						check_ansewer(answer, Cview1, "A");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview1);
						break;
					case 1:
						Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
						Cview2.setVisibility(View.VISIBLE);
						Cview2.setOnClickListener(this);
						Cview2.setText(item[j]);
						check_ansewer(answer, Cview2, "B");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview2);
						break;
					case 2:
						Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
						Cview3.setVisibility(View.VISIBLE);
						Cview3.setOnClickListener(this);
						Cview3.setText(item[j]);
						check_ansewer(answer, Cview3, "C");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview3);
						break;
					case 3:
						Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
						Cview4.setVisibility(View.VISIBLE);
						Cview4.setOnClickListener(this);
						Cview4.setText(item[j]);
						check_ansewer(answer, Cview4, "D");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview4);
						break;
					case 4:
						Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
						Cview5.setVisibility(View.VISIBLE);
						Cview5.setOnClickListener(this);
						Cview5.setText(item[j]);
						check_ansewer(answer, Cview5, "E");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview5);
						break;
					case 5:
						Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
						Cview6.setVisibility(View.VISIBLE);
						Cview6.setOnClickListener(this);
						Cview6.setText(item[j]);
						check_ansewer(answer, Cview6, "F");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview6);
						break;
					case 6:
						Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
						Cview7.setVisibility(View.VISIBLE);
						Cview7.setOnClickListener(this);
						Cview7.setText(item[j]);
						check_ansewer(answer, Cview7, "G");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview7);
						break;
					case 7:
						Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
						Cview8.setVisibility(View.VISIBLE);
						Cview8.setOnClickListener(this);
						Cview8.setText(item[j]);
						check_ansewer(answer, Cview8, "H");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview8);
						break;
				}
			}
		} else if (type.equals("Question_Checking.ascx")) {
			// True/false pages always show the two fixed buttons RadioButton9 and RadioButton10;
			// their clicks store the labels shown in onClick.
			for (int k = 0; k < 2; k++) {
				switch (k) {
					case 0:
						Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						Rview1.setText("正 确");
						break;
					case 1:
						Rview2 = (RadioButton) v
								.findViewById(R.id.RadioButton10);
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						Rview2.setText("错 误");
						break;
				}
			}
		} else if (type.equals("Question_Fill.ascx")
				|| type.equals("Question_Answer.ascx")) {
			// 代表填空题和简答辨析分析题
			if (type.equals("Question_Fill.ascx")) {
				// The blank count is the number of '^'-separated parts of the answer text, and the
				// switch value is that count plus one. For example "X^Y" splits into 2 parts, hits
				// case 3 and shows two blanks. More than four parts matches no case and shows
				// none.
				switch (Qanswer.split("\\^").length+1) {
					case 2:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								// With one blank, the raw text is stored at the pager's current
								// item, which is this page while the user is typing into it.
								saveUserQA.set(mViewPager.getCurrentItem(),
										s.toString());
							}
						});
						break;
					case 3:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								// Every blank's watcher re-joins all of this page's blanks, so the
								// stored answer stays whole whichever blank changed; for example
								// "a" and "b" are stored as "a^b".
								saveFillAnswer(position, 2);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 2);
							}
						});
						break;
					case 4:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v
								.findViewById(R.id.tiankong3);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								saveFillAnswer(position, 3);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 3);
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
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
								saveFillAnswer(position, 3);
							}
						});
						break;
					case 5:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v
								.findViewById(R.id.tiankong3);
						tiankong4 = (RelativeLayout) v
								.findViewById(R.id.tiankong4);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext4 = (EditText) v.findViewById(R.id.edittext4);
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
								saveFillAnswer(position, 4);
							}
						});
						break;
					default:
						break;
				}
			} else {
				// Answer-type pages have no input fields here; they only reveal the nodata_tv
				// view.
				View current = v.findViewById(R.id.nodata_tv);
				current.setVisibility(View.VISIBLE);
			}
		}
	}

	/****
	 * 根据收藏状态设置收藏图标和文字颜色
	 * */
	public void checkcollect(View view) {
		// Any value other than the exact string "false" is shown as collected.
		if (Collection.equals("false")) {
			view.findViewById(R.id.exam_sc).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.exam_sc));
			((TextView) view.findViewById(R.id.exam_sc_zi))
					.setTextColor(getResources().getColor(R.color.huise));
		} else {
			view.findViewById(R.id.exam_sc).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.exam_yisc));
			((TextView) view.findViewById(R.id.exam_sc_zi))
					.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * Posts a Paper_collection request for the question and ignores the response; the caller has
	 * already updated the icon and the stored Collection value.
	 */
	public void collection(String Qid, String Ktypeid) {
		Log.e("----->", "进来了！");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", Ktypeid);
		params.put("Qid", Qid);
		params.put("userid", userId);
		client.post(client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});

	}

	/**
	 * Builds a new page for question position. It copies the question fields into the scratch
	 * fields and picks the layout by module_url. Then it inflates into v, sets the collect icon
	 * and calls setExamButtom, which either appends v to views or fills an existing placeholder.
	 * Any exception is only logged, but page is still incremented and the loading dialog still
	 * dismissed.
	 */
	public void ceshijiazai(int position) {
		try {
			JSONObject c = jsa.getJSONObject(position);
			module_url = c.getString("module_url");
			titles = c.getString("Qtitle");
			QBody = c.getString("Qbody");
			QAnswer = "正确答案:  " + c.getString("Qanswer");
			QMark = "解析:  " + c.getString("Qmark");
			QAnswerCount = Integer.parseInt(c.getString("Qanswercount"));
			Collection = c.getString("Collection");
			// When a record was loaded, the saved answer is taken only for indexes below its
			// length; beyond that the page gets "". Without a record, useranswer keeps its last
			// value.
			if(rember_array!=null) {
				if (position<length_COUNT) {
					useranswer =(String) rember_array.getJSONObject(position).get("Answer");
				}else {
					useranswer ="";
				}
			}
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (module_url.equals("Question_S_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, position, useranswer,
						c.getString("type_name"));
				timu[position] = "单项选择题";
			} else if (module_url.equals("Question_M_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_check_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, position, useranswer,
						c.getString("type_name"));
				timu[position] = "多项选择题";
			} else if (module_url.equals("Question_Checking.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, position, useranswer,
						c.getString("type_name"));
				timu[position] = "判断题";
			} else if (module_url.equals("Question_Fill.ascx")) {
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
				checkcollect(v);
				// Fill pages pass a fixed non-empty body; the fill branch of setExamButtom never
				// reads the option list built from it.
				setExamButtom(titles, "ssss", module_url, urlString, flag,
						QAnswer, QAnswerCount, position, useranswer,
						c.getString("type_name"));
				timu[position] = "填空题";
			} else if (module_url.equals("Question_Answer.ascx")) {
				// 简答题，辨析题，材料分析题，写作题
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag,
						QAnswer, QAnswerCount, position, useranswer,
						c.getString("type_name"));
				timu[position] = c.getString("type_name");
			}
			// The page's id is its question index; getDuoxuanNumber relies on this to find the
			// current page with findViewById.
			v.setId(position);
			// Starts the on-screen chronometer when a page is built; the elapsed time sent on
			// submit comes from startime and endtime, not from this widget.
			timer.start();
		} catch (Exception e) {
			Log.e("Exception---->", e.toString());
		}
		// Counts pages built; it runs even when the build above threw.
		page++;
		disMisLoad();
		Log.e("---->", "加载" + page);
	}

	/**
	 * Renders a question into the freshly inflated v (same rules as setExamButtom2), then decides
	 * where that page goes in views so that views.get(i) stays question i.
	 */
	public void setExamButtom(String title, String Qbody, final String type,
							  String img_url1, final int flag, String Qanswer, int Qanswercount,
							  final int position, String answer, String tx) {
		Log.e("title------>", title.toString());
		TextView showtitle = (TextView) v.findViewById(R.id.showTitle);
		File file = new File("/mnt/sdcard/downimg/");
		file.mkdirs();
		downLoadUtils = new DownLoadUtils();
		if (title.contains("UpLoad")) {
			title = title.replace("/UpLoad", client_Img).replace("&lt;", "<")
					.replace("&gt", ">").replace(" Out", "%20Out")
					.replace("/n", "");
			showtimu(title, downLoadUtils, showtitle, ShowTMActivity_Base2.this);
		} else {
			title = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
			showtitle.setText(title);
		}
		String[] item = null;
		if(Qbody.length() != 0) {
			item = GetList(Qbody);
		}
		if (type.equals("Question_S_Choice.ascx")) {
			for (int i = 0; i < item.length; i++) {
				switch (i) {
					case 0:
						Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						Rview1.setText(item[i]);
						radio_ansewer(answer, Rview1, "A");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview1);
						break;
					case 1:
						Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						Rview2.setText(item[i]);
						radio_ansewer(answer, Rview2, "B");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview2);
						break;
					case 2:
						Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
						Rview3.setVisibility(View.VISIBLE);
						Rview3.setOnClickListener(this);
						Rview3.setText(item[i]);
						radio_ansewer(answer, Rview3, "C");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview3);
						break;
					case 3:
						Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
						Rview4.setVisibility(View.VISIBLE);
						Rview4.setOnClickListener(this);
						Rview4.setText(item[i]);
						radio_ansewer(answer, Rview4, "D");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview4);
						break;
					case 4:
						Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
						Rview5.setVisibility(View.VISIBLE);
						Rview5.setOnClickListener(this);
						Rview5.setText(item[i]);
						radio_ansewer(answer, Rview5, "E");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview5);
						break;
					case 5:
						Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
						Rview6.setVisibility(View.VISIBLE);
						Rview6.setOnClickListener(this);
						Rview6.setText(item[i]);
						radio_ansewer(answer, Rview6, "F");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview6);
						break;
					case 6:
						Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
						Rview7.setVisibility(View.VISIBLE);
						Rview7.setOnClickListener(this);
						Rview7.setText(item[i]);
						radio_ansewer(answer, Rview7, "G");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview7);
						break;
					case 7:
						Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
						Rview8.setVisibility(View.VISIBLE);
						Rview8.setOnClickListener(this);
						Rview8.setText(item[i]);
						radio_ansewer(answer, Rview8, "H");
						setrbt(item[i], ShowTMActivity_Base2.this, downLoadUtils,
								Rview8);
						break;
				}
			}
		} else if (type.equals("Question_M_Choice.ascx")) {
			for (int j = 0; j < item.length; j++) {
				switch (j) {
					case 0:
						Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
						Cview1.setVisibility(View.VISIBLE);
						Cview1.setOnClickListener(this);
						Cview1.setText(item[j]);
						check_ansewer(answer, Cview1, "A");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview1);
						break;
					case 1:
						Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
						Cview2.setVisibility(View.VISIBLE);
						Cview2.setOnClickListener(this);
						Cview2.setText(item[j]);
						check_ansewer(answer, Cview2, "B");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview2);
						break;
					case 2:
						Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
						Cview3.setVisibility(View.VISIBLE);
						Cview3.setOnClickListener(this);
						Cview3.setText(item[j]);
						check_ansewer(answer, Cview3, "C");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview3);
						break;
					case 3:
						Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
						Cview4.setVisibility(View.VISIBLE);
						Cview4.setOnClickListener(this);
						Cview4.setText(item[j]);
						check_ansewer(answer, Cview4, "D");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview4);
						break;
					case 4:
						Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
						Cview5.setVisibility(View.VISIBLE);
						Cview5.setOnClickListener(this);
						Cview5.setText(item[j]);
						check_ansewer(answer, Cview5, "E");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview5);
						break;
					case 5:
						Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
						Cview6.setVisibility(View.VISIBLE);
						Cview6.setOnClickListener(this);
						Cview6.setText(item[j]);
						check_ansewer(answer, Cview6, "F");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview6);
						break;
					case 6:
						Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
						Cview7.setVisibility(View.VISIBLE);
						Cview7.setOnClickListener(this);
						Cview7.setText(item[j]);
						check_ansewer(answer, Cview7, "G");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview7);
						break;
					case 7:
						Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
						Cview8.setVisibility(View.VISIBLE);
						Cview8.setOnClickListener(this);
						Cview8.setText(item[j]);
						check_ansewer(answer, Cview8, "H");
						setcheck_box(item[j], ShowTMActivity_Base2.this, downLoadUtils,
								Cview8);
						break;
				}
			}
		} else if (type.equals("Question_Checking.ascx")) {
			for (int k = 0; k < 2; k++) {
				switch (k) {
					case 0:
						Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						Rview1.setText("正 确");
						break;
					case 1:
						Rview2 = (RadioButton) v
								.findViewById(R.id.RadioButton10);
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						Rview2.setText("错 误");
						break;
				}
			}
		} else if (type.equals("Question_Fill.ascx")
				|| type.equals("Question_Answer.ascx")) {
			// 代表填空题和简答辨析分析题
			if (type.equals("Question_Fill.ascx")) {
				switch (Qanswer.split("\\^").length+1) {
					case 2:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								saveFillAnswer(position, 2);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 2);
							}
						});
						break;
					case 4:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v
								.findViewById(R.id.tiankong3);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								saveFillAnswer(position, 3);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 3);
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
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
								saveFillAnswer(position, 3);
							}
						});
						break;
					case 5:
						tiankong1 = (RelativeLayout) v
								.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v
								.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v
								.findViewById(R.id.tiankong3);
						tiankong4 = (RelativeLayout) v
								.findViewById(R.id.tiankong4);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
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
								saveFillAnswer(position, 4);
							}
						});
						edittext4 = (EditText) v.findViewById(R.id.edittext4);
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
								saveFillAnswer(position, 4);
							}
						});
						break;
					default:
						break;
				}
			} else {
				View current = v.findViewById(R.id.nodata_tv);
				current.setVisibility(View.VISIBLE);
			}
		}
		// Pages 0 and 1 are built first, by SetData and the first setPrimaryItem, so appending
		// keeps index and list position aligned. From index 2 on, a placeholder may already exist
		// because of a jump. In that case the placeholder is rendered in place and v is dropped;
		// otherwise v is appended. For example, after a jump to 4, views has 5 entries, so
		// building page 3 fills the existing placeholder.
		if (position <= 1) {
			Log.e("_____——————>", "进来了:" + position);
			views.add(v);
		} else {
			if (views.size() > position) {
				try {
					JSONObject c = jsa.getJSONObject(position);
					String type_1 = c.getString("module_url");
					titles = c.getString("Qtitle");
					String Qbody_1 = c.getString("Qbody");
					QAnswer = "正确答案:  " + c.getString("Qanswer");
					QMark = "解析:  " + c.getString("Qmark");
					int QAnswerCount = Integer.parseInt(c
							.getString("Qanswercount"));
					Collection = c.getString("Collection");
					// Uses answer, the saved answer passed by ceshijiazai, to restore the
					// placeholder's checked options.
					setExamButtom2(titles, Qbody_1, type_1, urlString, flag,
							QAnswer, QAnswerCount, position, answer,
							c.getString("type_name"));
				} catch (Exception e) {
				}
			} else {
				views.add(v);
			}
		}
	}

	/**
	 * 用于获取用户答案的多项选择
	 */
	private String getDuoxuanNumber() {
		CheckBox aClick, bClick, cClick, dClick, eClick, fClick, gClick, hClick;
		aClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton1);
		bClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton2);
		cClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton3);
		dClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton4);
		eClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton5);
		fClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton6);
		gClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton7);
		hClick = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton8);
		String k_absa = "";
		if (aClick.isChecked())
			k_absa = k_absa + "A";
		if (bClick.isChecked())
			k_absa = k_absa + "B";
		if (cClick.isChecked())
			k_absa = k_absa + "C";
		if (dClick.isChecked())
			k_absa = k_absa + "D";
		if (eClick.isChecked())
			k_absa = k_absa + "E";
		if (fClick.isChecked())
			k_absa = k_absa + "F";
		if (gClick.isChecked())
			k_absa = k_absa + "G";
		if (hClick.isChecked())
			k_absa = k_absa + "H";
		return k_absa;
	}

	/**
	 * Radio taps store a letter, or the true/false label, at the current index and advance to the
	 * next page after a short delay. Checkbox taps recompute the whole letter set for the page.
	 * The remaining ids open the answer card, the exit or submit confirmations, or sharing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.RadioButton1:
				saveUserQA.set(mViewPager.getCurrentItem(), "A");
				// The pager moves 250 ms after the tap; on the last page the +1 target is clamped
				// by ViewPager and the page stays.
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
				// True/false answers are stored as the label text rather than a letter.
				saveUserQA.set(mViewPager.getCurrentItem(), "正确");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);
				break;
			case R.id.RadioButton10:
				saveUserQA.set(mViewPager.getCurrentItem(), "错误");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);
				break;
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
			case R.id.Card_Answer:
				showExamCarWindow();
				break;
			case R.id.Examback:// 退出练习
				final SelfDialog sf2 = new SelfDialog(
						ShowTMActivity_Base2.this);
				sf2.setMessage("确定退出练习吗?");
				sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// Saves the answers both locally and to the server before closing the
						// screen.
						rember();
						Bc_zt();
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
			case R.id.commit_Answer:// 上传答案
				final SelfDialog sf = new SelfDialog(
						ShowTMActivity_Base2.this);
				sf.setMessage("确定交卷吗?");
				sf.setYesOnclickListener("确认", new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// Stops the chronometer display before grading starts.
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
			case R.id.fenxiang_img:// 分享
				// Share needs the current question's ids, so it does nothing until the questions
				// have loaded.
				if (jsa == null) {
					break;
				}
				try {
					fenxiang_bt(ShowTMActivity_Base2.this,
							jsa.getJSONObject(mViewPager.getCurrentItem())
									.getString("Ktypeid"),
							jsa.getJSONObject(mViewPager.getCurrentItem())
									.getString("Qid"),
							jsa.getJSONObject(mViewPager.getCurrentItem())
									.getString("Qtitle"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Moves the pager one page forward; the delayed radio-button messages land here.
	 */
	Handler handlerShowNext = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};
	/**
	 * 保留答案
	 */
	public void rember() {
		try {
			JSONArray jProfectsArray2 = new JSONArray();
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject jSubDetails2 = jsa.getJSONObject(i);
				JSONObject jProfectObj2 = new JSONObject();
				jProfectObj2.put("Qid", jSubDetails2.getString("Qid")
						.toString());
				jProfectObj2.put("Answer", saveUserQA.get(i).toString());
				jProfectsArray2.put(jProfectObj2);
			}
			SharedPreferences.Editor editor = getSharedPreferences("goon_pratice",
					Context.MODE_PRIVATE).edit();
			editor.putString("bundle_typeid", bundle_typeid);
			editor.putString("number", (mViewPager.getCurrentItem() + 1)
					+ "");
			Log.e("测试数量----->", "{\"live\":" + jProfectsArray2.toString()
					+ "}");
			editor.putString("user_answer", "{\"live\":"
					+ jProfectsArray2.toString() + "}");
			// commit writes synchronously, so the data is stored before finish() runs in the
			// caller.
			editor.commit();
		} catch (Exception e) {
		}
	}
	/**
	 * Posts the same Qid/Answer list to the Record servlet, with the 1-based current page as
	 * currentIndex. jument_item turns that numbering back into an index by subtracting one. Only a
	 * "0" code is logged; failures are ignored.
	 */
	public void Bc_zt() {
		try {
			JSONArray jProfectsArray2 = new JSONArray();
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject jSubDetails2 = jsa.getJSONObject(i);
				JSONObject jProfectObj2 = new JSONObject();
				jProfectObj2.put("Qid", jSubDetails2.getString("Qid")
						.toString());
				jProfectObj2.put("Answer", saveUserQA.get(i).toString());
				jProfectsArray2.put(jProfectObj2);
			}
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Record");
			params.put("ktypeid", bundle_typeid);
			params.put("userid", userId);
			params.put("subjects", what_type);
			params.put("currentIndex", (mViewPager.getCurrentItem() + 1)
					+ "");
			params.put("PaperInfo", jProfectsArray2.toString());
			client.post(client_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								final String response) {
							super.onSuccess(statusCode, response);
							try {
								JSONObject jso = new JSONObject(response);
								if (jso.getString("code").equals("0")) {
									Log.e("------>", "保存成功!!!!!!!");
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * The back key shows the same exit confirmation as the back icon and returns true, so the
	 * activity is not closed until the user confirms. Requiring repeat count 0 ignores auto-repeat
	 * events from a held key.
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if ((KeyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			final SelfDialog sf2 = new SelfDialog(
					ShowTMActivity_Base2.this);
			sf2.setMessage("确定退出练习吗?");
			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// Both calls read the same answers and current page, so their order does not
					// change what is saved.
					Bc_zt();
					rember();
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
			return true;
		}
		return super.onKeyDown(KeyCode, event);
	}

	// 显示答题小车
	private Dialog carWindow;

	/**
	 * Builds and shows the answer card. userClickNumber is reset to -1 so a dismissal without a
	 * pick makes no jump. Each question becomes a timudemo with marked and answered flags and a
	 * padded number, grouped by its saveTixing label. The adapter gets handler, which records a
	 * picked number and dismisses the dialog.
	 */
	public void showExamCarWindow() {
		carWindow = new Dialog(ShowTMActivity_Base2.this, R.style.MyDialog);
		userClickNumber = -1;
		// The content set here is replaced by contentView below; all listeners attach to that
		// inflated copy.
		carWindow.setContentView(R.layout.poplayout3);
		carWindow.setCancelable(true);
		View contentView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.poplayout3, null);
		List<String> al_ExamTitle = new ArrayList<String>();
		List<List<timudemo>> al_ExamId = new ArrayList<List<timudemo>>();
		List<timudemo> tiank_timu = new ArrayList<timudemo>();
		List<timudemo> danxuan_timu = new ArrayList<timudemo>();
		List<timudemo> duoxuan_timu = new ArrayList<timudemo>();
		List<timudemo> pandaun_timu = new ArrayList<timudemo>();
		List<timudemo> jieda_timu = new ArrayList<timudemo>();
		List<timudemo> biansi_timu = new ArrayList<timudemo>();
		List<timudemo> fenxi_timu = new ArrayList<timudemo>();
		List<timudemo> xiezuo_timu = new ArrayList<timudemo>();
		Log.e("saveUserQA22--->", saveUserQA.size() + "");
		for (int i = 0; i < saveUserQA.size(); i++) {
			timudemo td2 = null;
			Map<String, Object> myHashMap = new HashMap<String, Object>();
			int m = i + 1;
			td2 = new timudemo();
			String string = saveUserQA.get(i);
			// A nonzero mark entry means the user marked the question.
			if (mark[i] == 0) {
				td2.setBj_bool(false);
			} else {
				td2.setBj_bool(true);
			}
			// Whitespace-only answers count as unanswered.
			if (string.trim().length() == 0) {
				td2.setBg_bool(false);
			} else {
				td2.setBg_bool(true);
			}
			// Numbers are zero-padded to three digits when there are 100 or more questions (7
			// gives "007", 42 gives "042") and to two otherwise (7 gives "07").
			if (saveUserQA.size() >= 100) {
				if (i < 9) {
					td2.setTitle("00" + m);
				} else if (i >= 9 && i < 99) {
					td2.setTitle("0" + m);
				} else {
					td2.setTitle("" + m);
				}
			} else {
				if (i < 9) {
					td2.setTitle("0" + m);
				} else {
					td2.setTitle("" + m);
				}
			}
			// Only these eight labels are grouped; an answer-type question whose type_name is none
			// of the last four appears in no group.
			if (saveTixing.get(i).equals("单项选择题")) {
				danxuan_timu.add(td2);
			} else if (saveTixing.get(i).equals("多项选择题")) {
				duoxuan_timu.add(td2);
			} else if (saveTixing.get(i).equals("判断题")) {
				pandaun_timu.add(td2);
			} else if (saveTixing.get(i).equals("填空题")) {
				tiank_timu.add(td2);
			} else if (saveTixing.get(i).equals("简答题")) {
				jieda_timu.add(td2);
			} else if (saveTixing.get(i).equals("辨析题")) {
				biansi_timu.add(td2);
			} else if (saveTixing.get(i).equals("材料分析题")) {
				fenxi_timu.add(td2);
			} else if (saveTixing.get(i).equals("写作题")) {
				xiezuo_timu.add(td2);
			}
		}
		// Groups are added in this fixed order and only when they contain at least one question,
		// so titles and lists stay in step by index.
		if (danxuan_timu.size() != 0) {
			al_ExamTitle.add("单项选择题");
			al_ExamId.add(danxuan_timu);
		}
		if (duoxuan_timu.size() != 0) {
			al_ExamTitle.add("多项选择题");
			al_ExamId.add(duoxuan_timu);
		}
		if (pandaun_timu.size() != 0) {
			al_ExamTitle.add("判断题");
			al_ExamId.add(pandaun_timu);
		}
		if (tiank_timu.size() != 0) {
			al_ExamTitle.add("填空题");
			al_ExamId.add(tiank_timu);
		}
		if (jieda_timu.size() != 0) {
			al_ExamTitle.add("简答题");
			al_ExamId.add(jieda_timu);
		}
		if (biansi_timu.size() != 0) {
			al_ExamTitle.add("辨析题");
			al_ExamId.add(biansi_timu);
		}
		if (fenxi_timu.size() != 0) {
			al_ExamTitle.add("材料分析题");
			al_ExamId.add(fenxi_timu);
		}
		if (xiezuo_timu.size() != 0) {
			al_ExamTitle.add("写作题");
			al_ExamId.add(xiezuo_timu);
		}
		ExpandableListView mExpandableListView = (ExpandableListView) contentView
				.findViewById(R.id.expands);
		TImu_expandablelist_Adapter adapter = new TImu_expandablelist_Adapter(
				al_ExamTitle, al_ExamId, this, handler);
		mExpandableListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setDivider(null);
		// Returning true consumes group clicks, so the groups, all expanded below, cannot be
		// collapsed.
		mExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		for (int i1 = 0; i1 < al_ExamTitle.size(); i1++) {
			mExpandableListView.expandGroup(i1);
		}
		ImageView datiback = (ImageView) contentView
				.findViewById(R.id.datiback);
		datiback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Button closepop_btn = (Button) contentView
				.findViewById(R.id.closepop);
		closepop_btn.setVisibility(View.VISIBLE);
		closepop_btn.setText("交卷并查看结果");
		closepop_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SelfDialog sfd2 = new SelfDialog(
						ShowTMActivity_Base2.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// 交卷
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
				// Dismissing the card also runs the dismiss listener, which makes no jump since
				// no question was picked.
				carWindow.dismiss();
			}
		});
		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// Runs on every dismissal, whether closed by back, by the close icon or after picking a
		// question. Builds placeholder pages up to userClickNumber, fills that page, and moves the
		// pager there. Without a pick, userClickNumber stays -1 and the pager stays put.
		carWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// userClickNumber stays -1 when the card closes without a pick.
				if (userClickNumber < 0) {
					return;
				}
				Log.e("位置---->", userClickNumber + "");
				// Placeholder pages are added exactly as in jument_item, each with its index as
				// its id.
				for (int i = views.size(); i <= userClickNumber; i++) {
					Log.e("---->", "执行了");
					mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					try {
						View view = null;
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx")) {
							view = mInflater.inflate(R.layout.exam_filper_radio_page,
									null);
							timu[i] = "单项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx")) {
							view = mInflater.inflate(R.layout.exam_filper_check_page,
									null);
							timu[i] = "多项选择题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx")) {
							view = mInflater.inflate(R.layout.exam_filper_radio_page,
									null);
							timu[i] = "判断题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx")) {
							view = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[i] = "填空题";
						} else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx")) {
							view = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[i] = jsa.getJSONObject(i).getString("type_name");
						}
						view.setId(i);
						views.add(view);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
				page = userClickNumber + 1;
				Log.e("page----->", page + "");
				// 立即加载指定页面
				try {
					JSONObject c = jsa.getJSONObject(userClickNumber);
					module_url = c.getString("module_url");
					titles = c.getString("Qtitle");
					QBody = c.getString("Qbody");
					QAnswer = "正确答案:  " + c.getString("Qanswer");
					QMark = "解析:  " + c.getString("Qmark");
					QAnswerCount = Integer.parseInt(c.getString("Qanswercount"));
					Collection = c.getString("Collection");
					if(rember_array!=null) {
						if (userClickNumber<length_COUNT) {
							useranswer =(String) rember_array.getJSONObject(userClickNumber).get("Answer");
						}else {
							useranswer ="";
						}
					}
					setExamButtom2(titles, QBody, module_url, urlString, flag,
							QAnswer, QAnswerCount, userClickNumber, useranswer,
							c.getString("type_name"));
				} catch (Exception e) {
				}
				// Refreshes the adapter before moving the pager, because the adapter's count is
				// views.size() and ViewPager clamps targets beyond its known count.
				Examprogress.setText((userClickNumber + 1) + "/" + totalCount);
				Examshowtype.setText(timu[userClickNumber]);
				mPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(userClickNumber);
			}
		});
		carWindow.setContentView(contentView);
		carWindow.show();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = carWindow.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕的
		carWindow.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * sure, error, onsure and totle keep their initial zeros; nothing in the submit flow writes
	 * them.
	 */
	private String examResult = "";
	int sure = 0, error = 0, onsure = 0, totle = 0;

	/**
	 * 提交交卷！
	 */
	public void SubmitExam() {
		showLoad(ShowTMActivity_Base2.this, "正在交卷..");
		// endtime is also read later by exam_record, so both requests report the same elapsed
		// time.
		endtime = System.currentTimeMillis();
		final String spend_time = BaseTools.constructElapseTime(startime,
				endtime);
		JSONObject j = new JSONObject();
		final JSONArray jProfectsArray = new JSONArray();
		final JSONArray jProfectsArray2 = new JSONArray();
		try {
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject jSubDetails = jsa.getJSONObject(i);
				JSONObject jProfectObj = new JSONObject();
				JSONObject jProfectObj2 = new JSONObject();
				jProfectObj.put("Qid", jSubDetails.getString("Qid").toString());
				jProfectObj2
						.put("Qid", jSubDetails.getString("Qid").toString());
				jProfectObj.put("Answer", saveUserQA.get(i).toString());
				jProfectObj2.put("Answer", saveUserQA.get(i).toString());
				jProfectObj.put("Ktypeid",
						jSubDetails.getString("Ktypeid").toString());
				jProfectObj.put("userid", userId);
				jProfectsArray.put(jProfectObj);
				jProfectsArray2.put(jProfectObj2);
			}
			Log.e("---->", jProfectsArray.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The timeout is in milliseconds, so grading may take up to five minutes before the
			// failure callback runs.
			client.setTimeout(300000);
			params.put("servletName", "Results1");
			params.put("PaperInfo", jProfectsArray.toString());
			params.put("report_type_id", "3");
			params.put("userid", userId);
			params.put("ktypeid", bundle_typeid);
			params.put("subjects", what_type);
			params.put("examkey", Exam_Key);
			client.post(client_url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, final String response) {
					super.onSuccess(statusCode, response);
					// exam_record runs on any successful HTTP response, before the result code is
					// checked.
					exam_record(jProfectsArray2);
					try {
						disMisLoad();
						Log.e("交卷结果---->", response.toString());
						JSONObject jso = new JSONObject(response);
						if (jso.getString("code").equals("0")) {
							// The data field holds JSON as a string, so it is parsed a second time
							// to read the counts.
							JSONObject j = new JSONObject(jso.getString("data"));
							examTrue = Integer.parseInt(j.getString("corrects"));
							examError = Integer.parseInt(j.getString("error"));
							examNoAnswer = Integer.parseInt(j.getString("make"));
							correct = j.getString("correct");
							sub_number = Integer.parseInt(j.getString("number"));
							// 进入交卷结果界面
							Intent intent = new Intent();
							intent.setClass(ShowTMActivity_Base2.this,
									Result_ExamActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("examTrue", examTrue + "");
							bundle.putString("examError", examError + "");
							bundle.putString("examNoAnswer", examNoAnswer + "");
							bundle.putString("correct", correct);
							bundle.putString("spend_time", spend_time);
							bundle.putString("sub_number", sub_number + "");
							bundle.putString("bundle_typeid", bundle_typeid);
							// Wraps the full answer array in the same {"live":[...]} shape that
							// rember writes to preferences.
							bundle.putString("user_answer", "{\"live\":"
									+ jProfectsArray.toString() + "}");
							bundle.putString("type", "2");
							bundle.putString("zhenti_or_not", "2");
							bundle.putString("url", j.getString("exam"));
							bundle.putString("bundle_name", "智能专项练习报告");
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						} else {
							String msg = jso.getString("msg");
							disMisLoad();
							Toast.makeText(ShowTMActivity_Base2.this, msg,
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Log.e("Exception----->", e.toString());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Log.e("Exception1----->", error.toString());
					Log.e("Exception2----->", String.valueOf(content));
					disMisLoad();
					Toast.makeText(ShowTMActivity_Base2.this, "网络错误",
							Toast.LENGTH_SHORT).show();
					super.onFailure(error, content);
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Loads the logged-in user's id from the userInfo preferences; it is null when no id was
	 * stored, and every request sends it as userid.
	 */
	public void GetSharePrefence() {
		userId = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("UserId", null);
	}

	/**
	 * mark, views, positionValue and timu are all indexed by question position.
	 */
	int[] mark;
	private ViewPager mViewPager;
	private Boolean[] positionValue;
	/**
	 * Page views in question order: views.get(i) is question i, whether fully rendered or still a
	 * placeholder. The list grows as pages are built and never shrinks.
	 */
	private ArrayList<View> views;
	private PagerAdapter mPagerAdapter;
	/**
	 * Counter of pages built or jumped to, kept one past the highest index reached.
	 */
	private int page = 0;
	private LayoutInflater mInflater, mInflater2;
	boolean isfalg_sc = false;
	private String[] timu;

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private int number = 0;

	/**
	 * Updates the progress text and type label for the newly selected page; every page reachable
	 * in the pager got its timu label when it was built or added as a placeholder.
	 */
	public void onPageSelected(int arg0) {
		Log.e("真的在测试问题" + arg0 + "------>", "ssssssssssssssssssssssssssssss");
		number = arg0;
		Examprogress.setText((number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[number]);
	}

	/**
	 * Posts the session record to Test_records as type Practice, with the elapsed time and the
	 * short Qid/Answer list; the response is only logged.
	 */
	public void exam_record(JSONArray array2) {
		String spend_time = BaseTools.constructElapseTime(startime, endtime);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Test_records");
		params.put("userid", userId);
		params.put("type", "Practice");
		params.put("Time", spend_time);
		params.put("PaperInfo", array2.toString());
		params.put("subjects", what_type);
		params.put("Ktypeid", bundle_typeid);
		client.post(client_url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, final String response) {
				super.onSuccess(statusCode, response);
				Log.e("----->", "进来了。。。" + response.toString());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	private final String path = "/mnt/sdcard/downimg/";
	private Dialog dialog;
	/**
	 * Saved answers from the Judge response; it stays null unless that response had code "0".
	 * Every lookup into it is guarded by length_COUNT.
	 */
	private JSONArray rember_array;
	/**
	 * 1-based resume number from the server; 0 means no resume, which jument_item checks first.
	 */
	private int rember_number = 0;
	/**
	 * Index of the page to jump to after the answer card closes; -1 while the card is open and
	 * nothing was picked.
	 */
	private int userClickNumber = 0;

	// 答题卡中点击题号后关闭答题卡并记录要跳转的题目
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			carWindow.dismiss();
			userClickNumber = msg.what - 1;
		}
	};
}
