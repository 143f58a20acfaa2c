/*
 * Shows a three-level knowledge-point tree for the current subject in an expandable list.
 * onCreateView inflates the layout and calls Defined_variables. Defined_variables reads the "flag"
 * extra from the host activity's intent, hides the two version labels, wires the pull-to-refresh
 * and one-group-open listeners, then starts Async_SetData. Async_SetData posts a List_zsd request,
 * caches the raw reply in shared preferences, parses it into list1 and hands that list to a new
 * adapter; an empty data array replaces the list with a no-data label. Pull-down and pull-up only
 * end their animations after a delay and do not reload.
 */
package com.SyriFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.SimpleExpandableListViewAdapter_ziyuanzhishi;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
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

/**
 *资源分类知识点
 */
public class ZiYuan_By_ZhiSD_fragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{
    private View rootView;
    private PullToRefreshLayout ptrl ;
    private ExpandableListView expd_list;
    /**
     * Top level of the tree; cleared at the start of each Async_SetData call, filled in the
     * success callback, then passed to the adapter.
     */
    private List<expd_list_domain02> list1=new ArrayList<>();
    private SimpleExpandableListViewAdapter_ziyuanzhishi adapter02;
    private String what_type;
    /**
     * Defaults to "1" but is replaced in Defined_variables by the intent's "flag" extra; it must
     * parse as an int when the adapter is built.
     */
    String flag ="1";


    /**
     * fragment初始化方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ziyuan_by_jiaocai_fragment_, container, false);
        Defined_variables();
        return rootView;
    }

    TextView banben_tv,banben_set_tv;
    public void Defined_variables(){
        // Requires the host activity's intent to carry extras; getExtras() returning null here
        // would throw before any view is bound.
        flag = getActivity().getIntent().getExtras().getString("flag");
        banben_tv = (TextView) rootView.findViewById(R.id.banben_tv);
        banben_set_tv = (TextView) rootView.findViewById(R.id.banben_set_tv);
        // Both version labels of the shared layout are hidden in this view.
        banben_tv.setVisibility(View.GONE);
        banben_set_tv.setVisibility(View.GONE);

        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        expd_list = (ExpandableListView)rootView.findViewById(R.id.examfragment_center_exlist);
        // Keeps at most one group open: expanding group 2 out of 4 collapses groups 0, 1 and 3.
        // The group count is read from the adapter at expand time, so it follows the latest data.
        expd_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = expd_list.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++)
                {
                    if (i != groupPosition)
                    {
                        expd_list.collapseGroup(i);
                    }
                }
            }
        });

        // Loading starts as soon as the views are bound; nothing reloads later unless this method
        // is called again.
        Async_SetData();
    }

    public void Async_SetData(){
        // Clearing first means a repeated call does not append a second copy of the tree.
        list1.clear();
        Log.e("学科subject--------->", Exam_Zy_List_Activity.xueke_str);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams() ;
        params.put("servletName", "List_zsd");
        // The subject is read at call time from a static field on Exam_Zy_List_Activity.
        params.put("subjects", Exam_Zy_List_Activity.xueke_str);
        params.put("userid", BaseTools.Getuserid(getActivity()));
        client.post(BaseTools.client_url,params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.e("--->","进来了1");
                // A reply can arrive after the fragment has left its activity; returning here
                // skips the cache write and every view update that needs a Context.
                if (getActivity() == null) {
                    return;
                }
                // The raw reply is cached under List_zsd before parsing, whatever its code, so the
                // stored value is always the most recent response, including error replies.
                SharedPreferences spf =getActivity().getSharedPreferences("List_zsd",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =spf.edit();
                editor.putString("List_zsd", arg1);
                editor.commit();
                // Any exception from JSON parsing or Integer.parseInt is caught and ignored below,
                // so a malformed reply leaves the list without a new adapter.
                try{
                    JSONObject jsob = new JSONObject(arg1);
                    // Code "0" means success; any other code shows the server's msg as a toast.
                    if(jsob.getString("code").equals("0")){
                        JSONArray data = jsob.getJSONArray("data");
                        if(data.length()>0){
                            // Each entry of data becomes a top-level group whose Level array holds
                            // its children, and each child's Level array holds leaf items;
                            // getString or getJSONArray on a missing key throws and stops parsing
                            // at that point.
                            for(int i=0;i<data.length();i++){
                                expd_list_domain02 expd02 = new expd_list_domain02();
                                JSONObject DATA = data.getJSONObject(i);
                                expd02.setType_id(DATA.getString("type_id"));
                                expd02.setType_pid(DATA.getString("type_pid"));
                                expd02.setSchool_id(DATA.getString("school_id"));
                                expd02.setType_name(DATA.getString("type_name"));
                                JSONArray Level = DATA.getJSONArray("Level");
                                List<expd_list_domain> list01=new ArrayList<expd_list_domain>();
                                for(int j=0;j<Level.length();j++){
                                    JSONObject DATA01 = Level.getJSONObject(j);
                                    expd_list_domain exd = new expd_list_domain();
                                    exd.setType_id(DATA01.getString("type_id"));
                                    exd.setType_pid(DATA01.getString("type_pid"));
                                    exd.setSchool_id(DATA01.getString("school_id"));
                                    exd.setType_name(DATA01.getString("type_name"));
                                    JSONArray Level01 = DATA01.getJSONArray("Level");
                                    List<expd_list_domain_base> list02=new ArrayList<expd_list_domain_base>();
                                    for(int s=0;s<Level01.length();s++){
                                        JSONObject DATA02 = Level01.getJSONObject(s);
                                        expd_list_domain_base excdb = new expd_list_domain_base();
                                        excdb.setType_id(DATA02.getString("type_id"));
                                        excdb.setType_pid(DATA02.getString("type_pid"));
                                        excdb.setSchool_id(DATA02.getString("school_id"));
                                        excdb.setType_name(DATA02.getString("type_name"));
                                        list02.add(excdb);
                                    }
                                    exd.setList(list02);
                                    list01.add(exd);
                                }
                                expd02.setList(list01);
                                list1.add(expd02);
                            }
                            // A new adapter is built on every successful load, taking list1, the
                            // list view, the constant 2 and flag as an int.
                            adapter02 = new SimpleExpandableListViewAdapter_ziyuanzhishi(list1,getActivity(),expd_list,2, Integer.parseInt(flag));
                            expd_list.setAdapter(adapter02);
                            adapter02.notifyDataSetChanged();
                            // Removes the default group arrow and the row dividers.
                            expd_list.setGroupIndicator(null);
                            expd_list.setDivider(null);
                        }else{
                            // An empty data array hides the whole pull-to-refresh area and shows
                            // the nodata label instead.
                            ptrl.setVisibility(View.GONE);
                            TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        String message=jsob.getString("msg");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // The toast uses getActivity(); if the fragment has been detached by the time this
                // runs, it is null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                super.onFailure(arg0, arg1);
            }
        });
    }






    @Override
    public void onClick(View arg0) {
        arg0.getId();
    }



    /**
     * 下拉的处理
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            // After 300 ms the handler only ends the pull-down animation; list1 is not reloaded.
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 300);
    }
    /**
     * 上拉刷新动作
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up likewise waits 500 ms and ends the load-more animation without fetching further
        // data.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {// 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

}
