/*
 * Keeps the parent adapter's outer tree and changes only the nested list built for an entry:
 * getGenericExpandableListView here wraps the entry's list in expd_list_adapter01_class.
 */
package com.FenroFen;

import android.content.Context;
import android.widget.ExpandableListView;

import com.ElvoNor.expd_list_domain02;
import com.valdevo.CustomExpandableListView;

import java.util.List;

/**
 * 课程讲义的知识树：外层与 SimpleExpandableListViewAdapter_error 相同，
 * 内层用只读的 expd_list_adapter01_class。
 */
public class SimpleExpandableListViewAdapter_Class extends SimpleExpandableListViewAdapter_error {

	public SimpleExpandableListViewAdapter_Class(List<expd_list_domain02> list, Context context, ExpandableListView expandableListView, int into) {
		super(list, context, expandableListView, into);
	}

	@Override
	public ExpandableListView getGenericExpandableListView(expd_list_domain02 mlist) {
		// A new view and a new adapter are built on every call; nothing is cached between calls.
		CustomExpandableListView view = new CustomExpandableListView(context);
		expd_list_adapter01_class adapter01 = new expd_list_adapter01_class(mlist.list, context, view, into);
		view.setAdapter(adapter01);
		view.setGroupIndicator(null);// 隐藏孩子里面的默认箭头
		// No divider lines between the nested rows.
		view.setDivider(null);
		adapter01.notifyDataSetChanged();
		return view;
	}
}
