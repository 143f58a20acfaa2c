/*
 * Lets the user type a comment and post it, then reports the outcome to EventBus subscribers as a
 * zhuanyeEvent2. initView reads Qid and ktypeid from the intent extras. Tapping fabiao_pl calls
 * Async_list, which shows a loading dialog and posts the comment with the user id to
 * BaseTools.client_url. On a "0" response it posts event "1" and finishes. Leaving through the
 * back key or the Old_Exam_back button posts event "0" instead. The intent must carry extras,
 * because getExtras() is dereferenced directly.
 */
package com.ValvoLin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.zhuanyeEvent2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TiMuFaBiao_pl_Activity extends Activity implements View.OnClickListener {
    private TextView fabiao_pl;
    private ImageButton Old_Exam_back;
    private EditText et_comment;
    private String Qid, ktypeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_biao_pl_);
        initView();
    }

    private void initView() {
        fabiao_pl = (TextView)findViewById(R.id.fabiao_pl);
        fabiao_pl.setOnClickListener(this);
        Old_Exam_back=(ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        Qid = TiMuFaBiao_pl_Activity.this.getIntent()
                .getExtras().getString("Qid");
        ktypeid = TiMuFaBiao_pl_Activity.this.getIntent()
                .getExtras().getString("ktypeid");
        et_comment = (EditText) findViewById(R.id.et_comment);
    }
    /**
     * Shows the loading dialog before sending. Every outcome path below dismisses it: success, a
     * server error code, an unreadable response and a transport failure.
     */
    public void Async_list() {
        AsyncHttpClient client = new AsyncHttpClient();
        BaseTools.showLoad(this, "发表中...");
        RequestParams params = new RequestParams();
        params.put("servletName", "Review");
        params.put("Qid", Qid);
        params.put("ktypeid", ktypeid);
        params.put("userid",
                BaseTools.Getuserid(TiMuFaBiao_pl_Activity.this));
        // If converting the text throws, the stack trace is printed and the request still goes
        // out, only without a contents field.
        try {
            params.put("contents",
                    BaseTools.stringToUnicode(et_comment.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.post(BaseTools.client_url, params,

                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("-0-------->", content.toString());
                        try {
                            // A body that is not JSON, or that lacks "code" (or "msg" on the error
                            // path), ends up in the catch below. That shows the generic
                            // network-error toast.
                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.getString("code");
                            // Code "0" means the post succeeded; "1" is broadcast so listeners can
                            // reload, and the loading dialog is dismissed on this path before
                            // finish.
                            if (code.equals("0")) {
                                BaseTools.disMisLoad();
                                Toast.makeText(TiMuFaBiao_pl_Activity.this, "发表成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new zhuanyeEvent2("1"));
                                TiMuFaBiao_pl_Activity.this.finish();
                            } else {
                                BaseTools.disMisLoad();
                                // For any code other than "0" the screen stays open with the typed
                                // text kept, and the server's msg is shown as a long toast.
                                String errDesc = jsonObject.getString("msg");
                                Toast.makeText(TiMuFaBiao_pl_Activity.this, errDesc, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            BaseTools.disMisLoad();
                            Toast.makeText(TiMuFaBiao_pl_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
                        }


                    }


                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Called for transport and HTTP errors. The screen stays open, so the user
                        // can tap send again.
                        Toast.makeText(TiMuFaBiao_pl_Activity.this, "网络错误", Toast.LENGTH_LONG).show();
                        BaseTools.disMisLoad();
                    }

                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Event "0" is posted on every back-key exit, the same as for the Old_Exam_back button
        // below. Subscribers get the same signal either way.
        EventBus.getDefault().post(new zhuanyeEvent2("0"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabiao_pl:
                Async_list();
                break;
            case R.id.Old_Exam_back:
                EventBus.getDefault().post(new zhuanyeEvent2("0"));
                finish();
                break;
        }
    }
}
