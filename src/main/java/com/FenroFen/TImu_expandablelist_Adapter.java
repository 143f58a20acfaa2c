/*
 * Drives an answer sheet as an expandable list whose groups are section titles and whose single
 * child per group is a grid of that section's cells. Each bind of a child gives the grid a fresh
 * cell adapter from cells, plus a click listener that turns the tapped cell's title into a number
 * and sends it to the Handler as the message what. cells and cellTitle are the hooks a subclass
 * overrides to use another cell type.
 */
package com.FenroFen;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ElvoNor.timudemo;
import com.quanoNia.R;

import java.util.List;

/**
 * 答题卡：每组是一种题型，组下只有一个子项，是该题型全部题号的格子（gride_adpter）。
 * 点一个题号，把题号（从 1 开始）作为 msg.what 发给 handler，页面据此跳到那道题。
 */
public class TImu_expandablelist_Adapter extends BaseExpandableListAdapter {
	List<String> group;
	List<List<timudemo>> items;
	Context context;
	Handler handler;

	public TImu_expandablelist_Adapter(List<String> group, List<List<timudemo>> items, Context context, Handler handler) {
		this.group = group;
		this.items = items;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	// 每组只有一个子视图（题号格子）
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole cell list for the group, since the one child stands for all of it.
		return items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timu_expd_group_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.timu_expd_group_title);
		title.setText(group.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timu_expd_child_grid, null);
		}
		GridView gridView = (GridView) convertView.findViewById(R.id.timu_expd_child_grid);
		// Copied into a final local so the anonymous listener can capture it.
		final int group = groupPosition;
		// A new adapter on each bind, so the cells reflect the list's current contents.
		gridView.setAdapter(cells(group));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 题号补零存放（如 "007"），转成数字就是第几题
				handler.sendEmptyMessage(Integer.parseInt(cellTitle(group, position)));
			}
		});
		return convertView;
	}

	/** 一组题号的格子 */
	protected ListAdapter cells(int groupPosition) {
		// Builds a new gride_adpter over the group's list on every call.
		return new gride_adpter(context, items.get(groupPosition));
	}

	protected String cellTitle(int groupPosition, int position) {
		// Reads the title from the same list that cells was built on, so the grid position equals
		// the list index.
		return items.get(groupPosition).get(position).getTitle();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
