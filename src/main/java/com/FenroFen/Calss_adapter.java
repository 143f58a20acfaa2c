/*
 * Binds a list of Class_domian records to rows that show a name, a member count and a key. Rows
 * are recycled through the Holder stored as the view tag, so the three TextView lookups happen
 * once per inflated row and each later bind only sets text.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.Class_domian;
import com.quanoNia.R;

import java.util.List;

/**
 * 课程（班级）列表：课程名、成员人数和课程码。
 */
public class Calss_adapter extends BaseAdapter {
	List<Class_domian> list;
	Context context;

	public Calss_adapter(List<Class_domian> list, Context context) {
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
		// A null convertView means there is no row to reuse; the new row gets its Holder stored as
		// the tag, which the else branch relies on.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.calss_adapter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.calss_name);
			holder.count = (TextView) convertView.findViewById(R.id.calss_stu_count);
			holder.key = (TextView) convertView.findViewById(R.id.calss_key);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Class_domian domian = list.get(position);
		holder.name.setText(domian.getCLASS_NAME());
		// The count is wrapped in fixed text, e.g. a count of 30 shows as 成员：30人.
		holder.count.setText("成员：" + domian.getSTU_COUNT() + "人");
		holder.key.setText("课程码：" + domian.getCLASS_KEY());
		return convertView;
	}

	class Holder {
		TextView name;
		TextView count;
		TextView key;
	}
}
