/*
 * Shows a paged list of questions for one ktypeid, fetched from the server, and marks each
 * question whose Qid is already in the local helper's list. onCreateView sets isPrepared and calls
 * lazyLoad, and once the fragment is visible, Defined_variables reads the intent extras and the
 * "tixing_sp" filters and calls Async_Tixing. Async_Tixing posts one page request, and its success
 * handler appends parsed Domain rows to list and rebuilds the adapter. onRefresh resets to page 1,
 * and onLoadMore moves to the next page while pageNum is below totalpage. All of these share list,
 * pageNum, totalpage and the filter fields.
 */
package com.SyriFen;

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

import com.FenroFen.ShitiAdapter_ToZuoYe;
import com.ElvoNor.Domain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class mine_tiku_fragment_Zuoye extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * 标志位，标志已经初始化完成
     */
    private boolean isPrepared;

    private View rootView;
    private ListView Old_Exam_lv;
    private PullToRefreshLayout ptrl;
    ShitiAdapter_ToZuoYe adapter;
    /**
     * Holds the rows of every page loaded so far; lazyLoad and onRefresh clear it, and each
     * successful response appends to it.
     */
    List<Domain> list = new ArrayList<Domain>();
    String q_level, type_id;//难度和题型的值
    String ktypeid;
    /**
     * Sent with each request and used by setSelection to find the first row of the newest page.
     */
    int pageSize = 10;
    /**
     * Taken from the most recent response; it caps how far onLoadMore may advance pageNum.
     */
    int totalpage;
    /**
     * 1-based page index; with totalpage 3, pages 1 to 3 load and a fourth pull shows the no-more
     * toast.
     */
    int pageNum = 1;
    /**
     * Replaced on every request by the helper's Qid list for the current subject, then used to set
     * each row's flag.
     */
    List<String> SQL_list = new ArrayList<String>();//存放数据库的Qid所有专属帖
    int type = 0;//2 代表从知识点过来的专属帖，其余代表从章节过来的专属帖
    ImageView zujuanche;
    RelativeLayout xuan_rel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isPrepared must be true before the lazyLoad call, or the guard there returns at once and
        // nothing loads on first display.
        rootView = inflater.inflate(R.layout.tiku_yulanshijuan, container, false);
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {

            // Loading runs only after the view exists and while the fragment is visible. This can
            // run more than once, and each run clears the list and starts over from page 1.
            if (!isPrepared || !isVisible) {
                return;
            }
            list.clear();
            // The adapter is null until the first response with data arrives.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            Defined_variables();
    }



    public void Defined_variables() {
        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
        // The launching intent must carry extras with "ktypeid" and a numeric "type"; otherwise
        // this throws, or parseInt fails.
        ktypeid = getActivity().getIntent().getExtras().getString("ktypeid");
        type = Integer.parseInt(getActivity().getIntent().getExtras().getString("type"));
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("tixing_sp", getActivity().MODE_PRIVATE);
        q_level = sharedPreferences.getString("nandu", null);
        type_id = sharedPreferences.getString("tixing_subject", null);
        // A missing difficulty and the value 全部 both become an empty string, so the request always
        // sends a non-null q_level.
        if (q_level == null) {
            q_level = "";
        } else if (q_level.equals("全部")) {
            q_level = "";
        }
        if (type_id == null) {
            type_id = "";
        }
        // The cleaned filter values are kept in fields, so onRefresh and onLoadMore resend the
        // same filters.
        Async_Tixing(ktypeid, q_level, type_id);
    }

    public void Async_Tixing(String ktypeid, String q_level, String type_id) {
        // Restores the list view in case an earlier empty response hid it and showed the nodata
        // text.
        ptrl.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.nodata)).setVisibility(View.GONE);
        SQL_list.clear();
        // The result of Get_All_Qid replaces the list object, so the clear above affects only the
        // old instance.
        SQL_list = Ti_ZiYuan_Zuoye_Activity.helper.Get_All_Qid(Exam_Zy_List_Activity.xueke_str);
        Log.e("SQL_list.size()-------->", SQL_list.size() + "个");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Type 2 posts "The_Knowledge" with no textbook fields; any other type posts
        // "The_zhangjie" with Version_ID and id from "jiaocai_switch", each defaulting to "".
        if (type == 2) {
            params.put("servletName", "The_Knowledge");
        } else {
            SharedPreferences preferences = getActivity().getSharedPreferences("jiaocai_switch", getActivity().MODE_PRIVATE);
            String Version_ID = preferences.getString("Version_ID", null);
            String keben_id = preferences.getString("keben_id", null);
            if (keben_id == null) {
                keben_id = "";
            }
            if (Version_ID == null) {
                Version_ID = "";
            }
            params.put("servletName", "The_zhangjie");
            params.put("Version_ID", "" + Version_ID);
            params.put("id", "" + keben_id);
        }
        params.put("Distinguish", "1");
        params.put("ktypeid", ktypeid);
        params.put("userid", BaseTools.Getuserid(getActivity()));
        params.put("subjects", Exam_Zy_List_Activity.xueke_str);
        params.put("q_level", q_level);
        params.put("type_id", type_id);
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Log.e("------>", content);
                    JSONObject obj = new JSONObject(content);
                    String code = obj.getString("code");
                    // totalpage is parsed before code is checked; if it is absent or not numeric,
                    // the catch below logs it and no rows are added.
                    totalpage = Integer.parseInt(obj.getString("totalpage"));
                    if (code.equals("0")) {
                        JSONArray array = obj.getJSONArray("data");
                        // An empty data array hides the list and shows nodata, even when rows from
                        // earlier pages are still in list.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Domain domain = new Domain();
                                domain.setKtypeid(object.getString("Ktypeid"));
                                domain.setQid(object.getString("Qid"));
                                domain.setQtitle(object.getString("Qtitle"));
                                domain.setQbody(object.getString("Qbody"));
                                domain.setQanswercount(object.getString("Qanswercount"));
                                domain.setQanswer(object.getString("Qanswer"));
                                domain.setQmark(object.getString("Qmark"));
                                domain.setQlevel(object.getString("Qlevel"));
                                domain.setK_type_name(object.getString("K_type_name"));
                                domain.setModule_url(object.getString("module_url"));
                                domain.setCollection(object.getString("Collection"));
                                domain.setReview_number(object.getString("Review_number"));
                                domain.setContents(object.getString("contents"));
                                // Flag "1" is the default; the scan below sets "2" when this Qid
                                // is in SQL_list, at a cost of rows times stored Qids comparisons.
                                domain.setFlag("1");
                                for (int j = 0; j < SQL_list.size(); j++) {
                                    if (object.getString("Qid").equals(SQL_list.get(j))) {
                                        Log.e("true------->", SQL_list.get(j) + "数");
                                        domain.setFlag("2");
                                        break;
                                    }
                                }
                                list.add(domain);
                            }
                            // A new adapter is built over the whole list on each page;
                            // setSelection then jumps to the new page's first row, e.g. pageNum 3
                            // with pageSize 10 gives position 20.
                            adapter = new ShitiAdapter_ToZuoYe(list, getActivity(), Ti_ZiYuan_Zuoye_Activity.handler, Exam_Zy_List_Activity.xueke_str, Ti_ZiYuan_Zuoye_Activity.helper);
                            Old_Exam_lv.setAdapter(adapter);
                            Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
                            adapter.notifyDataSetChanged();
                        } else {
                            ptrl.setVisibility(View.GONE);
                            TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg = obj.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("------>", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The activity can be gone by the time the request fails, so the toast is shown
                // only while the fragment is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                Async_Tixing(ktypeid, q_level, type_id);
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // pageNum changes before the request, so a failed page is not retried and the next
                // pull asks for the page after it.
                if (pageNum < totalpage) {
                    pageNum++;
                    Async_Tixing(ktypeid, q_level, type_id);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
