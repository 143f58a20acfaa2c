/*
 * Turns a list of expd_list_domain02 groups into an expandable list with three levels. Each group
 * row shows a title, an arrow that reflects the expanded state, a play button and an add button.
 * Each group has exactly one child, and that child is a whole nested CustomExpandableListView. The
 * nested list is backed by expd_list_adapter01_error_2 over the group's own inner list. The int
 * into is handed down to that nested adapter and also decides which activity the add button opens.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_ZiXue;
import com.ElvoNor.expd_list_domain02;
import com.valdevo.CustomExpandableListView;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter_error_2 extends BaseExpandableListAdapter {

	List<expd_list_domain02> list;
	Context context;
	ExpandableListView expandableListView;
	/**
	 * Mode flag. A value of 2 makes the add button open ShowTMActivity_For_ZiXue and any other
	 * value opens ShowTMActivity_Error. A value of 4 or 5 sends sc_or_not "2" and any other value
	 * sends "1".
	 */
	int into;

	public SimpleExpandableListViewAdapter_error_2(
			List<expd_list_domain02> list, Context context,
			ExpandableListView expandableListView, int into) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.into = into;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Ignores convertView and childPosition, so every call builds a new nested list and
		// adapter for the whole group and nothing is recycled.
		return getGenericExpandableListView(
				list.get(groupPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group. That single child is the nested list holding all of the group's
		// entries.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates only when there is no recycled row, and passes a null parent. Every view lookup
		// below runs on each bind.
		if (convertView == null) {
			convertView = inflate.inflate(
					R.layout.zixueprefent, null);
		}
		ImageView iv_xiala = (ImageView) convertView
				.findViewById(R.id.frag_SX);
		View v = convertView.findViewById(R.id.prent_id);
		// The expanded state picks the arrow drawable and shows or hides the prent_id view, so a
		// recycled row never keeps a stale state.
		if (isExpanded) {
			iv_xiala.setBackgroundResource(R.drawable.zixueshouqi);
			v.setVisibility(View.VISIBLE);
		} else {
			iv_xiala.setBackgroundResource(R.drawable.zixuexiala);
			v.setVisibility(View.GONE);
		}
		ImageView iv_shop_add = (ImageView) convertView
				.findViewById(R.id.frag_GWC);
		ImageView iv_play = (ImageView) convertView
				.findViewById(R.id.zixuebofang);
		// The listeners are set again on every bind, so a recycled row always acts on its current
		// groupPosition. That position is final so the anonymous class can capture it.
		iv_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseTools.Async_Time_url(context, list.get(groupPosition)
						.getType_id());
			}
		});
		TextView tv_shop_show = (TextView) convertView
				.findViewById(R.id.frag_titile);
		tv_shop_show.setText(list.get(groupPosition)
				.getType_name());
		iv_shop_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// For example, into=2 sends ShowTMActivity_For_ZiXue with sc_or_not "1", and
				// into=4 sends ShowTMActivity_Error with sc_or_not "2".
				if (into == 2) {
					intent.setClass(context,
							ShowTMActivity_For_ZiXue.class);
				} else {
					intent.setClass(context,
							ShowTMActivity_Error.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("bundle_typeid", list.get(
						groupPosition).getType_id());
				if (into == 4 || into == 5) {
					bundle.putString("sc_or_not", "2");
				} else {
					bundle.putString("sc_or_not", "1");
				}
				bundle.putString("subjectid", list.get(groupPosition)
						.getSubjectid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Sets a top padding of 20 pixels again on each bind.
		convertView.setPadding(0, 20, 0, 0);
		return convertView;
	}

	public ExpandableListView getGenericExpandableListView(expd_list_domain02 data) {
		CustomExpandableListView sub = new CustomExpandableListView(this.context);
		expd_list_adapter01_error_2 adapter = new expd_list_adapter01_error_2(
				data.list, this.context, sub, into);
		sub.setAdapter(adapter);
		sub.setGroupIndicator(null);
		sub.setDivider(null);
		// Notifies right after setAdapter so the new nested list lays out its groups from
		// data.list.
		adapter.notifyDataSetChanged();
		return sub;
	}

	@Override
	public void notifyDataSetChanged() {
		// Discards the result of getCount on the outer list, then notifies the registered
		// observers through the superclass.
		this.expandableListView.getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the inner entry at childPosition rather than the nested view that getChildView
		// shows.
		return list.get(groupPosition).list.get(childPosition);
	}
}
