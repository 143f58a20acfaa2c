/*
 * Feeds an ExpandableListView whose groups come from group_list and whose children come from the
 * matching inner list of child_list, indexed by group position. Group rows show a name and an
 * expand or collapse icon; child rows show a name and a marker that is highlighted for the
 * selected child. Selection comes either from the group_int and child_int positions or, when
 * switch_click is non-empty, from a child id matching it, in which case the matching position is
 * also sent to the handler.
 */
package com.FenroFen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.ziy_by_jc_child_item_layout;
import com.ElvoNor.ziy_by_jc_parent_item_layout;
import com.quanoNia.R;

import java.util.List;

public class ZiYuan_jc_adapter2 extends BaseExpandableListAdapter {


	List<ziy_by_jc_parent_item_layout> group_list;
	List<List<ziy_by_jc_child_item_layout>> child_list;
    /**
     * Default to group 0, child 0, but the constructor always overwrites them with the passed
     * positions.
     */
    int group_int=0,child_int=0;
	Context context;
    String switch_click;
    Handler handler;


	public ZiYuan_jc_adapter2(List<ziy_by_jc_parent_item_layout> group_list, List<List<ziy_by_jc_child_item_layout>> child_list, Context context, int group_int, int child_int, String switch_click, Handler handler) {
		this.group_list = group_list;
		this.child_list = child_list;
		this.context = context;
		this.group_int = group_int;
		this.child_int = child_int;
        this.switch_click = switch_click;
        this.handler = handler;
	}

	public Object getChild(int groupPosition, int childPosition) {
		
		return child_list.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
	    LayoutInflater mInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    	// Recycled child rows are reused and only inflated when none is supplied; every field
    	// below is reset on each bind so no stale state survives.
    	if(convertView == null) {
    		convertView = mInflater.inflate(R.layout.jiaocai_childitem, null);
    	}
    	
    	ImageView iv2=(ImageView) convertView.findViewById(R.id.iv2);

        // Marks the child at the given group and child positions, e.g. group 1, child 2, and
        // clears the marker on every other child.
        if (groupPosition == group_int && childPosition == child_int){
            iv2.setBackgroundResource(R.drawable.jiaocd);
        }else {
            iv2.setBackgroundResource(R.drawable.jiaoco);
        }

        // A non-empty switch_click replaces the positional choice: only a child whose id equals it
        // keeps the highlight, and all others are cleared.
        if (switch_click != null && !switch_click.equals("")){
            if (child_list.get(groupPosition).get(childPosition).getId().equals(switch_click)){
                iv2.setBackgroundResource(R.drawable.jiaocd);
                Log.e("2------>",""+groupPosition);
                Log.e("2------>",""+childPosition);

                // Posts the matching child's positions, what holding the group and arg1 the child;
                // this happens on every bind of that row, so the handler can receive it more than
                // once.
                Message message = new Message();
                message.arg1 = childPosition;
                message.what = groupPosition;
                handler.sendMessage(message);
            }else {
                iv2.setBackgroundResource(R.drawable.jiaoco);
            }
        }

    	TextView group_title=(TextView) convertView.findViewById(R.id.group_title);
    	group_title.setText(child_list.get(groupPosition).get(childPosition).getName());

        
        return convertView;
	}

	public int getChildrenCount(int groupPosition) {

		return child_list.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {

		return group_list.get(groupPosition);
	}

	public int getGroupCount() {
		return group_list.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
	    LayoutInflater mInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    	if(convertView == null){
    		convertView = mInflater.inflate(R.layout.jiaocai_groupitem, null);
    	}
    	ImageView iv1=(ImageView) convertView.findViewById(R.id.iv1);
        ImageView iv2=(ImageView) convertView.findViewById(R.id.iv2);
        // The group layout also contains iv2, which is hidden here so only the expand icon shows.
        iv2.setVisibility(View.GONE);
    	if(isExpanded){//ture is Expanded or false is not isExpanded
            iv1.setBackgroundResource(R.drawable.jiaocai_jian);
    	}else{
            iv1.setBackgroundResource(R.drawable.jiaocai_jia);
    	}
    	
    	TextView group_title=(TextView) convertView.findViewById(R.id.group_title);
    	group_title.setText(group_list.get(groupPosition).getName());
    	return convertView;
	}


	/**
	 * Reports stable ids even though ids are plain positions, so they stay stable only while the
	 * lists keep their order.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
