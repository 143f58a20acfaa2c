/*
 * Shows an about screen with the app version, a back button, an update row and an advice row. On
 * creation it connects the three click targets and then reads update details saved in the
 * "upload_version" preferences. A stored URL other than "1" marks the update row as new, and a tap
 * on that row passes the URL, version number and description to UpdateManger2 to check for the
 * update. The advice row opens Shance_BG_Activity with a URL extra.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValvoLin.Shance_BG_Activity;
import com.valdevo.UpdateManger2;
import com.torveLia.BaseTools;
import com.quanoNia.R;

/**
 * @ClassName: AboutActivity
 * @Description:(关于我们)
 */
public class AboutActivity extends Activity implements View.OnClickListener {
    private ImageButton About_back;
    private RelativeLayout About_updata, About_Advices;
    private TextView Setting_version, tv_updata;
    private UpdateManger2 updateManger;
    /**
     * Filled by upload_App from preferences; a URL of "1" is treated as meaning no newer version
     * is on offer.
     */
    private String updata_url, new_version_Num, describe;//新版本的地址,新版本编号,更新信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Defined_variables();
    }

    /**
     * @Method: Defined_variables
     * @Description:初始化控件和监听方法
     */
    public void Defined_variables() {
        tv_updata = (TextView) findViewById(R.id.tv_updata);
        Setting_version = (TextView) findViewById(R.id.Setting_version);
        // The version label joins a fixed prefix to the version name that BaseTools reads for this
        // context.
        Setting_version.setText("教师资格考试宝典" + BaseTools.getAppVersionName(this));
        About_back = (ImageButton) findViewById(R.id.About_back);
        About_back.setOnClickListener(this);
        About_updata = (RelativeLayout) findViewById(R.id.About_updata);
        About_updata.setOnClickListener(this);
        About_Advices = (RelativeLayout) findViewById(R.id.About_Advices);
        About_Advices.setOnClickListener(this);

        // Must run after tv_updata is found, because upload_App restyles that label.
        upload_App();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.About_back:
                finish();
                break;
            case R.id.About_updata:
                // Reads the value that upload_App loaded at creation; with "1" stored, a tap on
                // the update row does nothing.
                if(!updata_url.equals("1")){
                    updateManger = new UpdateManger2(this,
                            updata_url, new_version_Num, describe);
                    // A new UpdateManger2 is built on each tap, from the values read at creation.
                    updateManger.checkUpdateInfo();
                }
                break;
            case R.id.About_Advices:
                Intent intent = new Intent();
                intent.setClass(this, Shance_BG_Activity.class);
                Bundle aBundle = new Bundle();
                // The advice page address is passed to the next activity under the "url" key.
                aBundle.putString("url", BaseTools.Advice_url);
                intent.putExtras(aBundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void upload_App() {
        SharedPreferences share = getSharedPreferences("upload_version", MODE_PRIVATE);
        updata_url = share.getString("updata_url", null);
        new_version_Num = share.getString("new_version_Num", null);
        describe = share.getString("describe", null);
        // Only a value other than "1" restyles the label to white "New" text on a drawable; with
        // "1" the label keeps its look from the layout.
        if (!updata_url.equals("1")) {
            tv_updata.setText("New");
            tv_updata.setTextColor(getResources().getColor(R.color.white));
            tv_updata.setBackgroundDrawable(getResources().getDrawable(R.drawable.zi_rcl_bian));
        }
    }

}
