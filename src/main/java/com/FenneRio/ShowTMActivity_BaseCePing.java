/*
 * Runs a timed assessment: it fetches a question set from the server, shows one question per
 * ViewPager page, records the user's answers and submits them to open the result screen. Startup
 * goes initView, then showtm over HTTP, then SetData, which starts the countdown, builds page 0
 * through ceshijiazai and setExamButtom, and installs an adapter over the growing views list.
 * Pages are built lazily: setPrimaryItem builds neighbour pages, and the answer-card dialog can
 * append placeholder pages up to a chosen index and fill that page with setExamButtom2. Answers
 * live in saveUserQA, indexed by question and written by click and text listeners that read the
 * pager's current item. SubmitExam turns the non-empty answers into JSON, posts them and, on
 * success, starts CePingResultActivity.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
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

/**
 * The activity is its own click listener for the back, answer-card and submit controls and for
 * every option button it wires up, so onClick tells them apart by view id. As the page-change
 * listener it keeps the progress and type labels in step with the visible page. Option and blank
 * widgets are looked up per page and stored in shared fields, so those fields refer to whichever
 * page was built most recently. Answer writes go through the pager's current item instead.
 */
public class ShowTMActivity_BaseCePing extends Activity implements  android.view.View.OnClickListener ,
        ViewPager.OnPageChangeListener {

    /**
     * Examshowtype shows the question-type label and Examprogress the "current/total" counter;
     * both are rewritten in SetData, in onPageSelected and after an answer-card jump.
     */
    private TextView Examshowtype, Examprogress;
    /**
     * tiankong1 to tiankong4 are the containers of the fill-in boxes; only as many as the answer
     * has parts are made visible, up to four.
     */
    private RelativeLayout Card_Answer, commit_Answer, tiankong1, tiankong2, tiankong3, tiankong4;
    private ImageView Examback;
    private LayoutInflater mInflater, mInflater2;
    /**
     * 单选题
     */
    private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
    /**
     * 多选题
     */
    private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
    /**
     * 填空题
     */
    private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
    /**
     * Per-question scratch values copied out of the JSON before each page build. ceshijiazai,
     * setPrimaryItem and the answer-card dismiss listener all overwrite them, so they describe the
     * page being built, not necessarily the visible one.
     */
    private String QBody, titles, QMark, QAnswer = "", module_url, what_type;
    private int flag = 0;
    /**
     * totalCount holds the number of questions returned by the server and is the denominator of
     * the progress counter; for example, 20 questions give "1/20" on the first page.
     */
    private int QAnswerCount, totalCount, examPoint, sub_number;
    /**
     * Wall-clock milliseconds taken when the questions are loaded and when the paper is submitted;
     * SubmitExam passes both to BaseTools.constructElapseTime.
     */
    private long startime, endtime;
    private int length_COUNT;
    private ImageButton collection;
    private String planid, userId, userName;
    private int typeId;
    private boolean b = false;
    private String ceping_name;//测评名字
    private String stuCnname;
    TextView showTitle;
    /**
     * Type label per question index. It is written when a page or a placeholder page is created
     * and read by onPageSelected and by the answer-card jump.
     */
    private String[] timu;
    private ImageButton iButton;
    private boolean finishflag = true;
    private int examNoAnswer;
    private ViewPager mViewPager;
    /**
     * One page View per question, stored at the question's index. The adapter's count is this
     * list's size, so the pager can only scroll as far as pages have been built. Every page view
     * carries its index as its view id.
     */
    private ArrayList<View> views;
    private View currentPageView;
    private int examTrue;// 做对的题目数量
    private int examError;
    private PagerAdapter mPagerAdapter;
    private String ttt = "图1", sss = "图2", bundle_typeid;
    /**
     * One answer string per question, pre-filled with empty strings in SetData so set(index, ...)
     * never grows the list. A blank entry shows as unanswered in the answer card, and only
     * non-empty entries are sent by SubmitExam.
     */
    private List<String> saveUserQA = null;
    private String examResult = "";
    private Chronometer timer;
    /**
     * Marker state per question: 0 when unmarked, otherwise the question's index plus one. The
     * marker button in instantiateItem writes it and the answer card reads it.
     */
    int[] mark;
    int sure = 0;//正确个数
    int error = 0;//错误个数
    int onsure = 0;//未填数
    int totle = 0;//总分
    private DownLoadUtils downLoadUtils;
    private Dialog dialog;
    /**
     * Index of the page last reported by onPageSelected.
     */
    private int number = 0;
    private ImageView fenxiang_img;
    private String result;
    private String correct;
    private int pagestar;
    private TextView titleBouttom;
    /**
     * Grid cell chosen in the answer card, or -1 while the card is open without a choice; the
     * card's dismiss listener jumps only when it is 0 or more.
     */
    private int userClickNumber = 0;
    /**
     * Advances the pager by one page. Single-choice and judgment clicks post to it with a 250 ms
     * delay, so the chosen button is seen before the page turns. When no later page has been built
     * yet, ViewPager clamps the index to the last page it has.
     */
    Handler handlerShowNext = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };
    private long usertime;
    /**
     * Count of page builds done by ceshijiazai, logged after each one; the answer-card jump resets
     * it to the chosen index plus one.
     */
    private int page = 0;
    private TextView tv_bj;
    boolean isfalg_sc = false;
    private TextView tv_sc;
    private int rember_number = 0;
    private JSONArray rember_array = null;
    private String useranswer = "";
    private LinearLayout lly_bj, lly_sc;
    private ScheduledExecutorService excutorservice;
    private String test_collection;
    private String Collection = "";//收藏
    private String urlfir, urlsec, urlString;//URL零时存储
    /**
     * Countdown for the whole paper. It is started in SetData and cancelled on exit or after a
     * successful submission.
     */
    private MyCount shijian_mc;
    /**
     * s_lean lets the low-time warning fire once. jiesu_lean is raised at the same moment, so the
     * vibration is cancelled exactly once a few seconds later.
     */
    boolean s_lean = true;
    boolean jiesu_lean = false;
    Vibrator mVibrator = null;
    private static final String Executors = null;
    /**
     * Directory passed to mkdirs at the start of each page fill; mkdirs does nothing when the
     * directory already exists.
     */
    private final String path = "/mnt/sdcard/downimg/";
    private String PlanId, PlanTime, netscore;
    /**
     * The question array from the server response. Page builds, the collection button, the answer
     * card and SubmitExam all index into it by question position, so it must be set before the
     * adapter is installed.
     */
    private JSONArray jsa;

    /**
     * Registers the activity in BaseTools.ceping_activities_list before building the screen. All
     * further setup happens in initView, which needs the layout set first so that findViewById
     * resolves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tmactivity__base);
        BaseTools.ceping_activities_list.add(this);
        initView();
    }

    /**
     * Binds the fixed toolbar views, reads ceping_name, bundle_typeid and planid from the
     * launching intent, and finishes by requesting the questions. getExtras() is dereferenced
     * directly, so the activity must be started with extras present.
     */
    public void initView() {
        fenxiang_img = (ImageView) findViewById(R.id.fenxiang_img);
        fenxiang_img.setVisibility(View.GONE);
        mVibrator = (Vibrator) getApplication().getSystemService(
                Context.VIBRATOR_SERVICE);
        titleBouttom = (TextView) findViewById(R.id.titleBouttom);
        Bundle bundle = getIntent().getExtras();
        ceping_name = bundle.getString("ceping_name");
        Examback = (ImageView) findViewById(R.id.Examback);
        Examback.setOnClickListener(this);
        Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
        Card_Answer.setOnClickListener(this);
        commit_Answer = (RelativeLayout) findViewById(R.id.commit_Answer);
        commit_Answer.setOnClickListener(this);

        Examshowtype = (TextView) findViewById(R.id.Examshowtype);
        Examprogress = (TextView) findViewById(R.id.Examprogress);
        // The chronometer is hidden. ceshijiazai still starts it on each page build and the
        // toolbar submit stops it, while the visible time is the countdown label driven by
        // MyCount.
        timer = (Chronometer) findViewById(android.support.v4.R.id.chronometer);
        timer.setVisibility(View.GONE);
        // Created empty here and filled with one entry per question in SetData, once the count is
        // known.
        saveUserQA = new ArrayList<String>();

        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOnPageChangeListener(this);
        views = new ArrayList<View>();
        bundle_typeid = bundle.getString("bundle_typeid");
        planid = bundle.getString("planid");
        // Starts the network load; everything after this, including the countdown and the first
        // page, happens in the response callback.
        showtm(bundle_typeid, planid);
    }

    /**
     * Posts a cp_timu request for the given paper type and plan and hands the cleaned body to
     * SetData. The loading dialog shown here is dismissed by onFailure, by SetData's empty-data
     * and error-code branches, or by ceshijiazai once the first page is built.
     */
    public void showtm(String type, final String plan_id) {

        BaseTools.showLoad(this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "cp_timu");
        params.put("p_id", type);
        params.put("plan_id", plan_id);
        // The sign field is the md5 of the servlet name concatenated with BaseTools.gettime().
        // SubmitExam and the result download URL build their signs the same way.
        params.put("sign",
                BaseTools.md5("cp_timu" + BaseTools.gettime()));
        client.post(BaseTools.client_url2, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("11--------->", content);
                        // Blanks and both ASCII and full-width forms of &nbsp are removed before
                        // parsing, so the question text comes out without them.
                        content=BaseTools.replaceBlank(content);
                        content=content.replace("&nbsp;","");
                        content=content.replace("&nbsp；","");
                        SetData(content);
                    }

                    // On a network failure the loading dialog is closed and a toast is shown; no
                    // retry is made and the pager stays empty.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        BaseTools.disMisLoad();
                        Log.e("--------->", error.toString());
                        Toast.makeText(ShowTMActivity_BaseCePing.this,
                                getString(R.string.wangluocuowu), Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Parses the cp_timu response. With code "0" it starts the countdown, sizes the per-question
     * arrays, builds page 0 and installs the adapter. An empty data array shows the ondata view
     * instead, and any other code toasts the server's msg. Parse and number errors are caught and
     * ignored, which leaves the screen as it was.
     */
    public void SetData(String content) {
        try {
            final JSONObject ob = new JSONObject(content);
            if (ob.getString("code").equals("0")) {
                jsa = ob.getJSONArray("data");
                // plan_time is read as a string and parsed to whole minutes. The timer length is
                // minutes × 60 × 1000 ms with one tick a second; for example, 30 gives 1,800,000
                // ms.
                examTime = Integer.parseInt(ob.getString("plan_time"));
                shijian_mc = new MyCount(examTime * 1000 * 60, 1000);
                shijian_mc.start();
                Log.e("length", jsa.length() + "");
                if (jsa.length() != 0) {
                    String m_url = jsa.getJSONObject(0).getString(
                            "MODULE_URL");
                    // Only the first question's module decides the initial type label; later pages
                    // update it through onPageSelected. A module outside these five leaves the
                    // label unchanged.
                    if (m_url.equals("Question_S_Choice.ascx")||m_url.equals("Question_S_CP_Choice.ascx")) {
                        Examshowtype.setText(R.string.danxiangxuanzrti);
                    } else if (m_url.equals("Question_M_Choice.ascx")||m_url.equals("Question_M_CP_Choice.ascx")) {
                        Examshowtype.setText(R.string.duoxiangxuzeti);
                    } else if (m_url.equals("Question_Checking.ascx")||m_url.equals("Question_CP_Checking.ascx") ) {
                        Examshowtype.setText(R.string.panduanti);
                    } else if (m_url.equals("Question_Fill.ascx")) {
                        Examshowtype.setText(R.string.tiankongti);
                    } else if (m_url.equals("Question_Answer.ascx")) {
                        Examshowtype.setText(R.string.jiandati);
                    }
                    // startime marks when the questions became available; SubmitExam measures the
                    // elapsed time from here.
                    startime = System.currentTimeMillis();
                    totalCount = jsa.length();
                    Examprogress.setText(1 + "/" + totalCount);
                    // timu, mark and positionValue are all sized to the question count, so any
                    // question index is valid. positionValue entries start false, so
                    // setPrimaryItem knows no neighbour has been handled, and each saveUserQA slot
                    // starts empty.
                    timu = new String[jsa.length()];
                    mark = new int[jsa.length()];
                    positionValue = new Boolean[jsa.length()];

                    for (int i = 0; i < jsa.length(); i++) {
                        positionValue[i] = false;
                        saveUserQA.add("");
                    }
                    // Page 0 is built before the adapter exists, so views already holds one page
                    // when setAdapter triggers the first layout.
                    ceshijiazai(0);
                    //适配器
                    mPagerAdapter = new PagerAdapter() {

                        // Pages are returned as themselves from instantiateItem, so an identity
                        // comparison matches a view to its key.
                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        // Counts built pages, not questions. The pager grows as setPrimaryItem and
                        // the answer card append views, and notifyDataSetChanged is needed after
                        // each append for the new count to take effect.
                        @Override
                        public int getCount() {
                            return views.size();
                        }

                        // Detaches the page from the pager but keeps it in views, so scrolling
                        // back re-adds the same view object with whatever was entered in its
                        // widgets.
                        @Override
                        public void destroyItem(View container, int position,
                                                Object object) {
                            ((ViewPager) container).removeView(views.get(position));
                        }

                        // Attaches the stored page and wires its marker and collection rows each
                        // time it is attached. The lly_sc, lly_bj, iButton, collection and tv_bj
                        // fields assigned here are shared, so they end up pointing at the last
                        // page instantiated, which is not always the visible one.
                        @Override
                        public Object instantiateItem(View container, final int position) {
                            try {
                                // test_collection is read from the current item's Collection
                                // value, not from position. A missing key makes getString throw,
                                // which is swallowed, so the previous value is kept.
                                test_collection = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Collection");
                            } catch (Exception e) {

                            }
                            lly_sc = (LinearLayout) views.get(position).findViewById(
                                    R.id.lly_sc);
                            // The collection row is set GONE each time a page is attached.
                            lly_sc.setVisibility(View.GONE);
                            lly_bj = (LinearLayout) views.get(position).findViewById(
                                    R.id.lly_bj);
                            iButton = (ImageButton) views.get(position)
                                    .findViewById(R.id.exam_biaoji);
                            collection = (ImageButton) views.get(position).findViewById(
                                    R.id.exam_sc);
                            tv_bj = (TextView) views.get(position).findViewById(
                                    R.id.exam_bj_zi);
                            // 标记按钮
                            lly_bj.setOnClickListener(new View.OnClickListener() {

                                // isfalg belongs to this listener instance and starts false each
                                // time the page is attached, so the first tap after an attach
                                // always marks. The icon and text colour are switched on
                                // views.get(position) directly, not through the shared fields.
                                boolean isfalg = false;

                                @Override
                                public void onClick(View arg0) {
                                    if (isfalg) {
                                        views.get(position)
                                                .findViewById(R.id.exam_biaoji)
                                                .setBackgroundDrawable(
                                                        getResources().getDrawable(
                                                                R.drawable.exam_biaoji));
                                        TextView tv_bj = ((TextView) views.get(
                                                position).findViewById(
                                                R.id.exam_bj_zi));
                                        tv_bj.setTextColor(getResources().getColor(
                                                R.color.huise));
                                        // Unmarking stores 0, which the answer card shows as a
                                        // plain waiting cell.
                                        mark[position] = 0;
                                        isfalg = !isfalg;
                                    } else {
                                        views.get(position)
                                                .findViewById(R.id.exam_biaoji)
                                                .setBackgroundDrawable(
                                                        getResources().getDrawable(
                                                                R.drawable.exam_yibiaoji));
                                        TextView tv_bj = ((TextView) views.get(
                                                position).findViewById(
                                                R.id.exam_bj_zi));
                                        tv_bj.setTextColor(getResources().getColor(
                                                R.color.red));
                                        // Marking stores position + 1 so the value is never 0; for
                                        // example, the third question (position 2) stores 3.
                                        mark[position] = position + 1;
                                        isfalg = !isfalg;
                                    }
                                }
                            });
                            // 收藏按钮
                            lly_sc.setOnClickListener(new View.OnClickListener() {

                                // Collection toggle. When test_collection is anything but "false",
                                // the tap shows the grey unstarred icon; otherwise it shows the
                                // red starred one. Both branches send the same Paper_collection
                                // request for the current item's Qid and Ktypeid before flipping
                                // test_collection. Failures, such as a missing key, are swallowed.
                                boolean isfalg = false;

                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (!test_collection.equals("false")) {
                                            views.get(position)
                                                    .findViewById(R.id.exam_sc)
                                                    .setBackgroundDrawable(
                                                            getResources().getDrawable(
                                                                    R.drawable.exam_sc));
                                            TextView tv_sc = ((TextView) views.get(
                                                    position).findViewById(
                                                    R.id.exam_sc_zi));
                                            tv_sc.setTextColor(getResources().getColor(
                                                    R.color.huise));
                                            String qid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
                                            String ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
                                            collection(qid, ktypeid);
                                            test_collection = "false";

                                        } else {
                                            views.get(position)
                                                    .findViewById(R.id.exam_sc)
                                                    .setBackgroundDrawable(
                                                            getResources().getDrawable(
                                                                    R.drawable.exam_yisc));
                                            TextView tv_sc = ((TextView) views.get(
                                                    position).findViewById(
                                                    R.id.exam_sc_zi));
                                            tv_sc.setTextColor(getResources().getColor(
                                                    R.color.red));
                                            String qid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid");
                                            String ktypeid = jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid");
                                            collection(qid, ktypeid);
                                            test_collection = "true";
                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            });

                            ((ViewPager) container).addView(views.get(position));
                            // The returned view is the key later handed to destroyItem and
                            // isViewFromObject.
                            return views.get(position);

                        }

                        /**
                         * 设置当前页时预加载相邻页面
                         */
                        @Override
                        public void setPrimaryItem(View container, int position,
                                                   Object object) {
                            // This lazy loading runs once per page, the first time that page
                            // becomes primary. It builds the next question's page if that page is
                            // missing. It refills the previous page when that page was never
                            // flagged, as happens to placeholder pages appended by the answer
                            // card.
                            if (!positionValue[position]) {//判断是否加载，若没有加载，加载页面
                                // Marked first: notifyDataSetChanged below calls back here at once.
                                positionValue[position] = true;

                                //给后一个页面加载数据
                                if (position + 1 < positionValue.length) { //小于数组长度
                                    if (!positionValue[position + 1]) {//未加载
                                        Log.e("----->", "触发");
                                        // ceshijiazai appends the next page to views, and
                                        // notifyDataSetChanged makes the pager see the larger
                                        // count so the user can swipe forward. On page 0 of 10
                                        // this builds page 1, and on page 1 it builds page 2, so
                                        // the pager stays one page ahead.
                                        ceshijiazai(position + 1);
                                        mPagerAdapter.notifyDataSetChanged();
                                    }
                                }
                                //给前一个页面加载数据
                                if (position != 0 && position <= jsa.length() - 1) { //不是第一个 在大于1小与总长度
                                    Log.e("----->", "边界");
                                    if (!positionValue[position - 1]) {
                                        Log.e("----->", "进来了");

                                        try {
                                            JSONObject json_next = null;
                                            json_next = jsa.getJSONObject(position - 1);
                                            // The scratch fields are refreshed from the previous
                                            // question before setExamButtom2 is called, which
                                            // fills the existing view in place instead of
                                            // inflating a new one. Any failure leaves that page
                                            // unfilled without stopping the pager.
                                            module_url = json_next.getString("MODULE_URL");
                                            titles = json_next.getString("Q_TITLE");
                                            QBody = json_next.getString("Q_BODY");
                                            QAnswerCount = Integer.parseInt(json_next.getString("Q_ANSWER_COUNT"));
                                            useranswer = "";
                                            try {
                                                setExamButtom2(titles, QBody,
                                                        module_url, urlString, flag, QAnswer,
                                                        QAnswerCount, position - 1,
                                                        useranswer);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }
                            super.setPrimaryItem(container, position, object);
                        }

                    };
                    // Installing the adapter triggers instantiation of page 0 and its first
                    // setPrimaryItem call, which builds page 1.
                    mViewPager.setAdapter(mPagerAdapter);
                } else {
                    // An empty data array shows the ondata view and installs no adapter; the
                    // countdown started above keeps running.
                    BaseTools.disMisLoad();
                    findViewById(R.id.ondata).setVisibility(View.VISIBLE);
                }
            } else {
                // For a code other than "0", the server's msg text is toasted and no pages are
                // built.
                BaseTools.disMisLoad();
                Toast.makeText(ShowTMActivity_BaseCePing.this,
                        ob.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Fills an existing page at views.get(position) with a question's title and options.
     * setExamButtom, by contrast, works on the freshly inflated currentPageView and inserts it.
     * This method serves pages that exist but were never filled: answer-card placeholders, and a
     * previous page reached through setPrimaryItem. The view must already be in views at that
     * index.
     */
    public void setExamButtom2(String titles, String QBody, String module_url,
                               String urlString, int flag, String QAnswer2, int QAnswerCount,
                               int position, String userAnswer) {
        View view = views.get(position);
        // The collection icon is refreshed from the shared Collection field, not from the
        // question's own Collection value.
        checkcollect(view);
        TextView showTitle = (TextView) view.findViewById(R.id.showTitle);
        File file = new File(path);
        file.mkdirs();
        downLoadUtils = new DownLoadUtils();
        // Titles containing UpLoad are rewritten before display: the UpLoad path becomes
        // BaseTools.client_Img, &lt; and &gt become angle brackets, " Out" becomes "%20Out" and
        // "/n" is removed. The result goes to BaseTools.showtimu. Other titles only have their
        // tags stripped by HtmlShow.
        if (titles.contains("UpLoad")) {
            String url = BaseTools.client_Img;
            titles = titles
                    .replace("/UpLoad", url)
                    .replace("&lt;", "<")
                    .replace("&gt", ">")
                    .replace(" Out", "%20Out")
                    .replace("/n", "");
            BaseTools.showtimu(titles, downLoadUtils, showTitle,
                    ShowTMActivity_BaseCePing.this);
        } else {
            showTitle.setText(HtmlShow(titles));
        }
        // QBodyArray stays null when Q_BODY is empty; only the single- and multiple-choice
        // branches read it.
        String[] QBodyArray = null;
        if (QBody.length() != 0) {
            QBodyArray = BaseTools.GetList(QBody);

        }

        // Single choice is tested first in negated form. The final else branch fills radio
        // buttons, while this branch handles multiple choice, judgment, fill-in and open answer.
        if (!module_url.equals("Question_S_Choice.ascx")&&!module_url.equals("Question_S_CP_Choice.ascx")) {
            if (module_url.equals("Question_M_Choice.ascx")||module_url.equals("Question_M_CP_Choice.ascx")) {
                // Options map by index to CheckButton1 to CheckButton8: the i-th option is shown
                // on the i-th box, which is made visible. Options past the eighth fall to default
                // and are dropped. Each box uses this activity as its click listener, so onClick
                // rebuilds the letter string on every toggle.
                for (int i = 0; i < QBodyArray.length; i++) {
                    switch (i) {
                        case 0:
                            Cview1 = (CheckBox) view
                                    .findViewById(R.id.CheckButton1);
                            Cview1.setVisibility(View.VISIBLE);
                            Cview1.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview1,
                                        ShowTMActivity_BaseCePing.this);
                            } else {

                                Cview1.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;

                        case 1:
                            Cview2 = (CheckBox) view
                                    .findViewById(R.id.CheckButton2);
                            Cview2.setVisibility(View.VISIBLE);
                            Cview2.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview2,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview2.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 2:
                            Cview3 = (CheckBox) view
                                    .findViewById(R.id.CheckButton3);
                            Cview3.setVisibility(View.VISIBLE);
                            Cview3.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview3,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview3.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 3:
                            Cview4 = (CheckBox) view
                                    .findViewById(R.id.CheckButton4);
                            Cview4.setVisibility(View.VISIBLE);
                            Cview4.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview4,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview4.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 4:
                            Cview5 = (CheckBox) view
                                    .findViewById(R.id.CheckButton5);
                            Cview5.setVisibility(View.VISIBLE);
                            Cview5.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview5,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview5.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 5:
                            Cview6 = (CheckBox) view
                                    .findViewById(R.id.CheckButton6);
                            Cview6.setVisibility(View.VISIBLE);
                            Cview6.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview6,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview6.setText(HtmlShow((QBodyArray[i])));
                            }
                            break;
                        case 6:
                            Cview7 = (CheckBox) view
                                    .findViewById(R.id.CheckButton7);
                            Cview7.setVisibility(View.VISIBLE);
                            Cview7.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview7,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview7.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 7:
                            Cview8 = (CheckBox) view
                                    .findViewById(R.id.CheckButton8);
                            Cview8.setVisibility(View.VISIBLE);
                            Cview8.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i].replace("/UpLoad",
                                                url)
                                        .replace("&lt;", "<")
                                        .replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n",
                                                "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview8,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview8.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (module_url.equals("Question_Checking.ascx")||module_url.equals("Question_CP_Checking.ascx")) {
                // Judgment questions ignore Q_BODY and show the two fixed buttons RadioButton9 and
                // RadioButton10 with the zhengque and cuowu strings; onClick saves those same
                // strings as the answer.
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        Rview1 = (RadioButton) view
                                .findViewById(R.id.RadioButton9);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText(R.string.zhengque);
                    } else if (i == 1) {
                        Rview2 = (RadioButton) view
                                .findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText(R.string.cuowu);
                    }
                }
            } else if (module_url.equals("Question_Fill.ascx") || module_url.equals("Question_Answer.ascx")) {
                if (module_url.equals("Question_Fill.ascx")) {
                    String answer = QAnswer2;
                    // The switch value is the number of "^"-separated parts plus one: "a^b^c"
                    // splits into 3 parts, gives 4 and shows three boxes. Values 5, 4, 3 and 2
                    // show four, three, two and one box; any other value matches no case and shows
                    // none.
                    String danxia[] = answer.split("\\^");
                    int length = danxia.length + 1;
                    switch (length) {
                        case 5:
                            tiankong1 = (RelativeLayout) view.findViewById(R.id.tiankong1);
                            tiankong2 = (RelativeLayout) view.findViewById(R.id.tiankong2);
                            tiankong3 = (RelativeLayout) view.findViewById(R.id.tiankong3);
                            tiankong4 = (RelativeLayout) view.findViewById(R.id.tiankong4);
                            tiankong1.setVisibility(View.VISIBLE);
                            tiankong2.setVisibility(View.VISIBLE);
                            tiankong3.setVisibility(View.VISIBLE);
                            tiankong4.setVisibility(View.VISIBLE);
                            // Each box's watcher re-joins all boxes shown for this case through
                            // saveFillAnswer, so editing any one box rewrites the whole stored
                            // answer for the current page.
                            edittext1 = (EditText) view.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            edittext2 = (EditText) view.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);

                                }
                            });
                            edittext3 = (EditText) view.findViewById(R.id.edittext3);
                            edittext3.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            edittext4 = (EditText) view.findViewById(R.id.edittext4);
                            edittext4.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            break;
                        case 4:
                            tiankong1 = (RelativeLayout) view.findViewById(R.id.tiankong1);
                            tiankong2 = (RelativeLayout) view.findViewById(R.id.tiankong2);
                            tiankong3 = (RelativeLayout) view.findViewById(R.id.tiankong3);
                            tiankong1.setVisibility(View.VISIBLE);
                            tiankong2.setVisibility(View.VISIBLE);
                            tiankong3.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) view.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);
                                }
                            });
                            edittext2 = (EditText) view.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);

                                }
                            });
                            edittext3 = (EditText) view.findViewById(R.id.edittext3);
                            edittext3.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);

                                }
                            });
                            break;
                        case 3:
                            tiankong1 = (RelativeLayout) view.findViewById(R.id.tiankong1);
                            tiankong2 = (RelativeLayout) view.findViewById(R.id.tiankong2);
                            tiankong1.setVisibility(View.VISIBLE);
                            tiankong2.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) view.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(2);
                                }
                            });
                            edittext2 = (EditText) view.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(2);
                                }
                            });
                            break;
                        case 2:
                            tiankong1 = (RelativeLayout) view.findViewById(R.id.tiankong1);
                            tiankong1.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) view.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // With a single box the raw text is stored directly, without
                                    // joining.
                                    saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                                }
                            });
                            break;
                    }
                } else if (module_url.equals("Question_Answer.ascx")) {
                    // Open-answer questions use the FeedAdvices field, whose whole text becomes
                    // the stored answer on every edit.
                    edittext5 = (EditText) view.findViewById(R.id.FeedAdvices);
                    edittext5.setVisibility(View.VISIBLE);
                    edittext5.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // 设置保存用户答案
                            saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                        }
                    });
                }
            }
        } else {
            // Single-choice options map to RadioButton1 to RadioButton8 the same way
            // multiple-choice options map to check boxes; onClick saves the button's letter and
            // advances the page after 250 ms.
            for (int i = 0; i < QBodyArray.length; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) view
                                .findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview1,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview1.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 1:
                        Rview2 = (RadioButton) view
                                .findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview2,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview2.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 2:
                        Rview3 = (RadioButton) view
                                .findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview3,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview3.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 3:
                        Rview4 = (RadioButton) view
                                .findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview4,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview4.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 4:
                        Rview5 = (RadioButton) view
                                .findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview5,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview5.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 5:
                        Rview6 = (RadioButton) view
                                .findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview6,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview6.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 6:
                        Rview7 = (RadioButton) view
                                .findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview7,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview7.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;

                    case 7:
                        Rview8 = (RadioButton) view
                                .findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url)
                                    .replace("&lt;", "<").replace("&gt", ">")
                                    .replace(" Out", "%20Out").replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview8,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview8.setText(HtmlShow((QBodyArray[i])));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 查看收藏情况
    public void checkcollect(View view) {
        // Paints a page's collection icon and label from the shared Collection field: the grey
        // unstarred state when it equals "false", and the red starred state for anything else.
        if (Collection.equals("false")) {
            ImageButton ib = ((ImageButton) view.findViewById(R.id.exam_sc));
            ib.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_sc));
            TextView tv_check = ((TextView) view.findViewById(R.id.exam_sc_zi));
            tv_check.setTextColor(getResources().getColor(R.color.huise));
        } else {
            ImageButton ib = ((ImageButton) view.findViewById(R.id.exam_sc));
            ib.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_yisc));
            TextView tv_check = ((TextView) view.findViewById(R.id.exam_sc_zi));
            tv_check.setTextColor(getResources().getColor(R.color.red));
        }
    }

    // 收藏方法
    public void collection(String qid, String kid) {
        // Sends a Paper_collection request with the question id, its Ktypeid and userId to
        // BaseTools.client_url. Both callbacks only call super, so the icon flip done by the
        // caller neither waits for the reply nor depends on it.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Paper_collection");
        params.put("ktypeid", kid);
        params.put("Qid", qid);
        params.put("userid", userId);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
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
     * One flag per question, set when that page first becomes primary in setPrimaryItem. It
     * records that the page's neighbours were handled, not that the page itself was built.
     */
    private Boolean[] positionValue;

    /**
     * Builds the page for question i. It reads the question's JSON, strips &nbsp; from the title
     * and body, inflates the layout for its module and records the type label in timu[i].
     * setExamButtom then fills the page and inserts it into views. Errors are logged and
     * swallowed, but page is still incremented and the loading dialog closed.
     */
    public void ceshijiazai(int i) {
        try {
            JSONObject json_next = null;
            json_next = jsa.getJSONObject(i);
            module_url = json_next.getString("MODULE_URL");
            titles = json_next.getString("Q_TITLE");
            titles=titles.replace("&nbsp;","");
            QBody = json_next.getString("Q_BODY");
            QBody=QBody.replace("&nbsp;","");
            QAnswerCount = Integer.parseInt(json_next.getString("Q_ANSWER_COUNT"));
            useranswer = "";
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Single choice and judgment share the radio layout; setExamButtom then shows
            // RadioButton1 to RadioButton8, or RadioButton9 and RadioButton10, accordingly.
            if (module_url.equals("Question_S_Choice.ascx")||module_url.equals("Question_S_CP_Choice.ascx")) {
                currentPageView = mInflater.inflate(
                        R.layout.exam_filper_radio_page, null);
                // checkcollect runs on the new view before it is filled, since setExamButtom does
                // not call it itself.
                checkcollect(currentPageView);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount, i, useranswer);
                timu[i] = getString(R.string.danxiangxuanzrti);
            } else if (module_url.equals("Question_M_Choice.ascx")||module_url.equals("Question_M_CP_Choice.ascx")) {
                currentPageView = mInflater.inflate(
                        R.layout.exam_filper_check_page, null);
                checkcollect(currentPageView);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount, i, useranswer);
                timu[i] = getString(R.string.duoxiangxuzeti);
            } else if (module_url.equals("Question_Checking.ascx")||module_url.equals("Question_CP_Checking.ascx")) {
                currentPageView = mInflater.inflate(
                        R.layout.exam_filper_radio_page, null);
                checkcollect(currentPageView);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount, i, useranswer);
                timu[i] = getString(R.string.panduanti);
            } else if (module_url.equals("Question_Fill.ascx")) {
                currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page,
                        null);
                checkcollect(currentPageView);
                setExamButtom(titles, "ssss", module_url, urlString, flag,
                        QAnswer, QAnswerCount, i, useranswer);
                timu[i] = getString(R.string.tiankongti);
            } else if (module_url.equals("Question_Answer.ascx")) {
                currentPageView = mInflater.inflate(R.layout.exam_tk_or_jd_page,
                        null);
                checkcollect(currentPageView);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount, i, useranswer);
                timu[i] = getString(R.string.jiandati);
            }
            // The page's view id becomes its question index. saveFillAnswer and getDuoxuanNumber
            // find the current page with findViewById(currentItem) and rely on this.
            currentPageView.setId(i);
            timer.start();
        } catch (Exception e) {
            Log.e("Exception---->", e.toString());
        }
        // page counts build attempts, failed ones included. The loading dialog is dismissed after
        // every build; the first build is what ends the initial load.
        page++;
        BaseTools.disMisLoad();
        Log.e("---->", "加载" + page);


    }

    /**
     * 设置题目及答案
     *
     * @param titles2       标题
     * @param QBody         备选答案
     * @param module_url    模块
     * @param urlString     URL
     * @param flag2         标识
     * @param QAnswer       答案
     * @param QAnswerCount2 答案个数
     * @param position      题目位置
     * @param userAnswer    用户答案
     */
    public void setExamButtom(String titles2, String QBody, String module_url,
                              String urlString, int flag2, String QAnswer, int QAnswerCount2,
                              int position, String userAnswer) {
        // Fills currentPageView, which ceshijiazai has just inflated, then decides by position
        // where it goes in views. The filling steps mirror setExamButtom2; the position-based
        // insert at the end is what keeps each view's index equal to its question index.
        TextView showTitle = (TextView) currentPageView.findViewById(R.id.showTitle);

        File file = new File(path);
        file.mkdirs();
        downLoadUtils = new DownLoadUtils();
        // For example, a title "<p>Area</p>" without UpLoad is shown as "Area" after HtmlShow,
        // while a title with UpLoad goes through the URL rewriting and BaseTools.showtimu.
        if (titles2.contains("UpLoad")) {
            String url = BaseTools.client_Img;
            titles2 = titles2
                    .replace("/UpLoad", url)
                    .replace("&lt;", "<")
                    .replace("&gt", ">")
                    .replace(" Out", "%20Out")
                    .replace("/n", "");

            BaseTools.showtimu(titles2, downLoadUtils, showTitle,
                    ShowTMActivity_BaseCePing.this);
        } else {

            showTitle.setText(HtmlShow(titles2));
        }
        String[] QBodyArray = null;
        if (QBody.length() != 0) {
            QBodyArray = BaseTools.GetList(QBody);
        }
        if (!module_url.equals("Question_S_Choice.ascx")&&!module_url.equals("Question_S_CP_Choice.ascx")) {
            if (module_url.equals("Question_M_Choice.ascx") ||module_url.equals("Question_M_CP_Choice.ascx")) {
                // CheckButton ids stop at eight, so at most eight options appear; with three
                // options only boxes 1 to 3 become visible and the rest keep their layout
                // visibility.
                for (int i = 0; i < QBodyArray.length; i++) {
                    switch (i) {
                        case 0:
                            Cview1 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton1);
                            Cview1.setVisibility(View.VISIBLE);
                            Cview1.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview1,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview1.setText(HtmlShow(QBodyArray[i]));

                            }
                            break;
                        case 1:
                            Cview2 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton2);
                            Cview2.setVisibility(View.VISIBLE);
                            Cview2.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview2,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview2.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 2:
                            Cview3 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton3);
                            Cview3.setVisibility(View.VISIBLE);
                            Cview3.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview3,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview3.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 3:
                            Cview4 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton4);
                            Cview4.setVisibility(View.VISIBLE);
                            Cview4.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview4,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview4.setText(HtmlShow(QBodyArray[i]));
                            }

                            break;
                        case 4:
                            Cview5 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton5);
                            Cview5.setVisibility(View.VISIBLE);
                            Cview5.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview5,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview5.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 5:
                            Cview6 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton6);
                            Cview6.setVisibility(View.VISIBLE);
                            Cview6.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview6,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview6.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 6:
                            Cview7 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton7);
                            Cview7.setVisibility(View.VISIBLE);
                            Cview7.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview7,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview7.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        case 7:

                            Cview8 = (CheckBox) currentPageView
                                    .findViewById(R.id.CheckButton8);
                            Cview8.setVisibility(View.VISIBLE);
                            Cview8.setOnClickListener(this);
                            if (QBodyArray[i].contains("UpLoad")) {
                                String url = BaseTools.client_Img;
                                QBodyArray[i] = QBodyArray[i]
                                        .replace("/UpLoad", url)
                                        .replace("&lt;", "<").replace("&gt", ">")
                                        .replace(" Out", "%20Out").replace("/n", "");
                                BaseTools.showradiobutton(QBodyArray[i],
                                        downLoadUtils, Cview8,
                                        ShowTMActivity_BaseCePing.this);
                            } else {
                                Cview8.setText(HtmlShow(QBodyArray[i]));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (module_url.equals("Question_Checking.ascx")||module_url.equals("Question_CP_Checking.ascx")) {
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        Rview1 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton9);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText(R.string.zhengque);
                    } else if (i == 1) {
                        Rview2 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText(R.string.cuowu);
                    }
                }
            } else if (module_url.equals("Question_Fill.ascx") || module_url.equals("Question_Answer.ascx")) {
                if (module_url.equals("Question_Fill.ascx")) {
                    //答案按^分割，决定显示几个填空编辑框
                    String answer = QAnswer;
                    String danxia[] = answer.split("\\^");
                    int length = danxia.length + 1;
                    // Example: an answer with no "^" splits into one part, gives 2 and shows a
                    // single box whose text is stored as is.
                    switch (length) {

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
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);

                                }
                            });
                            edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
                            edittext3.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            edittext4 = (EditText) currentPageView.findViewById(R.id.edittext4);
                            edittext4.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(4);
                                }
                            });
                            break;
                        case 4:
                            tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                            tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
                            tiankong3 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong3);
                            tiankong1.setVisibility(View.VISIBLE);
                            tiankong2.setVisibility(View.VISIBLE);
                            tiankong3.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);
                                }
                            });
                            edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);

                                }
                            });
                            edittext3 = (EditText) currentPageView.findViewById(R.id.edittext3);
                            edittext3.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(3);

                                }
                            });
                            break;
                        case 3:
                            tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                            tiankong2 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong2);
                            tiankong1.setVisibility(View.VISIBLE);
                            tiankong2.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(2);
                                }
                            });
                            edittext2 = (EditText) currentPageView.findViewById(R.id.edittext2);
                            edittext2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    saveFillAnswer(2);
                                }
                            });
                            break;
                        case 2:
                            tiankong1 = (RelativeLayout) currentPageView.findViewById(R.id.tiankong1);
                            tiankong1.setVisibility(View.VISIBLE);
                            edittext1 = (EditText) currentPageView.findViewById(R.id.edittext1);
                            edittext1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before,
                                                          int count) {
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
                    }
                } else if (module_url.equals("Question_Answer.ascx")) {
                    edittext5 = (EditText) currentPageView
                            .findViewById(R.id.FeedAdvices);
                    edittext5.setVisibility(View.VISIBLE);
                    edittext5.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // 设置保存用户答案
                            saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                        }
                    });
                }
            }
        } else {
            // Example: a body split into four options shows RadioButton1 to RadioButton4, which
            // save the letters A to D when clicked.
            for (int i = 0; i < QBodyArray.length; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview1,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview1.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    case 1:
                        Rview2 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview2,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview2.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    case 2:
                        Rview3 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview3,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview3.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;

                    case 3:
                        Rview4 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview4,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview4.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;

                    case 4:
                        Rview5 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview5,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview5.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    case 5:
                        Rview6 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview6,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview6.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    case 6:
                        Rview7 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview7,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview7.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    case 7:
                        Rview8 = (RadioButton) currentPageView
                                .findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        if (QBodyArray[i].contains("UpLoad")) {
                            String url = BaseTools.client_Img;
                            QBodyArray[i] = QBodyArray[i]
                                    .replace("/UpLoad", url).replace("&lt;", "<")
                                    .replace("&gt", ">").replace(" Out", "%20Out")
                                    .replace("/n", "");
                            BaseTools.showradiobutton(QBodyArray[i],
                                    downLoadUtils, Rview8,
                                    ShowTMActivity_BaseCePing.this);
                        } else {
                            Rview8.setText(HtmlShow(QBodyArray[i]));
                        }
                        break;
                    default:
                        break;
                }
            }

        }
        // Inserting at position keeps views indexed by question. Positions 0 and 1 are always
        // inserted. A higher position that already has a view, such as an answer-card placeholder,
        // has that view refilled through setExamButtom2, and the newly inflated currentPageView is
        // not stored. Otherwise the page is inserted at its index.
        if (position <= 1) {
            Log.e("_____——————>", "进来了:" + position);
            views.add(position, currentPageView);
        } else if (views.size() > position) {
            try {
                JSONObject json_next = null;
                json_next = jsa.getJSONObject(position);
                module_url = json_next.getString("MODULE_URL");
                titles = json_next.getString("Q_TITLE");
                QBody = json_next.getString("Q_BODY");
                QAnswerCount2 = Integer.parseInt(json_next.getString("Q_ANSWER_COUNT"));

                setExamButtom2(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount2, position, userAnswer);
            } catch (Exception e) {

            }
        } else {
            views.add(position, currentPageView);
        }
    }

    // 保存填空答案
    private void saveFillAnswer(int count) {
        // Stores the joined text of the first count blanks on the current page, found through its
        // view id, using BaseTools.joinBlanks. It runs on every edit, so the stored answer covers
        // all boxes and not just the one typed in.
        saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count));
    }

    /**
     * Builds the multiple-choice answer from the check states of the current page's eight boxes in
     * A to H order, so the order of clicks does not matter: ticking D then A gives "AD". No ticks
     * give an empty string, which counts as unanswered. Boxes hidden for unused options stay
     * unchecked and add nothing.
     */
    private String getDuoxuanNumber() {
        CheckBox Cview1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
        CheckBox Cview2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
        CheckBox Cview3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
        CheckBox Cview4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
        CheckBox Cview5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
        CheckBox Cview6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
        CheckBox Cview7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
        CheckBox Cview8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
        String alldatas = "";
        alldatas = Cview1.isChecked() ? alldatas + "A" : alldatas;
        alldatas = Cview2.isChecked() ? alldatas + "B" : alldatas;
        alldatas = Cview3.isChecked() ? alldatas + "C" : alldatas;
        alldatas = Cview4.isChecked() ? alldatas + "D" : alldatas;
        alldatas = Cview5.isChecked() ? alldatas + "E" : alldatas;
        alldatas = Cview6.isChecked() ? alldatas + "F" : alldatas;
        alldatas = Cview7.isChecked() ? alldatas + "G" : alldatas;
        alldatas = Cview8.isChecked() ? alldatas + "H" : alldatas;
        alldatas = alldatas + "";
        return alldatas;
    }

    /**
     * 监听按钮
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id. Check boxes rebuild the full selection, and radio buttons store a
        // letter, or the shown string for the judgment pair, then schedule the next page. The slot
        // written is mViewPager.getCurrentItem(), so a click is saved against whichever page is
        // visible.
        switch (view.getId()) {
            // 点击index(进入答题卡)
            case R.id.Card_Answer:
                showExamCarWindow();
                break;
            case R.id.Examback:
                // Leaving mid-paper needs confirmation. On yes, the countdown is cancelled before
                // finish so its ticks stop updating the closed screen's views.
                final SelfDialog exitDialog = new SelfDialog(this);
                exitDialog.setMessage(getString(R.string.exit_exam));
                exitDialog.setYesOnclickListener(getString(R.string.queren),
                        new SelfDialog.onYesOnclickListener() {

                            @Override
                            public void onYesClick() {
                                if (shijian_mc != null) {
                                    shijian_mc.cancel();
                                }
                                finish();
                                exitDialog.dismiss();
                            }
                        });
                exitDialog.setNoOnclickListener(getString(R.string.quxiao),
                        new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                exitDialog.dismiss();
                            }
                        });
                exitDialog.show();
                break;


            // Submitting from the toolbar stops the hidden chronometer and calls SubmitExam; the
            // countdown is cancelled only once the server accepts the submission.
            case R.id.commit_Answer:
                final SelfDialog submitDialog = new SelfDialog(this);
                submitDialog.setMessage(getString(R.string.sure_jiaojuan));
                submitDialog.setYesOnclickListener(
                        getString(R.string.queren),
                        new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                timer.stop();
                                SubmitExam();
                                submitDialog.dismiss();
                            }
                        }
                );
                submitDialog.setNoOnclickListener(getString(R.string.quxiao),
                        new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                submitDialog.dismiss();
                            }
                        });
                submitDialog.show();
                break;

            // Each box toggle recomputes the whole selection rather than adding or removing one
            // letter, so the stored answer cannot drift from the boxes.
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


            case R.id.RadioButton1:
                saveUserQA.set(mViewPager.getCurrentItem(), "A");
                // Single-choice answers advance automatically: the letter is saved at once and
                // handlerShowNext turns the page 250 ms later.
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
            // Judgment answers store the zhengque or cuowu string itself, which getposition later
            // scans for letters when the paper is submitted.
            case R.id.RadioButton9:
                saveUserQA.set(mViewPager.getCurrentItem(), getString(R.string.zhengque));
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton10:
                saveUserQA.set(mViewPager.getCurrentItem(), getString(R.string.cuowu));
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the dialog (repeat count 0). Returning true consumes
        // it, so the default back handling does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            final SelfDialog exitDialog = new SelfDialog(this);
            exitDialog.setMessage(getString(R.string.exit_exam));
            exitDialog.setYesOnclickListener(getString(R.string.queren),
                    new SelfDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            if (shijian_mc != null) {
                                shijian_mc.cancel();
                            }
                            finish();
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.setNoOnclickListener(getString(R.string.quxiao),
                    new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the answer card: one grid cell per question with its number, marker state and answered
     * state. Tapping a cell records its index and closes the dialog. The dismiss listener then
     * makes sure pages exist up to that index, fills the chosen page and moves the pager there.
     * The card's submit button confirms and calls SubmitExam.
     */
    public void showExamCarWindow() {

        carWindow = new Dialog(this, R.style.MyDialog);
        // Reset to -1 so that closing the card by back, by the back arrow or by the submit button
        // does not jump anywhere.
        userClickNumber = -1;
        // This first content view is replaced by the inflated view at the end. The listeners are
        // attached to that inflated view, so it is the one that must be shown.
        carWindow.setContentView(R.layout.poplayout2);
        carWindow.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.poplayout2, null);
        inflater.inflate(R.layout.poplayout_item, null);
        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        int j = 0;
        Log.e("saveUserQA22--->", saveUserQA.size() + "");
        // j starts at 0 and is set to i by the update clause, so inside the body j always equals
        // i.
        for (int i = 0; i < saveUserQA.size(); i++, j = i) {
            Map<String, Object> map = new HashMap<String, Object>();
            String user_Answer = saveUserQA.get(i);
            // A mark[i] of 0 shows the waiting icon, and any other value shows the marker icon.
            if (mark[i] == 0) {
                map.put("img", R.drawable.whait);
            } else {
                map.put("img", R.drawable.exam_biaoji);
            }
            // Answered means non-blank after trim, so a fill-in containing only spaces shows as
            // unanswered here.
            if (user_Answer.trim().length() != 0) {
                map.put("img2", R.drawable.item_lan);
            } else {
                map.put("img2", R.drawable.item_quan);
            }
            // Numbers are zero-padded to a fixed width. With 100 or more questions, i=4 shows
            // "005", i=49 shows "050" and i=99 shows 100. With fewer, i=4 shows "05" and i=9 shows
            // 10.
            if (saveUserQA.size() >= 100) {
                if (i < 9) {
                    map.put("info", "00" + (j + 1));
                } else if (i >= 9 && i < 99) {
                    map.put("info", "0" + (j + 1));
                } else {
                    map.put("info", j + 1);
                }
            } else {
                if (i < 9)
                    map.put("info", "0" + (j + 1));
                else
                    map.put("info", j + 1);
            }

            data.add(map);
        }

        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        // Keys are paired with view ids by position: info goes to the number, img to statusImg and
        // img2 to tikaimg.
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.poplayout_item, new String[]{"info", "img", "img2",
                "img3"}, new int[]{android.support.v4.R.id.info, R.id.statusImg, R.id.tikaimg});
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Dialog delivers onDismiss through a posted message, after this handler returns,
                // so the listener already sees the index assigned on the next line.
                carWindow.dismiss();
                // The jump itself happens in the dismiss listener; closing the card without a
                // pick leaves the pager where it is.
                userClickNumber = arg2;
            }
        });

        ((ImageView) view.findViewById(R.id.datiback))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carWindow.dismiss();
                    }
                });
        // The closepop button becomes a submit-and-view-result button.
        Button bt_jiaojuan = (Button) view.findViewById(R.id.closepop);
        bt_jiaojuan.setVisibility(View.VISIBLE);
        bt_jiaojuan.setText(R.string.jiaojuan_seejieguo);
        bt_jiaojuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelfDialog submitDialog = new SelfDialog(
                        ShowTMActivity_BaseCePing.this);
                submitDialog
                        .setMessage(getString(R.string.sure_jiaojuan));
                submitDialog.setYesOnclickListener(
                        getString(R.string.queren),
                        new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                SubmitExam();
                                submitDialog.dismiss();
                            }
                        });
                submitDialog.setNoOnclickListener(getString(R.string.quxiao),
                        new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                submitDialog.dismiss();
                            }
                        });
                submitDialog.show();
                // The card closes right after the confirm dialog opens. userClickNumber is still
                // -1 then, so the dismiss listener leaves the pager where it is.
                carWindow.dismiss();
            }
        });
        Window window = carWindow.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Runs for every way the card closes, which is why it checks userClickNumber before doing
        // anything.
        carWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (userClickNumber < 0) {
                    return;
                }
                Log.e("位置---->", userClickNumber + "");
                // Appends an empty placeholder page for each missing index up to the chosen one.
                // Each placeholder only inflates the layout for its module and sets its view id
                // and type label. Their positionValue flags stay false, so setPrimaryItem later
                // fills the page before the visible one. Example: with 3 built pages and cell 6
                // chosen, pages 3 to 6 are added.
                for (int i = views.size(); i <= userClickNumber; i++) {
                    Log.e("---->", "执行了");
                    mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View currentPageView = null;
                    try {
                        String what_type = jsa.getJSONObject(i).getString(
                                "MODULE_URL");

                        if (what_type.equals("Question_S_Choice.ascx")||what_type.equals("Question_S_CP_Choice.ascx")) {
                            currentPageView = mInflater.inflate(
                                    R.layout.exam_filper_radio_page, null);
                            timu[i] = getString(R.string.danxiangxuanzrti);
                        } else if (what_type.equals("Question_M_Choice.ascx")||what_type.equals("Question_M_CP_Choice.ascx")) {
                            currentPageView = mInflater.inflate(
                                    R.layout.exam_filper_check_page, null);
                            timu[i] = getString(R.string.duoxiangxuzeti);
                        } else if (what_type.equals("Question_Checking.ascx")||what_type.equals("Question_CP_Checking.ascx")) {
                            currentPageView = mInflater.inflate(
                                    R.layout.exam_filper_radio_page, null);
                            timu[i] = getString(R.string.panduanti);
                        } else if (jsa.getJSONObject(i).getString("MODULE_URL")
                                .equals("Question_Fill.ascx")) {
                            currentPageView = mInflater.inflate(
                                    R.layout.exam_tk_or_jd_page, null);
                            timu[i] = getString(R.string.tiankongti);
                        } else if (jsa.getJSONObject(i).getString("MODULE_URL")
                                .equals("Question_Answer.ascx")) {
                            currentPageView = mInflater.inflate(
                                    R.layout.exam_tk_or_jd_page, null);
                            timu[i] = getString(R.string.jiandati);
                        }
                        // Placeholder ids follow the same index rule as ceshijiazai, so
                        // saveFillAnswer and getDuoxuanNumber can find them.
                        currentPageView.setId(i);
                        views.add(currentPageView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // page is set as if pages 0 through the chosen index had all been built; for
                // example, choosing cell 6 sets it to 7.
                page = userClickNumber + 1;
                Log.e("page----->", "" + page);
                // Only the chosen page is filled here; other placeholders are filled as
                // setPrimaryItem reaches their neighbours. Failures are swallowed and leave the
                // chosen page blank.
                try {
                    JSONObject json_next = jsa.getJSONObject(userClickNumber);
                    module_url = json_next.getString("MODULE_URL");
                    titles = json_next.getString("Q_TITLE");
                    QBody = json_next.getString("Q_BODY");
                    QAnswerCount = Integer.parseInt(json_next
                            .getString("Q_ANSWER_COUNT"));
                    useranswer = "";
                    setExamButtom2(titles, QBody, module_url, urlString, flag,
                            QAnswer, QAnswerCount, userClickNumber, useranswer);

                } catch (Exception e) {

                }
                // The labels are set directly because setCurrentItem on the page already shown
                // does not call onPageSelected.
                Examprogress.setText((userClickNumber + 1) + "" + "/"
                        + totalCount);
                Examshowtype.setText(timu[userClickNumber]);
                // notifyDataSetChanged comes first so the pager sees the new count; otherwise
                // setCurrentItem would be clamped to the old last page.
                mPagerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(userClickNumber);
            }
        });

        carWindow.setContentView(view);
        carWindow.show();

        // The width is forced to the display width after show(), once the dialog window has its
        // layout parameters.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = carWindow.getWindow().getAttributes();
        p.width = display.getWidth();
        carWindow.getWindow().setAttributes(p);

    }

    /**
     * Keeps the counter and type label in step with swiping; for example, position 4 of 20 shows
     * "5/20" and timu[4]. timu is filled for every built or placeholder page, so each page's label
     * is set before that page can be reached.
     */
    @Override
    public void onPageSelected(int position) {
        Log.e("真的在测试问题" + position + "------>", "ssssssssssssssssssssssssssssss");
        number = position;
        Examprogress.setText(number + 1 + "/" + totalCount);
        Examshowtype.setText(timu[number]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Collects every non-empty answer into a JSON array of objects with Q_ID, Answer and Position.
     * It posts the array as PaperInfo together with the Submit sign, the user id, the paper type
     * and the plan. On a "0" reply it opens CePingResultActivity with a download URL built from
     * the returned examkey. Unanswered questions are left out rather than sent empty.
     */
    public void SubmitExam() {
        BaseTools.showLoad(this, getString(R.string.zhengzaijiaojuan));
        endtime = System.currentTimeMillis();
        BaseTools.constructElapseTime(startime, endtime);
        JSONObject up_data = null;
        JSONArray up_array = null;
        JSONObject upObjects = null;
        up_array = new JSONArray();
        up_data = new JSONObject();
        try {
            // saveUserQA and jsa share indexes, so entry i is matched to question i's Q_ID.
            for (int i = 0; i < saveUserQA.size(); i++) {
                if (saveUserQA.get(i).toString().length() > 0) {
                    JSONObject json = jsa.getJSONObject(i);
                    upObjects = new JSONObject();// key value
                    upObjects.put("Q_ID", json.getString("Q_ID").toString());
                    upObjects.put("Answer", saveUserQA.get(i).toString());
                    // Position turns the letters in the answer into 1-based numbers; for example,
                    // "AC" gives "1,3".
                    upObjects.put("Position", getposition(saveUserQA.get(i).toString()));
                    up_array.put(upObjects);
                }
            }

            Log.e("---->", up_array.toString());

            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The timeout for this request is 1000 × 60 × 5 = 300,000 ms, that is five minutes.
            client.setTimeout(1000 * 60 * 5);
            params.put("servletName", "Submit");
            params.put("PaperInfo", up_array.toString());
            params.put("sign", BaseTools.md5("Submit" + BaseTools.gettime()));
            params.put("userid", BaseTools.Getuserid(this));
            params.put("p_id", bundle_typeid);
            params.put("plan_id", planid);
            client.post(
                    BaseTools.client_url2,
                    params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);

                            try {
                                BaseTools.disMisLoad();
                                Log.e("交卷结果---->", content.toString());
                                JSONObject ob = new JSONObject(content);
                                // On code "0" the countdown is cancelled before leaving so its
                                // ticks stop. Any other code toasts msg and leaves the user on the
                                // paper with the answers kept.
                                if (ob.getString("code").equals("0")) {
                                    shijian_mc.cancel();
                                    JSONObject object = ob.getJSONObject("data");
                                    Intent intent = new Intent(ShowTMActivity_BaseCePing.this, CePingResultActivity.class);
                                    // The result URL is client_url2 followed by the download
                                    // parameters: the examkey from the reply, the user id, the
                                    // plan id and a fresh md5 sign of "download" plus gettime().
                                    String url = BaseTools.client_url2 + "servletName=download&examkey=" + object.getString("examkey") +
                                            "&userid=" + BaseTools.Getuserid(ShowTMActivity_BaseCePing.this) + "&plan_id=" + planid +
                                            "&sign=" + BaseTools.md5("download" + BaseTools.gettime());
                                    Log.e("url", url);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    // pay_or_free is "1" when IS_PAY equals the weizhifu string
                                    // and "0" otherwise; price comes from pay_account.
                                    bundle.putString("pay_or_free", object.getString("IS_PAY")
                                            .equals(getString(R.string.weizhifu)) ? "1" : "0");
                                    bundle.putString("examkey", object.getString("examkey"));
                                    bundle.putString("price", object.getString("pay_account"));
                                    bundle.putString("ceping_name", ceping_name);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // finish removes the paper from the back stack, so pressing
                                    // back on the result screen does not return to it.
                                    finish();
                                } else {
                                    String msg = ob.getString("msg");
                                    BaseTools.disMisLoad();
                                    Toast.makeText(ShowTMActivity_BaseCePing.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e("Exception----->", e.toString());
                            }
                        }

                        // A network failure keeps the paper open with its answers, so it can be
                        // submitted again.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            Log.e("Exception1----->", error.toString());
                            Log.e("Exception2----->", String.valueOf(content));
                            BaseTools.disMisLoad();
                            Toast.makeText(ShowTMActivity_BaseCePing.this,
                                    getString(R.string.wangluocuowu), Toast.LENGTH_SHORT).show();
                            super.onFailure(error, content);
                        }


                    });
        } catch (Exception e) {

        }

    }

    /**
     * Strips tag-like text with a regular expression: each match starts at "<" and runs to the
     * next ">". For example, "<p>x<br/>y</p>" becomes "xy". Text between tags is kept and entities
     * are left as they are.
     */
    public String HtmlShow(String text) {
        String ss = text.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
        return ss;
    }

    /**
     * 考试倒计时
     */
    class MyCount extends CountDownTimer {

        /**
         * Takes the total length and the tick interval in milliseconds from SetData: minutes ×
         * 60,000 and 1000.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Reaching zero does nothing further: the paper is not submitted automatically and the
         * label keeps its last text.
         */
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once under within_ten minutes remain, 5 × 60 × 1000 = 300,000 ms, the first such
            // tick starts a repeating vibration and shows the warning toast; s_lean stops this
            // from running again.
            if (millisUntilFinished < (within_ten * 60 * 1000)) {
                if (s_lean) {
                    long[] pattern = {100, 100, 100, 1000};
                    // Repeat index 0 loops the 100, 100, 100, 1000 ms pattern from its start until
                    // cancel is called.
                    mVibrator.vibrate(pattern, 0);
                    BaseTools.toast(ShowTMActivity_BaseCePing.this, getString(R.string.cepingshijianduan));
                    s_lean = false;
                    jiesu_lean = true;
                }
            }
            // The cancel threshold is 3000 ms lower, at 297,000 ms. With one-second ticks the
            // vibration lasts about three ticks before jiesu_lean lets the cancel run once.
            if (millisUntilFinished < ((within_ten * 60 * 1000) - 3000)) {
                if (jiesu_lean) {
                    mVibrator.cancel();
                    jiesu_lean = false;
                }
            }
            /*  剩余时间  */
            long leaveSeconds = millisUntilFinished / 1000;

            // Remaining time is split into hours, minutes and seconds, each zero-padded to two
            // digits. For example, 3725 s gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours above
            // 99 are shown with all their digits.
            long leaveHours = leaveSeconds / 3600;
            String showHoursStr = leaveHours + "";
            if (showHoursStr.length() < 2) {
                showHoursStr = "0" + showHoursStr;
            }

            leaveSeconds = leaveSeconds - leaveHours * 3600;
            long leaveMin = leaveSeconds / 60;
            String showLeaveMin = leaveMin + "";
            if (showLeaveMin.length() < 2) {
                showLeaveMin = "0" + showLeaveMin;
            }

            leaveSeconds = leaveSeconds - leaveMin * 60;
            String showLeaveSeconds = leaveSeconds + "";
            if (showLeaveSeconds.length() < 2) {
                showLeaveSeconds = "0" + showLeaveSeconds;
            }

            // The bottom label is made visible on the first tick and rewritten every second.
            titleBouttom.setVisibility(View.VISIBLE);
            titleBouttom.setText(showHoursStr + ":" + showLeaveMin + ":"
                    + showLeaveSeconds);
        }
    }

    /**
     * The answer-card dialog, rebuilt each time showExamCarWindow runs; the grid click, back-arrow
     * and dismiss listeners all refer to it.
     */
    private Dialog carWindow;
    /**
     * Exam length in whole minutes, parsed from plan_time in SetData.
     */
    private int examTime;
    /**
     * Holds 5, which onTick converts to 300,000 ms.
     */
    private int within_ten = 5;//弹出警告的时间，单位为分钟

    /**
     * Turns a letter answer into a comma-separated list of 1-based positions by testing each of
     * the characters 'A' to 'I' (codes 65 to 73) for presence, in that order. Duplicates and input
     * order do not matter: "DB" gives "2,4". Text with none of those letters gives an empty
     * string.
     */
    public String getposition(String useranswer) {
        String position = "";
        for (int i = 65; i < 74; i++) {
            if (useranswer.contains(String.valueOf((char) i))) {
                position = position + (i - 64) + ",";
            }

        }
        // The trailing comma left by the loop is removed only when at least one letter matched.
        if (position.length() > 0) {
            position = position.substring(0, position.length() - 1);
        }
        return position;

    }
}
