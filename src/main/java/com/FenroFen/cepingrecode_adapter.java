/*
 * Shows assessment records in ceping_item rows with plan name, end time, price and payment status,
 * and lets the preview icon open a report screen. getView inflates a new row on every call instead
 * of reusing convertView, then colours price and status by comparing fields with fixed text.
 * Tapping the icon builds a download URL for that record and starts CepingBaoGaoWebView_Activity
 * with a Bundle describing the record and whether it is unpaid.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyriFen.CepingBaoGaoWebView_Activity;
import com.ElvoNor.cepingrecode_domain;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class cepingrecode_adapter extends BaseAdapter {

    List<cepingrecode_domain> list;
    Context context;

    public cepingrecode_adapter(List<cepingrecode_domain> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is built each time, so convertView is ignored and no holder is needed.
        View view2 = LayoutInflater.from(context).inflate(R.layout.ceping_item,null);
        final ImageView yulan_icon = (ImageView) view2.findViewById(R.id.yulan_icon);
        TextView name2 = (TextView) view2.findViewById(R.id.name2);
        TextView time2 = (TextView) view2.findViewById(R.id.time2);
        TextView zhuangtai2 = (TextView) view2.findViewById(R.id.zhuangtai2);
        TextView price2 = (TextView) view2.findViewById(R.id.price2);
        name2.setText(list.get(i).getPLAN_NAME());
        time2.setText(list.get(i).getEXAM_END_TIME());

        // The EXPENSES field may already hold the free label; it is then shown in green as is,
        // while any other value is prefixed with "￥" and shown in black.
        if (list.get(i).getEXPENSES().equals("免费")){
            price2.setText("免费");
            price2.setTextColor(context.getResources().getColor(R.color.green_color));
        }else {
            price2.setTextColor(context.getResources().getColor(R.color.black));
            price2.setText("￥"+list.get(i).getEXPENSES());
        }

        // Status text equal to the weizhifu string resource shows in red; any other status shows
        // in grey.
        if (list.get(i).getIS_PAY().equals(context.getString(R.string.weizhifu))){
            zhuangtai2.setText(list.get(i).getIS_PAY());
            zhuangtai2.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            zhuangtai2.setText(list.get(i).getIS_PAY());
            zhuangtai2.setTextColor(context.getResources().getColor(R.color.huise));
        }

        yulan_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL carries the exam key, user id and plan id, and a sign that is the MD5 of
                // "download" followed by BaseTools.gettime(), so the sign depends on when the icon
                // is tapped.
                String url2 = BaseTools.client_url2 + "servletName=download&examkey=" + list.get(i).getEXAM_KEY()+"&userid="+BaseTools.Getuserid(context)
                +"&plan_id="+list.get(i).getPlan_id()+"&sign="+BaseTools.md5("download"+BaseTools.gettime());
                Intent intent = new Intent(context, CepingBaoGaoWebView_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","查看报告");
                bundle.putString("url",url2);
                String flag;
                // The same weizhifu comparison as the status text sets flag "1" for unpaid records
                // and "0" otherwise; the activity receives it with the exam key, plan name, price
                // and into set to "2".
                if (list.get(i).getIS_PAY().equals(context.getString(R.string.weizhifu))){
                    flag = "1";
                }else {
                    flag = "0";
                }
                bundle.putString("examkey",list.get(i).getEXAM_KEY());
                bundle.putString("into","2");
                bundle.putString("ceping_name",list.get(i).getPLAN_NAME());
                bundle.putString("price",list.get(i).getEXPENSES());
                bundle.putString("flag",flag);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view2;
    }
}
