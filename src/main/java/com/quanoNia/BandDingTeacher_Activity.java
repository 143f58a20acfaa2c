/*
 * Collects a class selection, a subject selection and a role, then posts them in one request to
 * bind the current user as a teacher. Class and subject choices are made in Chose_laoshiActivity,
 * and the results arrive as zhuanyeEvent6 events. Those events are routed by the flag field, which
 * is set just before that picker is launched. The role comes back through onActivityResult from
 * Chose_juesehiActivity. The submit button checks the three summary text views, not the id
 * strings, before BangDing_Teacher sends the joined class ids, subject ids and role id.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.Class_domian;
import com.valdevo.zhuanyeEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BandDingTeacher_Activity extends Activity implements
        View.OnClickListener {
    Button btn;
    RelativeLayout chose_banji, chose_kemu, chose_jiaose;
    TextView jiaose_tv, kemu_tv, banji_tv;
    /**
     * Currently chosen classes (list3) and subjects (list4); their getPosi_flag values are passed
     * back to the picker as "list_xuan" each time it is reopened.
     */
    List<Class_domian> list3 = new ArrayList<>();
    List<Class_domian> list4 = new ArrayList<>();
    /**
     * Scratch list, cleared and rebuilt from list3 or list4 on every picker launch, so it only
     * ever holds one picker's markers.
     */
    ArrayList<String> list2 = new ArrayList<>();
    /**
     * Until a picker has been opened this stays 0, and a position-0 event then falls into the
     * subject-clearing branch.
     */
    int flag = 0; // flag是1就是选的班级,2是选的科目
    /**
     * Comma-joined id strings sent by BangDing_Teacher; empty means nothing chosen.
     */
    private String CLASS_ID = "";
    private String kemu_id = "";
    private String jiaose_id = "";
    ImageView Old_Exam_back;
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_ding_teacher_);
        // Registered here and unregistered in onDestroy, so picker events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);

        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @SuppressWarnings("deprecation")
    public void onEventMainThread(zhuanyeEvent6 event) {
        if (event.getPosition() == 0) {
            Log.e("-------->", "没执行");
            if (flag == 1) {
                banji_tv.setText("");
                list3.clear();
                CLASS_ID = "";
            } else {
                kemu_tv.setText("");
                list4.clear();
                kemu_id = "";
            }
        } else {
            if (flag == 1) {
                CLASS_ID = "";
                list3.clear();
                // list3 becomes the event's own list object, so later reopening of the picker
                // reads markers from that list.
                list3 = event.getList();
                banji_tv.setText("已选" + event.getList().size() + "个班级");
                // Each id is prefixed with a comma and the leading one is cut off: ids 3 and 7
                // give ",3,7", then "3,7".
                for (int i = 0; i < event.getList().size(); i++) {
                    CLASS_ID = CLASS_ID + "," + event.getList().get(i).getCLASS_ID();
                }
                CLASS_ID = CLASS_ID.substring(1, CLASS_ID.length());
                Log.e("CLASS_ID--------->", CLASS_ID);

            } else if (flag == 2) {
                // Subject ids are read through getCLASS_ID as well, joined the same way into
                // kemu_id.
                kemu_tv.setText("已选" + event.getList().size() + "科目");
                kemu_id = "";
                list4.clear();
                list4 = event.getList();
                for (int i = 0; i < event.getList().size(); i++) {
                    kemu_id = kemu_id + "," + event.getList().get(i).getCLASS_ID();
                }
                kemu_id = kemu_id.substring(1, kemu_id.length());
                Log.e("Student_id--------->", kemu_id);
            }
        }
    }


    /**
     * Looks up the views and sends all five clicks to onClick.
     */
    public void InitView() {
        btn = (Button) findViewById(R.id.btn);
        chose_banji = (RelativeLayout) findViewById(R.id.chose_banji);
        chose_kemu = (RelativeLayout) findViewById(R.id.chose_kemu);
        chose_jiaose = (RelativeLayout) findViewById(R.id.chose_jiaose);
        jiaose_tv = (TextView) findViewById(R.id.jiaose_tv);
        kemu_tv = (TextView) findViewById(R.id.kemu_tv);
        banji_tv = (TextView) findViewById(R.id.banji_tv);
        Old_Exam_back = (ImageView) findViewById(R.id.Old_Exam_back);
        btn.setOnClickListener(this);
        chose_banji.setOnClickListener(this);
        chose_kemu.setOnClickListener(this);
        chose_jiaose.setOnClickListener(this);
        Old_Exam_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn:
                // The summary texts stand in for the ids here: each reads "已选N…" once chosen and
                // becomes empty only when a position-0 event clears it.
                if (banji_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择班级");
                } else if (kemu_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择科目");
                } else if (jiaose_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择角色");
                } else {
                    BangDing_Teacher();
                }
                break;
            case R.id.chose_banji:
                // Set before launching so the event that comes back is applied to classes rather
                // than subjects.
                flag = 1;
                list2.clear();
                for (int i = 0; i < list3.size(); i++) {
                    list2.add(list3.get(i).getPosi_flag());
                }
                Intent intent3 = new Intent(BandDingTeacher_Activity.this,
                        Chose_laoshiActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putStringArrayList("list_xuan", list2);
                bundle3.putString("flag", "1");
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.chose_kemu:
                flag = 2;
                list2.clear();
                for (int i = 0; i < list4.size(); i++) {
                    list2.add(list4.get(i).getPosi_flag());
                }
                Intent intent4 = new Intent(BandDingTeacher_Activity.this,
                        Chose_laoshiActivity.class);
                Bundle bundle4 = new Bundle();
                bundle4.putStringArrayList("list_xuan", list2);
                bundle4.putString("flag", "2");
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.chose_jiaose:
                Intent intent = new Intent(BandDingTeacher_Activity.this,
                        Chose_juesehiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jiaose_id", jiaose_id);
                intent.putExtras(bundle);
                // The role picker receives the current jiaose_id and reports back through
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.Old_Exam_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Posts the three id strings with the user id; response code "0" shows a success toast and
     * closes the screen, any other code shows the server's "msg".
     */
    public void BangDing_Teacher() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Bangding_tch");
        params.put("userid", BaseTools.Getuserid(this));
        params.put("Class_ID", CLASS_ID);
        params.put("Subject_Type_Info_ID", kemu_id);
        params.put("SUB_ROLE_ID", jiaose_id);
        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject object = new JSONObject(content);
                            if(object.getString("code").equals("0")){
                                Toast.makeText(BandDingTeacher_Activity.this,"绑定成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                String msg=object.getString("msg");
                                Toast.makeText(BandDingTeacher_Activity.this,msg,Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Log.e("--->", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(BandDingTeacher_Activity.this,"网络错误",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 carries "jiaoseid" and "jiaosename"; a cancelled picker returns
        // RESULT_CANCELED (0) and leaves the current role unchanged.
        if (resultCode == 1) {
            jiaose_id = data.getStringExtra("jiaoseid");
            jiaose_tv.setText(data.getStringExtra("jiaosename"));
            Log.e("jiaose_id----->", jiaose_id);
        }
    }

}
