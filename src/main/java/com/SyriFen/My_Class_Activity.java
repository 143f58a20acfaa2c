/*
 * Shows the signed-in user's courses in a pull-to-refresh list and lets them add, rename, delete,
 * view members of, or share an invitation for a course. Each server call posts a servletName and
 * the userid to BaseTools.client_url, treats a "code" of "0" as success and otherwise toasts the
 * server's "msg". Tapping a row records its index in position_flag and opens an action sheet, and
 * the click handler reads that index to act on the same row. Add, rename and delete end by calling
 * onRefresh, which clears the list and fetches it again. A second request fills two parallel lists
 * of stages and grades that drive the linked spinners in the add dialog, and EventBus share
 * results update member counts.
 */
package com.SyriFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.FenroFen.Calss_adapter;
import com.ElvoNor.Class_domian;
import com.ElvoNor.gride_domain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Class_Activity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private boolean isFirstIn = true;
    private PullToRefreshLayout ptrl;
    private TextView register_title;
    private ListView Old_Exam_lv;
    /**
     * Rows behind the list adapter. GetClaaList only appends, so every refresh must clear this
     * first or rows would repeat.
     */
    List<Class_domian> list = new ArrayList<>();
    /**
     * Three dialogs, each rebuilt whenever it opens: mDialog is the row action sheet, mDialog2 the
     * add dialog and mDialog3 the rename dialog. The request callbacks close them on success.
     */
    Dialog mDialog;
    Dialog mDialog2;
    Dialog mDialog3;
    Calss_adapter adapter;
    private ImageButton Old_Exam_back;
    /**
     * Index into list of the row last tapped. SetDialog and Modify_classDialog set it, and every
     * row action in onClick reads it.
     */
    int position_flag = 0;
    Spinner mySpinnerA;
    Spinner mySpinnerB;
    ArrayAdapter<String> myAdapter2;
    /**
     * Entry i holds the grades for stage i of spinnerList. Both lists grow in the same loop
     * iteration, so their indexes stay aligned.
     */
    List<List<gride_domain>> spinnerList2 = new ArrayList<>();
    List<String> spinnerList = new ArrayList<>();
    /**
     * Grades of the stage currently picked in spinner A. onItemSelected replaces it and spinner
     * B's listener reads from it.
     */
    List<gride_domain> two_list = null;
    EditText class_name_edt;
    ImageView tianjia;
    /**
     * GRADE_ID chosen in spinner B and sent by Add_Class_list. It stays "" until spinner B reports
     * a selection.
     */
    String class_id = "";
    EditText modity_name_edt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__office_);
        // Registering lets onEventMainThread receive ShareEvent posts. The unregister in onDestroy
        // stops the bus from holding this finished screen.
        EventBus.getDefault().register(this);
        // Defined_variables ends by requesting the course list, then Async_Tixing requests the
        // stage and grade data. Both are asynchronous, so their replies can arrive in either
        // order.
        Defined_variables();
        Async_Tixing();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 分享返回的事件
     *
     * @param ev 分享返回的事件
     */
    public void onEventMainThread(ShareEvent ev) {
        // The result is read as "count&classId". A non-zero count is added to the STU_COUNT of the
        // row whose CLASS_ID matches. For example, "2&15" turns a row with CLASS_ID "15" and
        // STU_COUNT "3" into "5", while a count of "0" changes nothing.
        if (!ev.getmNumResult().split("&")[0].equals("0")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCLASS_ID().equals(ev.getmNumResult().split("&")[1])) {
                    // STU_COUNT is stored as a string, so it is parsed, summed and turned back
                    // into text.
                    list.get(i).setSTU_COUNT((Integer.parseInt(list.get(i).getSTU_COUNT()) + Integer.parseInt(ev.getmNumResult().split("&")[0])) + "");
                    Log.e("成员人数---->", list.get(i).getSTU_COUNT());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //初始化变量-------------------------------------------
    public void Defined_variables() {
        tianjia = (ImageView) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(this);
        register_title = (TextView) findViewById(R.id.register_title);
        register_title.setText("课程管理");
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        getIntent().getExtras();
        Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
        Old_Exam_lv.setOnItemClickListener(this);

        // Starts the first course list load while the views are being set up.
        GetClaaList();

    }

    //获取学段与年级列表-------------------------------------------
    public void Async_Tixing() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "List_class");
        params.put("userid", BaseTools.Getuserid(My_Class_Activity.this));
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {// 开始请求
            // The loopj callback form that hands over the response body as a String.
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {


                    JSONObject o = new JSONObject(content);
                    if (o.getString("code").equals("0")) {
                        JSONArray array = o.getJSONArray("data");

                        // The lists are never cleared here, so this loader runs once per screen.
                        // The add dialog uses whatever has arrived when it is built.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            String xueduan = object.getString("xueduan");
                            spinnerList.add(xueduan);

                            JSONArray array_on = object.getJSONArray("Level");
                            List<gride_domain> xueduanlist = new ArrayList<gride_domain>();
                            for (int i = 0; i < array_on.length(); i++) {
                                JSONObject ob = array_on.getJSONObject(i);
                                gride_domain performances =
                                        new gride_domain();
                                // gride_domain is reused for grades: subject holds GRADE_ID and
                                // subject_type_name holds the display name, read from the key
                                // "GRADE_ANME" as the server sends it.
                                performances.setSubject(ob.getString("GRADE_ID"));
                                performances.setSubject_type_name(ob.getString("GRADE_ANME"));

                                xueduanlist.add(performances);
                            }
                            // Appended after its stage name so spinnerList and spinnerList2 share
                            // the same index.
                            spinnerList2.add(xueduanlist);
                        }
                    } else {
                        String msg = o.getString("msg");
                        Toast.makeText(My_Class_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }

    //获取课程列表-------------------------------------------
    public void GetClaaList() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Kecheng_list");
        params.put("userid", BaseTools.Getuserid(My_Class_Activity.this));
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {// 开始请求
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {


                    JSONObject o = new JSONObject(content);
                    if (o.getString("code").equals("0")) {
                        JSONArray array = o.getJSONArray("data");
                        // With no courses, the list area is hidden and the nodata label is shown.
                        // Add_Class_list reverses this after a successful add.
                        if (array.length() != 0) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject objec = array.getJSONObject(j);

                                Class_domian performances =
                                        new Class_domian();
                                performances.setCLASS_NAME(objec.getString("Class_name"));
                                performances.setCLASS_ID(objec.getString("CLASS_ID"));
                                performances.setCLASS_KEY(objec.getString("CLASS_KEY"));
                                performances.setSTU_COUNT(objec.getString("STU_COUNT"));

                                list.add(performances);

                            }


                            // A new adapter is built over the same list on each load, so later
                            // notifyDataSetChanged calls on adapter refer to this list.
                            adapter = new Calss_adapter(list, My_Class_Activity.this);
                            Old_Exam_lv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {

                            ptrl.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.nodata)).setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg = o.getString("msg");
                        Toast.makeText(My_Class_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }

    //添加课程-------------------------------------------
    public void Add_Class_list(final String class_name) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Add_kecheng");
        params.put("userid", BaseTools.Getuserid(My_Class_Activity.this));
        params.put("Class_name", class_name);
        // Sends the grade chosen in spinner B, held in the class_id field.
        params.put("GRADE_ID", class_id);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {// 开始请求
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {


                    JSONObject o = new JSONObject(content);
                    if (o.getString("code").equals("0")) {

                        Toast.makeText(My_Class_Activity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // On success the add dialog closes, the list is made visible again in case
                        // it was empty, and the list reloads.
                        mDialog2.dismiss();
                        ptrl.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.nodata)).setVisibility(View.GONE);
                        onRefresh(ptrl);
                    } else {
                        String msg = o.getString("msg");
                        Toast.makeText(My_Class_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }

    //删除课程-------------------------------------------
    public void Delecr_Class_list(final String class_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Delete_Kecheng");
        params.put("userid", BaseTools.Getuserid(My_Class_Activity.this));
        params.put("CLASS_ID", class_id);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {// 开始请求
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {


                    JSONObject o = new JSONObject(content);
                    if (o.getString("code").equals("0")) {

                        // The action sheet is closed only when the server accepts the delete. On
                        // failure it stays open behind the toast.
                        mDialog.dismiss();
                        onRefresh(ptrl);
                    } else {
                        String msg = o.getString("msg");
                        Toast.makeText(My_Class_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }

    //修改课程-------------------------------------------
    public void Modity_Class_list(final String class_id, final String class_name) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "Modify_Kecheng");
        params.put("userid", BaseTools.Getuserid(My_Class_Activity.this));
        params.put("CLASS_ID", class_id);
        params.put("Class_name", class_name);
        client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() {// 开始请求
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->", content);
                try {


                    JSONObject o = new JSONObject(content);
                    if (o.getString("code").equals("0")) {

                        // Closes the rename dialog only after a successful update, then reloads so
                        // the new name appears.
                        mDialog3.dismiss();
                        onRefresh(ptrl);
                    } else {
                        String msg = o.getString("msg");
                        Toast.makeText(My_Class_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.yulan://成员
                // Opens the member screen for the chosen row, passing its id, key and name.
                intent.setClass(My_Class_Activity.this, Class_member_Activity.class);
                bundle = new Bundle();
                bundle.putString("CLASS_ID", list.get(position_flag).getCLASS_ID());
                bundle.putString("CLASS_KEY", list.get(position_flag).getCLASS_KEY());
                bundle.putString("CLASS_NAME", list.get(position_flag).getCLASS_NAME());
                intent.putExtras(bundle);
                startActivity(intent);
                mDialog.dismiss();
                break;


            case R.id.xiazai://修改
                // Builds the rename dialog before closing the action sheet. Both read the same
                // position_flag.
                Modify_classDialog(position_flag);
                mDialog.dismiss();
                break;

            case R.id.shanchu://删除
                // The sheet is not dismissed here. Delecr_Class_list closes it once the server
                // confirms.
                Delecr_Class_list(list.get(position_flag).getCLASS_ID());
                break;

            case R.id.fasongdao://邀请
                // CLASS_KEY serves as the invitation code that goes into the share link.
                fenxiang_bt(this, list.get(position_flag).getCLASS_KEY(), BaseTools.GetCNusename(this), list.get(position_flag).getCLASS_NAME());
                mDialog.dismiss();
                break;
            case R.id.btn://添加
                // Blank or whitespace-only names are rejected, but the untrimmed text is what gets
                // sent.
                if (class_name_edt.getText().toString().trim().length() > 0) {
                    Add_Class_list(class_name_edt.getText().toString());
                } else {
                    Toast.makeText(My_Class_Activity.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.modity_btn://修改
                if (modity_name_edt.getText().toString().trim().length() > 0) {
                    // A trimmed name equal to the current one only closes the dialog, with no
                    // request. For example, " Art " on a course named "Art" makes no call.
                    if (modity_name_edt.getText().toString().trim().equals(list.get(position_flag).getCLASS_NAME())) {
                        mDialog3.dismiss();
                    } else {
                        Modity_Class_list(list.get(position_flag).getCLASS_ID(), modity_name_edt.getText().toString().trim());
                    }

                } else {
                    Toast.makeText(My_Class_Activity.this, "请输入课程名称", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tianjia://添加课程
                Add_dialog();
                break;
            case R.id.dismiss://关闭添加课程对话框
                mDialog2.dismiss();
                break;
            case R.id.Old_Exam_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     *
     * @param content 当前页面对象
     * @param umek    邀请码
     * @param cnname  邀请人名称
     * @param title   课程名称
     */
    public static void fenxiang_bt(final Context content, final String umek, final String cnname, final String title) {


        // The share link is the server prefix plus a page path, with the course key as infoid. It
        // serves as both the title link and the site link.
        final String ss = BaseTools.client_qianzhui + "/FX/Share.htm?infoid=" + umek;

        final OnekeyShare oks = new OnekeyShare();
        // Authorization goes through the share UI rather than a platform client's single sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(ss);
        oks.setText(cnname + "正邀请您加入" + title + "课程学习，请登录家长汇手机客户端凭邀请码加入");
        oks.setImageUrl("http://www.school.example/App_Image/yximg/Tifenwang/logo.jpg");
        oks.setUrl(ss);
        oks.setSite(content.getString(

                com.aliyun.aliyunplayer.R.string.app_name));
        oks.setSiteUrl(ss);
        //添加回调方法
        oks.setCallback(new PlatformActionListener() {

            // Errors and cancellations are ignored. Only a completed share gives feedback.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享成功
                Toast.makeText(content, "分享成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // 启动分享GUI
        oks.show(content);

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is created on the main thread, so the reload runs there about 500 ms later.
        // It is also called directly after add, rename and delete.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                list.clear();
                // adapter is null until the first non-empty load. Notifying after the clear keeps
                // the view from reading rows that are gone.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                GetClaaList();
                // The pull animation ends right away, before the new response arrives.
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging, so load-more only ends its animation after the same delay.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the tapped row position, which the action sheet keeps in position_flag.
        SetDialog(arg2);
    }

    public void Modify_classDialog(int position) {
        try {
            position_flag = position;
            mDialog3 = new Dialog(this, R.style.ActionSheetDialogStyle);
            mDialog3.setContentView(R.layout.class_dialog2);
            mDialog3.setCanceledOnTouchOutside(true);
            Button modity_btn = (Button) mDialog3.findViewById(R.id.modity_btn);


            modity_name_edt = (EditText) mDialog3.findViewById(R.id.modity_name_edt);
            // Prefills the current name and places the cursor after its last character.
            modity_name_edt.setText(list.get(position_flag).getCLASS_NAME());
            modity_name_edt.setSelection(list.get(position_flag).getCLASS_NAME().length());
            modity_btn.setOnClickListener(this);
            // Centered full-width dialog, unlike the bottom-anchored action sheet.
            Window dialogWindow_xuan = mDialog3.getWindow();
            dialogWindow_xuan.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp_xuan = dialogWindow_xuan.getAttributes();
            lp_xuan.y = 0;
            lp_xuan.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp_xuan.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow_xuan.setAttributes(lp_xuan);
            mDialog3.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }

    }

    public void SetDialog(int position) {
        try {
            position_flag = position;
            mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            // The action sheet reuses a generic layout, so its first icon and the label of the
            // send row are replaced with member and invite content.
            mDialog.setContentView(R.layout.class_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout yulan = (RelativeLayout) mDialog.findViewById(R.id.yulan);
            ImageView tv_1_img = (ImageView) mDialog.findViewById(R.id.tv_1_img);
            tv_1_img.setImageResource(R.drawable.class_chengyuan);
            RelativeLayout xiazai = (RelativeLayout) mDialog.findViewById(R.id.xiazai);
            RelativeLayout shanchu = (RelativeLayout) mDialog.findViewById(R.id.shanchu);
            RelativeLayout fasongdao = (RelativeLayout) mDialog.findViewById(R.id.fasongdao);
            TextView tv_fa = (TextView) mDialog.findViewById(R.id.tv_fa);
            tv_fa.setText("邀请学员");

            fasongdao.setOnClickListener(this);
            yulan.setOnClickListener(this);
            xiazai.setOnClickListener(this);
            shanchu.setOnClickListener(this);

            Window dialogWindow_xuan = mDialog.getWindow();
            // Anchored to the bottom with full width and wrapped height, so it opens as an action
            // sheet.
            dialogWindow_xuan.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp_xuan = dialogWindow_xuan.getAttributes();
            lp_xuan.y = 0;
            lp_xuan.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp_xuan.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow_xuan.setAttributes(lp_xuan);
            mDialog.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }

    }

    /**
     * Returns the input only when the whole string is letters, CJK ideographs or spaces. Anything
     * else, including null and "", gives "". For example, "数学" is kept but "Math 1" becomes ""
     * because of the digit.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        //只允许字母、汉字和空格
        if (str != null && str.matches("[a-zA-Z\\u4E00-\\u9FA5 ]+")) {
            return str;
        } else {
            return "";
        }

    }

    public void Add_dialog() {
        try {
            mDialog2 = new Dialog(this, R.style.ActionSheetDialogStyle);
            mDialog2.setContentView(R.layout.class_add_layout);
            // Touching outside does not close this dialog. The dismiss icon does.
            mDialog2.setCanceledOnTouchOutside(false);

            class_name_edt = (EditText) mDialog2.findViewById(R.id.class_name_edt);
            class_name_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String info = stringFilter(class_name_edt.getText().toString());
                    System.out.println("输入框改变的值是:===" + info.toString());
                    if (class_name_edt.getText().equals(info)) {
                        class_name_edt.setText(info);
                        class_name_edt.setSelection(info.length());

                    }


                    // Any invalid character empties the whole field rather than removing just that
                    // character. For example, typing "1" after "数学" leaves "". The setText call
                    // runs this listener again, but "" maps to "", so it stops there.
                    String editable2 = class_name_edt.getText().toString();
                    String str2 = stringFilter(editable2.toString());

                    if (!editable2.equals(str2)) {
                        class_name_edt.setText(str2);

                        class_name_edt.setSelection(str2.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Spinner A lists the stage names and reports selections to this activity's
            // onItemSelected, which rebuilds spinner B. Android reports the initial selection too,
            // so spinner B is filled for the first stage without a tap.
            mySpinnerA = (Spinner) mDialog2.findViewById(R.id.sssmySpinnerA);
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, spinnerList);
            myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style3);
            mySpinnerA.setAdapter(myAdapter);
            mySpinnerA.setOnItemSelectedListener(this);

            mySpinnerB = (Spinner) mDialog2.findViewById(R.id.sssmySpinnerB);
            mySpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps spinner B's position to the grade id in two_list, which holds the
                    // grades of the stage picked in spinner A.
                    class_id = two_list.get(position).getSubject();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            Button btn = (Button) mDialog2.findViewById(R.id.btn);
            btn.setOnClickListener(this);
            ImageView dismiss = (ImageView) mDialog2.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(this);
            Window dialogWindow_xuan = mDialog2.getWindow();
            dialogWindow_xuan.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp_xuan = dialogWindow_xuan.getAttributes();
            lp_xuan.y = 0;
            lp_xuan.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp_xuan.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow_xuan.setAttributes(lp_xuan);
            mDialog2.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Picks the grades for the chosen stage using the shared index, then lists their display
        // names in spinner B. The new adapter makes spinner B report a selection of its own, which
        // updates class_id.
        two_list = spinnerList2.get(arg2);


        List<String> mark_list = new ArrayList<>();
        for (int j = 0; j < two_list.size(); j++) {
            mark_list.add(two_list.get(j).getSubject_type_name());
        }
        myAdapter2 = new ArrayAdapter<String>(this,
                R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, mark_list);
        myAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_style3);
        mySpinnerB.setAdapter(myAdapter2);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
