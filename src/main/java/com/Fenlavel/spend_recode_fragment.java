/*
 * Shows the user's spending records by chaining two POST requests and binding their combined
 * results to one list. onCreateView inflates the layout, and initView wires the pull-to-refresh
 * layout and calls async_List to fetch payment records. Its success hands the body to getDate,
 * which parses it with Gson into the shared list field and then starts Async_SetData. That second
 * request appends each paid order to the same list and calls showListOrEmpty, which either binds
 * an adapter or swaps in the empty-state view. The refresh and load-more callbacks only end the
 * layout's animation after a delay and fetch nothing.
 */
package com.Fenlavel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.FenroFen.Spend_recodeAdapter;
import com.ElvoNor.zhifu_domain;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class spend_recode_fragment extends Fragment implements
        PullToRefreshLayout.OnRefreshListener {

    private Spend_recodeAdapter adapter;
    /**
     * Shared by both requests: getDate fills it from the first response and Async_SetData appends
     * to it. It stays null until the first request succeeds, and showListOrEmpty treats null as
     * empty.
     */
    List<zhifu_domain.DataBean> list;
    private ListView listview;
    private PullToRefreshLayout ptrl;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_spendrecode, container, false);

        initView();
        return rootView;
    }

    private void initView() {
        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listview = (ListView) rootView.findViewById(R.id.listview);
        async_List();
    }

    public void async_List() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Payment");
        params.put("userid", BaseTools.Getuserid(getActivity()));
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The paid-order request only starts after this one succeeds, so a failed first
                // request shows the empty-state view instead.
                getDate(content);
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a first load nothing has been parsed yet, so the list is null and the
                // empty-state view appears.
                showListOrEmpty();
            }
        });
    }

    /**
     * 解析数据
     */
    public void getDate(String content) {
        // The whole body must match the zhifu_domain shape. The list field is reassigned rather
        // than merged, so earlier entries are discarded.
        zhifu_domain zb_domain = new Gson().fromJson(content, zhifu_domain.class);
        list = zb_domain.getData();

        Async_SetData();
    }

    /**
     * A null or empty list hides the refresh layout and reveals the nodata text. Otherwise a fresh
     * adapter over the current list is set on each call.
     */
    private void showListOrEmpty() {
        if (list != null && list.size() != 0) {
            adapter = new Spend_recodeAdapter(getActivity(), list, 1);
            listview.setAdapter(adapter);
        } else {
            ptrl.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 异步数据支付订单
     */
    public void Async_SetData() {
        // The loading dialog is dismissed once the response is handled, on an exception or on
        // failure.
        BaseTools.showLoad(getActivity(), "正在加载...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "myOrder-paid");
        params.put("pageindex", "1");
        params.put("pagesize", "1000");
        // Uses a different user id getter and URL from async_List, and asks for page 1 with a page
        // size of 1000 so the paid orders arrive in one response.
        params.put("userid", BaseTools.Get_WXuserid(getActivity()));
        client.post(BaseTools.client_url_zhibo_userid, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject json = new JSONObject(content);

                    // The status key here is "Code" with a capital C. Any other value skips
                    // parsing and shows whatever the first request loaded.
                    if (json.getString("Code").equals("0")) {
                        BaseTools.disMisLoad();
                        JSONObject object = new JSONObject(json.getString("ExtendData"));
                        JSONArray data = object.getJSONArray("orderList");
                        zhifu_domain.DataBean zbbean = null;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject demo = data.getJSONObject(i);
                            zbbean = new zhifu_domain.DataBean();
                            // Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss into yyyy/MM/dd
                            // HH:mm:ss by replacing the T with a space and every dash with a
                            // slash.
                            zbbean.setDATE(demo.getString("orderDate").replace("T", " ").replace("-", "/"));
                            JSONArray Service_car = demo.getJSONArray("goodsList");
                            // Only the first goodsList entry supplies the name and price. An empty
                            // goodsList makes getJSONObject(0) throw, and the catch block then
                            // dismisses the dialog and shows the orders added so far.
                            zbbean.setEVALUATION_TYPE(Service_car.getJSONObject(0).getString("courseName"));
                            zbbean.setCONSUME_AMOUNT(Service_car.getJSONObject(0).getString("coursePrice"));
                            zbbean.setCONSUME_EXPLAIN("移动支付");
                            // Appends after the entries from getDate, so paid orders follow the
                            // payment records in display order.
                            list.add(zbbean);
                        }
                        showListOrEmpty();
                    } else {
                        BaseTools.disMisLoad();
                        showListOrEmpty();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    showListOrEmpty();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only the loading dialog is dismissed here; showListOrEmpty is not called, so the
                // list view keeps whatever adapter it already had.
                BaseTools.disMisLoad();
            }

        });
    }

    /**
     * The Handler posts a message to itself that runs refreshFinish 300 ms later; no data is
     * reloaded.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Same delayed pattern as onRefresh, but after 500 ms, ending the load-more animation without
     * fetching another page.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

}
