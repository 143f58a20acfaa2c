/*
 * Lists the coupons of the user whose id BaseTools supplies, in a pull-to-refresh list, and lets
 * the user redeem one. On create the views are bound and a POST to BaseTools.client_url fetches
 * the coupons into the shared list, then MyAdapter is attached, or an empty-state text is shown
 * when none come back. Tapping a row asks for confirmation. Confirming posts a redeem request for
 * that row's sh_id, and on a success code the handler removes that position and refreshes the
 * adapter. Pull and load-more gestures only close their indicators after half a second.
 */
package com.quanoNia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.youhui_domain;
import com.valdevo.SelfDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mine_yhq_Activity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Created only after a non-empty coupon load, so the removal handler relies on a successful
     * load having happened first.
     */
    private MyAdapter adapter;
    private ListView Old_Exam_lv;
    private ImageButton Old_Exam_back;
    private boolean isFirstIn = true;
    /**
     * Shared by the loader, the adapter and the removal handler; row positions in the ListView
     * index straight into it.
     */
    private List<youhui_domain> list = new ArrayList<youhui_domain>();
    private PullToRefreshLayout ptrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_yhq_);
        Defined_variables();
    }

    /**
     * Binds the refresh layout, back button and list, then starts the first coupon load; called
     * once from onCreate after setContentView, since findViewById needs the inflated layout.
     */
    public void Defined_variables() {
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);// 下拉刷新监听

        Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);

        Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
        Old_Exam_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                final SelfDialog sf = new SelfDialog(Mine_yhq_Activity.this);
                sf.setMessage("确定使用优惠券么?");
                sf.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Use_youhui(position);
                        sf.dismiss();
                    }
                });
                sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        sf.dismiss();
                    }
                });
                sf.show();

            }
        });

        Get_Old_Exam_Data();
    }

    ;

    // 使用成功后把对应位置的优惠券从列表中移除
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < list.size(); i++) {
                if (i == msg.what) {
                    list.remove(i);
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Sends the coupon's sh_id plus an MD5 of sh_id joined with a fixed text as the encryption
     * parameter. A reply code of "0" posts the position to the handler so removal runs on the main
     * thread. Any other code shows the server's msg text.
     */
    public void Use_youhui(final int postion) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Share_recharge");
        params.put("sh_id", "" + list.get(postion).getSh_id());
        params.put("encryption", BaseTools.md5(list.get(postion).getSh_id() + "优惠充值"));
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The raw reply is logged before it is parsed.
                Log.e("------>", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("code").equals("0")) {
                        handler.sendEmptyMessage(postion);
                        Toast.makeText(Mine_yhq_Activity.this, "使用成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(Mine_yhq_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Exception-------->", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Requests the coupons for the stored user id and appends each data entry's phone, money and
     * sh_id to the list. The adapter is created and attached only when the data array is
     * non-empty. An empty array hides the refresh layout and shows the nodata text. A non-zero
     * code shows msg.
     */
    public void Get_Old_Exam_Data() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Share_volume");
        params.put("userid", BaseTools.Getuserid(this));

        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);


                try {

                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");


                    if (code.equals("0")) {

                        JSONArray jsonarray = jsonObject.getJSONArray("data");
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject2 = jsonarray.getJSONObject(i);
                                youhui_domain item = new youhui_domain();

                                item.setPhone(jsonObject2.getString("phone"));
                                item.setMoney(jsonObject2.getString("money"));
                                item.setSh_id(jsonObject2.getString("sh_id"));

                                list.add(item);
                            }


                            // A new adapter is set on each successful load, reading the same
                            // shared list.
                            adapter = new MyAdapter();
                            Old_Exam_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {
                            // With no coupons, the whole refresh layout is hidden in favour of the
                            // empty-state text.
                            ptrl.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);

                        }

                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(Mine_yhq_Activity.this, msg, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {

                }
            }

            ;

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }
        });

    }

    /**
     * 上拉加载更多
     */

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            // Only ends the load-more indicator with status 0 after 500 ms, and fetches nothing.
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // 下拉刷新操作
        new Handler() {
            // Only ends the refresh indicator with status 0 after 500 ms. The list is not reloaded
            // here.
            @Override
            public void handleMessage(Message msg) {

                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes this screen.
            case R.id.Old_Exam_back:
                finish();
                break;

        }
    }


    /**
     * Backs the ListView directly with the activity's list, so a change to it appears after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as its id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Returns a newly inflated youhui_lvitem row on each call, without reusing arg1 and
            // without filling it from the list entry.
            View item = LayoutInflater.from(Mine_yhq_Activity.this).inflate(R.layout.youhui_lvitem, null);

            return item;
        }

    }


}
