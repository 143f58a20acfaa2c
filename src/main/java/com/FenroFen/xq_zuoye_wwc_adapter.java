/*
 * Lists unfinished-assignment submissions with each user's name and score, hiding the time field,
 * and opens the record's URL in a web-view activity when a row is tapped. Apart from hiding the
 * time view, rows are built the same way as in the completed-assignment adapter: a new row and
 * Holder for each getView. refresh swaps in the list and then notifies.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValvoLin.TongyongWebView_Activity;
import com.ElvoNor.zuoye_xq_domain;
import com.quanoNia.R;

import java.util.List;

//作业未完成，提交信息
public class xq_zuoye_wwc_adapter extends BaseAdapter {

    List<zuoye_xq_domain> list;
    Context context;

    public xq_zuoye_wwc_adapter(List<zuoye_xq_domain> list, Context context) {
        super();
        this.list = list;
        this.context = context;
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
        View CV = LayoutInflater.from(context).inflate(
                R.layout.check_zy_xq_item, null);

        Holder holder = new Holder();

        holder.name = (TextView) CV.findViewById(R.id.name_tv);

        // The id comes from the library's R class. The view is still looked up because it is
        // hidden below.
        holder.time = (TextView) CV.findViewById(com.gensee.fastsdk.R.id.time_tv);

        holder.defen_tv = (TextView) CV.findViewById(R.id.defen_tv);

        holder.lly = (LinearLayout) CV.findViewById(R.id.lly);

        // Final so the click listener keeps this row's record.
        final zuoye_xq_domain domain = list.get(position);

        holder.name.setText(domain.getUSER_NAME());

        // The time is hidden here, yet the click still passes getUse_time as the web page title.
        holder.time.setVisibility(View.GONE);

        holder.defen_tv.setText(domain.getEXAM_POINT());

        holder.lly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.setClass(context, TongyongWebView_Activity.class);

                Bundle bundle = new Bundle();

                bundle.putString("title", domain.getUse_time() + "");

                bundle.putString("url", domain.getUrl());

                intent.putExtras(bundle);

                context.startActivity(intent);

            }
        });

        return CV;
    }

    /**
     * Takes the new list by reference and redraws; a null list would fail in getCount.
     */
    public void refresh(List<zuoye_xq_domain> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class Holder {
        TextView name, time, defen_tv;
        LinearLayout lly;
    }

}
