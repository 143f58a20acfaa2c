/*
 * Same two-level expandable list as the plain adapter, driven by an into mode fixed at
 * construction. The header button picks the target activity from into, adds a "sc_or_not" flag and
 * the group's subjectid to the bundle, and forwards into to each nested expd_list_adapter01_error.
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

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.ElvoNor.expd_list_domain02;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter_error extends BaseExpandableListAdapter{
	Context context;	
	List<expd_list_domain02> list;
	ExpandableListView expandableListView;
	/**
	 * Mode checked on click: 2 opens ShowTMActivity_Base2, anything else ShowTMActivity_Error; 4
	 * and 5 set sc_or_not to "2", others "1". E.g. into 4 opens ShowTMActivity_Error with "2", and
	 * into 2 opens ShowTMActivity_Base2 with "1".
	 */
	int into = 0;							
	public SimpleExpandableListViewAdapter_error(List<expd_list_domain02> list, Context context,ExpandableListView expandableListView,int into) {
		this.list=list;
		this.context=context;
		this.expandableListView=expandableListView;
		this.into = into;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 每组只有一个子视图（内嵌的列表）
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group shows exactly one child, the nested list.
		return 1;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		

		// A new nested list is built on every call; convertView is not reused.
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
		// Inflated only when no view is recycled; the state below is reapplied on every call.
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
				Intent intent=new Intent();
				// The activity is chosen at click time from the into value the adapter was built
				// with.
				if(into == 2){
					intent.setClass(context, ShowTMActivity_Base2.class);
				}else{
					intent.setClass(context, ShowTMActivity_Error.class);
				}
				Bundle bundle=new Bundle();
				bundle.putString("bundle_typeid", list.get(groupPosition).getType_id());
				
				//收藏或错题  于加入序列
				if(into==4||into==5)
					bundle.putString("sc_or_not", "2");
				else
					bundle.putString("sc_or_not", "1");
				
				// subjectid is sent with the type id, whichever activity is chosen.
				bundle.putString("subjectid", list.get(groupPosition).getSubjectid());
				intent.putExtras(bundle);
				context.startActivity(intent);	
			}
		});

		// Top padding of 20 px is reapplied on every call.
		convertView.setPadding(0,20, 0, 0);
		return convertView;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 该方法是获取孩子的视图对象
	public ExpandableListView getGenericExpandableListView(expd_list_domain02 mlist) {
		CustomExpandableListView view = new CustomExpandableListView(context);
		// Passing into lets the nested rows follow the same mode as the group headers.
		expd_list_adapter01_error adapter01=new expd_list_adapter01_error(mlist.list, context,view,into);
		view.setAdapter(adapter01);
		view.setGroupIndicator(null);// 隐藏孩子里面的默认箭头
		view.setDivider(null);
		adapter01.notifyDataSetChanged();
		return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		expandableListView.getCount();
		// Redraws the group rows; each nested list is rebuilt when its child view is next
		// requested.
		super.notifyDataSetChanged();
	}
}
