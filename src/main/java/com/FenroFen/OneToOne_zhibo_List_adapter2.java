/*
 * Lists live-course entries from internetdomain objects in zhibo_list_item rows, showing only a
 * cover image, the title and the opening time. The constructor snapshots every item's image URL
 * into the static URLS array and keeps a reference to the list. getView reuses rows through a
 * ViewHolder tag, hides the validity row and the delete icon, and fills the remaining fields on
 * each call.
 */
package com.FenroFen;

import android.content.Context;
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

public class OneToOne_zhibo_List_adapter2 extends BaseAdapter {

    private static boolean firstIn;
    /**
     * Shared by all instances of this class and replaced on each construction.
     */
    public static String[] URLS;
    private List<internetdomain> mList;
    private LayoutInflater mInflater;
    private ImageLoader loader;
    public Context context;
    private int start, end;

    public OneToOne_zhibo_List_adapter2(List<internetdomain> date, Context context, ListView view) {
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
            convertView = mInflater.inflate(R.layout.zhibo_list_item, null);
            holder.youxiaoqi_lly = (LinearLayout) convertView.findViewById(R.id.youxiaoqi_lly);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.imageview);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.shichangjia = (TextView) convertView.findViewById(R.id.shichangjia);
            holder.youhuijia = (TextView) convertView.findViewById(R.id.youhuijia);
            holder.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        internetdomain data = getItem(position);

        // 先显示默认图片，再加载网络图片
        holder.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);
        // The placeholder goes in first so that a reused row does not show the old cover during
        // loading; with both caches off, every bind downloads the image again, and errors are only
        // logged.
        try {
            Glide.with(context).load(data.getIm_url()).skipMemoryCache(true)// 不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用磁盘缓存
                    .into(holder.ivIcon);
        } catch (Exception e) {
            Log.e("-------->", e.toString());
        }
        // The validity row and the delete icon are hidden on every bind, including for reused
        // rows.
        holder.youxiaoqi_lly.setVisibility(View.GONE);
        holder.iv_shanchu.setVisibility(View.GONE);
        holder.tv_title.setText(data.getName());
        // The shichangjia view carries the opening time here, with each "T" turned into a space.
        holder.shichangjia.setText(data.getOpenDate().replace("T", " "));
        return convertView;
    }

    /**
     * Only the views looked up in getView are set; leixing and youxiaoqi stay null.
     */
    class ViewHolder {
        ImageView ivIcon;
        ImageView iv_shanchu;
        TextView tv_title;
        TextView leixing;
        TextView youxiaoqi;
        TextView shichangjia;
        TextView youhuijia;
        LinearLayout youxiaoqi_lly;
    }
}
