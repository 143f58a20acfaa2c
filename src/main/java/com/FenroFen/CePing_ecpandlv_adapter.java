/*
 * Feeds an expandable list where each group row shows a name and each child row shows a name and a
 * plan time, taken from parallel lists: child.get(i) holds the children of group.get(i). Clicks
 * are not handled here but forwarded to the Handler given at construction, with the group and
 * child positions sent as strings. The receiving page must parse them back and index into its own
 * copies of the same lists.
 */
package com.FenroFen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ElvoNor.CePing_domian;
import com.quanoNia.R;

import java.util.List;

/**
 * 测评方案列表：组是测评类型，子项是方案（名称、测评时间）。
 * 点子项发 what=1（显示测评说明），点“分享”发 what=2；Bundle 里带字符串 "group_position"、"child_position"。
 */
public class CePing_ecpandlv_adapter extends BaseExpandableListAdapter {
	private List<CePing_domian> group;
	private List<List<CePing_domian>> child;
	private Context context;
	private Handler handler;

	public CePing_ecpandlv_adapter(List<CePing_domian> group, List<List<CePing_domian>> child, Context context, Handler handler) {
		this.group = group;
		this.child = child;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if child has fewer inner lists than group has entries, so both lists must be kept
		// the same length.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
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
		// Ids are just positions, so they change whenever the lists change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows are reused without a holder; the TextView is looked up on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ceping_expd_group_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.ceping_group_name);
		name.setText(group.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ceping_expd_child_item, null);
		}
		CePing_domian domian = child.get(groupPosition).get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.ceping_child_name);
		TextView time = (TextView) convertView.findViewById(R.id.ceping_child_time);
		TextView share = (TextView) convertView.findViewById(R.id.ceping_child_share);
		name.setText(domian.getName());
		time.setText("测评时间：" + domian.getPlan_time());
		// 监听每次绑定都重设，复用的行发的是当前位置
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, groupPosition, childPosition);
			}
		});
		// The share view's own listener consumes its click, so tapping it sends 2 without also
		// sending 1.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, groupPosition, childPosition);
			}
		});
		return convertView;
	}

	private void send(int what, int groupPosition, int childPosition) {
		// obtainMessage ties the message to this handler and sets what, so the receiver switches
		// on 1 or 2.
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		// Positions travel as decimal strings; group 2, child 0 arrives as "2" and "0".
		bundle.putString("group_position", groupPosition + "");
		bundle.putString("child_position", childPosition + "");
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
