/*
 * Runs a timed assessment: questions are fetched from a server, shown one per ViewPager page,
 * answered through option buttons, check boxes and text boxes, and submitted before the result
 * screen opens. SetData starts the countdown, builds page 0 and installs an adapter whose
 * setPrimaryItem builds the next page the first time a page becomes current, so views stays one
 * page ahead of the user. jsa, views, saveUserQA, mark, timu and positionValue share one index per
 * question, and all answer handlers write to the pager's current index. The answer card can jump
 * ahead by inflating absent pages first. Submission waits until panduankong finds no empty answer.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriFen.CePingResultActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every option widget, the previous/next bars, the submit bar and the
 * answer-card bar through one onClick switch on view ids, and keeps the progress label current
 * through onPageSelected.
 */
public class ShowTMActivity_ZhiYuanCePing extends Activity implements OnClickListener, OnPageChangeListener {

	/** 答题卡按钮 */
	private RelativeLayout Card_Answer;
	/** 提交答案,交卷 */
	private RelativeLayout commit_Answer;
	/** 题目题数 */
	private TextView Examprogress;
	/**
	 * Previous and next bars; onClick checks the bounds and then posts message 1 or 0 to
	 * handlerShowNext, which moves the pager one page back or forward.
	 */
	RelativeLayout SHANG_yiti, XIA_yiti;
	/**
	 * Pages of the pager in question order, so views.get(i) belongs to jsa index i. The list grows
	 * as ceshijiazai/setExamButtom build pages and as the answer card's dismiss listener inflates
	 * pages up to a jump target. The adapter's count is its size.
	 */
	private ArrayList<View> views;
	/** 保存用户所有的答案 */
	private List<String> saveUserQA = null;
	/** 试题答案 */
	private String QAnswer = "", urlfir, urlsec;
	/** 试题答案数量 */
	private int QAnswerCount;
	private String urlString = null;
	/**
	 * totalCount is the number of questions from SetData and is the denominator in the progress
	 * label; flag is passed through to the page builders unchanged.
	 */
	private int typeId, totalCount, flag = 0;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	/**
	 * bundle_typeid and planid come from the launching intent and go out as p_id and plan_id in
	 * both the question request and the submission; module_url and QBody hold the question most
	 * recently read from jsa and are overwritten by every builder call.
	 */
	private String stuCnname, result, PlanId, bundle_typeid, planid, userId, module_url, correct, QMark, QBody, test_collection;
	/**
	 * examTime is the plan_time value from the server, read as minutes when the countdown is
	 * created.
	 */
	private int examPoint, examTime, examError, examNoAnswer, examTrue;
	/** 每道题目的类型 */
	private String[] timu;
	/**
	 * mInflater is fetched again before each inflation in ceshijiazai and in the answer-card loop.
	 */
	private LayoutInflater mInflater, mInflater2;
	/**
	 * These fields point at the widgets of whichever page was filled most recently, since each
	 * builder call reassigns them with findViewById on that page; click handling goes by view id
	 * instead of through these fields.
	 */
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
	/**
	 * Blank inputs: edittext1 to edittext4 serve fill-in questions and edittext5 the free-text
	 * answer, each reassigned per page like the option fields.
	 */
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;// 填空的隐藏
	/**
	 * startime is taken when a non-empty question list arrives and endtime when SubmitExam starts;
	 * both go to BaseTools.constructElapseTime.
	 */
	private long startime, endtime, usertime;
	private int sub_number;
	/**
	 * Answer-card dialog, created anew by each showExamCarWindow call; its dismiss listener
	 * performs the jump to the chosen question.
	 */
	private Dialog carWindow;
	/**
	 * Question array from the server; index i matches views, saveUserQA, mark, timu and
	 * positionValue, and elements are read for MODULE_URL, Q_TITLE, Q_BODY, Q_ANSWER_COUNT, Q_ID,
	 * Qid, Ktypeid and Collection.
	 */
	private JSONArray jsa;
	/** 保存用户的问答题 用户的答案 */
	private String zhongzhuan2 = null, zhongzhuan3 = null, zhongzhuan4 = null;
	private String examResult = "", netscore;
	int sure = 0, error = 0, onsure = 0, totle = 0;
	/**
	 * Index of the page last reported by onPageSelected, used to build the progress label there.
	 */
	private int number = 0;
	// 获取答题卡跳转到的页面
	private int userClickNumber = 0;
	private ScheduledExecutorService excutorservice;
	private Dialog dialog;
	private static final String Executors = null;
	/**
	 * Replaced with a new DownLoadUtils every time a page is filled, then handed to BaseTools when
	 * a title or option contains an UpLoad reference.
	 */
	private DownLoadUtils downLoadUtils;
	/**
	 * Moves the pager on the main thread: what 0 goes one page forward and any other value one
	 * page back. ViewPager clamps the target to its current count, so a forward move on the last
	 * built page stays there.
	 */
	Handler handlerShowNext = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (0 == msg.what) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			} else {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		}
	};
	/**
	 * Reassigned in every instantiateItem call to the mark and collect widgets of the page being
	 * created; the click listeners look the widgets up again through views.get(position) rather
	 * than using these fields.
	 */
	private ImageButton iButton, collection;
	private TextView tv_bj, titleBouttom;
	private String titles;
	/**
	 * Collect and mark bars of the page last instantiated; both are set to GONE there while still
	 * getting click listeners.
	 */
	private LinearLayout lly_sc, lly_bj;
	private int length_COUNT;
	/**
	 * Count of ceshijiazai calls, incremented once per call and reset to userClickNumber + 1 after
	 * an answer-card jump; it is only logged.
	 */
	private int page = 0;
	boolean isfalg_sc = false;
	/**
	 * Assessment name from the intent extras, handed on to the result screen in SubmitExam.
	 */
	private String ceping_name;
	/**
	 * One flag per question, false until setPrimaryItem first handles that page as the current
	 * one; it decides whether the next page still has to be built and whether the previous page
	 * still needs filling.
	 */
	private Boolean[] positionValue;
	/**
	 * Page view most recently inflated by ceshijiazai; setExamButtom fills this field, while
	 * setExamButtom2 and the answer-card loop work on their own local views.
	 */
	private View v;
	/**
	 * Reset before each page build and passed through to the builders as r_useranswer.
	 */
	private String useranswer = "";
	/**
	 * Compared with the text false by checkcollect to choose between the not-collected and
	 * collected icons for a page being built.
	 */
	private String Collection = "";
	/**
	 * Directory created with mkdirs each time a page is filled, ahead of any BaseTools image call.
	 */
	private final String path = "/mnt/sdcard/downimg/";

	/**
	 * Adds this activity to BaseTools.ceping_activities_list, then wires the views and starts
	 * loading through initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__zhiyuanceping);
		BaseTools.ceping_activities_list.add(this);
		initView();
	}

	/**
	 * Looks up the bars and wires them to onClick, creates the answer and page lists, then
	 * requests the questions last; saveUserQA and views must exist before showtm because its
	 * response callback fills both.
	 */
	public void initView() {

		// Vibrator used by the countdown for the five-minute warning.
		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		titleBouttom = (TextView) findViewById(R.id.titleBouttom);
		// The extras must carry ceping_name, bundle_typeid and planid; getExtras returns null for
		// a launch without extras, and the first getString then throws.
		Bundle b = getIntent().getExtras();
		ceping_name = b.getString("ceping_name");
		Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
		Card_Answer.setOnClickListener(this);
		commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
		commit_Answer.setOnClickListener(this);
		SHANG_yiti = (RelativeLayout) findViewById(R.id.SHANG_yiti);
		SHANG_yiti.setOnClickListener(this);
		XIA_yiti = (RelativeLayout) findViewById(R.id.XIA_yiti);
		XIA_yiti.setOnClickListener(this);
		Examprogress = (TextView) findViewById(R.id.Examprogress);
		saveUserQA = new ArrayList<String>();
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// Page changes are reported to onPageSelected, which updates the progress label.
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();
		bundle_typeid = b.getString("bundle_typeid");
		planid = b.getString("planid");
		showtm(bundle_typeid, planid);
	}

	/** 展示题目语句 */
	public void showtm(String typeid, String planid) {
		// Shows the loading indicator, then posts servletName cp_timu with p_id, plan_id and a
		// sign from BaseTools.md5 over cp_timu plus BaseTools.gettime(). A successful body is
		// cleaned and parsed by SetData; on failure the indicator is dismissed and a network-error
		// toast appears. After success the indicator stays up until ceshijiazai or an error branch
		// of SetData dismisses it.
		BaseTools.showLoad(ShowTMActivity_ZhiYuanCePing.this, "加载中...");
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("servletName", "cp_timu");
		rp.put("p_id", typeid);
		rp.put("plan_id", planid);
		rp.put("sign", BaseTools.md5("cp_timu" + BaseTools.gettime()));
		// client_url2 is the endpoint for the question list and for submission; collection posts
		// to client_url instead.
		ahc.post(BaseTools.client_url2, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				Log.e("11--------->", arg1);
				// Blank characters and both forms of the &nbsp entity are removed before the body
				// is parsed as JSON. Any exception thrown while parsing is swallowed in SetData.
				SetData(BaseTools.replaceBlank(arg1).replace("&nbsp;", "").replace("&nbsp；", ""));
			};

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				BaseTools.disMisLoad();
				Log.e("--------->", arg0.toString());
				Toast.makeText(ShowTMActivity_ZhiYuanCePing.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns true as soon as one stored answer has length zero, so submission is refused while
	 * any question is unanswered; with answers A, empty, B it stops at index 1. An empty list
	 * gives false. Lengths are not trimmed here, so an answer of only spaces counts as given,
	 * while the answer card trims before choosing its image.
	 */
	public boolean panduankong() {
		boolean flag = false;
		for (int i = 0; i < saveUserQA.size(); i++) {
			if (saveUserQA.get(i).length() == 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}


	/** 解析试卷数据，首次进入页面只加载第一道题目 */
	public void SetData(String data) {
		// Parses the question response. With code 0 it stores the data array and starts the
		// countdown; a non-empty array then sizes the per-question arrays, builds page 0 and
		// installs the lazy adapter, and an empty array shows the ondata view. Any other code
		// shows the server's msg.
		JSONObject jso;
		try {
			jso = new JSONObject(data);
			if (jso.getString("code").equals("0")) {
				jsa = jso.getJSONArray("data");
				// plan_time arrives as a string and must parse as an integer, otherwise
				// NumberFormatException lands in the catch before any page is built.
				examTime = Integer.parseInt(jso.getString("plan_time"));
				// 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms with a tick every 1000 ms. The
				// timer is started before the array length is checked, so it runs even when no
				// question came back.
				shijian_mc = new MyCount(examTime  * 60 * 1000, 1000);
				// 按 plan_time 分钟倒计时，每秒刷新一次
				shijian_mc.start();
				Log.e("length", jsa.length() + "");
				if (jsa.length() != 0) {
					// The value is discarded; the call throws JSONException when the first
					// question has no MODULE_URL, which ends SetData in the catch before anything
					// else is set up.
					jsa.getJSONObject(0).getString("MODULE_URL");
					startime = System.currentTimeMillis();
					totalCount = jsa.length();
					// The label starts at question 1; fixText_yanse then colours the number
					// between the first character and the slash.
					Examprogress.setText("第1/" + totalCount + "题");
					fixText_yanse(Examprogress);
					// All per-question arrays are sized to the question count here and must exist
					// before ceshijiazai and the adapter run, since both index them by position.
					timu = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					// saveUserQA gets one empty string per question so later saveUserQA.set(index,
					// ...) calls have an element to replace; List.set throws on an index with no
					// element.
					for (int i = 0; i < jsa.length(); i++) {
						positionValue[i] = false;
						saveUserQA.add("");
					}
					// Builds page 0 before the adapter exists, so views holds exactly one page and
					// getCount returns 1 when setAdapter runs.
					ceshijiazai(0);// 设置数据
					// Adapter over views; its count follows views.size(), not the question count,
					// so the pager only reaches pages already built.
					mPagerAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View arg0, Object arg1) {
							return arg0 == arg1;
						}

						@Override
						public int getCount() {
							return views.size();
						}

						// Removes the page from the container but leaves it in views, so
						// instantiateItem can add the same view object again later.
						@Override
						public void destroyItem(View container, int position, Object object) {
							((ViewPager) container).removeView(views.get(position));
						}

						// Adds views.get(position) to the container and wires its mark and collect
						// bars. The collect state is read from the question at the pager's current
						// item, not from position, and an absent Collection key is ignored.
						@SuppressWarnings("deprecation")
						@Override
						public Object instantiateItem(View container, final int position) {
							try {
								test_collection = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Collection") ;

							} catch (Exception e) {
							}
							// Both bars are hidden each time the page is created, while their
							// listeners are still attached.
							lly_sc = (LinearLayout) views.get(position).findViewById(R.id.lly_sc);
							lly_sc.setVisibility(View.GONE);
							lly_bj = (LinearLayout) views.get(position).findViewById(R.id.lly_bj);
							lly_bj.setVisibility(View.GONE);
							iButton = (ImageButton) views.get(position).findViewById(R.id.exam_biaoji);
							collection = (ImageButton) views.get(position).findViewById(R.id.exam_sc);
							tv_bj = (TextView) views.get(position).findViewById(R.id.exam_bj_zi);

							lly_bj.setOnClickListener(new OnClickListener() {
								// Toggle state lives in this listener instance, which is created
								// anew on each instantiateItem call, so it starts false every time
								// the page is added to the pager.
								boolean isfalg = false;

								@Override
								public void onClick(View v) {
									if (isfalg) {
										views.get(position).findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
										((TextView) views.get(position).findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources().getColor(R.color.huise));
										// Zero in mark means unmarked; the answer card then shows
										// the plain status image for this question.
										mark[position] = 0;
										isfalg = !isfalg;
									} else {
										views.get(position).findViewById(R.id.exam_biaoji)
												.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
										((TextView) views.get(position).findViewById(R.id.exam_bj_zi))
												.setTextColor(getResources().getColor(R.color.red));
										// Stores position + 1 so page 0 also gets a non-zero
										// value: marking page 4 writes 5. The answer card only
										// tests for zero.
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
										// test_collection is the shared string read in
										// instantiateItem: any value other than false shows the
										// not-collected icon and sets it to false, while false
										// shows the collected icon and sets it to true. Both
										// branches send the same collection request.
										if (!test_collection.equals("false")) {
											views.get(position).findViewById(R.id.exam_sc)
													.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
											((TextView) views.get(position).findViewById(R.id.exam_sc_zi))
													.setTextColor(getResources().getColor(R.color.huise));
											// Qid and Ktypeid are read from the pager's current
											// item, which is the page being tapped while it is on
											// screen.
											String qID = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String Type = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											collection(qID, Type);
											test_collection = "false";
										} else {
											views.get(position).findViewById(R.id.exam_sc)
													.setBackgroundDrawable(
															getResources().getDrawable(R.drawable.exam_yisc));
											((TextView) views.get(position).findViewById(R.id.exam_sc_zi))
													.setTextColor(getResources().getColor(R.color.red));
											String qID = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String Type = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											collection(qID, Type);
											test_collection = "true";
										}
									} catch (Exception e) {

									}

								}
							});
							((ViewPager) container).addView(views.get(position));
							return views.get(position);
						}

						// Builds pages one step ahead of the user: the first time a page becomes
						// primary, the next question's page is built and the adapter notified, so
						// the pager can swipe to it. From the start, page 0 becomes primary, page
						// 1 is built and views grows to 2; after swiping to 1, page 2 is built,
						// and so on. It also fills the previous page when that page has never been
						// primary.
						@Override
						public void setPrimaryItem(View container, int position, Object object) {
							if (!positionValue[position]) {
								// Marked first: notifyDataSetChanged below calls back here at once.
								positionValue[position] = true;
								// The bound check stops at the last question, and the second test
								// skips building a page that was already handled.
								if (position + 1 < positionValue.length && !positionValue[position + 1]) {
									Log.e("----->", "触发");
									ceshijiazai(position + 1);

									mPagerAdapter.notifyDataSetChanged();
								}
								// position cannot pass the last index here because positionValue
								// has one entry per question, so this reduces to position > 0.
								if (position != 0 && position <= jsa.length() - 1) {
									Log.e("----->", "边界");
									// The previous page has not been primary when the user arrived
									// by an answer-card jump, which inflates pages without filling
									// them; its content is filled now through setExamButtom2.
									if (!positionValue[position - 1]) {
										Log.e("----->", "进来了");
										try {
											JSONObject jsobj = jsa.getJSONObject(position - 1);
											module_url = jsobj.getString("MODULE_URL");
											titles = jsobj.getString("Q_TITLE");
											QBody = jsobj.getString("Q_BODY");
											QAnswerCount = Integer.parseInt(jsobj.getString("Q_ANSWER_COUNT"));
											useranswer = "";
											// setExamButtom2 writes into the existing views entry,
											// so no page is added and the pager count does not
											// change.
											setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,
													position - 1, useranswer);
										} catch (Exception e) {
										}
									}

								}
							}
							super.setPrimaryItem(container, position, object);
						}
					};
					// Setting the adapter makes the pager create page 0 and call setPrimaryItem
					// for it, which starts the one-page-ahead building.
					mViewPager.setAdapter(mPagerAdapter);
				} else {

					// No questions: the loading indicator is closed and the ondata view is shown;
					// the pager gets no adapter.
					BaseTools.disMisLoad();
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);
				}

			} else {

				BaseTools.disMisLoad();
				Toast.makeText(ShowTMActivity_ZhiYuanCePing.this, jso.getString("msg"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * One entry per question, created in SetData: 0 when unmarked, position + 1 when marked
	 * through the mark bar.
	 */
	int[] mark;

	/** 将选项文本拆分成各个选项 */
	public static String[] GetList(String data) {
		if (data.contains("A.")) {
			data = data.replace("A.", "");
		} else if (data.contains("A、")) {
			data = data.replace("A、", "");
		} else if (data.contains("A:")) {
			data = data.replace("A:", "");
		} else if (data.contains("A")) {
			data = data.replace("A", "");
		}

		String retu = "";
		// The codes 66 to 73 run B through I, so at most nine pieces come back.
		for (int i = 66; i < 74; i++)// 依次按 B~I 的选项标记分割
		{
			if (data.contains(String.valueOf((char) i) + ".")) {
				// split takes a regex, so the dot is escaped; the text after the marker becomes
				// the new remainder for the next letter.
				retu += data.split(String.valueOf((char) i) + "\\.")[0] + "ZBS&ZBS";
				data = data.split(String.valueOf((char) i) + "\\.")[1];
			} else if (data.contains(String.valueOf((char) i) + "、")) {
				retu += data.split(String.valueOf((char) i) + "、")[0] + "ZBS&ZBS";
				data = data.split(String.valueOf((char) i) + "、")[1];
			} else if (data.contains(String.valueOf((char) i) + ":")) {
				retu += data.split(String.valueOf((char) i) + ":")[0] + "ZBS&ZBS";
				data = data.split(String.valueOf((char) i) + ":")[1];
			} else if (data.contains(String.valueOf((char) i))) {
				retu += data.split(String.valueOf((char) i))[0] + "ZBS&ZBS";
				data = data.split(String.valueOf((char) i))[1];
			} else {
				// No marker for this letter: the remainder is the last option.
				retu += data;
				break;
			}
		}

		// ZBS&ZBS is the internal joiner; splitting on it returns the options in order, and
		// String.split drops trailing empty pieces.
		return retu.split("ZBS&ZBS");
	}

	/** 构造已存在页面的试题界面 */
	public void setExamButtom2(String tm, String QABody, String Mod_url, String Pic_url, int flag, String correct,
			int QAnswerNumber, int position, String r_useranswer) {
		// Fills the page already stored at views.get(position) instead of inflating one: same
		// title, option and blank handling as setExamButtom, but nothing is added to views. Called
		// for the previous page in setPrimaryItem, for an answer-card jump target, and by
		// setExamButtom when the position already exists. This local v shadows the field.
		View v = views.get(position);
		checkcollect(v);
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		File file = new File(path);
		file.mkdirs();
		downLoadUtils = new DownLoadUtils();
		// Titles containing UpLoad are rewritten before BaseTools.showtimu: relative /UpLoad paths
		// get the portal host prefixed, &lt; and &gt are turned back into angle brackets, a space
		// before Out becomes %20, and /n sequences are dropped.
		if (tm.contains("UpLoad")) {
			BaseTools.showtimu(tm.replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<").replace("&gt", ">").replace(" Out", "%20Out")
					.replace("/n", ""), downLoadUtils, showTitle, ShowTMActivity_ZhiYuanCePing.this);
		} else {
			// Plain titles are shown with tags removed by the same pattern as HtmlShow:
			// <p>What</p> becomes What.
			showTitle.setText(tm.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		// Qstring stays null when the body is empty, and both choice branches read Qstring.length,
		// so choice questions need a non-empty Q_BODY.
		String[] Qstring = null;
		if (!QABody.equals("")) {
			Qstring = GetList(QABody);
		}
		if (Mod_url.equals("Question_S_Choice.ascx") || Mod_url.equals("Question_S_CP_Choice.ascx")) {
			// Options map by index to RadioButton1 to RadioButton8; a ninth piece from GetList
			// falls into default and is not shown. Buttons are only made visible here, so buttons
			// beyond the option count keep their layout visibility.
			for (int i = 0; i < Qstring.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview1, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview1.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview2, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview2.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 2:
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview3, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview3.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 3:
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview4, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview4.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 4:
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview5, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview5.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 5:
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview6, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview6.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 6:
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview7, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview7.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 7:
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview8, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview8.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_M_Choice.ascx") || Mod_url.equals("Question_M_CP_Choice.ascx")) {
			// Same mapping for multiple choice onto CheckButton1 to CheckButton8; getDuoxuanNumber
			// later reads these eight boxes by id.
			for (int i = 0; i < Qstring.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview1, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview1.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 1:
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview2, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview2.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 2:
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
					Cview3.setOnClickListener(this);
					Cview3.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview3, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview3.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 3:
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
					Cview4.setOnClickListener(this);
					Cview4.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview4, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview4.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 4:
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
					Cview5.setOnClickListener(this);
					Cview5.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview5, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview5.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 5:
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
					Cview6.setOnClickListener(this);
					Cview6.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview6, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview6.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 6:
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
					Cview7.setOnClickListener(this);
					Cview7.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview7, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview7.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 7:
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
					Cview8.setOnClickListener(this);
					Cview8.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview8, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview8.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_Checking.ascx") || Mod_url.equals("Question_CP_Checking.ascx")) {
			// True/false questions use RadioButton9 and RadioButton10, labelled from the zhengque
			// and cuowu strings; onClick stores the same string text as the answer, not a letter.
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText(R.string.zhengque);
					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(R.string.cuowu);
					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_Fill.ascx") || Mod_url.equals("Question_Answer.ascx")) {
			if (Mod_url.equals("Question_Fill.ascx")) {
				String a = correct;
				// pp is one more than the number of ^-separated parts of correct: a^b gives 2
				// parts and pp 3, which shows two blanks. Every call site passes QAnswer as
				// correct.
				int pp = a.split("\\^").length+1;
				// Cases 2 to 5 show one to four blanks; any other count shows none.
				switch (pp) {
				case 2:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

						}

						@Override
						public void afterTextChanged(Editable arg0) {
							// A single blank writes its text straight into the answer slot of the
							// pager's current item.
							saveUserQA.set(mViewPager.getCurrentItem(), arg0.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							// The first blank only caches its text in zhongzhuan2; the answer slot
							// is written by the second blank's watcher as zhongzhuan2 + ^ + its
							// own text, so x and y give x^y. Editing only the first blank later
							// does not change the stored answer until the second blank changes.
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan2 + "^" + arg0.toString());
						}
					});
					// The cache fields are shared by all pages, so they are cleared after wiring
					// this page.
					zhongzhuan2 = null;
					break;
				case 4:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							// Three blanks chain through two caches: zhongzhuan3 takes zhongzhuan2
							// + ^ + the second text, and the third watcher writes zhongzhuan3 + ^
							// + its text, so a, b and c give a^b^c.
							zhongzhuan3 = zhongzhuan2 + "^" + arg0.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan3 + "^" + arg0.toString());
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
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan3 = zhongzhuan2 + "^" + arg0.toString();
						}
					});

					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							// Four blanks add zhongzhuan4 as a third cache; a, b, c and d give
							// a^b^c^d, written by the fourth watcher.
							zhongzhuan4 = zhongzhuan3 + "^" + arg0.toString();
						}
					});
					edittext4 = (EditText) v.findViewById(R.id.edittext4);
					edittext4.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan4 + "^" + arg0.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				default:
					break;
				}
			} else if (Mod_url.equals("Question_Answer.ascx")) {
				// Free-text answers use the FeedAdvices box, whose whole text becomes the stored
				// answer of the current item.
				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						saveUserQA.set(mViewPager.getCurrentItem(), arg0.toString());
					}
				});
			}
		}
	}

	/**
	 * Posts servletName Paper_collection with ktypeid, Qid and userid to client_url; both
	 * callbacks only call super, so the response does not touch the icons, which the collect
	 * listener has already switched.
	 */
	public void collection(String QID, String type) {
		AsyncHttpClient ahc = new AsyncHttpClient();
		RequestParams rp = new RequestParams();
		rp.put("servletName", "Paper_collection");
		rp.put("ktypeid", type);
		rp.put("Qid", QID);
		rp.put("userid", userId);
		ahc.post(BaseTools.client_url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
			};

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});

	}

	private MyCount shijian_mc;

	/** 每次加载下一道题目 */
	public void ceshijiazai(int position) {
		// Builds the page for one question: reads its fields from jsa, inflates the layout for its
		// MODULE_URL (radio page for single choice and true/false, check page for multiple choice,
		// the blank/text page for fill and free text), fills and stores it through setExamButtom,
		// records the type label in timu and sets the view id. Exceptions are logged, and the
		// counter and indicator dismissal after the try run on every call.
		try {
			JSONObject obj = jsa.getJSONObject(position);
			module_url = obj.getString("MODULE_URL");
			titles = obj.getString("Q_TITLE").replace("&nbsp;", "");
			QBody = obj.getString("Q_BODY").replace("&nbsp;", "");
			QAnswerCount = Integer.parseInt(obj.getString("Q_ANSWER_COUNT"));
			useranswer = "";
			mInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			if (module_url.equals("Question_S_Choice.ascx") || module_url.equals("Question_S_CP_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page_zhiyuan, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position,
						useranswer);
				timu[position] = getString(R.string.danxiangxuanzrti);
			} else if (module_url.equals("Question_M_Choice.ascx") || module_url.equals("Question_M_CP_Choice.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_check_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position,
						useranswer);
				timu[position] = getString(R.string.duoxiangxuzeti);
			} else if (module_url.equals("Question_Checking.ascx") || module_url.equals("Question_CP_Checking.ascx")) {
				v = mInflater.inflate(R.layout.exam_filper_radio_page_zhiyuan, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position,
						useranswer);
				timu[position] = getString(R.string.panduanti);
			} else if (module_url.equals("Question_Fill.ascx")) {
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
				checkcollect(v);
				// Fill questions pass a fixed non-empty body, so GetList returns a single piece
				// and Qstring is not null; the fill branch works from correct instead of those
				// pieces.
				setExamButtom(titles, "ssss", module_url, urlString, flag, QAnswer, QAnswerCount, position,
						useranswer);
				timu[position] = getString(R.string.tiankongti);
			} else if (module_url.equals("Question_Answer.ascx")) {
				v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
				checkcollect(v);
				setExamButtom(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position,
						useranswer);
				timu[position] = getString(R.string.jiandati);
			}

			// The page id equals the question index, which lets getDuoxuanNumber find the current
			// page with findViewById(mViewPager.getCurrentItem()).
			v.setId(position);
		} catch (Exception e) {
			Log.e("Exception---->", e.toString());
		}
		page++;
		// Runs after every call, including the first one from SetData, which is what closes the
		// loading indicator opened by showtm.
		BaseTools.disMisLoad();
		Log.e("---->", "加载" + page);
	}

	/** 标记收藏 */
	public void checkcollect(View v) {

		// Chooses the collect icon and label colour from the Collection field: exactly false gives
		// the exam_sc icon with the huise colour, anything else the exam_yisc icon with red.
		if (Collection.equals("false")) {
			((ImageButton) v.findViewById(R.id.exam_sc)).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
			((TextView) v.findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.huise));
		} else {
			((ImageButton) v.findViewById(R.id.exam_sc)).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
			((TextView) v.findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.red));
		}

	}

	/** 构造试题界面 */
	public void setExamButtom(String tm, String QABody, String Mod_url, String Pic_url, int flag, String correct,
			int QAnswerNumber, int position, String r_useranswer) {

		// Fills the freshly inflated field v and then stores it. Positions 0 and 1 are inserted at
		// their index. For later positions, if views already holds an entry there (placed by the
		// answer-card loop), that entry is filled through setExamButtom2 and the new view is
		// dropped; otherwise the new view is inserted at position.
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		File file = new File(path);
		file.mkdirs();
		downLoadUtils = new DownLoadUtils();
		if (tm.contains("UpLoad")) {
			BaseTools.showtimu(tm.replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<").replace("&gt", ">").replace(" Out", "%20Out")
					.replace("/n", ""), downLoadUtils, showTitle, ShowTMActivity_ZhiYuanCePing.this);
		} else {
			showTitle.setText(tm.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
		String[] Qstring = null;
		if (!QABody.equals("")) {
			Qstring = GetList(QABody);
		}
		if (Mod_url.equals("Question_S_Choice.ascx") || Mod_url.equals("Question_S_CP_Choice.ascx")) {
			for (int i = 0; i < Qstring.length; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview1, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview1.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview2, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview2.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 2:
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview3, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview3.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 3:
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview4, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview4.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 4:
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview5, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview5.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 5:
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview6, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview6.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 6:
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview7, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview7.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				case 7:
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Rview8, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Rview8.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}

					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_M_Choice.ascx") || Mod_url.equals("Question_M_CP_Choice.ascx")) {
			for (int i = 0; i < Qstring.length; i++) {
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview1, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview1.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 1:
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview2, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview2.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 2:
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
					Cview3.setOnClickListener(this);
					Cview3.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview3, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview3.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 3:
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
					Cview4.setOnClickListener(this);
					Cview4.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview4, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview4.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 4:
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
					Cview5.setOnClickListener(this);
					Cview5.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview5, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview5.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 5:
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
					Cview6.setOnClickListener(this);
					Cview6.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview6, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview6.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 6:
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
					Cview7.setOnClickListener(this);
					Cview7.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview7, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview7.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				case 7:
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
					Cview8.setOnClickListener(this);
					Cview8.setVisibility(View.VISIBLE);
					if (Qstring[i].contains("UpLoad")) {
						BaseTools.showradiobutton(Qstring[i].replace("/UpLoad", "https://www.exam-portal.example/UpLoad").replace("&lt;", "<")
								.replace("&gt", ">").replace(" Out", "%20Out").replace("/n", ""), downLoadUtils,
								Cview8, ShowTMActivity_ZhiYuanCePing.this);
					} else {
						Cview8.setText(Qstring[i].replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
					}
					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_Checking.ascx") || Mod_url.equals("Question_CP_Checking.ascx")) {
			for (int i = 0; i < 2; i++) {
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText(R.string.zhengque);
					break;
				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText(R.string.cuowu);
					break;
				default:
					break;
				}
			}
		} else if (Mod_url.equals("Question_Fill.ascx") || Mod_url.equals("Question_Answer.ascx")) {
			if (Mod_url.equals("Question_Fill.ascx")) {
				String a = correct;
				int pp = a.split("\\^").length + 1;
				switch (pp) {
				case 2:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong1.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), arg0.toString());
						}
					});
					break;
				case 3:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan2 + "^" + arg0.toString());
						}
					});
					zhongzhuan2 = null;
					break;
				case 4:
					tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
					tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
					tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan3 = zhongzhuan2 + "^" + arg0.toString();
						}
					});
					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan3 + "^" + arg0.toString());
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
					tiankong1.setVisibility(View.VISIBLE);
					tiankong2.setVisibility(View.VISIBLE);
					tiankong3.setVisibility(View.VISIBLE);
					tiankong4.setVisibility(View.VISIBLE);
					edittext1 = (EditText) v.findViewById(R.id.edittext1);
					edittext1.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan2 = arg0.toString();
						}
					});
					edittext2 = (EditText) v.findViewById(R.id.edittext2);
					edittext2.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan3 = zhongzhuan2 + "^" + arg0.toString();
						}
					});

					edittext3 = (EditText) v.findViewById(R.id.edittext3);
					edittext3.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							zhongzhuan4 = zhongzhuan3 + "^" + arg0.toString();
						}
					});
					edittext4 = (EditText) v.findViewById(R.id.edittext4);
					edittext4.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
							saveUserQA.set(mViewPager.getCurrentItem(), zhongzhuan4 + "^" + arg0.toString());
						}
					});
					zhongzhuan2 = null;
					zhongzhuan3 = null;
					zhongzhuan4 = null;
					break;
				default:
					break;
				}
			} else if (Mod_url.equals("Question_Answer.ascx")) {
				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						saveUserQA.set(mViewPager.getCurrentItem(), arg0.toString());
					}
				});
			}
		}
		// Page 0 goes into an empty list and page 1 after it, so add(position, v) appends in both
		// cases when pages are built in order.
		if (position <=1) {
			Log.e("_____——————>", "进来了:" +position);
			views.add(position, v);
		} else {
			// An entry already at this index was inflated by the answer card; filling that entry
			// keeps the view object that views and the pager already use.
			if (views.size() > position) {
				try {
					JSONObject jsaobj = jsa.getJSONObject(position);
					String module_url = jsaobj.getString("MODULE_URL");
					titles = jsaobj.getString("Q_TITLE");
					String QBody = jsaobj.getString("Q_BODY");
					int QAnswerCount = Integer.parseInt(jsaobj.getString("Q_ANSWER_COUNT"));
					setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, position,
							r_useranswer);
				} catch (Exception e) {
				}
			} else {
				// List.add(index) needs views.size() to be at least position; building one page
				// ahead keeps the size equal to position here.
				views.add(position, v);
			}
		}
	}

	// 拼接当前页多选题中已勾选的选项字母
	private String getDuoxuanNumber() {
		// Finds the current page through its id, which ceshijiazai or the answer card set to the
		// question index, and reads its eight check boxes. Letters are appended in A to H order
		// whatever the click order, so ticking box 3 and then box 1 gives AC; no ticks give an
		// empty string, which panduankong treats as unanswered.
		CheckBox checkBox1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
		CheckBox checkBox2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
		CheckBox checkBox3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
		CheckBox checkBox4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
		CheckBox checkBox5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
		CheckBox checkBox6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
		CheckBox checkBox7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
		CheckBox checkBox8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
		String userAnswerBuffer = "";
		if (checkBox1.isChecked()) {
			userAnswerBuffer += "A";
		}
		if (checkBox2.isChecked()) {
			userAnswerBuffer += "B";
		}
		if (checkBox3.isChecked()) {
			userAnswerBuffer += "C";
		}
		if (checkBox4.isChecked()) {
			userAnswerBuffer += "D";
		}
		if (checkBox5.isChecked()) {
			userAnswerBuffer += "E";
		}
		if (checkBox6.isChecked()) {
			userAnswerBuffer += "F";
		}
		if (checkBox7.isChecked()) {
			userAnswerBuffer += "G";
		}
		if (checkBox8.isChecked()) {
			userAnswerBuffer += "H";
		}

		return userAnswerBuffer;

	}

	/**
	 * Single dispatch for all option widgets and bars, keyed by view id. Radio and true/false
	 * picks store the answer and advance after 250 ms; check boxes recompute the whole selection
	 * and stay on the page; previous/next check the bounds first; submit requires every answer
	 * plus a confirmation; the card bar opens the answer card.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RadioButton1:
			// Options store their letter in the current item's slot; the 250 ms delay lets the
			// checked state show before the page moves.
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
			// True/false stores the localized string itself, the same text shown on the button.
			saveUserQA.set(mViewPager.getCurrentItem(), getString(R.string.zhengque));
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		case R.id.RadioButton10:
			saveUserQA.set(mViewPager.getCurrentItem(), getString(R.string.cuowu));
			handlerShowNext.sendEmptyMessageDelayed(0, 250);
			break;
		// 多选题
		case R.id.CheckButton1:
			// Each tick rereads all eight boxes, so unticking a box also updates the stored
			// letters.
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

		// 上一题 下一题
		case R.id.SHANG_yiti:
			// Index 0 has no previous page, so a toast appears instead of a move.
			if (mViewPager.getCurrentItem() == 0) {
				BaseTools.toast(this, "没有上一题");
			} else {
				handlerShowNext.sendEmptyMessageDelayed(1, 250);
			}
			break;
		case R.id.XIA_yiti:
			// The last index of jsa is the end of the exam; before it, the forward move relies on
			// the next page having been built, since the pager clamps to the pages it has.
			if (mViewPager.getCurrentItem() == (jsa.length() - 1)) {
				BaseTools.toast(this, "没有下一题");
			} else {
				handlerShowNext.sendEmptyMessageDelayed(0, 250);

			}
			break;
		// 提交试卷
		case R.id.commit_Answer:
			// Any empty answer blocks submission with a toast; otherwise a SelfDialog asks for
			// confirmation and its yes button runs SubmitExam.
			if (panduankong()) {
				BaseTools.toast(this, "题目没做完不可以交卷");
			} else {
				final SelfDialog sf = new SelfDialog(ShowTMActivity_ZhiYuanCePing.this);
				sf.setMessage(getString(R.string.sure_jiaojuan));
				sf.setYesOnclickListener(getString(R.string.queren), new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						SubmitExam();
						sf.dismiss();
					}
				});
				sf.setNoOnclickListener(getString(R.string.quxiao), new onNoOnclickListener() {
					@Override
					public void onNoClick() {
						sf.dismiss();
					}
				});
				sf.show();
			}
			break;
		case R.id.Card_Answer:
			showExamCarWindow();
			break;
		}
	}

	/**
	 * Intercepts the first back press (repeat count 0) and asks for confirmation; confirming
	 * cancels the countdown if one was started and finishes the activity. Returning true consumes
	 * the key, so back does not close the screen directly; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			final SelfDialog sf2 = new SelfDialog(ShowTMActivity_ZhiYuanCePing.this);
			sf2.setMessage(getString(R.string.exit_exam));
			sf2.setYesOnclickListener(getString(R.string.queren), new onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// shijian_mc stays null until a code-0 response reaches SetData, hence the
					// check.
					if (shijian_mc != null) {
						shijian_mc.cancel();
					}
					finish();
					sf2.dismiss();
				}
			});
			sf2.setNoOnclickListener(getString(R.string.quxiao), new onNoOnclickListener() {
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

	/** 显示对话框,用来作为答题卡窗口显示 */
	public void showExamCarWindow() {
		// Builds the answer card: one grid cell per stored answer showing the number, a mark image
		// and an answered/unanswered image. Tapping a cell records its index and closes the
		// dialog; the dismiss listener then ensures pages exist up to that index, fills the
		// target, and moves the pager there. The card's submit button repeats the unanswered check
		// and confirmation of the submit bar.
		carWindow = new Dialog(ShowTMActivity_ZhiYuanCePing.this, R.style.MyDialog);
		// -1 means no cell was chosen, so closing the card with the back arrow, an outside touch
		// or the submit button does not move the pager.
		userClickNumber = -1;
		// This content is replaced by carView before show; the widgets wired below all belong to
		// carView.
		carWindow.setContentView(R.layout.poplayout2);
		carWindow.setCancelable(true);
		LayoutInflater carLayInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View carView = carLayInflater.inflate(R.layout.poplayout2, null);
		View item = carLayInflater.inflate(R.layout.poplayout_item, null);
		ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
		Log.e("saveUserQA22--->", saveUserQA.size() + "");
		// One cell per entry of saveUserQA, which holds one slot per question once SetData has
		// run.
		for (int i = 0; i < saveUserQA.size(); i++) {
			HashMap<String, Object> item_map = new HashMap<String, Object>();
			item_map.put("info", i + 1);
			String a = saveUserQA.get(i);// 判断a中是否有值，若有值则item应该换一个背景
			// Questions with a non-zero mark get the exam_biaoji image instead of whait.
			if (mark[i] == 0) {
				item_map.put("img", R.drawable.whait);// 标志位
			} else {
				item_map.put("img", R.drawable.exam_biaoji);// 标志位
			}
			// Trimmed length decides the status: blank or whitespace-only answers use item_quan,
			// anything else item_lan.
			if (a.trim().length() == 0) {
				item_map.put("img2", R.drawable.item_quan);
			} else {
				item_map.put("img2", R.drawable.item_lan);
			}
			// Numbers are zero-padded to three digits when there are 100 or more questions (5
			// becomes 005, 42 becomes 042, 121 stays 121) and to two digits otherwise (5 becomes
			// 05, 13 stays 13).
			if (saveUserQA.size() >= 100) {
				if (i < 9) {
					item_map.put("info", "00" + (i + 1));
				} else if (i >= 9 && i < 99) {
					item_map.put("info", "0" + (i + 1));
				} else {
					item_map.put("info", (i + 1));
				}
			} else {
				if (i < 9) {
					item_map.put("info", "0" + (i + 1));
				} else {
					item_map.put("info", (i + 1));
				}
			}
			mData.add(item_map);
		}
		GridView carGridView = (GridView) carView.findViewById(R.id.gridview);
		// SimpleAdapter binds one key per target id, so info, img and img2 fill the number, status
		// image and card image; img3 has no target.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, mData, R.layout.poplayout_item, new String[] { "info",
				"img", "img2", "img3" }, new int[] { R.id.info, R.id.statusImg, R.id.tikaimg });
		carGridView.setAdapter(simpleAdapter);
		carGridView.setOnItemClickListener(new OnItemClickListener() {
			// The dismiss comes before the index is saved, yet the dismiss listener still sees the
			// new value, because Dialog delivers the dismiss callback through a message handled
			// after this method returns.
			public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
				carWindow.dismiss();

				// 保存用户单击的那个位置
				userClickNumber = position;
			}
		});

		ImageView iv = (ImageView) carView.findViewById(R.id.datiback);
		iv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carWindow.dismiss();
			}
		});
		// Submit button inside the card; after the confirmation dialog opens, the card is closed
		// with userClickNumber still -1, so the dismiss listener returns without moving.
		Button toSubmitExam_Button = (Button) carView.findViewById(R.id.closepop);
		toSubmitExam_Button.setVisibility(View.VISIBLE);
		toSubmitExam_Button.setText(R.string.jiaojuan_seejieguo);
		toSubmitExam_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panduankong()) {
					BaseTools.toast(ShowTMActivity_ZhiYuanCePing.this, "题目没做完不可以交卷");
				} else {
					final SelfDialog sfd2 = new SelfDialog(ShowTMActivity_ZhiYuanCePing.this);
					sfd2.setMessage(getString(R.string.sure_jiaojuan));
					sfd2.setYesOnclickListener(getString(R.string.queren), new onYesOnclickListener() {
						@Override
						public void onYesClick() {
							SubmitExam();
							sfd2.dismiss();
						}
					});
					sfd2.setNoOnclickListener(getString(R.string.quxiao), new onNoOnclickListener() {
						@Override
						public void onNoClick() {
							sfd2.dismiss();
						}

					});
					sfd2.show();
					carWindow.dismiss();
				}

			}
		});
		Window window = carWindow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		carWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("位置---->", userClickNumber + "");
				// Nothing was chosen: the card closes and the pager stays where it is.
				if (userClickNumber < 0) {
					return;
				}
				// Before jumping, any pages missing between the current end of views and the
				// chosen index are inflated and added, so the pager count reaches the target.
				// Dismissing without a choice leaves the pager where it is.
				for (int i = views.size(); i <= userClickNumber; i++) {
					Log.e("---->", "执行了");
					mInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
					try {
						View v = null;
						// Same layout choice as ceshijiazai, but the page is only inflated and
						// labelled, not filled; it is filled when it is the jump target or when
						// the page after it first becomes primary.
						String qsource_url = jsa.getJSONObject(i).getString("MODULE_URL");
						if (qsource_url.equals("Question_S_Choice.ascx")
								|| qsource_url.equals("Question_S_CP_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_zhiyuan, null);
							timu[i] = getString(R.string.danxiangxuanzrti);
						} else if (qsource_url.equals("Question_M_Choice.ascx")
								|| qsource_url.equals("Question_M_CP_Choice.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_check_page, null);
							timu[i] = getString(R.string.duoxiangxuzeti);
						} else if (qsource_url.equals("Question_Checking.ascx")
								|| qsource_url.equals("Question_CP_Checking.ascx")) {
							v = mInflater.inflate(R.layout.exam_filper_radio_page_zhiyuan, null);
							timu[i] = getString(R.string.panduanti);
						} else if (jsa.getJSONObject(i).getString("MODULE_URL").equals("Question_Fill.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[i] = getString(R.string.tiankongti);
						} else if (jsa.getJSONObject(i).getString("MODULE_URL").equals("Question_Answer.ascx")) {
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[i] = getString(R.string.jiandati);
						}
						// The id equals the index, as in ceshijiazai, for getDuoxuanNumber's
						// lookup; appending keeps views.size() equal to the next i.
						v.setId(i);
						views.add(v);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// 跳转到相应的题目位置
				page = userClickNumber + 1;
				Log.e("page----->", page + "");
				try {
					JSONObject jsobj = jsa.getJSONObject(userClickNumber);
					module_url = jsobj.getString("MODULE_URL");
					titles = jsobj.getString("Q_TITLE");
					QBody = jsobj.getString("Q_BODY");
					QAnswerCount = Integer.parseInt(jsobj.getString("Q_ANSWER_COUNT"));
					useranswer = "";
					// The target page is filled here because the loop above only inflated it.
					setExamButtom2(titles, QBody, module_url, urlString, flag, QAnswer, QAnswerCount, userClickNumber,
							useranswer);
				} catch (Exception e) {
				}
				// The label is set directly, as onPageSelected is not called when the pager is
				// already on this index.
				Examprogress.setText("第" + (userClickNumber + 1) + "/" + totalCount + "题");
				fixText_yanse(Examprogress);
				// The adapter is notified before setCurrentItem so the pager's count already
				// includes the target; otherwise the move would be clamped to the old last page.
				mPagerAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(userClickNumber);

			}
		});
		carWindow.setContentView(carView);
		carWindow.show();
		// After show, the dialog width is set to the width of the default display.
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = carWindow.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		carWindow.getWindow().setAttributes(p);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 展示改变后的页面
	@Override
	public void onPageSelected(int arg0) {
		// Keeps the progress label in step with swipes and jumps: selecting index 4 of 20
		// questions shows 第5/20题 with the number coloured.
		Log.e("真的在测试问题" + arg0 + "------>", "ssssssssssssssssssssssssssssss");
		number = arg0;// 当前在第几题

		Examprogress.setText("第" + (number + 1) + "/" + totalCount + "题");
		fixText_yanse(Examprogress);
	}

	/** 提交试卷 */
	public void SubmitExam() {
		// Sends every non-empty answer as an object with Q_ID, the answer text and its getposition
		// form, then posts servletName Submit with PaperInfo, sign, userid, p_id and plan_id. Code
		// 0 cancels the countdown and opens CePingResultActivity with the download URL, payment
		// state, examkey, price and name, then finishes; another code shows msg, and a network
		// failure shows the error toast.
		BaseTools.showLoad(ShowTMActivity_ZhiYuanCePing.this, getString(R.string.zhengzaijiaojuan));
		endtime = System.currentTimeMillis();
		BaseTools.constructElapseTime(startime, endtime);
		JSONObject j = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < saveUserQA.size(); i++) {
				// Unanswered slots are left out of PaperInfo; both callers reach here only after
				// panduankong found none, so every question is sent from those paths.
				if (saveUserQA.get(i).toString().length() > 0) {
					JSONObject usa = jsa.getJSONObject(i);
					JSONObject jsob2 = new JSONObject();
					jsob2.put("Q_ID", usa.getString("Q_ID").toString());
					jsob2.put("Answer", saveUserQA.get(i).toString());
					// Letters become option numbers here, so an answer of AC is sent with Position
					// 1,3.
					jsob2.put("Position", getposition(saveUserQA.get(i).toString()));
					array.put(jsob2);
				}
			}
			Log.e("---->", array.toString());
			AsyncHttpClient ahc1 = new AsyncHttpClient();
			RequestParams rp = new RequestParams();
			// 300 * 1000 gives a 300,000 ms timeout for the submission request.
			ahc1.setTimeout(300 * 1000);
			rp.put("servletName", "Submit");
			rp.put("PaperInfo", array.toString());
			rp.put("sign", BaseTools.md5("Submit" + BaseTools.gettime()));
			rp.put("userid", BaseTools.Getuserid(ShowTMActivity_ZhiYuanCePing.this));
			rp.put("p_id", bundle_typeid);
			rp.put("plan_id", planid);
			ahc1.post(BaseTools.client_url2, rp, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
					try {
						BaseTools.disMisLoad();
						Log.e("交卷结果---->", arg1.toString());
						JSONObject json = new JSONObject(arg1);
						if (json.getString("code").equals("0")) {
							// The countdown stops only on a successful submission; other codes
							// leave it running so the user can confirm again.
							shijian_mc.cancel();
							JSONObject data = json.getJSONObject("data");
							Intent intent = new Intent(ShowTMActivity_ZhiYuanCePing.this, CePingResultActivity.class);
							// The result link is client_url2 with servletName download, the
							// returned examkey, the user id, plan_id and a fresh sign over
							// download plus the time appended.
							String url = BaseTools.client_url2 + "servletName=download&examkey="
									+ data.getString("examkey") + "&userid="
									+ BaseTools.Getuserid(ShowTMActivity_ZhiYuanCePing.this) + "&plan_id="+ planid+"&sign="
									+ BaseTools.md5("download" + BaseTools.gettime());
							Bundle b = new Bundle();
							b.putString("url", url);
							// pay_or_free is 1 when IS_PAY equals the weizhifu string resource and
							// 0 for any other value; price comes from pay_account.
							b.putString("pay_or_free",data.getString("IS_PAY").equals(getString(R.string.weizhifu))?"1":"0");
							b.putString("examkey", data.getString("examkey"));
							b.putString("price", data.getString("pay_account"));
							b.putString("ceping_name", ceping_name);
							intent.putExtras(b);
							startActivity(intent);
							// The exam screen finishes once the result screen is started, so back
							// from the result does not return to the exam.
							finish();
						} else {
							String msg = json.getString("msg");
							BaseTools.disMisLoad();
							Toast.makeText(ShowTMActivity_ZhiYuanCePing.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Log.e("Exception----->", e.toString());
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					Log.e("Exception1----->", arg0.toString());
					Log.e("Exception2----->", String.valueOf(arg1));
					// Failure closes the indicator and toasts; the answers stay in saveUserQA, so
					// the submission can be confirmed again.
					BaseTools.disMisLoad();
					Toast.makeText(ShowTMActivity_ZhiYuanCePing.this, getString(R.string.wangluocuowu), Toast.LENGTH_SHORT)
							.show();
					super.onFailure(arg0, arg1);
				}
			});

		} catch (Exception e) {
		}
	}

	/** 去掉试题中的html标记 。 */
	public String HtmlShow(final String htmlStr) {
		// Removes every tag matched by the pattern and keeps the text between them: <b>x</b> y
		// gives x y. The inline title and option code uses the same pattern through
		// String.replaceAll.
		String regEx_html = "<(S*?)[^>]*>.*?|<.*? />";
		Pattern p_html = Pattern.compile(regEx_html);
		Matcher m = p_html.matcher(htmlStr);
		// 过滤html标签
		String retu = m.replaceAll("");
		return retu;
	}

	/** 得到试题的编号,将用户答案转换为1234的序列 */
	public String getposition(String c) {
		// Turns answer letters into 1-based option numbers by checking A (65) to I (73) in order:
		// BD gives 2,4 and CA gives 1,3, since the order comes from the loop, not the input.
		// Repeated letters count once; a string with none of these letters gives an empty string,
		// and otherwise the trailing comma is cut off.
		String Result = "";
		for (int i = 65; i < 74; i++) {
			if (c.contains(String.valueOf((char) i))) {
				Result += i - 64 + ",";
			}
		}
		if (Result.length() == 0) {
			return "";
		}
		return Result.substring(0, Result.length() - 1);
	}

	/** 设置TEXTview的颜色 */
	public static void fixText_yanse(TextView tex) {
		// Colours the characters from index 1 up to the slash: in 第12/30题 the span covers 12. The
		// text must contain a slash at index 1 or later, or setSpan rejects the range.
		SpannableStringBuilder b = new SpannableStringBuilder();
		b.append(tex.getText());
		b.setSpan(new ForegroundColorSpan(Color.rgb(34, 105, 213)), 1,
				tex.getText().toString().indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tex.setText(b);
	}

	/**
	 * Obtained in initView; the countdown starts the warning vibration and later cancels it.
	 */
	Vibrator mVibrator = null;
	/**
	 * Stays true until the five-minute warning has fired once.
	 */
	boolean s_lean = true;
	/**
	 * True from the warning until the vibration is stopped.
	 */
	boolean jiesu_lean = false;

	/**
	 * Countdown for the exam time; each tick rewrites the bottom title with the remaining time,
	 * and on first dropping under five minutes it vibrates and toasts once.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Fires once, on the first tick below 300,000 ms; s_lean then blocks it.
			if ((millisUntilFinished < (5 * 60 * 1000)) && s_lean) {
				// Pattern entries alternate off and on durations: wait 100 ms, vibrate 100, wait
				// 100, vibrate 1000; repeat index 0 loops the pattern until cancel.
				mVibrator.vibrate(new long[] { 100, 100, 100, 1000 }, 0); // 震动频率
				BaseTools.toast(ShowTMActivity_ZhiYuanCePing.this, getString(R.string.cepingshijianduan));
				s_lean = false;
				jiesu_lean = true;
			}
			// (5 * 60 - 3) * 1000 is 297,000 ms, so the vibration is cancelled about three seconds
			// after it started.
			if (millisUntilFinished < ((5 * 60 - 3) * 1000) && jiesu_lean) {
				mVibrator.cancel();
				jiesu_lean = false;
			}
			String h, m, s;
			// Whole seconds are split into zero-padded hours, minutes and seconds: 3,725,000 ms
			// gives 3725 s, then 01 hour with 125 s left, 02 minutes and 05 seconds.
			long temp = millisUntilFinished / 1000;
			long t = 0;
			h = ((t = temp / 3600) > 9 ? "" + t : "0" + t); // 小时
			temp = temp - t * 3600;
			m = ((t = temp / 60) > 9 ? "" + t : "0" + t); // 分
			s = ((t = temp - t * 60) > 9 ? "" + t : "0" + t); // 秒
			// The label is made visible on every tick, so it shows from the first tick on.
			titleBouttom.setVisibility(View.VISIBLE);
			titleBouttom.setText("还剩" + h + "小时" + m + "分钟" + s + "秒结束");
		}
	}

}
