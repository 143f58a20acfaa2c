/*
 * Serves as a menu screen whose four rows open the handout, chapter, knowledge-point and
 * one-to-one live activities, alongside a back button and a mode-switch dialog. Defined_variables
 * reads two string arrays from the host intent, binds the views and routes every click, including
 * clicks on the dialog's rows, to the single onClick switch. Choosing work mode forwards both
 * arrays to Work_Moshi_Activity and finishes the host activity.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ValvoLin.Knowledge_Activity;
import com.quanoNia.R;

public class class_Fragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ImageButton Adaptive_practice_back;
    private RelativeLayout KC_jiangyi,KC_zhangjie,KC_zhishidian,KC_1DUI1;
    /**
     * Built from fields that are still null, so it holds four nulls until Defined_variables
     * replaces each entry with the view whose id sits at the same index in rel_Ids.
     */
    private RelativeLayout rel_list[]={KC_jiangyi,KC_zhangjie,KC_zhishidian,KC_1DUI1};
    private int rel_Ids[]={R.id.KC_jiangyi,R.id.KC_zhangjie,R.id.KC_zhishidian,R.id.KC_1DUI1};
    private ImageView meun;
    Dialog mDialog;
    /**
     * Kept only to be passed on unchanged when switching to work mode.
     */
    private String urls[]=null,url_lianjie[]=null;


    /**
     * fragment初始化方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.class_fragment_layout, container, false);
        Defined_variables();
        return rootView;
    }



    public void Defined_variables(){
        // Both arrays come from the host activity's intent extras; either is null if its key is
        // absent and is forwarded as is.
        urls = getActivity().getIntent().getExtras().getStringArray("shouyelubbo");
        url_lianjie =  getActivity().getIntent().getExtras().getStringArray("shouyelubbo_lianjie");
        meun = (ImageView) rootView.findViewById(R.id.meun);
        meun.setOnClickListener(this);
        Adaptive_practice_back = (ImageButton) rootView.findViewById(R.id.Adaptive_practice_back);
        Adaptive_practice_back.setOnClickListener(this);
        // Index i ties rel_list to rel_Ids, so the two arrays must keep the same order and length.
        for(int i=0;i<rel_list.length;i++){
            rel_list[i] = (RelativeLayout) rootView.findViewById(rel_Ids[i]);
            rel_list[i].setOnClickListener(this);
        }
    }



    @Override
    public void onClick(View arg0) {
        switch(arg0.getId()){
            case R.id.Adaptive_practice_back:
                getActivity().finish();
                break;
            case R.id.KC_zhangjie:
                startActivity(new Intent(getActivity(),Internet_List_Activity.class));
                break;
            case R.id.KC_jiangyi:
                startActivity(new Intent(getActivity(),Class_jy_Activity.class));
                break;
            case R.id.KC_zhishidian:
                startActivity(new Intent(getActivity(),Knowledge_Activity.class));
                break;
            case R.id.KC_1DUI1:
                startActivity(new Intent(getActivity(),OneToOne_live_Activity.class));
                break;
            case R.id.meun://切换模式
                SetDialog();
                break;
            // The dialog ids reach this switch because SetDialog registers this fragment as their
            // listener, so mDialog is already set when they fire.
            case R.id.llys_tm://退出
                mDialog.dismiss();
                break;
            case R.id.mine_qiandao://切换测试模式
                mDialog.dismiss();
                // Selecting the current mode just closes the dialog and reports it.
                Toast.makeText(getActivity(), "当前已是考试模式", Toast.LENGTH_SHORT).show();
                break;
            case R.id.switch_moshi://切换工作模式
                mDialog.dismiss();
                Intent intent = new Intent(getActivity(),Work_Moshi_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("shouyelubbo", urls);
                bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
                intent.putExtras(bundle);
                startActivity(intent);
                // The host activity is finished after the new one starts, so it is removed from
                // the back stack.
                getActivity().finish();
                break;
        }
    }


    public void SetDialog() {
        try {
            // A new dialog is built on each menu tap and replaces the previous mDialog reference.
            mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle2);
            mDialog.setContentView(R.layout.add_meun_dialog);
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout llys_zj = (RelativeLayout) mDialog.findViewById(R.id.mine_qiandao);
            RelativeLayout llys_main_wj= (RelativeLayout) mDialog.findViewById(R.id.mine_yaoqing);
            RelativeLayout llys_wj = (RelativeLayout) mDialog.findViewById(R.id.switch_ks);
            RelativeLayout llys_tm= (RelativeLayout) mDialog.findViewById(R.id.llys_tm);
            RelativeLayout llys_szwz= (RelativeLayout) mDialog.findViewById(R.id.switch_moshi);
            // Three rows stay in use: close, current mode and work mode; the mine_yaoqing and
            // switch_ks rows are hidden.
            llys_main_wj.setVisibility(View.GONE);
            llys_wj.setVisibility(View.GONE);

            TextView qiandao_tv = (TextView) mDialog.findViewById(R.id.qiandao_tv);
            TextView work_tv = (TextView) mDialog.findViewById(R.id.work_tv);
            qiandao_tv.setText("考试模式");
            work_tv.setText("工作模式");
            llys_tm.setOnClickListener(this);
            llys_zj.setOnClickListener(this);
            llys_szwz.setOnClickListener(this);

            Window dialogWindow = mDialog.getWindow();
            // Pinned to the top of the screen at a 20-pixel vertical offset, with full width and
            // content height.
            dialogWindow.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 20;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            mDialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is logged, and no dialog appears if it happens
            // before show.
            Log.e("--------->", e.toString());
        }
    }
}
