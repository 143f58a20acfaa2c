/*
 * Lists shijuan_domian items with one text view per row showing the item's name, reusing rows
 * through a Holder stored as the view's tag.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.shijuan_domian;
import com.quanoNia.R;

import java.util.List;

public class shijuan_adapter extends BaseAdapter {
	List<shijuan_domian>list;
	Context context;
	public shijuan_adapter(List<shijuan_domian> list, Context context) {
		super();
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
		Holder holder = null;
		// Only a newly inflated row needs its text view looked up, because a recycled row carries
		// its Holder tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shijuan_item, null);
			
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getName());
		return convertView;
	}

	class Holder {
		TextView tv;
	}
	
}
