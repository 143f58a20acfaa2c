/*
 * Shows three switchable panels for an assessment: an introduction, a start panel, and a report
 * list of the user's past records fetched from the server. The radio group decides which of the
 * three containers is visible. Picking the report tab calls GetList, which posts a request and
 * builds a new adapter from the JSON reply. A CepingEvent with result "1", delivered through
 * EventBus, clears and reloads the same list. Both start controls open the same question activity
 * with fixed extras.
 */
package com.SyriFen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_ZhiYuanCePing;
import com.FenroFen.zhiyuancepingadapter;
import com.ElvoNor.cepingrecode_domain;
import com.valdevo.CepingEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zhiyuan_fragment extends Fragment implements View.OnClickListener {

    private View rootView;
    RelativeLayout jiehao_src;
    TextView Rbt_Ceping_start;
    ImageView iv1,iv2,iv3,iv4,iv_fenxiang;
    ScrollView ceping_src;
    LinearLayout baogao_lly;
    RadioGroup rbt_group;
    RadioButton jieshao_rbt,ceping_rbt,baogao_rbt;
    ListView listview;
    Button star_ceping;
    zhiyuancepingadapter adapter;
    /**
     * Shared between GetList and the adapter, which is built on this same list object, so clearing
     * it empties what the adapter shows once notified.
     */
    List<cepingrecode_domain> list = new ArrayList<cepingrecode_domain>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zhiyuan_layout,container,false);
        // Unregistering first keeps a single registration when the view is created again for the
        // same fragment instance, because greenrobot EventBus throws if a registered subscriber
        // registers a second time.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        InitView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, not just its view, so events
        // can still arrive between onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the UI thread. Result "0" only logs,
     * "1" reloads, and any other value is ignored. The notify below runs before the reply arrives,
     * so the list shows empty until GetList installs a new adapter.
     */
    public void onEventMainThread(CepingEvent event){
        if (event.getmNumResult().equals("0")){
            Log.e("------->","什么都不做");
        }else if (event.getmNumResult().equals("1")){
            Log.e("------->","好了");
                list.clear();
                GetList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
        }
    }

    /**
     * Every lookup goes through rootView, so this must run after inflation; onCreateView calls it
     * right after inflating.
     */
    public void InitView(){
        iv1 = (ImageView)rootView.findViewById(R.id.iv1);
        iv2 = (ImageView)rootView.findViewById(R.id.iv2);
        iv3 = (ImageView)rootView.findViewById(R.id.iv3);
        iv4 = (ImageView)rootView.findViewById(R.id.iv4);

        iv_fenxiang = (ImageView)rootView.findViewById(R.id.iv_fenxiang);
        // Raises the share icon to the top of its parent's drawing order, so overlapping siblings
        // neither hide it nor take its touches.
        iv_fenxiang.bringToFront();
        iv_fenxiang.setOnClickListener(this);


        // Each icon is decoded through readBitMap to cut its memory use rather than being set
        // straight from the drawable resource.
        iv1.setImageBitmap(readBitMap(getActivity(),R.drawable.zhiyuan_icon1));
        iv2.setImageBitmap(readBitMap(getActivity(),R.drawable.zhiyuan_icon2));
        iv3.setImageBitmap(readBitMap(getActivity(),R.drawable.zhiyuan_icon3));
        iv4.setImageBitmap(readBitMap(getActivity(),R.drawable.zhiyuan_icon4));

        jiehao_src = (RelativeLayout)rootView.findViewById(R.id.jiehao_src);
        Rbt_Ceping_start = (TextView)rootView.findViewById(R.id.Rbt_Ceping_start);
        Rbt_Ceping_start.setOnClickListener(this);

        ceping_src = (ScrollView)rootView.findViewById(R.id.ceping_src);
        baogao_lly = (LinearLayout)rootView.findViewById(R.id.baogao_lly);

        rbt_group = (RadioGroup)rootView.findViewById(R.id.rbt_group);
        jieshao_rbt = (RadioButton)rootView.findViewById(R.id.jieshao_rbt);
        ceping_rbt = (RadioButton)rootView.findViewById(R.id.ceping_rbt);
        baogao_rbt = (RadioButton)rootView.findViewById(R.id.baogao_rbt);

        listview = (ListView)rootView.findViewById(R.id.listview);
        star_ceping = (Button)rootView.findViewById(R.id.star_ceping);
        star_ceping.setOnClickListener(this);

        rbt_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After each check exactly one container is visible. Any id other than the first
                // two falls to the report branch, including -1 when the group's check is cleared.
                if (jieshao_rbt.getId() == checkedId){
                    jiehao_src.setVisibility(View.VISIBLE);
                    baogao_lly.setVisibility(View.GONE);
                    ceping_src.setVisibility(View.GONE);
                }else if(ceping_rbt.getId() == checkedId){
                    jiehao_src.setVisibility(View.GONE);
                    baogao_lly.setVisibility(View.GONE);
                    ceping_src.setVisibility(View.VISIBLE);
                }else {
                    jiehao_src.setVisibility(View.GONE);
                    baogao_lly.setVisibility(View.VISIBLE);
                    ceping_src.setVisibility(View.GONE);
                    //得到报告信息
                    GetList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both start controls put identical extras into the intent, so the opened activity cannot
        // tell which one was tapped.
        int id = v.getId();
        if (id == R.id.Rbt_Ceping_start) {
            Intent intent = new Intent(getActivity(), ShowTMActivity_ZhiYuanCePing.class);
            Bundle b = new Bundle();
            b.putString("bundle_typeid", "348");
            b.putString("planid", "304");
            b.putString("ceping_name", "高考志愿填报综合测评 ");
            intent.putExtras(b);
            startActivity(intent);

        } else if (id == R.id.iv_fenxiang) {
        } else if (id == R.id.star_ceping) {
            Intent intent = new Intent(getActivity(), ShowTMActivity_ZhiYuanCePing.class);
            Bundle b = new Bundle();
            b.putString("bundle_typeid", "348");
            b.putString("planid", "304");
            b.putString("ceping_name", "高考志愿填报综合测评 ");
            intent.putExtras(b);
            startActivity(intent);

        }
    }

    public void GetList(){
        // Between the request and its reply the list stays empty; it is refilled only in
        // onSuccess.
        list.clear();
        listview.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "cp_report2");
        params.put("userid", BaseTools.Getuserid(getActivity()));
        // The sign combines the servlet name with the current BaseTools.gettime() value before MD5
        // hashing, so it changes whenever that value changes.
        params.put("sign", BaseTools.md5("cp_report2" + BaseTools.gettime()));
        client.post(BaseTools.client_url2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {
                    JSONObject ob = new JSONObject(content);
                    // Only code "0" means success. Any other code shows the server's msg as a
                    // toast and leaves the list empty.
                    if (ob.getString("code").equals("0")) {
                        JSONArray arr = ob.getJSONArray("data");
                        if (arr.length() != 0){
                            for (int i = 0;i < arr.length();i ++){
                                JSONObject recode = arr.getJSONObject(i);
                                cepingrecode_domain recode_domain = new cepingrecode_domain();
                                recode_domain.setEXAM_END_TIME(recode.getString("EXAM_END_TIME"));
                                recode_domain.setEXAM_KEY(recode.getString("EXAM_KEY"));
                                recode_domain.setEXPENSES(recode.getString("EXPENSES"));
                                recode_domain.setIS_PAY(recode.getString("IS_PAY"));
                                recode_domain.setPLAN_NAME(recode.getString("PLAN_NAME"));
                                recode_domain.setPlan_id(recode.getString("plan_id"));
                                list.add(recode_domain);
                            }
                            // A fresh adapter is built on each non-empty reply and attached to the
                            // ListView, replacing the one the event handler notified.
                            adapter = new zhiyuancepingadapter(list,getActivity());
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetInvalidated();
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty data array hides the list and reveals the nodata view from
                            // the layout instead.
                            TextView tv = (TextView)rootView.findViewById(R.id.nodata);
                            listview.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        String msg = ob.getString("msg");
                        BaseTools.toast(getActivity(), msg);
                    }
                }catch (Exception e){
                    // Any JSON error, such as a missing key or a non-JSON body, is only logged.
                    // Records parsed before the error stay in list, but no new adapter is
                    // attached.
                    Log.e("----->",e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // getString and getActivity need the fragment to be attached; a response arriving
                // after detach shows nothing.
                if (isAdded()) {
                    BaseTools.toast(getActivity(), getString(R.string.wangluocuowu));
                }
            }
        });
    }

    //以RGB_565读取位图资源
    public static Bitmap readBitMap(Context context, int resId){
        // RGB_565 stores 2 bytes per pixel with no alpha instead of ARGB_8888's 4. A 200×200 icon
        // therefore needs 80,000 bytes instead of 160,000.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Purgeable and shareable inputs let older Android versions reclaim pixel memory and
        // decode it again when needed. Newer versions ignore both flags.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
