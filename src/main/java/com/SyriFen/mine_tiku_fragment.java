/*
 * Shows a paged list of questions for a knowledge-type id taken from the host activity's intent,
 * filtered by values saved in SharedPreferences, with pull-to-refresh and bounded load-more.
 * Loading goes through BaseFragment's lazyLoad, which runs only after onCreateView has set
 * isPrepared and while the inherited visibility flag is set. It then resets the list and calls
 * Defined_variables, which binds the views, reads the filters and calls Async_Tixing. Async_Tixing
 * posts one page request, appends the parsed Domain rows to list and rebuilds ShitiAdapter each
 * time. A zhuanyeEvent3 replaces a single row in place, and onLoadMore stops at the totalpage the
 * server last reported.
 */
package com.SyriFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.ShitiAdapter;
import com.ElvoNor.Domain;
import com.valdevo.zhuanyeEvent3;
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

public class mine_tiku_fragment extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout ptrl;
    private ListView Old_Exam_lv;
    /**
     * Set once the view exists, so a lazyLoad call before onCreateView returns early without
     * touching rootView.
     */
    private boolean isPrepared;
    String ktypeid;
    String q_level, type_id;
    /**
     * Holds the loaded rows of all pages. ShitiAdapter is built over this list, so event updates
     * and clears show after a notify.
     */
    List<Domain> list = new ArrayList<Domain>();
    ShitiAdapter adapter;
    private View rootView;
    int pageSize = 10;
    int pageNum = 1;
    /**
     * Parsed from the intent's "type" extra. 2 selects the The_Knowledge request, and any other
     * value selects The_zhangjie with textbook parameters.
     */
    int type = 0;
    /**
     * Page count from the most recent response. It stays 0 until a response arrives, which makes
     * load-more refuse any further page.
     */
    int totalpage;
    RelativeLayout xuan_rel;
    ImageView zujuanche;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container, false);
        // Unregistering first keeps a view recreated for the same instance from registering it
        // twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Each lazy load restarts at page 1 with an empty list. A repeat load therefore rebinds
        // the views and reads the filters again instead of appending.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNum = 1;
        Defined_variables();
    }

    public void onEventMainThread(zhuanyeEvent3 event) {
        // Position -1 means there is no row to replace. Any other value must index an existing row
        // of list, and the adapter must already exist, or set or notify throws.
        if (event.getPosition() != -1) {
            Domain domain = event.getDomain();
            list.set(event.getPosition(), domain);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void Defined_variables() {
        xuan_rel = (RelativeLayout) rootView.findViewById(R.id.xuan_rel);
        xuan_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "请在电脑端登录tiku.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG).show();
            }
        });
        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
        // Both extras must exist on the host activity's intent, and type must be a numeric string
        // or parseInt throws.
        ktypeid = getActivity().getIntent().getExtras().getString("ktypeid");
        type = Integer.parseInt(getActivity().getIntent().getExtras()
                .getString("type"));
        SharedPreferences preferences = getActivity().getSharedPreferences("tixing_sp", Context.MODE_PRIVATE);
        q_level = preferences.getString("nandu", null);
        type_id = preferences.getString("tixing_subject", null);
        // A missing "nandu" value and the 全部 choice both send an empty q_level. A missing
        // "tixing_subject" value sends an empty type_id.
        if (q_level == null) {
            q_level = "";
        } else if (q_level.equals("全部")) {
            q_level = "";
        }
        if (type_id == null) {
            type_id = "";
        }
        Async_Tixing(ktypeid, q_level, type_id);
    }

    public void Async_Tixing(final String ktypeid, final String q_level,
                             final String type_id) {
        // Shows the list and hides the no-data view before each request, so an earlier empty
        // result does not hide a new page.
        ptrl.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (type == 2) {
            params.put("servletName", "The_Knowledge");
        } else {
            // Only this non-2 branch sends the textbook version and id from the "jiaocai_switch"
            // preferences. Each defaults to an empty string when unset.
            SharedPreferences preferences = getActivity().getSharedPreferences("jiaocai_switch", Context.MODE_PRIVATE);
            String version_id = preferences.getString("Version_ID", null);
            String keben_id = preferences.getString("keben_id", null);
            if (keben_id == null) {
                keben_id = "";
            }
            if (version_id == null) {
                version_id = "";
            }
            params.put("servletName", "The_zhangjie");
            params.put("Version_ID", version_id + "");
            params.put("id", keben_id + "");
        }
        params.put("Distinguish", "1");
        params.put("ktypeid", ktypeid);
        params.put("userid", BaseTools.Getuserid(getActivity()));
        // subjects comes from a static field of Exam_Zy_List_Activity, so it reflects whatever
        // that activity last stored there.
        params.put("subjects", Exam_Zy_List_Activity.xueke_str);
        params.put("q_level", q_level);
        params.put("type_id", type_id);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");

        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            xuan_rel.setVisibility(View.VISIBLE);
                            Log.e("------>", content);
                            JSONObject rootObject = new JSONObject(content);
                            String code = rootObject.getString("code");
                            // totalpage is parsed before code is checked. A response without a
                            // numeric totalpage therefore fails into the catch and shows no
                            // message, even when code is non-zero.
                            totalpage = Integer.parseInt(rootObject.getString("totalpage"));
                            if (code.equals("0")) {
                                JSONArray jsonArray = rootObject
                                        .getJSONArray("data");
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray
                                                .getJSONObject(i);
                                        Domain domain = new Domain();
                                        domain.setKtypeid(object
                                                .getString("Ktypeid"));
                                        domain.setQid(object.getString("Qid"));
                                        domain.setQtitle(object
                                                .getString("Qtitle"));
                                        domain.setQbody(object
                                                .getString("Qbody"));
                                        domain.setQanswercount(object
                                                .getString("Qanswercount"));
                                        domain.setQanswer(object
                                                .getString("Qanswer"));
                                        domain.setQmark(object.getString("Qmark"));
                                        domain.setQlevel(object
                                                .getString("Qlevel"));
                                        domain.setK_type_name(object
                                                .getString("K_type_name"));
                                        domain.setModule_url(object
                                                .getString("module_url"));
                                        domain.setCollection(
                                                object.getString("Collection"));
                                        domain.setReview_number(object.getString("Review_number"));
                                        domain.setContents(object.getString("contents"));
                                        list.add(domain);
                                    }
                                    // A new adapter is built over the whole list for each page,
                                    // then the selection jumps to the first row of the new page:
                                    // page 2 with pageSize 10 selects position 10.
                                    adapter = new ShitiAdapter(
                                            list, getActivity(), type, ktypeid);
                                    Old_Exam_lv.setAdapter(adapter);
                                    Old_Exam_lv
                                            .setSelection((pageNum - 1) * pageSize);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty data array hides the list and shows the no-data
                                    // view on any page, including a load-more past the last rows.
                                    ptrl.setVisibility(View.GONE);
                                    ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
                                }

                            } else {
                                String msg = rootObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.e("------>", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // After a 500 ms delay, reloads page 1 with the filters captured by the last
        // Defined_variables. refreshFinish runs before the response arrives, so the header closes
        // early.
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                list.clear();
                pageNum = 1;
                Async_Tixing(ktypeid, q_level, type_id);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pullToRefreshLayout
                        .refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Another page is requested only while pageNum is below the last reported
                // totalpage. With totalpage 3, a gesture on page 3 only shows a toast, and
                // loadmoreFinish still closes the footer.
                if (pageNum < totalpage) {
                    pageNum++;
                    Async_Tixing(ktypeid, q_level, type_id);
                    // The adapter exists only once a page has loaded.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                pullToRefreshLayout
                        .loadmoreFinish(0);
            }

        }.sendEmptyMessageDelayed(0, 500);
    }
}
