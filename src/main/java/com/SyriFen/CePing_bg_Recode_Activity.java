/*
 * Lists the user's test reports page by page, with pull-to-refresh and load-more. GetList posts
 * the current pageNum and pageSize and stores totalpage from the response. It appends each
 * returned row to the shared list, rebuilds the adapter and scrolls to the start of the newest
 * page. Refresh and a CepingEvent with result "1" clear the list and go back to page 1; load-more
 * advances pageNum while it is below totalpage. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.SyriFen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.FenroFen.cepingrecode_adapter;
import com.ElvoNor.cepingrecode_domain;
import com.valdevo.CepingEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CePing_bg_Recode_Activity extends Activity implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    TextView register_title;
    ImageButton result_sc_back;
    private ListView listView;
    List<cepingrecode_domain> list = new ArrayList<cepingrecode_domain>();
    cepingrecode_adapter adapter;
    private PullToRefreshLayout ptrl;
    /**
     * 1-based page index sent to the server. Refresh and the reload event reset it to 1, and
     * load-more increments it.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Page count from the last response. It is 0 until the first response arrives, so a load-more
     * before then only shows the no-more toast.
     */
    int totalpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cepingrecode);
        EventBus.getDefault().register(this);
        InitView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CepingEvent mEvent) {
        if (mEvent.getmNumResult().equals("0")) {
            Log.e("------->", "什么都不做");
        } else if (mEvent.getmNumResult().equals("1")) {
            Log.e("------->", "好了");
            // Clears the list and reloads from page 1.
            list.clear();
            pageNum = 1;
            GetList();
            // Notifies the existing adapter of the cleared list before the asynchronous GetList
            // response arrives; that response later sets a new adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void InitView() {
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.listview);
        result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
        register_title = (TextView) findViewById(R.id.register_title);
        result_sc_back.setOnClickListener(this);
        GetList();
    }

    public void GetList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("servletName", "cp_report");
        requestParams.put("userid", BaseTools.Getuserid(this));
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("pageNum", pageNum + "");
        // The sign is the MD5 of the servlet name concatenated with BaseTools.gettime().
        requestParams.put("sign", BaseTools.md5("cp_report" + BaseTools.gettime()));
        client.post(BaseTools.client_url2, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // totalpage is parsed before code is checked, so a missing or non-numeric
                    // value throws into the catch block and nothing from this page is added.
                    totalpage = Integer.parseInt(object.getString("totalpage"));
                    if (code.equals("0")) {
                        cepingrecode_domain domain = null;
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object2 = array.getJSONObject(i);
                                domain = new cepingrecode_domain();
                                domain.setEXAM_END_TIME(object2.getString("EXAM_END_TIME"));
                                domain.setEXAM_KEY(object2.getString("EXAM_KEY"));
                                domain.setEXPENSES(object2.getString("EXPENSES"));
                                domain.setIS_PAY(object2.getString("IS_PAY"));
                                domain.setPLAN_NAME(object2.getString("PLAN_NAME"));
                                domain.setPlan_id(object2.getString("plan_id"));
                                list.add(domain);
                            }
                            // Each page sets a new adapter over the whole accumulated list. That
                            // resets the scroll position, hence the setSelection call after it.
                            adapter = new cepingrecode_adapter(list,
                                    CePing_bg_Recode_Activity.this);
                            listView.setAdapter(adapter);
                            // Scrolls to the first row of the page just loaded: with pageSize 10
                            // and pageNum 3 the position is 20.
                            listView.setSelection((pageNum - 1) * pageSize);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty data array hides the refresh layout and reveals the nodata
                            // text.
                            ptrl.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg = object.getString("msg");
                        BaseTools.toast(CePing_bg_Recode_Activity.this, msg);
                    }
                } catch (Exception e) {
                    Log.e("----->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                BaseTools.toast(CePing_bg_Recode_Activity.this, getString(R.string.wangluocuowu));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_sc_back:
                finish();
                break;

        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        final PullToRefreshLayout pullToRefreshLayout2 = pullToRefreshLayout;
        // The Handler posts to itself and runs the reload 500 ms later. It then ends the refresh
        // animation without waiting for the response.
        new android.os.Handler() {
            public void handleMessage(Message msg) {
                list.clear();
                pageNum = 1;
                GetList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pullToRefreshLayout2.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        final PullToRefreshLayout pullToRefreshLayout2 = pullToRefreshLayout;
        new android.os.Handler() {
            public void handleMessage(Message msg) {
                // With totalpage 3, pages 2 and 3 load on successive pulls; once pageNum reaches 3
                // the toast reports there is no more.
                if (pageNum < totalpage) {
                    pageNum++;
                    GetList();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    BaseTools.toast(CePing_bg_Recode_Activity.this, "没有更多了");
                }
                pullToRefreshLayout2.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

}
