/*
 * Shows a read-only review of a question set: each ViewPager page holds one question with the
 * user's earlier answer preset in disabled controls, plus the correct answer, difficulty,
 * knowledge point and explanation. Question JSON comes from SharedPreferences or a POST request.
 * SetData turns it into per-question arrays and a PagerAdapter whose page list grows lazily. Pages
 * are built by loading one question into shared fields that Set_jx and setExamButtom then read, so
 * those steps must run in order. An answer-card dialog groups questions by type, marks them
 * answered, right or wrong, and jumps the pager to the chosen one when it closes.
 */
package com.FenneRio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

import com.FenroFen.TImu_expandablelist_Adapter_JX;
import com.ElvoNor.timudemo2;
import com.valdevo.DownLoadUtils;
import com.valdevo.SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back and share images, the answer-card row and every
 * option button. It is also the pager's page-change listener, so the progress and type labels
 * follow the current page.
 */
public class ShowTMActivity_For_jiexi extends Activity implements OnClickListener, OnPageChangeListener {
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;
    private RelativeLayout Card_Answer, commit_Answer;
    private ImageView Examback, fenxiang_img;
    private ScheduledExecutorService excutorservice;
    private String PlanId, userName, PlanTime, userId;
    private int pagestar, flag = 0, examTrue, examError, examNoAnswer,
            examPoint, examTime;
    private boolean b = false;
    private boolean finishflag = true;
    /**
     * jsa holds the question objects from the response's data array, and index i means question i
     * in views, timu, mark, positionValue, saveUserQA and saveTixing. jx_js is the "live" array of
     * the user's answers from the intent extra, read by the same index; it stays null if that
     * extra fails to parse.
     */
    private JSONArray jsa, jx_js;
    private JSONObject jx_obj;


    RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
    CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
    EditText edittext1, edittext2, edittext3, edittext4, edittext5;
    String urlString = null;
    private View v;
    private String urlfir, urlsec;
    /**
     * Scratch fields for the question being built. ceshijiazai, setPrimaryItem, setExamButtom and
     * the dismiss listener each overwrite them from one jsa entry. Set_jx reads QAnswer, Qlevel,
     * K_type_name and QMark from here, so they must be reloaded for the right question before each
     * Set_jx call. user_answer keeps the raw JSON extra.
     */
    private String titles, QAnswer, QMark, Qlevel, K_type_name, QBody,
            module_url, user_answer; // 文字描述
    private int QAnswerCount;
    private DownLoadUtils downLoadUtils;
    /**
     * Bookmark state per question index. It is 0 when unmarked and position + 1 when marked, so
     * index 2 stores 3. The answer card only checks whether it is zero.
     */
    int[] mark;

    /**
     * These are overwritten on every instantiateItem call, so they point at the buttons of the
     * page attached last. The click listeners reach their own page through views.get(position)
     * instead.
     */
    private ImageButton iButton, collection;
    private TextView tv_bj, tv_sc;
    private String ttt = "图1";
    private String sss = "图2";
    /**
     * One entry per question, seeded with an empty string in SetData. The fill-in watchers write
     * joined blank text here at the pager's current index, and its size sets how many questions
     * the answer card walks.
     */
    private List<String> saveUserQA = null;
    /**
     * zhongzhuan2 to zhongzhuan4 carry the text of earlier blanks between one fill-in page's
     * watchers, so the last blank's watcher can store "first^second^…". They are set back to null
     * once a page's watchers are wired.
     */
    private String zhongzhuan2 = null, zhongzhuan3 = null, zhongzhuan4 = null,
            what_type, examResult = "", result, user_be_ans;

    private Dialog dialog, carWindow;
    private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
    /**
     * Type label per question index, set when that page is inflated. onPageSelected and the
     * dismiss listener copy it into Examshowtype, so an index whose page was never inflated has no
     * label yet.
     */
    private String[] timu;

    private String netscore, stuCnname, correct,bundle_typeid,type;

    private int sub_number;

    private LinearLayout lly_sc, lly_bj;

    private TextView Examshowtype, titleBouttom, Examprogress;
    private Chronometer timer; // 正计时器
    private long startime, endtime, usertime;
    /**
     * number is the selected pager index. userClickNumber is the index the answer card will jump
     * to: showExamCarWindow seeds it with the current page, and the handler overwrites it with the
     * question picked on the card.
     */
    private int number = 0, totalCount, userClickNumber = 0; // 用户选的第几页
    /**
     * Per-index flag that turns true the first time a page becomes the pager's primary item.
     * setPrimaryItem uses it to build the next page only once and to decide whether the previous
     * page still needs filling.
     */
    private Boolean[] positionValue;
    /**
     * Page views in question order. The adapter's count is its size, so the pager can reach pages
     * only up to the last one appended. It grows either by a fully built page or, after an
     * answer-card jump, by bare inflated placeholders that setExamButtom2 fills later.
     */
    private ArrayList<View> views;

    /**
     * Reads the stored user id, which showtm sends as the userid parameter. It is null when
     * nothing was saved under that key.
     */
    public void GetSharePrefence() {
        SharedPreferences preferences = this.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        userId = preferences.getString("UserId", null);

    }

    /**
     * Loads the value that showtm sends as the subjects parameter on requests whose type is not
     * "3". It is null when unset.
     */
    public void getzhisd_state() {
        SharedPreferences preferences = getSharedPreferences("zhishidian_state",
                Context.MODE_PRIVATE);
        what_type = preferences.getString("zhishi_state", null);
    }

    /**
     * Both preference reads must happen before initView, because initView may start the request in
     * showtm, which reads userId and what_type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_tmactivity__jx);

        GetSharePrefence();

        getzhisd_state();
        initView();
    }

    //读取assets目录下的文件，返回字符串
    public String Read_Json(String fileName) {
        // Reads the whole asset into one buffer sized by available() and decodes the bytes as GBK
        // through EncodingUtils. On an IOException it prints the trace and returns null, so a
        // caller must handle a null result.
        try {
            //获得资源管理器
            AssetManager am = this.getResources().getAssets();
            //通过资源管理器获得文件
            InputStream is = am.open(fileName);
            //获取文件大小，返回可以阻塞的字节数
            int length = is.available();
            //创建byte容器，存储读取到的字节数
            byte[] buf = new byte[length];
            //通过InputStream流读取fileName文件，存放到buf[]中
            is.read(buf);
            //返回存放在buf[]中的字符串（内容）
            return EncodingUtils.getString(buf, "gbk");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wires the toolbar views, then reads three intent extras: bundle_typeid (the id sent with the
     * request), user_answer (JSON whose "live" array holds the user's answers) and type (which
     * picks the data source). getExtras() is used without a check, so the activity must be started
     * with extras.
     */
    public void initView() {
        fenxiang_img=(ImageView)findViewById(R.id.fenxiang_img);

        fenxiang_img.setOnClickListener(this);

        Intent myint = getIntent();
        Bundle extras = myint.getExtras();
        Examback = (ImageView) findViewById(R.id.Examback);
        Examback.setOnClickListener(this);
        Card_Answer = (RelativeLayout) findViewById(R.id.Card_Answer);
        Card_Answer.setOnClickListener(this);

        Examshowtype = (TextView) findViewById(R.id.Examshowtype);
        Examprogress = (TextView) findViewById(R.id.Examprogress);
        timer = (Chronometer) findViewById(R.id.chronometer);
        saveUserQA = new ArrayList<String>();
        // saveTixing is created here, before SetData can run, because SetData inserts into it by
        // index.
        saveTixing = new ArrayList<String>();

        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOnPageChangeListener(this);
        views = new ArrayList<View>();
        bundle_typeid=extras.getString("bundle_typeid");
        user_answer=extras.getString("user_answer");
        type=extras.getString("type");

        Log.e("user_answer--->",user_answer);
        // A parse failure is ignored and leaves jx_js null. Code that later reads jx_js runs
        // inside its own try blocks.
        try {
            jx_obj=new JSONObject(user_answer);
            jx_js=jx_obj.getJSONArray("live");
        }catch (Exception E){

        }

        //type 为 1 时读取本地保存的数据，否则从网络请求
        if (type.equals("1")){
            // The cached response is stored under "result" in the error_save_jx preferences. It
            // goes through BaseTools.replaceBlank and then the same SetData path as a network
            // response.
            SharedPreferences preferences=getSharedPreferences("error_save_jx",MODE_PRIVATE);
            SetData(BaseTools.replaceBlank(preferences.getString("result",null)));
        }else {
         showtm(bundle_typeid);
        }
        Log.e("----->",bundle_typeid);
    }

    // 题库请求
    public void showtm(String bundle_typeid1) {
            // The loading indicator shown here is dismissed by onFailure below or, after a
            // success, by SetData's error branches or ceshijiazai. Type "3" asks the Bo_topic
            // servlet by P_id. Every other type asks The_title by ktypeid and adds subjects, and
            // both send userid.
            BaseTools.showLoad(this, "正在加载...");
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams rpm = new RequestParams();
            if (type.equals("3")){
                rpm.put("servletName", "Bo_topic");
                rpm.put("P_id", bundle_typeid1);
                Log.e("P_id--->",bundle_typeid1);
                Log.e("userId--->",userId);
                rpm.put("userid", userId);
            }else {
                rpm.put("servletName", "The_title");
                rpm.put("ktypeid", bundle_typeid1);
                rpm.put("userid", userId);
                rpm.put("subjects", what_type);
            }
            // A successful body goes to SetData unchanged. From that point SetData is responsible
            // for dismissing the loading indicator.
            client.post(BaseTools.client_url, rpm, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    SetData(content);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                 BaseTools.disMisLoad();
                    Toast.makeText(ShowTMActivity_For_jiexi.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            });

    }

    /**
     * The server JSON must have code "0" for success and a "data" array of questions. Any other
     * code shows the server's msg. A parse failure closes the loading dialog and shows a short message.
     */
    public void SetData(String content) {
        try {
            Log.e("--->",content.toString());
            JSONObject json = new JSONObject(content);
            if (json.getString("code").equals("0")) {
                jsa = json.getJSONArray("data");
                Log.e("length", "" + jsa.length());
                // An empty data array shows the no-data view and hides the share icon, and no
                // adapter is installed. The dismiss listener checks for that.
                if (jsa.length() != 0) {
                    // The header label comes only from the first question's module_url. After
                    // that, onPageSelected replaces it from timu as the user pages.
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
                    // Builds saveTixing with one type label per question for the answer card, and
                    // Question_Answer entries store their own type_name. add(i, …) needs indexes 0
                    // to i-1 already filled. The list therefore stays aligned with jsa only while
                    // each module_url matches one of the five cases.
                    for (int i=0;i<jsa.length();i++){

                        if (jsa.getJSONObject(i).getString("module_url").equals("Question_S_Choice.ascx")) {
                            saveTixing.add(i,"单项选择题");
                        } else if (jsa.getJSONObject(i).getString("module_url").equals("Question_M_Choice.ascx")) {
                            saveTixing.add(i,"多项选择题");
                        } else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Checking.ascx")) {
                            saveTixing.add(i,"判断题");
                        } else if (jsa.getJSONObject(i).getString("module_url").equals("Question_Fill.ascx")) {
                            saveTixing.add(i,"填空题");
                        }else if(jsa.getJSONObject(i).getString("module_url").equals("Question_Answer.ascx")){
                            saveTixing.add(i,jsa.getJSONObject(i).getString("type_name"));
                        }
                    }




                    startime = System.currentTimeMillis();
                    // Progress starts at the first question: 25 questions give "1/25".
                    totalCount = jsa.length();
                    Examprogress.setText("1" + "/" + totalCount); // 题目进度

                    // These three arrays and saveUserQA are all sized to the question count here
                    // and are indexed by question position from then on.
                    timu = new String[(jsa.length())];
                    mark = new int[(jsa.length())];
                    positionValue = new Boolean[(jsa.length())];
                    int indexs = 0;
                    while (indexs < jsa.length()) {

                        saveUserQA.add("");
                        positionValue[indexs] = false;

                        indexs++;
                    }

                    // Page 0 is built before the adapter is attached, so views already holds one
                    // page when the pager first asks for its count.
                    ceshijiazai(0);


                    // Adapter over the growing views list. getCount follows views.size(), so each
                    // notifyDataSetChanged after a page is appended lets the pager reach one more
                    // page.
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
                        public void destroyItem(View container, int position,
                                                Object object) {
                            ((ViewPager) container).removeView(views.get(position));
                        }
                        @Override
                        public Object instantiateItem(final View container, final int position) {
                            // Each time a page is attached, its bookmark and collect buttons get
                            // fresh listeners whose toggle flag starts false. The bookmark
                            // listener writes mark[position]; the collect listener only swaps its
                            // icon.
                            iButton = (ImageButton)views.get(position).findViewById(R.id.exam_biaoji);

                            collection = (ImageButton) views.get(position).findViewById(R.id.exam_sc);

                            tv_bj = (TextView) views.get(position)
                                    .findViewById(R.id.exam_bj_zi);
                            iButton.setOnClickListener(new OnClickListener() {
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
                                        mark[position] = 0;
                                        // XOR with true flips the flag, so taps alternate between
                                        // the marked and unmarked images.
                                        isfalg = isfalg ^ true;
                                    } else {
                                        views.get(position)
                                                .findViewById(R.id.exam_biaoji)
                                                .setBackgroundDrawable(
                                                        getResources()
                                                                .getDrawable(
                                                                        R.drawable.exam_yibiaoji));
                                        // Stores the 1-based question number, so position 4 stores
                                        // 5. Any non-zero value counts as marked on the answer
                                        // card.
                                        mark[position] = position + 1;
                                        isfalg = isfalg ^ true;
                                    }
                                }
                            });
                            collection.setOnClickListener(new OnClickListener() {
                                boolean isfalg = false;
                                @Override
                                public void onClick(View v) {
                                    if (isfalg) {
                                        views.get(position)
                                                .findViewById(R.id.exam_sc)
                                                .setBackgroundDrawable(
                                                        getResources()
                                                                .getDrawable(
                                                                        R.drawable.exam_sc));
                                        isfalg = isfalg ^ true;
                                    } else {
                                        views.get(position)
                                                .findViewById(R.id.exam_sc)
                                                .setBackgroundDrawable(
                                                        getResources()
                                                                .getDrawable(
                                                                        R.drawable.exam_yisc));
                                        isfalg = isfalg ^ true;
                                    }
                                }
                            });

                            ((ViewPager) container).addView(views.get(position));
                            // Returns the view itself as the page key, which matches the identity
                            // check in isViewFromObject.
                            return views.get(position);
                        }

                        // 某页首次成为当前页时，预加载下一页并补全上一页的内容
                        @Override
                        public void setPrimaryItem(View container, int position,
                                                   Object object) {
                            if (!positionValue[position]) {
                                int prePosition = position;
                                // Set first: notifyDataSetChanged below calls back here at once,
                                // so each page is handled only once.
                                positionValue[prePosition] = true;
                                Log.e("--->","进来了11");
                                // Builds the page after this one unless that page has already been
                                // primary. For example, page 0 shown first builds page 1 through
                                // ceshijiazai(1), which appends it to views, and
                                // notifyDataSetChanged makes it reachable. The last index has no
                                // next page, so nothing is built.
                                if(prePosition+1<positionValue.length){
                                   if( !positionValue[prePosition + 1]) {
                                       Log.e("----->","触发");
                                       ceshijiazai(prePosition + 1);
                                       mPagerAdapter.notifyDataSetChanged();
                                   }
                                }
                                // If the page before this one has never been primary, it may be a
                                // bare placeholder from an answer-card jump, so it is filled now
                                // with setExamButtom2. Example: jumping from page 0 to page 5 adds
                                // placeholders 2 to 5 and fills 5. Page 5 becoming primary then
                                // builds page 6 and fills page 4. Page 0 has no previous page.
                                if(position!=0) {
                                    if (position <= jsa.length() - 1) {
                                        Log.e("--->","进来了222");
                                        if (!positionValue[position - 1]) {
                                            Log.e("--->","进来了");
                                            try {
                                                // The shared question fields are reloaded from the
                                                // previous entry because Set_jx, called inside
                                                // setExamButtom2, reads them. Any JSON or number
                                                // error here skips the refill without a message.
                                                JSONObject job = jsa.getJSONObject(position - 1);
                                                module_url = job.getString("module_url");
                                                titles = job.getString("Qtitle");

                                                QBody = job.getString("Qbody");
                                                QAnswer = "【答案】  " + job.getString("Qanswer");
                                                QMark = "【解析】  " + job.getString("Qmark");
                                                if (QMark.toString().trim().length() == 0) {
                                                    QMark = "无";
                                                }
                                                Qlevel = "【难度】  " + job.getString("Qlevel");
                                                K_type_name = "【考点】  " + job.getString("K_type_name");
                                                QAnswerCount = Integer.parseInt(job.getString("Qanswercount"));

                                                // A question past the end of the user's answer array
                                                // is shown with no earlier answer.
                                                if (position - 1 < jx_js.length()){
                                                    user_be_ans=jx_js.getJSONObject(position-1).getString("Answer");

                                                }else {
                                                    user_be_ans="";
                                                }
                                                setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,user_be_ans,position - 1,job.getString("type_name"));
                                            }catch (Exception e){

                                            }
                                        }
                                    }
                                }
                            }
                            super.setPrimaryItem(container, position, object);
                        }
                    };
                    // The pager asks for page 0 at this point, and its first setPrimaryItem call
                    // starts the build-ahead chain.
                    mViewPager.setAdapter(mPagerAdapter);

                } else {
                    BaseTools.disMisLoad();
                    fenxiang_img.setVisibility(View.GONE);
                    findViewById(R.id.ondata).setVisibility(View.VISIBLE);
                }
            } else {

                String msg = json.getString("msg");
                BaseTools.disMisLoad();
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            BaseTools.disMisLoad();
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Counts pages built by ceshijiazai. The dismiss listener resets it to the jump target plus
     * one.
     */
    int page = 0;

    /*
    * exam面板 选项比对
    * */
    public void setExamButtom2(String title,String body,String mode,String urlString,int flag,String qanswer,int qanswercount,
    String useranswser,int pos,String type) {


        // Fills the page already stored at views[pos] instead of a new view, and adds nothing to
        // views. Callers must load the shared fields for question pos first, because Set_jx reads
        // them, and pos must be an index that views already holds.
        View view = views.get(pos);

        Set_jx(view);

        TextView showtitle = (TextView) view.findViewById(R.id.showTitle);

        // Makes sure the image download folder exists before a DownLoadUtils is created. mkdirs
        // returns false without error when the folder already exists, and the result is not
        // checked.
        File file = new File("/mnt/sdcard/downimg/");
        file.mkdirs();
        downLoadUtils = new DownLoadUtils();
        // Titles that mention uploaded files are rewritten before BaseTools.showtimu renders them
        // into the title view. The /UpLoad prefix becomes BaseTools.client_Img, &lt; and &gt
        // become angle brackets, " Out" becomes "%20Out" and "/n" is dropped.
        if (title.contains("UpLoad")) {

            title = title.replace("/UpLoad",BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n","");

            BaseTools.showtimu(title,downLoadUtils,showtitle,ShowTMActivity_For_jiexi.this);
        } else {

            // Other titles have their markup stripped. The first alternative removes each opening
            // or closing tag, and the second removes tags written with a space before "/>".
            // Example: "<p>abc</p>" becomes "abc".
            title = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
            showtitle.setText(title);
        }
        // showbody stays null when the body is empty. The fill and short-answer branches do not
        // read it.
        String showbody[] = null;
        if (body.length() != 0)
            showbody = BaseTools.GetList(body);

        // Options A to H map to RadioButton1 to RadioButton8. All eight are disabled first so the
        // page is read-only, then the button whose letter equals the stored answer is checked. Any
        // other value, including "", checks nothing.
        if (mode.equals("Question_S_Choice.ascx")) {
            // 单项选择
            Rview1 = (RadioButton) view.findViewById(R.id.RadioButton1);
            Rview2 = (RadioButton) view.findViewById(R.id.RadioButton2);
            Rview3 = (RadioButton) view.findViewById(R.id.RadioButton3);
            Rview4 = (RadioButton) view.findViewById(R.id.RadioButton4);
            Rview5 = (RadioButton) view.findViewById(R.id.RadioButton5);
            Rview6 = (RadioButton) view.findViewById(R.id.RadioButton6);
            Rview7 = (RadioButton) view.findViewById(R.id.RadioButton7);
            Rview8 = (RadioButton) view.findViewById(R.id.RadioButton8);

            List<RadioButton> list = new ArrayList<RadioButton>();
            list.add(Rview1);
            list.add(Rview2);
            list.add(Rview3);
            list.add(Rview4);
            list.add(Rview5);
            list.add(Rview6);
            list.add(Rview7);
            list.add(Rview8);
            for (int n = 0; n < list.size(); n++) {
                list.get(n).setEnabled(false);
            }
            if (useranswser.equals("A")) {
                Rview1.setChecked(true);
            } else if (useranswser.equals("B")) {
                Rview2.setChecked(true);
            } else if (useranswser.equals("C")) {
                Rview3.setChecked(true);
            } else if (useranswser.equals("D")) {
                Rview4.setChecked(true);
            } else if (useranswser.equals("E")) {
                Rview5.setChecked(true);
            } else if (useranswser.equals("F")) {
                Rview6.setChecked(true);
            } else if (useranswser.equals("G")) {
                Rview7.setChecked(true);
            } else if (useranswser.equals("H")) {
                Rview8.setChecked(true);
            }
            // Only as many buttons as the body has options are made visible and filled through
            // BaseTools.setrbt. Options after the eighth fall to default and are not shown. Clicks
            // reach onClick, where these ids do nothing.
            for (int i = 0; i < showbody.length; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) view.findViewById(R.id.RadioButton1);

                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview1);
                        break;
                    case 1:
                        Rview2 = (RadioButton) view.findViewById(R.id.RadioButton2);

                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview2);
                        break;
                    case 2:
                        Rview3 = (RadioButton) view.findViewById(R.id.RadioButton3);

                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview3);

                        break;
                    case 3:
                        Rview4 = (RadioButton) view.findViewById(R.id.RadioButton4);

                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview4);

                        break;
                    case 4:
                        Rview5 = (RadioButton) view.findViewById(R.id.RadioButton5);

                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview5);
                        break;
                    case 5:

                        Rview6 = (RadioButton) view.findViewById(R.id.RadioButton6);

                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview6);
                        break;
                    case 6:
                        Rview7 = (RadioButton) view.findViewById(R.id.RadioButton7);

                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview7);
                        break;
                    case 7:
                        Rview8 = (RadioButton) view.findViewById(R.id.RadioButton8);

                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview8);

                        break;

                    default:
                        break;
                }
            }
        } else if (mode.equals("Question_M_Choice.ascx")) {
            // 多项选择
            Cview1 = (CheckBox) view.findViewById(R.id.CheckButton1);
            Cview2 = (CheckBox) view.findViewById(R.id.CheckButton2);
            Cview3 = (CheckBox) view.findViewById(R.id.CheckButton3);
            Cview4 = (CheckBox) view.findViewById(R.id.CheckButton4);
            Cview5 = (CheckBox) view.findViewById(R.id.CheckButton5);
            Cview6 = (CheckBox) view.findViewById(R.id.CheckButton6);
            Cview7 = (CheckBox) view.findViewById(R.id.CheckButton7);
            Cview8 = (CheckBox) view.findViewById(R.id.CheckButton8);

            List<CheckBox> list = new ArrayList<CheckBox>();
            list.add(Cview1);
            list.add(Cview2);
            list.add(Cview3);
            list.add(Cview4);
            list.add(Cview5);
            list.add(Cview6);
            list.add(Cview7);
            list.add(Cview8);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEnabled(false);
            }

            if (useranswser.contains("A")) {
                Cview1.setChecked(true);
            }
            if (useranswser.contains("B")) {
                Cview2.setChecked(true);
            }
            if (useranswser.contains("C")) {
                Cview3.setChecked(true);
            }

            if (useranswser.contains("D")) {
                Cview4.setChecked(true);
            }
            if (useranswser.contains("E")) {
                Cview5.setChecked(true);
            }

            if (useranswser.contains("F")) {
                Cview6.setChecked(true);
            }
            if (useranswser.contains("G")) {
                Cview7.setChecked(true);
            }
            if (useranswser.contains("H")) {
                Cview8.setChecked(true);
            }

            // As with single choice, only the first body-count boxes, up to eight, are shown and
            // filled by BaseTools.setcheck_box.
            for (int i = 0; i < showbody.length; i++) {
                switch (i) {
                    case 0:

                        Cview1 = (CheckBox) view.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview1);
                        break;
                    case 1:
                        Cview2 = (CheckBox) view.findViewById(R.id.CheckButton2);

                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview2);
                        break;
                    case 2:
                        Cview3 = (CheckBox) view.findViewById(R.id.CheckButton3);

                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview3);
                        break;
                    case 3:
                        Cview4 = (CheckBox) view.findViewById(R.id.CheckButton4);

                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview4);
                        break;
                    case 4:
                        Cview5 = (CheckBox) view.findViewById(R.id.CheckButton5);

                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview5);
                        break;
                    case 5:
                        Cview6 = (CheckBox) view.findViewById(R.id.CheckButton6);

                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview6);
                        break;

                    case 6:
                        Cview7 = (CheckBox) view.findViewById(R.id.CheckButton7);

                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview7);
                        break;
                    case 7:
                        Cview8 = (CheckBox) view.findViewById(R.id.CheckButton8);

                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview8);
                        break;
                    default:
                        break;
                }
            }
        } else if (mode.equals("Question_Checking.ascx")) {
            // 判断题
            Rview1 = (RadioButton) view.findViewById(R.id.RadioButton9);
            Rview2 = (RadioButton) view.findViewById(R.id.RadioButton10);

            List<RadioButton> list = new ArrayList<RadioButton>();
            list.add(Rview1);
            list.add(Rview2);

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEnabled(false);
            }
            if (useranswser.equals("正确")) {
                Rview1.setChecked(true);
            } else if (useranswser.equals("错误")) {
                Rview2.setChecked(true);
            }

            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) view.findViewById(R.id.RadioButton9);

                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText("正 确");
                        break;
                    case 1:
                        Rview2 = (RadioButton) view.findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText("错 误");
                        break;

                    default:
                        break;
                }
            }
        } else if (mode.equals("Question_Fill.ascx")
                || mode.equals("Question_Answer.ascx")) {
            // 填空
            String[] str1 = null;
            // Fill-in questions show one blank per "^"-separated part of the answer text, and the
            // switch value is the part count plus one. The "【答案】" prefix holds no "^", so "【答案】
            // x^y" splits into two parts, gives case 3 and shows two blanks. More than four parts
            // reach default, and no blank is shown.
            if (mode.equals("Question_Fill.ascx")) {
                str1 = qanswer.split("\\^");
                switch (str1.length + 1) {
                    case 2:
                        tiankong1 = (RelativeLayout) view
                                .findViewById(R.id.tiankong1);
                        tiankong1.setVisibility(View.VISIBLE);

                        edittext1 = (EditText) view.findViewById(R.id.edittext1);
                        // With a single blank, the whole stored answer goes into it, including any
                        // "^" it contains.
                        edittext1.setText(useranswser);
                        edittext1.setEnabled(false);
                        // Watchers are added after setText, so filling in the stored answer does
                        // not fire them. A later change writes into saveUserQA at the pager's
                        // current index, which need not be pos.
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
                        tiankong1 = (RelativeLayout) view
                                .findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) view
                                .findViewById(R.id.tiankong2);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);

                        edittext1 = (EditText) view.findViewById(R.id.edittext1);
                        // The user's answer holds one "^" part per blank. A missing part leaves
                        // its blank empty.
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                // Holds blank 1's text for blank 2's watcher, which joins the two
                                // with "^".
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) view.findViewById(R.id.edittext2);
                        // Blanks after the first go through blankAt, so an answer with fewer parts
                        // leaves them empty instead of indexing past the split array.
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                        zhongzhuan2 + "^" + s.toString());

                            }
                        });

                        // Cleared after wiring so the next page built does not start from this
                        // page's blank text. The watchers set it again only when a blank changes.
                        zhongzhuan2 = null;
                        break;

                    case 4:
                        tiankong1 = (RelativeLayout) view
                                .findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) view
                                .findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) view
                                .findViewById(R.id.tiankong3);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);

                        edittext1 = (EditText) view.findViewById(R.id.edittext1);
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) view.findViewById(R.id.edittext2);
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                // Chains the first two blanks into "a^b" for the third blank's
                                // watcher to extend.
                                zhongzhuan3 = zhongzhuan2 + "^" + s.toString();

                            }
                        });

                        edittext3 = (EditText) view.findViewById(R.id.edittext3);
                        edittext3.setText(blankAt(useranswser, 2));
                        edittext3.setEnabled(false);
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
                                        zhongzhuan3 + "^" + s.toString());

                            }
                        });

                        zhongzhuan2 = null;
                        zhongzhuan3 = null;
                        break;
                    case 5:
                        tiankong1 = (RelativeLayout) view
                                .findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) view
                                .findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) view
                                .findViewById(R.id.tiankong3);
                        tiankong4 = (RelativeLayout) view
                                .findViewById(R.id.tiankong4);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        tiankong4.setVisibility(View.VISIBLE);

                        edittext1 = (EditText) view.findViewById(R.id.edittext1);
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) view.findViewById(R.id.edittext2);
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
                            }
                        });

                        edittext3 = (EditText) view.findViewById(R.id.edittext3);
                        edittext3.setText(blankAt(useranswser, 2));
                        edittext3.setEnabled(false);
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
                                // The fourth blank's watcher appends its own text to this
                                // three-part chain and stores the result.
                                zhongzhuan4 = zhongzhuan3 + "^" + s.toString();
                            }
                        });

                        edittext4 = (EditText) view.findViewById(R.id.edittext4);
                        edittext4.setText(blankAt(useranswser, 3));
                        edittext4.setEnabled(false);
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
                                        zhongzhuan4 + "^" + s.toString());
                            }
                        });
                        zhongzhuan2 = null;
                        zhongzhuan3 = null;
                        zhongzhuan4 = null;
                        break;
                    default:
                        break;
                }
                // 简答
            } else {
                view.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Type label per question index, filled in SetData. The answer card reads it to group
     * questions and only places labels that appear in its list of eight.
     */
    private List<String> saveTixing=null;

    /**
     * Returns part i of a "^"-separated answer, or "" when there are fewer parts. String.split
     * drops trailing empty parts, so blankAt("x^", 1) is "" and blankAt("x^y", 1) is "y".
     */
    private String blankAt(String ans, int i) {
        String[] parts = ans.split("\\^");
        return i < parts.length ? parts[i] : "";
    }

    /**问题***/
    public void ceshijiazai(int cc) {
        // Builds the page for question cc. It loads the question into the shared fields, inflates
        // the layout its module_url calls for into v, fills the analysis panel with Set_jx and
        // fills the question with setExamButtom, which appends v to views or refills an existing
        // page. The inflate must come first because both calls read v.
        try {

            JSONObject job = jsa.getJSONObject(cc);

            module_url = job.getString("module_url");
            titles = job.getString("Qtitle");
            QBody = job.getString("Qbody");
            QAnswer = "【答案】  " + job.getString("Qanswer");
            QMark = "【解析】  " + job.getString("Qmark");
            if (QMark.toString().trim().length() == 0) {
                QMark = "无";
            }
            Qlevel = "【难度】  " + job.getString("Qlevel");
            K_type_name = "【考点】  " + job.getString("K_type_name");
            QAnswerCount = Integer.parseInt(job.getString("Qanswercount"));
            // Also kept in the field for MygrideAdapter, which inflates its rows with it.
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            if (cc < jx_js.length()){
                user_be_ans=jx_js.getJSONObject(cc).getString("Answer");
            }else {
                user_be_ans="";
            }


            // Single choice and true/false share the radio layout, multiple choice uses the check
            // layout, and fill and short answer share the input layout.
            if (module_url.equals("Question_S_Choice.ascx")) {
                // 单项选择
                v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
                Set_jx(v);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount,user_be_ans, cc,job.getString("type_name"));
                timu[cc] = "单项选择题";
            } else if (module_url.equals("Question_M_Choice.ascx")) {
                // 多项选择
                v = mInflater.inflate(R.layout.exam_filper_check_page_jx, null);
                Set_jx(v);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount,user_be_ans, cc,job.getString("type_name"));

                timu[cc] = "多项选择题";
            } else if (module_url.equals("Question_Checking.ascx")) {
                // 判断题
                v = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
                Set_jx(v);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount, user_be_ans,cc,job.getString("type_name"));
                timu[cc] = "判断题";
            } else if (module_url.equals("Question_Fill.ascx")) {
                // 填空
                v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
                Set_jx(v);
                // Fill questions pass the fixed text "ssss" as the body. It is non-empty, and the
                // fill branch takes its blank count from the answer, not the body.
                setExamButtom(titles, "ssss", module_url, urlString, flag,
                        QAnswer, QAnswerCount,user_be_ans, cc,job.getString("type_name"));

                timu[cc] = "填空题";
            } else if (module_url.equals("Question_Answer.ascx")) {
                // 简答
                v = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
                Set_jx(v);
                setExamButtom(titles, QBody, module_url, urlString, flag,
                        QAnswer, QAnswerCount,user_be_ans, cc,job.getString("type_name"));

                timu[cc] = job.getString("type_name");
            }
            // The page view's id is its question index.
            v.setId(cc);
            // Starts the elapsed-time display. Calling it again on later pages keeps counting from
            // the same base.
            timer.start();
            Log.e("saveUserQA--->",saveUserQA.size()+"");
        } catch (Exception e) {

        }
        // These two steps run after the try block, so a JSON or number error still counts the page
        // and still dismisses the loading indicator.
        page++;
        BaseTools.disMisLoad();
    }

    /**
     * Fills the analysis panel of page v from the shared QAnswer, Qlevel, K_type_name and QMark
     * fields, and hides sc_bj_rel. Callers must load those fields for the same question first.
     */
    public void Set_jx(View v){

        RelativeLayout
                sc_bj_rel=(RelativeLayout)v.findViewById(R.id.sc_bj_rel);

        sc_bj_rel.setVisibility(View.GONE);

        TextView
                sure_ans = (TextView) v.findViewById(R.id.sure_ans),
                nandu_tv = (TextView) v.findViewById(R.id.nandu_tv),
                kaodian_tv = (TextView) v.findViewById(R.id.kaodian_tv),
                jiexi_tv = (TextView) v.findViewById(R.id.jiexi_tv);

        sure_ans.setText(QAnswer);

        nandu_tv.setText(Qlevel);

        kaodian_tv.setText(K_type_name);

        File file = new File("/mnt/sdcard/downimg/");
        file.mkdirs();
        downLoadUtils = new DownLoadUtils();
        // Explanations that mention uploaded files get the same rewrite as titles and go through
        // BaseTools.showtimu. Others are shown with tags stripped by the same pattern used for
        // titles.
        if (QMark.contains("UpLoad")) {

            BaseTools.showtimu(QMark.replace("/UpLoad",BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n",""),downLoadUtils,jiexi_tv,ShowTMActivity_For_jiexi.this);
        } else {

            jiexi_tv.setText(QMark.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
        }

    }

    /**
     * Fills the freshly inflated page held in the field v for question pos, handling options the
     * same way as setExamButtom2, and then decides where that page goes in views. qanswer still
     * carries the answer label prefix, which is harmless for the "^" split.
     */
    public void setExamButtom(String title,String body,String mode,String urlString,int flag,String qanswer,int qanswercount,
    String useranswser,int pos,String type){



        TextView showtitle = (TextView) v.findViewById(R.id.showTitle);

        File file = new File("/mnt/sdcard/downimg/");
        file.mkdirs();
        downLoadUtils = new DownLoadUtils();
        if (title.contains("UpLoad")) {

            title = title.replace("/UpLoad",BaseTools.client_Img).replace("&lt;","<").replace("&gt",">").replace(" Out","%20Out").replace("/n","");

            BaseTools.showtimu(title,downLoadUtils,showtitle,ShowTMActivity_For_jiexi.this);
        } else {

            title = title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
            showtitle.setText(title);
        }
        String showbody[] = null;
        if (body.length() != 0)
            showbody = BaseTools.GetList(body);

        // Same read-only option handling as setExamButtom2, applied to v.
        if (mode.equals("Question_S_Choice.ascx")) {
            // 单项选择
            Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
            Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
            Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
            Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
            Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
            Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
            Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
            Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);

            List<RadioButton> list = new ArrayList<RadioButton>();
            list.add(Rview1);
            list.add(Rview2);
            list.add(Rview3);
            list.add(Rview4);
            list.add(Rview5);
            list.add(Rview6);
            list.add(Rview7);
            list.add(Rview8);
            for (int n = 0; n < list.size(); n++) {
                list.get(n).setEnabled(false);
            }
            if (useranswser.equals("A")) {
                Rview1.setChecked(true);
            } else if (useranswser.equals("B")) {
                Rview2.setChecked(true);
            } else if (useranswser.equals("C")) {
                Rview3.setChecked(true);
            } else if (useranswser.equals("D")) {
                Rview4.setChecked(true);
            } else if (useranswser.equals("E")) {
                Rview5.setChecked(true);
            } else if (useranswser.equals("F")) {
                Rview6.setChecked(true);
            } else if (useranswser.equals("G")) {
                Rview7.setChecked(true);
            } else if (useranswser.equals("H")) {
                Rview8.setChecked(true);
            }
            for (int i = 0; i < showbody.length; i++) {
                switch (i) {
                    case 0:
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);

                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview1);
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);

                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview2);
                        break;
                    case 2:

                        Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);

                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview3);

                        break;
                    case 3:
                        Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);

                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview4);
                        break;
                    case 4:
                        Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);

                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview5);
                        break;
                    case 5:
                        Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);

                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview6);
                        break;
                    case 6:
                        Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);

                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        Rview7.setText(showbody[i]);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview7);
                        break;
                    case 7:
                        Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);

                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);

                        BaseTools.setrbt(showbody[i],this,downLoadUtils,Rview8);
                        break;

                    default:
                        break;
                }
            }
        } else if (mode.equals("Question_M_Choice.ascx")) {
            // 多项选择
            Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
            Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
            Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
            Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
            Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
            Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
            Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
            Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

            List<CheckBox> list = new ArrayList<CheckBox>();
            list.add(Cview1);
            list.add(Cview2);
            list.add(Cview3);
            list.add(Cview4);
            list.add(Cview5);
            list.add(Cview6);
            list.add(Cview7);
            list.add(Cview8);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEnabled(false);
            }
            if (useranswser.contains("A")) {
                Cview1.setChecked(true);
            }
            if (useranswser.contains("B")) {
                Cview2.setChecked(true);
            }
            if (useranswser.contains("C")) {
                Cview3.setChecked(true);
            }

            if (useranswser.contains("D")) {
                Cview4.setChecked(true);
            }
            if (useranswser.contains("E")) {
                Cview5.setChecked(true);
            }

            if (useranswser.contains("F")) {
                Cview6.setChecked(true);
            }
            if (useranswser.contains("G")) {
                Cview7.setChecked(true);
            }
            if (useranswser.contains("H")) {
                Cview8.setChecked(true);
            }

            for (int i = 0; i < showbody.length; i++) {
                switch (i) {
                    case 0:

                        Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview1);
                        break;
                    case 1:
                        Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);

                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview2);
                        break;
                    case 2:
                        Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);

                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview3);
                        break;
                    case 3:
                        Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);

                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview4);
                        break;
                    case 4:
                        Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);

                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview5);
                        break;
                    case 5:
                        Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);

                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview6);
                        break;

                    case 6:
                        Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);

                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview7);
                        break;
                    case 7:
                        Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);

                        BaseTools.setcheck_box(showbody[i],this,downLoadUtils,Cview8);
                        break;
                    default:
                        break;
                }
            }
        } else if (mode.equals("Question_Checking.ascx")) {
            // 判断题
            Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
            Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);

            List<RadioButton> list = new ArrayList<RadioButton>();
            list.add(Rview1);
            list.add(Rview2);

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setEnabled(false);
            }
            if (useranswser.equals("正确")) {
                Rview1.setChecked(true);
            } else if (useranswser.equals("错误")) {
                Rview2.setChecked(true);
            }

            for (int i = 0; i < 2; i++) {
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
        } else if (mode.equals("Question_Fill.ascx")
                || mode.equals("Question_Answer.ascx")) {
            // 填空
            String[] str1 = null;
            if (mode.equals("Question_Fill.ascx")) {
                // Same blank-count rule as setExamButtom2. For example, "【答案】  a^b^c^d" has four
                // parts, gives case 5 and shows all four blanks.
                str1 = qanswer.split("\\^");
                switch (str1.length + 1) {
                    case 2:
                        tiankong1 = (RelativeLayout) v
                                .findViewById(R.id.tiankong1);
                        tiankong1.setVisibility(View.VISIBLE);

                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.setText(useranswser);
                        edittext1.setEnabled(false);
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
                        // As in setExamButtom2, the user's answer holds one "^" part per blank
                        // shown.
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                        zhongzhuan2 + "^" + s.toString());

                            }
                        });

                        zhongzhuan2 = null;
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
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                zhongzhuan3 = zhongzhuan2 + "^" + s.toString();

                            }
                        });

                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.setText(blankAt(useranswser, 2));
                        edittext3.setEnabled(false);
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
                                        zhongzhuan3 + "^" + s.toString());

                            }
                        });

                        zhongzhuan2 = null;
                        zhongzhuan3 = null;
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
                        edittext1.setText(useranswser.split("\\^")[0]);
                        edittext1.setEnabled(false);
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
                                zhongzhuan2 = s.toString();
                            }
                        });

                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.setText(blankAt(useranswser, 1));
                        edittext2.setEnabled(false);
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
                                zhongzhuan3 = zhongzhuan2 + "^" + s.toString();
                            }
                        });

                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.setText(blankAt(useranswser, 2));
                        edittext3.setEnabled(false);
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
                                zhongzhuan4 = zhongzhuan3 + "^" + s.toString();
                            }
                        });

                        edittext4 = (EditText) v.findViewById(R.id.edittext4);
                        edittext4.setText(blankAt(useranswser, 3));
                        edittext4.setEnabled(false);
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
                                        zhongzhuan4 + "^" + s.toString());
                            }
                        });
                        zhongzhuan2 = null;
                        zhongzhuan3 = null;
                        zhongzhuan4 = null;
                        break;
                    default:
                        break;
                }
                // 简答
            } else {
                v.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
            }
        }

        // Indexes 0 and 1 are appended directly because SetData and page 0's first appearance
        // build them in order. If views already covers a higher index, as with a placeholder from
        // a jump, v is dropped and the existing page is refilled through setExamButtom2. Example:
        // after a jump to page 5 views holds 6 pages, and returning to page 3 builds index 4,
        // which lands here.
        if(pos<=1){
            views.add(v);
        }else if(views.size()>pos){
            try{
                // The shared fields are reloaded for pos before setExamButtom2 runs, because its
                // Set_jx call reads them.
                JSONObject job=jsa.getJSONObject(pos);
                String module_url = job.getString("module_url");
                titles = job.getString("Qtitle");

                String qbody = job.getString("Qbody");
                QAnswer = "【答案】  " + job.getString("Qanswer");
                QMark = "【解析】  " + job.getString("Qmark");
                if (QMark.toString().trim().length() == 0) {
                    QMark = "无";
                }
                Qlevel = "【难度】  " + job.getString("Qlevel");
                K_type_name = "【考点】  " + job.getString("K_type_name");
                int
                        QAnswerCount = Integer.parseInt(job.getString("Qanswercount"));


                String user_ban="";
                // As elsewhere, a pos past the end of the answer array shows no earlier answer.
                if (pos <jx_js.length()){
                    user_ban=jx_js.getJSONObject(pos).getString("Answer");

                }else {
                    user_ban="";
                }

                setExamButtom2(titles,qbody,module_url,urlString,flag,QAnswer,QAnswerCount,user_ban,pos,job.getString("type_name"));
            }catch (Exception e){

            }
        }else {
            // Any other index is appended as the next page, which keeps views in question order
            // while pages are built one ahead.
            views.add(v);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Examback:
            // Back asks for confirmation first. Only the confirm button finishes the activity, and
            // cancel just closes the dialog.
            SelfDialog sf2 = new SelfDialog(this);
            sf2.setMessage("确定退出吗?");
            sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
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
            case R.id.fenxiang_img:
                // Sharing does nothing before questions have loaded. Once they have, it passes the
                // current question's Ktypeid, Qid and Qtitle to BaseTools.fenxiang_bt, and a
                // missing key only prints the trace.
                if (jsa == null) break;

                try {
                    BaseTools.fenxiang_bt(this,jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Ktypeid"),jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qid"),jsa.getJSONObject(mViewPager.getCurrentItem()).getString("Qtitle"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.Card_Answer:
                showExamCarWindow();
                break;


            // Option buttons also register this listener, but their ids land here and do nothing,
            // so review pages stay read-only.
            default:
                break;
        }

    }

    public void showExamCarWindow() {
        // Seeds the jump target with the current page. Closing the card without picking a question
        // then refills and keeps the current page.
        userClickNumber = mViewPager.getCurrentItem();

        // 加载自定义View
        carWindow = new Dialog(this, R.style.MyDialog);
        carWindow.setContentView(R.layout.poplayout4);

        carWindow.setCancelable(true);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated again here so its children can be set up. setContentView(view)
        // further down replaces the content set just above.
        View view = layoutInflater.inflate(R.layout.poplayout4, null);

        Button
                closepop=(Button)view.findViewById(R.id.closepop);
        closepop.setVisibility(View.GONE);

        ExpandableListView exps = (ExpandableListView) view
                .findViewById(R.id.expands);

        //存储类型名称
        List<String> typeName = new ArrayList<String>();
        /** 二级内容 **/
        // 用List对象封装子标题内容
        List<List<timudemo2>> ch = new ArrayList<List<timudemo2>>();

        List<timudemo2>
                tm_dx = new ArrayList<timudemo2>(),     //单项
                tm_dtx = new ArrayList<timudemo2>(),    //多项
                tm_pd = new ArrayList<timudemo2>(),     //判断
                tm_tk = new ArrayList<timudemo2>(),     //填空
                tm_js = new ArrayList<timudemo2>(),
                tm_al = new ArrayList<timudemo2>(),
                tm_cl = new ArrayList<timudemo2>(),
                tm_zw = new ArrayList<timudemo2>();

        // Builds one card cell per question, since saveUserQA has the question count. An exception
        // for one question, such as no answer entry at its index, skips only that question.
        for (int i = 0; i < saveUserQA.size(); i++) {

            // 出错的题目不加入答题卡
            try {
                timudemo2 tm = new timudemo2();


                if (mark[i] == 0) {
                    tm.setBj_bool(false);
                } else {
                    tm.setBj_bool(true);
                }

                // The user's answer and the key are compared with commas removed, and line breaks
                // are also removed from the key, so "A,C" matches "AC\n". An empty answer is
                // unanswered ("1"), a match is right ("2") and anything else is wrong ("3").
                JSONObject jonTemp = jx_js.getJSONObject(i);
                String userAns = jonTemp.getString("Answer");

                userAns = jonTemp.getString("Answer").replace(",", "");
                if (userAns.length() == 0) {
                    tm.setBg_bool("1");   //未答
                } else if (userAns.equals(jsa.getJSONObject(i).getString("Qanswer").replace(",", "").replaceAll("(\r\n|\r|\n|\n\r)",""))) {
                    tm.setBg_bool("2");   //对
                } else {
                    tm.setBg_bool("3");   //错
                }

                String str1 = "";
                // Cell numbers are padded to three digits when there are 100 or more questions and
                // to two otherwise. Index 4 gives "005" or "05", and index 41 gives "042" or "42".
                if (saveUserQA.size() >= 100) {
                    if (i < 9) {
                        str1 = "00" + (i + 1);
                        tm.setTitle(str1);
                    } else if ((i >= 9) && (i < 99)) {
                        str1 = "0" + (i + 1);
                        tm.setTitle(str1);
                    } else {
                        str1 = "" + (i + 1);
                        tm.setTitle(str1);
                    }
                } else {
                    if (i < 9) {
                        str1 = "0" + (i + 1);
                        tm.setTitle(str1);
                    } else {
                        str1 = "" + (i + 1);
                        tm.setTitle(str1);
                    }
                }

                //题型
                if (saveTixing.get(i).equals("单项选择题")) {
                    tm_dx.add(tm);
                } else if (saveTixing.get(i).equals("多项选择题")) {
                    tm_dtx.add(tm);
                } else if (saveTixing.get(i).equals("判断题")) {
                    tm_pd.add(tm);
                } else if (saveTixing.get(i).equals("填空题")) {
                    tm_tk.add(tm);
                } else if (saveTixing.get(i).equals("简答题")) {
                    tm_js.add(tm);
                } else if (saveTixing.get(i).equals("辨析题")) {
                    tm_al.add(tm);
                } else if (saveTixing.get(i).equals("材料分析题")) {
                    tm_cl.add(tm);
                } else if (saveTixing.get(i).equals("写作题")) {
                    tm_zw.add(tm);
                }
            } catch (Exception e) {

            }

        }

        // Only non-empty groups are added, in this fixed order, which keeps typeName and ch
        // parallel for the adapter.
        if (tm_dx.size() != 0) {
            typeName.add("单项选择题");
            ch.add(tm_dx);
        }
        if (tm_dtx.size() != 0) {
            typeName.add("多项选择题");
            ch.add(tm_dtx);
        }
        if (tm_pd.size() != 0) {
            typeName.add("判断题");
            ch.add(tm_pd);
        }
        if (tm_tk.size() != 0) {
            typeName.add("填空题");
            ch.add(tm_tk);
        }
        if (tm_js.size() != 0) {
            typeName.add("简答题");
            ch.add(tm_js);
        }
        if (tm_al.size() != 0) {
            typeName.add("辨析题");
            ch.add(tm_al);
        }
        if (tm_cl.size() != 0) {
            typeName.add("材料分析题");
            ch.add(tm_cl);
        }
        if (tm_zw.size() != 0) {
            typeName.add("写作题");
            ch.add(tm_zw);
        }
        // The adapter receives the handler, through which a picked question comes back as a
        // 1-based number.
        TImu_expandablelist_Adapter_JX imu = new TImu_expandablelist_Adapter_JX(
                typeName, ch, this, handler);
        exps.setAdapter(imu);
        imu.notifyDataSetChanged();
        exps.setGroupIndicator(null);
        exps.setDivider(null);
        // Consuming group clicks, together with expanding every group below, keeps the whole card
        // open.
        exps.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // 点击父组时不收起
                return true;
            }
        });
        // 展开所有group
        for (int i = 0; i < typeName.size(); i++) {
            exps.expandGroup(i);
        }

        ImageView
                datiback=(ImageView)view.findViewById(R.id.datiback);

        datiback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                carWindow.dismiss();
            }
        });

        final Window window = carWindow.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置显示动画
        window.setWindowAnimations(R.style.mystyle);
        carWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // All jump work runs when the card closes. It needs an installed adapter, which is
                // missing when the response had no questions.
                if (mPagerAdapter == null) return;
                Log.e("位置---->",userClickNumber+"");
                int j_ys=views.size();

                // The pager can only show indexes that views holds, so a bare page is inflated for
                // each missing index up to the target and its type is stored in timu. These pages
                // stay empty until setExamButtom2 fills them. With pages 0 and 1 built, jumping to
                // index 5 inflates placeholders 2 to 5.
                while (j_ys<=userClickNumber){
                    mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    try {
                        View itemView = null;
                        if (jsa.getJSONObject(j_ys).getString("module_url").equals("Question_S_Choice.ascx")) {
                            // 单项选择
                            itemView = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
                            timu[j_ys] = "单项选择题";
                        } else if (jsa.getJSONObject(j_ys).getString("module_url").equals("Question_M_Choice.ascx")) {
                            // 多项选择
                            itemView = mInflater.inflate(R.layout.exam_filper_check_page_jx, null);
                            timu[j_ys] = "多项选择题";
                        } else if (jsa.getJSONObject(j_ys).getString("module_url").equals("Question_Checking.ascx")) {
                            // 判断题
                            itemView = mInflater.inflate(R.layout.exam_filper_radio_page_jx, null);
                            timu[j_ys] = "判断题";
                        } else if (jsa.getJSONObject(j_ys).getString("module_url").equals("Question_Fill.ascx")) {
                            // 填空
                            itemView = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
                            timu[j_ys] = "填空题";
                        } else if (jsa.getJSONObject(j_ys).getString("module_url").equals("Question_Answer.ascx")) {
                            // 简答
                            itemView = mInflater.inflate(R.layout.exam_tk_or_jd_page_jx, null);
                            timu[j_ys] = jsa.getJSONObject(j_ys).getString("type_name");
                        }
                        itemView.setId(j_ys);
                            views.add(itemView);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    j_ys++;
                }

                page=userClickNumber+1;
                Log.e("page----->",page+"");
                    try{

                        // Loads the target question into the shared fields and fills its page, so
                        // it shows content right away even when it was just inflated.
                        JSONObject job=jsa.getJSONObject(userClickNumber);

                        module_url = job.getString("module_url");
                        titles = job.getString("Qtitle");

                        QBody = job.getString("Qbody");
                        QAnswer = "【答案】  " + job.getString("Qanswer");
                        QMark = "【解析】  " + job.getString("Qmark");
                        if (QMark.toString().trim().length() == 0) {
                            QMark = "无";
                        }
                        Qlevel = "【难度】  " + job.getString("Qlevel");
                        K_type_name = "【考点】  " + job.getString("K_type_name");
                        QAnswerCount = Integer.parseInt(job.getString("Qanswercount"));

                        if (userClickNumber<jx_js.length()){
                            user_be_ans=jx_js.getJSONObject(userClickNumber).getString("Answer");
                        }else {
                            user_be_ans="";
                        }

                        setExamButtom2(titles,QBody,module_url,urlString,flag,QAnswer,QAnswerCount,user_be_ans,userClickNumber,job.getString("type_name"));

                    }catch (Exception E){

                    }

                    // The labels are set here because setCurrentItem does not fire onPageSelected
                    // when the target is already the current page.
                    Examprogress.setText(userClickNumber + 1 + "/" + totalCount); // 题目进度
                    Examshowtype.setText(timu[userClickNumber]); // 选择的类型

                // The adapter is notified before setCurrentItem, so the pager knows about the new
                // pages when it moves to the target index.
                mPagerAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(userClickNumber); // 选中条目位置
            }
        });

        carWindow.setContentView(view); // 设置View
        carWindow.show();

        // 设置弹出dialog的宽度
        Display displayl = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = carWindow.getWindow().getAttributes();
        lp.width = displayl.getWidth();
        carWindow.getWindow().setAttributes(lp);

    }

    /**
     * Receives the picked question from the card adapter. msg.what is 1-based, so what 7 selects
     * index 6. dismiss() is called before the index is stored, but Dialog delivers its dismiss
     * callback through a posted message, so onDismiss runs after the assignment and sees the new
     * index.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            carWindow.dismiss();
            userClickNumber = msg.what - 1;
             }

    };


    /**
     * Keeps the progress text 1-based: selecting index 3 of 20 shows "4/20".
     */
    @Override
    public void onPageSelected(int arg0) {
        number = arg0;
        Examprogress.setText((number + 1) + "" + "/" + totalCount); // 题目进度
        Examshowtype.setText(timu[number]); // 题目类型

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Grid adapter over four parallel lists that must have the same length, with one cell per
     * entry of infor. It inflates rows with the activity's mInflater, which ceshijiazai sets, so
     * it can only be used after a page has been built.
     */
    public class MygrideAdapter extends BaseAdapter {
        List<String> user_ans, sure_ans, mark_flg, infor;

        public MygrideAdapter(List<String> user_ans, List<String> sure_ans,
                              List<String> mark_flg, List<String> infor) {
            this.user_ans = user_ans;
            this.sure_ans = sure_ans;
            this.mark_flg = mark_flg;
            this.infor = infor;
        }

        @Override
        public int getCount() {
            return infor.size();

        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public Object getItem(int arg0) {
            return infor.get(arg0);
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            Gride_Holder holder;
            // Rows are inflated once and reuse the holder kept in their tag after that.
            if (arg1 == null) {
                arg1 = mInflater.inflate(R.layout.poplayout_item, null);
                holder = new Gride_Holder();
                holder.tikaimg = (ImageView) arg1.findViewById(R.id.tikaimg);
                holder.statusImg = (ImageView) arg1.findViewById(R.id.statusImg);
                holder.info = (TextView) arg1.findViewById(R.id.info);
                arg1.setTag(holder);
            } else {
                holder = (Gride_Holder) arg1.getTag();
            }
            holder.info.setText(infor.get(arg0));
            // A mark_flg of "1" shows the whait image. Any other value shows the marked image.
            if (mark_flg.get(arg0).equals("1")) {
                holder.statusImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.whait));
            } else {
                holder.statusImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.exam_yibiaoji));
            }

            // An empty user answer gets the hongyuan image and red text. Otherwise an exact match
            // with sure_ans gets lvlv and a mismatch gets honghong, both with white text.
            if (user_ans.get(arg0).length() == 0) {
                holder.tikaimg.setImageDrawable(getResources().getDrawable(
                        R.drawable.hongyuan));
                holder.info.setTextColor(getResources().getColor(R.color.red));
            } else {
                if (user_ans.get(arg0).equals(sure_ans.get(arg0))) {
                    holder.tikaimg.setImageDrawable(getResources().getDrawable(
                            R.drawable.lvlv));
                    holder.info.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    holder.tikaimg.setImageDrawable(getResources().getDrawable(
                            R.drawable.honghong));
                    holder.info.setTextColor(getResources().getColor(
                            R.color.white));
                }
            }
            return arg1;
        }

        /**
         * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
         */
        public class Gride_Holder {
            ImageView tikaimg, statusImg;
            TextView info;
        }
    }


}
