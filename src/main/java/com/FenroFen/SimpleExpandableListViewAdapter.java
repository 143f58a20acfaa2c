/*
 * Shows a two-level expandable list: each expd_list_domain02 is a group, and each group has
 * exactly one child, which is a new CustomExpandableListView backed by expd_list_adapter01 over
 * the group's inner list. The group header shows an up or down image for the expanded state and
 * the type name. Its button starts ShowTMActivity_Base2 with the group's type id under
 * "bundle_typeid".
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.ElvoNor.expd_list_domain02;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter extends BaseExpandableListAdapter{
	Context context;	
	List<expd_list_domain02> list;
	ExpandableListView expandableListView;
	Handler handler;								
	public SimpleExpandableListViewAdapter(List<expd_list_domain02> list, Context context,ExpandableListView expandableListView,Handler handler) {
		this.list=list;
		this.context=context;
		this.expandableListView=expandableListView;
		this.handler = handler;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's inner list, while getChildrenCount reports one child per group.
		return list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 每组只有一个子视图（内嵌的列表）
	@Override
	public int getChildrenCount(int groupPosition) {
		// The single child is the whole nested list built by getGenericExpandableListView.
		return 1;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		

		// convertView is ignored, so each call builds a new nested list and inner adapter.
		ExpandableListView expandableListView = getGenericExpandableListView(list.get(groupPosition));
		return expandableListView;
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
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A header is inflated only when none is recycled; the image, title and listener below are
		// set again on every call, so a reused view shows the current group.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tree_expd_parpent, null);
		}
		ImageView SX=(ImageView) convertView.findViewById(R.id.frag_SX);
		if(isExpanded){//一级列表展开时图片
			SX.setBackgroundResource(R.drawable.frag_shang);
		}else{//一级列表折叠时图片
			SX.setBackgroundResource(R.drawable.frag_xia);
		}
		ImageView GWC = (ImageView) convertView.findViewById(R.id.frag_GWC);
		TextView title=(TextView) convertView.findViewById(R.id.frag_titile);
		title.setText(list.get(groupPosition).getType_name());
		GWC.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ShowTMActivity_Base2.class);
				Bundle bundle=new Bundle();
				// The group is looked up by groupPosition at click time, so the list must still
				// hold that index.
				bundle.putString("bundle_typeid", list.get(groupPosition).getType_id());
				intent.putExtras(bundle);
				context.startActivity(intent);	
			}
		});

		// 20 px of top padding is set on every call, recycled headers included.
		convertView.setPadding(0,20, 0, 0);
		return convertView;
	}
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the list changes.
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 该方法是获取孩子的视图对象
	public ExpandableListView getGenericExpandableListView(expd_list_domain02 mlist) {
		// The nested view gets its own adapter over mlist.list; nothing is cached between calls.
		CustomExpandableListView view = new CustomExpandableListView(context);
		expd_list_adapter01 adapter01=new expd_list_adapter01(mlist.list, context,view);
		view.setAdapter(adapter01);
		// A null indicator hides the default group arrow inside the nested list.
		view.setGroupIndicator(null);// 隐藏孩子里面的默认箭头
		view.setDivider(null);
		adapter01.notifyDataSetChanged();
		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		expandableListView.getCount();
		super.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
}
