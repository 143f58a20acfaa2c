/*
 * Lists pinglundomain entries, each row showing a name, a time, content text and an image loaded
 * from the item's URL. Every getView call inflates item_pl_lv anew, so passed-in rows are never
 * reused and the ViewHolder is filled but not kept as a tag. Content is passed through
 * BaseTools.unicodeToString before display and is then linkified.
 */
package com.FenroFen;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.pinglundomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class pinglun_lv_adapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<pinglundomain> list;
    public pinglun_lv_adapter(List<pinglundomain> list,Context context) {
    	mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {  
    	// a fresh row is inflated every time
    	convertView = mInflater.inflate(R.layout.item_pl_lv, null); 
    	ViewHolder holder  = new ViewHolder();  
        holder.headphoto = (ImageView) convertView.findViewById(R.id.info_iv_header);  
        holder.disName = (TextView) convertView.findViewById(R.id.info_tv_name);  
        holder.time = (TextView) convertView.findViewById(R.id.info_tv_time);  
        holder.content = (TextView) convertView.findViewById(R.id.info_tv_content);  

        holder.disName.setText(list.get(position).getName());
        holder.time.setText(list.get(position).getTime());
        try {
			// If the conversion throws, the stack trace is printed and the content view keeps the
			// layout's own text, since this row was just inflated.
			holder.content.setText(BaseTools.unicodeToString(list.get(position).getContent()));
		} catch (Exception e) {
			e.printStackTrace();
		}
        // This runs even when the conversion failed, turning web URLs in whatever text is shown
        // into clickable links.
        Linkify.addLinks(holder.content, Linkify.WEB_URLS);
        // With the memory cache skipped and disk caching off, the image is fetched again on every
        // bind.
        Glide.with(context).load(list.get(position).getUrl())  
        .skipMemoryCache(true) 
        .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用硬盘缓存
        .into(holder.headphoto);
        return convertView;  
    }
    
    static class ViewHolder{
    	ImageView headphoto;
    	TextView disName;
        TextView content;
        TextView time;
    }
}
