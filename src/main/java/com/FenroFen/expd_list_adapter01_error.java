/*
 * Feeds an expandable list from a list of expd_list_domain groups, where each group holds its own
 * child list, and binds each header and child row to an inflated layout that shows a title and a
 * frag_GWC tap target. The into mode given at construction decides three things. Modes 3 and 5 use
 * the tree layouts. Mode 2 makes a tap open ShowTMActivity_Base2, and every other mode opens
 * ShowTMActivity_Error. Modes 4 and 5 send sc_or_not "2", and the rest send "1". The list view
 * calls the count and get*View methods, and each bind reads the shared list by position, so
 * changes to that list appear only after notifyDataSetChanged.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01_error extends BaseExpandableListAdapter {
    Context context;
    List<expd_list_domain> list;
    CustomExpandableListView view;
    /**
     * Fixed at construction and compared only against 2, 3, 4 and 5; any other value takes the
     * default branch of every check.
     */
    int into;


    public expd_list_adapter01_error(List<expd_list_domain> list, Context context, CustomExpandableListView listView, int into) {
        this.list = list;
        this.context = context;
        this.view = listView;
        this.into = into;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's child list, so an out-of-range group or child position
        // throws IndexOutOfBoundsException.
        return list.get(groupPosition).list.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions and repeat across groups, for example child 0 of every
        // group has id 0, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A layout is inflated only for a fresh row. A recycled row keeps the layout it already
        // has, and that layout still matches because into never changes after construction.
        if (convertView == null) {

            if (into == 3 || into == 5) {
                convertView = inflater.inflate(R.layout.tree_expd_three, null);
            } else {
                convertView = inflater.inflate(R.layout.error_03, null);
            }
        }
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getList().get(childPosition).getType_name());
        // The listener is replaced on every bind, so the captured groupPosition and childPosition
        // refer to the row this view shows now, not the one it held before recycling.
        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (into == 2) {
                    intent.setClass(context, ShowTMActivity_Base2.class);
                } else {
                    intent.setClass(context, ShowTMActivity_Error.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_typeid", list.get(groupPosition).getList().get(childPosition).getType_id());
                // Example: into 5 opens ShowTMActivity_Error with sc_or_not "2", while into 2
                // opens ShowTMActivity_Base2 with sc_or_not "1".
                if (into == 4 || into == 5) {
                    bundle.putString("sc_or_not", "2");
                } else {
                    bundle.putString("sc_or_not", "1");
                }
                bundle.putString("subjectid", list.get(groupPosition).getList().get(childPosition).getSubjectid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).list.size();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            if (into == 3 || into == 5) {
                convertView = inflater.inflate(R.layout.tree_expd_child, null);
            } else {
                convertView = inflater.inflate(R.layout.error_lv02, null);
            }
        }
        ImageView img_ShouQi = (ImageView) convertView.findViewById(R.id.frag_SX);
        // Both branches set the arrow background on every bind, so a recycled header never carries
        // over the expanded state of the group it showed before.
        if (isExpanded) {
            img_ShouQi.setBackgroundResource(R.drawable.anaylsis_shang);
        } else {
            img_ShouQi.setBackgroundResource(R.drawable.anaylsis_xia);
        }
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getType_name());
        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (into == 2) {
                    intent.setClass(context, ShowTMActivity_Base2.class);
                } else {
                    intent.setClass(context, ShowTMActivity_Error.class);
                }
                Bundle bundle = new Bundle();
                // Header taps send the group's own type id and subject id rather than a child's.
                bundle.putString("bundle_typeid", list.get(groupPosition).getType_id());
                if (into == 4 || into == 5) {
                    bundle.putString("sc_or_not", "2");
                } else {
                    bundle.putString("sc_or_not", "1");
                }
                bundle.putString("subjectid", list.get(groupPosition).getSubjectid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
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

    /**
     * Queries the bound list view's item count, then lets the base class notify registered
     * observers so that the list asks again for counts and rows from the current list.
     */
    @Override
    public void notifyDataSetChanged() {

        view.getCount();

        super.notifyDataSetChanged();
    }

}
