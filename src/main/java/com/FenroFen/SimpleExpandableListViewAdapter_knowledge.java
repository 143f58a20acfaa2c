/*
 * Works like the error adapter, with one addition: a Collection string gates both buttons. When
 * Collection equals "false", the play and add buttons both open Pay_Money_WK_Activity. Otherwise,
 * play calls BaseTools.Async_Time_url with the group's type id, and add opens a question activity
 * chosen by into. Collection and into are both passed to the nested expd_list_adapter01_knowledge,
 * which each group's single child holds.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyriFen.Pay_Money_WK_Activity;
import com.FenneRio.ShowTMActivity_Error;
import com.FenneRio.ShowTMActivity_For_ZiXue;
import com.ElvoNor.expd_list_domain02;
import com.valdevo.CustomExpandableListView;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import java.util.List;

public class SimpleExpandableListViewAdapter_knowledge extends BaseExpandableListAdapter {

	List<expd_list_domain02> list;
	Context context;
	ExpandableListView expandableListView;
	int into;
	/**
	 * Compared as text with "false" in both click handlers. It must be non-null, because equals is
	 * called on it directly.
	 */
	String Collection;

	public SimpleExpandableListViewAdapter_knowledge(
			List<expd_list_domain02> list, Context context,
			ExpandableListView expandableListView, int into,String Collection) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.into = into;
		this.Collection=Collection;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Builds a new nested list on every call and ignores convertView. All of the group's
		// entries appear inside this one child.
		return getGenericExpandableListView(
				list.get(groupPosition));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused only for its layout. The arrow, visibility, title and both
		// listeners are reset below so the row matches groupPosition.
		if (convertView == null) {
			convertView = inflate.inflate(
					R.layout.knowledgepre, null);
		}
		ImageView iv_xiala = (ImageView) convertView
				.findViewById(R.id.frag_SX);
		View v = convertView.findViewById(R.id.prent_id);
		// When expanded, the row uses the zixueshouqi arrow and shows prent_id. When collapsed, it
		// uses zixuexiala and hides prent_id with GONE, so the view takes no space.
		if (isExpanded) {
			iv_xiala.setBackgroundResource(R.drawable.zixueshouqi);
			v.setVisibility(View.VISIBLE);
		} else {
			iv_xiala.setBackgroundResource(R.drawable.zixuexiala);
			v.setVisibility(View.GONE);
		}
		ImageView iv_play = (ImageView) convertView
				.findViewById(R.id.zixuebofang);
		ImageView iv_shop_add = (ImageView) convertView
				.findViewById(R.id.frag_GWC);
		iv_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any value other than exactly "false" counts as unlocked. For example, "true" or
				// "" would run Async_Time_url.
				if(Collection.equals("false")){
					Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
					context.startActivity(intent);
				}else{
					BaseTools.Async_Time_url(context, list.get(groupPosition).getType_id());
				}
			}
		});
		TextView tv_shop_show = (TextView) convertView
				.findViewById(R.id.frag_titile);
		tv_shop_show.setText(list.get(groupPosition)
				.getType_name());
		iv_shop_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Collection.equals("false")){
					Intent intent = new Intent(context, Pay_Money_WK_Activity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					// Only into==2 leads to ShowTMActivity_For_ZiXue. Every other value, including
					// 4 and 5, leads to ShowTMActivity_Error.
					if (into == 2) {
						intent.setClass(context,ShowTMActivity_For_ZiXue.class);
					} else {
						intent.setClass(context,ShowTMActivity_Error.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("bundle_typeid", list.get(groupPosition).getType_id());
					// For example, into=5 gives sc_or_not "2" and into=1 gives "1". bundle_typeid
					// and subjectid come from the same group.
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
		// Applies 20 pixels of top padding on each bind.
		convertView.setPadding(0, 20, 0, 0);
		return convertView;
	}

	public ExpandableListView getGenericExpandableListView(expd_list_domain02 data) {
		CustomExpandableListView sub = new CustomExpandableListView(this.context);
		expd_list_adapter01_knowledge adapter = new expd_list_adapter01_knowledge(
				data.list, this.context, sub, into,Collection);
		sub.setAdapter(adapter);
		sub.setGroupIndicator(null);
		sub.setDivider(null);
		adapter.notifyDataSetChanged();
		return sub;
	}

	@Override
	public void notifyDataSetChanged() {
		// The count is read and discarded before the normal observer notification.
		this.expandableListView.getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's inner list, not the nested view that getChildView returns.
		return list.get(groupPosition).list.get(childPosition);
	}
}
