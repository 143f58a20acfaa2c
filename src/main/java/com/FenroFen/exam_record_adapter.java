/*
 * Shows exam records as an expandable list: each group is one exam with its name, top score and
 * attempt count, and its children are the attempts at the same index in child2. group and child2
 * are parallel lists, so child2 must hold an entry for every group index or the count and view
 * methods throw. Tapping a child's ranking area opens Ranking_Exam_Activity with the parent
 * group's pid.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValvoLin.Ranking_Exam_Activity;
import com.ElvoNor.exam_records_child;
import com.ElvoNor.exam_records_group;
import com.quanoNia.R;

import java.util.List;

public class exam_record_adapter extends BaseExpandableListAdapter {
    private List<exam_records_group> group;
    /**
     * Indexed [groupPosition][childPosition]; the inner list at index g holds the attempts of
     * group g.
     */
    private List<List<exam_records_child>> child2;
    private Context context;

    public exam_record_adapter(List<exam_records_group> group, List<List<exam_records_child>> child2, Context context) {
        this.group = group;
        this.child2 = child2;
        this.context = context;
    }

    @Override
    public Object getChild(int i, int i1) {
        return child2.get(i).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return i1;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused. Every text and the listener are set again on each bind, so no
        // stale values from a previous row remain.
        View resultView = view;
        TextView t1, t2, t3, t4, t5, t6;
        RelativeLayout shance;
        if (resultView == null) {
            resultView = inflater.inflate
                    (R.layout.chengji_exam_childitem, null);
        }
        t1 = (TextView) resultView.findViewById(R.id.join_time);
        t2 = (TextView) resultView.findViewById(R.id.spendtime);
        t3 = (TextView) resultView.findViewById(R.id.defen);
        t4 = (TextView) resultView.findViewById(R.id.zhengque);
        t5 = (TextView) resultView.findViewById(R.id.cuowu);
        t6 = (TextView) resultView.findViewById(R.id.weida);
        shance = (RelativeLayout) resultView.findViewById(R.id.shance_dailog_dismiss);
        // The child at group 1, position 0 reads child2.get(1).get(0) for all six fields.
        t1.setText("参与时间：" + child2.get(groupPosition).get(childPosition).getJointime());
        t2.setText("用时：" + child2.get(groupPosition).get(childPosition).getSpend_time());
        t3.setText("得分:" + child2.get(groupPosition).get(childPosition).getDefen());
        t4.setText("正确:" + child2.get(groupPosition).get(childPosition).getCorrect());
        t5.setText("错误:" + child2.get(groupPosition).get(childPosition).getError());
        t6.setText("未做:" + child2.get(groupPosition).get(childPosition).getMake());
        // The handler uses the group's pid, not the child's, so every attempt in one exam opens
        // the same ranking.
        shance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //排名对话框
                Intent intent = new Intent();
                intent.setClass(context, Ranking_Exam_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", group.get(groupPosition).getPid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return resultView;
    }

    @Override
    public int getChildrenCount(int i) {
        return child2.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return group.get(i);

    }

    @Override
    public long getGroupId(int i) {
        return i;
    }


    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (context.LAYOUT_INFLATER_SERVICE);
        View resultView = view;
        ImageView iv;
        View v1, v2;
        TextView tv1,tv2,tv3;
        if (resultView == null) {
            resultView = inflater.inflate
                    (R.layout.chengji_member_listviews, null);
        }
        iv = (ImageView) resultView.findViewById(android.support.v4.R.id.icon);
        v1 = resultView.findViewById(R.id.view1);
        v2 = resultView.findViewById(R.id.dd_view);

        tv1= (TextView)resultView.findViewById(android.support.v4.R.id.title);
        tv2= (TextView)resultView.findViewById(R.id.maxCJ);
        tv3= (TextView)resultView.findViewById(R.id.tv_2);

        // b is the expanded flag. Expanded shows the up arrow and view1, and collapsed shows the
        // down arrow and dd_view.
        if (b) {
           iv.setBackgroundResource(R.drawable.shance_lan_shang);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
        } else {
            iv.setBackgroundResource(R.drawable.shance_lan_xia);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
        }
        tv1.setText(group.get(groupPosition).getName());
        tv2.setText("最高分："+group.get(groupPosition).getFenshu());
        // The count comes from the child list size, so an exam with 3 attempts shows 数量：3.
        tv3.setText("数量："+child2.get(groupPosition).size());
        return resultView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
