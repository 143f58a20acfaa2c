/*
 * Feeds a two-level expandable list in which each group is one entry of Subject and its children
 * are the strings in the matching row of project. Group rows show the subject title plus an arrow
 * image that follows the expanded state, and child rows show one string each. project must have at
 * least as many rows as Subject has entries, because group positions index straight into both
 * arrays.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoNia.R;

public class Analysis_exam_adapter extends BaseExpandableListAdapter {
    Context context;
    String[] Subject;
    String[][] project;
    /**
     * The arrays are stored by reference, not copied. Positions index straight into them, so a
     * group index beyond project's length throws.
     */
    public Analysis_exam_adapter(String[] Subject, String[][] project , Context context) {
        this.Subject = Subject;
        this.project=project;
        this.context=context;
    }
    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever the arrays change and are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are only unique within one group.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return project[groupPosition][childPosition];
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A zero-length row gives a group with no children, while a null row throws here.
        return project[groupPosition].length;
    }

    @Override
    public Object getGroup( int groupPosition) {
        return Subject[groupPosition];
    }
    @Override
    public int getGroupCount() {
        return Subject.length;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpand,
                             View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled view is reused as is, so the child
        // layout must contain child_title.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.analysis_exam_child, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.child_title);
        String pro = project[groupPosition][childPosition];
        title.setText(pro);
        return convertView;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView,
                             ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.analysis_exam_groupitem, null);
        }
        ImageView image= (ImageView) convertView.findViewById(R.id.iv2);
        // The arrow background is set on every bind because a recycled group view may still carry
        // the image for the other state.
        if(isExpand){
            image.setBackgroundResource(R.drawable.anaylsis_shang);
        }else{
            image.setBackgroundResource(R.drawable.anaylsis_xia);
        }
        TextView title = (TextView) convertView.findViewById(R.id.group_title);
        title.setText(Subject[groupPosition]);
        return convertView;
    }
}
