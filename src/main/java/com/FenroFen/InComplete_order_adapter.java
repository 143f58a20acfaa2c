/*
 * Shows a list of orders, with title, price, tutor, lesson count and time on each row. When mode
 * is 1 the buy-now area is made visible. Any other mode leaves that area as the layout defines it.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ElvoNor.Order_Mydomain;
import com.quanoNia.R;

import java.util.List;

/**
 * 订单列表
 */
public class InComplete_order_adapter extends BaseAdapter {
    Context context;//上下文
    /**
     * Fixed for the life of the adapter, so every row of one instance is treated the same way.
     */
    int mode;//待付款和购买成功布局显示
    List<Order_Mydomain> list;//我的订单对象
    public InComplete_order_adapter(List<Order_Mydomain> list , Context context , int mode) {
           this.list=list;
           this.context=context;
           this.mode=mode;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Order_Holder holder;
        // Row views are inflated once and their children cached in an Order_Holder tag, which
        // recycled rows reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder = new Order_Holder();
            //订单标题
            holder.Title = (TextView) convertView.findViewById(R.id.Title);
            //订单价钱
            holder.money = (TextView) convertView.findViewById(R.id.order_money);
            //导师
            holder.teacher=(TextView)convertView.findViewById(R.id.order_teacher);
            //节课数量
            holder.lesson_count=(TextView)convertView.findViewById(R.id.lesson_count);
            //时间
            holder.data=(TextView)convertView.findViewById(R.id.order_format);
            //立即购买
            holder.order_buy=(ImageView)convertView.findViewById(R.id.order_buy);
            //立即购买布局
            holder.order_buy_rel=(RelativeLayout)convertView.findViewById(R.id.order_buy_rel);
            convertView.setTag(holder);
        }else{
            holder=(Order_Holder)convertView.getTag();
        }
        holder.Title.setText(list.get(position).getTitle());
        // The price is prefixed with a yuan sign and a space, and the lesson count gets a suffix,
        // so 12 becomes "12节课".
        holder.money.setText("￥ "+list.get(position).getMoney());
        holder.teacher.setText("导师:"+list.get(position).getTeacher());
        holder.lesson_count.setText(list.get(position).getLesson_count()+"节课");
        holder.data.setText("时间:"+ list.get(position).getFormat());
        // Visibility is only ever set to VISIBLE here and never hidden again, so rows rely on the
        // layout's default when mode is not 1.
        if (mode==1){
            holder.order_buy_rel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    public class Order_Holder {
        TextView Title;//标题
        TextView money;//课程价格
        TextView teacher;//导师
        TextView lesson_count;//课程数量
        TextView data;//时间
        ImageView order_buy;//立即购买
        RelativeLayout order_buy_rel;
    }
}
