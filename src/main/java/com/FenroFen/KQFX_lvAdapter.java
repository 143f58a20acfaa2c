/*
 * Binds a list of KQFXdomain records to rows of the old_exam_lvitem layout for a ListView, showing
 * each record's name as the title and its time after a participation-time label. The ListView
 * calls getCount and getView, and getView reuses recycled row views through a holder stored as the
 * view tag.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.KQFXdomain;
import com.quanoNia.R;

import java.util.List;

public class KQFX_lvAdapter extends BaseAdapter {

	private List<KQFXdomain> list;
	private LayoutInflater mInflater;

	public KQFX_lvAdapter(Context context, List<KQFXdomain> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
		// A new row is inflated and its holder cached only when no recycled view is given; the
		// text is set on every call so that a reused row shows the current position's record.
		Old_Exam_Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.old_exam_lvitem, null);
			holder = new Old_Exam_Holder();
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Joined_Count = (TextView) convertView.findViewById(R.id.Joined_Count);
			convertView.setTag(holder);
		} else {
			holder = (Old_Exam_Holder) convertView.getTag();
		}
		holder.Title.setText(list.get(position).getName());
		holder.Joined_Count.setText("参与时间:" + list.get(position).getTime());
		return convertView;
	}

	/**
	 * Caches the two text views so findViewById runs once per inflated row.
	 */
	public class Old_Exam_Holder {
		TextView Title;
		TextView Joined_Count;
	}

}
