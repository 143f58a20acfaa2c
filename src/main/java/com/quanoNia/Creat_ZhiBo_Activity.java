/*
 * Shows a form for creating a live-stream activity and submits it to a server. The user enters a
 * title and a description and picks three date-times through a bottom popup picker. Clicks on the
 * button, the picker fields and the back image all go through a single onClick switch on the view
 * id. When the form passes its checks, Add_List posts it with AsyncHttpClient. Each way out of the
 * screen posts a CreatzhiboEvent on the default EventBus: "1" after a successful create, "0"
 * otherwise.
 */
package com.quanoNia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Areapicker.ChangeDatePopwindow;
import com.valdevo.CreatzhiboEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 互动直播-创建活动
 */
public class Creat_ZhiBo_Activity extends Activity implements View.OnClickListener {
    ImageView Old_Exam_back;
    EditText title_edt, jieshao_tv;
    /**
     * These three fields get their text only from the date picker, and Add_List sends that text as
     * beginDate, endDate and openTime.
     */
    TextView begin_tv, end_tv, juti_tv;
    Button btn;

    /**
     * A tap on this layout hides the soft keyboard, so tapping outside the inputs dismisses it.
     */
    LinearLayout quanji_lly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat__zhi_bo_);
        // InitView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        InitView();
    }

    public void InitView() {
        quanji_lly = (LinearLayout) findViewById(R.id.quanji_lly);
        quanji_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        title_edt = (EditText) findViewById(R.id.title_edt);
        jieshao_tv = (EditText) findViewById(R.id.jieshao_tv);
        begin_tv = (TextView) findViewById(R.id.begin_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        juti_tv = (TextView) findViewById(R.id.juti_tv);
        btn = (Button) findViewById(R.id.btn);

        Old_Exam_back = (ImageView) findViewById(R.id.Old_Exam_back);

        // The five views share this activity as listener and are told apart by id in onClick.
        btn.setOnClickListener(this);
        begin_tv.setOnClickListener(this);
        end_tv.setOnClickListener(this);
        juti_tv.setOnClickListener(this);
        Old_Exam_back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first back press is handled, not auto-repeats from a
        // held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // "0" tells subscribers that no live activity was created.
            EventBus.getDefault().post(new CreatzhiboEvent("0"));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Old_Exam_back:
                EventBus.getDefault().post(new CreatzhiboEvent("0"));
                finish();
                break;
            case R.id.begin_tv:
                // Hides the keyboard, then opens the picker, which writes its result into
                // begin_tv.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                selectDate(begin_tv, begin_tv);
                break;
            case R.id.end_tv:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                selectDate(end_tv, end_tv);
                break;
            case R.id.juti_tv:
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                selectDate(juti_tv, juti_tv);
                break;
            case R.id.btn:
                // Fields are checked in this order, and the first one that is empty after trimming
                // shows its toast and stops. The description is not checked and may be empty.
                if (title_edt.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请输入直播名称");
                } else if (begin_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择开始时间");
                } else if (end_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择结束时间");
                } else if (juti_tv.getText().toString().trim().length() == 0) {
                    BaseTools.toast(this, "请选择具体开始时间");
                } else {
                    // The three trimmed time strings go to compareTime2, and only a true result
                    // leads to the request.
                    boolean a = BaseTools.compareTime2(begin_tv.getText().toString().trim(), end_tv.getText().toString().trim(), juti_tv.getText().toString().trim());
                    if (a) {
                        Add_List();
                    } else {
                        BaseTools.toast(this, "具体开始时间要在有效开始时间之内");
                    }
                }
                break;
        }
    }

    private String[] selectDate(final View myview, final TextView tv) {
        // The array is filled by the listener only when the user confirms, which is after this
        // method has returned.
        final String[] str = new String[10];
        ChangeDatePopwindow mChangeBirthDialog = new ChangeDatePopwindow(this);
        // Calendar field 1 is Calendar.YEAR, so the picker starts in the year after the current
        // one.
        int yy = Calendar.getInstance().get(1) + 1;
        // The picker opens on January 1 at 00:00 of that year.
        mChangeBirthDialog.setDate(yy + "", "01", "01", "00", "00");
        mChangeBirthDialog.showAtLocation(myview, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day, String hours, String min) {
                // Drops the last character of year, so str[1] holds the year without its suffix.
                String Schar = year.substring(0, year.length() - 1);
                String month1 = month.substring(0, day.length() - 1);
                str[0] = year + "-" + month + "-" + day;
                str[1] = Schar + "-" + month1 + "-" + day;
                // Suffixes 年 and 月 become "-", 日 becomes a space, and 时 and 分 become ":", and then
                // "00" is appended. This gives the field a year-month-day hours:minutes:seconds
                // string with the seconds always at zero.
                tv.setText(year.replace("年", "-") + month.replace("月", "-") + day.replace("日", " ") + hours.replace("时", ":") + min.replace("分", ":") + "00");
            }
        });

        return str;
    }

    /**
     * 开始请求执行添加接口
     */
    public void Add_List() {
        // A new client is created for each submit, so repeated clicks send separate requests.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "createLive");
        params.put("sid", BaseTools.Get_WXsid(this));
        params.put("userid", BaseTools.Get_WXuserid(this));
        // The values are sent untrimmed, even though the checks in onClick trimmed them.
        params.put("beginDate", "" + begin_tv.getText().toString());
        params.put("endDate", "" + end_tv.getText().toString());
        params.put("openTime", "" + juti_tv.getText().toString());
        params.put("title", "" + title_edt.getText().toString());
        params.put("descript", "" + jieshao_tv.getText().toString());
        client.post(BaseTools.client_url_zhibo_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "Code" of "0" means the activity was created. Subscribers get "1" and the
                    // screen closes.
                    if (jsonObject.getString("Code").equals("0")) {
                        EventBus.getDefault().post(new CreatzhiboEvent("1"));
                        finish();
                    } else {
                        EventBus.getDefault().post(new CreatzhiboEvent("0"));
                        // The server's "Message" is shown after a fixed prefix, and the screen
                        // stays open so the user can retry.
                        String msg = jsonObject.getString("Message");
                        BaseTools.toast(Creat_ZhiBo_Activity.this, "添加接口" + msg);
                    }
                } catch (Exception e) {
                    Log.e("添加错误----->", e.toString());
                    EventBus.getDefault().post(new CreatzhiboEvent("0"));

                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Any transport or HTTP failure shows a generic network error and posts "0", but
                // does not close the screen.
                BaseTools.toast(Creat_ZhiBo_Activity.this, "网络错误");
                EventBus.getDefault().post(new CreatzhiboEvent("0"));
            }
        });
    }
}
