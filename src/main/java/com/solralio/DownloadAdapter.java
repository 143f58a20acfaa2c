/*
 * Backs the cache list with AliyunDownloadMediaInfo entries. addAllInfos appends a batch and
 * updateInfo merges a single report by vid and quality, each followed by a redraw. getView fills a
 * recycled row through a ViewHolder, turning the quality into display text and the status into a
 * Chinese label.
 */
package com.solralio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.utils.QualityLanguage;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存列表：每行显示一个下载的标题（没有标题时显示 vid）、清晰度、进度和状态。
 */
public class DownloadAdapter extends BaseAdapter {

    private Context context;
    private List<AliyunDownloadMediaInfo> infos = new ArrayList<AliyunDownloadMediaInfo>();

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    public void addAllInfos(List<AliyunDownloadMediaInfo> list) {
        // Appends without matching, so a pair that is already listed gets a second row; updateInfo
        // then replaces only the first match.
        infos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 用下载管理器报来的状态替换同一 vid、同一清晰度的那一行；列表里还没有时加到末尾。
     */
    public void updateInfo(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            AliyunDownloadMediaInfo old = infos.get(i);
            // TextUtils.equals treats two nulls as equal, so entries that both lack a vid match
            // when their qualities agree.
            if (TextUtils.equals(old.getVid(), info.getVid()) && TextUtils.equals(old.getQuality(), info.getQuality())) {
                infos.set(i, info);
                notifyDataSetChanged();
                return;
            }
        }
        infos.add(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An id names a position, not a download.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four TextViews are looked up once per inflated row; reused views take them back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aliyun_download_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.download_item_title);
            holder.quality = (TextView) convertView.findViewById(R.id.download_item_quality);
            holder.progress = (TextView) convertView.findViewById(R.id.download_item_progress);
            holder.status = (TextView) convertView.findViewById(R.id.download_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AliyunDownloadMediaInfo info = infos.get(position);
        holder.title.setText(TextUtils.isEmpty(info.getTitle()) ? info.getVid() : info.getTitle());
        holder.quality.setText(QualityLanguage.getSaasLanguage(context, info.getQuality()));
        // Progress is shown as given, for example 42 becomes "42%".
        holder.progress.setText(info.getProgress() + "%");
        holder.status.setText(statusText(info.getStatus()));
        return convertView;
    }

    private static String statusText(AliyunDownloadMediaInfo.Status status) {
        // A missing status shows an empty label, and a status outside the six listed falls to the
        // default label.
        if (status == null) {
            return "";
        }
        switch (status) {
            case Prepare:
                return "准备中";
            case Wait:
                return "等待下载";
            case Start:
                return "正在下载";
            case Stop:
                return "已暂停";
            case Complete:
                return "已完成";
            case Error:
                return "下载失败";
            default:
                return "未下载";
        }
    }

    static class ViewHolder {
        TextView title;
        TextView quality;
        TextView progress;
        TextView status;
    }
}
