/*
 * Shows the results of one task. On start it reads a check_domain and a deadline from the intent
 * extras, builds a list header and posts a paged Task_details request. That reply fills the
 * average, submitted, not-submitted and total counts and appends rows of submitted users to list.
 * Tapping either not-submitted label opens a full-screen bottom dialog that pages through Task_wwc
 * in the same way into list2. The two lists share pageSize but keep separate page counters and
 * page totals, which pull-to-refresh resets and load-more advances after a 500 ms Handler delay.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.xq_zuoye_adapter;
import com.FenroFen.xq_zuoye_wwc_adapter;
import com.ElvoNor.check_domain;
import com.ElvoNor.zuoye_xq_domain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the back button and as the refresh listener only for the
 * main list; the dialog list gets its own anonymous refresh listener.
 */
public class Zuoye_xq_Activity extends Activity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private PullToRefreshLayout ptrl, ptrl2;
    private ListView Old_Exam_lv, Old_Exam_lv2;
    private ImageButton Old_Exam_back;
    LinearLayout lly, lly_1;
    TextView register_title;
    /**
     * Page counters start at 1. totalpage and totalpage2 come from the totalpage field of the
     * latest reply and cap load-more. pageSize 10 is sent with both requests.
     */
    int totalpage, totalpage2, pageNum = 1, pageNum2 = 1, pageSize = 10;
    View HeadView;
    /**
     * Views set from findViewById on the activity (the _this ones) sit in the activity layout,
     * while the others sit in HeadView, which scrolls as the list's first row. Both deadline
     * labels get the same text and both not-submitted labels open the dialog, but only the header
     * one is given the count.
     */
    TextView pingjun_fen, yiwancheng_tv, nodo_tv, nodo_tv_this, total_tv,jiezhi_time,jiezhi_time_this;
    check_domain domain;
    xq_zuoye_adapter adapter;
    xq_zuoye_wwc_adapter adapter2;
    /**
     * Rows accumulate across pages. list is emptied only by refresh. list2 is emptied by a page-1
     * request, by the dialog's refresh and by closing the dialog.
     */
    List<zuoye_xq_domain> list = new ArrayList<>();
    List<zuoye_xq_domain> list2 = new ArrayList<>();
    String kaoshi_or_lianxi,PLAN_DATE_END;
    /**
     * Replaced on every SetDialog call; the Task_wwc reply finds its no-data view through
     * whichever dialog is current.
     */
    Dialog mDialog;
    Window dialogWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye_xq_);
        Defined_variables();
    }

    public void Defined_variables()
    {
        register_title=(TextView)findViewById(R.id.register_title);
        // The extras bundle and this string must be present, or this line throws. The value "3"
        // switches the title here, and the empty-list text later, to exam wording.
        kaoshi_or_lianxi=getIntent().getExtras().getString("kaoshi_or_lianxi");
        if (kaoshi_or_lianxi.equals("3")){
            register_title.setText("考试详情");
        }
        lly=(LinearLayout)findViewById(R.id.lly);
        // Supplies W_KEY, PLAN_ID, PLAN_NAME, PLAN_MODULE and P_ID, which both requests send
        // unchanged.
        domain=(check_domain)getIntent().getExtras().getSerializable("domain");
        PLAN_DATE_END=getIntent().getExtras().getString("PLAN_DATE_END");
        HeadView= LayoutInflater.from(this).inflate(R.layout.zuoye_xq_head,null);
        jiezhi_time=(TextView)HeadView.findViewById(R.id.jiezhi_time);
        // Html.fromHtml renders any markup inside PLAN_DATE_END instead of showing it as raw text.
        jiezhi_time.setText(Html.fromHtml("截止日期:"+PLAN_DATE_END));
        jiezhi_time_this=(TextView)findViewById(R.id.jiezhi_time);
        jiezhi_time_this.setText(Html.fromHtml("截止日期:"+PLAN_DATE_END));
        pingjun_fen=(TextView)HeadView.findViewById(R.id.pingjun_fen);
        yiwancheng_tv=(TextView)HeadView.findViewById(R.id.yiwancheng_tv);
        total_tv=(TextView)HeadView.findViewById(R.id.total_tv);
        nodo_tv_this=(TextView)findViewById(R.id.nodo_tv);
        nodo_tv_this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDialog();
            }
        });
        nodo_tv=(TextView)HeadView.findViewById(R.id.nodo_tv);
        nodo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetDialog();
            }
        });
        ptrl = ((PullToRefreshLayout) this.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_back=(ImageButton)findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        Old_Exam_lv=(ListView)findViewById(R.id.Old_Exam_lv);
        // The header must be added before the first adapter is set. It takes position 0, so list
        // row i sits at ListView position i + 1.
        Old_Exam_lv.addHeaderView(HeadView);
        // The first request goes out with pageNum 1.
        Async_SetData_liebiao();
    }

    public void Async_SetData_liebiao() {
        // Every path of the reply handler, including the catch and onFailure, hides this
        // indicator.
        BaseTools.showLoad(this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Task_details");
        params.put("userid", BaseTools.Getuserid(this));
        params.put("W_KEY", domain.getW_KEY());
        params.put("PLAN_ID", domain.getPLAN_ID());
        params.put("PLAN_NAME", domain.getPLAN_NAME());
        params.put("PLAN_MODULE", domain.getPLAN_MODULE());
        params.put("P_ID", domain.getP_ID());
        // Numbers are sent as strings; pageNum picks which block of pageSize rows the server
        // returns.
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Log.e("-------->", content.toString());
                    JSONObject object = new JSONObject(content.toString());
                    String code = object.getString("code");
                    // The page total and the four header counts are read before code is checked. A
                    // reply missing any of them, or with a non-numeric totalpage, lands in the
                    // catch with no rows added and only the indicator hidden.
                    totalpage = Integer.parseInt(object.getString("totalpage"));
                    pingjun_fen.setText(object.getString("Average"));
                    yiwancheng_tv.setText("已提交:"+object.getString("cont_ywc")+"人");
                    nodo_tv.setText("未提交:"+object.getString("cont_wwc")+"人");
                    total_tv.setText("总人数:"+object.getString("count")+"人");
                    // Code "0" means rows follow; any other code shows the server's msg as a
                    // toast.
                    if (code.equals("0")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                zuoye_xq_domain zuoye_xq_domain = new zuoye_xq_domain();
                                zuoye_xq_domain.setUSER_NAME(object1.getString("USER_NAME"));
                                zuoye_xq_domain.setUse_time(object1.getString("use_time"));
                                zuoye_xq_domain.setEXAM_POINT(object1.getString("EXAM_POINT"));
                                zuoye_xq_domain.setUrl(object1.getString("url"));
                                // Appends, so page 2 adds rows 11 to 20 after page 1's ten.
                                list.add(zuoye_xq_domain);
                            }
                            // Each page wraps the whole accumulated list in a new adapter.
                            // setSelection then jumps to the new page's start; for example, page 3
                            // gives position (3 - 1) * 10 = 20.
                            adapter = new xq_zuoye_adapter(list, Zuoye_xq_Activity.this);
                            Old_Exam_lv.setAdapter(adapter);
                            Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
                            adapter.notifyDataSetChanged();
                            BaseTools.disMisLoad();
                        } else {
                            // An empty data array replaces the pull layout with the no-data text
                            // and lly.
                            BaseTools.disMisLoad();
                            ptrl.setVisibility(View.GONE);
                            TextView nodata=(TextView) findViewById(R.id.nodata);
                            if (kaoshi_or_lianxi.equals("3")){
                                nodata.setText("暂无考试情况");
                            }
                            nodata.setVisibility(View.VISIBLE);
                            lly.setVisibility(View.VISIBLE);
                        }
                    } else {
                        BaseTools.disMisLoad();
                        String message = object.getString("msg");
                        Toast.makeText(Zuoye_xq_Activity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("1----------->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                BaseTools.disMisLoad();
                Toast.makeText(Zuoye_xq_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                Log.e("2----------->", String.valueOf(content));
            }
        });
    }

    /**
     * Fetches one page of users who have not submitted. It writes into lly_1, ptrl2, Old_Exam_lv2
     * and mDialog, so it must run after SetDialog has pointed them at the current dialog.
     */
    public void Async_Wwancheng_liebiao() {
        // A request for the first page starts the dialog list from scratch, so repeated openings
        // never stack old rows.
        if (pageNum2 == 1) {
            list2.clear();
        }
        BaseTools.showLoad(this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Task_wwc");
        params.put("userid", BaseTools.Getuserid(this));
        params.put("W_KEY", domain.getW_KEY());
        params.put("PLAN_ID", domain.getPLAN_ID());
        params.put("PLAN_NAME", domain.getPLAN_NAME());
        params.put("PLAN_MODULE", domain.getPLAN_MODULE());
        params.put("P_ID", domain.getP_ID());
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum2);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Log.e("2-------->", content.toString());
                    JSONObject object = new JSONObject(content.toString());
                    String code = object.getString("code");
                    // As in the main request, a missing or non-numeric totalpage drops into the
                    // catch before code is checked.
                    totalpage2 = Integer.parseInt(object.getString("totalpage"));
                    if (code.equals("0")) {
                        // lly_1 is shown for any successful code, then hidden again if the page
                        // turns out empty.
                        lly_1.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                zuoye_xq_domain zuoye_xq_domain = new zuoye_xq_domain();
                                zuoye_xq_domain.setUSER_NAME(object1.getString("USER_NAME"));
                                // These rows carry no use time, unlike the submitted list.
                                zuoye_xq_domain.setEXAM_POINT(object1.getString("EXAM_POINT"));
                                zuoye_xq_domain.setUrl(object1.getString("url"));
                                list2.add(zuoye_xq_domain);
                            }
                            adapter2 = new xq_zuoye_wwc_adapter(list2, Zuoye_xq_Activity.this);
                            Old_Exam_lv2.setAdapter(adapter2);
                            // The dialog list has no header, so the position equals the list
                            // index; for example, page 2 starts at 10.
                            Old_Exam_lv2.setSelection((pageNum2 - 1) * pageSize);
                            adapter2.notifyDataSetChanged();
                            BaseTools.disMisLoad();
                        } else {
                            BaseTools.disMisLoad();
                            // An empty reply hides the dialog's pull layout and lly_1 and shows
                            // the dialog's own no-data text.
                            ptrl2.setVisibility(View.GONE);
                            TextView nodata = (TextView) mDialog.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                            lly_1.setVisibility(View.GONE);
                        }
                    } else {
                        BaseTools.disMisLoad();
                        String message = object.getString("msg");
                        Toast.makeText(Zuoye_xq_Activity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("1----------->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                BaseTools.disMisLoad();
                Toast.makeText(Zuoye_xq_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                Log.e("2----------->", String.valueOf(content));
            }
        });
    }
    /**
     * Builds a fresh dialog on each tap and points lly_1, ptrl2 and Old_Exam_lv2 at its views. It
     * then requests page 1 and shows the dialog full screen at the bottom. An exception here is
     * only logged, so a failure before show leaves no dialog on screen.
     */
    public void SetDialog() {
        try {
            mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            mDialog.setContentView(R.layout.activity_zuoye_xq_dialog_);
            mDialog.setCanceledOnTouchOutside(false);
            lly_1 = (LinearLayout) mDialog.findViewById(R.id.lly_1);
            ptrl2 = (PullToRefreshLayout) mDialog.findViewById(R.id.refresh_view);
            ptrl2.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                                // Waits 500 ms, then resets to page 1 and refetches. refreshFinish
                                // runs as soon as the request is sent, and the reply fills the
                                // list later.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        pageNum2 = 1;
                                        list2.clear();
                                        Async_Wwancheng_liebiao();
                                        adapter2.notifyDataSetChanged();
                                        pullToRefreshLayout.refreshFinish(0);
                                    }
                                }.sendEmptyMessageDelayed(0, 500);
                            }

                @Override
                public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Advances only below the reported page total. For example,
                                    // with totalpage2 3, pages 2 and 3 load and then the no-more
                                    // toast appears. loadmoreFinish runs in both cases.
                                    if (pageNum2 < totalpage2) {
                                        pageNum2++;
                                        Async_Wwancheng_liebiao();
                                        adapter2.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(Zuoye_xq_Activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                                    }
                                    pullToRefreshLayout.loadmoreFinish(0);
                                }
                            }.sendEmptyMessageDelayed(0, 500);
                        }
            });
            ImageView dismiss = (ImageView) mDialog.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Emptying list2 on close means the next opening starts without old rows.
                    list2.clear();
                }
            });
            Old_Exam_lv2 = (ListView) mDialog.findViewById(R.id.Old_Exam_lv);
            // Page 1 makes Async_Wwancheng_liebiao clear list2 before fetching.
            pageNum2 = 1;
            Async_Wwancheng_liebiao();
            dialogWindow = mDialog.getWindow();
            // Anchored at the bottom with y 0 and stretched to full width and height, so the
            // dialog covers the whole screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0; // 新位置Y坐标
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            dialogWindow.setAttributes(lp);
            mDialog.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it closes the activity.
        switch (v.getId()) {
            case R.id.Old_Exam_back:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Same delayed pattern as the dialog: after 500 ms it resets to page 1, empties list and
        // refetches, and ends the refresh spinner without waiting for the reply.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pageNum = 1;
                list.clear();
                Async_SetData_liebiao();
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Loads the next page only while pageNum is below totalpage, otherwise shows the
                // no-more toast; loadmoreFinish always follows.
                if (pageNum < totalpage) {
                    pageNum++;
                    Async_SetData_liebiao();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(Zuoye_xq_Activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
