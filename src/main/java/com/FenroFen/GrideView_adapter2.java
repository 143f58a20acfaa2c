/*
 * Reuses the parent's grid and highlighting but labels each cell with a gride_domain's subject
 * type name.
 */
package com.FenroFen;

import android.content.Context;

import com.ElvoNor.gride_domain;

import java.util.List;

/**
 * 选择对话框里的格子（科目、题型）：显示 getSubject_type_name()，第 selectedIndex 格高亮。
 */
public class GrideView_adapter2 extends GrideView_adapter {

	public GrideView_adapter2(List<gride_domain> list, Context context, int selectedIndex) {
		// Super only stores the list, so replacing the null right after works.
		super(null, context, selectedIndex);
		this.list = list;
	}

	@Override
	protected String text(int position) {
		return ((gride_domain) list.get(position)).getSubject_type_name();
	}
}
