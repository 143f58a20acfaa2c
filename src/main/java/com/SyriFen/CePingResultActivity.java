/*
 * Shows the end screen of a test flow with options to view the report, see past tests or leave the
 * flow. onCreate adds the activity to the shared BaseTools.ceping_activities_list. The more and
 * close buttons then finish every activity registered there, this one included. Viewing the report
 * forwards extras received by this activity to the report web view.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torveLia.BaseTools;
import com.quanoNia.R;

public class CePingResultActivity extends Activity implements View.OnClickListener {

    ImageButton result_sc_back;
    TextView register_title;
    TextView look_bg;
    TextView history_bg;
    TextView more_bg;
    Button btn;
    String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cepingresult);
        // Registering here lets the close actions below finish this screen together with the rest
        // of the flow.
        BaseTools.ceping_activities_list.add(this);
        InitView();
    }

    public void InitView() {
        result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
        register_title = (TextView) findViewById(R.id.register_title);
        look_bg = (TextView) findViewById(R.id.look_bg);
        history_bg = (TextView) findViewById(R.id.history_bg);
        more_bg = (TextView) findViewById(R.id.more_bg);
        btn = (Button) findViewById(R.id.btn);
        result_sc_back.setOnClickListener(this);
        look_bg.setOnClickListener(this);
        history_bg.setOnClickListener(this);
        more_bg.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_sc_back:
                finish();
                break;
            case R.id.look_bg://查看报告
                Intent intent = new Intent(CePingResultActivity.this, CepingBaoGaoWebView_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "查看报告");
                // The starting intent must carry extras. Its pay_or_free value is forwarded under
                // the key "flag", and into is always set to "1".
                bundle.putString("url", getIntent().getExtras().getString("url"));
                bundle.putString("flag", getIntent().getExtras().getString("pay_or_free"));
                bundle.putString("examkey", getIntent().getExtras().getString("examkey"));
                bundle.putString("ceping_name", getIntent().getExtras().getString("ceping_name"));
                bundle.putString("price", getIntent().getExtras().getString("price"));
                bundle.putString("into", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.history_bg://测试记录
                Intent intent1 = new Intent();
                intent1.setClass(CePingResultActivity.this, CePing_bg_Recode_Activity.class);
                startActivity(intent1);
                break;
            case R.id.more_bg://更多
                // This case and the btn case do the same thing: finish each activity in the shared
                // list, ending the whole test flow in one tap.
                for (int i = 0; i < BaseTools.ceping_activities_list.size(); i++) {
                    BaseTools.ceping_activities_list.get(i).finish();
                }
                break;
            case R.id.btn://关闭
                for (int i = 0; i < BaseTools.ceping_activities_list.size(); i++) {
                    BaseTools.ceping_activities_list.get(i).finish();
                }
                break;
        }

    }

}
