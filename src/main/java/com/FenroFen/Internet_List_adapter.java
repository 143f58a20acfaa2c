/*
 * Shows course items, each with an image, a title, a struck-through market price and a discount
 * price. A discount below 0.01 is shown as 免费. The constructor also copies each item's image URL
 * into the static URLS array, which is sized to the list at construction time.
 */
package com.FenroFen;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoNor.internetdomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdevo.ImageLoader;
import com.quanoNia.R;

import java.util.List;

/**
 * 控制互联网思维课程列表
 */
public class Internet_List_adapter extends BaseAdapter {
    private  LayoutInflater mInflater;
    private  List<com.ElvoNor.internetdomain> mList;
    private  ImageLoader loader;
    private int start;
    private int end;

    /**
     * Static, so it is shared by all instances and replaced by each new adapter. Its entries match
     * list positions only as the list stood at construction.
     */
    public  static String[] URLS;
    private static boolean firstIn;
    public  Context context;

    public Internet_List_adapter(List<com.ElvoNor.internetdomain> list, Context context,ListView mPullListView) {
        firstIn = true;
        URLS = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            URLS[i] = list.get(i).getIm_url();
        }

        mList = list;
        mInflater = LayoutInflater.from(context);
        loader = new ImageLoader();
        this.context=context;

    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public internetdomain getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.internet_list_item, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.shichangjia=(TextView) convertView.findViewById(R.id.shichangjia);
            // Only applied when the row is created. The same flag is applied again on every bind.
            viewHolder.shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            viewHolder.youhuijia=(TextView) convertView.findViewById(R.id.youhuijia);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        com.ElvoNor.internetdomain item = getItem(position);

        // Shows the launcher icon first so that a recycled row does not keep the previous item's
        // image while the new one loads.
        viewHolder.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);


        try {
            // Glide loads the URL into the row with the memory cache skipped and no disk cache, so
            // each bind fetches the image again. Only exceptions thrown while the request is set
            // up are caught and logged here.
            Glide.with(context).load(item.getIm_url()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.ivIcon);



        } catch (Exception e) {
            Log.e("-------->",e.toString());

        }

        viewHolder.tv_title.setText(item.getName());
        viewHolder.shichangjia.setText("￥"+item.getShichang_price());
        // setFlags replaces all paint flags with strike-through alone, which is why antialiasing
        // is switched back on right after.
        viewHolder.shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        viewHolder.shichangjia.getPaint().setAntiAlias(true);// 抗锯齿
        // Compares parsed floats: "0" or "0.00" shows 免费, and "0.01" or more shows the price with
        // a yuan sign. A non-numeric or null price throws out of getView.
        if(Float.parseFloat(item.getYouhui_price()) < Float.parseFloat("0.01")){
            viewHolder.youhuijia.setText("免费");
        }else{
            viewHolder.youhuijia.setText("￥"+item.getYouhui_price());
        }


        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tv_title,shichangjia,youhuijia;

    }

}
