/*
 * Drives a two-step password reset screen: the first panel takes a phone number and a verification
 * code, and the second takes the new password twice. Tapping the code label posts a "Retrieve"
 * request and starts a 60-second countdown that keeps the label unclickable, and a successful
 * reply stores the code and the number it was sent for. The main button and the back handling
 * share two step counters that switch between the panels. On the second step a "Change_pwd"
 * request is posted, and a successful reply saves the user's details to the "userInfo" preferences
 * and opens Navigation_Activity with the two string arrays this screen received.
 */
package com.Evvafen.King;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SyriFen.Navigation_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import org.json.JSONObject;

public class Find_mimaActivity extends Activity implements View.OnClickListener {
    private ImageButton regidter_back;
    private Button find_bt;

    private EditText find_edt_name, find_edt_yzm;
    private EditText into_mima, into_mima2;
    private TextView tv_yanzhengma;
    /**
     * Goes from 1 to 2 only when the entered code matches Verification, and the back handling
     * resets it to 1; in onClick any value other than 1 counts as the second step.
     */
    private int bt_state_check=1;   //主要作用用来判断当前的button下一步或者确定
    /**
     * Raised together with bt_state_check: on 1 the back actions close the activity, and on 2 they
     * return to the first panel.
     */
    private int   register_back_state_check=1;
    private MyCount timber;
    private LinearLayout find_first_lly,find_second_lly;
    /**
     * Code from the latest successful Retrieve reply; it stays null until one arrives, so the
     * first-step comparison cannot pass before that.
     */
    private String Verification;
    /**
     * Number the code was issued for, captured when the request was sent, so edits to the name
     * field afterwards do not change which username Change_pwd posts.
     */
    private String Verification_name;
    /**
     * Received from the launching intent and passed on unchanged to Navigation_Activity after a
     * successful change.
     */
    private  String[] urls=null;
    private  String[] url_lianjie=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_mima);
        Defined_variables();


    }

    /**
     * Reads both arrays from the intent extras and binds the views. getExtras returns null when
     * the intent carries no extras, so the launcher has to supply a bundle.
     */
    public void Defined_variables() {

        Bundle bundle = this.getIntent().getExtras();
        urls= bundle.getStringArray("shouyelubbo");
        url_lianjie=bundle.getStringArray("shouyelubbo_lianjie");

        find_edt_name = (EditText) this.findViewById(R.id.find_edt_name);
        find_edt_yzm = (EditText) this.findViewById(R.id.find_edt_yzm);

        into_mima = (EditText) this.findViewById(R.id.into_mima);
        into_mima2 = (EditText) this.findViewById(R.id.into_mima2);

        tv_yanzhengma = (TextView) this.findViewById(R.id.tv_yanzhengma);
        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        tv_yanzhengma.setOnClickListener(this);

        find_bt = (Button) this.findViewById(R.id.find_bt);
        find_bt.setOnClickListener(this);

        regidter_back = (ImageButton) this.findViewById(R.id.regidter_back);
        regidter_back.setOnClickListener(this);


        find_first_lly = (LinearLayout) this.findViewById(R.id.find_first_lly);

        find_second_lly = (LinearLayout) this.findViewById(R.id.find_second_lly);

    }



    public void find_yzm() {
        // 60000 ms in total with 1000 ms ticks, so the label counts down about once a second. The
        // countdown starts before the request is sent, so the label stays locked for a minute
        // whatever the reply.
        timber = new MyCount(60000, 1000);
        timber.start();

        tv_yanzhengma.setText("60秒后重新获取");
        tv_yanzhengma.setTextColor(getResources().getColor(
                R.color.huise));
        // Blocking clicks here stops a second request while the countdown runs; MyCount.onFinish
        // turns clicks back on.
        tv_yanzhengma.setClickable(false);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("servletName", "Retrieve");
        // Captured before posting, so the callback stores the number as it was when the request
        // went out.
        final String name = find_edt_name.getText().toString().trim();
        params.put("username", name);
        client.post(BaseTools.client_url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        try {
                            JSONObject json = new JSONObject(content);

                            // A "code" of "0" means success; any other value shows the server's
                            // "msg" text as a toast.
                            if (json.getString("code").equals("0")) {

                                // Replaces any earlier code, so only the code from the latest
                                // successful reply is accepted.
                                Verification=json.getString("Verification");
                                Verification_name = name;

                            } else {
                                String e = json.getString("msg");
                                Toast.makeText(Find_mimaActivity.this, e, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(Find_mimaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled here; repeats from holding the key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {


            // Same steps as the regidter_back case in onClick: on the second panel, back returns
            // to the first instead of leaving.
            if (register_back_state_check==1){
                finish();
            }else if (register_back_state_check==2){

                find_first_lly.setVisibility(View.VISIBLE);
                find_second_lly.setVisibility(View.GONE);

                register_back_state_check=1;


                find_bt.setText("下一步");
                bt_state_check=1;

            }


            // Consuming the event stops the default back action from also closing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yanzhengma:
                // An empty trimmed number shows a toast and sends no request.
                if (find_edt_name.getText().toString().trim().length() == 0) {

                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    find_edt_yzm.setHint("");
                    find_yzm();
                }
                break;
            case R.id.find_bt:
                if (bt_state_check==1){
                    // "AB" only when both fields are non-empty; "" or "A" means OnIsemptyCheck has
                    // already shown a toast.
                    if (OnIsemptyCheck("").equals("AB")){


                        // The typed code is trimmed and lowercased before the exact comparison,
                        // for example " AB12 " becomes "ab12".
                        if (Verification != null && Verification.equals( find_edt_yzm.getText().toString().trim().toLowerCase())){
                            find_first_lly.setVisibility(View.GONE);
                            find_second_lly.setVisibility(View.VISIBLE);

                            find_bt.setText("确定");
                            // Both counters move to 2 together, so the button and both back paths
                            // agree on the current step.
                            bt_state_check++;
                            register_back_state_check++;

                        }else {
                            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // "ABC" only when both passwords are non-empty and equal after trimming.
                    if (OnIsemptyCheck_2("").equals("ABC")){
                        Change_pwd();
                    }
                }

                break;
            case R.id.regidter_back:
                if (register_back_state_check==1){
                    finish();
                }else if (register_back_state_check==2){

                    find_first_lly.setVisibility(View.VISIBLE);
                    find_second_lly.setVisibility(View.GONE);

                    register_back_state_check=1;


                    find_bt.setText("下一步");
                    bt_state_check=1;

                }
                break;

        }

    }

    /**
     * Posts Verification_name with the trimmed first password; it is reached only after the first
     * step has passed, when Verification_name has been set.
     */
    public void  Change_pwd(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("servletName", "Change_pwd");
        params.put("username", Verification_name);
        params.put("pwd", into_mima.getText().toString().trim());
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject json;
                try {
                    json = new JSONObject(content);
                    if (json.getString("code").equals("0")) {

                        String user_id,portrait,role;
                        JSONObject user_info_data = null;
                        // "data" is read as a string and parsed again as a nested object that
                        // holds user_id, portrait and role.
                        user_info_data = new JSONObject(json.getString("data"));
                        user_id=user_info_data.getString("user_id");
                        portrait=user_info_data.getString("portrait");
                        role=user_info_data.getString("role");
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(Find_mimaActivity.this,
                                Navigation_Activity.class);

                        // The preferences are written before the next activity starts, so that
                        // screen can read them.
                        SetSharedPreferences_ForUserIF(Verification_name ,into_mima.getText().toString().trim(),user_id,portrait,role);
                        bundle.putStringArray("shouyelubbo", urls);
                        bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the navigation screen does
                        // not return here.
                        Find_mimaActivity.this.finish();

                    } else {
                        String e = json.getString("msg");
                        Toast.makeText(Find_mimaActivity.this, e, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(Find_mimaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the five values under the keys "userName", "passWord", "UserId", "rcl_touxiamg" and
     * "role" in the private "userInfo" file; commit writes them synchronously.
     */
    public void SetSharedPreferences_ForUserIF(String userName, String passWord,
                                               String UserId,String rcl_touxiamg,String role) {
        SharedPreferences User = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);

        Log.e("userId",UserId);

        SharedPreferences.Editor editor = User.edit();// 取得编辑器

        editor.putString("userName", userName);

        editor.putString("passWord", passWord);

        editor.putString("UserId", UserId);

        editor.putString("rcl_touxiamg", rcl_touxiamg);

        editor.putString("role", role);

        editor.commit();
    }

    /**
     * Inner class, so it updates tv_yanzhengma of the enclosing activity on each tick and at the
     * end.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//构造函数
        }

        @Override
        public void onFinish() {

            tv_yanzhengma.setTextColor(getResources().getColor(
                    R.color.title_bg));
            tv_yanzhengma.setClickable(true);
            tv_yanzhengma.setText("获取验证码");
            // Cancels the instance held in timber, which is the one created by the latest find_yzm
            // call.
            timber.cancel();


        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the remainder, for example 59600 ms shows as "59".
            String show_timer = millisUntilFinished / 1000 + "";

            tv_yanzhengma.setText(show_timer + "秒后重新获取");
        }
    }

    /**
     * Appends letters to pass: "A" once the number is non-empty, then "B" once the code is
     * non-empty. It stops at the first empty field and shows one toast for it, so a filled number
     * with an empty code returns "A".
     */
    public String OnIsemptyCheck(String pass) {

        String back_bt=pass;
        int lenth_dianhua=find_edt_name.getText().toString().trim().length();
        int lenth_yanzhengma=find_edt_yzm.getText().toString().trim().length();

        if (lenth_dianhua==0){
            Toast.makeText(Find_mimaActivity.this, "请呼入手机号", Toast.LENGTH_SHORT).show();
        }else{
            back_bt=pass+"A";
            if(lenth_yanzhengma==0){
                Toast.makeText(Find_mimaActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }else{
                back_bt=back_bt+"B";

            }

        }

        return back_bt;
    }

    /**
     * Same pattern for the password panel: "A" for the first field, "B" for the second, and "C"
     * when the two trimmed values are equal.
     */
    public String OnIsemptyCheck_2(String pass) {

        String back_bt=pass;
        int lenth_pwd1=into_mima.getText().toString().trim().length();
        int lenth_pwd2=into_mima2.getText().toString().trim().length();

        if (lenth_pwd1==0){
            Toast.makeText(Find_mimaActivity.this, "清输入密码", Toast.LENGTH_SHORT).show();
        }else{
            back_bt=pass+"A";

            if(lenth_pwd2==0){
                Toast.makeText(Find_mimaActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
            }else{
                back_bt=back_bt+"B";
                if (into_mima.getText().toString().trim().equals( into_mima2.getText().toString().trim())) {

                }else{
                    Toast.makeText(Find_mimaActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    // Returning here skips "C", so a mismatch yields "AB" and onClick does not
                    // call Change_pwd.
                    return back_bt;
                }
                back_bt=back_bt+"C";
            }

        }

        return back_bt;
    }
}
