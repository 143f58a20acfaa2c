/*
 * Shows a paged list of questions loaded from a server for the knowledge point or paper id passed
 * in the launching intent, filtered by difficulty and question type read from shared preferences.
 * onCreate wires the views and starts the first request, and each non-empty response appends
 * parsed Domain items to the shared list and rebuilds the adapter. Pull-down clears the list and
 * reloads page 1, while pull-up advances pageNum only while it is below totalpage. An EventBus
 * subscription replaces one list entry when a zhuanyeEvent3 arrives, so registration in onCreate
 * is paired with unregistering in onDestroy.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Shijuan_YuLan_activity extends Activity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener{
    ShitiAdapter adapter;
    /**
     * Holds every question loaded so far across pages; responses append to it, refresh clears it,
     * and events replace entries by index.
     */
    List<Domain> list = new ArrayList<Domain>();
    ImageButton Old_Exam_back;
    int pageSize = 10;
    int pageNum = 1;
    /**
     * Page count from the last parsed response; it stays 0 until then, so a load-more before any
     * response sees 1 < 0 fail and shows the no-more toast.
     */
    int totalpage;
    ImageView zujuanche;
    String ktypeid;//传入参数
    String q_level,type_id;
    private PullToRefreshLayout ptrl;//上下拉刷新，加载更多框架
    private ListView Old_Exam_lv;
    /**
     * Read from the intent extra "type" and also handed to the adapter; only the value 2 changes
     * which servlet is requested.
     */
    int type=0;//默认传0 是 第一个fragment 题型   2是第二个fragment 知识点 fragment
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yulanshijuan);
        // Registering lets onEventMainThread receive events on the main thread; the matching
        // unregister in onDestroy keeps the bus from holding this activity after it finishes.
        EventBus.getDefault().register(this);
        Defined_variables();
    }
    public void onEventMainThread(zhuanyeEvent3 event) {
        // A position of -1 means nothing to replace. Otherwise the position must be a valid index
        // in list or set throws, and adapter must already exist, which only holds after a page
        // with data has loaded.
        if(event.getPosition() != -1) {
            Domain domain = event.getDomain();
            list.set ( event.getPosition(), domain );
            adapter.notifyDataSetChanged();

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void Defined_variables(){
        Old_Exam_back = (ImageButton)findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        ptrl = ((PullToRefreshLayout) findViewById( R.id.refresh_view ));
        ptrl.setOnRefreshListener( this );
        Old_Exam_lv = (ListView)findViewById(R.id.Old_Exam_lv);

        // Both extras must be present; type arrives as a string and is parsed, so a non-numeric
        // value throws NumberFormatException here.
        ktypeid = getIntent().getExtras().getString("ktypeid");
        type = Integer.parseInt(getIntent().getExtras().getString("type"));
        SharedPreferences tixing_sp = getSharedPreferences("tixing_sp", MODE_PRIVATE);
        q_level = tixing_sp.getString("nandu", null);
        type_id = tixing_sp.getString("tixing_subject", null);
        // Absent filters are sent as empty strings.
        if(q_level == null){
            q_level = "";
        }
        if(type_id == null){
            type_id = "";
        }
        Async_Tixing(ktypeid,q_level,type_id);
    }

    /**
     * 老试卷的异步任务
     * */
    public void Async_Tixing(String ktyp_id,String q_level,String type_id){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Type 2 targets the knowledge-point servlet; any other value targets the chapter servlet
        // and adds the textbook version and book id saved in jiaocai_switch, each defaulting to an
        // empty string.
        if (type == 2) {
            //将传递进行打包
            params.put("servletName", "The_Knowledge");
            params.put("Distinguish", "2");
        } else {

            SharedPreferences jiaocai_switch = getSharedPreferences("jiaocai_switch", MODE_PRIVATE);
            String Version_ID = jiaocai_switch.getString("Version_ID", null);
            String keben_id = jiaocai_switch.getString("keben_id", null);
            if (keben_id == null) {
                keben_id = "";
            }
            if (Version_ID == null) {
                Version_ID = "";
            }
            params.put("servletName", "The_zhangjie");
            params.put("Version_ID", Version_ID + "");//教材版本Id
            params.put("id", keben_id + "");
        }

        params.put("ktypeid",ktyp_id);//知识点ID 或则试卷ID
        params.put("userid", BaseTools.Getuserid(this));//用户ID
        // The subject comes from a static field of Exam_Zy_List_Activity rather than from the
        // intent.
        params.put("subjects", Exam_Zy_List_Activity.xueke_str);//学科
        params.put("q_level", q_level);
        params.put("type_id", type_id);
        params.put("pageNum",""+pageNum);
        params.put("pageSize",""+pageSize);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                try{
                    Log.e("------>", arg1);
                    JSONObject response = new JSONObject(arg1);
                    String code = response.getString("code");
                    // totalpage is parsed before code is checked, so a response without it jumps
                    // to the catch, where it is only logged and no toast is shown.
                    totalpage = Integer.parseInt(response.getString("totalpage"));
                    if(code.equals("0")){
                        JSONArray arr = response.getJSONArray("data");
                        // An empty data array hides the refresh layout and shows the nodata view,
                        // which also happens when a later page comes back empty.
                        if(arr.length() != 0){
                            for (int i = 0; i <arr.length() ; i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                Domain domain = new Domain();
                                domain.setKtypeid(obj.getString("Ktypeid"));
                                domain.setQid(obj.getString("Qid"));
                                domain.setQtitle(obj.getString("Qtitle"));
                                domain.setQbody(obj.getString("Qbody"));
                                domain.setQanswercount(obj.getString("Qanswercount"));
                                domain.setQanswer(obj.getString("Qanswer"));
                                domain.setQmark(obj.getString("Qmark"));
                                domain.setQlevel(obj.getString("Qlevel"));
                                domain.setK_type_name(obj.getString("K_type_name"));
                                domain.setModule_url(obj.getString("module_url"));
                                domain.setCollection(obj.getString("Collection"));
                                domain.setReview_number(obj.getString("Review_number"));
                                domain.setContents(obj.getString("contents"));
                                list.add(domain);
                            }
                            // A new adapter is built over the same list on each non-empty page,
                            // which resets the list view, so setSelection scrolls to the first new
                            // row: page 3 with pageSize 10 selects index 20.
                            adapter = new ShitiAdapter(list, Shijuan_YuLan_activity.this, type, ktypeid);
                            Old_Exam_lv.setAdapter(adapter);
                            Old_Exam_lv.setSelection((pageNum - 1) * pageSize);
                            adapter.notifyDataSetChanged();
                        }else{
                            ptrl.setVisibility(View.GONE);
                            TextView nodata = (TextView) findViewById( R.id.nodata );
                            nodata.setVisibility( View.VISIBLE );
                        }

                    }else{
                        String string = response.getString("msg");
                        Toast.makeText(Shijuan_YuLan_activity.this, string, Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    Log.e("------>", e.toString());
                }
            }
            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
                // On failure pageNum keeps any increment made by onLoadMore, so the next load-more
                // asks for the following page.
                Toast.makeText(Shijuan_YuLan_activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The message is delivered after 500 ms on the looper of the thread that called onRefresh,
        // giving the pull gesture a short pause before reloading.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                Async_Tixing(ktypeid,q_level,type_id);
                // The refresh indicator is closed right after the request starts, not when its
                // response arrives.
                pullToRefreshLayout.refreshFinish( 0 );
            }
        }.sendEmptyMessageDelayed( 0, 500 );

    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //加载更多
                if (pageNum < totalpage) {
                    pageNum++;
                    Async_Tixing(ktypeid, q_level, type_id);
                    // This notify runs before the new page arrives; new rows appear when onSuccess
                    // rebuilds the adapter.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(Shijuan_YuLan_activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
                pullToRefreshLayout.loadmoreFinish(0);

            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.Old_Exam_back://返回按钮
                finish();
                break;
            default:
                break;
        }

    }

}
