/*
 * Fills the same ranking screen as fragment_paixu and inflates the same frag_paixu layout, but
 * sends BaseTools.this_benji as Out_date instead of today's date. onCreateView binds every view
 * field through Defined_variables, which then calls SetData. SetData posts the request, and its
 * success callback writes the summary labels, the top three podium slots and the list rows. Photo
 * downloads for the top three report back through handler, which reveals the matching podium slot.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.paixu_lv_adapter;
import com.ElvoNor.paixudomain;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排序---本季度统计
 */
@SuppressLint("ValidFragment")
public class fragment_paixu_benjiday extends Fragment {

    /**
     * Kept so the success callback can look up the no_data label after the other views are bound.
     */
    private View rootView;
    private TextView zuigaofen, zuidifen, exam_cishu, average, dierming_name, dierming_score, diyiming_name, diyiming_score, disanming_name, disanming_score;
    /**
     * Instance fields like in fragment_paixu, so the handler updates the views of this
     * instance.
     */
    private ImageView iv_diyi, iv_dier, iv_disan;
    private RelativeLayout rel1, rel2, rel3;
    private LinearLayout lly1, lly2, lly3;
    private  paixu_lv_adapter adapter;
    private ListView paixu_lv;
    /**
     * Shared between SetData, which clears and refills it, and the adapter created over it.
     */
    private List<paixudomain> list = new ArrayList<paixudomain>();
    //用来接收图片改变的信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 0 is the first-place photo but reveals rel2 and lly2, 1 reveals rel1 and
            // lly1, and 2 reveals rel3 and lly3. The casts assume msg.obj is a Bitmap.
            if (msg.what == 0) {
                rel2.setVisibility(View.VISIBLE);
                lly2.setVisibility(View.VISIBLE);
                iv_diyi.setImageBitmap((Bitmap) msg.obj);
            } else if (msg.what == 1) {
                rel1.setVisibility(View.VISIBLE);
                lly1.setVisibility(View.VISIBLE);
                iv_dier.setImageBitmap((Bitmap) msg.obj);
            } else if (msg.what == 2) {
                rel3.setVisibility(View.VISIBLE);
                lly3.setVisibility(View.VISIBLE);
                iv_disan.setImageBitmap((Bitmap) msg.obj);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager places the returned view in the container.
        rootView = layoutInflater.inflate(R.layout.frag_paixu, container, false);
        Defined_variables();
        return rootView;
    }

    /**
     * All views must be bound before SetData, because the async callback and the handler
     * use them.
     */
    public void Defined_variables() {
        zuigaofen = (TextView) rootView.findViewById(R.id.zuigaofen);
        zuidifen = (TextView) rootView.findViewById(R.id.zuidifen);
        exam_cishu = (TextView) rootView.findViewById(R.id.exam_cishu);
        average = (TextView) rootView.findViewById(R.id.average);
        dierming_name = (TextView) rootView.findViewById(R.id.dierming_name);
        dierming_score = (TextView) rootView.findViewById(R.id.dierming_score);
        diyiming_name = (TextView) rootView.findViewById(R.id.diyiming_name);
        diyiming_score = (TextView) rootView.findViewById(R.id.diyiming_score);
        disanming_name = (TextView) rootView.findViewById(R.id.disanming_name);
        disanming_score = (TextView) rootView.findViewById(R.id.disanming_score);
        paixu_lv = (ListView) rootView.findViewById(R.id.lv);
        iv_diyi = (ImageView) rootView.findViewById(R.id.iv_diyi);
        iv_dier = (ImageView) rootView.findViewById(R.id.iv_dier);
        iv_disan = (ImageView) rootView.findViewById(R.id.iv_disan);
        rel1 = (RelativeLayout) rootView.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) rootView.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) rootView.findViewById(R.id.rel3);
        lly1 = (LinearLayout) rootView.findViewById(R.id.lly1);
        lly2 = (LinearLayout) rootView.findViewById(R.id.lly2);
        lly3 = (LinearLayout) rootView.findViewById(R.id.lly3);
        // Every call to onCreateView therefore clears the list and issues a fresh request.
        SetData();
    }

    public void SetData() {
        // Earlier rows are dropped before the new reply is parsed.
        list.clear();
        final RequestParams params = new RequestParams();
        params.put("servletName", "Ranking");//排序
        params.put("Out_date", BaseTools.this_benji);//本季度
        // The pid extra must be present in the activity's intent, or the request cannot be built.
        params.put("p_id", getActivity().getIntent().getExtras().getString("pid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    // Any JSON error from here on is caught silently, so a partial reply can leave
                    // some labels updated and the list unchanged.
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    // Only code "0" counts as success. For other codes nothing on screen changes
                    // and no message is shown.
                    if (code.equals("0")) {
                        JSONObject object_data = object.getJSONObject("data");
                        JSONArray array_list = object_data.getJSONArray("list");
                        // With no entries, only the no_data label becomes visible.
                        if (array_list.length()>0) {
                            zuigaofen.setText("最高分：" + object_data.getString("The_highest") + "分");
                            // The exam count comes from the list length: three entries give
                            // 考试次数：3次.
                            exam_cishu.setText("考试次数：" + array_list.length() + "次");
                            zuidifen.setText("最低分：" + object_data.getString("The_minimum") + "分");
                            average.setText("平均分：" + object_data.getString("average") + "分");
                            for (int i = 0; i < array_list.length(); i++) {
                                JSONObject object_list = array_list.getJSONObject(i);
                                paixudomain domain = new paixudomain();
                                // Rank equals position plus one, so the third entry (i = 2) is
                                // shown as "3"; the reply's order decides the ranking.
                                domain.setMici(i + 1 + "");
                                domain.setUsername(object_list.getString("user_name"));
                                domain.setScore(object_list.getString("score"));
                                domain.setCorrect(object_list.getString("correct"));
                                domain.setTime(object_list.getString("test_time"));
                                // The first three entries each start one photo download tagged 0,
                                // 1 or 2 and set the name and score labels of the matching podium
                                // slot.
                                if (i == 0) {
                                    BaseTools.Thread_Down_img(object_list.getString("stu_img_temp"), 0, handler);
                                    diyiming_name.setText(object_list.getString("user_name"));
                                    diyiming_score.setText(object_list.getString("score") + "分");
                                }
                                if (i == 1) {
                                    BaseTools.Thread_Down_img(object_list.getString("stu_img_temp"), 1, handler);
                                    dierming_name.setText(object_list.getString("user_name"));
                                    dierming_score.setText(object_list.getString("score") + "分");
                                }
                                if (i == 2) {
                                    BaseTools.Thread_Down_img(object_list.getString("stu_img_temp"), 2, handler);
                                    disanming_name.setText(object_list.getString("user_name"));
                                    disanming_score.setText(object_list.getString("score") + "分");
                                }
                                list.add(domain);
                            }
                            // Rebuilt on every successful reply. The notifyDataSetChanged call
                            // after setAdapter only repeats the refresh that setAdapter already
                            // triggers.
                            adapter = new paixu_lv_adapter(list, getActivity());
                            paixu_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Looked up here rather than bound in Defined_variables, since it is
                            // needed only when the list is empty.
                            TextView zw=(TextView) rootView.findViewById(R.id.no_data);
                            zw.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Checks for a detached fragment first, because a late failure callback can find
                // no activity to show the toast in.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
