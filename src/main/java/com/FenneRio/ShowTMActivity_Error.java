/*
 * Runs a practice session over a user's wrong, collected or recommended questions. It fetches the
 * list, builds one ViewPager page per question, records answers and submits them for scoring.
 * onCreate reads the user id and the launch extras, and showtm posts the request. SetData parses
 * the reply and calls ceshijiazai, which calls setExamButtom once per question to fill a page and
 * append it to views. The per-index state in jsa, views, saveUserQA, saveTixing, timu and mark is
 * indexed by pager position. Clicks and text watchers write answers at the current item, and
 * SubmitExam sends every entry before opening the result screen.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

@SuppressWarnings("deprecation")
public class ShowTMActivity_Error extends Activity implements OnClickListener, OnPageChangeListener {

	private static final String Executors = null;
	private String urlString = null;
	private String module_url;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private ArrayList<View> views;
	private View currentPageView;
	/**
	 * Scratch values for the question being built, overwritten on each pass of ceshijiazai.
	 * QAnswer carries the "正确答案:" prefix and QMark the "解析:" prefix. checkcollect reads Collection
	 * for the page that is built right after it is set.
	 */
	private String titles, QBody, QAnswer, QMark, Collection;
	/**
	 * totalCount holds the number of questions returned by the server; SetData and onPageSelected
	 * use it for the "n/total" progress label.
	 */
	private int QAnswerCount, totalCount, flag = 0;
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;

	private TextView Examshowtype, Examprogress, titleBouttom;
	private ImageView Examback;
	private ImageButton collection, iButton;
	private RelativeLayout Card_Answer, commit_Answer;
	private ImageView fenxiang_img;
	private DownLoadUtils downLoadUtils;
	private boolean showFlag = false;
	private boolean finishflag = true;
	private ScheduledExecutorService excutorservice;
	private String ttt = "图1", sss = "图2";
	private Dialog dialog;
	private LayoutInflater mInflater, mInflater2;
	private Dialog carWindow;
	private Chronometer timer;
	private long startime, endtime;
	private String userId, result, test_collection, Exam_Key;
	// 答题卡
	int[] mark;

	// 收藏
	private LinearLayout lly_sc, lly_bj, lly_ct;
	private TextView tv_sc, tv_bj;

	/**
	 * One question-type label per question index, filled by ceshijiazai. onPageSelected shows the
	 * label for the selected page in the header.
	 */
	private String[] timu;

	private String sc_or_not, bundle_typeid, what_type;

	/**
	 * One answer string per question index; "" means unanswered. ceshijiazai appends one empty
	 * entry per question, and clicks and text watchers overwrite the entry at the pager's current
	 * item. SubmitExam sends the list in index order.
	 */
	private List<String> saveUserQA = null;
	/**
	 * One type label per question index, built in SetData. showExamCarWindow uses it to put each
	 * question number under a group.
	 */
	private List<String> saveTixing = null;

	private int examTrue, examError, examNoAnswer, sub_number, examPoint, examTime;
	private String correct;
	private String PlanId, netscore, PlanTime, userName, stuCnname;
	private long usertime;
	/**
	 * The question array from the server reply. The collect toggle rewrites each question's
	 * "Collection" value in place, so the state survives paging back.
	 */
	private JSONArray jsa;
	private int typeId;
	private String urlfir, urlsec;

	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
	private String examResult = "";
	int sure = 0;
	int error = 0;
	int onsure = 0;
	int totle = 0;
	/**
	 * Directory that setExamButtom creates before building each page.
	 */
	private final String path = "/mnt/sdcard/downimg/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: GetSharePrefence must load userId before initView, because initView
		// calls showtm, which sends userId with the request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
    	/**
    	 * 加载数据
    	 */
    	GetSharePrefence();
    	// This sets what_type from preferences, but initView then replaces it with the "subjectid"
    	// extra, so the requests carry the extra's value.
    	getzhisd_state();
    	initView();
	}
	
    public void initView(){
    	fenxiang_img = (ImageView) findViewById(R.id.fenxiang_img);
    	fenxiang_img.setOnClickListener(this);
    	// The launch extras must supply sc_or_not, subjectid and bundle_typeid. sc_or_not picks
    	// the mode: "1" for wrong questions, "today_lianxi" for recommended practice, and anything
    	// else for collected questions.
    	final Bundle kemuIntent = this.getIntent().getExtras();
    	Examback = (ImageView) findViewById(R.id.Examback);
    	Examback.setOnClickListener(this);
    	Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
    	Card_Answer.setOnClickListener(this);
    	commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
    	commit_Answer.setOnClickListener(this);
    	Examshowtype = (TextView) findViewById(R.id.Examshowtype);
    	Examprogress = (TextView) findViewById(R.id.Examprogress);
    	timer = (Chronometer) findViewById(R.id.chronometer);
    	
    	// These lists stay empty until the server reply arrives, and then ceshijiazai fills them.
    	saveUserQA = new ArrayList<String>();
    	saveTixing = new ArrayList<String>();
    	
    	mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
    	mViewPager.setOnPageChangeListener(this);
    	views = new ArrayList<View>();
    	sc_or_not = kemuIntent.getString("sc_or_not");
    	what_type = kemuIntent.getString("subjectid");
    	bundle_typeid = kemuIntent.getString("bundle_typeid");
    	// The request is asynchronous. The pager has no adapter until SetData sets one after a
    	// successful, non-empty reply.
    	showtm(bundle_typeid);
    	Log.e("----->", bundle_typeid);
    	Log.e("what_type----->", what_type + "哈哈");
    }

    /**
     * Shows the loading dialog and posts the question-list request with a 30-second timeout. Which
     * servlet it calls, and whether ktypeid and subjects are sent, depends on sc_or_not.
     */
    public void showtm(String ktypeid) {
		BaseTools.showLoad(ShowTMActivity_Error.this, "正在加载...");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		// Mode "1" asks for wrong questions and "today_lianxi" asks for recommended ones with no
		// type or subject filter. Every other value asks for collected questions.
		if(sc_or_not.equals("1")){
			params.put("servletName", "Wrong_title");
			params.put("ktypeid", ktypeid);
			params.put("subjects", what_type);
		}else if(sc_or_not.equals("today_lianxi")){
			params.put("servletName", "Recommended");
		}
		else{
			params.put("servletName", "Collection_title");
			params.put("ktypeid", ktypeid);
			params.put("subjects", what_type);
		}
		params.put("userid", userId);
		// The loopj handler delivers callbacks on the looper of the thread that created it, here
		// the main thread. That is why SetData can touch views directly.
		httpClient.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("---->", content);
				SetData(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the loader is dismissed here. On success it is dismissed by SetData
				// or ceshijiazai.
				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_Error.this, "网络异常2", Toast.LENGTH_SHORT).show();
			}

		});
	}
    public void SetData(String result) {
		// Any exception in this block only dismisses the loader, with no message shown, for
		// example a reply that is not JSON or a question missing a key.
		try {
			// The raw reply is cached under "result" in the "error_save_jx" preferences before
			// parsing. Replies with a non-zero code, or ones that later fail to parse, are cached
			// too.
			SharedPreferences sp3 = this.getSharedPreferences("error_save_jx", Context.MODE_PRIVATE);
			Editor ed = sp3.edit();
			ed.putString("result", result);
			ed.commit();
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("code").equals("0")) {
				jsa = jsonObject.getJSONArray("data");
				Exam_Key = jsonObject.getString("examkey");
				Log.e("length", "" + jsa.length());
				if (jsa.length() != 0) {
					// The header label comes from the first question only. After that,
					// onPageSelected sets it from timu.
					if (jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")) {
						Examshowtype.setText("单项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")) {
						Examshowtype.setText("多项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")) {
						Examshowtype.setText("判断题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")) {
						Examshowtype.setText("填空题");
					} else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")) {
						Examshowtype.setText(jsa.getJSONObject(0).getString("type_name"));
					}

					// Builds the per-question labels that the answer card groups by. For
					// Question_Answer the label is the server's type_name, so the card only places
					// it if that name matches one of its group names.
					for (int i = 0; i < jsa.length(); i++) {
						if (jsa.getJSONObject(i).getString("module_url").equals("Question_S_Choice.ascx")) {
							saveTixing.add(i, "单项选择题");
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_M_Choice.ascx")) {
							saveTixing.add(i, "多项选择题");
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Checking.ascx")) {
							saveTixing.add(i, "判断题");
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Fill.ascx")) {
							saveTixing.add(i, "填空题");
						} else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Answer.ascx")) {
							saveTixing.add(i, jsa.getJSONObject(i).getString("type_name"));
						}
					}
					// Start of the timed session. SubmitExam measures the elapsed time from this
					// value, not from the chronometer.
					startime = System.currentTimeMillis();
					totalCount = jsa.length();
					Examprogress.setText("1/" + totalCount);
					// Both arrays are sized to the question count. A zero in mark means that
					// question is not marked.
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					// Pages must exist before the adapter is attached, because getCount returns
					// views.size().
					ceshijiazai();
					// Serves the prebuilt pages in views. Pages are never recreated, so a page's
					// radio, check and text state survives when it is removed and re-added.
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
						public void destroyItem(View container, int position, Object object) {
							((ViewPager) container).removeView(views.get(position));
						}

						// Each time a page is instantiated, it rebinds the shared lly_* and button
						// fields to that page and attaches fresh listeners that capture its
						// position. The fields therefore point at the most recently instantiated
						// page, which may not be the visible one.
						@Override
						public Object instantiateItem(View container, final int position) {
							lly_ct = (LinearLayout) views.get(position).findViewById(R.id.lly_ct);
							lly_sc = (LinearLayout) views.get(position).findViewById(R.id.lly_sc);
							lly_bj = (LinearLayout) views.get(position).findViewById(R.id.lly_bj);
							iButton = ((ImageButton) views.get(position).findViewById(R.id.exam_biaoji));
							collection = ((ImageButton) views.get(position).findViewById(R.id.exam_sc));
							tv_bj = ((TextView) views.get(position).findViewById(R.id.exam_bj_zi));
							lly_bj.setOnClickListener(new OnClickListener() {
								// The flag starts false for each new listener. Because
								// instantiateItem attaches a new listener every time, the toggle
								// restarts after the page is re-instantiated, while mark keeps its
								// value.
								boolean isfalg;

								@Override
								public void onClick(View v) {
									if (isfalg) {
										views.get(position).findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
										((TextView) views.get(position).findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources().getColor(R.color.huise));
										mark[position] = 0;
										isfalg = !isfalg;
									} else {
										views.get(position).findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
										((TextView) views.get(position).findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources().getColor(R.color.red));
										// Marked pages store position + 1 and unmarked pages store
										// 0. For example, marking the third page (position 2)
										// stores 3; the answer card only checks for a non-zero
										// value.
										mark[position] = position + 1;
										isfalg = !isfalg;
									}
								}
							});

							// Toggles the collected state of the visible question.
							// test_collection, refreshed by setPrimaryItem, says which way to
							// toggle. The same Paper_collection request is sent in both
							// directions, and the new state is written back into jsa.
							lly_sc.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!test_collection.equals("false")) {
										views.get(position).findViewById(R.id.exam_sc)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
										((TextView) views.get(position).findViewById(R.id.exam_sc_zi))
												.setTextColor(getResources().getColor(R.color.huise));
										try {
											String Qid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String Ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											Log.e("---->", "取消收藏");
											collection(Qid, Ktypeid);
											test_collection = "false";
											jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", "false");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										views.get(position).findViewById(R.id.exam_sc)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
										((TextView) views.get(position).findViewById(R.id.exam_sc_zi))
												.setTextColor(getResources().getColor(R.color.red));

										try {
											String Qid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String Ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											collection(Qid, Ktypeid);
											Log.e("---->", "收藏");
											test_collection = "true";
											jsa.getJSONObject(mViewPager.getCurrentItem()).put("Collection", "true");
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								}
							});
							// Removing a question from the wrong list works only once per
							// listener. The first tap greys the icon, sets the label to "已取消" and
							// sends Delete_wrong for the current item; later taps do nothing.
							lly_ct.setOnClickListener(new OnClickListener() {
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									if (!isfalg) {
										views.get(position).findViewById(R.id.exam_ct)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.jyqx));
										((TextView) views.get(position).findViewById(R.id.exam_ct_zi))
												.setTextColor(getResources().getColor(R.color.huise));
										((TextView) views.get(position).findViewById(R.id.exam_ct_zi)).setText("已取消");
										try {
											dismis_ct();
										} catch (JSONException e) {
											e.printStackTrace();
										}
										isfalg = !isfalg;
									}
								}
							});

							((ViewPager) container).addView(views.get(position));
							return views.get(position);

						}

						// ViewPager calls this when the primary page is set. The handler reloads
						// test_collection from the current question so the collect toggle acts on
						// the visible page. Errors, such as a missing "Collection" key, leave the
						// previous value in place.
						@Override
						public void setPrimaryItem(View container, int position, Object object) {
							super.setPrimaryItem(container, position, object);
							try {
								test_collection = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Collection");
							} catch (Exception e) {
							}

						}

					};
					// Attaching the adapter makes ViewPager instantiate the first pages and show
					// position 0.
					mViewPager.setAdapter(mPagerAdapter);
				} else {
					// An empty question list dismisses the loader, hides the share button and
					// shows the empty view. No adapter is attached, so the pager stays blank.
					BaseTools.disMisLoad();
					fenxiang_img.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}

			} else {
				String msg = jsonObject.getString("msg");
				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_Error.this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			BaseTools.disMisLoad();
		}

	}
    
    /**
     * Sets up the collect and wrong-list controls on a freshly built page. The remove-from-wrong
     * control appears only in mode "1". Any Collection value other than "false" shows the icon as
     * collected.
     */
    public void checkcollect(View view) {
		if (sc_or_not.equals("1")) {
			((LinearLayout) view.findViewById(R.id.lly_ct)).setVisibility(View.VISIBLE);

		}
		if (Collection.equals("false")) {
			((ImageButton) view.findViewById(R.id.exam_sc))
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
			((TextView) view.findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.huise));
		} else {
			((ImageButton) view.findViewById(R.id.exam_sc))
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
			((TextView) view.findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.red));

		}
	}

	/**
	 * Sends the collect toggle for one question without waiting for a result. The UI has already
	 * switched before this runs, and the response is ignored.
	 */
	public void collection(String qid, String ktypeid) {
		Log.e("----->", "进来了！");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid", ktypeid);
		params.put("Qid", qid);
		params.put("userid", userId);
		httpClient.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});
	}
    
    /**
     * For each question, in order, it appends an empty answer, loads the question's fields into
     * the scratch members, inflates the page layout for its module_url and lets setExamButtom fill
     * it and append it to views. It then records the type label and sets the page id to the index.
     * For example, three questions give pages with ids 0, 1 and 2 and saveUserQA ["", "", ""].
     */
    public void ceshijiazai() {

        try {

            for (int i = 0; i < jsa.length(); i++) {
                Log.e("---->", jsa.length() + "");
                saveUserQA.add("");
                JSONObject jsonObject = jsa.getJSONObject(i);
                module_url = jsonObject.getString("module_url");
                titles = jsonObject.getString("Qtitle");
                QBody = jsonObject.getString("Qbody");
                QAnswer = "正确答案:  " + jsonObject.getString("Qanswer");
                QMark = "解析:  " + jsonObject.getString("Qmark");
                // If Qanswercount is not a number, an exception jumps to the catch block. Loading
                // stops there, with only the pages built so far.
                QAnswerCount = Integer.parseInt(jsonObject.getString("Qanswercount"));
                Collection = jsonObject.getString("Collection");
                timer.start();
                mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (module_url.equals("Question_S_Choice.ascx")) {
                    currentPageView = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    checkcollect(currentPageView);
                    setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,jsonObject.getString("type_name"));
                    timu[i] = "单项选择题";
                } else if (module_url.equals("Question_M_Choice.ascx")) {
                    currentPageView = mInflater.inflate(R.layout.exam_filper_check_page, null);
                    checkcollect(currentPageView);
                    setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,jsonObject.getString("type_name"));
                    timu[i] = "多项选择题";
                } else if (module_url.equals("Question_Checking.ascx")) {
                    currentPageView = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    checkcollect(currentPageView);
                    setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,jsonObject.getString("type_name"));
                    timu[i] = "判断题";
                } else if (module_url.equals("Question_Fill.ascx")){//填空题
                    currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);//调用简答题的页面，题干内容稍多的页面
                    checkcollect(currentPageView);
                    // Fill-in questions pass a fixed non-empty body, so typebody is never empty
                    // for them.
                    setExamButtom(titles, "ssss", module_url, urlString, flag, QAnswer, QAnswerCount,jsonObject.getString("type_name"));
                    timu[i] = "填空题";
                } else if (module_url.equals("Question_Answer.ascx")) {//简答题、辨析题、材料分析题、写作题
                    currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);//调用简答题的页面，题干内容稍多的页面
                    checkcollect(currentPageView);
                    setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,jsonObject.getString("type_name"));
                    timu[i] = jsonObject.getString("type_name");
                }
                // The index-as-id rule lets getDuoxuanNumber find the visible page with
                // findViewById(mViewPager.getCurrentItem()).
                currentPageView.setId(i);
            }
            // On the success path, the loader is dismissed only after every page has been built.
            BaseTools.disMisLoad();
            Log.e("saveUserQA--->", saveUserQA.size() + "");

        } catch (Exception e) {
            BaseTools.disMisLoad();
            Log.e("错误----》", e.toString());
        }
    }
    
    /**
     * Fills currentPageView for one question: the title, then the answer controls for its type. It
     * then appends the page to views, so the page's index in views matches the question's index in
     * jsa. The html and radiating arguments are not read.
     */
    public void setExamButtom(String title, String typebody, String module_url, String html, int radiating,
                              String Qanswer, int Qanswercount, String type_name
    ) { // 显示选项
        TextView showTitle = ((TextView) currentPageView.findViewById(R.id.showTitle));
        String[] split;
        File destDir = new File(path);
        // mkdirs returns false when the directory already exists, and the result is ignored, so
        // calling this for every page is harmless.
        destDir.mkdirs();
        downLoadUtils = new DownLoadUtils();
        // Titles containing "UpLoad" are rewritten before BaseTools.showtimu renders them. The
        // "/UpLoad" prefix becomes BaseTools.client_Img, "&lt;" and "&gt" become angle brackets, "
        // Out" becomes "%20Out" and "/n" is dropped.
        if (title.contains("UpLoad")) {
            title = title.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<")
                    .replace("&gt", ">").replace(" Out", "%20Out").replace("/n", "");
            BaseTools.showtimu(title, downLoadUtils, showTitle, this);
        } else {
            // Other titles are shown as plain text with tags removed. For example, "<p>What</p>"
            // becomes "What".
            showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
        }

        if (typebody.length() != 0) {
            // BaseTools.GetList splits the option body into one string per option. Option i drives
            // the i-th button below.
            split = BaseTools.GetList(typebody);
        } else {
            split = null;
        }
        // Shows one radio button per option, up to eight, with buttons A to H matching split
        // indexes 0 to 7. Options after the eighth hit no case and are not shown. The Rview fields
        // end up pointing at the last page built.
        if (module_url.equals("Question_S_Choice.ascx")) { //  RadioButton的使用
            for (int i = 0; i < split.length; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview1);
                        break;

                    case 1:
                        Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);

                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview2);
                        break;

                    case 2:
                        Rview3 = (RadioButton) currentPageView.findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview3);
                        break;

                    case 3:
                        Rview4 = (RadioButton) currentPageView.findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);

                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview4);
                        break;

                    case 4:
                        Rview5 = (RadioButton) currentPageView.findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview5);
                        break;

                    case 5:
                        Rview6 = (RadioButton) currentPageView.findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);

                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview6);
                        break;

                    case 6:
                        Rview7 = (RadioButton) currentPageView.findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);

                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview7);
                        break;

                    case 7:
                        Rview8 = (RadioButton) currentPageView.findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        BaseTools.setrbt(split[i], ShowTMActivity_Error.this, downLoadUtils, Rview8);
                        break;
                }

            }
        }

        else if (module_url.equals("Question_M_Choice.ascx")) {  //  CheckBox的使用

            // Same scheme as the single-choice branch, using CheckButton1 to CheckButton8 for up
            // to eight options.
            for (int i = 0; i < split.length; i++) {
                switch (i) {
                    case 0:
                        Cview1 = (CheckBox) currentPageView.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview1);
                        break;

                    case 1:
                        Cview2 = (CheckBox) currentPageView.findViewById(R.id.CheckButton2);
                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview2);
                        break;

                    case 2:
                        Cview3 = (CheckBox) currentPageView.findViewById(R.id.CheckButton3);
                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview3);
                        break;

                    case 3:
                        Cview4 = (CheckBox) currentPageView.findViewById(R.id.CheckButton4);
                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview4);
                        break;

                    case 4:
                        Cview5 = (CheckBox) currentPageView.findViewById(R.id.CheckButton5);
                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview5);
                        break;

                    case 5:
                        Cview6 = (CheckBox) currentPageView.findViewById(R.id.CheckButton6);
                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);

                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview6);
                        break;
                    case 6:
                        Cview7 = (CheckBox) currentPageView.findViewById(R.id.CheckButton7);
                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview7);
                        break;

                    case 7:
                        Cview8 = (CheckBox) currentPageView.findViewById(R.id.CheckButton8);
                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);
                        BaseTools.setcheck_box(split[i], ShowTMActivity_Error.this, downLoadUtils, Cview8);

                        break;

                }
            }

        } else if (module_url.equals("Question_Checking.ascx")) {  //  判断题 RadioButton的使用
            // True/false questions ignore the option body and always show two fixed buttons,
            // RadioButton9 and RadioButton10. onClick stores their answers as "正确" and "错误",
            // without the space shown in the labels.
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    Rview1 = (RadioButton) currentPageView.findViewById(R.id.RadioButton9);
                    Rview1.setVisibility(View.VISIBLE);
                    Rview1.setOnClickListener(this);
                    Rview1.setText("正 确");
                } else if (i == 1) {
                    Rview2 = (RadioButton) currentPageView.findViewById(R.id.RadioButton10);
                    Rview2.setVisibility(View.VISIBLE);
                    Rview2.setOnClickListener(this);
                    Rview2.setText("错 误");
                }
            }
        } else if (module_url.equals("Question_Fill.ascx")||module_url.equals("Question_Answer.ascx")) {

            if (module_url.equals("Question_Fill.ascx")) {
                 // 空的个数由答案中以 ^ 分隔的段数决定
                 int wwww = Qanswer.split("\\^").length + 1;
                  // wwww is the number of '^'-separated parts in Qanswer plus one. For example,
                  // "正确答案:  x^y" splits into 2 parts, so wwww is 3 and two blanks are shown. An
                  // answer with one part gives 2, a single blank. More than four parts matches no
                  // case, so no blank is shown.
                  switch (wwww) {
                     case 2:
                         tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                         tiankong1.setVisibility(View.VISIBLE);
                         edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                         // With a single blank, its raw text is stored directly as the answer for
                         // the current item.
                         edittext1.addTextChangedListener(new TextWatcher() {
											@Override
											public void onTextChanged(CharSequence s, int start, int before, int count) {
											}

											@Override
											public void beforeTextChanged(CharSequence s, int start, int count,
													int after) {
											}

											@Override
											public void afterTextChanged(Editable s) {
												saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
											}
										});
                         break;
                     case 3:
                         tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                         tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
                         tiankong1.setVisibility(View.VISIBLE);
                         tiankong2.setVisibility(View.VISIBLE);
                         edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                         edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                         // Cases 3 to 5 only reveal the fields. Their watchers are attached after
                         // the switch by watchBlanks.
                         break;
                     case 4:
                         tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                         tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
                         tiankong3 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong3);
                         tiankong1.setVisibility(View.VISIBLE);
                         tiankong2.setVisibility(View.VISIBLE);
                         tiankong3.setVisibility(View.VISIBLE);
                         edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                         edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                         edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
                         break;
                     case 5:
                         tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                         tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
                         tiankong3 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong3);
                         tiankong4 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong4);
                         tiankong1.setVisibility(View.VISIBLE);
                         tiankong2.setVisibility(View.VISIBLE);
                         tiankong3.setVisibility(View.VISIBLE);
                         tiankong4.setVisibility(View.VISIBLE);
                         edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                         edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                         edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
                         edittext4 = (EditText) currentPageView.findViewById(R.id.edittext4);
                         break;
                 }
                 // Each visible blank rewrites the whole answer from this page's own fields.
                 if (wwww >= 3 && wwww <= 5) {
                     watchBlanks(currentPageView, wwww - 1);
                 }
            }else {
            	// Question_Answer pages get no input field, only the nodata_tv notice, so their
            	// saved answer stays "".
            	currentPageView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
            }

        }

        views.add(currentPageView);
    }
    
    /**
     * Attaches one shared watcher to the first blanks fields of this page: edittext1 up to
     * edittext4. The watcher captures the page view, not the activity's edittext fields, so later
     * pages rebinding those fields do not affect it. Whatever BaseTools.joinBlanks builds from the
     * page becomes the answer.
     */
    private void watchBlanks(final View page, final int blanks) {
        final int[] ids = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4};
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The answer is stored at the pager's current item, not at this page's own index.
                // That matches only because edits happen on the visible page.
                saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.joinBlanks(page, blanks));
            }
        };
        for (int i = 0; i < blanks; i++) {
            ((EditText) page.findViewById(ids[i])).addTextChangedListener(watcher);
        }
    }

    /**
     * Rebuilds the multiple-choice answer from all eight boxes on the visible page, always in A to
     * H order. For example, ticking D and then B gives "BD", and no boxes gives "". The
     * multi-choice layout must contain all eight CheckButton ids, since each is read without a
     * null check.
     */
    private String getDuoxuanNumber() {

        CheckBox check1 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton1);
        CheckBox check2 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton2);
        CheckBox check3 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton3);
        CheckBox check4 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton4);
        CheckBox check5 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton5);
        CheckBox check6 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton6);
        CheckBox check7 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton7);
        CheckBox check8 = (CheckBox) findViewById(mViewPager.getCurrentItem())
                .findViewById(R.id.CheckButton8);

        String result = "";
        if (check1.isChecked()) {
            result = result + "A";
        }
        if (check2.isChecked()) {
            result = result + "B";
        }
        if (check3.isChecked()) {
            result = result + "C";
        }
        if (check4.isChecked()) {
            result = result + "D";
        }
        if (check5.isChecked()) {
            result = result + "E";
        }
        if (check6.isChecked()) {
            result = result + "F";
        }
        if (check7.isChecked()) {
            result = result + "G";
        }
        if (check8.isChecked()) {
            result = result + "H";
        }
        return result;
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Examback:
			// Leaving the practice asks for confirmation first. Confirming finishes the activity
			// without submitting.
			final SelfDialog sf2=new SelfDialog(ShowTMActivity_Error.this);
  			sf2.setMessage("确定退出练习吗?");
  			sf2.setYesOnclickListener("确认", new onYesOnclickListener() {
  				public void onYesClick() {
  					ShowTMActivity_Error.this.finish();
  					sf2.dismiss();
  				}
  			});
  			sf2.setNoOnclickListener("取消", new onNoOnclickListener() {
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
			final SelfDialog sf=new SelfDialog(ShowTMActivity_Error.this);
  			sf.setMessage("确定交卷吗?");
  			sf.setYesOnclickListener("确认", new onYesOnclickListener() {
  				public void onYesClick() {
  					// The chronometer is stopped for display only. SubmitExam computes the spent
  					// time from startime.
  					timer.stop();
  					SubmitExam();
  					sf.dismiss();
  				}
  			});
  			sf.setNoOnclickListener("取消", new onNoOnclickListener() {
  				public void onNoClick() {
  					sf.dismiss();
  				}
  			});
  			sf.show();
			break;
		case R.id.fenxiang_img:
			// The share button does nothing until the question list has loaded.
			if (jsa == null) {
				break;
			}
			try {
				BaseTools.fenxiang_bt(ShowTMActivity_Error.this, jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid"),
						jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"),jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle")); 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.RadioButton1:
			// A single-choice or true/false tap records the answer and moves to the next page
			// after 250 ms. On the last page, ViewPager clamps the target index, so the pager
			// stays put.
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
			saveUserQA.set(mViewPager.getCurrentItem(), "正确");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), "错误");
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;

		case R.id.CheckButton1:
			// Checkbox taps recompute the whole answer string and do not auto-advance, since
			// several options may be picked.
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
    /**
     * Mirrors the selected page index; onPageSelected sets it.
     */
    private int number = 0;

	/**
	 * Advances the pager by one page. It is used through delayed messages, so the user briefly
	 * sees the chosen option before the page changes.
	 */
	Handler handlerShowNext = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};
    
	/**
	 * Asks the server to drop the visible question from the wrong list. It reads the Qid when
	 * called, so the question sent is whichever page is current at that moment.
	 */
	public void dismis_ct() throws JSONException {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Delete_wrong");
		params.put("userid", userId);
		params.put("Qid", jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"));
		asyncHttpClient.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("----->", content.toString());
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
    
	/**
	 * The answer-card pick as a zero-based page index; -1 means nothing was picked.
	 * showExamCarWindow resets it each time the card opens.
	 */
	private int userClickNumber=0;
    boolean isfalg_sc=false;
	// 答题卡中点击题号后回传，窗口关闭时跳到该题
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			carWindow.dismiss();
			userClickNumber=msg.what-1;
		}
	};
	
	/**
	 * Shows the answer card, with questions grouped by type. Each entry shows whether the question
	 * is answered and marked. Tapping a number jumps to that question; closing the card without a
	 * pick leaves the pager where it is.
	 */
	public void showExamCarWindow() {
		carWindow = new Dialog(ShowTMActivity_Error.this, R.style.MyDialog);
		// Resetting to -1 makes closing the card without a pick leave the pager where it is.
		userClickNumber = -1;
		// This content is replaced before the card is shown. The inflated copy below is the one
		// that carries the listeners.
		carWindow.setContentView(R.layout.poplayout3);
		carWindow.setCancelable(true);
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = mLayoutInflater.inflate(R.layout.poplayout3, null);
		List<String> group = new ArrayList<String>();
		List<List<timudemo>> items = new ArrayList<List<timudemo>>();
		List<timudemo> child1 = new ArrayList<timudemo>();
		List<timudemo> child2 = new ArrayList<timudemo>();
		List<timudemo> child3 = new ArrayList<timudemo>();
		List<timudemo> child4 = new ArrayList<timudemo>();
		List<timudemo> child5 = new ArrayList<timudemo>();
		List<timudemo> child6 = new ArrayList<timudemo>();
		List<timudemo> child7 = new ArrayList<timudemo>();
		List<timudemo> child8 = new ArrayList<timudemo>();
		Log.e("saveUserQA22--->", saveUserQA.size() + "");

		// Builds one card entry per question. An entry is marked when mark is non-zero and counts
		// as answered when the trimmed answer is non-empty, so an answer of only spaces counts as
		// unanswered.
		for (int j = 0; j < saveUserQA.size(); j++) {
			timudemo demo = new timudemo();
			Map<String, String> map = new HashMap<String, String>();
			int count = j + 1;
			String useinfo = saveUserQA.get(j);
			if (mark[j] == 0) {
				demo.setBj_bool(false);
			} else {
				demo.setBj_bool(true);
			}
			if (useinfo.trim().length() == 0) {

				demo.setBg_bool(false);
			} else {
				demo.setBg_bool(true);
			}

			// Numbers are zero-padded to a common width. With 100 or more questions, 5 becomes
			// "005", 50 becomes "050" and 150 becomes "150". With fewer than 100, 5 becomes "05"
			// and 13 stays "13".
			if (saveUserQA.size() >= 100) {

				if (j < 9) {
					demo.setTitle("00" + count);
				} else if (j >= 9 && j < 99) {
					demo.setTitle("0" + count);
				} else {
					demo.setTitle(count + "");
				}

			} else {
				if (j < 9) {
					demo.setTitle("0" + count);
				} else {
					demo.setTitle(count + "");
				}
			}
			
			// Each number goes under the group matching its label. A type_name from
			// Question_Answer that is none of the four listed names falls into no group and does
			// not appear on the card.
			if (saveTixing.get(j).equals("单项选择题")) {
				child1.add(demo);
			} 
			else if (saveTixing.get(j).equals("多项选择题")) {
				child2.add(demo);
			} 
			else if (saveTixing.get(j).equals("判断题")) {
				child3.add(demo);
			} 
			else if (saveTixing.get(j).equals("填空题")) {
				child4.add(demo);
			} 
			else if (saveTixing.get(j).equals("简答题")) {
				child5.add(demo);
			} 
			else if (saveTixing.get(j).equals("辨析题")) {
				child6.add(demo);
			}
			else if (saveTixing.get(j).equals("材料分析题")) {
				child7.add(demo);
			}
			else if (saveTixing.get(j).equals("写作题")) {
				child8.add(demo);
			}
		}
		
		// Groups are added in a fixed type order and empty ones are skipped. group and items grow
		// together, so index k in one matches index k in the other for the adapter.
		if (child1.size() != 0) {
			group.add("单项选择题");
			items.add(child1);
		} 
		if (child2.size() != 0) {
			group.add("多项选择题");
			items.add(child2);
		} 
		if (child3.size() != 0) {
			group.add("判断题");
			items.add(child3);
		} 
		if (child4.size() != 0) {
			group.add("填空题");
			items.add(child4);
		} 
		if (child5.size() != 0) {
			group.add("简答题");
			items.add(child5);
		}
		if (child6.size() != 0) {
			group.add("辨析题");
			items.add(child6);
		}
		if (child7.size() != 0) {
			group.add("材料分析题");
			items.add(child7);
		}
		if (child8.size() != 0) {
			group.add("写作题");
			items.add(child8);
		}
		ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expands);
		// The adapter gets the handler so it can post the picked question number back here.
		TImu_expandablelist_Adapter adapter = new TImu_expandablelist_Adapter(group, items, ShowTMActivity_Error.this,handler);
		expandableListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group taps, so groups cannot be collapsed. Every group
				// is expanded just below.
				return true;
			}
		});
		for (int i = 0; i < group.size(); i++) {
			expandableListView.expandGroup(i);
		}
		((ImageView) view.findViewById(R.id.datiback)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		Button closepop = (Button) view.findViewById(R.id.closepop);
		closepop.setVisibility(View.VISIBLE);
		closepop.setText("交卷并查看结果");
		// Lets the user submit straight from the card, after a confirmation.
		closepop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SelfDialog sfd=new SelfDialog(ShowTMActivity_Error.this);
	   			sfd.setMessage("确定交卷吗？");
	   			sfd.setYesOnclickListener("确定", new onYesOnclickListener() {
	   				public void onYesClick() {
	   					SubmitExam();		    					
	   					sfd.dismiss();
	   				}
	   			});
	   			sfd.setNoOnclickListener("取消", new onNoOnclickListener() {
	   				public void onNoClick() {
	   					sfd.dismiss();
	   				}
	   			});
	   			sfd.show();
				 
				// The card closes right away while the confirmation stays open; with no pick, its
				// dismiss listener leaves the pager where it is.
				carWindow.dismiss();
			}
		});
		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle); // 添加动画

		carWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A negative value means the card closed without a pick, so the pager stays on its
				// page.
				if (userClickNumber < 0) {
					return;
				}
				mViewPager.setCurrentItem(userClickNumber);
			}
		});
		// The inflated view, with its listeners, replaces the layout set earlier.
		carWindow.setContentView(view);//将布局添加到窗口
		carWindow.show();//显示窗口
		
		Display display = getWindowManager().getDefaultDisplay();// 获得屏幕的宽度
		WindowManager.LayoutParams layoutParams = carWindow.getWindow().getAttributes(); // 获得窗口的参数
		// The width is applied after show() so the card spans the full screen width.
		layoutParams.width = display.getWidth(); // 设置窗口宽度为屏幕宽度
		carWindow.getWindow().setAttributes(layoutParams); // 设置生效

	}
	 
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	 
	@Override
	public void onPageSelected(int position) {
        number = position;
		// Keeps the "n/total" progress and the type label in step with the visible page. For
		// example, selecting position 4 of 20 shows "5/20".
		Examprogress.setText((number+1)+"/" + totalCount);
		Examshowtype.setText(timu[position]);
        
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Sends every recorded answer for scoring. On success it opens Result_ExamActivity with the
	 * score figures and closes this screen; a server error code shows the server's message.
	 */
	public void SubmitExam() {
		BaseTools.showLoad(ShowTMActivity_Error.this, "正在交卷..");
		endtime = System.currentTimeMillis();
		// The spent time runs from startime, set when the questions loaded, to this call.
		String spend_time = BaseTools.constructElapseTime(startime, endtime);// 获得耗费时间
		JSONObject gson = new JSONObject();
		JSONArray params2 = new JSONArray();
		try {
			// Pairs answer i with question i of jsa. For example, two questions with answers "A"
			// and "" give two objects, each holding Qid, Answer, Ktypeid and userid, the second
			// with an empty Answer.
			for (int i = 0; i < saveUserQA.size(); i++) {
				JSONObject object = jsa.getJSONObject(i);
				JSONObject object2 = new JSONObject();
				object2.put("Qid", object.getString("Qid").toString());
				object2.put("Answer", saveUserQA.get(i).toString());
				object2.put("Ktypeid", object.getString("Ktypeid").toString());
				object2.put("userid", userId);
				params2.put(object2);
			}
			Log.e("---->", params2.toString());
			AsyncHttpClient httpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "Results1");
			params.put("PaperInfo", params2.toString());
			// Wrong-question and today's-practice sessions both report as type "4".
			// Collected-question sessions report as "5".
			if(sc_or_not.equals("1")){
				params.put("report_type_id", "4");
			}
			else if(sc_or_not.equals("today_lianxi")){//今日练习
				params.put("report_type_id", "4");
			}
			else{
				params.put("report_type_id", "5");//收藏练习
			}
			params.put("userid", userId);
			// The exam key comes from the question-list reply, so submitting requires that SetData
			// has run.
			params.put("examkey", Exam_Key);
			httpClient.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						// The loader is dismissed first, so it closes even if parsing below throws
						// into the silent catch.
						BaseTools.disMisLoad();
						Log.e("---->", content.toString());
						JSONObject jsonObject = new JSONObject(content);

						if (jsonObject.getString("code").equals("0")) {

							 // The "data" field is itself a JSON string, so it is parsed a second
							 // time.
							 JSONObject data = new JSONObject(jsonObject.getString("data"));

							examTrue = Integer.parseInt(data.getString("corrects"));
							examError = Integer.parseInt(data.getString("error"));
							examNoAnswer = Integer.parseInt(data.getString("make"));
							correct = data.getString("correct");
							sub_number = Integer.parseInt(data.getString("number"));
							Intent intent = new Intent();
							intent.setClass(ShowTMActivity_Error.this, Result_ExamActivity.class);

							Bundle bundle = new Bundle();
							bundle.putString("examTrue", examTrue + "");
							bundle.putString("examError", examError + "");
							bundle.putString("examNoAnswer", examNoAnswer + "");
							bundle.putString("correct", correct);
							bundle.putString("spend_time", spend_time);
							bundle.putString("sub_number", sub_number + "");
							bundle.putString("bundle_typeid", bundle_typeid);
							// The answers are passed on wrapped as {"live":[...]}, using the same
							// array that was sent to the server.
							bundle.putString("user_answer", "{\"live\":" + params2.toString() + "}");
							bundle.putString("url", data.getString("exam"));
							if(sc_or_not.equals("1")){
								bundle.putString("type", "1");
								bundle.putString("bundle_name", "错题报告");
							}
							else{
								bundle.putString("type", "1");
								bundle.putString("bundle_name", "专项报告");
							}
							
							bundle.putString("zhenti_or_not", "2");
							intent.putExtras(bundle);
							startActivity(intent);
							// Finishing means back from the result screen does not return to this
							// answered session.
							finish();
						} else {
							String msg = jsonObject.getString("msg");
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_Error.this, msg, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					BaseTools.disMisLoad();
					Toast.makeText(ShowTMActivity_Error.this, "网络错误", Toast.LENGTH_SHORT).show();
					super.onFailure(error, content);
				}
			});
		} catch (Exception e) {
		}
	}
	/**
     * 获取zhisd_state
     */
    public void getzhisd_state() {
        SharedPreferences sharedPreferences = getSharedPreferences("zhishidian_state", Context.MODE_PRIVATE);
        // Returns null when "zhishi_state" has never been stored.
        what_type = sharedPreferences.getString("zhishi_state", null);
        
        Log.e("what_type---->", what_type);
    }
    
    
		/**
         * 加载数据
         */
        public void GetSharePrefence() {
            SharedPreferences getDataS = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

            // userId is null if no "UserId" was saved. It is passed to every request as is.
            userId = getDataS.getString("UserId", null);
        }

}
