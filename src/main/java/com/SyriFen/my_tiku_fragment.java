/*
 * Shows three fixed placeholder entries named 数学0 to 数学2 through tiku_adapter, which receives
 * handler. handler reacts to messages by what: 1 opens Exam_Zy_List_Activity with flag "1", 2
 * opens Shijuan_Ziiyuan_Activity, and any other value opens a bottom dialog. Each of that dialog's
 * three options only dismisses it. Pull to refresh and load more only end the gesture after 500 ms
 * and do not change the list. GetList posts a "Wl_list" request and updates only the adapter
 * binding or the nodata view.
 */
package com.SyriFen;

import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.tiku_adapter;
import com.ElvoNor.tiku_domain;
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

public class my_tiku_fragment extends Fragment implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {
    private View rootView;
    /**
     * Read from the "userInfo" preferences key "UserId" and null when absent; GetList takes the
     * user id from BaseTools.Getuserid instead.
     */
    private String userId;
    private ListView Old_Exam_lv;
    private tiku_adapter adapter;
    private PullToRefreshLayout ptrl;
    private List<tiku_domain> list = new ArrayList<tiku_domain>();
    /**
     * A new dialog is built on each SetDialog call; onClick dismisses the most recent one.
     */
    Dialog mDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_internet_list_, container, false);
        GetSharePrefence();
        Defined_variables();
        return rootView;
    }

    public void Defined_variables() {
        ptrl = ((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        Old_Exam_lv = (ListView) rootView.findViewById(R.id.Old_Exam_lv);
        // Clearing first keeps the count at three when the view is recreated and this runs again.
        list.clear();
        for(int i=0;i<3;i++){
            tiku_domain domain=new tiku_domain();
            domain.setName("数学"+i);
            list.add(domain);
        }
        // handler must be assigned before this line; it is set by a field initializer, so it is
        // ready by onCreateView.
        adapter = new tiku_adapter(list, getActivity(),handler);
        Old_Exam_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void GetSharePrefence() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        userId = sharedPreferences.getString("UserId", null);
    }

    /**
     * On code "0" with a non-empty data.payNo array it reattaches the adapter, with an empty array
     * it hides the list and shows nodata, and with any other code it toasts msg.
     */
    public void GetList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Wl_list");
        params.put("userid", BaseTools.Getuserid(getActivity()));
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("---->", content);
                try {
                    JSONObject obj = new JSONObject(content);
                    String code = obj.getString("code");
                    if (code.equals("0")) {
                        JSONObject object = obj.getJSONObject("data");
                        JSONArray array = object.getJSONArray("payNo");
                        Log.e("------>", array.length() + "SSSSSSSSSS");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                array.getJSONObject(i);
                            }
                            Old_Exam_lv.setAdapter(adapter);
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
                    Log.e("------------->", e.toString());
                }
            }

            // Failures call only the superclass, so the user sees no message.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Builds a sheet from class_dialog that closes on an outside touch, relabels the first option
     * 维护 with its own icon, and routes all three options to onClick; any exception is logged and
     * the dialog is not shown.
     */
    public void SetDialog() {
        try {
            mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
            mDialog.setContentView(R.layout.class_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout yulan = (RelativeLayout) mDialog.findViewById(R.id.yulan);
            ImageView yulan_img= (ImageView) mDialog.findViewById(R.id.tv_1_img);
            yulan_img.setImageResource(R.drawable.ti_weihu);
            RelativeLayout xiazai = (RelativeLayout) mDialog.findViewById(R.id.xiazai);
            RelativeLayout shanchu = (RelativeLayout) mDialog.findViewById(R.id.shanchu);
            TextView yulan_txt=(TextView) mDialog.findViewById(R.id.tv_1);
            yulan_txt.setText("维护");
            yulan.setOnClickListener(this);
            xiazai.setOnClickListener(this);
            shanchu.setOnClickListener(this);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchored to the bottom with no offset, full screen width and only as tall as its
            // content.
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }

    }

    /**
     * Nothing is reloaded; the gesture just ends after 500 ms.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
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
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Each option only dismisses the dialog; mDialog is set because these listeners are attached
     * only in SetDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yulan:
                mDialog.dismiss();
                break;
            case R.id.xiazai:
                mDialog.dismiss();
                break;
            case R.id.shanchu:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = new Intent(getActivity(), Exam_Zy_List_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "1");
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (msg.what == 2) {
                Intent intent = new Intent(getActivity(), Shijuan_Ziiyuan_Activity.class);
                startActivity(intent);
            } else {
                SetDialog();
            }
        }
    };

}
