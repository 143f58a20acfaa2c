/*
 * Lists payment records from zhifu_domain.DataBean entries, and flag picks which of two layouts of
 * fields is shown. A flag of 1 shows consumption records: evaluation type, date, explanation and
 * the consumed amount. Any other flag shows top-up records with a fixed label, the date, the fill
 * explanation and the amount prefixed with "+".
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.zhifu_domain;
import com.quanoNia.R;

import java.util.List;

public class Spend_recodeAdapter extends BaseAdapter {
    private List<zhifu_domain.DataBean> list;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Taken from the jilu constructor argument. Only the value 1 selects consumption records.
     */
    private int flag;

    public Spend_recodeAdapter(Context context, List<zhifu_domain.DataBean> list, int jilu) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.flag = jilu;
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
        // The id is just the position, so it does not follow an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView. The holder is local and is
        // never stored as a tag.
        convertView = mInflater.inflate(R.layout.spend_fill_iten, null);
        spend_recordHolder holder = new spend_recordHolder();
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.data = (TextView) convertView.findViewById(R.id.data);
        holder.pay_way = (TextView) convertView.findViewById(R.id.pay_way);
        holder.spent_money = (TextView) convertView.findViewById(R.id.spent_money);

        if (flag == 1) {
            holder.name.setText(list.get(position).getEVALUATION_TYPE());
            holder.data.setText(list.get(position).getDATE());
            holder.pay_way.setText(list.get(position).getCONSUME_EXPLAIN());
            // Only the exact strings "0" and "0.0" become "0.00". Other amounts show as received,
            // so "12.5" stays "12.5". The amount must be non-null because equals is called on it.
            if (list.get(position).getCONSUME_AMOUNT().equals("0") || list.get(position).getCONSUME_AMOUNT().equals("0.0")) {
                holder.spent_money.setText(""+"0.00");
            } else {
                holder.spent_money.setText(list.get(position).getCONSUME_AMOUNT());
            }
        } else {
            // A top-up row always shows this fixed label instead of a value taken from the record.
            holder.name.setText("充值");
            holder.data.setText(list.get(position).getDATE());
            holder.pay_way.setText(list.get(position).getFILL_EXPLAIN());
            // For example, a fill amount of 50 is shown as "+50".
            holder.spent_money.setText("+" + ""+list.get(position).getFILL_AMOUNT());
        }
        return convertView;
    }

    /**
     * Groups the four text views of one row while it is filled in.
     */
    static class spend_recordHolder {
        TextView name;
        TextView data;
        TextView pay_way;
        TextView spent_money;
    }
}
