/*
 * Binds internetdomain records to the same one_zhibo_list_item row layout used for the full
 * listing, but in a reduced form. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag, resets the icon to a placeholder, starts an uncached Glide load of the record's
 * image, hides the validity, market-price and discount containers, and shows only title, type and
 * an end-time line. The constructor's list is held by reference, so count and items follow later
 * changes to it.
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

public class Wangluo_mine_List_adapter extends BaseAdapter {


    private List<internetdomain> mList;
    private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
    public Context context;
    /**
     * Static, so each construction overwrites the URL array shared by all instances with the new
     * data's image URLs.
     */
    public static String[] URLS;
    private int mStart, mEnd;
    private static boolean firstIn;
    private ImageLoader loader;

    public Wangluo_mine_List_adapter(List<internetdomain> data, Context context, ListView listview) {
        firstIn = true;
        URLS = new String[data.size()];
        for (int i=0;i<data.size();i++){
            URLS [i] = data.get(i).getIm_url();
        }
        this.mList = data;
        mInflater = LayoutInflater.from(context);
        loader = new ImageLoader();
        this.context = context;
    }

    public int getCount() {
        return mList.size();
    }

    @Override
    public internetdomain getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        final ViewHolder holder;
        // Only a freshly inflated row gets a new ViewHolder; a recycled row brings its holder back
        // through getTag.
        if (arg1 == null) {
            holder = new ViewHolder();
            arg1 = mInflater.inflate(R.layout.one_zhibo_list_item, null);
            holder.youxiaoqi_lly = (LinearLayout) arg1.findViewById(R.id.youxiaoqi_lly);
            holder.shichang_lly = (LinearLayout) arg1.findViewById(R.id.shichang_lly);
            holder.youhui_lly = (LinearLayout) arg1.findViewById(R.id.youhui_lly);
            holder.ivIcon = (ImageView) arg1.findViewById(R.id.imageview);
            holder.tv_title = (TextView) arg1.findViewById(R.id.tv_title);
            holder.leixing = (TextView) arg1.findViewById(R.id.leixing);
            holder.finish_time_tv = (TextView) arg1.findViewById(R.id.finish_time_tv);
            arg1.setTag(holder);
        } else {
            holder = (ViewHolder) arg1.getTag();
        }

        final internetdomain bean = getItem(arg0);
        // The placeholder covers the recycled row's old image until Glide finishes the new one.
        holder.ivIcon.setImageResource(com.gensee.rtlib.R.drawable.ic_launcher);

        try {
            // Caching is disabled in memory and on disk, so each bind downloads again; an
            // exception starting the load is only logged.
            Glide.with(context)
                    .load(bean.getIm_url())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivIcon);
        }catch (Exception e){
            Log.e("-------->",e.toString());
        }

        // The three containers are hidden on every bind, because the same layout shows them in the
        // other listing.
        holder.youxiaoqi_lly.setVisibility(View.GONE);
        holder.shichang_lly.setVisibility(View.GONE);
        holder.youhui_lly.setVisibility(View.GONE);
        holder.tv_title.setText(bean.getName());
        holder.leixing.setText(bean.getTypeName());

        // Only the end date is shown, with its 'T' replaced by a space, e.g. "2020-01-01T10:00"
        // becomes "2020-01-01 10:00".
        holder.finish_time_tv.setText("结束时间:"+bean.getEndDate().replace("T", " "));

        return arg1;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tv_title,finish_time_tv,leixing;
        LinearLayout youxiaoqi_lly,shichang_lly,youhui_lly;
    }

}
