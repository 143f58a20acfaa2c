/*
 * Lists online course chapters by name only. It uses the same row layout as the playable chapter
 * list, but hides the play and download buttons and both three_v views. A fresh row is inflated on
 * every getView call, so convertView is never reused, and no click handling is attached.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.kechenmulu_demo;
import com.quanoNia.R;

import java.util.List;

//在线课程目录
public class wangluo_muadapter02 extends BaseAdapter {

    /**
     * getCount, getItem and getView all read this list directly, so it must not be null.
     */
    List<kechenmulu_demo> list;
    Context context;

    String content;

    public wangluo_muadapter02(List<kechenmulu_demo> list, Context context, String content) {
        super();
        this.list = list;
        this.context = context;
        this.content = content;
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

        View frag = LayoutInflater.from(context).inflate(R.layout.wangluokecheng02, null);

        View three_v1 = frag.findViewById(R.id.three_v1);

        View three_v2 = frag.findViewById(R.id.three_v2);

        three_v1.setVisibility(View.GONE);

        three_v2.setVisibility(View.GONE);

        ImageView zixue = (ImageView) frag.findViewById(R.id.zixuebofang);

        ImageView zixuexiazai = (ImageView) frag.findViewById(R.id.zixuexiazai);

        //隐藏播放和下载按钮
        zixue.setVisibility(View.GONE);

        zixuexiazai.setVisibility(View.GONE);

        TextView title = (TextView) frag.findViewById(R.id.frag_titile);

        // Only the chapter name is bound; the other chapter fields are not shown.
        title.setText(list.get(position).getCwName());

        return frag;
    }
}
