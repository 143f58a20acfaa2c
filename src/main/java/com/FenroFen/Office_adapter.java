/*
 * Binds office_domain records to rows that show a document name, a type name and an add time. Each
 * inflated row keeps its three TextViews in a Holder stored as the view tag, so recycled rows skip
 * the lookups and only get new text.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.office_domain;
import com.quanoNia.R;

import java.util.List;

/**
 * 我的文库（教案、文档）列表：文档名、文件类型和上传时间。
 */
public class Office_adapter extends BaseAdapter {
	List<office_domain> list;
	Context context;

	public Office_adapter(List<office_domain> list, Context context) {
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
		Holder holder;
		// No row to recycle: inflate one and attach its Holder, which the else branch reads back.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.office_adapter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.office_name);
			holder.type = (TextView) convertView.findViewById(R.id.office_type);
			holder.time = (TextView) convertView.findViewById(R.id.office_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		office_domain domain = list.get(position);
		holder.name.setText(domain.getDOC_NAME());
		// All three values are shown as given, with no formatting; a null shows as empty text.
		holder.type.setText(domain.getType_nam());
		holder.time.setText(domain.getAdd_time());
		return convertView;
	}

	class Holder {
		TextView name;
		TextView type;
		TextView time;
	}
}
