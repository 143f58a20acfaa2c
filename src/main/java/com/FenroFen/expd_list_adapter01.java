/*
 * Shows a two-level tree of question types: groups are expd_list_domain entries and children come
 * from each entry's inner list. In both group and child rows, tapping the image opens
 * ShowTMActivity_Base2 with the tapped node's type id under "bundle_typeid". The
 * CustomExpandableListView reference is used only in the notifyDataSetChanged override.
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
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01 extends BaseExpandableListAdapter {
    List<expd_list_domain> list;
    Context context;
    /**
     * Held only so notifyDataSetChanged can query it.
     */
    CustomExpandableListView view;

    public expd_list_adapter01(List<expd_list_domain> list, Context context, CustomExpandableListView view) {
        this.list = list;
        this.context = context;
        this.view = view;
    }
    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose inner list is null throws here, so each group needs at least an empty
        // list.
        return this.list.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.list.get(groupPosition).list.get(childPosition);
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused, and the title and listener are reset on every bind.
        View result = convertView;
        TextView tv;
        ImageView im;
        if (result == null) {
            result = inflater.inflate
                    (R.layout.tree_expd_three, null);
        }
        im = (ImageView) result.findViewById(R.id.frag_GWC);
        tv = (TextView) result.findViewById(R.id.frag_titile);
        tv.setText(this.list.get(groupPosition).getList().get(childPosition).getType_name());

        // A new listener is set on each bind with the current positions, so a recycled row opens
        // the type it now shows.
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//准备跳转
                Intent intent = new Intent(context, ShowTMActivity_Base2.class);
                Bundle bundle = new Bundle();
                // The list is read when the image is tapped, so the indexes are resolved against
                // the list's contents at that moment.
                bundle.putString("bundle_typeid",list.get(groupPosition).getList().get(childPosition).getType_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return result;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        View result2 = convertView;
        if (result2 == null) {
            result2 = inflater.inflate
                    (R.layout.tree_expd_child, null);
        }
        ///初始化
        TextView tv;
        ImageView iv;
        tv = (TextView) result2.findViewById(R.id.frag_titile);
        tv.setText(this.list.get(groupPosition).getType_name());
        iv = (ImageView) result2.findViewById(R.id.frag_GWC);

        // A group image opens the same screen with the group's own type id instead of a child's.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//准备跳转
                Intent intent = new Intent(context,ShowTMActivity_Base2.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_typeid",list.get(groupPosition).getType_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        });

        return result2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Queries the bound view's count, then runs the base notification twice, so registered
     * observers receive two change callbacks per call.
     */
    @Override
    public void notifyDataSetChanged() {
        view.getCount();
        super.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

}
