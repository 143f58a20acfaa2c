/*
 * Shows a nested list of typed items for the current subject, loaded from the server using a
 * version id and an item id saved in the "jiaocai_switch" preferences. Defined_variables wires the
 * views and starts the first load. Async_SetData clears the shared list, posts the request, and
 * turns the nested "Level" arrays of the reply into group, child and leaf objects for a new
 * adapter. Tapping the version text opens Switch_JiaoCaiActivity. A ShareEvent whose result is not
 * "0" reloads the data. Pull to refresh and load more only close their indicators after a short
 * delay.
 */
package com.SyriFen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_ziyuanzhishi;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.Switch_JiaoCaiActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiYuan_By_Jaocai_fragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {

    private View rootView;
    private SimpleExpandableListViewAdapter_ziyuanzhishi adapter02;
    private ExpandableListView expd_list;
    /**
     * Group rows handed to the adapter. Each group holds its children, and each child holds its
     * leaf items.
     */
    private List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
    private PullToRefreshLayout ptrl;
    private boolean isFirstIn = true;
    private ImageButton Old_Exam_back;
    private TextView banben_tv;
    private TextView banben_set_tv;
    /**
     * The default "1" is replaced by the host activity's "flag" extra in Defined_variables. It is
     * later parsed as an int for the adapter.
     */
    String flag = "1";
    private String what_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unregistering first keeps one registration when the view is created again for the same
        // fragment instance, because greenrobot EventBus throws on a second register call.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.ziyuan_by_jiaocai_fragment_,container,false);
        Defined_variables();
        return rootView;
    }

    /**
     * Delivered on the UI thread because of the onEventMainThread name. "0" only logs; every other
     * result, not just "1", triggers a full reload.
     */
    public void onEventMainThread(ShareEvent event){
        if (event.getmNumResult().equals("0")){
            Log.e("----->","什么都不做");
        }else {
            Log.e("----->","做了一个事");
            Async_SetData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void Defined_variables(){
        // Read from the host activity's intent, so this fragment depends on that activity passing
        // a "flag" extra.
        flag = getActivity().getIntent().getExtras().getString("flag");
        //可拉动布局
        ptrl = (PullToRefreshLayout)rootView.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        //ListView
        expd_list = (ExpandableListView) rootView.findViewById(R.id.examfragment_center_exlist);
        banben_tv = (TextView) rootView.findViewById(R.id.banben_tv);
        //切换版本
        banben_set_tv = (TextView) rootView.findViewById(R.id.banben_set_tv);
        banben_set_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        banben_set_tv.setOnClickListener(this);
        //只展开一个父元素
        expd_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open. With four groups, expanding group 2 collapses
                // groups 0, 1 and 3, and collapsing an already closed group does nothing.
                int groupCount = expd_list.getExpandableListAdapter().getGroupCount();
                for (int i = 0;i < groupCount;i ++){
                    if (i != groupPosition){
                        expd_list.collapseGroup(i);
                    }
                }
            }
        });
        // First load runs once the views and listeners exist, because the reply handler writes to
        // banben_tv, expd_list and ptrl.
        Async_SetData();
    }

    public void Async_SetData(){
        // The list is cleared and the old adapter notified before the request, so stale rows
        // disappear at once instead of when the reply arrives.
        list1.clear();
        if (adapter02 != null) {
            adapter02.notifyDataSetChanged();
        }
        //加载数据
        SharedPreferences shared = getActivity().getSharedPreferences("jiaocai_switch", Context.MODE_PRIVATE);
        String Version_ID = shared.getString("Version_ID", null);
        String keben_id = shared.getString("keben_id", null);
        // Missing saved choices are sent as empty strings rather than omitted, so the request
        // always carries both parameters.
        if (keben_id == null){
            keben_id = "";
        }
        if(Version_ID == null){
            Version_ID = "";
        }
        ptrl.setVisibility(View.VISIBLE);
        //菊花
        BaseTools.showLoad(getActivity(),"正在加载...");
        //訪問網絡
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "List_zhangjie");
        // The subject comes from a static field of Exam_Zy_List_Activity, so it holds whatever
        // that activity last stored there.
        params.put("subjects", Exam_Zy_List_Activity.xueke_str);
        params.put("userid", BaseTools.Getuserid(getActivity()));
        params.put("Version_ID", Version_ID);
        params.put("id", keben_id);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("--->",content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getString("code").equals("0")){
                        //隐藏菊花
                        BaseTools.disMisLoad();
                        //设置版本名称
                        banben_tv.setText(json.getString("banben") + json.getString("keben_name"));
                        // Each top-level and second-level item needs type_id, type_pid, school_id,
                        // type_name and a "Level" array. Third-level items need only the four
                        // strings.
                        JSONArray Levle = json.getJSONArray("data");
                        if (Levle.length() > 0) {
                            for (int i = 0; i < Levle.length(); i++) {
                                expd_list_domain02 domain02 = new expd_list_domain02();
                                JSONObject json1 = Levle.getJSONObject(i);
                                domain02.setType_id(json1.getString("type_id"));
                                domain02.setType_pid(json1.getString("type_pid"));
                                domain02.setSchool_id(json1.getString("school_id"));
                                domain02.setType_name(json1.getString("type_name"));
                                JSONArray zangjie_level = json1.getJSONArray("Level");
                                List<expd_list_domain> list2 = new ArrayList<expd_list_domain>();
                                for (int j = 0; j < zangjie_level.length(); j++) {
                                    JSONObject zangjie_Levle = zangjie_level.getJSONObject(j);
                                    expd_list_domain domain = new expd_list_domain();
                                    domain.setType_id(zangjie_Levle.getString("type_id"));
                                    domain.setType_pid(zangjie_Levle.getString("type_pid"));
                                    domain.setSchool_id(zangjie_Levle.getString("school_id"));
                                    domain.setType_name(zangjie_Levle.getString("type_name"));
                                    JSONArray base_level = zangjie_Levle.getJSONArray("Level");
                                    List<expd_list_domain_base> list3 = new ArrayList<expd_list_domain_base>();
                                    for (int k = 0; k < base_level.length(); k++) {
                                        JSONObject base = base_level.getJSONObject(k);
                                        expd_list_domain_base base_domain = new expd_list_domain_base();
                                        base_domain.setType_id(base.getString("type_id"));
                                        base_domain.setType_pid(base.getString("type_pid"));
                                        base_domain.setSchool_id(base.getString("school_id"));
                                        base_domain.setType_name(base.getString("type_name"));
                                        list3.add(base_domain);
                                    }
                                    domain.setList(list3);
                                    list2.add(domain);
                                }
                                domain02.setList(list2);
                                list1.add(domain02);
                            }

                            // A new adapter is built on every successful load. It receives the
                            // list view itself, the constant 1, and flag parsed as an int; a
                            // non-numeric flag throws inside the try and no adapter is attached.
                            adapter02 = new SimpleExpandableListViewAdapter_ziyuanzhishi(
                                    list1,
                                    getActivity(), expd_list, 1,Integer.parseInt(flag));

                            expd_list.setAdapter(adapter02);
                            adapter02.notifyDataSetChanged();
                            //去除小三角
                            expd_list.setGroupIndicator(null);
                            expd_list.setDivider(null);

                        }else {
                            // An empty data array hides the refresh layout and shows the layout's
                            // nodata view.
                            ptrl.setVisibility(View.GONE);
                            BaseTools.disMisLoad();
                            TextView tv = (TextView)rootView.findViewById(R.id.nodata);
                            tv.setVisibility(View.VISIBLE);
                        }
                    }else {
                        BaseTools.disMisLoad();
                        String msg = json.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                BaseTools.disMisLoad();
                // The reply may land after the fragment has detached, when getActivity returns
                // null. The toast is skipped then, but the dialog is still dismissed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                super.onFailure(error, content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.banben_set_tv) {
            // The current subject is passed along so the switch screen works on the same subject
            // list.
            Intent intnet = new Intent(getActivity(), Switch_JiaoCaiActivity.class);
            intnet.putExtra("subject",Exam_Zy_List_Activity.xueke_str);
            startActivity(intnet);
        }
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
