/*
 * Drives a three-level expandable list of expd_list_domain02 groups, where each group's single
 * child is a nested CustomExpandableListView. Both the group's add button and a child click inside
 * the nested list start the same activity. flag picks that activity: 1 opens Ti_ZiYuan_Activity
 * and any other value opens Ti_ZiYuan_Zuoye_Activity. Each launch sends ktypeid, type (into) and
 * kaoshi_or_lianxi (flag) as strings, and the nested expd_list_adapter01_ziyuanzhishid receives
 * the same into and flag.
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

import com.SyriFen.Ti_ZiYuan_Activity;
import com.SyriFen.Ti_ZiYuan_Zuoye_Activity;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter_ziyuanzhishi extends BaseExpandableListAdapter {

	List<expd_list_domain02> list;
	Context context;
	ExpandableListView expandableListView;
	/**
	 * into travels as the type extra and flag as the kaoshi_or_lianxi extra. flag also selects the
	 * target activity.
	 */
	int into,flag;

	public SimpleExpandableListViewAdapter_ziyuanzhishi(
			List<expd_list_domain02> list, Context context,
			ExpandableListView expandableListView, int into,int flag) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.into = into;
		this.flag=flag;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Builds a new nested list for each child request and ignores convertView.
		return getGenericExpandableListView(
				list.get(groupPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflate.inflate(
					R.layout.jiaocai_groupitem, null);
		}
		ImageView iv_xiala = (ImageView) convertView
				.findViewById(R.id.iv1);
		// Unlike the other group adapters, only the plus or minus drawable changes here. There is
		// no panel to show or hide.
		if (isExpanded) {
			iv_xiala.setBackgroundResource(R.drawable.jiaocai_jian);
		} else {
			iv_xiala.setBackgroundResource(R.drawable.jiaocai_jia);
		}
		ImageView iv_shop_add = (ImageView) convertView
				.findViewById(R.id.iv2);
		TextView tv_shop_show = (TextView) convertView
				.findViewById(R.id.group_title);
		tv_shop_show.setText(this.list.get(groupPosition)
				.getType_name());
		iv_shop_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if(flag==1){
					intent=new Intent(context,Ti_ZiYuan_Activity.class);
				}else{
					intent=new Intent(context,Ti_ZiYuan_Zuoye_Activity.class);
				}
				Bundle bundle=new Bundle();
				// The "" prefix turns each value into a String. For example, into=3 and flag=1
				// give type "3" and kaoshi_or_lianxi "1", and the extras go to Ti_ZiYuan_Activity.
				bundle.putString("ktypeid", ""+list.get(groupPosition).getType_id());
				bundle.putString("type", ""+into);
				bundle.putString("kaoshi_or_lianxi", ""+flag);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Applies a 20 pixel top padding on each bind.
		convertView.setPadding(0, 20, 0, 0);
		return convertView;
	}

	public ExpandableListView getGenericExpandableListView(
			final expd_list_domain02 data) {
		CustomExpandableListView e = new CustomExpandableListView(this.context);
		// groupPosition and childPosition here are positions inside the nested list. They index
		// data.list and then that entry's getList(), reaching the third level of data.
		e.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent;
				if(flag==1){
					intent=new Intent(context,Ti_ZiYuan_Activity.class);
				}else{
					intent=new Intent(context,Ti_ZiYuan_Zuoye_Activity.class);
				}
				Bundle bundle=new Bundle();
				bundle.putString("ktypeid", 
						""
								+ (data.list.get(groupPosition)
										.getList().get(childPosition))
										.getType_id());
				bundle.putString("type", ""+into);
				bundle.putString("kaoshi_or_lianxi", ""+flag);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Reports the click as not handled.
				return false;
			}
		});
		expd_list_adapter01_ziyuanzhishid adapter = new expd_list_adapter01_ziyuanzhishid(
				data.list, this.context, e, into,flag);
		e.setAdapter(adapter);
		e.setGroupIndicator(null);
		e.setDivider(null);
		// Refreshes the nested list right after attaching its adapter.
		adapter.notifyDataSetChanged();
		return e;
	}

	@Override
	public void notifyDataSetChanged() {
		// Reads the outer list's count without using it, then notifies observers.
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
		// Returns the entry at childPosition from the group's inner list, not the nested view that
		// is shown.
		return list.get(groupPosition).list.get(childPosition);
	}
}
