/*
 * Shows the user's purchased courses as a paged list and opens a course screen on tap.
 * onCreateView inflates the layout, marks the fragment prepared, binds the list and calls
 * lazyLoad. lazyLoad resets to page 1 and fetches only once isPrepared and the inherited isVisible
 * flag are both true. GetList posts a myCourse request for pageNum, sets totalPage from the
 * reply's totalCount, appends the page to list and shows it through one adapter. Pull-down clears
 * list and refetches page 1; pull-up fetches the next page until pageNum reaches totalPage, with
 * list, pageNum and totalPage shared by all these paths.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Wangluo_mine_List_adapter;
import com.ElvoNor.internetdomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.torveLia.Internet_Class_Activity;
import com.quanoNia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *已购fragment
 */
public class buyedfragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
    private View rootView;
    private PullToRefreshLayout ptrl;
    private ListView Old_Exam_lv;
    private ImageButton Old_Exam_back;
    /**
     * Backing list for the adapter; every loaded page is appended here, and item clicks index into
     * it by position.
     */
    private List<internetdomain> list=new ArrayList<internetdomain>();
    private Wangluo_mine_List_adapter adapter;
    /**
     * Set in onCreateView so that lazyLoad does nothing if called before the views exist.
     */
    private boolean isPrepared;
    private boolean isFirstIn =true;
    /**
     * pageNum is 1-based; pageSize is sent with each request.
     */
    private int pageNum =1,pageSize =10;
    private int s;
    /**
     * Set from each reply; it stays 0 until a first successful load, so a pull-up before then
     * reports that there is nothing more.
     */
    private int totalPage;
    /**
     * fragment初始化方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_one_to_one_live_, container, false);
        // A recreated view starts from an empty list even though the field outlives the old view.
        list.clear();
        isPrepared=true;
        Defined_variables();
        lazyLoad();
        return rootView;
    }
    @Override
    protected void lazyLoad() {
        // Returns early until the view is built and the inherited isVisible flag is true.
        if(!isPrepared||!isVisible){
            return;
        }
        ptrl.setVisibility(View.VISIBLE);
        // Clearing and notifying before the request empties the visible list, so a repeated
        // lazyLoad restarts from page 1 instead of appending duplicates.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageNum =1;
        GetList();
    }


    public void Defined_variables(){
        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
        Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(),Internet_Class_Activity.class);
                Bundle bundle = new Bundle();
                // arg2 is the clicked row position and indexes list directly; the item is passed
                // under "book" through a Serializable cast, which succeeds only if internetdomain
                // is serializable.
                bundle.putSerializable("book",(Serializable)list.get(arg2));
                Log.e("---->",list.get(arg2).toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    public void GetList(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams() ;
        params.put("servletName", "myCourse");
        params.put("pageindex", pageNum+"");
        params.put("pagesize",pageSize+"");
        // sid and userid come from the session values that BaseTools stores for this activity.
        params.put("sid", BaseTools.Get_WXsid(getActivity()));
        params.put("userid", BaseTools.Get_WXuserid(getActivity()));
        client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.e("---->",arg1);
                try{
                    JSONObject jsob = new JSONObject(arg1);
                    // Success is "Code" equal to "0", with the payload under ExtendData; any other
                    // code shows msg as a toast.
                    if(jsob.getString("Code").equals("0")){
                        JSONObject data = jsob.getJSONObject("ExtendData");
                        String num = data.getString("totalCount");
                        // totalPage is totalCount divided by 10, rounded up: 25 gives 2 and then
                        // 3, while 30 gives exactly 3. The divisor is the literal 10, not
                        // pageSize.
                        if(Integer.parseInt(num)%10==0){
                            totalPage = Integer.parseInt(num)/10;
                        }else{
                            totalPage = Integer.parseInt(num)/10+1;
                        }
                        JSONArray courseList = data.getJSONArray("courseList");
                        if(courseList.length()!=0){
                            for(int i=0;i<courseList.length();i++){
                                JSONObject courseList2 = courseList.getJSONObject(i);
                                internetdomain internetdomain = new internetdomain();
                                // Each item records the stored sid alongside its course fields.
                                internetdomain.setSid(BaseTools.Get_WXsid(getActivity()));
                                internetdomain.setId(courseList2.getString("courseId"));
                                internetdomain.setName(courseList2.getString("courseName"));
                                internetdomain.setIm_url(courseList2.getString("courseImg"));
                                internetdomain.setEndDate(courseList2.getString("endDate"));
                                internetdomain.setTypeName(courseList2.getString("typeName"));
                                list.add(internetdomain);
                            }
                            // Each page is appended to list; the adapter is set once per list
                            // view and later pages only notify it, keeping the scroll position.
                            if (adapter == null || Old_Exam_lv.getAdapter() != adapter) {
                                adapter = new Wangluo_mine_List_adapter(list, getActivity(),Old_Exam_lv);
                                Old_Exam_lv.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty page hides the list and shows nodata; this also happens if
                            // a later page comes back empty after earlier pages were shown.
                            ptrl.setVisibility(View.GONE);
                            TextView nodata = (TextView) rootView.findViewById(R.id.nodata);
                            nodata.setVisibility(View.VISIBLE);
                        }
                    }else{
                        Toast.makeText(getActivity(), jsob.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    // Parse errors are only logged; list keeps whatever entries were added before
                    // the failure.
                    Log.e("------------->",e.toString());
                }
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // A network failure changes nothing on screen.
                super.onFailure(arg0, arg1);
            }
        });
    }


    /**
     * 下拉刷新动作
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                list.clear();
                // Reset to page 1 after clearing, so GetList refills from the start.
                pageNum =1;
                // GetList is asynchronous, so the notify below shows the emptied list, and the
                // refresh animation ends before page 1 arrives.
                GetList();
                // the adapter exists only after a successful load
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
    /**
     * 上拉刷新动作
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {// 千万别忘了告诉控件加载完毕了哦！
                // Fetches only while another page exists: with totalPage 3, pulls move pageNum
                // from 1 to 2 to 3, and a further pull shows the no-more toast.
                if(pageNum <totalPage){
                    pageNum++;
                    GetList();
                    // adapter is only created after a non-empty page arrives.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    BaseTools.toast(getActivity(), "没有更多了");
                }
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }
}
