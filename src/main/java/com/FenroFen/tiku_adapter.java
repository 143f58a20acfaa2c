/*
 * Shows a list of exam entries by name and forwards taps on three controls in each row to a
 * Handler as message codes. getView reuses recycled rows through a Holder stored as the view tag,
 * so views are looked up and click listeners attached only when a row is first inflated. The
 * adapter itself is the click listener and tells the controls apart by view id, so the messages
 * carry only a code and no row position.
 */
package com.FenroFen;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.tiku_domain;
import com.quanoNia.R;

import java.util.List;

//专业考试列表
public class tiku_adapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getCount, getItem and getView read this list directly, so a null list fails on the first
     * getCount.
     */
    List<tiku_domain> list;
    Context context;

    /**
     * Receives the message codes 1, 2 and 3 sent from onClick.
     */
    Handler handler;

    public tiku_adapter(List<tiku_domain> list, Context context, Handler handler) {
        super();
        this.list = list;
        this.context = context;

        this.handler = handler;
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_item, null);

            holder.tv = (TextView) convertView.findViewById(R.id.tv);

            holder.icon = (ImageView) convertView.findViewById(R.id.caidan);

            holder.icon.setOnClickListener(this);

            holder.tiku_ziyuan = (TextView) convertView.findViewById(R.id.tiku_ziyuan);

            holder.shijuan_ziyuan = (TextView) convertView.findViewById(R.id.shijuan_ziyuan);

            holder.tiku_ziyuan.setOnClickListener(this);

            holder.shijuan_ziyuan.setOnClickListener(this);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the name is bound for each position. The three clickable views need no rebinding
        // because onClick does not depend on the row.
        holder.tv.setText(list.get(position).getName());

        return convertView;
    }

    /**
     * Caches a row's views so that recycled rows skip findViewById.
     */
    class Holder {
        TextView tv;

        ImageView icon;

        TextView tiku_ziyuan;

        TextView shijuan_ziyuan;

    }

    @Override
    public void onClick(View v) {
        // Ids other than the three listed are ignored.
        switch (v.getId()) {
            case R.id.tiku_ziyuan:
                //题库资源
                handler.sendEmptyMessage(1);
                break;

            case R.id.shijuan_ziyuan:
                //试卷资源
                handler.sendEmptyMessage(2);
                break;
            case R.id.caidan:
                //弹出提示菜单
                handler.sendEmptyMessage(3);
                break;
        }
    }
}
