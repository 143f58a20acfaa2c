/*
 * Displays a memo calendar: it loads the user's memo entries, marks their dates on the calendar,
 * shows today's entry in four text views and opens an editor when a date is tapped. onCreate
 * registers with EventBus and calls InitView, which sets up views and listeners and starts
 * Bwl_List. The network callback fills two parallel lists, list for entries and list2 for their
 * date strings. The calendar click handler searches list2 to decide whether to open the editor
 * with an existing record or for a new one. A ShareEvent with result "1" clears both lists and
 * reloads, and onDestroy unregisters to match the registration in onCreate.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.bwlu_domian;
import com.valdevo.ShareEvent;
import com.valdevo.SignCalendar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.Write_Bwl_Activity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeiWangLu_Activity extends Activity implements View.OnClickListener {
    /**
     * 显示日历控件
     */
    private SignCalendar calendar;
    ImageView last_month;
    ImageView next_month;
    TextView niayue;
    TextView today_tv;
    ImageButton Error_back;
    TextView cehgnguo;
    TextView jihua;
    TextView beizhu;
    TextView jianyi;
    /**
     * Today's date as yyyy-MM-dd. A memo's "times" value must equal this exact string for its text
     * to fill the summary views.
     */
    private String date;
    private String add_str;
    /**
     * Parallel to list2: index i in both refers to the same memo, because Bwl_List adds to both in
     * the same loop iteration.
     */
    List<bwlu_domian> list = new ArrayList<bwlu_domian>();
    /**
     * Date strings of the loaded memos in server order. They are passed to the calendar as marks
     * and searched on every date tap.
     */
    List<String> list2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beiwanglu);
        EventBus.getDefault().register(this);
        InitView();
    }

    /**
     * Runs on the main thread for each posted ShareEvent. "0" does nothing, "1" reloads, and any
     * other value is ignored.
     */
    public void onEventMainThread(ShareEvent mEvent) {
        if (mEvent.getmNumResult().equals("0")) {

        } else if (mEvent.getmNumResult().equals("1")) {
            // Both lists are cleared before reloading so their indices stay aligned and list2
            // carries no dates left over from the previous load into addMarks.
            list2.clear();
            list.clear();
            Bwl_List();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void InitView() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        date = df.format(curDate);
        calendar = (SignCalendar) findViewById(R.id.sc_main);
        last_month = (ImageView) findViewById(R.id.last_month);
        next_month = (ImageView) findViewById(R.id.next_month);
        niayue = (TextView) findViewById(R.id.niayue);
        today_tv = (TextView) findViewById(R.id.today_tv);
        cehgnguo = (TextView) findViewById(R.id.cehgnguo);
        jihua = (TextView) findViewById(R.id.jihua);
        beizhu = (TextView) findViewById(R.id.beizhu);
        jianyi = (TextView) findViewById(R.id.jianyi);

        // java.util.Date counts years from 1900 and months from 0, hence the +1900 and +1; getDate
        // gives the day of the month.
        today_tv.setText((curDate.getYear() + 1900) + "年" + (curDate.getMonth() + 1) + "月" + curDate.getDate() + "日");
        Error_back = (ImageButton) findViewById(R.id.Error_back);
        niayue.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");
        last_month.setOnClickListener(this);
        next_month.setOnClickListener(this);
        Error_back.setOnClickListener(this);
        Bwl_List();
        calendar.setOnCalendarClickListener(new SignCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String Dateformat) {
                add_str = Dateformat;
                // 9999 means "not found", and the loop keeps the first index whose date string
                // equals the tapped one. For example, with three loaded dates where the tap
                // matches the second, num becomes 1 and list.get(1) supplies the record fields.
                int num = 9999;
                for (int i = 0; i < list2.size(); i++) {
                    if (Dateformat.equals(list2.get(i))) {
                        num = i;
                        break;
                    }
                }

                // Type "1" opens the editor with the existing memo's today, tomorrow and remark
                // texts, while type "2" passes only the date for a new memo. The proposal text is
                // not passed in either case.
                if (num != 9999) {
                    Intent intent = new Intent(BeiWangLu_Activity.this, Write_Bwl_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dateFormat", Dateformat);
                    bundle.putString("type", "1");
                    bundle.putString("today_record", list.get(num).getToday_record());
                    bundle.putString("tomorrow_record", list.get(num).getTomorrow_record());
                    bundle.putString("remarks", list.get(num).getRemarks());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BeiWangLu_Activity.this, Write_Bwl_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("dateFormat", Dateformat);
                    bundle.putString("type", "2");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    public void Bwl_List() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "List_Memorandum");
        params.put("userId", BaseTools.Getuserid(this));
        // A success needs "code" equal to "0" and a "data" array whose elements each hold
        // today_record, tomorrow_record, remarks, proposal and times. A missing key throws into
        // the catch block below.
        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            Log.e("-------->", content);
                            JSONObject object = new JSONObject(content);
                            if (object.getString("code").equals("0")) {
                                JSONArray array = object.getJSONArray("data");
                                if (array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        bwlu_domian domian = new bwlu_domian();
                                        domian.setToday_record(json.getString("today_record"));
                                        domian.setTomorrow_record(json.getString("tomorrow_record"));
                                        domian.setRemarks(json.getString("remarks"));
                                        domian.setProposal(json.getString("proposal"));
                                        domian.setTime(json.getString("times"));
                                        // Only an entry dated today fills the summary views; if
                                        // several share today's date, the last one in the array
                                        // wins.
                                        if (json.getString("times").equals(date)) {
                                            cehgnguo.setText(json.getString("today_record"));
                                            jihua.setText(json.getString("tomorrow_record"));
                                            beizhu.setText(json.getString("remarks"));
                                            // An empty proposal leaves the jianyi view's current
                                            // text as it is rather than blanking it.
                                            if (json.getString("proposal").length() != 0) {
                                                jianyi.setText(json.getString("proposal"));
                                            }
                                        }
                                        list.add(domian);
                                        list2.add(json.getString("times"));
                                    }
                                    // All loaded dates are marked at once after the loop. An empty
                                    // data array skips this, so no marks are added.
                                    calendar.addMarks(list2, 0);
                                }
                            } else {
                                // Any code other than "0" shows the server's msg text as a toast.
                                String msg = object.getString("msg");
                                Toast.makeText(BeiWangLu_Activity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // If parsing fails partway, the entries already read stay in both
                            // lists, but addMarks is skipped, so none of their dates are marked.
                            Log.e("--------->", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(BeiWangLu_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_month:
                // Month navigation is delegated to the calendar, and the label is then rebuilt
                // from its current year and month.
                calendar.lastMonth();
                niayue.setText(calendar.getCalendarYear() + "年"
                        + calendar.getCalendarMonth() + "月");
                break;
            case R.id.next_month:
                calendar.nextMonth();
                niayue.setText(calendar.getCalendarYear() + "年"
                        + calendar.getCalendarMonth() + "月");
                break;
            case R.id.Error_back:
                finish();
                break;
        }

    }

}
