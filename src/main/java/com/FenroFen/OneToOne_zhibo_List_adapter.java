/*
 * Lists live-course entries from internetdomain objects in one_zhibo_list_item rows: cover image,
 * title, type name, a struck-through market price, a discounted price or a free label, and an
 * opening time. The constructor records every item's image URL in the static URLS array and resets
 * the static firstIn flag, so a new instance replaces what an earlier one stored. getView reuses
 * rows through a ViewHolder tag and fills every field on each call.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoNor.internetdomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdevo.ImageLoader;
import com.quanoNia.R;

import java.util.List;

public class OneToOne_zhibo_List_adapter extends BaseAdapter {

    private static boolean firstIn;
    /**
     * Static and public, so it holds the image URLs of the most recently constructed adapter's
     * list, indexed by position.
     */
    public static String[] URLS;
    private List<internetdomain> mList;
    private LayoutInflater mInflater;
    private ImageLoader loader;
    public Context context;
    private int start, end;

    /**
     * mList keeps a reference to the caller's list while URLS is a snapshot taken here, so items
     * added to the list later have no URLS entry.
     */
    public OneToOne_zhibo_List_adapter(List<internetdomain> date, Context context, ListView view) {
        firstIn = true;
        URLS = new String[date.size()];
        for (int i = 0; i < date.size(); i++) {
            URLS[i] = date.get(i).getIm_url();
        }
        this.mList = date;
        mInflater = LayoutInflater.from(context);
        loader = new ImageLoader();
        this.context = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.one_zhibo_list_item, null);
            holder.type_lly = (LinearLayout) convertView.findViewById(R.id.type_lly);
            holder.youxiaoqi_lly = (LinearLayout) convertView.findViewById(R.id.youxiaoqi_lly);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.imageview);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.leixing = (TextView) convertView.findViewById(R.id.leixing);
            holder.youxiaoqi = (TextView) convertView.findViewById(R.id.youxiaoqi);
            holder.shichangjia = (TextView) convertView.findViewById(R.id.shichangjia);
            // 给字体加删除线
            holder.shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间加上横线

            holder.youhuijia = (TextView) convertView.findViewById(R.id.youhuijia);
            // 开始时间
            holder.finish_time_tv = (TextView) convertView.findViewById(R.id.finish_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        internetdomain data = getItem(position);

        // 先显示默认图片，再加载网络图片
        holder.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);
        // The placeholder is set first so that a recycled row does not keep showing the previous
        // item's cover while Glide loads. Memory and disk caching are both off, so each bind
        // fetches the image again, and exceptions from the request are only logged.
        try {
            Glide.with(context).load(data.getIm_url()).skipMemoryCache(true)// 不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用磁盘缓存
                    .into(holder.ivIcon);
        } catch (Exception e) {
            Log.e("-------->", e.toString());
        }
        // Both the type row and the validity row are hidden on every bind, so the leixing and
        // youxiaoqi text is not visible in this list.
        holder.youxiaoqi_lly.setVisibility(View.GONE);
        holder.type_lly.setVisibility(View.GONE);
        holder.tv_title.setText(data.getName());
        holder.leixing.setText(data.getTypeName());
        // setFlags replaces all paint flags, so the strike-through is set again below and
        // anti-aliasing is added back after it.
        holder.shichangjia.setText("￥" + data.getShichang_price());
        // 给字体加删除线
        holder.shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间加上横线
        // 设置画笔为抗锯齿
        holder.shichangjia.getPaint().setAntiAlias(true);
        // 优惠价
        if (Float.parseFloat(data.getYouhui_price()) < Float.parseFloat("0.01")) {
            // Prices under 0.01 show the free label: "0" or "0.00" gives 免费, while "9.9" gives
            // ￥9.9. Both strings go through Float.parseFloat, so a non-numeric price throws out of
            // getView.
            holder.youhuijia.setText("免费");
        } else {
            holder.youhuijia.setText("￥" + data.getYouhui_price());
        }
        // 开始时间
        holder.finish_time_tv.setText("开始时间:" + data.getOpenDate().replace("T", " "));
        // The opening time above has every "T" replaced by a space, so a value shaped like
        // yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd HH:mm:ss.
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tv_title;
        TextView leixing;
        TextView youxiaoqi;
        TextView shichangjia;
        TextView youhuijia;

        TextView finish_time_tv;
        LinearLayout youxiaoqi_lly, type_lly;
    }
}
