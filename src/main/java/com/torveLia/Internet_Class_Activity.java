/*
 * Shows one course's detail screen, with three tabs for a web description, a courseware list and
 * paginated comments. All three requests go to one server URL, told apart by the servletName
 * parameter and keyed by the id of the "book" intent extra. Get_List loads the course details and
 * then calls initView, which creates mWebView; the catalogue and comment tabs do nothing until
 * that has happened. onClick switches tabs and slides a cursor image between positions that
 * initCursorPos derives. EventBus ShareEvent and PLEvent results of "1" reload the courseware or
 * the comments, and leaving the screen posts a ShareEvent carrying refresh_FLAG.
 */
package com.torveLia;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.KeChengFaBiao_pl_Activity;
import com.SyriFen.Pay_Zhibo_MoneyActivity;
import com.FenroFen.pinglun_lv_adapter;
import com.FenroFen.wangluo_muadapter;
import com.ElvoNor.internetdomain;
import com.ElvoNor.kechenmulu_demo;
import com.ElvoNor.pinglundomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdevo.PLEvent;
import com.valdevo.SelfDialog;
import com.valdevo.ShareEvent;
import com.valdevo.Three_way_To_Pay_Money;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络课堂activity
 */
public class Internet_Class_Activity extends FragmentActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageButton Order_back;
    private ListView Old_Exam_lv;
    private WebView mWebView;
    private TextView tv_mai0rno;
    private TextView Incomplete_order;
    private TextView Completed_order;
    private TextView Pjia;
    private RelativeLayout buy_rel;
    private RelativeLayout QQ_zixun;
    private RelativeLayout dianhua_zixun;
    private ProgressBar pb;
    private ImageView cursor;
    /**
     * Width in pixels of the order_tiao drawable, read in initCursorPos and used in every tab
     * offset calculation.
     */
    private int bmpw = 0;// 横线图片宽度
    /**
     * Left margin that centres the cursor inside one third of the screen width; 0 until
     * initCursorPos runs.
     */
    private int offset = 0;// 图片移动的偏移量
    /**
     * Selected tab: 0 is the description web page, 1 is the courseware catalogue and 2 is the
     * comments; onClick reads it to pick the animation start point.
     */
    private int currIndex = 0;// 当前页卡编号
    private ScrollView scview;//全局scrollview
    internetdomain book;
    private ListView ex_list;
    wangluo_muadapter adapter;//网络课堂调用的适配器
    /**
     * Stays 0 until a ShareEvent "1" sets it to 1; it is posted back as a ShareEvent when this
     * screen is left.
     */
    private int refresh_FLAG = 0;
    private ImageView iv1;
    private RelativeLayout rel_lv;
    private PullToRefreshLayout ptrl;//下拉刷新、上拉加载控件
    private TextView price_TV_buy;
    private ImageButton pl_jia;
    /**
     * One-based comment page index sent as pageindex; raised by onLoadMore, reset to 1 on refresh,
     * and lowered again when a request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds the comments of every page loaded so far, because SetDATA appends; callers clear it
     * before reloading from page 1.
     */
    private List<pinglundomain> list = new ArrayList<pinglundomain>();//评价listview集合
    /**
     * Page count computed in SetDATA; it is 0 until the first comment response, so onLoadMore
     * cannot advance before then.
     */
    private int total_page;//总页数
    private pinglun_lv_adapter adapter2;//评论adapter
    /**
     * The allowStudy string from the course details, compared against "false"; null until Get_List
     * succeeds, and set to "true" after a purchase event.
     */
    private String zhuangtai_zf;
    /**
     * Course price as a string, parsed as a float wherever free and paid are told apart.
     */
    String price;
    String title;
    private LinearLayout goumai_rel;
    String descUrl;//课程描述的链接地址
    String courseImg;
    /**
     * The allowEvaluate string from the course details; together with zhuangtai_zf it decides
     * whether the add-comment button shows.
     */
    private String allowEvaluate;
    /**
     * Courseware entries appended by Async_SetData; it must be cleared before a reload or entries
     * would repeat.
     */
    private List<kechenmulu_demo> kecheng_list = new ArrayList<kechenmulu_demo>();

    /**
     * Registers with EventBus before Defined_variables starts any request, and onDestroy
     * unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet__class_);
        EventBus.getDefault().register(this);
        Defined_variables();
    }

    /**
     * A ShareEvent result of "1" is taken as a finished purchase. It sets refresh_FLAG, hides the
     * buy bar and sets zhuangtai_zf to "true" so the comment button can show. Because
     * Async_SetData appends, the catalogue is cleared and fetched again, and the scroll is posted
     * so it runs after the list relayouts.
     */
    public void onEventMainThread(ShareEvent event) {
        if (!event.getmNumResult().equals("0")) {
            if (event.getmNumResult().equals("1")) {
                refresh_FLAG = 1;
                goumai_rel.setVisibility(View.GONE);
                zhuangtai_zf = "true";
                kecheng_list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Async_SetData();
                scview.post(new Runnable() {
                    @Override
                    public void run() {
                        scview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }
    }

    /**
     * Result "1" means a comment was posted. The list is cleared because Async_listPl appends, and
     * pageNum is reset so the comments reload from page 1.
     */
    public void onEventMainThread(PLEvent event) {
        if (!event.getmNumResult().equals("0")) {
            if (event.getmNumResult().equals("1")) {
                list.clear();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                pageNum = 1;
                Async_listPl();
                scview.post(new Runnable() {
                    @Override
                    public void run() {
                        scview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }
    }

    /**
     * Binds the views, reads the course from the intent and starts the detail, courseware and
     * comment requests together. Their responses may arrive in any order, so only the detail
     * response builds the web view.
     */
    public void Defined_variables() {
        ex_list = (ListView) findViewById(R.id.exlist);
        Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        goumai_rel = ((LinearLayout) findViewById(R.id.goumai_rel));
        scview = (ScrollView) findViewById(R.id.internet_scrool);
        // Every request below uses book.getId(), so the starting intent must carry a serializable
        // "book" extra.
        book = (internetdomain) getIntent().getExtras().getSerializable("book");
        Order_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Order_back.setOnClickListener(this);
        tv_mai0rno = (TextView) findViewById(R.id.tv_mai0rno);
        pb = (ProgressBar) findViewById(R.id.pb_internet_class);
        Incomplete_order = (TextView) findViewById(R.id.Incomplete_order);
        Incomplete_order.setOnClickListener(this);
        // The description tab is the one shown first, so its own header is not clickable at the
        // start.
        Incomplete_order.setClickable(false);
        Completed_order = (TextView) findViewById(R.id.Completed_order);
        Completed_order.setOnClickListener(this);
        Pjia = (TextView) findViewById(R.id.Pjia);
        Pjia.setOnClickListener(this);
        buy_rel = (RelativeLayout) findViewById(R.id.buy_rel);
        QQ_zixun = (RelativeLayout) findViewById(R.id.QQ_zixun);
        QQ_zixun.setOnClickListener(this);
        rel_lv = (RelativeLayout) findViewById(R.id.rel_lv);
        dianhua_zixun = (RelativeLayout) findViewById(R.id.dianhua_zixun);
        dianhua_zixun.setOnClickListener(this);
        iv1 = (ImageView) findViewById(R.id.iv1);
        price_TV_buy = (TextView) findViewById(R.id.price_TV_buy);
        pl_jia = (ImageButton) findViewById(R.id.pl_jia);
        pl_jia.setOnClickListener(this);
        Get_List();
        Async_SetData();
        Async_listPl();

    }

    /**
     * Shows a loading dialog and posts a courseDetail request. On Code "0" it fills price, title,
     * study flags and the image, then calls initView. Every path, including failure and parse
     * errors, dismisses the dialog.
     */
    public void Get_List() {
        BaseTools.showLoad(this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "courseDetail");
        params.put("courseid", book.getId());
        params.put("userid", BaseTools.Get_WXuserid(this));
        client.post(BaseTools.client_url_zhibo_userid, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.e("id-------->", "id-------->" + arg1.toString());
                try {

                    JSONObject json = new JSONObject(arg1);
                    if (json.getString("Code").equals("0")) {
                        BaseTools.disMisLoad();
                        JSONObject jsonobj = json.getJSONObject("ExtendData");
                        courseImg = jsonobj.getString("courseImg");
                        // Both Glide caches are skipped, so the cover image is fetched again on
                        // every load.
                        Glide.with(Internet_Class_Activity.this).load(courseImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv1);
                        zhuangtai_zf = jsonobj.getString("allowStudy");
                        allowEvaluate = jsonobj.getString("allowEvaluate");
                        Log.e("zhuangtai_zf-------->", zhuangtai_zf);
                        descUrl = jsonobj.getString("descUrl");
                        price = jsonobj.getString("classPrice");
                        // Prices below 0.01 count as free. For example "0" or "0.00" shows the
                        // free label and the enrol text, while "9.9" shows ￥9.9 and the buy text;
                        // a non-numeric price throws, lands in the catch and skips initView.
                        if (Float.parseFloat(price) < Float.parseFloat("0.01")) {
                            price_TV_buy.setText("免费");
                            tv_mai0rno.setText("立即报名");
                        } else {
                            price_TV_buy.setText("￥" + price);
                            tv_mai0rno.setText("立即购买");
                        }
                        title = jsonobj.getString("courseName");
                        // Only a course that does not yet allow study gets a clickable buy bar;
                        // otherwise the whole purchase bar is hidden.
                        if (zhuangtai_zf.equals("false")) {
                            buy_rel.setOnClickListener(Internet_Class_Activity.this);
                        } else {
                            goumai_rel.setVisibility(View.GONE);
                        }
                        // 初始化ImageView
                        initView();
                    } else {
                        BaseTools.disMisLoad();
                        String message = json.getString("Message");
                        BaseTools.toast(Internet_Class_Activity.this, message);
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("-------->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                BaseTools.disMisLoad();
                BaseTools.toast(Internet_Class_Activity.this, "网络错误");
            }
        });
    }

    /**
     * Runs only from a successful course-detail response. It positions the tab cursor, then
     * configures the WebView and loads descUrl as the first visible tab.
     */
    private void initView() {
        // 初始化ImageView
        initCursorPos();
        mWebView = (WebView) findViewById(R.id.load_webView);
        WebSettings ws = mWebView.getSettings();
        // 设置优先使用缓存
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // JavaScript is enabled so the description page can run its scripts.
        ws.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        ws.setSupportZoom(true);
        // 设置了此属性， 页面的大小就会 固定在一个不变化的视图 里
        ws.setUseWideViewPort(true);
        // 设置出现缩放工具
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadsImagesAutomatically(true);
        // 设置加载优先级
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不阻塞网络图片的加载
        ws.setBlockNetworkImage(false);
        // Together with the wide viewport set above, this loads the page zoomed out to fit the
        // screen width.
        ws.setLoadWithOverviewMode(true);

        // 根据不同的分辨率 设置不同的缩放倍数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Maps the screen density to a default zoom: 120 gives CLOSE, 160 gives MEDIUM, 213, 240
        // and 320 give FAR, and any other density falls back to MEDIUM.
        int displayMetrics = dm.densityDpi;
        Log.d("maomao", "densityDpi = " + displayMetrics);
        if (displayMetrics == 240) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (displayMetrics == 160) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (displayMetrics == 120) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (displayMetrics == 320) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (displayMetrics == 213) {
            ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        mWebView.requestFocus();
        // 加载图文详情
        mWebView.loadUrl(descUrl);

    }

    /**
     * Posts a courseware request and appends one entry per ExtendData item to kecheng_list. A new
     * adapter is built over the whole list each time; an empty array leaves the previous adapter
     * as it was.
     */
    public void Async_SetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "courseware");
        params.put("courseid", book.getId());
        params.put("userid", BaseTools.Get_WXuserid(this));
        client.post(BaseTools.client_url_zhibo_userid, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.e("---------->", arg1);
                try {
                    JSONObject json = new JSONObject(arg1);
                    if (json.getString("Code").equals("0")) {
                        JSONArray earray = json.getJSONArray("ExtendData");
                        if (earray.length() != 0) {
                            for (int i = 0; i < earray.length(); i++) {
                                JSONObject jsonobj = earray.getJSONObject(i);
                                kechenmulu_demo info_nns = new kechenmulu_demo();
                                info_nns.setCwId(jsonobj.getString("cwId"));
                                info_nns.setCwName(jsonobj.getString("cwName"));
                                info_nns.setCwKey(jsonobj.getString("cwKey"));
                                info_nns.setAllowPlay(jsonobj.getString("allowPlay"));
                                info_nns.setPlayauth(jsonobj.getString("playauth"));
                                kecheng_list.add(info_nns);
                            }
                            // The raw response string is passed to the adapter along with the
                            // parsed list.
                            adapter = new wangluo_muadapter(kecheng_list, Internet_Class_Activity.this, arg1);
                            ex_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String message = json.getString("Message");
                        Log.e("ssss---------->", "ssss" + message);
                        Toast.makeText(Internet_Class_Activity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("ssss---------->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Toast.makeText(Internet_Class_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unregisters from EventBus, and destroys the WebView only if initView ever created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * 初始化动画
     */
    public void initCursorPos() {
        // The matrix translation below sets the cursor's starting place; the later tab animations
        // add their own x deltas and assume this start at offset.
        cursor = (ImageView) findViewById(R.id.cursor);
        bmpw = BitmapFactory.decodeResource(getResources(),
                R.drawable.order_tiao).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // This spaces the cursor within the first third of the screen. Integer division applies.
        // For example, screen 1080 and bmpw 200 give (360 - 200) / 2 = 80.
        offset = (screenW / 3 - bmpw) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置初始位置
    }

    /**
     * A first back press, with repeat count 0, does the same as the on-screen back button: it
     * posts refresh_FLAG as "0" or "1", then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EventBus.getDefault().post(new ShareEvent(refresh_FLAG + ""));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a tab case below assigns it from currIndex.
        Animation animation = null;
        switch (v.getId()) {
            case R.id.Old_Exam_back:
                EventBus.getDefault().post(new ShareEvent(refresh_FLAG + ""));
                finish();
                break;
            // Shows the description tab and scrolls to the top. It then animates the cursor back
            // from the catalogue or comments position.
            case R.id.Incomplete_order:
                mWebView.setVisibility(View.VISIBLE);
                ex_list.setVisibility(View.GONE);
                ptrl.setVisibility(View.GONE);
                rel_lv.setVisibility(View.GONE);
                scview.post(new Runnable() {
                    @Override
                    public void run() {
                        scview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                Incomplete_order.setClickable(false);
                Completed_order.setClickable(true);
                Pjia.setClickable(true);
                Completed_order
                        .setTextColor(getResources().getColor(R.color.black));
                Incomplete_order.setTextColor(getResources().getColor(
                        R.color.title_bg));
                Pjia.setTextColor(getResources().getColor(R.color.black));
                // This is the cursor start for tab 2. With offset 80 and bmpw 200, it is 80*2 +
                // 200 = 360, and tab 3 is 720.
                int two = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
                int three = two * 2;// 页卡1 -> 页卡3 偏移量
                if (currIndex == 1) {
                    // TranslateAnimation x values are deltas from the view's laid-out position.
                    // Going from two to 0 slides the cursor back to the first tab.
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(three, 0, 0, 0);

                }
                // currIndex is updated only after the start position has been chosen from its old
                // value.
                currIndex = 0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
                break;
            case R.id.Completed_order:// 课程目录按钮
                // The tab is ignored until course details have loaded and initView has created
                // mWebView.
                if (mWebView == null) {
                    break;
                }
                mWebView.setVisibility(View.GONE);
                ex_list.setVisibility(View.VISIBLE);
                ptrl.setVisibility(View.GONE);
                rel_lv.setVisibility(View.GONE);
                Incomplete_order.setClickable(true);
                Completed_order.setClickable(false);
                Pjia.setClickable(true);
                Completed_order.setTextColor(getResources().getColor(
                        R.color.title_bg));
                Incomplete_order.setTextColor(getResources().getColor(
                        R.color.black));
                Pjia.setTextColor(getResources().getColor(R.color.black));
                int two2 = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
                int three3 = two2 * 2;// 页卡1 -> 页卡3 偏移量
                // With offset 80 and bmpw 200, moving from the first tab runs from 80 to 360, and
                // moving from the third runs from 720 to 360.
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, two2, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(three3, two2, 0, 0);
                }
                currIndex = 1;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
                break;
            case R.id.Pjia://评价按钮
                if (mWebView == null) {
                    break;
                }
                mWebView.setVisibility(View.GONE);
                ex_list.setVisibility(View.GONE);
                ptrl.setVisibility(View.VISIBLE);
                rel_lv.setVisibility(View.VISIBLE);
                // mWebView being non-null means Get_List already set both flags. The add-comment
                // button shows only when neither flag is "false".
                if (zhuangtai_zf.equals("false") || allowEvaluate.equals("false")) {
                    pl_jia.setVisibility(View.GONE);
                } else {
                    pl_jia.setVisibility(View.VISIBLE);
                }
                Incomplete_order.setClickable(true);
                Completed_order.setClickable(true);
                Pjia.setClickable(false);
                Incomplete_order.setTextColor(getResources().getColor(
                        R.color.black));
                Completed_order.setTextColor(getResources().getColor(
                        R.color.black));
                Pjia.setTextColor(getResources().getColor(R.color.title_bg));
                // The same positions as the other tabs. With offset 80 and bmpw 200 the comment
                // tab sits at 720, reached from 80 or from 360.
                int two3 = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
                int three2 = two3 * 2;// 页卡1 -> 页卡3 偏移量
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, three2, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(two3, three2, 0, 0);
                }
                currIndex = 2;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
                break;
            case R.id.QQ_zixun:
                // Opens BaseTools.qqUrl with ACTION_VIEW, leaving it to whatever app handles that
                // URI.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseTools.qqUrl));
                startActivity(it);
                break;
            case R.id.dianhua_zixun:
                // The DIAL action opens the dialer with BaseTools.dianhua filled in; it does not
                // place the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + BaseTools.dianhua));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            case R.id.buy_rel://购买课程框
                // The same below-0.01 free rule as in Get_List. price is set here, because this
                // listener is only attached after the details response has assigned it.
                if (Float.parseFloat(price) < Float.parseFloat("0.01")) {
                    //免费课程
                    final SelfDialog sf2 = new SelfDialog(this);
                    sf2.setMessage("确认报名" + title + "？");
                    sf2.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // A free course is enrolled through ZhiBo_ZhiFu after confirmation,
                            // passing the course id, name, sid, discounted price, the type
                            // "course" and the progress bar.
                            Three_way_To_Pay_Money.ZhiBo_ZhiFu(Internet_Class_Activity.this, "3", book.getId(), book.getName(), book.getSid(), book.getId(),
                                    book.getYouhui_price(), "course", pb);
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

                } else {
                    //收费课程
                    Intent intent2 = new Intent(Internet_Class_Activity.this, Pay_Zhibo_MoneyActivity.class);
                    // A paid course opens the payment screen with the book's discounted price. The
                    // course id goes in both liveid and k_type_id, and zhibotime is the fixed text
                    // "SSS".
                    Bundle bundle2 = new Bundle();// 存数据
                    bundle2.putString("price", book.getYouhui_price());
                    bundle2.putString("zhibotime", "SSS");
                    bundle2.putString("sid", book.getSid());
                    bundle2.putString("liveid", book.getId());
                    bundle2.putString("title", book.getName());
                    bundle2.putString("k_type_id", book.getId());
                    bundle2.putString("course_live", "course");
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.pl_jia:
                // Opens the comment form with this course id as ktypeid; a PLEvent of "1" from it
                // reloads the comments.
                Intent intent = new Intent(Internet_Class_Activity.this, KeChengFaBiao_pl_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ktypeid", book.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //获取评论列表数据
    public void Async_listPl() {
        // Requests one page of comments using pageSize and pageNum, with no userid sent. A success
        // goes to SetDATA; a failure lowers pageNum, for example from 3 to 2, so the next
        // load-more asks for page 3 again.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "courseEvaluateList");
        params.put("courseid", book.getId());
        params.put("pagesize", pageSize + "");
        params.put("pageindex", pageNum + "");
        client.post(BaseTools.client_url_zhibo_userid, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.e("----->", arg1.toString());
                SetDATA(arg1);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    //给控件添加数据
    public void SetDATA(String str) {

        // Only Code "0" responses are used; any other code or parse error leaves list and
        // total_page unchanged.
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("Code").equals("0")) {
                // BaseData 为评论总条数，向上取整得到总页数
                int total = Integer.parseInt(json.getString("BaseData"));
                // For example, 25 comments with pageSize 10 give 25 / 10 = 2, and the remainder of
                // 5 raises it to 3 pages; exactly 20 stays at 2.
                total_page = total / pageSize;
                if (total % pageSize > 0) {
                    total_page = total_page + 1;
                }
                JSONArray earray = json.getJSONArray("ExtendData");
                // New items are appended after earlier pages, so list grows with each successful
                // page.
                for (int i = 0; i < earray.length(); i++) {
                    Log.e("--->", "1");
                    JSONObject aa = earray.getJSONObject(i);
                    pinglundomain info_nns = new pinglundomain();
                    info_nns.setContent(aa.getString("body"));
                    info_nns.setName(aa.getString("userName"));
                    info_nns.setTime(aa.getString("sendDate"));
                    info_nns.setUrl(aa.getString("userPic"));
                    list.add(info_nns);
                }
                // A fresh adapter over the whole accumulated list replaces the old one on every
                // page.
                adapter2 = new pinglun_lv_adapter(list, this);
                Old_Exam_lv.setAdapter(adapter2);
                // Jumps to the first row of the page just loaded; with pageNum 2 and pageSize 10
                // that is position 10, so the view does not reset to the top.
                Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
                adapter2.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("------->", e.toString());
        }
    }

    /**
     * After a 500 ms delay on a main-thread Handler, this clears the comments, resets to page 1
     * and re-requests them. The refresh is reported finished right after the request is sent, not
     * when it returns.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                list.clear();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                pageNum = 1;
                Async_listPl();
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Advances only while pages remain: with total_page 3, pageNum 2 becomes 3 and is
                // fetched, while at 3 the no-more message shows. Both branches then end the
                // load-more state.
                if (pageNum < total_page) {
                    pageNum++;
                    Async_listPl();
                    adapter2.notifyDataSetChanged();
                } else {
                    BaseTools.toast(Internet_Class_Activity.this, "没有更多了");
                }
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
