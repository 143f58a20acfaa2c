/*
 * Shows a paged list of shared posts fetched by POST from the server, with pull-to-refresh,
 * load-more and a button that opens a compose screen. onCreateView registers for EventBus events
 * and calls initView, which binds the views and requests page 1. async_List sends the request for
 * the current pageNum and hands the response body to getDate, which appends the parsed rows to
 * listBean and rebuilds the adapter. onRefresh and a ShareEvent whose result is "1" both reset
 * listBean and set pageNum to 1 before fetching again, while onLoadMore advances pageNum. The
 * three share pageNum, listBean and listSize.
 */
package com.SyriFen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.TestListViewAdapter;
import com.ElvoNor.TestBean;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.Dayi_detail_Activity;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class lixiandayi_frgment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    private View rootView;
    private ImageButton fenxiang_jia;
    private PullToRefreshLayout ptrl;
    private ListView listview;

    private String type_id;

    private TestListViewAdapter listViewAdapter;
    /**
     * Holds the rows of every loaded page. getDate appends to it and the adapter is rebuilt over
     * this same list, so clearing it empties the visible list at the next notify.
     */
    private List<TestBean> listBean;
    /**
     * 1-based page index sent with each request; reset to 1 on refresh or a matching ShareEvent,
     * and incremented on load-more.
     */
    private int pageNum = 1;
    /**
     * Used only to compute the scroll position after a page loads. The request itself sends a
     * fixed pageSize of "10", so the two values must change together.
     */
    private int pageSize = 10;
    /**
     * Row count after the last non-empty page, also resampled in onLoadMore. getDate uses zero to
     * tell an empty first page from a list with no more pages.
     */
    private int listSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.activity_luntan_, container, false);

        // Registers on view creation unless already registered, and unregisters only in onDestroy,
        // so the subscription outlives the view and must be paired with that call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listBean = new ArrayList<TestBean>();
        initView();

        return rootView;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    };
    /**
     * A result of "1" reloads from page 1, and "0" or any other value is ignored. getmNumResult
     * must return non-null, since equals is called on it.
     */
    public void onEventMainThread(ShareEvent event) {
        String mNumResult = event.getmNumResult();
        if (!mNumResult.equals("0")) {
            if (mNumResult.equals("1")) {
                ptrl.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
                // Clearing before the request means the notify below shows an empty list until the
                // response arrives and rebuilds the adapter.
                listBean.clear();
                pageNum = 1;
                async_List();
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    private void initView() {
        fenxiang_jia = (ImageButton) rootView.findViewById(R.id.fenxiang_jia);
        fenxiang_jia.setOnClickListener(this);

        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);

        listview = (ListView) rootView.findViewById(R.id.listview);
        // Requests page 1 as soon as the views are bound. The item listener can be set afterwards
        // because the response arrives asynchronously.
        async_List();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Dayi_detail_Activity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped bean to the detail screen. position indexes listBean because
                // the adapter is built over that same list, and the cast requires TestBean to
                // implement Serializable, or the click throws ClassCastException.
                bundle.putSerializable("item_list", (Serializable) listBean.get(position));
                bundle.putString("type", "0");
                intent.putExtras(bundle);
                startActivity(intent);
            };
        });
    }

    /**
     * Posts one page request with the current pageNum and the stored user id, showing a loading
     * dialog that both callbacks dismiss. On failure nothing else changes, so listBean and pageNum
     * keep whatever the caller set.
     */
    public void async_List() {
        BaseTools.showLoad(getActivity(), "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "List_FenXiangLeYuan");
        params.put("Type_id", "11");
        params.put("pageSize", "10");
        params.put("pageNum", pageNum+"");
        params.put("User_id", BaseTools.Getuserid(getActivity()));
        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("------->",content.toString());
                        BaseTools.disMisLoad();
                        getDate(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        BaseTools.disMisLoad();
                    }
                });
    }

    /**
     * With errCode "0" and a non-empty data array, each row becomes a TestBean added to listBean.
     * Any JSON error, such as a missing field, lands in the catch, and beans already added stay in
     * listBean while the adapter is not rebuilt.
     */
    public void getDate(String content) {
        try {
            ptrl.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
            JSONObject rootObject = new JSONObject(content);
            String errCode = rootObject.getString("errCode");
            if (errCode.equals("0")) {
                String total = rootObject.getString("total");
                JSONArray jsonArray = rootObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        TestBean bean = new TestBean();
                        bean.setUsername(object.getString("USER_NAME"));
                        bean.setHeadphoto(object.getString("User_Pic"));
                        bean.setContent(object.getString("SHARE_BODY"));
                        bean.setTime(object.getString("SHARE_SEND_DATE"));
                        bean.setPl_count(object.getString("Num"));
                        bean.setShare_id(object.getString("SHARE_ID"));

                        // Image URLs are joined with '#' and the trailing separator is cut off:
                        // ["a.jpg","b.jpg"] builds "a.jpg#b.jpg#" and stores "a.jpg#b.jpg". The
                        // empty-array branch keeps substring(0, -1) from throwing.
                        if (object.getJSONArray("SHARE_IMGS").length() == 0) {
                            bean.setImages("");
                        } else {
                            List<String> images = new ArrayList<String>();
                            JSONArray array = object.getJSONArray("SHARE_IMGS");
                            String image = "";
                            for (int j = 0; j < array.length(); j++) {
                                String img = (String) array.get(j);
                                image = image + img + "#";
                            }
                            bean.setImages(image.substring(0, image.length() - 1));

                        }
                        listBean.add(bean);
                    }
                    listSize = listBean.size();
                    Log.e("--------->",listSize+"");
                    listViewAdapter = new TestListViewAdapter(getActivity(),
                            listBean);
                    listview.setAdapter(listViewAdapter);
                    // Scrolls to the first row of the newly loaded page: with pageSize 10, page 3
                    // selects position (3-1)*10 = 20.
                    listview.setSelection((pageNum - 1) * pageSize);
                    listViewAdapter.notifyDataSetChanged();
                }else{
                    // An empty data array with no rows loaded yet shows the no-data view. Once
                    // earlier pages exist it only shows a toast, and pageNum stays advanced.
                    if(listSize==0){
                        ptrl.setVisibility(View.GONE);
                        ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                // A non-zero errCode shows the server's errDesc as a toast and leaves the list as
                // it was.
                BaseTools.disMisLoad();
                String errDesc = rootObject.getString("errDesc");

                Toast.makeText(getActivity(), errDesc, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            BaseTools.disMisLoad();
            Log.e("Exception------------>", e.toString());
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The reload runs after a 500 ms delay on this Handler. refreshFinish is called right
        // after the request is sent, so the header closes before the new page arrives.
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                Log.e("---->","jinlaile");
                listBean.clear();
                pageNum = 1;
                async_List();
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(android.os.Message msg) {
                int temp = listSize;
                // pageNum advances without knowing the total page count. An empty page is handled
                // by getDate with a toast.
                pageNum++;
                async_List();
                // The adapter exists only once a page has loaded.
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.loadmoreFinish(0);
            }

        }.sendEmptyMessageDelayed(0, 500);
        // This runs immediately, before the delayed handler, so listSize holds the row count from
        // before the next page is requested.
        listSize = listBean.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenxiang_jia:
                // Opens the compose screen with typeTag "1"; clicks from other ids are ignored.
                Intent intent = new Intent(getActivity(), Add_dayi_Activity.class);
                intent.putExtra("typeTag", "1");
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
