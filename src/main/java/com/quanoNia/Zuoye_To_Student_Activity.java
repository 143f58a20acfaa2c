/*
 * The activity lets a teacher send a paper to chosen classes and/or students, with a deadline and
 * a result-release time. Intent extras pick the mode. With type "1" the paper info is first posted
 * to build a paper, and the returned p_id is then posted to arrange it. Any other type posts
 * directly to modify an existing plan, using P_ID and PLAN_ID. Picks made in
 * Switch_zhengshu_Activity come back as zhuanyeEvent6 EventBus events, and flag records which
 * picker was opened last so the event updates the matching list and id string. Two date pop-ups
 * fill jiezhi_data and fabu_data, which the arrange request sends.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Areapicker.ChangeDatePopwindow;
import com.SyriFen.Switch_zhengshu_Activity;
import com.ElvoNor.Class_domian;
import com.valdevo.zhuanyeEvent6;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick handles every tap, branching on the view id.
 */
public class Zuoye_To_Student_Activity extends Activity implements View.OnClickListener {

    ImageButton back_icon;
    TextView register_title;
    RelativeLayout class_buzhi, student_buzhi;
    RelativeLayout end_riqi, seedaaan_riqi;
    TextView class_buzhi_tv, student_buzhi_tv;
    TextView end_riqi_tv, seedaaan_riqi_tv;
    Button btn;
    TextView tv_name;

    private String class_xuan = "";

    /**
     * Read from the extras. "3" switches the labels to exam wording and sends Plan_type "1"; any
     * other value sends Plan_type "3".
     */
    String kaoshi_or_lianxi;

    /**
     * 选中的班级ID
     */
    private String CLASS_ID = "";

    /**
     * 选中的学生ID
     */
    private String Student_id = "";
    /**
     * 结束日期
     */
    private String jiezhi_data = "";
    /**
     * 发布日期
     */
    private String fabu_data = "";
    /**
     * "1" means a new arrangement, which builds the paper and then arranges it. Any other value
     * modifies an existing plan, and "2" also changes the title.
     */
    String type;
    /**
     * 0 until a picker is opened, then 1 for classes or 2 for students. A position-0 event while
     * still 0 falls into the else branch and clears the student selection.
     */
    int flag = 0;
    String PaperInfo = "";
    /**
     * list3 holds the last chosen classes and list4 the last chosen students. Their getPosi_flag
     * values are sent back to the picker so earlier picks show as selected.
     */
    List<Class_domian> list3 = new ArrayList<>();
    List<Class_domian> list4 = new ArrayList<>();
    EditText timu_edt;
    /**
     * Scratch list shared by both picker branches of onClick; it is cleared before each fill.
     */
    ArrayList<String> list2 = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye__to__student_);
        // Registering here and unregistering in onDestroy limits event delivery to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
        InitView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled from the Test_assembly response; pid is passed straight to Async_anpai.
     */
    String point;
    String pid;

    /**
     * With greenrobot EventBus, a method named onEventMainThread runs on the UI thread, so it can
     * set TextViews. Position 0 clears the current target's selection. Any other position replaces
     * the list and rebuilds the comma-joined id string.
     */
    public void onEventMainThread(zhuanyeEvent6 event) {
        if (event.getPosition() == 0) {
            Log.e("-------->", "没执行");
            if (flag == 1) {
                class_buzhi_tv.setText("");
                list3.clear();
                CLASS_ID = "";
            } else {
                student_buzhi_tv.setText("");
                list4.clear();
                Student_id = "";
            }

        } else {
            if (flag == 1) {
                CLASS_ID = "";
                list3.clear();
                // clear() empties the previous list object, and then list3 points at the event's
                // list.
                list3 = event.getList();
                class_buzhi_tv.setText("已选" + event.getList().size() + "个班级");
                for (int i = 0; i < event.getList().size(); i++) {
                    // Each id is prefixed with a comma and the first character is cut off
                    // afterwards. For example, ids 5 and 8 give ",5,8", which becomes "5,8". This
                    // path relies on the event list having at least one entry.
                    CLASS_ID = CLASS_ID + "," + event.getList().get(i).getCLASS_ID();
                }
                CLASS_ID = CLASS_ID.substring(1, CLASS_ID.length());
                Log.e("CLASS_ID--------->", CLASS_ID);
            } else if (flag == 2) {
                student_buzhi_tv.setText("已选" + event.getList().size() + "个学生");
                Student_id = "";
                list4.clear();
                list4 = event.getList();
                for (int i = 0; i < event.getList().size(); i++) {
                    // Student ids are also read through getCLASS_ID on the same Class_domian type.
                    Student_id = Student_id + "," + event.getList().get(i).getCLASS_ID();
                }
                Student_id = Student_id.substring(1, Student_id.length());
                Log.e("Student_id--------->", Student_id);
            }
        }
    }

    public void InitView() {


        tv_name = (TextView) findViewById(R.id.tv_name);

        // getExtras() must be non-null, and kaoshi_or_lianxi and type must be present, because
        // equals is later called on both.
        kaoshi_or_lianxi = this.getIntent().getExtras().getString("kaoshi_or_lianxi");
        type = this.getIntent().getExtras().getString("type");
        PaperInfo = this.getIntent().getExtras().getString("PaperInfo");
        back_icon = (ImageButton) findViewById(R.id.result_sc_back);
        class_buzhi = (RelativeLayout) findViewById(R.id.class_buzhi);
        student_buzhi = (RelativeLayout) findViewById(R.id.student_buzhi);
        end_riqi = (RelativeLayout) findViewById(R.id.end_riqi);
        seedaaan_riqi = (RelativeLayout) findViewById(R.id.seedaaan_riqi);
        class_buzhi_tv = (TextView) findViewById(R.id.class_buzhi_tv);
        student_buzhi_tv = (TextView) findViewById(R.id.student_buzhi_tv);
        end_riqi_tv = (TextView) findViewById(R.id.end_riqi_tv);
        register_title = (TextView) findViewById(R.id.register_title);
        // Set before the exam check below, so an exam in modify mode ends up with the exam title.
        if (type.equals("2")) {
            register_title.setText("修改作业");
        }
        seedaaan_riqi_tv = (TextView) findViewById(R.id.seedaaan_riqi_tv);
        btn = (Button) findViewById(R.id.btn);
        timu_edt = (EditText) findViewById(R.id.timu_edt);
        if (kaoshi_or_lianxi.equals("3")) {
            register_title.setText("布置考试");
            btn.setText("选好了，布置考试");
            tv_name.setText("考试名称");
        }
        // All six views share this activity as their click listener.
        btn.setOnClickListener(this);
        back_icon.setOnClickListener(this);
        class_buzhi.setOnClickListener(this);
        student_buzhi.setOnClickListener(this);
        end_riqi.setOnClickListener(this);
        seedaaan_riqi.setOnClickListener(this);

    }

    /***
     * 组卷，成功后布置作业
     * @param data
     */
    public void Async_fenxiang(String data) {
        // Builds the paper by posting servletName Test_assembly with the user id and paper info.
        // On code "0" it stores data.point and data.p_id and chains into Async_anpai. Any other
        // code shows the server's msg. A parse error is only logged. Each branch dismisses the
        // loader.
        BaseTools.showLoad(Zuoye_To_Student_Activity.this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("servletName", "Test_assembly");
        params.put("userid", BaseTools.Getuserid(this));
        params.put("PaperInfo", data);

        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                try {
                    Log.e("------>", response);
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    if (code.equals("0")) {
                        // Dismissed before Async_anpai shows its own loader.
                        BaseTools.disMisLoad();
                        JSONObject object = obj.getJSONObject("data");
                        point = object.getString("point");
                        pid = object.getString("p_id");
                        Async_anpai(pid);
                    } else {
                        BaseTools.disMisLoad();
                        String msg = obj.getString("msg");
                        Toast.makeText(Zuoye_To_Student_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("1------>", e.toString());
                    BaseTools.disMisLoad();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                BaseTools.disMisLoad();
                Toast.makeText(Zuoye_To_Student_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 布置作业
     */
    public void Async_anpai(String paperid) {
        BaseTools.showLoad(Zuoye_To_Student_Activity.this, "加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Type "1" posts to Arrange_assembly with Plan_type chosen by kaoshi_or_lianxi. Otherwise
        // it posts to Modify_assembly with the plan id from the extras.
        if (type.equals("1")) {
            params.put("servletName", "Arrange_assembly");
            if (kaoshi_or_lianxi.equals("3")) {
                params.put("Plan_type", "1");
            } else {
                params.put("Plan_type", "3");
            }
        } else {
            Log.e("进来了---->", "进来了");
            params.put("PLAN_ID", this.getIntent().getExtras().getString("PLAN_ID"));
            params.put("servletName", "Modify_assembly");
        }
        params.put("userid", BaseTools.Getuserid(this));
        params.put("p_id", paperid);
        // Either id string may be empty; the button handler only requires one of them to be
        // non-empty.
        params.put("CLASS_ID", CLASS_ID);/*选择班级*/
        params.put("stu_userid", Student_id);//布置给学生-选择学生ID
        // The begin date, time, pass point and Is_open are always sent empty. The two dates stay
        // "" if their pickers were never confirmed.
        params.put("Plan_date_begin", "");
        params.put("Plan_date_end", jiezhi_data);
        params.put("Plan_result_date", fabu_data);
        params.put("Plan_name", timu_edt.getText().toString());
        params.put("Plan_time", "");
        params.put("Plan_pass_point", "");
        params.put("Is_open", "");

        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                try {
                    Log.e("2-------->", response);
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    if (code.equals("0")) {
                        BaseTools.disMisLoad();
                        // A new arrangement closes every activity in BaseTools.act_list, opens
                        // Check_Zuoye_Activity with the same kaoshi_or_lianxi, and finishes this
                        // one. A modification only shows a toast and finishes this activity.
                        if (type.equals("1")) {
                            JSONObject object = obj.getJSONObject("data");
                            String point = object.getString("url");
                            if (kaoshi_or_lianxi.equals("3")) {
                                Toast.makeText(Zuoye_To_Student_Activity.this, "您的作业已发布成功，请到考试监控栏目管理考试", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Zuoye_To_Student_Activity.this, "您的作业已发布成功，请到检查作业栏目管理作业", Toast.LENGTH_LONG).show();
                            }
                            for (int i = 0; i < BaseTools.act_list.size(); i++) {
                                BaseTools.act_list.get(i).finish();
                            }
                            Intent intent = new Intent(Zuoye_To_Student_Activity.this, Check_Zuoye_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("kaoshi_or_lianxi", kaoshi_or_lianxi);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(Zuoye_To_Student_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        BaseTools.disMisLoad();
                        String msg = obj.getString("msg");
                        Toast.makeText(Zuoye_To_Student_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    BaseTools.disMisLoad();
                    Log.e("2-------->", e.toString());
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                BaseTools.disMisLoad();
                // String.valueOf keeps a null content from breaking the log call.
                Log.e("进来了1---->", String.valueOf(content));
                Log.e("进来了2---->", error.toString());
                Toast.makeText(Zuoye_To_Student_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 布置、发布功能
     */
    public void fenxiang_bt(String url) {

        // Opens the ShareSDK share sheet with url as the title link, link and site URL; url must
        // be non-null because toString is called on it.
        Log.e("url----->", url.toString());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("今日作业");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("今日作业");
        // url在微信、Wechat Moments和Wechat Favorites中使用
        oks.setImageUrl("http://www.school-share.example/App_Image/yximg/logo.jpg");
        oks.setUrl(url);
        // appName是应用名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // Error, completion and cancel all close the act_list activities and then this one; only
        // completion shows a toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                for (int j = 0; j < BaseTools.act_list.size(); j++) {
                    BaseTools.act_list.get(j).finish();
                }
                finish();
            }
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(Zuoye_To_Student_Activity.this, "布置成功", Toast.LENGTH_SHORT).show();
                for (int j = 0; j < BaseTools.act_list.size(); j++) {
                    BaseTools.act_list.get(j).finish();
                }
                finish();
            }
            @Override
            public void onCancel(Platform platform, int i) {
                for (int j = 0; j < BaseTools.act_list.size(); j++) {
                    BaseTools.act_list.get(j).finish();
                }
                finish();
            }
        });
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Picker taps set flag before starting the picker, so the event that follows updates the
        // matching target.
        switch (v.getId()) {
            case R.id.result_sc_back:
                finish();
                break;
            case R.id.class_buzhi:
                flag = 1;
                list2.clear();
                // The previous picks' posi_flag values travel as "list_xuan", and the "flag" extra
                // tells the picker whether to list classes ("1") or students ("2").
                for (int i = 0; i < list3.size(); i++) {
                    list2.add(list3.get(i).getPosi_flag());
                }
                intent = new Intent(Zuoye_To_Student_Activity.this, Switch_zhengshu_Activity.class);
                bundle = new Bundle();
                bundle.putStringArrayList("list_xuan", list2);
                bundle.putString("flag", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.student_buzhi:
                flag = 2;
                list2.clear();
                for (int i = 0; i < list4.size(); i++) {
                    list2.add(list4.get(i).getPosi_flag());
                }
                intent = new Intent(Zuoye_To_Student_Activity.this, Switch_zhengshu_Activity.class);
                bundle = new Bundle();
                bundle.putStringArrayList("list_xuan", list2);
                bundle.putString("flag", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.end_riqi:
                selectDate();
                break;
            case R.id.seedaaan_riqi:
                selectDate2();
                break;
            case R.id.btn:
                // At least one class or student must be chosen. The name and dates are not checked
                // here.
                if (CLASS_ID.length() == 0 && Student_id.length() == 0) {
                    Toast.makeText(Zuoye_To_Student_Activity.this, "请选择班级或者学生", Toast.LENGTH_SHORT).show();
                } else {
                    // A new arrangement goes through Async_fenxiang. Modify mode skips building
                    // the paper and arranges the P_ID from the extras directly.
                    if (type.equals("1")) {/*布置*/
                        Async_fenxiang(PaperInfo);
                    } else {
                        Async_anpai(this.getIntent().getExtras().getString("P_ID"));
                    }
                }
                break;
        }
    }

    /**
     * The pop-up opens at January 1, 00:00 of the year after the current one. The returned array
     * is filled only inside the listener, after this method has returned.
     */
    private String[] selectDate() {
        final String[] str = new String[10];
        int yaer = Calendar.getInstance().get(Calendar.YEAR) + 1;
        final ChangeDatePopwindow popwindow = new ChangeDatePopwindow(Zuoye_To_Student_Activity.this);
        popwindow.setDate(yaer + "", "01", "01", "00", "00");
        popwindow.showAtLocation(end_riqi, Gravity.BOTTOM, 0, 0);
        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day, String h, String m) {
                String year1 = year.substring(0, year.length() - 1);
                String month1 = month.substring(0, day.length() - 1);
                str[0] = year + "-" + month + "-" + day;
                str[1] = year1 + "-" + month1 + "-" + day;
                // The label shows the raw picker values joined by dashes.
                end_riqi_tv.setText(year + "-" + month + "-" + day + "-" + h + "-" + m);
                // Builds the deadline by swapping the unit suffixes. "N年" becomes "N/", "MM月"
                // becomes "MM/", "DD日" becomes "DD ", "HH时" becomes "HH:" and "mm分" becomes "mm:",
                // then "00" is appended. The result has the form "N/MM/DD HH:mm:00". A value
                // without its suffix passes through unchanged.
                jiezhi_data = year.replace("年", "/") + month.replace("月", "/")
                        + day.replace("日", " ") + h.replace("时", ":") + m.replace("分", ":") + "00";
                Log.e("jiezhi_data----------->", jiezhi_data);
            }
        });
        return str;
    }

    private String[] selectDate2() {
        final String[] str = new String[10];
        int yaer = Calendar.getInstance().get(Calendar.YEAR) + 1;
        final ChangeDatePopwindow popwindow = new ChangeDatePopwindow(Zuoye_To_Student_Activity.this);
        popwindow.setDate(yaer + "", "01", "01", "00", "00");
        // Same flow as selectDate, anchored on the text view, and the result is stored in
        // fabu_data.
        popwindow.showAtLocation(seedaaan_riqi_tv, Gravity.BOTTOM, 0, 0);
        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day, String h, String m) {
                String year1 = year.substring(0, year.length() - 1);
                String month1 = month.substring(0, day.length() - 1);
                str[0] = year + "-" + month + "-" + day;
                str[1] = year1 + "-" + month1 + "-" + day;
                seedaaan_riqi_tv.setText(year + "-" + month + "-" + day + "-" + h + "-" + m);
                // Uses the same suffix conversion as jiezhi_data, and is sent as Plan_result_date.
                fabu_data = year.replace("年", "/") + month.replace("月", "/")
                        + day.replace("日", " ") + h.replace("时", ":") + m.replace("分", ":") + "00";
                Log.e("fabu_data----------->", fabu_data);
            }
        });
        return str;
    }

}
