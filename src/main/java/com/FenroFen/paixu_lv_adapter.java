/*
 * Shows a list of paixudomain records, one row each with mici, username, score, correct and time
 * values. getView inflates paixu_lv_layout only when no row is supplied for reuse. It caches the
 * five text views in a paixu_holder stored as the view's tag, then fills them from the item at
 * that position.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.paixudomain;
import com.quanoNia.R;

import java.util.List;

public class paixu_lv_adapter extends BaseAdapter {
	private List<paixudomain> list;
	private Context context;

	public paixu_lv_adapter(List<paixudomain> list, Context context) {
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
		paixu_holder holder = null;
		// A recycled row already carries its paixu_holder tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.paixu_lv_layout, null);
			holder = new paixu_holder();
			holder.mici_tv = (TextView) convertView.findViewById(R.id.mici);
			holder.name_tv = (TextView) convertView.findViewById(R.id.username);
			holder.score_tv = (TextView) convertView.findViewById(R.id.score);
			holder.correct_tv = (TextView) convertView.findViewById(R.id.correct);
			holder.time_tv = (TextView) convertView.findViewById(android.support.v4.R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (paixu_holder) convertView.getTag();
		}
		// Every field is set on each bind, so no value from a recycled row's earlier item is left
		// behind.
		holder.mici_tv.setText(list.get(position).getMici());
		holder.name_tv.setText(list.get(position).getUsername());
		holder.score_tv.setText(list.get(position).getScore());
		holder.correct_tv.setText(list.get(position).getCorrect());
		holder.time_tv.setText(list.get(position).getTime());
		return convertView;
	}

	public class paixu_holder {
		TextView mici_tv;
		TextView name_tv;
		TextView score_tv;
		TextView correct_tv;
		TextView time_tv;
	}
}
