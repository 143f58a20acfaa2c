/*
 * Shows a paged list of exam papers fetched from a server, with pull-to-refresh, load-more and a
 * bottom action sheet for a tapped row. onCreateView inflates the layout and calls
 * Defined_variables, which wires the views and starts the first fetch. GetType_List posts the
 * current page with filters read from two SharedPreferences files, then appends the parsed rows to
 * the shared list and rebuilds the adapter. onRefresh resets pageNum and the list, onLoadMore
 * advances pageNum while below totalpage, and both then refetch. A row tap stores its position in
 * flag_position and opens the dialog, whose buttons reach onClick, which reads that position back.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ValvoLin.YulanWebView_Activity;
import com.FenroFen.shijuan_adapter;
import com.ElvoNor.shijuan_domian;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the click listener for every button in the
 * action sheet.
 */
public class shijuan_frangment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {


    private View rootView;
    private PullToRefreshLayout ptrl;
    private shijuan_adapter adapter;
    private ListView Old_Exam_lv;
    /**
     * Accumulates rows across pages, so page 2 is appended after page 1; it is cleared on setup
     * and on refresh.
     */
    private List<shijuan_domian> list = new ArrayList<shijuan_domian>();
    /**
     * Sent as pageSize and also used to work out the scroll position after each load.
     */
    private int pagepageSize = 10;
    /**
     * One-based page number sent with each request; reset to 1 on refresh and incremented in
     * onLoadMore.
     */
    private int pageNum = 1;
    /**
     * Holds the page count from the last successful response; it stays 0 until then, so load-more
     * before any response only shows the no-more toast.
     */
    private int totalpage;
    /**
     * Remembers the last tapped row, because onClick receives only the button view and needs this
     * to find the paper.
     */
    int flag_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_internet_list_, container,
                false);
        // Must run after rootView is assigned, since it looks up views inside it.
        Defined_variables();

        return rootView;
    }


    public void Defined_variables() {

        ptrl = ((PullToRefreshLayout) rootView.findViewById(
                R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
        // The list field can outlive a recreated view, so it is emptied before the first fetch to
        // avoid duplicate rows.
        list.clear();
        GetType_List();
        Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                flag_position = position;
                SetDialog();

            }
        });
    }

    public void GetType_List() {

        AsyncHttpClient client_CloudImport = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Missing preference values are turned into empty strings, so no request parameter is ever
        // null.
        SharedPreferences PT_sp = getActivity().getSharedPreferences("shijuan_switch2",
                Context.MODE_PRIVATE);
        String p_type_Id = PT_sp.getString("P_TYPE_ID", null);
        if (p_type_Id == null) {

            p_type_Id = "";
        }

        SharedPreferences sp = getActivity().getSharedPreferences("jiaocai_switch2",
                Context.MODE_PRIVATE);
        String versionId = sp.getString("Version_ID", null);
        String kebenid = sp.getString("keben_id", null);
        if (versionId == null) {

            versionId = "";
        }
        if (kebenid == null) {
            kebenid = "";
        }

        // List_shijuan：试卷列表。参数：userid：用户编号，subjects：学科编号，P_TYPE_ID：地区编号，
        // Version_ID：版本编号，id：课本ID，pageSize：行数，pageNum：页码

        params.put("servletName", "List_shijuan");
        // Integer values are sent as strings by concatenating them with an empty string.
        params.put("pageSize", "" + pagepageSize);
        params.put("pageNum", "" + pageNum);
        params.put("judge", "2");
        params.put("userid", BaseTools.Getuserid(getActivity()));
        params.put("subjects", Shijuan_Ziiyuan_Activity.xueke_str);
        params.put("P_TYPE_ID", p_type_Id);
        params.put("Version_ID", versionId);
        params.put("id", kebenid);
        Log.e("subjects---->", Shijuan_Ziiyuan_Activity.xueke_str);
        Log.e("P_TYPE_ID---->", p_type_Id + "s");
        Log.e("Version_ID---->", versionId + "s");
        Log.e("id---->", kebenid + "s");

        client_CloudImport.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        Log.e("---->", content);

                        try {

                            JSONObject object = new JSONObject(content);

                            // A code of "0" means success; any other code shows the server's msg
                            // text as a toast and leaves the list unchanged.
                            if (object.getString("code").equals("0")) {

                                // parseInt throws if totalpage is missing or not numeric, and the
                                // catch below then only logs it.
                                totalpage = Integer.parseInt(object.getString("totalpage"));

                                JSONArray array = object.getJSONArray("data");

                                // An empty data array hides the whole list and shows the no-data
                                // view, whichever page was requested.
                                if (array.length() != 0) {

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        shijuan_domian domian = new shijuan_domian();
                                        domian.setId(jsonObject.getString("p_id"));
                                        domian.setName(jsonObject.getString("p_name"));
                                        domian.setUrl(jsonObject.getString("xiazai_url"));
                                        // Rows are appended rather than replacing, which is how
                                        // later pages extend the list.
                                        list.add(domian);
                                    }
                                    // A new adapter is built over the same growing list after
                                    // every page.
                                    adapter = new shijuan_adapter(list, getActivity());
                                    Old_Exam_lv.setAdapter(adapter);
                                    // Scrolls to the first row of the page just loaded; for
                                    // example, pageNum 3 with size 10 selects position 20.
                                    Old_Exam_lv.setSelection((pageNum - 1) * pagepageSize);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ptrl.setVisibility(View.GONE);
                                    TextView tv = ((TextView) rootView.findViewById(R.id.nodata));
                                    tv.setVisibility(View.VISIBLE);
                                }

                            } else {

                                Toast.makeText(getActivity(),
                                        object.getString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any JSON or parse error is only logged; rows added before the
                            // failure stay in the list.
                            Log.e("------------->", e.toString());
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                        // Network failures are only logged and the user sees no message.
                        Log.e("------------->", String.valueOf(content));
                        Log.e("------------->", error.toString());
                    }
                });

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Built on every click from the paper at flag_position; sign is the MD5 of a fixed prefix,
        // the paper id and the user id.
        String url = "http://www.exam-portal.example/King/ShiJuanYuLan.aspx?p_id=" + list.get(flag_position).getId() + "&userid=" + BaseTools.Getuserid(getActivity()) + "&sign=" + BaseTools.md5("预览" + list.get(flag_position).getId() + BaseTools.Getuserid(getActivity()));
        switch (v.getId()) {
            case R.id.yulan:
                // Preview opens the web view activity with a title, the signed preview URL, the
                // download URL and the paper name.
                intent.setClass(getActivity(), YulanWebView_Activity.class);
                Bundle bd = new Bundle();
                bd.putString("title", "试卷预览");
                bd.putString("url", url);
                bd.putString("xiazai_url", list.get(flag_position).getUrl());
                bd.putString("name", list.get(flag_position).getName());
                intent.putExtras(bd);
                startActivity(intent);
                mDialog.dismiss();
                break;
            // Download only shows a toast pointing the user to the desktop site, then closes the
            // sheet.
            case R.id.xiazai:
                Toast.makeText(getActivity(), "请在在电脑端登录tfw.exam-portal.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                break;
            // Upload shows the same toast but leaves the sheet open.
            case R.id.shangchuan:
                Toast.makeText(getActivity(), "请在在电脑端登录tfw.exam-portal.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG).show();
                break;

        }
    }

    Dialog mDialog;

    public void SetDialog() {
        try {
            // A new dialog is built on every tap and replaces the previous mDialog reference.
            mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
            mDialog.setContentView(R.layout.office_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout rl_yulan = (RelativeLayout) mDialog.findViewById(R.id.yulan);
            RelativeLayout rl_xiazai = (RelativeLayout) mDialog.findViewById(R.id.xiazai);
            RelativeLayout rl_shanchu = (RelativeLayout) mDialog.findViewById(R.id.shanchu);
            RelativeLayout rl_shangchuan = (RelativeLayout) mDialog.findViewById(R.id.shangchuan);
            TextView tv_fa=(TextView)mDialog.findViewById(R.id.tv_fa);
            tv_fa.setText("下载");
            // The delete row is hidden, so only preview, download and upload can be tapped.
            rl_shanchu.setVisibility(View.GONE);
            rl_shangchuan.setOnClickListener(shijuan_frangment.this);
            rl_yulan.setOnClickListener(shijuan_frangment.this);
            rl_xiazai.setOnClickListener(shijuan_frangment.this);
            rl_shanchu.setOnClickListener(shijuan_frangment.this);
            // Anchors the window to the bottom edge at full width and content height, so it
            // appears as a bottom sheet.
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 0;
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is logged and no sheet is shown.
            Log.e("--------->", e.toString());
        }
    }
    /**
     * Static share helper that sets up OnekeyShare with the given URL as the title link, target
     * and site address. It appends a suffix to the text and uses a fixed logo image and the app
     * name as the site. Only a completed share shows a toast; errors and cancellations are
     * ignored.
     */
    public static void fenxiang_bt(final Context mActivity, String url, String text) {


        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("考试助手");
        // 标题的网络链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(text + "预览");
        oks.setImageUrl("http://www.exam-portal.example/App_Image/yximg/Tifenwang/logo.jpg");
        oks.setUrl(url);
        // 分享此内容的网站名称
        oks.setSite(mActivity.getString(com.aliyun.aliyunplayer.R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享页面，并监听分享状态
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> stringObjectHashMap) {

                Toast.makeText(mActivity,"分享成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(mActivity);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pageNum = 1;
                // Clearing the list and notifying before the refetch removes the old rows at once
                // instead of showing them until the response arrives.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                GetType_List();
                // Called as soon as the request is sent, so the refresh indicator stops before the
                // data arrives.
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
                // 千万别忘了告诉控件加载完毕了哦！
                if (pageNum < totalpage) {
                    pageNum++;
                    GetType_List();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                // The load-more indicator is finished in both branches, whether or not a request
                // was made.
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
