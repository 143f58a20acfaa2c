/*
 * Same answer sheet as the parent, over timudemo2 cells. getChild, cells and cellTitle are
 * overridden to read items2, and these are the only parent methods that read items, so the null
 * passed up is never used.
 */
package com.FenroFen;

import android.content.Context;
import android.os.Handler;
import android.widget.ListAdapter;

import com.ElvoNor.timudemo2;

import java.util.List;

/**
 * 解析页的答题卡：与 TImu_expandablelist_Adapter 相同，格子用 gride_adpter_jx（对错着色）。
 */
public class TImu_expandablelist_Adapter_JX extends TImu_expandablelist_Adapter {
	List<List<timudemo2>> items2;

	public TImu_expandablelist_Adapter_JX(List<String> group, List<List<timudemo2>> items, Context context, Handler handler) {
		super(group, null, context, handler);
		this.items2 = items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items2.get(groupPosition);
	}

	@Override
	protected ListAdapter cells(int groupPosition) {
		return new gride_adpter_jx(context, items2.get(groupPosition));
	}

	@Override
	protected String cellTitle(int groupPosition, int position) {
		return items2.get(groupPosition).get(position).getTitle();
	}
}
