/*
 * Shows the members of one class in a list, and each row has name, sex, two id fields and delete
 * and edit icons. Delete posts the member's user id and the class id to the shared client URL, and
 * a response whose code is "0" removes the row and redraws the list. Edit opens a dialog that
 * collects a new name, a sex and an optional password and posts them, and a success updates the
 * row object in place. The list, the dialog field mDialog3 and the sexstr field are shared by the
 * row listeners, the dialog and the response callbacks.
 */
package com.FenroFen;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.class_member_domian;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 控制班级成员布局
 */
public class Class_menber_adapter extends BaseAdapter {
    /**
     * Held by reference, so removals and renames made here also change the caller's list object.
     */
    List<class_member_domian> list;//班级成员对象
    Context context;
    /**
     * Receives empty message 0 after each successful delete.
     */
    Handler handler;
    /**
     * Sent as CLASS_ID with every delete request.
     */
    String class_id;//班级ID
    public Class_menber_adapter(List<class_member_domian> list , Context context , Handler handler , String class_id) {
        this.list = list;
        this.context=context;
        this.handler=handler;
        this.class_id=class_id;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up once and cached in a Holder stored as the tag, and recycled
        // rows reuse it.
        if(convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.class_menber_item,null);
            //班级成员姓名
            holder.name = (TextView) convertView.findViewById(R.id.name);
            //班级成员性别
            holder.sex = (TextView) convertView.findViewById(R.id.sex);
            //班级成员学号
            holder.study_number = (TextView) convertView.findViewById(R.id.study_number);
            //班级成员用户名
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            //删除
            holder.shanchu=(ImageView)convertView.findViewById(R.id.shanchu);
            //修改
            holder.xiugai=(ImageView)convertView.findViewById(R.id.xiugai);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        class_member_domian domian=list.get(position);
        holder.name.setText(domian.getName());
        holder.sex.setText(domian.getSex());
        // The study number field shows getUserids and the user name field shows getUsername.
        holder.study_number.setText(domian.getUserids());
        holder.user_name.setText(domian.getUsername());

        // Listeners are reattached on every bind so that a recycled row acts on its current
        // position, not the position it was first built for.
        holder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete_Student(position,list.get(position).getStudy_number(),list.get(position).getUserids());
            }
        });
        holder.xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modify_nameDialog(position);
            }
        });
        return convertView;
    }
    /**
     * Posts form fields to BaseTools.client_url, with servletName selecting the action. The
     * response is read as JSON with a string "code": "0" means success, and any other code shows
     * the "msg" text as a toast. A body that is not JSON or lacks those keys is caught and
     * ignored, so nothing on screen changes.
     */
    public void Delete_Student(final int position, String STU_ID,String STU_UserID) {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams param=new RequestParams();
        param.put("servletName", "Delete_Student");
        param.put("stu_userid",STU_UserID);
        param.put("CLASS_ID",class_id);
        client.post(BaseTools.client_url, param, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->",content);
                try {
                    JSONObject json=new JSONObject(content);
                    if (json.getString("code").equals("0")){

                        // The handler is signalled before the row is removed. position was
                        // captured when the row was bound, so it must still point at the same
                        // member when the response arrives.
                        handler.sendEmptyMessage(0);
                        list.remove(position);
                        OnRefresh(list);
                    }else{
                        String msg=json.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }
    /**
     * 修改学生信息
     */
    public void Modify_Student_Name(final int position, final String name,String STU_UserId,String password) {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams param=new RequestParams();
        param.put("servletName", "Modify_Student");
        param.put("stu_userid",STU_UserId);
        param.put("STU_CNNAME",name);
        // sexstr is written by the dialog's spinner listener, so this request reflects the last
        // sex picked in the dialog.
        param.put("STU_SEX",sexstr);
        param.put("USWE_PWD",password);
        client.post(BaseTools.client_url, param, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("----->",content);
                try {
                    JSONObject json=new JSONObject(content);
                    if (json.getString("code").equals("0")){
                        // On success the same member object is updated, so the row shows the new
                        // values without a refetch, and then the dialog closes. On failure the
                        // dialog stays open so the user can try again.
                        list.get(position).setName(name);
                        list.get(position).setSex(sexstr);
                        OnRefresh(list);
                        mDialog3.dismiss();
                    }else{
                        String msg=json.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }
    /**
     * Only one edit dialog is tracked. Opening another one replaces this reference, and the
     * success callback dismisses whichever dialog it holds at that moment.
     */
    Dialog mDialog3;
    /**
     * Last sex picked in the edit dialog, read when the modify request is built.
     */
    String sexstr;
    /**
     * 修改名字
     */
    public void Modify_nameDialog(final int position) {
        try {
            mDialog3 = new Dialog(context, R.style.ActionSheetDialogStyle);
            // 填充对话框的布局
            mDialog3.setContentView(R.layout.modity_member_dialog);

            mDialog3.setCanceledOnTouchOutside(true);
            ImageView dismiss = (ImageView) mDialog3.findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog3.dismiss();// 关闭dialog
                }
            });
            //用户名
            TextView class_username_edt=(TextView)mDialog3.findViewById(R.id.class_username_edt);
            class_username_edt.setText(list.get(position).getUsername());
            //姓名
            final EditText modity_name_edt=(EditText)mDialog3.findViewById(R.id.class_relyname_edt);
            modity_name_edt.setText(list.get(position).getName());
            modity_name_edt.setSelection(list.get(position).getName().length());
            //密码
            final EditText class_password_edt=(EditText)mDialog3.findViewById(R.id.class_password_edt);
            //性别
            Spinner mySpinnerB=(Spinner)mDialog3.findViewById(R.id.sssmySpinnerB);
            //性别列表
            final List<String> spinnerList=new ArrayList<String>();
            spinnerList.add("男");
            spinnerList.add("女");

            ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(context,R.layout.spinner_dropdown_style2,R.id.txtvwSpinner,spinnerList);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style3);
            mySpinnerB.setAdapter(spinnerAdapter);
            //默认选中
            if (list.get(position).getSex().equals("男")){
                mySpinnerB.setSelection(0,true);
            }else if (list.get(position).getSex().equals("女")){
                mySpinnerB.setSelection(1,true);
            }
            mySpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This position parameter shadows the member position. It is the spinner
                    // index, 0 or 1, and picks from spinnerList.
                    sexstr=spinnerList.get(position);
                    Log.e("性别------>",sexstr.toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button btn=(Button)mDialog3.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name must be non-blank after trimming. The password may be blank, in
                    // which case it is sent as "", or at least 6 characters after trimming. For
                    // example, "abc" only shows a toast, while "" and "abcdef" are both sent.
                    if (modity_name_edt.getText().toString().trim().length()>0) {
                        if (class_password_edt.getText().toString().trim().length()==0){
                            Modify_Student_Name(position, modity_name_edt.getText().toString().trim(),list.get(position).getUserids(),"");
                        }else{
                            if (class_password_edt.getText().toString().trim().length()>=6) {
                                Modify_Student_Name(position, modity_name_edt.getText().toString().trim(), list.get(position).getUserids(), class_password_edt.getText().toString().trim());
                            }else{
                                Toast.makeText(context, "学生密码最少为6位数", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    else {
                        Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // 设置相关位置
            Window window = mDialog3.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 0;
            // 设置宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog3.show();// 显示对话框
        } catch (Exception e) {
            Log.e("--------->",e.toString());
        }
    }
    /**
     * Swaps in the list and redraws. The callers here pass the same list after changing it, so the
     * visible effect is the notifyDataSetChanged call.
     */
    public void OnRefresh(List<class_member_domian> list){
        this.list=list;
        this.notifyDataSetChanged();
    }
    class Holder{
        TextView name;//姓名
        TextView sex;//性别
        TextView study_number;//学号
        TextView user_name;//用户名
        ImageView shanchu;//删除
        ImageView xiugai;//修改
    }
}
