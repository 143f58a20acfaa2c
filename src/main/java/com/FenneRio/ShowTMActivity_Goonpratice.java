/*
 * Runs a resumable practice session: questions are fetched by set id, each becomes a ViewPager
 * page, and saved answers plus a 1-based question number from the launch extras restore earlier
 * progress. Pages are built lazily: SetData builds page 0, setPrimaryItem builds the next page
 * when a page is first shown, and jumps add empty placeholders that setExamButtom2 fills later.
 * Answers live in saveUserQA, one string per question, which the answer card, rember and
 * SubmitExam read. Loading methods share scratch fields such as v, module_url and Collection, so
 * the order loader, checkcollect, fill must be kept.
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

//练习
public class ShowTMActivity_Goonpratice extends Activity implements OnClickListener ,
OnPageChangeListener{

	/**
	 * These widget fields are reassigned each time a page is filled, so afterwards they point into
	 * the page filled most recently, not necessarily the page on screen.
	 */
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5,Cview6,Cview7,Cview8;
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5,Rview6,Rview7,Rview8;
	/**
	 * Blank rows and their edit boxes, looked up again on every fill question page.
	 */
	private RelativeLayout tiankong1,tiankong2,tiankong3,tiankong4;
	private EditText edittext1,edittext2,edittext3,edittext4,edittext5;
	/**
	 * The page most recently inflated by ceshijiazai; setExamButtom reads this field instead of
	 * taking a view argument, so it must be set just before that call.
	 */
	private View v;
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private LayoutInflater mInflater;
	private LayoutInflater mInflater2;
	private ArrayList<View> views;
	/**
	 * Counter of pages loaded: ceshijiazai adds one and a jump resets it to the target index plus
	 * one; it is only logged.
	 */
	private int page = 0;
	private ScheduledExecutorService excutorservice;
	private TextView Examprogress, Examshowtype, titleBouttom;
	private Chronometer timer;			//定义时间类
	/**
	 * The "Collection" value of the question being loaded; checkcollect shows the favourite as off
	 * only when it is exactly "false".
	 */
	private String Collection;
	private DownLoadUtils downLoadUtils;
	private LinearLayout lly_bj,lly_sc;
	private TextView tv_bj,tv_sc;
	private ImageButton iButton,collection;		//标记按钮
	private Dialog dialog;
	private Dialog carWindow;						//定义答题卡弹出框
	private int totalCount;							//整套试卷题目数量
	private String QBody;							//问题内容
	private String module_url;						//问题类型
	private String titles;							//问题标题
	private String QAnswer;							//问题标准答案
	private String QMark;							//问题解析
	private String userName;
	private String PlanTime;
	private String PlanId;
	/**
	 * Set when the question list arrives and paired with endtime to format the elapsed time on
	 * submit.
	 */
	private long startime;						//测试开始时间
	private long usertime;
	/**
	 * Parsed from "Qanswercount"; a value that is not a number throws, and the surrounding catch
	 * then drops the rest of that load.
	 */
	private int QAnswerCount;						//问题个数
	private int typeId;
	private ImageView Examback;						//返回键
	private RelativeLayout Card_Answer,commit_Answer;					//答题卡按钮,交卷按钮
	/**
	 * The question array from the server; index i is both question i and page i. It stays null
	 * until SetData receives code "0".
	 */
	private JSONArray jsa;
	private ImageView fenxiang_img;
	/**
	 * Passed unchanged into both fill methods.
	 */
	private int flag = 0;						//标签
	private boolean b=false;
	/**
	 * Stays null and is passed as the image address argument to the fill methods.
	 */
	private String urlString = null;					//答案图片链接
	/**
	 * Index of the selected page, kept by onPageSelected for the header.
	 */
	private int number = 0; 							//当前是第几页
	private JSONObject jx_obj;							//用于保存本地未提交试卷解析的JSON
	private JSONArray jx_js;                            //用于保存本地未提交试卷解析的JSONArray
	/**
	 * Stays 0 when no saved answers could be parsed, so every "position < length_COUNT" check
	 * fails and pages load with an empty saved answer.
	 */
	private  int length_COUNT;                          //用于做长度判定  保存本地试卷长度
	private String timu_BC;                             //用于接受保存本地的试卷
	/**
	 * Saved answer for the page being loaded, "" when the saved list does not reach that question.
	 */
	private String useranswer;
	/**
	 * 1-based question number to resume at; "0" means start from the first question.
	 */
	private String number_item;
	private  boolean finishflag=true;
	/**
	 * Question set id from the extras; sent to fetch questions, stored by rember, and passed to
	 * the record and result screens.
	 */
	private String bundle_typeid;
	/**
	 * 0-based page to jump to; -1 while the answer card is open and no question has been picked.
	 */
	private int userClickNumber = 0;					//用来记录用户点击答题卡的位值
	//===============================================
	private String ttt="图1";
	private String sss="图2";
	private String[] timu;					//试题名
	/**
	 * After SetData holds exactly one entry per question: "" when unanswered, "A".."H" letters for
	 * choice questions, "正确"/"错误" for true or false, and typed text for blanks.
	 */
	private List<String> saveUserQA = null;			//保存用户填写的答案
	/**
	 * Filled for every question at once in SetData, unlike timu which fills as pages are inflated;
	 * the answer card groups questions by these labels.
	 */
	private List<String> saveTixing = null;			//保存题型
	/**
	 * mark[i] is i+1 when page i is marked, so even page 0 reads non-zero when marked (mark[0] =
	 * 1).
	 */
	int[] mark;									//标记是否标黄，如果为0表示未标记
	/**
	 * positionValue[i] turns true the first time page i becomes the primary page, and drives the
	 * lazy loading in setPrimaryItem.
	 */
	private Boolean[] positionValue; 					//判断页面加载情况
	private String userId;
	private String stuCnname;
	/**
	 * Taken from the response's "examkey" and sent back when the answers are submitted.
	 */
	String Exam_Key;
	private String correct;
    /**
     * Subject value from preferences, sent as "subjects" when fetching questions and when
     * recording the result.
     */
    private String what_type;
	private String examResult="";
	int sure=0,error=0,onsure=0,totle=0;


	//==============================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_tmactivity__base);
		GetSharePrefence();	//得到用户信息
		getzhisd_state();

		// Must follow the two preference reads because initView ends in showtm, which sends both
		// userId and what_type.
		initView();

	}

	/**
	 * 控件初始化
	 */
	public void initView(){
		fenxiang_img=(ImageView)findViewById(R.id.fenxiang_img);
		fenxiang_img.setOnClickListener(this);
		// The extras carry the question set id, the resume number and the saved answers.
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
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

		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		mViewPager.setOnPageChangeListener(this);
		views = new ArrayList<View>();

		bundle_typeid=bundle.getString("bundle_typeid");
		number_item=bundle.getString("number");
		timu_BC=bundle.getString("user_answer");
        // A missing resume number becomes "0", which jument_item treats as a fresh start.
        if (number_item==null){
			number_item="0";
        }
        // The saved answers come as {"live":[{"Qid":...,"Answer":...}]}, the shape rember writes.
        // If the string is missing or not JSON the exception is swallowed, jx_js stays null and
        // length_COUNT stays 0.
        try {
			jx_obj=new JSONObject(timu_BC);

			jx_js=jx_obj.getJSONArray("live");
			length_COUNT=jx_js.length();

		}catch (Exception e){

		}
		Log.e("------->",""+bundle_typeid);

		// The request is asynchronous; all page building happens later in SetData when the
		// response arrives.
		showtm(bundle_typeid);
	}

	/**
	 * Restores a saved session after SetData: copies the saved answers into saveUserQA, adds
	 * placeholder pages up to the resume question, fills that one page and jumps to it. Example:
	 * number_item "5" gives index 4; if only page 0 exists, placeholders 1 to 4 are added, page 4
	 * is filled here, and setPrimaryItem fills page 3 when page 4 is first shown.
	 */
	public void jument_item(){

		// number_item is 1-based, so 0 means there is nothing to restore.
		if (Integer.parseInt(number_item)!=0){
			try {
				// Each saved answer replaces an "" that SetData placed in saveUserQA; set() needs
				// the saved list to be no longer than the question list.
				for (int i=0;i<jx_js.length();i++){
					JSONObject  json1=jx_js.getJSONObject(i);
					saveUserQA.set(i, json1.getString("Answer"));
				}

				// Converts the 1-based number into the 0-based page index.
				userClickNumber=Integer.parseInt(number_item)-1;

				Log.e("views.size()----->",""+views.size());

				// Starts at views.size() so pages already built are kept; each placeholder gets
				// its index as view id, which the answer lookups use to find the current page.
				for (int j = views.size();j<=userClickNumber ;j++){
					mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = null;
					if (jsa.getJSONObject(j).getString("module_url").equals("Question_S_Choice.ascx"))//单项选择
					{
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						timu[j] = "单项选择题";
					}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_M_Choice.ascx"))//多项选择
					{
						v = mInflater.inflate(R.layout.exam_filper_check_page, null);
						timu[j] = "多项选择题";
					}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Checking.ascx"))// 判断
					{
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						timu[j] = "判断题";
					}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Fill.ascx"))// 填空
					{
						v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						timu[j] = "填空题";
					}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Answer.ascx"))//简答
					{
						v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						timu[j] = jsa.getJSONObject(j).getString("type_name");
					}
					v.setId(j);
					views.add(v);
				}

				// Resets the page counter to one past the target page.
				page=userClickNumber+1;
				Log.e("page----->",""+page);

						try {
							JSONObject jsontemp = jsa.getJSONObject(userClickNumber);
							module_url = jsontemp.getString("module_url");
							titles = jsontemp.getString("Qtitle");
							QBody = jsontemp.getString("Qbody");
							QAnswer = "正确答案:  " + jsontemp.getString("Qanswer");
							QMark = "解析:  " + jsontemp.getString("Qmark");
							QAnswerCount = Integer.parseInt(jsontemp
									.getString("Qanswercount"));
							Collection = jsontemp.getString("Collection");
							// Only questions reached by the saved list have a saved answer; later
							// ones start blank.
							if (userClickNumber<length_COUNT){
								Log.e("XIAOYU---->", "进来了" + userClickNumber);
								useranswer = (String) jx_js
										.getJSONObject(userClickNumber).get("Answer");
							}else {
								useranswer="";
							}

							setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount, userClickNumber,useranswer,jsontemp.getString("type_name"));
						} catch (Exception e) {
							}

				// Header shows the 1-based number, e.g. index 4 of 20 displays "5/20".
				Examprogress.setText((userClickNumber+1) + "/" + totalCount);		//当前题号
				Examshowtype.setText(timu[userClickNumber]); //题目题型
				mPagerAdapter.notifyDataSetChanged();			//更新页面
				// notifyDataSetChanged comes first so the pager's count includes the new
				// placeholders before the jump; otherwise the target index would be past the end.
				mViewPager.setCurrentItem(userClickNumber); 		//数据从那条开始


			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	//获取传值(知识点还是题库)
	public void getzhisd_state(){
		// what_type stays null when the key is absent.
		SharedPreferences share_getzs = getSharedPreferences("zhishidian_state",
				Activity.MODE_PRIVATE);
		what_type=share_getzs.getString("zhishi_state", null);
	}

	/**
	 * 根据试卷id查找试卷
	 * @param ktypeId 试卷id
	 */

	public void showtm(String ktypeId) {

		// The loading indicator shown here is dismissed by ceshijiazai after a page is built, or
		// by the failure and empty paths.
		BaseTools.showLoad(this,"正在加载...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "The_title");
		params.put("ktypeid", ktypeId);
		params.put("userid", userId);
		params.put("subjects",what_type);
		// All requests in this class post to the same endpoint and pick the handler with
		// "servletName".
		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						SetData(content);

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						BaseTools.disMisLoad();
						Toast.makeText(ShowTMActivity_Goonpratice.this, "网络异常", Toast.LENGTH_SHORT).show();
					}

				});

	}

	/**
	 * Builds the session from the server response: code "0" carries the question array and exam
	 * key; any other code shows the server's "msg".
	 */
	public void SetData(String data) {
		try {
			JSONObject js = new JSONObject(data);
			if (js.getString("code").equals("0")) {
				jsa = js.getJSONArray("data");
				Exam_Key = js.getString("examkey");
				Log.e("length", jsa.length()+"");
				

				// An empty question set hides the share button and shows the no-data view instead
				// of building pages.
				if (jsa.length()!=0){			//不为空


					if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_S_Choice.ascx"))	//单项
					{
						Examshowtype.setText("单项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_M_Choice.ascx"))	//多项
					{
						Examshowtype.setText("多项选择题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Checking.ascx"))// 判断
					{
						Examshowtype.setText("判断题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Fill.ascx"))// 填空
					{
						Examshowtype.setText("填空题");
					} else if (jsa.getJSONObject(0).getString("module_url")
							.equals("Question_Answer.ascx"))//简答
					{
						Examshowtype.setText(jsa.getJSONObject(0).getString("type_name"));
					}


					// Short-answer questions take their label from "type_name", so the card can
					// group them under the specific kinds it knows.
					for (int i=0;i<jsa.length();i++)					//遍历数组对应题型，存储
					{
						if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_S_Choice.ascx"))
						{
							saveTixing.add(i,"单项选择题");
						}else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_M_Choice.ascx"))
						{
							saveTixing.add(i,"多项选择题");
						}else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Checking.ascx"))// 判断
						{
							saveTixing.add(i,"判断题");
						}else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Fill.ascx"))// 填空
						{
							saveTixing.add(i,"填空题");
						}else if (jsa.getJSONObject(i).getString("module_url")
								.equals("Question_Answer.ascx"))//简答
						{
							saveTixing.add(i,jsa.getJSONObject(i).getString("type_name"));
						}
					}
					startime = System.currentTimeMillis();		//得到当前时间

					totalCount = jsa.length();				//返回当前组长度
					Examprogress.setText( 1 + "/" + totalCount);

					// These arrays are sized to the question count, and saveUserQA gets one "" per
					// question so later set(i) calls stay in range.
					timu  = new String[jsa.length()];
					mark = new int[jsa.length()];
					positionValue = new Boolean[jsa.length()];
					for (int i=0;i<jsa.length();i++){				//初始化加载标记和答案
						positionValue[i]=false;
						saveUserQA.add("");
					}
					// Page 0 is built before the adapter exists, so the pager has a page to show
					// as soon as it is attached.
					ceshijiazai(0);

					// getCount follows views.size(), so the pager only knows pages built so far
					// and grows as loaders append or jumps add placeholders.
					mPagerAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View arg0, Object arg1) {
							return arg0 == arg1;
						}

						@Override
						public int getCount() {
							return views.size();
						}

						// Removes the view from the pager but keeps it in views, so
						// instantiateItem can add the same filled page back.
						public void destroyItem(View container, int position,
												Object object) {
							((ViewPager) container).removeView(views.get(position));
						}

						@Override
						public Object instantiateItem(View container, int position) {
							// test_collection is read from the current pager item, not from
							// position.
							try {
								test_collection=jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Collection");
							} catch (Exception e) {
							}
							// The mark and favourite controls are bound each time a page is
							// instantiated, and these fields end up pointing at the last
							// instantiated page.
							lly_sc=(LinearLayout)views.get(position).findViewById(R.id.lly_sc);
							lly_bj=(LinearLayout)views.get(position).findViewById(R.id.lly_bj);
							iButton=(ImageButton)views.get(position).findViewById(R.id.exam_biaoji);
							collection=(ImageButton)views.get(position).findViewById(R.id.exam_sc);
							tv_bj=(TextView)views.get(position).findViewById(R.id.exam_bj_zi);
							lly_bj.setOnClickListener(new OnClickListener() {
								// The toggle state lives in this listener, which is created fresh
								// per instantiation and starts false, so its first tap marks the
								// page.
								boolean isfalg=false;
								@Override
								public void onClick(View v) {
									if (isfalg){
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_biaoji));
										((TextView)views.get(position).findViewById(R.id.exam_bj_zi)).setTextColor(getResources().getColor(R.color.huise));
										mark[position]=0;
										isfalg=!isfalg;
									}else{
										views.get(position).findViewById(R.id.exam_biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yibiaoji));
										((TextView)views.get(position).findViewById(R.id.exam_bj_zi)).setTextColor(getResources().getColor(R.color.red));
										// Storing position+1 keeps a marked page 0 non-zero; the
										// answer card treats any non-zero value as marked.
										mark[position]=(position+1);
										isfalg=!isfalg;
									}

								}
							});

							lly_sc.setOnClickListener(new OnClickListener() {
								boolean isfalg=false;
								@Override
								public void onClick(View v) {
									try{
										// A red label on this page means already favourited, so
										// the tap removes it. Both branches send the same request,
										// and the server call toggles the favourite.
										if (((TextView)views.get(position).findViewById(R.id.exam_sc_zi)).getCurrentTextColor()==getResources().getColor(R.color.red)){
											views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
											((TextView)views.get(position).findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.huise));
											String ques_id=jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String ques_type_id=jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											Log.e("---->", "取消收藏");
											collection(ques_id,ques_type_id);
											test_collection="false";
										}else{
											views.get(position).findViewById(R.id.exam_sc).setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
											((TextView)views.get(position).findViewById(R.id.exam_sc_zi)).setTextColor(getResources().getColor(R.color.red));
											String ques_id=jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
											String ques_type_id=jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
											Log.e("---->", "收藏");
											collection(ques_id,ques_type_id);
											test_collection="true";
										}
									}catch(Exception e)
									{

									}

								}
							});

							((ViewPager) container).addView(views.get(position));
							return views.get(position);
						}

						public void setPrimaryItem(View container, int position,
												   Object object)
						{
							//滑动页面加载题目
							if(positionValue[position]!=true){
								// Set first: notifyDataSetChanged below calls back here at once,
								// so each page is handled only once.
								positionValue[position]=true;

								// Building page position+1 the first time page position is shown
								// keeps the pager one page ahead, so a swipe finds the next page
								// ready; first showing page 3 builds page 4.
								if ((position+1<positionValue.length)&&(!positionValue[position+1]))
								{
									Log.e("----->","触发");
									ceshijiazai(position+1);

									mPagerAdapter.notifyDataSetChanged(); //刷新数据

								}

								// A page reached by a jump has a placeholder before it that was
								// never shown; if page position-1 was never primary it is filled
								// from the JSON here, so jumping to page 4 fills page 3.
								if(position!=0&&position<=jsa.length()-1){//不等于0

									Log.e("----->","边界");

									try {

										if(positionValue[position-1]==false)
										{
											Log.e("----->","进来了");
											JSONObject	jsontemp = jsa.getJSONObject(position-1);
											module_url = jsontemp.getString("module_url");
											titles = jsontemp.getString("Qtitle");
											QBody = jsontemp.getString("Qbody");
											QAnswer = "正确答案:  "
													+ jsontemp.getString("Qanswer");
											QMark = "解析:  "
													+ jsontemp.getString("Qmark");
											QAnswerCount = Integer.parseInt(jsontemp
													.getString("Qanswercount"));
											Collection = jsontemp
													.getString("Collection");

											// The saved answer applies only when the saved list
											// reaches that question.
											if ((position-1)<length_COUNT){
												useranswer = (String) jx_js
														.getJSONObject(position-1).get("Answer");
											}else {
												useranswer="";
											}

											setExamButtom2(titles, QBody,
													module_url, urlString, flag,
													QAnswer, QAnswerCount,position-1,useranswer,jsontemp.getString("type_name"));

										}
									} catch (Exception e){

									}
								}
							}
							super.setPrimaryItem(container, position, object);
						}

					};

					// Attaching the adapter triggers setPrimaryItem for page 0, which starts the
					// lazy loading chain.
					mViewPager.setAdapter(mPagerAdapter);

				}else{
					// Dismisses the indicator here because no page load will run to dismiss it.
					BaseTools.disMisLoad();
					fenxiang_img.setVisibility(View.GONE);
					findViewById(R.id.ondata).setVisibility(View.VISIBLE);

				}
			} else {
				BaseTools.disMisLoad();
				String msg = js.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception ex) {
		}
		// Runs after every response, including errors and empty sets; it acts only when a resume
		// number above 0 was passed, and its own catch absorbs any failure.
		jument_item();

	}



	/**
	 * Checks the button only when the saved answer equals its letter exactly; an empty answer
	 * checks nothing.
	 */
	public void radio_ansewer(String useranswer,RadioButton Rview1,String key){
		if (useranswer.length()!=0){
			if (useranswer.equals(key)){
				Rview1.setChecked(true);
			}
		}

	}

	/**
	 * Multi-choice answers are letter strings, so containment is enough: "ACD" checks the A, C and
	 * D boxes.
	 */
	public void check_ansewer(String useranswer,CheckBox Rview1,String key){
		if (useranswer.length()!=0){
			if (useranswer.contains(key)){
				Rview1.setChecked(true);
			}
		}

	}

	/**
	 * 设置题目显示内容及答案选项
	 * @param title 题目标题
	 * @param body 答案内容
	 * @param url 题目类型
	 * @param ImgUrl 题目图片地址
	 * @param flag 标签
	 * @param Answer 标准答案
	 * @param AnswerCount 答案个数
	 * @param position 题目的位置
	 */
	public void setExamButtom2(String title, String body, String url, String ImgUrl,int flag,String Answer,int AnswerCount,int position,String useranswer, String typename) {

		// Fills an existing page taken from views by index rather than the field v, so it can fill
		// placeholders made by jumps; unlike setExamButtom it sets the favourite state itself and
		// never adds to views.
		View v = views.get(position);
		checkcollect(v);
		TextView showtital=(TextView) v.findViewById(R.id.showTitle);
		// The image directory is created before any option or title image is downloaded.
		File file = new File("/mnt/sdcard/downimg/");
		file.mkdirs();				//创建一个文件路径
		downLoadUtils = new DownLoadUtils();

		// Titles without "UpLoad" are shown as text with tags removed by the regex; titles with it
		// are rewritten to full image addresses, partly unescaped, and handed to
		// BaseTools.showtimu.
		if (!title.contains("UpLoad")) {
			showtital.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}else {
			title = title.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt", ">").replace(" Out", "%20Out").replace("/n", "");
			BaseTools.showtimu(title, downLoadUtils, showtital,this);

		}
		String[] c = null;			//存放选项内容
		if (body.length()!=0) {			//不为空
			// Options come from BaseTools.GetList; c stays null when the body is empty.
			c = BaseTools.GetList(body);		//分割正则表达式分割选项
		}
		// ======单项选择题======
		if (url.equals("Question_S_Choice.ascx")) {
			// Option i maps to button i+1 and letter "A"+i; only eight options are handled, and
			// extra ones fall to default and are not shown.
			for (int i = 0; i < c.length; i++)		//选项列表中有几个元素以下循环几次
			{
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);

					radio_ansewer(useranswer,Rview1,"A");

					BaseTools.setrbt(c[i], this, downLoadUtils, Rview1);
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					radio_ansewer(useranswer,Rview2,"B");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview2);
					break;

				case 2:
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					radio_ansewer(useranswer,Rview3,"C");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview3);
					break;

				case 3:
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					radio_ansewer(useranswer,Rview4,"D");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview4);
					break;

				case 4:
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					radio_ansewer(useranswer,Rview5,"E");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview5);
					break;

				case 5:
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					radio_ansewer(useranswer,Rview6,"F");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview6);
					break;

				case 6:
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					radio_ansewer(useranswer,Rview7,"G");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview7);
					break;

				case 7:
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					radio_ansewer(useranswer,Rview8,"H");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview8);
					break;

					default:
						break;
				}

			}
		}
		// ====== 多选题 ======
		else if (url.equals("Question_M_Choice.ascx")) {
			for (int i = 0; i < c.length; i++) //选项列表中有几个元素以下循环几次
			{
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					check_ansewer(useranswer,Cview1,"A");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview1);
					break;

				case 1:
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					check_ansewer(useranswer,Cview2,"B");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview2);
					break;

				case 2:
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					check_ansewer(useranswer,Cview3,"C");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview3);
					break;

				case 3:
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					check_ansewer(useranswer,Cview4,"D");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview4);
					break;

				case 4:
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					check_ansewer(useranswer,Cview5,"E");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview5);
					break;
				case 5:
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					check_ansewer(useranswer,Cview6,"F");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview6);
					break;

				case 6:
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					check_ansewer(useranswer,Cview7,"G");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview7);
					break;

				case 7:
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					check_ansewer(useranswer,Cview8,"H");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview8);
					break;

					default:
						break;
				}
			}
		}
		// ======判断题======
		else if (url.equals("Question_Checking.ascx")){
			// True-or-false pages use buttons 9 and 10 with text set here; no saved answer is
			// checked on them.
			for (int i = 0; i < 2; i++) { //判断题选项 正确 错误

			switch (i) {

				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;

					default:
						break;
			}

			}
		}
		// ======填空题======
		else if (url.equals("Question_Fill.ascx")||url.equals("Question_Answer.ascx")) {

			if (url.equals("Question_Fill.ascx")){
				// QAnswer already carries the "正确答案:  " prefix; splitting on "^" gives one piece
				// per blank, so number is blanks+1. Example: "正确答案:  x^y" splits into 2 pieces,
				// number is 3 and two blanks show. Cases 2 to 5 show 1 to 4 blanks; any other
				// count shows none.
				int number=Answer.split("\\^").length+1;				//空个数
				switch (number){
					case 2:

						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						edittext1=(EditText)v.findViewById(R.id.edittext1);

						edittext1.addTextChangedListener(new TextWatcher() {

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
								// With a single blank the raw text is the whole answer.
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
							}
						});
						break;

					case 3:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(2));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								// The stored answer joins the blanks with "^", in the same form as
								// the standard answer. It is saved when any blank changes.
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(2));

							}
						});
						break;

					case 4:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong3=(RelativeLayout)v.findViewById(R.id.tiankong3);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));

							}
						});

						edittext3=(EditText)v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));

							}
						});

						break;

					case 5:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong3=(RelativeLayout)v.findViewById(R.id.tiankong3);
						tiankong4=(RelativeLayout)v.findViewById(R.id.tiankong4);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});

						edittext3=(EditText)v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});
						edittext4=(EditText)v.findViewById(R.id.edittext4);
						edittext4.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});

						break;

						default:
							break;
				}
			}else {
				// Short-answer questions get no input field; a notice view is shown instead.
				v.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);

			}



		}
	}

	//收藏
	public void collection(String qid,String ktypeid){
		// Sends one favourite request for the question; the response is ignored, and the icon
		// change made by the caller before this call is not undone here.
		Log.e("----->","进来了！");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Paper_collection");
		params.put("ktypeid",ktypeid);
		params.put("Qid", qid);
		params.put("userid", userId);

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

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
	 * "true" or "false" favourite state, read from the current pager item in instantiateItem and
	 * updated by the favourite tap.
	 */
	private String test_collection;
	/**
	 * Loads question position into the shared fields, inflates its layout into v, sets the
	 * favourite state and fills it through setExamButtom, which also places it into views. timu
	 * must already be allocated, so this runs only after SetData sizes the arrays.
	 */
	public void ceshijiazai(int position){

		try {

				JSONObject jsontemp = jsa.getJSONObject(position);
				module_url = jsontemp.getString("module_url");
				titles = jsontemp.getString("Qtitle");
				QBody = jsontemp.getString("Qbody");
				QAnswer = "正确答案:  "
						+ jsontemp.getString("Qanswer");
				QMark = "解析:  "
						+ jsontemp.getString("Qmark");
				QAnswerCount = Integer.parseInt(jsontemp
						.getString("Qanswercount"));
				Collection = jsontemp
						.getString("Collection");



				// Only questions reached by the saved list get a saved answer.
				if (position<length_COUNT){

					useranswer = (String) jx_js
							.getJSONObject(position).get("Answer");
				}else {
					useranswer="";
				}

				mInflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (module_url.equals("Question_S_Choice.ascx"))//单项选择
				{
					v = mInflater.inflate(R.layout.exam_filper_radio_page,
							null);
					// checkcollect runs before setExamButtom because setExamButtom does not set
					// the favourite state; it uses the Collection value just read.
					checkcollect(v);
					setExamButtom(titles, QBody,
							module_url, urlString, flag, QAnswer,
							QAnswerCount,position,useranswer,jsontemp
							.getString("type_name"));
					timu[position] = "单项选择题";
				} else if (module_url.equals("Question_M_Choice.ascx"))//多项选择
				{
					v = mInflater.inflate(R.layout.exam_filper_check_page,
							null);
					checkcollect(v);
					setExamButtom(titles, QBody,
							module_url, urlString, flag, QAnswer,
							QAnswerCount,position,useranswer,jsontemp
							.getString("type_name"));
					timu[position] = "多项选择题";

				} else if (module_url.equals("Question_Checking.ascx"))// 判断
				{
					v = mInflater.inflate(R.layout.exam_filper_radio_page,
							null);
					checkcollect(v);
					setExamButtom(titles, QBody,
							module_url, urlString, flag, QAnswer,
							QAnswerCount,position,useranswer,jsontemp
							.getString("type_name"));
					timu[position] = "判断题";

				}else if (module_url.equals("Question_Fill.ascx"))// 填空
				{
					v = mInflater.inflate(R.layout.exam_tk_or_jd_page,
							null);
					checkcollect(v);
					// A fill question's body is not used for options, so a non-empty placeholder
					// string goes in its place.
					setExamButtom(titles, "ssss",
							module_url, urlString, flag, QAnswer,
							QAnswerCount,position,useranswer,jsontemp
							.getString("type_name"));

					timu[position] = "填空题";

				}else if (module_url.equals("Question_Answer.ascx"))//简答
				{
					v = mInflater.inflate(R.layout.exam_tk_or_jd_page,
							null);
					checkcollect(v);
					setExamButtom(titles, QBody,
							module_url, urlString, flag, QAnswer,
							QAnswerCount,position,useranswer,jsontemp
							.getString("type_name"));

					timu[position] = jsontemp.getString("type_name");

				}

				// The page id equals its index, which findViewById(mViewPager.getCurrentItem()) in
				// the answer lookups depends on.
				v.setId(position);

				// Started on every load; calling start on a running Chronometer does not reset its
				// base, so it keeps counting from the first start.
				timer.start();							//开始计时

		} catch (Exception e) {
			Log.e("Exception---->",e.toString());
		}
		// Runs even when the load failed, since it sits after the catch.
		page++;
		// Dismisses the indicator shown by showtm once the first page is built; later calls find
		// nothing to dismiss.
		BaseTools.disMisLoad();
		Log.e("---->","加载"+page);

	}
	public void checkcollect(View v){
		// Any value other than "false", including "true", shows as favourited; the red label
		// colour set here is later read by the favourite tap as the current state.
		if (Collection.equals("false")){
			ImageButton ib=(ImageButton)v.findViewById(R.id.exam_sc);
			ib.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
			TextView tv=(TextView)v.findViewById(R.id.exam_sc_zi);
			tv.setTextColor(getResources().getColor(R.color.huise));
		}else {
			ImageButton ib=(ImageButton)v.findViewById(R.id.exam_sc);
			ib.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
			TextView tv=(TextView)v.findViewById(R.id.exam_sc_zi);
			tv.setTextColor(getResources().getColor(R.color.red));
		}

	}


	/**
	 * 设置题目显示内容及答案选项
	 * @param title 题目标题
	 * @param body 答案内容
	 * @param url 题目类型
	 * @param ImgUrl 题目图片地址
	 * @param flag 标签
	 * @param Answer 标准答案
	 * @param AnswerCount 答案个数
	 * @param position 题目的位置
	 */
	public void setExamButtom(String title, String body, String url, String ImgUrl,int flag,String Answer,int AnswerCount,final int position,String useranswer, String typename) {

		// Reads the field v, so the caller must have inflated this page into v first; the options
		// part matches setExamButtom2.
		TextView showtital=(TextView) v.findViewById(R.id.showTitle);
		File file = new File("/mnt/sdcard/downimg/");
		file.mkdirs();				//创建一个文件路径
		downLoadUtils = new DownLoadUtils();

		if (!title.contains("UpLoad")) {
			showtital.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}else {
			title = title.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt", ">").replace(" Out", "%20Out").replace("/n", "");
			BaseTools.showtimu(title, downLoadUtils, showtital,this);

		}
		String[] c = null;			//存放选项内容
		if (body.length()!=0) {			//不为空
			c = BaseTools.GetList(body);		//分割正则表达式分割选项
		}
		// ======单项选择题======
		if (url.equals("Question_S_Choice.ascx")) {
			for (int i = 0; i < c.length; i++)		//选项列表中有几个元素以下循环几次
			{
				switch (i) {
				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);

					radio_ansewer(useranswer,Rview1,"A");

					BaseTools.setrbt(c[i], this, downLoadUtils, Rview1);
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					radio_ansewer(useranswer,Rview2,"B");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview2);
					break;

				case 2:
					Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
					Rview3.setVisibility(View.VISIBLE);
					Rview3.setOnClickListener(this);
					radio_ansewer(useranswer,Rview3,"C");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview3);
					break;

				case 3:
					Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
					Rview4.setVisibility(View.VISIBLE);
					Rview4.setOnClickListener(this);
					radio_ansewer(useranswer,Rview4,"D");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview4);
					break;

				case 4:
					Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
					Rview5.setVisibility(View.VISIBLE);
					Rview5.setOnClickListener(this);
					radio_ansewer(useranswer,Rview5,"E");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview5);
					break;

				case 5:
					Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
					Rview6.setVisibility(View.VISIBLE);
					Rview6.setOnClickListener(this);
					radio_ansewer(useranswer,Rview6,"F");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview6);
					break;

				case 6:
					Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
					Rview7.setVisibility(View.VISIBLE);
					Rview7.setOnClickListener(this);
					radio_ansewer(useranswer,Rview7,"G");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview7);
					break;

				case 7:
					Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
					Rview8.setVisibility(View.VISIBLE);
					Rview8.setOnClickListener(this);
					radio_ansewer(useranswer,Rview8,"H");
					BaseTools.setrbt(c[i], this, downLoadUtils, Rview8);
					break;

					default:
						break;
				}

			}
		}
		// ====== 多选题 ======
		else if (url.equals("Question_M_Choice.ascx")) {
			for (int i = 0; i < c.length; i++) //选项列表中有几个元素以下循环几次
			{
				switch (i) {
				case 0:
					Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
					Cview1.setVisibility(View.VISIBLE);
					Cview1.setOnClickListener(this);
					check_ansewer(useranswer,Cview1,"A");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview1);
					break;

				case 1:
					Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
					Cview2.setVisibility(View.VISIBLE);
					Cview2.setOnClickListener(this);
					check_ansewer(useranswer,Cview2,"B");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview2);
					break;

				case 2:
					Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
					Cview3.setVisibility(View.VISIBLE);
					Cview3.setOnClickListener(this);
					check_ansewer(useranswer,Cview3,"C");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview3);
					break;

				case 3:
					Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
					Cview4.setVisibility(View.VISIBLE);
					Cview4.setOnClickListener(this);
					check_ansewer(useranswer,Cview4,"D");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview4);
					break;

				case 4:
					Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
					Cview5.setVisibility(View.VISIBLE);
					Cview5.setOnClickListener(this);
					check_ansewer(useranswer,Cview5,"E");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview5);
					break;
				case 5:
					Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
					Cview6.setVisibility(View.VISIBLE);
					Cview6.setOnClickListener(this);
					check_ansewer(useranswer,Cview6,"F");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview6);
					break;

				case 6:
					Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
					Cview7.setVisibility(View.VISIBLE);
					Cview7.setOnClickListener(this);
					check_ansewer(useranswer,Cview7,"G");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview7);
					break;

				case 7:
					Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
					Cview8.setVisibility(View.VISIBLE);
					Cview8.setOnClickListener(this);
					check_ansewer(useranswer,Cview8,"H");
					BaseTools.setcheck_box(c[i], this, downLoadUtils, Cview8);
					break;

					default:
						break;
				}
			}
		}
		// ======判断题======
		else if (url.equals("Question_Checking.ascx")){
			for (int i = 0; i < 2; i++) { //判断题选项 正确 错误

			switch (i) {

				case 0:
					Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
					Rview1.setVisibility(View.VISIBLE);
					Rview1.setOnClickListener(this);
					Rview1.setText("正 确");
					break;

				case 1:
					Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
					Rview2.setVisibility(View.VISIBLE);
					Rview2.setOnClickListener(this);
					Rview2.setText("错 误");
					break;

					default:
						break;
			}

			}
		}
		// ======填空题======
		else if (url.equals("Question_Fill.ascx")||url.equals("Question_Answer.ascx")) {

			if (url.equals("Question_Fill.ascx")){
				int number=Answer.split("\\^").length+1;				//空个数
				switch (number){
					case 2:

						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						edittext1=(EditText)v.findViewById(R.id.edittext1);

						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
							}
						});
						break;

					case 3:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(2));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(2));

							}
						});
						break;

					case 4:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong3=(RelativeLayout)v.findViewById(R.id.tiankong3);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));

							}
						});

						edittext3=(EditText)v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(3));

							}
						});

						break;

					case 5:
						tiankong1=(RelativeLayout)v.findViewById(R.id.tiankong1);
						tiankong2=(RelativeLayout)v.findViewById(R.id.tiankong2);
						tiankong3=(RelativeLayout)v.findViewById(R.id.tiankong3);
						tiankong4=(RelativeLayout)v.findViewById(R.id.tiankong4);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						tiankong4.setVisibility(View.VISIBLE);

						edittext1=(EditText)v.findViewById(R.id.edittext1);
						edittext1.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));
							}
						});
						edittext2=(EditText)v.findViewById(R.id.edittext2);
						edittext2.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});

						edittext3=(EditText)v.findViewById(R.id.edittext3);
						edittext3.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});
						edittext4=(EditText)v.findViewById(R.id.edittext4);
						edittext4.addTextChangedListener(new TextWatcher() {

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
								saveUserQA.set(mViewPager.getCurrentItem(), getTiankongAnswer(4));

							}
						});

						break;

						default:
							break;
				}
			}else {
				v.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);

			}



		}

	 	//========================
		if (position<=1){
			// Positions 0 and 1 are always appended directly.
			Log.e("_____——————>","进来了"+":"+position);
			views.add(v);
		}else {
			// If a jump already placed a placeholder at this index, the new v is dropped and the
			// placeholder is filled through setExamButtom2; otherwise v is appended, landing at
			// index position only when pages were built in order.
			if (views.size()>position){
				JSONObject jsontemp = null;
				try {
					jsontemp = jsa.getJSONObject(position);
					String module_url = jsontemp.getString("module_url");
					titles = jsontemp.getString("Qtitle");
					String QBody = jsontemp.getString("Qbody");
					QAnswer = "正确答案:  "
							+ jsontemp.getString("Qanswer");
					QMark = "解析:  "
							+ jsontemp.getString("Qmark");
					int QAnswerCount = Integer.parseInt(jsontemp
							.getString("Qanswercount"));
					Collection = jsontemp
							.getString("Collection");

					// useranswer still holds the value ceshijiazai read for this position.
					setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount, position,useranswer,jsontemp.getString("type_name"));

				} catch (Exception e) {
				}

			}else{
				views.add(v);
			}
		}
	}


	/**
	 * Finds the current page through its view id, which equals its index, and joins count blanks
	 * via BaseTools.joinBlanks.
	 */
	private String getTiankongAnswer(int count){
		return BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count);
	}

	/**
	 * 获取多选题答案
	 */
	private String getDuoxuanNumber(){
		// Reads all eight boxes on the current page, found by view id, so the layout must contain
		// all eight even when fewer options are shown.
		CheckBox	Cview1 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton1);
		CheckBox Cview2=(CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton2);
		CheckBox Cview3 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton3);
		CheckBox Cview4 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton4);
		CheckBox Cview5 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton5);
		CheckBox Cview6 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton6);
		CheckBox Cview7 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton7);
		CheckBox Cview8 = (CheckBox) findViewById(mViewPager.getCurrentItem())
				.findViewById(R.id.CheckButton8);
		// Letters are appended in A to H order whatever the click order: B and D checked gives
		// "BD".
		String duoxuan_answer="";
		if (Cview1.isChecked()) {
			duoxuan_answer += "A";
		}
		if (Cview2.isChecked()) {
			duoxuan_answer += "B";
		}
		if (Cview3.isChecked()) {
			duoxuan_answer += "C";
		}
		if (Cview4.isChecked()) {
			duoxuan_answer += "D";
		}
		if (Cview5.isChecked()) {
			duoxuan_answer += "E";
		}
		if (Cview6.isChecked()) {
			duoxuan_answer += "F";
		}
		if (Cview7.isChecked()) {
			duoxuan_answer += "G";
		}
		if (Cview8.isChecked()) {
			duoxuan_answer += "H";
		}
		return duoxuan_answer;

	}


	@Override
	public void onClick(View arg0) {
		// One listener serves header buttons and every option widget; pages share the same option
		// ids, so answers are stored for the current pager item.
		int btnId = arg0.getId();
		switch (btnId) {
		case R.id.Card_Answer:				//答题卡
			showExamCarWindow();
			break;
		case R.id.commit_Answer:			//交卷
			final SelfDialog sf=new SelfDialog(ShowTMActivity_Goonpratice.this);
			sf.setMessage("确定交卷吗?");
			sf.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// The timer is stopped before submitting so the display stops at the submit
					// moment.
					timer.stop(); //停止计时器
					SubmitExam();
					sf.dismiss();
				}
			});
			sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					sf.dismiss();
				}
			});
			sf.show();

			break;

		case R.id.Examback:			//返回
			final SelfDialog sf2=new SelfDialog(ShowTMActivity_Goonpratice.this);
			sf2.setMessage("确定退出练习吗?");
			sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// Progress is saved before finishing so the practice can be resumed later.
					rember();
					finish();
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
		case R.id.RadioButton1:
			saveUserQA.set(mViewPager.getCurrentItem(), "A");
			// Single choice and true-or-false answers store the value, then move to the next page
			// after 250 ms so the checked state is seen first.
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

			case R.id.fenxiang_img:
				// Sharing needs the question list; before SetData succeeds jsa is null and the tap
				// is ignored.
				if (jsa == null) {
					break;
				}
				try {
					BaseTools.fenxiang_bt(this,jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid")
							,jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"),jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case R.id.CheckButton1:			//多选A
			// Each box click recomputes the whole selection, so unchecking a box also updates the
			// stored answer.
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton2:			//多选B
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton3:			//多选C
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton4:			//多选D
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton5:			//多选E
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton6:			//多选F
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton7:			//多选G
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
		case R.id.CheckButton8:			//多选H
			saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
			break;
			default:
				break;
		}
	}
	/**
	 * 点击后显示下一题目
	 */
	Handler handlerShowNext = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On the last known page ViewPager clamps an index past the end, so the page stays
			// put.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		}
	};


	/**
	 * Stores answers from question 0 through the current page as [{Qid, Answer}] in
	 * "goon_pratice", with the 1-based current number and the set id; answers after the current
	 * page are not kept. Example: on index 2, three entries and number "3" are saved, and resuming
	 * with them jumps back to index 2. Any failure is swallowed and nothing is written.
	 */
	public void rember(){
		try {
			JSONArray userAnswer=new JSONArray();						//存放用户填写数据

			for (int i=0;i<=mViewPager.getCurrentItem();i++){
				JSONObject newjson = jsa.getJSONObject(i);
				JSONObject newjson2 = new JSONObject();
				newjson2.put("Qid", newjson.getString("Qid")
						.toString());
				newjson2.put("Answer", saveUserQA.get(i)
						.toString());
				userAnswer.put(newjson2);
			}
			SharedPreferences prefs2 = this.getSharedPreferences(
					"goon_pratice", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs2.edit();
			edit.putString("bundle_typeid", bundle_typeid);
			edit.putString("number", ""+(mViewPager.getCurrentItem()+1));
			// The {"live":[...]} wrapper is the shape initView parses from the "user_answer"
			// extra.
			edit.putString("user_answer","{\"live\":"+userAnswer.toString()+"}");
			// commit writes synchronously, so the data is stored before the activity finishes.
			edit.commit();
		}catch (Exception e){

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) opens the dialog; returning true stops the
		// default finish, so leaving goes through rember.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			final SelfDialog sf=new SelfDialog(ShowTMActivity_Goonpratice.this);
			sf.setMessage("确定退出练习吗?");
			sf.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					rember();
					finish();
					sf.dismiss();
				}
			});
			sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					sf.dismiss();
				}
			});
			sf.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	// 显示答题卡
	public void showExamCarWindow() {
		// Builds the answer card: every question grouped by type, showing answered and marked
		// state, where tapping an entry jumps to that question on dismiss.
		carWindow = new Dialog(this, R.style.MyDialog);
		// -1 means nothing picked; handler sets a real index before the dismiss listener reads it.
		userClickNumber = -1;
		carWindow.setContentView(R.layout.poplayout3); // 设置你的布局
		carWindow.setCancelable(true);
		LayoutInflater linearflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = linearflater.inflate(R.layout.poplayout3, null);
		List<String> group = new ArrayList<String>(); // 定义一个list
		List<List<timudemo>> child = new ArrayList<List<timudemo>>();

		List<timudemo> timulist1 = new ArrayList<timudemo>();
		List<timudemo> timulist2 = new ArrayList<timudemo>();
		List<timudemo> timulist3 = new ArrayList<timudemo>();
		List<timudemo> timulist4 = new ArrayList<timudemo>();
		List<timudemo> timulist5 = new ArrayList<timudemo>();
		List<timudemo> timulist6 = new ArrayList<timudemo>();
		List<timudemo> timulist7 = new ArrayList<timudemo>();
		List<timudemo> timulist8 = new ArrayList<timudemo>();


		Log.e("saveUserQA22--->",""+saveUserQA.size());
		for (int i = 0; i < saveUserQA.size(); i++) {
			timudemo map = new timudemo();
			new HashMap<String, Object>();
			int item = i + 1;
			String itemA = saveUserQA.get(i);

			// Each entry carries two flags: bj_bool for marked and bg_bool for answered.
			if (mark[i]==0){			//未标黄
				map.setBj_bool(false);
			}else{						//标记标黄
				map.setBj_bool(true);
			}

			// A whitespace-only answer counts as unanswered.
			if (itemA.trim().length() == 0) {

				map.setBg_bool(false);

			} else {
				map.setBg_bool(true);
			}
			// Numbers are zero padded to two digits, or three when there are 100 or more
			// questions: with 120 questions item 7 is "007" and item 42 is "042"; with 30
			// questions they are "07" and "42".
			if (saveUserQA.size() >= 100) { // 试题不少于100，编号补足三位

				if (i < 9) {
					map.setTitle("00" + item);
				} else if (i >= 9 && i < 99) {
					map.setTitle("0" + item);
				} else {
					map.setTitle("" + item);
				}
			} else {
				if (i < 9) {
					map.setTitle("0" + item);
				} else {
					map.setTitle("" + item);
				}

			}
			// Entries are grouped by their saveTixing label into eight fixed buckets; a
			// "type_name" outside these eight names appears in no group.
			if (saveTixing.get(i).equals("单项选择题")){				//遍历题型，归类

				timulist1.add(map);

			}else if(saveTixing.get(i).equals("多项选择题")){

				timulist2.add(map);

			}else if(saveTixing.get(i).equals("判断题")){

				timulist3.add(map);

			}else if(saveTixing.get(i).equals("填空题")){
				timulist4.add(map);

			}else if(saveTixing.get(i).equals("简答题")){

				timulist5.add(map);

			}else if(saveTixing.get(i).equals("辨析题")){

				timulist6.add(map);

			}else if(saveTixing.get(i).equals("材料分析题")){

				timulist7.add(map);

			}else if(saveTixing.get(i).equals("写作题")){

				timulist8.add(map);

			}

		}

		// Groups are added in a fixed order and only when non-empty, keeping each group title at
		// the same index as its child list.
		if (timulist1.size()!=0){			//不为空
			group.add("单项选择题");
			child.add(timulist1);
		}
		if (timulist2.size()!=0){			//不为空
			group.add("多项选择题");
			child.add(timulist2);
		}
		if (timulist3.size()!=0){			//不为空
			group.add("判断题");
			child.add(timulist3);
		}
		if (timulist4.size()!=0){			//不为空
			group.add("填空题");
			child.add(timulist4);
		}
		if (timulist5.size()!=0){			//不为空
			group.add("简答题");
			child.add(timulist5);
		}
		if (timulist6.size()!=0){			//不为空
			group.add("辨析题");
			child.add(timulist6);
		}
		if (timulist7.size()!=0){			//不为空
			group.add("材料分析题");
			child.add(timulist7);
		}
		if (timulist8.size()!=0){			//不为空
			group.add("写作题");
			child.add(timulist8);
		}



		ExpandableListView dati = (ExpandableListView) view
				.findViewById(R.id.expands);
		// The adapter receives handler, through which a tapped entry reports its question number.
		TImu_expandablelist_Adapter adapter = new TImu_expandablelist_Adapter(
				group, child, this,handler);

		dati.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		dati.setGroupIndicator(null);
		dati.setDivider(null);
		/*拦截分组点击，分组保持展开*/
		dati.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				return true;
			}
		});
		for (int i = 0; i < group.size(); i++) {
			dati.expandGroup(i);
		}

		ImageView backexampaper = (ImageView) view
				.findViewById(R.id.datiback);
		backexampaper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				carWindow.dismiss();
			}
		});
		// The layout's close button is reused as a submit button.
		Button commitAnswer = (Button) view.findViewById(R.id.closepop);
		commitAnswer.setVisibility(View.VISIBLE);
		commitAnswer.setText("交卷并查看结果");
		commitAnswer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final SelfDialog sfd2=new SelfDialog(ShowTMActivity_Goonpratice.this);
				sfd2.setMessage("确定交卷吗？");
				sfd2.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						SubmitExam();
						sfd2.dismiss();
					}
				});
				sfd2.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						sfd2.dismiss();
					}
				});
				sfd2.show();
				// The confirmation dialog is shown first and the card is then dismissed.
				// No question was picked, so dismissing the card makes no jump.
				carWindow.dismiss();
			}
		});

		Window window = carWindow.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.mystyle);
		// On dismiss, a picked question is reached the same way as in jument_item: placeholders up
		// to it, fill it, update the header, then jump. Dismissing with no pick, or before the
		// adapter exists, does nothing.
		carWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("位置---->",""+userClickNumber);
				if (mPagerAdapter == null) return;
				if (userClickNumber < 0) return;
				for (int j = views.size();j<=userClickNumber ;j++){
					Log.e("---->","执行了");
					mInflater = (LayoutInflater) ShowTMActivity_Goonpratice.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					try {
						View v = null;
						if (jsa.getJSONObject(j).getString("module_url").equals("Question_S_Choice.ascx"))//单项选择
						{
							v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
							timu[j] = "单项选择题";
						}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_M_Choice.ascx"))//多项选择
						{
							v = mInflater.inflate(R.layout.exam_filper_check_page, null);
							timu[j] = "多项选择题";
						}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Checking.ascx"))// 判断
						{
							v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
							timu[j] = "判断题";
						}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Fill.ascx"))// 填空
						{
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[j] = "填空题";
						}else if (jsa.getJSONObject(j).getString("module_url").equals("Question_Answer.ascx"))//简答
						{
							v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
							timu[j] = jsa.getJSONObject(j).getString("type_name");
						}
						v.setId(j);
						views.add(v);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

					page=userClickNumber+1;
					Log.e("page----->",""+page);
						try {
							JSONObject jsontemp = jsa.getJSONObject(userClickNumber);
							module_url = jsontemp.getString("module_url");
							titles = jsontemp.getString("Qtitle");
							QBody = jsontemp.getString("Qbody");
							QAnswer = "正确答案:  " + jsontemp.getString("Qanswer");
							QMark = "解析:  " + jsontemp.getString("Qmark");
							QAnswerCount = Integer.parseInt(jsontemp.getString("Qanswercount"));
							Collection = jsontemp.getString("Collection");
							if (userClickNumber<length_COUNT){
								useranswer = (String) jx_js
										.getJSONObject(userClickNumber).get("Answer");
							}else {
								useranswer="";
							}
							setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount, userClickNumber,useranswer,jsontemp.getString("type_name"));
						} catch (Exception e) {
						}

				Examprogress.setText( (userClickNumber+1)+ "/" + totalCount);		//当前题号
				Examshowtype.setText(timu[userClickNumber]); //题目题型
				mPagerAdapter.notifyDataSetChanged();			//更新页面
				mViewPager.setCurrentItem(userClickNumber); 		//数据从那条开始

			}
		});
		// Setting the inflated view replaces the layout set earlier; the listeners attached above
		// belong to this view.
		carWindow.setContentView(view);
		carWindow.show();

		Display display = getWindowManager().getDefaultDisplay();
		// The width is stretched to the full display width after show.
		WindowManager.LayoutParams p = carWindow.getWindow().getAttributes();
		p.width = display.getWidth();
		carWindow.getWindow().setAttributes(p);

	}

	boolean isfalg_sc=false;

	/**
	 * Message what is the 1-based number of the picked question. The dialog delivers its dismiss
	 * listener through a posted message, so it runs after userClickNumber is set below.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			carWindow.dismiss();
			userClickNumber = msg.what - 1;
		};
	};

	@Override
	public void onPageSelected(int arg0) {

		Log.e("真的在测试问题" + arg0 + "------>", "ssssssssssssssssssssssssssssss");
		// Keeps the header in step with swipes and jumps; timu[number] is set when that page is
		// inflated.
		number = arg0;
		Examprogress.setText((number + 1) + "/" + totalCount);
		Examshowtype.setText(timu[number]);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}


	//测试记录
	public void exam_record(JSONArray newjsonarr){
		// Uses endtime set by SubmitExam, so it is meant to run after it; sends Qid and Answer
		// pairs as a practice record, and the response is only logged.
		String exam_time=BaseTools.constructElapseTime(startime,endtime);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Test_records");
		params.put("userid", userId);
		params.put("type", "Practice");
		params.put("Time", exam_time);
		params.put("PaperInfo",newjsonarr.toString());
		params.put("subjects",what_type );
		params.put("Ktypeid", bundle_typeid);

		client.post(BaseTools.client_url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.e("----->","进来了。。。"+content.toString());

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}



	/**
	 * 提交试卷
	 */
	public void SubmitExam() {
		BaseTools.showLoad(this, "正在交卷..");
		// The elapsed time runs from when the questions arrived until now.
		endtime = System.currentTimeMillis();	//得到系统时间
		String exam_time=BaseTools.constructElapseTime(startime,endtime);						//得到考试总时间

		JSONObject jsontemp = new JSONObject();
		JSONArray newjsonarr = new JSONArray();
		JSONArray newjsonarr2 = new JSONArray();
		try {
				// Every question is sent, unanswered ones with "".
				for (int i = 0; i < saveUserQA.size(); i++) {
					jsontemp = jsa.getJSONObject(i);
					JSONObject newjson = new JSONObject();
					JSONObject newjson2 = new JSONObject();
					newjson.put("Qid", jsontemp.getString("Qid")
							.toString());
					newjson2.put("Qid", jsontemp.getString("Qid")
							.toString());

					// newjsonarr also carries Ktypeid and userid for grading; newjsonarr2 has only
					// Qid and Answer for the practice record.
					newjson.put("Answer", saveUserQA.get(i)
							.toString());
					newjson2.put("Answer", saveUserQA.get(i)
							.toString());
					newjson.put("Ktypeid", jsontemp.getString("Ktypeid").toString());
					newjson.put("userid", userId);
					newjsonarr.put(newjson);
					newjsonarr2.put(newjson2);

				}

			Log.e("---->",newjsonarr.toString());

			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Grading may take long, so the timeout is raised to 300000 ms, five minutes.
			client.setTimeout(300000);
			params.put("servletName", "Results1");
			params.put("PaperInfo", newjsonarr.toString());
			params.put("report_type_id", "3");
			params.put("userid", userId);
			params.put("examkey", Exam_Key);
			client.post(BaseTools.client_url, params,
					new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// The record is sent as soon as grading returns, before its code is checked.
					exam_record(newjsonarr2);
					try {
						BaseTools.disMisLoad();
						Log.e("交卷结果---->", content.toString());
						JSONObject js = new JSONObject(content);
						if (js.getString("code").equals("0")) {

							// "data" holds a JSON string, parsed a second time to read the counts
							// "corrects", "error" and "make", plus "correct" and "number".
							JSONObject js_data=new JSONObject(js.getString("data"));

							//正确数目
							examTrue = Integer.parseInt(js_data
									.getString("corrects"));
							//错误数目
							examError = Integer.parseInt(js_data.getString(
									"error"));
							//未答数目
							examNoAnswer = Integer.parseInt(js_data
									.getString("make"));
							correct = js_data.getString("correct");

							sub_number=Integer.parseInt(js_data.getString("number"));

							Intent intent = new Intent();
							intent.setClass(ShowTMActivity_Goonpratice.this,
									Result_ExamActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("examTrue", examTrue + "");
							bundle.putString("examError", examError + "");
							bundle.putString("examNoAnswer", examNoAnswer
									+ "");
							bundle.putString("correct",
									correct);
							bundle.putString("spend_time", exam_time);
							bundle.putString("sub_number", sub_number+"");
							bundle.putString("bundle_typeid", bundle_typeid);
							// The full answer list is passed on in the same {"live":[...]} wrapper
							// used for resuming.
							bundle.putString("user_answer","{\"live\":"+newjsonarr.toString()+"}");
							bundle.putString("type", "2");
							bundle.putString("zhenti_or_not","2");
							bundle.putString("url", js_data.getString("exam"));
							bundle.putString("bundle_name", "专项报告");	//成绩报告名称
							intent.putExtras(bundle);
							ShowTMActivity_Goonpratice.this.startActivity(intent);					//成绩界面

							// Finishing removes this session from the back stack once the result
							// screen is started.
							finish();			//销毁当前Activity

						} else {
								String msg = js.getString("msg");
								BaseTools.disMisLoad();
								Toast.makeText(ShowTMActivity_Goonpratice.this, msg,
										Toast.LENGTH_LONG).show();

						}
					} catch (Exception ex) {
						Log.e("Exception----->", ex.toString());
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					// On network failure the indicator is dismissed and the session stays open, so
					// the user can submit again.
					Log.e("Exception1----->", error.toString());
					Log.e("Exception2----->", "" + content );
					BaseTools.disMisLoad();
					Toast.makeText(ShowTMActivity_Goonpratice.this, "网络错误",
							Toast.LENGTH_SHORT).show();
					super.onFailure(error, content);
				}

			});


		} catch (Exception ex) {

		}
	}


	//用于记录正确答案数目、错误答案数目、未答数目
	private int examTrue,examError,examNoAnswer,sub_number;
	/**
	 * Set in SubmitExam and read by exam_record for the elapsed time.
	 */
	private long endtime;				//获取考试考试结束时间
	private int examTime;				//考试时间

	public void GetSharePrefence() {
		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		// userId stays null when no "UserId" is stored; it is passed in every request this class
		// makes.
		userId = prefs.getString("UserId", null);
	}

}
