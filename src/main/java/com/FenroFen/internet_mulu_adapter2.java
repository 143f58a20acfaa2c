/*
 * Binds a two-level expandable list in which group_list supplies the group rows and child_list
 * holds, at the same index, the children of each group, so both lists must stay the same length
 * and in the same order. getGroupView and getChildView each reuse a passed-in row or inflate a new
 * one, then set the title from the domain object's name. Group rows switch their arrow image and
 * the visibility of prent_id by expansion state. Child rows toggle their three_v1 view by position
 * within the group. Ids are plain positions, and hasStableIds reports false.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.internet_childdomain;
import com.ElvoNor.internet_groupdomain;
import com.quanoNia.R;

import java.util.List;

public class internet_mulu_adapter2 extends BaseExpandableListAdapter {
	private List<internet_groupdomain> group_list;
	private List<List<internet_childdomain>> child_list;
	private Context context;
	private String list;
	public internet_mulu_adapter2(List<internet_groupdomain> group_list,
			List<List<internet_childdomain>> child_list, Context context,
			String list) {
		super();
		this.group_list = group_list;
		this.child_list = child_list;
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The inner list for the group is looked up first, then the child within it; an index past
		// either list throws IndexOutOfBoundsException.
		return child_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is unique only within its group, since the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
	        if(convertView==null){            
	            convertView = inflater.inflate(R.layout.wangluokecheng02, null);  
	        }  
	        View three_v1 = convertView.findViewById(R.id.three_v1);
	        // the last child of a group has no divider
	        if(childPosition == child_list.get(groupPosition).size()-1){
	        	three_v1.setVisibility(View.GONE);
	        }else{
	        	// The visible branch is needed because convertView may be a recycled last-child
	        	// row whose divider was hidden; for a group with 3 children, only childPosition 2
	        	// hides it.
	        	three_v1.setVisibility(View.VISIBLE);
	        }
			
	        TextView f_name = (TextView) convertView.findViewById(R.id.frag_titile);
			com.ElvoNor.internet_childdomain domain1 =  child_list.get(groupPosition).get(childPosition);
			
			f_name.setText(domain1.getName());
			
	        return convertView;  
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 获取当前组的子项数
		return child_list.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
	        if(convertView==null){  
	            convertView = inflater.inflate(R.layout.wangluokecheng01, null);  
	        }  
	        ImageView zixueshouqi =  (ImageView) convertView.findViewById(R.id.frag_SX);;
			View prent_id =  convertView.findViewById(R.id.prent_id);;
			// Expanded groups show one image and collapsed groups another. prent_id is shown only
			// when the group is expanded and has at least one child, so an expanded group with 0
			// children still hides it.
			if(isExpanded){
				zixueshouqi.setBackgroundResource(R.drawable.zixueshouqi);
				//展开状态
				if(child_list.get(groupPosition).size() == 0){
					prent_id.setVisibility(View.GONE);
				}else{
					prent_id.setVisibility(View.VISIBLE);
				}
			}else{
				zixueshouqi.setBackgroundResource(R.drawable.zixuexiala);
				//关闭状态
				prent_id.setVisibility(View.GONE);
			}
			
			ImageView zixuebofang =  (ImageView) convertView.findViewById(R.id.zixuebofang);
			zixuebofang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			TextView f_name = (TextView) convertView.findViewById(R.id.frag_titile);
			com.ElvoNor.internet_groupdomain domain =  group_list.get(groupPosition);
			f_name.setText(domain.getName());
			// Top padding of 20 pixels is applied on every bind, so new and recycled group rows
			// get the same spacing.
			convertView.setPadding(0, 20, 0, 0);
	        return convertView;  
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}


}
