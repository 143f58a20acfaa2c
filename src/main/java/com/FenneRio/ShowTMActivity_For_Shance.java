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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Result_shance_Activity;
import com.valdevo.DownLoadUtils;
import com.valdevo.NoScrollViewPager;
import com.valdevo.SelfDialog;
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

public class ShowTMActivity_For_Shance extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String Executors = null;
    private JSONArray jsa;
    /** 题目标题 */
    private String title, QBody, QAnswer, QMark, Qlevel, Test_Count, K_type_name, module_url;
    private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
    private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
    private ImageButton iButton, collection;
    private Dialog carWindow;
    private int examTrue, examError, examNoAnswer, examPoint, examTime, totalCount, sub_number;
    private LayoutInflater mInflater, mInflater2;
    private View currentView;
    private PagerAdapter mPagerAdapter;
    private ArrayList<View> views;
    int mark[];
    private NoScrollViewPager mViewPager;
    private TextView titleBouttom, Examprogress, Examshowtype, tv_sc, tv_bj;
    private ImageView Examback, fenxiang_img;
    private String userName, stuCnname, examResult = "", PlanTime, PlanId, correct, result, netscore;
    private int typeId;

    private String[] timu;
    private String userId;
    private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
    private RelativeLayout Shance_Ican,Shance_Inotcan;
    private String urlString = null, urlfir, urlsec;
    private Dialog dialog;
    private int flag = 0;
    private int QAnswerCount;
    private DownLoadUtils downLoadUtils;
    private boolean answerFlag = false;
    private boolean finishflag = true;
    private String ttt = "图1";
    private String sss = "图2";
    /** 所有用户答案集合 */
    private List<String> saveUserQA = null;
    private List<String> saveTixing = null;
    private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
    private long startime, endtime, usertime;
    private String user_answer;
    private String what_type, url, gp_judge, bundle_typeid;
    int sure = 0;
    int error = 0;
    int onsure = 0;
    int totle = 0;
    private int number = 0, userClickNumber = 0;

    // 控制下一页
    Handler handlerShowNext = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves exactly one page forward. Calling this on the last page has no effect.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };
    /** 判断是否是最后一题 */
    private boolean weizhi_flag = true;

    private int ti_Ican = 0, ti_Icannot = 0;
    private final String path = "/mnt/sdcard/downimg/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tmactivity__sc);
        // The user id and the subject state must be loaded before initView, because showtm sends
        // both in the request.
        GetSharePrefence();
        getzhisd_state();
        initView();
    }

    public void initView() {
        fenxiang_img = (ImageView) this.findViewById(R.id.fenxiang_img);
        fenxiang_img.setOnClickListener(this);
        Bundle bundle = this.getIntent().getExtras();
        titleBouttom = (TextView) this.findViewById(R.id.titleBouttom);
        Examback = (ImageView) this.findViewById(R.id.Examback);
        Examback.setOnClickListener(this);
        Shance_Ican=(RelativeLayout)this.findViewById(R.id.Shance_Ican);
        Shance_Ican.setOnClickListener(this);
        Shance_Inotcan=(RelativeLayout)this.findViewById(R.id.Shance_Inotcan);
        Shance_Inotcan.setOnClickListener(this);
        Examshowtype = (TextView) this.findViewById(R.id.Examshowtype);
        Examprogress = (TextView) this.findViewById(R.id.Examprogress);
        saveUserQA = new ArrayList<String>();
        saveTixing = new ArrayList<String>();
        mViewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOnPageChangeListener(this);
        // Returning true consumes every touch, so the user cannot swipe between pages. The pager
        // only moves forward through handlerShowNext, after the user taps "can" or "cannot".
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        views = new ArrayList<View>();
        // These three extras come from the launching intent and are required. Test_Count is also
        // logged, and Log.e does not accept a null message.
        bundle_typeid = bundle.getString("ktype_idList");
        Test_Count = bundle.getString("Test_Count");
        gp_judge = bundle.getString("gp_judge");
        showtm(bundle_typeid, Test_Count);
        Log.e("----->", Test_Count);
    }

    // 获取到知识点当中的状态
    public void getzhisd_state() {
        SharedPreferences sp = getSharedPreferences("zhishidian_state", android.content.Context.MODE_PRIVATE);
        // This value is null when nothing has been saved yet; null is then sent as "subjects".
        what_type = sp.getString("zhishi_state", null);

    }

    public void showtm(String ktypeid, String Test_Count) {
        BaseTools.showLoad(ShowTMActivity_For_Shance.this, "正在加载...");
        AsyncHttpClient client2 = new AsyncHttpClient();
        RequestParams params2 = new RequestParams();
        params2.put("servletName", "Test_title");
        params2.put("ktypeid", ktypeid);
        params2.put("number", Test_Count);
        params2.put("subjects", what_type);
        params2.put("userid", userId);
        params2.put("judge", gp_judge);

        client2.post(BaseTools.client_url, params2, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                SetData(arg1);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Log.e("Ti_count---------->", arg1 + "");
                Toast.makeText(ShowTMActivity_For_Shance.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void SetData(String string) {
        try {
            JSONObject json = new JSONObject(string);
            // The raw response is saved under "result" before the code is checked, so it is stored
            // even when the server reports an error.
            SharedPreferences.Editor editor = getSharedPreferences("shance_fuce_saveUserQA", Context.MODE_PRIVATE).edit();
			editor.putString("result", string);
			editor.commit();
            // A code of "0" means success. Any other code shows the server's "msg" text.
            if (json.getString("code").equals("0")) {
                jsa = json.getJSONArray("data");
                if (jsa.length() != 0) {
                    // The heading is taken from the first question only. After that,
                    // onPageSelected updates it from timu for each page.
                    if (jsa.getJSONObject(0).getString("module_url").equals("Question_S_Choice.ascx")) {// 单项选择
                        Examshowtype.setText("单项选择题");
                    } else if (jsa.getJSONObject(0).getString("module_url").equals("Question_M_Choice.ascx")) {// 多项选择
                        Examshowtype.setText("多项选择题");
                    } else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Checking.ascx")) {// 判断题
                        Examshowtype.setText("判断题");
                    } else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Fill.ascx")) {// 填空题
                        Examshowtype.setText("填空题");
                    } else if (jsa.getJSONObject(0).getString("module_url").equals("Question_Answer.ascx")) {// 解答题
                        Examshowtype.setText(jsa.getJSONObject(0).getString("type_name"));
                    }
                    startime = System.currentTimeMillis();
                    // 试题总长度
                    totalCount = jsa.length();
                    Examprogress.setText("1/" + totalCount);

                    BaseTools.fixText_Shance(Examprogress);
                    /** 记录题的类型 */
                    timu = new String[jsa.length()];
                    mark = new int[jsa.length()];

                    // The pages must be built before the adapter is created, because getCount
                    // reads views.size().
                    ceshijiazai();
                    mPagerAdapter = new PagerAdapter() {

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public int getCount() {
                            return views.size();
                        }

                        @Override
                        public void destroyItem(View container, int position, Object object) {
                            ((ViewPager) container).removeView(views.get(position));

                        }

                        @Override
                        public Object instantiateItem(View container, int position) {
                            ((ViewPager) container).addView(views.get(position));

                            return views.get(position);
                        }

                    };
                    mViewPager.setAdapter(mPagerAdapter);
                } else {
                    // An empty data array hides the share button and shows the empty-state view
                    // instead of the pager.
                    BaseTools.disMisLoad();
                    fenxiang_img.setVisibility(View.GONE);
                    findViewById(R.id.ondata).setVisibility(View.VISIBLE);
                }
            } else {
                String msg = json.getString("msg");
                BaseTools.disMisLoad();
                Toast.makeText(ShowTMActivity_For_Shance.this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("SetData------->", e + "");
            BaseTools.disMisLoad();
            Toast.makeText(ShowTMActivity_For_Shance.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    /** 正常界面填充数据 */

    public void ceshijiazai() {
        try {
            for (int i = 0; i < jsa.length(); i++) {
                // Adding one empty entry per question keeps saveUserQA the same length as jsa.
                // This must happen before any set(index) call, or that call would go out of
                // bounds. Questions never marked are submitted as "".
                saveUserQA.add("");
                JSONObject json = jsa.getJSONObject(i);
                module_url = json.getString("module_url");
                title = json.getString("Qtitle");
                QBody = json.getString("Qbody");
                QAnswer = "【答案】  " + json.getString("Qanswer");
                QMark = "【解析】  " + json.getString("Qmark");
                Qlevel = "【难度】  " + json.getString("Qlevel");
                K_type_name = "【考点】  " + json.getString("K_type_name");
                QAnswerCount = Integer.parseInt(json.getString("Qanswercount"));
                mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                if (module_url.equals("Question_S_Choice.ascx")) {
                    /** 单项选择题 */
                    currentView = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);

                    RadioGroup radg = (RadioGroup) currentView.findViewById(R.id.radg);
                    radg.setOnClickListener(this);
                    // 解析信息隐藏
                    Set_jx(currentView);
                    // setExamButtom reads and fills the currentView field and then appends it to
                    // views. The field must therefore be set to the freshly inflated page before
                    // every call. views ends up in the same order as jsa.
                    setExamButtom(title, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,
                            json.getString("type_name"));
                    timu[i] = "单项选择题";
                } else if (module_url.equals("Question_M_Choice.ascx")) {
                    /** 多项选择题 */
                    currentView = mInflater.inflate(R.layout.exam_filper_check_page_jx, null);

                    LinearLayout radg = (LinearLayout) currentView.findViewById(R.id.check_LLY);
                    radg.setOnClickListener(this);
                    // 解析信息隐藏
                    Set_jx(currentView);
                    setExamButtom(title, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,
                            json.getString("type_name"));
                    timu[i] = "多项选择题";
                } else if (module_url.equals("Question_Checking.ascx")) {
                    /** 判断题 */
                    currentView = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);

                    // 解析信息隐藏
                    Set_jx(currentView);
                    setExamButtom(title, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,
                            json.getString("type_name"));
                    timu[i] = "判断题";
                } else if (module_url.equals("Question_Fill.ascx")) {
                    /** 填空题 */
                    currentView = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);

                    Set_jx(currentView);
                    // For fill-in questions the fixed non-empty text "ssss" is passed in place of
                    // the body. Because it is not empty, the option split in setExamButtom still
                    // runs for these questions.
                    setExamButtom(title, "ssss", module_url, urlString, flag, QAnswer, QAnswerCount,
                            json.getString("type_name"));
                    timu[i] = "填空题";
                } else if (module_url.equals("Question_Answer.ascx")) {
                    /** 解答题 */
                    currentView = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);

                    Set_jx(currentView);
                    setExamButtom(title, QBody, module_url, urlString, flag, QAnswer, QAnswerCount,
                            json.getString("type_name"));
                    timu[i] = json.getString("type_name");
                }
                // The view's id is set to its question index.
                currentView.setId(i);
            }
        } catch (Exception e) {
        }
        BaseTools.disMisLoad();
    }

    // 隐藏解析和收藏/笔记部分
    public void Set_jx(View view) {
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.jiexi_kuang);
        // Both the answer-explanation panel and the collect/notes bar are hidden for every page
        // type.
        RelativeLayout rel=(RelativeLayout)view.findViewById(R.id.sc_bj_rel);
        linear.setVisibility(View.GONE);
        rel.setVisibility(View.GONE);
    }

    /**
     * 设置习题显示视图
     */
    public void setExamButtom(String title, String newTitle, String moduleUrl, final String urlString, int flag,
                              String equestionAnswer, int answerCount, String type_nameName) {
        TextView showTitle = (TextView) currentView.findViewById(R.id.showTitle);

        // The download folder is created on every call. mkdirs does nothing if the folder already
        // exists.
        File dir = new File(path);
        dir.mkdirs();

        downLoadUtils = new DownLoadUtils();
        // 判断是否是图片
        boolean b = title.contains("UpLoad");
        // A title that contains "UpLoad" holds server image paths. These are rewritten to the
        // image host and the escaped angle brackets are restored before rendering.
        if (b) {
            String newTitle1 = title.replace("/UpLoad", BaseTools.client_Img).replace("&lt;", "<").replace("&gt", ">")
                    .replace(" Out", "%20Out").replace("/n", "");
            BaseTools.showtimu(newTitle1, downLoadUtils, showTitle, this);
        } else {
            // Otherwise, markup tags are removed and only the plain text is shown.
            String show = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
            showTitle.setText(show);
        }
        // 所有选项
        String[] strs = null;
        if (newTitle.length() != 0) {
            strs = BaseTools.GetList(newTitle);
        }
        // 判断题型
        if (moduleUrl.equals("Question_S_Choice.ascx")) {
            /** 单项选择 */
            Rview1 = (RadioButton) currentView.findViewById(R.id.RadioButton1);
            Rview2 = (RadioButton) currentView.findViewById(R.id.RadioButton2);
            Rview3 = (RadioButton) currentView.findViewById(R.id.RadioButton3);
            Rview4 = (RadioButton) currentView.findViewById(R.id.RadioButton4);
            Rview5 = (RadioButton) currentView.findViewById(R.id.RadioButton5);
            Rview6 = (RadioButton) currentView.findViewById(R.id.RadioButton6);
            Rview7 = (RadioButton) currentView.findViewById(R.id.RadioButton7);
            Rview8 = (RadioButton) currentView.findViewById(R.id.RadioButton8);
            // 添加到集合统一禁用
            List<RadioButton> rbts = new ArrayList<RadioButton>();
            rbts.add(Rview1);
            rbts.add(Rview2);
            rbts.add(Rview3);
            rbts.add(Rview4);
            rbts.add(Rview5);
            rbts.add(Rview6);
            rbts.add(Rview7);
            rbts.add(Rview8);
            for (int i = 0; i < rbts.size(); i++) {
                // All eight option buttons are disabled, so tapping an option does nothing. Only
                // the options that exist are then made visible.
                rbts.get(i).setEnabled(false);
            }
            // 选项
            for (int i = 0; i < strs.length; i++) {
                switch (i) {
                    case 0:
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview1);
                        break;
                    case 1:
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText(strs[i]);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview2);
                        break;
                    case 2:
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview3);
                        break;
                    case 3:
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview4);
                        break;
                    case 4:
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview5);
                        break;
                    case 5:
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview6);
                        break;
                    case 6:
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview7);
                        break;
                    case 7:
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        BaseTools.setrbt(strs[i], this, downLoadUtils, Rview8);
                        break;
                }
            }
        } else if (moduleUrl.equals("Question_M_Choice.ascx")) {
            /** 多项选择 */
            Cview1 = (CheckBox) currentView.findViewById(R.id.CheckButton1);
            Cview2 = (CheckBox) currentView.findViewById(R.id.CheckButton2);
            Cview3 = (CheckBox) currentView.findViewById(R.id.CheckButton3);
            Cview4 = (CheckBox) currentView.findViewById(R.id.CheckButton4);
            Cview5 = (CheckBox) currentView.findViewById(R.id.CheckButton5);
            Cview6 = (CheckBox) currentView.findViewById(R.id.CheckButton6);
            Cview7 = (CheckBox) currentView.findViewById(R.id.CheckButton7);
            Cview8 = (CheckBox) currentView.findViewById(R.id.CheckButton8);
            // 添加到集合统一禁用
            List<CheckBox> rbts = new ArrayList<CheckBox>();
            rbts.add(Cview1);
            rbts.add(Cview2);
            rbts.add(Cview3);
            rbts.add(Cview4);
            rbts.add(Cview5);
            rbts.add(Cview6);
            rbts.add(Cview7);
            rbts.add(Cview8);
            for (int i = 0; i < rbts.size(); i++) {
                rbts.get(i).setEnabled(false);
            }
            // 选项
            for (int i = 0; i < strs.length; i++) {
                switch (i) {
                    case 0:
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview1);
                        break;
                    case 1:
                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview2);
                        break;
                    case 2:
                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview3);
                        break;
                    case 3:
                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview4);
                        break;
                    case 4:
                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview5);
                        break;
                    case 5:
                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview6);
                        break;
                    case 6:
                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview7);
                        break;
                    case 7:
                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);
                        BaseTools.setcheck_box(strs[i], this, downLoadUtils, Cview8);
                        break;
                }
            }
        } else if (moduleUrl.equals("Question_Checking.ascx")) {
            Rview1 = (RadioButton) currentView.findViewById(R.id.RadioButton9);
            Rview2 = (RadioButton) currentView.findViewById(R.id.RadioButton10);
            List<RadioButton> rbts = new ArrayList<RadioButton>();
            rbts.add(Rview1);
            rbts.add(Rview2);
            for (int i = 0; i < rbts.size(); i++) {
                rbts.get(i).setEnabled(false);
            }
            // True/false questions always show exactly two options with fixed labels, whatever the
            // question body contains.
            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) currentView.findViewById(R.id.RadioButton9);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText("正 确");
                        break;
                    case 1:
                        Rview2 = (RadioButton) currentView.findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText("错 误");
                        break;
                }
            }
        } else if (moduleUrl.equals("Question_Fill.ascx") || moduleUrl.equals("Question_Answer.ascx")) {
            if (moduleUrl.equals("Question_Fill.ascx")) {
                // The answer passed in already starts with the "【答案】" prefix added in ceshijiazai,
                // so that prefix becomes part of the first piece.
                String[] list = equestionAnswer.split("\\^");
                // The number of blanks equals the number of "^"-separated parts in the answer
                // text, and the case label is that count plus one. For example, "【答案】 x^y" splits
                // into 2 parts, which selects case 3 and shows two blanks. An answer with more
                // than 4 parts matches no case, so no blank is shown.
                switch (list.length + 1) {

                    case 2:
                        tiankong1 = (RelativeLayout) currentView.findViewById(R.id.tiankong1);
                        tiankong1.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) currentView.findViewById(R.id.edittext1);
                        // Every blank is disabled, because in this mode the user only reports
                        // "can" or "cannot" and does not type answers.
                        edittext1.setEnabled(false);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                String s = arg0.toString();
                                saveUserQA.set(mViewPager.getCurrentItem(), s);
                            }
                        });
                        break;
                    case 3:
                        tiankong1 = (RelativeLayout) currentView.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) currentView.findViewById(R.id.tiankong2);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) currentView.findViewById(R.id.edittext1);
                        edittext1.setEnabled(false);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(2);
                            }
                        });
                        edittext2 = (EditText) currentView.findViewById(R.id.edittext2);
                        edittext2.setEnabled(false);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                // The stored value is the blank texts joined with "^". For
                                // example, "a" and "b" give "a^b".
                                saveFillAnswer(2);
                            }
                        });
                        break;
                    case 4:
                        tiankong1 = (RelativeLayout) currentView.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) currentView.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) currentView.findViewById(R.id.tiankong3);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) currentView.findViewById(R.id.edittext1);
                        edittext1.setEnabled(false);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(3);

                            }
                        });
                        edittext2 = (EditText) currentView.findViewById(R.id.edittext2);
                        edittext2.setEnabled(false);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(3);
                            }
                        });
                        edittext3 = (EditText) currentView.findViewById(R.id.edittext3);
                        edittext3.setEnabled(false);
                        edittext3.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(3);
                            }
                        });
                        break;
                    case 5:

                        tiankong1 = (RelativeLayout) currentView.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) currentView.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) currentView.findViewById(R.id.tiankong3);
                        tiankong4 = (RelativeLayout) currentView.findViewById(R.id.tiankong4);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        tiankong4.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) currentView.findViewById(R.id.edittext1);
                        edittext1.setEnabled(false);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(4);
                            }
                        });

                        edittext2 = (EditText) currentView.findViewById(R.id.edittext2);
                        edittext2.setEnabled(false);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(4);
                            }
                        });

                        edittext3 = (EditText) currentView.findViewById(R.id.edittext3);
                        edittext3.setEnabled(false);
                        edittext3.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(4);
                            }
                        });

                        edittext4 = (EditText) currentView.findViewById(R.id.edittext4);
                        edittext4.setEnabled(false);
                        edittext4.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                                saveFillAnswer(4);
                            }
                        });
                        break;
                }

            } else {
                currentView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
            }
        }
        views.add(currentView);
    }

    // 保存填空答案
    private void saveFillAnswer(int count) {
        saveUserQA.set(mViewPager.getCurrentItem(), BaseTools.joinBlanks(findViewById(mViewPager.getCurrentItem()), count));
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            case R.id.Shance_Ican:
                Log.e("---->", "行");
                if (saveUserQA.size() <= mViewPager.getCurrentItem()) {
                    break;
                }
                // "1" marks a question the user says they can do; "2" marks one they cannot. The
                // entry is stored at the current page index, which is also the question index in
                // jsa.
                saveUserQA.set(mViewPager.getCurrentItem(),"1");
                // With one question the first page is also the last page, so the paper is
                // submitted straight away.
                if (jsa.length()==1) {
                	ti_Ican +=1;
                    HTTP_shace();
				}else {
                	// While the current page is not the last one, the count is updated and the
                	// pager moves on. On the last page the same tap submits the whole paper
                	// instead.
                	if (weizhi_flag) {
                		 ti_Ican +=1;
                        // The message is posted with zero delay, so the page change runs after
                        // this click handler returns.
                        handlerShowNext.sendEmptyMessageDelayed(0, 0);
					}else {
						ti_Ican +=1;
	                    HTTP_shace();
					}
				}
                break;
            case R.id.Shance_Inotcan:
                Log.e("---->", "不行");
                if (saveUserQA.size() <= mViewPager.getCurrentItem()) {
                    break;
                }
                saveUserQA.set(mViewPager.getCurrentItem(), "2");
                if (jsa.length()==1) {
                	ti_Icannot +=1;
                    HTTP_shace();
				}else {
                	if (weizhi_flag) {
                		ti_Icannot +=1;
                        handlerShowNext.sendEmptyMessageDelayed(0, 0);
					}else {
						ti_Icannot +=1;
	                    HTTP_shace();
					}
				}
                break;
            case R.id.Examback:
                final SelfDialog sf2 = new SelfDialog(ShowTMActivity_For_Shance.this);
                sf2.setMessage("确定退出吗?");
                sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                    	// The activity is finished first and the dialog dismissed afterwards. The
                    	// user's marks are not submitted on this exit.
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
            case R.id.check_LLY:
                // The option areas respond to taps only with a reminder that this mode needs just
                // "can" or "cannot".
                Toast.makeText(ShowTMActivity_For_Shance.this, "闪测无须答题，只须选择会或不会", Toast.LENGTH_SHORT).show();
                break;
            case R.id.radg:
                Toast.makeText(ShowTMActivity_For_Shance.this, "闪测无须答题，只须选择会或不会", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fenxiang_img:
                if (jsa == null) {
                    break;
                }
                try {
                    // The share button uses the question on the current page, so the page index
                    // must match the question index in jsa.
                    BaseTools.fenxiang_bt(ShowTMActivity_For_Shance.this, jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktype_id"), jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"), jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("3------->", e + "");
                }
                break;
            default:
                break;
        }

    }

    public void HTTP_shace() {
        try {
            BaseTools.showLoad(ShowTMActivity_For_Shance.this, "正在交卷...");
            JSONObject json = new JSONObject();
            JSONArray answerLst = new JSONArray();
            for (int i = 0; i < saveUserQA.size(); i++) {
                // saveUserQA and jsa share the same index, so each answer is paired with its
                // question's Qid and Ktype_id.
                json = jsa.getJSONObject(i);
                JSONObject json2 = new JSONObject();
                json2.put("Qid", json.getString("Qid").toString());

                json2.put("Answer", saveUserQA.get(i).toString());
                json2.put("ktype_id", json.getString("Ktype_id").toString());
                // "Will" is read back out of the list's string form rather than taken from the
                // list itself. For example, the answers ["1", "2", "1"] print as "1, 2, 1" once
                // the brackets are removed, and splitting on "," gives "1", " 2", " 1". So every
                // entry after the first keeps its leading space. An unanswered entry comes out as
                // "" or " ".
                json2.put("Will", saveUserQA.toString().replace("[", "").replace("]", "").split(",")[i]);
                answerLst.put(json2);
            }
            Log.e("------>", answerLst.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("servletName", "Flash_results");
            params.put("PaperInfo", answerLst.toString());
            params.put("userid", userId);
            params.put("subjects", "1");

            // The knowledge-point id is sent only when gp_judge is "1". If gp_judge is null, this
            // line throws, and the exception is caught below, so nothing is submitted.
            if (gp_judge.equals("1")) {
                params.put("ktypeid", bundle_typeid);
            }
            params.put("report_type_id", "1");
            client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int arg0, String arg1) {
                    super.onSuccess(arg0, arg1);
                    try {
                        BaseTools.disMisLoad();

                        JSONObject json = new JSONObject(arg1);
                        if (json.getString("code").equals("0")) {
                            JSONObject json2 = new JSONObject(json.getString("data"));
                            url = json2.getString("exam");
                            Intent intent = new Intent();
                            intent.setClass(ShowTMActivity_For_Shance.this, Result_shance_Activity.class);
                            Bundle bundle = new Bundle();
                            // The counts are sent as strings. Ican plus Icannot equals the number
                            // of questions tapped, which matches ticount only when every question
                            // was marked.
                            bundle.putString("Ican", ti_Ican+"");
                            bundle.putString("Icannot", ti_Icannot+"");
                            bundle.putString("ticount", jsa.length()+"");
                            bundle.putString("url", url);
                            bundle.putString("bundle_typeid", bundle_typeid);
                            bundle.putString("Test_Count", Test_Count);
                            // The answers are saved locally before the result screen opens. This
                            // activity then finishes, so returning does not come back to the
                            // paper.
                            Save_shance();
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();

                        } else {
                            String msg = json.getString("msg");
                            BaseTools.disMisLoad();
                            Toast.makeText(ShowTMActivity_For_Shance.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("----------->", e + "");
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    Log.e("e3----------->", arg1 + "");
                    Log.e("e4----------->", arg0 + "");
                    BaseTools.disMisLoad();
                    Toast.makeText(ShowTMActivity_For_Shance.this, "网络错误", Toast.LENGTH_SHORT).show();
                    super.onFailure(arg0, arg1);
                }
            });
        } catch (Exception e2) {
            Log.e("e2----------->", e2 + "");
        }
    }

    public void Save_shance() {
        // The answers are stored as one string with the entries separated by ", ". For example,
        // "1, 2, 1".
        String gdd = saveUserQA.toString().replace("[", "").replace("]", "");
        SharedPreferences.Editor editor = getSharedPreferences("shance_fuce_saveUserQA", Context.MODE_PRIVATE).edit();
        editor.putString("infor", gdd);
        editor.commit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // weizhi_flag turns false only once the last page is selected. The pager does not report
        // the first page when it is shown, so a paper with a single question never reaches this
        // branch. That is why onClick checks jsa.length() == 1 separately.
        if (arg0 == views.size() - 1) {
            weizhi_flag = false;
        }
        number = arg0;
        int i = arg0 + 1;
        // The progress shows the page number counted from 1, for example "3/10" on the third of
        // ten pages.
        Examprogress.setText(i + "/" + totalCount);
        BaseTools.fixText_Shance(Examprogress);
        Examshowtype.setText(timu[arg0]);

    }

    public void GetSharePrefence() {
        SharedPreferences sp;
        sp = getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE);
        userId = sp.getString("UserId", null);
    }
}
