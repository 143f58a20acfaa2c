/*
 * Binds the two-level expd_list_domain data to header and child rows, each with play, paging and
 * frag_GWC controls. Tapping zixuebofang passes the row's type id and the context to
 * BaseTools.Async_Time_url. Tapping zixue3 on a child opens JY_viewpage_Activity with the whole
 * group and the child's index. Tapping frag_GWC opens ShowTMActivity_For_ZiXue when into is 2 and
 * ShowTMActivity_Error otherwise, sending the type id, the subject id and the sc_or_not flag. The
 * into mode also picks the tree layouts for 3 or 5. Divider lines are shown or hidden by comparing
 * the row's position with the last group and the last child.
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

import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_ZiXue;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.torveLia.BaseTools;
import com.torveLia.JY_viewpage_Activity;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01_error_2 extends BaseExpandableListAdapter {
    Context context;
    List<expd_list_domain> list;
    CustomExpandableListView view;
    /**
     * Mode code used in layout choice (3 or 5), target activity (2) and the sc_or_not extra (4 or
     * 5).
     */
    int into;


    public expd_list_adapter01_error_2(List<expd_list_domain> list, Context context, CustomExpandableListView listView, int into) {
        this.list = list;
        this.context = context;
        this.view = listView;
        this.into = into;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the child object from the group's public list field. An out-of-range position
        // throws IndexOutOfBoundsException.
        return list.get(groupPosition).list.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only inside one group, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            // The layout is chosen only when no recycled row is passed in. Because into is fixed,
            // a recycled row already holds the matching tree_expd_three or zixuethree layout.
            if (into == 3 || into == 5) {
                convertView = inflater.inflate(R.layout.tree_expd_three, null);
            } else {
                convertView = inflater.inflate(R.layout.zixuethree, null);
            }
        }
        // This local variable shadows the field holding the list view, so inside this method view
        // means the three_v1 divider within the row.
        View view = convertView.findViewById(R.id.three_v1);
        // True only for the final child of the final group. For example, with 3 groups whose last
        // holds 4 children, it is true for group 2, child 3, and that row's divider is set to
        // GONE.
        if (groupPosition == list.size() - 1 && childPosition == list.get(groupPosition).getList().size() - 1) {
            view.setVisibility(View.GONE);
        }
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getList().get(childPosition).getType_name());
        ImageView zixue3 = (ImageView) convertView.findViewById(R.id.zixue3);
        ImageView zixuebofang = (ImageView) convertView.findViewById(R.id.zixuebofang);
        // The play, paging and frag_GWC listeners are reattached on every bind, so their captured
        // final positions match the row currently shown.
        zixuebofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTools.Async_Time_url(context, list.get(groupPosition).list.get(childPosition).getType_id());

            }
        });


        zixue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, JY_viewpage_Activity.class);
                Bundle pBundle = new Bundle();
                // putSerializable needs expd_list_domain to be Serializable. The whole group is
                // passed, and the child index goes as a string, so child 2 becomes "2".
                pBundle.putSerializable("viewpage_nr", list.get(groupPosition));
                pBundle.putSerializable("weizhi_count", childPosition + "");
                intent.putExtras(pBundle);
                context.startActivity(intent);

            }
        });


        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Example: into 2 sends the child to ShowTMActivity_For_ZiXue with sc_or_not "1",
                // while into 4 sends it to ShowTMActivity_Error with sc_or_not "2".
                if (into == 2) {
                    intent.setClass(context, ShowTMActivity_For_ZiXue.class);
                } else {
                    intent.setClass(context, ShowTMActivity_Error.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_typeid", list.get(groupPosition).getList().get(childPosition).getType_id());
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
            // Headers follow the same rule as child rows: tree_expd_child for 3 or 5, zixuechild
            // otherwise, picked only on first inflation.
            if (into == 3 || into == 5) {
                convertView = inflater.inflate(R.layout.tree_expd_child, null);
            } else {
                convertView = inflater.inflate(R.layout.zixuechild, null);
            }
        }
        ImageView img_ShouQi = (ImageView) convertView.findViewById(R.id.frag_SX);
        View view2 = convertView.findViewById(R.id.child2_line);
        // child2_line rules: a collapsed last group hides it, a collapsed group elsewhere shows
        // it, and an expanded last group shows it. An expanded group elsewhere leaves whatever
        // visibility the view already had.
        if (isExpanded == true) {
            if (groupPosition == list.size() - 1) {
                view2.setVisibility(View.VISIBLE);
            }
            // The collapse and expand drawables swap with the state and are set on every bind, so
            // recycled headers match their current group.
            img_ShouQi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zixue2shouqi));
        } else {
            if (groupPosition == list.size() - 1) {
                view2.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.VISIBLE);
            }
            img_ShouQi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zixue2dakai));
        }
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getType_name());
        ((ImageView) convertView.findViewById(R.id.zixuebofang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header play taps pass the group's own type id, not any child's.
                BaseTools.Async_Time_url(context, list.get(groupPosition).getType_id());

            }
        });

        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (into == 2) {
                    intent.setClass(context, ShowTMActivity_For_ZiXue.class);
                } else {
                    intent.setClass(context, ShowTMActivity_Error.class);
                }
                Bundle bundle = new Bundle();
                // Header frag_GWC taps build the same extras as child taps but read the type id
                // and subject id from the group itself.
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
     * Queries the bound list view's count, then lets the base class notify observers so the list
     * rebinds its rows from the current list.
     */
    @Override
    public void notifyDataSetChanged() {

        view.getCount();

        super.notifyDataSetChanged();
    }
}
