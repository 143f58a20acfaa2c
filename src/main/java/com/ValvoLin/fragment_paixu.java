/*
 * Shows today's exam ranking for one pid. onCreateView inflates frag_paixu, and Defined_variables
 * binds the views and then calls SetData, which posts a Ranking request and fills the screen from
 * the reply. The reply's data object gives the highest, lowest and average scores, and its list
 * array gives one entry per ranked result, kept in the order received, which become the ListView
 * rows. The first three entries also fill the podium name and score labels, and each one starts a
 * photo download whose bitmap comes back through handler. The views are shared instance fields, so
 * they must be bound before any reply or handler message arrives.
 */
package com.ValvoLin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

@SuppressLint("ValidFragment")
public  class fragment_paixu extends Fragment {

    /**
     * Inflated layout that Defined_variables searches for child views, and that the success
     * callback searches again for the no_data label.
     */
    private View rootView;
    private TextView zuigaofen, zuidifen, exam_cishu, average, dierming_name, dierming_score, diyiming_name, diyiming_score, disanming_name, disanming_score;
    private ImageView iv_diyi, iv_dier, iv_disan;
    private RelativeLayout rel1, rel2, rel3;
    private LinearLayout lly1, lly2, lly3;
    private paixu_lv_adapter adapter;
    private ListView paixu_lv;
    /**
     * Row data for paixu_lv. It is cleared at the start of each SetData call and refilled in reply
     * order before a new adapter is set.
     */
    private List<paixudomain> list = new ArrayList<paixudomain>();
    /**
     * Handler and views belong to this fragment instance, so images reach the instance that
     * requested them. msg.what is the rank index passed to Thread_Down_img: 0 is first place, 1
     * second, 2 third.
     */
    private Handler handler = new Handler() {//用来接收图片改变的信息
        @Override
        public void handleMessage(Message msg) {
            // Each case reveals a podium container and its label group along with the image: what
            // 0 shows rel2 and lly2 with iv_diyi, 1 shows rel1 and lly1 with iv_dier, and 2 shows
            // rel3 and lly3 with iv_disan. Any other what value is ignored.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        rootView = layoutInflater.inflate(R.layout.frag_paixu, container, false);
        // Binding and the network request both start here, so a new request goes out each time the
        // view is created.
        Defined_variables();
        return rootView;
    }

    /**
     * Binds every view before SetData, because the response callback writes to these fields and
     * the handler reads the image and layout ones.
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
        // Called last so that every field above is set before the request can call back.
        SetData();
    }

    /**
     * Sends the ranking request for today's date and the pid extra. Only a reply whose code is "0"
     * fills the summary labels, podium and list; any other code leaves the screen as it is.
     */
    public void SetData() {
        // Clearing first keeps rows from an earlier call out of the new list.
        list.clear();
        final RequestParams params = new RequestParams();
        params.put("servletName", "Ranking");//排序
        params.put("Out_date", BaseTools.today);//今天的日期
        // Reads the pid extra from the intent that started the hosting activity, so this fragment
        // depends on that activity supplying it.
        params.put("p_id", getActivity().getIntent().getExtras().getString("pid"));
        Log.e("pid------>", getActivity().getIntent().getExtras().getString("pid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(BaseTools.client_url, params, new  AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    // A missing key, a wrong type or a malformed body throws here or below and
                    // ends in the empty catch, so parsing stops and any labels already set keep
                    // their new text.
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("0")) {
                        JSONObject object_data = object.getJSONObject("data");
                        JSONArray array_list = object_data.getJSONArray("list");
                        // An empty list shows the no_data label instead and leaves the summary
                        // labels untouched.
                        if (array_list.length() > 0) {
                            zuigaofen.setText("最高分：" + object_data.getString("The_highest") + "分");
                            // The exam count is the number of list entries, not a server field:
                            // five entries give 考试次数：5次.
                            exam_cishu.setText("考试次数：" + array_list.length() + "次");
                            zuidifen.setText("最低分：" + object_data.getString("The_minimum") + "分");
                            average.setText("平均分：" + object_data.getString("average") + "分");
                            for (int i = 0; i < array_list.length(); i++) {
                                JSONObject object_list = array_list.getJSONObject(i);
                                paixudomain domain = new paixudomain();
                                // The rank text is the 1-based position in the reply, because i +
                                // 1 is added before the string concatenation: i = 0 gives "1" and
                                // i = 2 gives "3". The server's list order is taken as the
                                // ranking.
                                domain.setMici(i + 1 + "");
                                domain.setUsername(object_list.getString("user_name"));
                                domain.setScore(object_list.getString("score"));
                                domain.setCorrect(object_list.getString("correct"));
                                domain.setTime(object_list.getString("test_time"));
                                // Only the first three entries fill the podium. The index passed
                                // to Thread_Down_img is the what value that handler switches on;
                                // with fewer than three entries the unused podium slots are never
                                // touched.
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
                            // A new adapter is built over the shared list on each successful
                            // reply, replacing any earlier one.
                            adapter = new paixu_lv_adapter(list, getActivity());
                            paixu_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            TextView zw = (TextView) rootView.findViewById(R.id.no_data);
                            zw.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The fragment may already be detached when the request fails; getActivity then
                // returns null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
