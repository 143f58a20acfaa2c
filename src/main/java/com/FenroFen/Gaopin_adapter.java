/*
 * Lists gaopin_domain items, and each row has a title, a pass status, a type label and four
 * actions: question bank, preview, introduction and mock test. When Collection equals "false",
 * every action opens Pay_Money_WK_Activity instead. Otherwise each action opens its own screen and
 * passes the item's type id or text in the extras. into only chooses which of the two type labels
 * is shown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyriFen.Class_deatil_Activity;
import com.SyriFen.Pay_Money_WK_Activity;
import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_For_Shance;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class Gaopin_adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<gaopin_domain> list;
    private Context context;
     /**
      * Compared as a string on every click, so it must not be null. Any value other than "false"
      * unlocks the actions.
      */
     String Collection;
     /**
      * 1 selects the first type label, and every other value selects the second.
      */
     int into;
    public Gaopin_adapter(Context context,List<gaopin_domain> list,String Collection,int into)
    {
       this.list = list;
       this.context = context;
       this.mInflater = LayoutInflater.from(context);
        this.Collection=Collection;
        this.into=into;
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int arg0)
    {

        return list.get(arg0);
    }

    public long getItemId(int arg0)
    {
        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is ignored, so nothing carries
        // over from a recycled row. The holder only groups the lookups and is not stored as a tag.
        convertView = mInflater.inflate(R.layout.gaopin_item, null);
        ViewHolder holder=new ViewHolder();
        //高频知识点题库
        holder.frag_GWC=(ImageView)convertView.findViewById(R.id.frag_GWC);
        //高频知识点试听
        holder.zixuebofang=(ImageView)convertView.findViewById(R.id.zixuebofang);
        //高频知识点介绍
        holder.zixue3=(ImageView)convertView.findViewById(R.id.zixue3);
        //标题
        holder.frag_titile=(TextView)convertView.findViewById(R.id.frag_titile);
        //状态
        holder.jiacezt=(TextView)convertView.findViewById(R.id.jiacezt);
        //模拟考试
        holder.ioto_pra=(RelativeLayout)convertView.findViewById(R.id.ioto_pra);
        //高频知识点
        holder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
        // Each listener captures position and reads list.get(position) only when clicked, so it
        // uses the list contents at click time.
        holder.frag_GWC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")){
                    Intent intent=new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ShowTMActivity_Base2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_typeid", list.get(position).getType_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
        holder.zixuebofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")){
                    Intent intent=new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                }else{
                    // Hands the context and the item's type id to BaseTools.Async_Time_url.
                    BaseTools.Async_Time_url(context,list.get(position).getType_id());
                }
            }
        });
        holder.zixue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")){
                    Intent intent=new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                }
                else{
                    Intent intent = new Intent(context, Class_deatil_Activity.class);
                    Bundle bundle=new Bundle();
                    // Every "&nbsp;" is removed from the introduction text before it is passed
                    // under "detial".
                    bundle.putString("detial", list.get(position).getIntroduce().replace("&nbsp;",""));
                    bundle.putString("name", list.get(position).getType_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        //模拟考试
        holder.ioto_pra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")){
                    Intent intent=new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, ShowTMActivity_For_Shance.class);
                    Bundle bunde=new Bundle();
                    // The mock test always gets "10" as the question count and "1" as gp_judge,
                    // both passed as strings.
                    bunde.putString("ktype_idList", list.get(position).getType_id());
                    bunde.putString("Test_Count","10");//题目数量
                    bunde.putString("gp_judge", "1");//高频题标识
                    intent.putExtras(bunde);
                    context.startActivity(intent);
                }
            }
        });
        //标题
        holder.frag_titile.setText(list.get(position).getType_name());

        //是否通过
        if (list.get(position).getThrough().equals("0")){
            holder.jiacezt.setText("待检测");
            holder.jiacezt.setTextColor(context.getResources().getColor(R.color.vipcocolor));
        }else if (list.get(position).getThrough().equals("1")){
            holder.jiacezt.setText("已通过");
            holder.jiacezt.setTextColor(context.getResources().getColor(R.color.gaopin_color));
        }else{
            holder.jiacezt.setText("未通过");
            holder.jiacezt.setTextColor(context.getResources().getColor(R.color.red));
        }
        if (into==1){
            holder.tv_type.setText("高频知识点检测");
        }else{
            holder.tv_type.setText("中频知识点检测");
        }
        return convertView;
    }
    static class  ViewHolder
    {
        ImageView frag_GWC;//题库
        ImageView zixuebofang; //视频试听
        ImageView zixue3;//介绍
        TextView frag_titile;//标题
        TextView jiacezt;//是否通过
        RelativeLayout ioto_pra;//模拟考试
        TextView tv_type;//高频知识点
    }

}
