/*
 * Binds Old_Exam_lv_Domian items to old_exam_lvitem rows showing a title and a joined-count
 * sentence, and gives each row an image that opens a ShareSDK one-key share sheet. getView
 * inflates a row and caches a holder only when no recycled row is passed. fenxiang_bt is static:
 * it builds the share content and shows it from the given context.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ElvoNor.Old_Exam_lv_Domian;
import com.quanoNia.R;

import java.util.List;

public class Old_Exam_lvAdapter extends BaseAdapter {
    private List<Old_Exam_lv_Domian> list;
    private LayoutInflater mInflater;
    /**
     * Kept so that the row's share listener can pass it to fenxiang_bt.
     */
    Context context;

    public Old_Exam_lvAdapter(Context context, List<Old_Exam_lv_Domian> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Old_Exam_Holder holder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.old_exam_lvitem, null);
            holder = new Old_Exam_Holder();
            holder.Title = (TextView) convertView.findViewById(R.id.Title);
            holder.Joined_Count = (TextView) convertView.findViewById(R.id.Joined_Count);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);

            // Attached only when the row is first created; it needs no position because every row
            // shares the same content.
            holder.iv.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fenxiang_bt(context);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Old_Exam_Holder) convertView.getTag();

        }
        holder.Title.setText(this.list.get(position).getTitle());
        // Wraps the count in a sentence saying that N people have done it, e.g. a count of 12
        // gives 已有12人做过.
        holder.Joined_Count.setText("已有" + (this.list.get(position).getJoined_Count() + "人做过"));
        return convertView;
    }

    /**
     * Each call creates a new OnekeyShare, sets the title, text, image, links and site name, then
     * show opens the platform picker over the context.
     */
    public static void fenxiang_bt(final Context context) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("考试学习助手");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("https://www.share-site.example");
        // text是分享文本
        oks.setText("免费教师资格证考试资源，90%的押题准确率，让您花30%的时间达到80%的学习效果，马上使用…….");
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://www.share-site.example/App_Image/logo.jpg");
        // url is the link attached to the shared content.
        oks.setUrl("https://www.share-site.example");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(com.aliyun.aliyunplayer.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("https://www.share-site.example");
        // 启动分享GUI
        oks.show(context);

    }

    /**
     * Holds the row's child views between binds; iv carries the share listener set at creation.
     */
    public class Old_Exam_Holder {
        TextView Title;
        TextView Joined_Count;
        ImageView iv;
    }

}
