/*
 * Feeds a grid of timudemo items, each shown as a title over a background image with a status
 * image. getView reuses rows through a Holder stored as the view tag, and both images are set on
 * every bind from the item's two boolean flags.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.timudemo;
import com.quanoNia.R;

import java.util.List;

public class gride_adpter extends BaseAdapter {
	Context context;
	List<timudemo> list;
	public gride_adpter(Context context, List<timudemo> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Views are looked up only when a row is first inflated; a recycled row supplies them from
		// its tag, so every field must be reset on each bind, as done below.
		if (convertView==null) {
			holder =new Holder();
			convertView =LayoutInflater.from(context).inflate(R.layout.poplayout_item, null);
			holder.tv =(TextView) convertView.findViewById(R.id.info);
			holder.bg_iv =(ImageView) convertView.findViewById(R.id.tikaimg);
			holder.bj_iv = (ImageView) convertView.findViewById(R.id.statusImg);
			convertView.setTag(holder);
		}else {
			holder =(Holder) convertView.getTag();		}
		timudemo demo =list.get(position);
		holder.tv.setText(demo.getTitle());
		if (demo.isBg_bool()) {
			holder.bg_iv.setBackgroundResource(R.drawable.item_lan);
		}else {
			holder.bg_iv.setBackgroundResource(R.drawable.item_quan);
		}

		if(demo.isBj_bool()){
			holder.bj_iv.setBackgroundResource(R.drawable.exam_yibiaoji);
		}else {
			holder.bj_iv.setBackgroundResource(R.drawable.whait);
		}

		return convertView;
	}
	public class Holder{
		TextView tv;
		ImageView bg_iv;
		ImageView bj_iv;
	}

}
