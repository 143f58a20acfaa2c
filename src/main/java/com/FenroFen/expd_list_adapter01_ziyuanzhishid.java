/*
 * Backs a two-level expandable list in which each group object carries its own child list. The
 * widget asks getGroupCount and getChildrenCount for sizes, then binds rows through getGroupView
 * and getChildView, which both read the shared group list by position. Each group row shows its
 * title and an arrow image chosen by expansion state. It also has a button that opens one of two
 * activities with the group's type id plus the into and flag values given to the constructor.
 * notifyDataSetChanged calls the owning view's getCount before the normal refresh.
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

import com.SyriFen.Ti_ZiYuan_Activity;
import com.SyriFen.Ti_ZiYuan_Zuoye_Activity;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01_ziyuanzhishid extends BaseExpandableListAdapter {
    Context context;
    /**
     * Group rows; getChildrenCount reads each group's children through the field list and
     * getChildView through getList(), so both must refer to the same data.
     */
    List<expd_list_domain> list;
    CustomExpandableListView view;
    int into;
    /**
     * flag equal to 1 opens Ti_ZiYuan_Activity and any other value opens Ti_ZiYuan_Zuoye_Activity;
     * into and flag are also sent unchanged as string extras.
     */
    int flag;

    public expd_list_adapter01_ziyuanzhishid(List<expd_list_domain> list, Context context, CustomExpandableListView view, int into, int flag) {
        this.list = list;
        this.context = context;
        this.view = view;
        this.into = into;
        this.flag = flag;
    }

    /**
     * 返回父列表个数
     */
    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * 返回子列表个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group, which
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //判断组是否被展开

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.zhishidian_group2item, null);

        }
        ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv1);
        if (isExpanded) {
            iv1.setBackgroundResource(R.drawable.ziyuan_sq);
        } else {
            iv1.setBackgroundResource(R.drawable.ziyaun_zk);
        }
        ((ImageView) convertView.findViewById(R.id.iv2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener is set on every bind, so a recycled row launches for the group
                // it now shows, not the one it was first inflated for.
                Intent intent;
                if (flag == 1) {
                    intent = new Intent(context, Ti_ZiYuan_Activity.class);
                } else {
                    intent = new Intent(context, Ti_ZiYuan_Zuoye_Activity.class);
                }
                Bundle bundle = new Bundle();
                // Numbers become strings by concatenation: type id 7, into 2 and flag 1 give the
                // extras "7", "2" and "1".
                bundle.putString("ktypeid", list.get(groupPosition).getType_id() + "");
                bundle.putString("type", "" + into);
                bundle.putString("kaoshi_or_lianxi", "" + flag);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ((TextView) convertView.findViewById(R.id.group_title)).setText(list.get(groupPosition).getType_name());

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The owning view's getCount is called before the base refresh notifies observers.
        view.getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.zhishidian_child2item, null);

        }

        ((TextView) convertView.findViewById(R.id.group_title)).setText(
                list.get(groupPosition).getList().get(childPosition).getType_name());

        return convertView;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
