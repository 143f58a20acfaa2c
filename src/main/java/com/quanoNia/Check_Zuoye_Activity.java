/*
 * Shows a paged list of plans for the current user, fetched from the server ten rows per page. The
 * "kaoshi_or_lianxi" extra picks the mode: "3" retitles the screen and requests Plan_type 1,
 * anything else requests Plan_type 3, and the same value is handed to the row adapter. onResume
 * and pull-down both reload from page 1. Pull-up advances pageNum while it is below the server's
 * totalpage. Async_SetData_liebiao appends parsed rows to the shared list and rebuilds the adapter
 * each time.
 */
package com.quanoNia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.check_zuoye_adapter;
import com.ElvoNor.check_domain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Check_Zuoye_Activity extends Activity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    TextView register_title;
    private ImageButton Old_Exam_back;
    private ListView Old_Exam_lv;
    private PullToRefreshLayout ptrl;
    String kaoshi_or_lianxi;
    /**
     * Rows shared by all loads; later pages accumulate here until a reload from page 1.
     */
    List<check_domain> list = new ArrayList<>();
    check_zuoye_adapter adapter;
    /**
     * pageNum counts from 1; totalpage is overwritten from every response.
     */
    int pageNum = 1, pageSize = 10, totalpage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check__zuoye_);
        Defined_variables();
    }

    public void Defined_variables() {
        register_title = (TextView) findViewById(R.id.register_title);
        // The launching intent must carry this extra, since it is read and compared directly.
        kaoshi_or_lianxi = getIntent().getExtras().getString("kaoshi_or_lianxi");
        if (kaoshi_or_lianxi.equals("3")) {
            register_title.setText("考试监控");
        }
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here and every return
        // to this screen restarts at page 1.
        pageNum = 1;
        list.clear();
        Async_SetData_liebiao();

    }

    public void Async_SetData_liebiao() {
        // The list is emptied only when page 1 is requested; later pages add to the rows already
        // shown.
        if (pageNum == 1) {
            list.clear();
        }
        // Each callback path below dismisses this loading indicator, including the exception
        // handler and network failure.
        BaseTools.showLoad(this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Inspect_task");
        params.put("userid", BaseTools.Getuserid(this));
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        if (kaoshi_or_lianxi.equals("3")) {
            params.put("Plan_type", "1");
        } else {
            params.put("Plan_type", "3");
        }
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Log.e("--->", content.toString());
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // totalpage is parsed before the code check, so a response without it goes
                    // straight to the catch block, which only hides the loader.
                    totalpage = Integer.parseInt(object.getString("totalpage"));
                    if (code.equals("0")) {
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                check_domain domain = new check_domain();
                                domain.setPLAN_NAME(json.getString("PLAN_NAME"));
                                domain.setPLAN_POINT(json.getString("PLAN_POINT"));
                                domain.setPLAN_TIME(json.getString("PLAN_TIME"));
                                domain.setPLAN_DATE_END(json.getString("PLAN_DATE_END"));
                                domain.setW_KEY(json.getString("W_KEY"));
                                domain.setPLAN_ID(json.getString("PLAN_ID"));
                                domain.setPLAN_PASS_POINT(json.getString("PLAN_PASS_POINT"));
                                domain.setPLAN_MODULE(json.getString("PLAN_MODULE"));
                                domain.setP_ID(json.getString("P_ID"));
                                domain.setLogin_url(json.getString("login_url"));
                                list.add(domain);
                            }
                            // A new adapter over the whole list is set for each page; setSelection
                            // scrolls to the first new row, e.g. page 3 with size 10 gives row 20.
                            adapter = new check_zuoye_adapter(list, Check_Zuoye_Activity.this, kaoshi_or_lianxi);
                            Old_Exam_lv.setAdapter(adapter);
                            Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
                            adapter.notifyDataSetChanged();
                            // Restores the list in case an earlier empty result had hidden it.
                            ptrl.setVisibility(View.VISIBLE);
                            findViewById(R.id.nodata).setVisibility(View.GONE);
                            BaseTools.disMisLoad();
                        } else {
                            BaseTools.disMisLoad();
                            // An empty page hides the list and shows the no-data view only when
                            // no rows are shown.
                            if (list.isEmpty()) {
                                ptrl.setVisibility(View.GONE);
                                findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        BaseTools.disMisLoad();
                        String msg = object.getString("msg");
                        Toast.makeText(Check_Zuoye_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                BaseTools.disMisLoad();
                Toast.makeText(Check_Zuoye_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Old_Exam_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pageNum = 1;
                list.clear();
                Async_SetData_liebiao();
                // The request is asynchronous, so this notify runs before new data arrives;
                // adapter is null until the first non-empty load.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Called right after the request is sent, not when its response arrives.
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
                // For example, with totalpage 3 and pageNum 3 no request is made and the no-more
                // toast is shown instead.
                if (pageNum < totalpage) {
                    pageNum++;
                    Async_SetData_liebiao();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(Check_Zuoye_Activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The load-more indicator is closed in both branches, whether or not a page was
                // requested.
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }



}
