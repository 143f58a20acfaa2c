/*
 * Binds the two-level expd_list_domain data to knowledgechild headers and knowledgethree child
 * rows, and gates every tap on the Collection string given at construction. When Collection equals
 * "false", each play, paging or frag_GWC tap opens Pay_Money_WK_Activity instead of its usual
 * target, and header taps also send zhibotime and the group title. Any other value lets taps
 * through. Play taps pass the type id to BaseTools.Async_Time_url, a child's zixue3 tap opens
 * JY_viewpage_Activity with the group and child index, and frag_GWC opens ShowTMActivity_For_ZiXue
 * for into 2 or ShowTMActivity_Error otherwise. Here into does not choose layouts; it sets only
 * the target activity and the sc_or_not extra.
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

import com.SyriFen.Pay_Money_WK_Activity;
import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_ZiXue;
import com.ElvoNor.expd_list_domain;
import com.ElvoNor.expd_list_domain_base;
import com.valdevo.CustomExpandableListView;
import com.torveLia.BaseTools;
import com.torveLia.JY_viewpage_Activity;
import com.quanoNia.R;

import java.util.List;

public class expd_list_adapter01_knowledge extends BaseExpandableListAdapter {
    Context context;
    List<expd_list_domain> list;
    CustomExpandableListView view;
    int into;
    /**
     * Checked with equals on every tap, so it must not be null. Only the exact text "false" blocks
     * taps; "true", "False" or any other string lets them through.
     */
    String Collection;


    /**
     * Keeps the caller's list by reference, so edits made to it later are what the bind methods
     * read after notifyDataSetChanged.
     */
    public expd_list_adapter01_knowledge(List<expd_list_domain> list, Context context, CustomExpandableListView listView, int into, String collection) {
        this.list = list;
        this.context = context;
        this.view = listView;
        this.into = into;
        Collection = collection;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the child from the group's public list field. An out-of-range position throws
        // IndexOutOfBoundsException.
        return list.get(groupPosition).list.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids and repeat across groups, consistent with hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // One child layout serves every mode, and a recycled row is reused as it stands.
            convertView = inflater.inflate(R.layout.knowledgethree, null);
        }
        View view = convertView.findViewById(R.id.three_v1);
        // Matches only the final child of the final group. For example, with 2 groups whose last
        // has 3 children, it matches group 1, child 2, and that row's three_v1 divider is set to
        // GONE.
        if (groupPosition == list.size() - 1 && childPosition == list.get(groupPosition).getList().size() - 1) {
            view.setVisibility(View.GONE);
        }
        ImageView zixuebofang = (ImageView) convertView.findViewById(R.id.zixuebofang);
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        ImageView zixue3 = (ImageView) convertView.findViewById(R.id.zixue3);
        // Listeners are reattached on every bind, so the final positions they capture belong to
        // the row now shown.
        zixuebofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with Collection "false", the payment screen opens with no extras; with
                // "true", the child's type id and the context go to BaseTools.Async_Time_url.
                if (Collection.equals("false")) {
                    Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                } else {
                    BaseTools.Async_Time_url(context, list.get(groupPosition).list.get(childPosition).getType_id());
                }
            }
        });
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getList().get(childPosition).getType_name());


        zixue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Collection.equals("false")) {
                    Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JY_viewpage_Activity.class);
                    Bundle pBundle = new Bundle();
                    pBundle.putSerializable("viewpage_nr", list.get(groupPosition));
                    // The group goes in as a Serializable extra and the child index as a string,
                    // so child 1 is sent as "1".
                    pBundle.putSerializable("weizhi_count", childPosition + "");
                    intent.putExtras(pBundle);
                    context.startActivity(intent);
                }
            }
        });


        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")) {
                    Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    if (into == 2) {
                        intent.setClass(context, ShowTMActivity_For_ZiXue.class);
                    } else {
                        intent.setClass(context, ShowTMActivity_Error.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_typeid", list.get(groupPosition).getList().get(childPosition).getType_id());
                    // sc_or_not is "2" for into 4 or 5 and "1" for every other mode, whichever
                    // activity was chosen above.
                    if (into == 4 || into == 5) {
                        bundle.putString("sc_or_not", "2");
                    } else {
                        bundle.putString("sc_or_not", "1");
                    }
                    bundle.putString("subjectid", list.get(groupPosition).getList().get(childPosition).getSubjectid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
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
            convertView = inflater.inflate(R.layout.knowledgechild, null);
        }
        ImageView img_ShouQi = (ImageView) convertView.findViewById(R.id.frag_SX);
        View view2 = convertView.findViewById(R.id.child2_line);
        // child2_line rules: a collapsed last group hides it, a collapsed group elsewhere shows
        // it, and an expanded last group shows it. An expanded group elsewhere keeps whatever
        // visibility the view already had.
        if (isExpanded == true) {
            if (groupPosition == list.size() - 1) {
                view2.setVisibility(View.VISIBLE);
            }
            // The header drawable is reset on every bind in both branches, so recycled headers
            // show their own group's state.
            img_ShouQi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zixue2shouqi));
        } else {
            if (groupPosition == list.size() - 1) {
                view2.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.VISIBLE);
            }
            img_ShouQi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zixue2dakai));
        }
        ImageView zixuebofang = (ImageView) convertView.findViewById(R.id.zixuebofang);
        ImageView gwc = (ImageView) convertView.findViewById(R.id.frag_GWC);
        zixuebofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked header taps attach zhibotime set to the literal "SSS" and the group's
                // name as title. Locked child taps, by contrast, send no extras.
                if (Collection.equals("false")) {
                    Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zhibotime", "SSS");
                    bundle.putString("title", list.get(groupPosition).getType_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    BaseTools.Async_Time_url(context, list.get(groupPosition).getType_id());
                }
            }
        });
        TextView name = (TextView) convertView.findViewById(R.id.frag_titile);
        name.setText(list.get(groupPosition).getType_name());
        gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Collection.equals("false")) {
                    Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zhibotime", "SSS");
                    bundle.putString("title", list.get(groupPosition).getType_name());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    if (into == 2) {
                        intent.setClass(context, ShowTMActivity_For_ZiXue.class);
                    } else {
                        intent.setClass(context, ShowTMActivity_Error.class);
                    }
                    Bundle bundle = new Bundle();
                    // Unlocked header taps send the group's own type id and subject id rather than
                    // a child's.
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
     * Queries the bound list view's count, then lets the base class notify observers so headers
     * and children are rebuilt from the current list and Collection.
     */
    @Override
    public void notifyDataSetChanged() {

        view.getCount();

        super.notifyDataSetChanged();
    }


}
