/*
 * A read-only form of the same two-level type tree, built on the error_lv02 and error_03 layouts.
 * Group rows show the name and an arrow that reflects the expanded state, and the group image is
 * hidden. Child rows show the type name, with a fixed suffix added when the name lacks it. No
 * click handlers are set, and notifyDataSetChanged queries the bound view before one base
 * notification.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01_class extends BaseExpandableListAdapter {
    List<expd_list_domain> list;
    Context context;
    CustomExpandableListView view;
    int into;

    public expd_list_adapter01_class(List<expd_list_domain> list, Context context, CustomExpandableListView view, int into) {
        this.list = list;
        this.context = context;
        this.view = view;
        this.into = into;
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
        View result = convertView;
        TextView tv;
        ImageView im;
        if (result == null) {
            result = inflater.inflate
                    (R.layout.error_03, null);
        }

        im = (ImageView) result.findViewById(R.id.frag_GWC);
        tv = (TextView) result.findViewById(R.id.frag_titile);
        String gclass;
        // A null type name throws on the contains check below.
        gclass = list.get(groupPosition).getList().get(childPosition).getType_name();
        // A name that has the suffix anywhere, not only at the end, is shown unchanged; otherwise
        // the suffix is appended once.
        if (gclass.contains("\u0431\u044f")) {
            tv.setText(gclass);

        } else {
            tv.setText(gclass + "\u0431\u044f");

        }
        return result;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        View result2 = convertView;
        if (result2 == null) {
            result2 = inflater.inflate
                    (R.layout.error_lv02, null);
        }
        ///初始化
        TextView tv;
        ImageView iv, shang;
        shang = (ImageView) result2.findViewById(R.id.frag_SX);
        // The arrow image switches between up and down to match the expanded state on every bind,
        // including for recycled views.
        if (isExpanded) {
            shang.setBackgroundResource(R.drawable.anaylsis_shang);
        } else {
            shang.setBackgroundResource(R.drawable.anaylsis_xia);
        }
        iv = (ImageView) result2.findViewById(R.id.frag_GWC);
        // The image is hidden in every group row, so group rows here have no tap target.
        iv.setVisibility(View.GONE);
        tv = (TextView) result2.findViewById(R.id.frag_titile);
        tv.setText(this.list.get(groupPosition).getType_name());

        return result2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void notifyDataSetChanged() {
        // The view's count is read before one base notification, which calls the registered
        // observers once.
        view.getCount();
        super.notifyDataSetChanged();
    }

}
