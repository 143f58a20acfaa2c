/*
 * Binds pinglundomain items to item_listview rows with a name, time, content, header image and an
 * optional grid of attached images. getView reuses rows through ViewHolder tags and clears or
 * hides each field when the item has no value, so recycled rows show nothing from an earlier item.
 * initInfoImages splits the '#'-joined image string and sizes the grid from the per-cell width wh
 * computed in the constructor. It sets a new ImageAdapter on the grid, and a tap on an image opens
 * Vp_tp_Activity with the full URL list and the tapped position. setList swaps the backing list
 * without notifying the view.
 */
package com.FenroFen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyriFen.Vp_tp_Activity;
import com.ElvoNor.pinglundomain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gensee.rtlib.R;
import com.valdevo.ImageAdapter;
import com.valdevo.MyGridView;
import com.valdevo.SysUtils;
import com.torveLia.BaseTools;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class pl_TestListViewAdapter extends BaseAdapter {
	Bitmap bitmap;
	private LayoutInflater mInflater;
	private List<pinglundomain> list;
	private FinalBitmap finalImageLoader;
	private ImageAdapter nearByInfoImgsAdapter;//适配器
	
	
	private Activity context;
	/**
	 * wh is the width of one grid cell, computed as the screen width minus Dp2Px(context, 99),
	 * divided by three; for example, a 1080 px screen where Dp2Px returns 297 gives (1080 - 297) /
	 * 3 = 261.
	 */
	private int wh;
	
	public pl_TestListViewAdapter(Activity context, List<pinglundomain> list) {  
        mInflater = LayoutInflater.from(context);  
        this.context = context;  
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(
				context, 99)) / 3;
        this.list = list;
		finalImageLoader = FinalBitmap.create(context);
		finalImageLoader.configLoadingImage(R.drawable.ic_launcher);
        }  
  
  public List<pinglundomain> getList() {
		return list;
	}
  /**
   * Only the reference is replaced, so the list view redraws from the new list after
   * notifyDataSetChanged is called.
   */
  public void setList(List<pinglundomain> list) {
		this.list = list;
	}
    @Override  
    public int getCount() { 
    	// A null list is reported as empty.
    	return list == null ? 0 : list.size();  
    } 
  
    @Override  
    public Object getItem(int position) {  
    	return list == null ? null : list.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
    	return list == null ? null : position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	if(list.size()==0){
    		return null;
    	}
    	ViewHolder holder = null;  
        if (convertView == null) {  
        	convertView = mInflater.inflate(com.quanoNia.R.layout.item_listview, null); 
        	holder  = new ViewHolder();  
        	holder.lly = (LinearLayout)convertView.findViewById(com.quanoNia.R.id.lly);
        	// lly is hidden once, when the row is inflated, and nothing here shows it again, so
        	// recycled rows keep it hidden.
        	holder.lly.setVisibility(View.GONE);
            // header
            holder.headphoto = (ImageView) convertView.findViewById(com.quanoNia.R.id.info_iv_header);  
            holder.disName = (TextView) convertView.findViewById(com.quanoNia.R.id.info_tv_name);  
            holder.time = (TextView) convertView.findViewById(com.quanoNia.R.id.info_tv_time);  
            // content  
            holder.content = (TextView) convertView.findViewById(com.quanoNia.R.id.info_tv_content);  
            holder.rl4 = (RelativeLayout) convertView.findViewById(com.quanoNia.R.id.rl4);
			holder.gv_images = (MyGridView) convertView.findViewById(com.quanoNia.R.id.gv_images);
			
			holder.pinglun_count = (TextView) convertView.findViewById(com.quanoNia.R.id.pinglun_count);  
            convertView.setTag(holder);
        }else{  
            holder = (ViewHolder) convertView.getTag();  
        } 
        
        String disName = null;
        String time = null;
        String content = null;
        String headphoto = null;
        String images = null;
        pinglundomain fameObj = list.get(position);
		// A null item leaves all fields null, so the row's fields are cleared below.
		if (fameObj != null) {
			disName = fameObj.getName();
			time = fameObj.getTime();
			content = fameObj.getContent();
			headphoto = fameObj.getUrl();
			images = fameObj.getImages();
		}
		
		
		// Name, time and content are cleared when empty so a recycled row does not keep its
		// previous values.
		if (!(disName == null || disName.equals(""))) {
			holder.disName.setText(disName);
		} else {
			holder.disName.setText("");
		}
		
		// A non-empty image string shows the rl4 container and rebuilds the grid for this item;
		// otherwise the container is hidden so a recycled row does not show the grid of an earlier
		// item.
		if (!(images == null || images.equals(""))) {
			holder.rl4.setVisibility(View.VISIBLE);
			initInfoImages(holder.gv_images, images);
		} else {
			holder.rl4.setVisibility(View.GONE);
		}
		if (!(time == null || time.equals(""))) {
			holder.time.setText(time);
		} else {
			holder.time.setText("");
		}
		if (!(content == null || content.equals(""))) {
			try {
				holder.content.setText(BaseTools.unicodeToString(content));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Linkify runs only for non-empty content, turning web URLs in the shown text into
			// links.
			Linkify.addLinks(holder.content, Linkify.WEB_URLS);
		} else {
			holder.content.setText("");
		}
	
		if (headphoto == null || headphoto.equals("")) {
			// Clearing cancels any Glide load still pending for this recycled ImageView, so that
			// load cannot later overwrite the placeholder.
			Glide.clear(holder.headphoto);
			holder.headphoto.setImageResource(R.drawable.ic_launcher);
		} else {
			// Memory and disk caches are both skipped, so the header image is fetched on every
			// bind.
			Glide.with(context).load(headphoto)
	                .skipMemoryCache(true) 
	                .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用硬盘缓存
	                .into(holder.headphoto);
		}
			
		holder.headphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;  
    }
  
    static class ViewHolder{
        LinearLayout lly;
    	ImageView headphoto;
    	TextView disName;
        TextView content;
        TextView time;
        TextView pinglun_count;
        RelativeLayout rl4;
		MyGridView gv_images;
    }
    
    
    public void initInfoImages(MyGridView mgvInfoImgs, String images) {
		// Null or empty input returns before touching the grid, and getView only calls this method
		// for non-empty strings.
		if (images == null || images.equals("")) {
			return;
		}
		// image urls are joined with '#'
		String[] imgs = images.split("#");
		// String.split drops trailing empty strings, so "a#b#" yields two URLs, while an empty
		// part in the middle, as in "a##b", is kept.
		final List<String> bmImages = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			String arr = imgs[i];
			bmImages.add(arr);
		}
		
		int width = 0;
		// The column count and grid width follow the image count. With wh at 261 and
		// Dp2Px(context, 2) returning 6: two or four images give 2 columns and 261*2+6 = 528 px;
		// three, five or six give 3 columns and 783+12 = 795 px; seven to nine give 3 columns and
		// 783+18 = 801 px.
		switch (imgs.length) {
		case 1:
			width = wh;
			mgvInfoImgs.setNumColumns(1);
			break;
		case 2:
		case 4:
			width = (wh * 2) + SysUtils.Dp2Px(context, 2);
			mgvInfoImgs.setNumColumns(2);
			break;
		case 3:
		case 5:
		case 6:
			width = (wh * 3) + SysUtils.Dp2Px(context, 2) * 2;
			mgvInfoImgs.setNumColumns(3);
			break;
		case 7:
		case 8:
		case 9:
			width = (wh * 3) + SysUtils.Dp2Px(context, 2) * 3;
			mgvInfoImgs.setNumColumns(3);
			break;
		}
		// The width is fixed while the height wraps, so the grid grows with its number of rows.
		mgvInfoImgs.setLayoutParams(new RelativeLayout.LayoutParams(
				(width), RelativeLayout.LayoutParams.WRAP_CONTENT));

		// A new adapter is made on every bind, and the field keeps only the latest one.
		nearByInfoImgsAdapter = new ImageAdapter(context, mgvInfoImgs,
				bmImages);
		mgvInfoImgs.setAdapter(nearByInfoImgsAdapter);
		mgvInfoImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(context, Vp_tp_Activity.class);
				Bundle bundle = new Bundle();
				// The cast holds because bmImages was created as an ArrayList. The position is
				// sent as a String, for example "2" for the third image.
				bundle.putStringArrayList("list", (ArrayList<String>) bmImages);
				bundle.putString("position", position + "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}
    
    
}
