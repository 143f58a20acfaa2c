/*
 * Lists gride_domain items in shijuan_item2 rows showing the subject type name. The caidan image
 * is visible only on rows whose subject equals the P_TYPE_ID given to the constructor.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.gride_domain;
import com.quanoNia.R;

import java.util.List;

public class shijuan_type_adapter extends BaseAdapter{
	List<gride_domain>list;
	Context context;
	String P_TYPE_ID;
	public shijuan_type_adapter(List<gride_domain> list,final Context context,String P_TYPE_ID) {
		super();
		this.list = list;
		this.context = context;
		this.P_TYPE_ID = P_TYPE_ID;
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
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shijuan_item2, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.caidan = (ImageView) convertView.findViewById(R.id.caidan);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// equals is called on P_TYPE_ID, so it must not be null, while a null subject simply does
		// not match. With P_TYPE_ID "3", a row with subject "3" shows the image and a row with "1"
		// hides it. Both branches set visibility so that recycled rows do not keep a previous
		// state.
		if(P_TYPE_ID.equals(list.get(position).getSubject())){
			holder.caidan.setVisibility(View.VISIBLE);
		}else{
			holder.caidan.setVisibility(View.GONE);
		}
		holder.tv.setText(list.get(position).getSubject_type_name());
		
		return convertView;
	}

	class Holder {
		TextView tv;
		ImageView caidan;
		
	}
	
}
