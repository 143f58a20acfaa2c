/*
 * Shows a list of labels in a grid and highlights the one cell whose position equals
 * selectedIndex. Subclasses change what a cell shows by overriding text, which is why list is
 * typed List<?> and text casts back to String here.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoNia.R;

import java.util.List;

/**
 * 选择对话框里的格子（学段、难度等）：显示文字，第 selectedIndex 格高亮。
 * 换选中项时页面会新建一个适配器。
 */
public class GrideView_adapter extends BaseAdapter {
	List<?> list;
	Context context;
	/**
	 * Fixed at construction; a value outside 0..count-1, such as -1, leaves every cell unselected.
	 */
	int selectedIndex;

	public GrideView_adapter(List<String> list, Context context, int selectedIndex) {
		super();
		this.list = list;
		this.context = context;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grideview_adapter_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.grideview_adapter_tv);
		tv.setText(text(position));
		// 两个分支都设置，复用的格子不会留着别的格子的高亮
		if (position == selectedIndex) {
			tv.setBackgroundResource(R.drawable.grideview_adapter_cell_selected);
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			tv.setBackgroundResource(R.drawable.grideview_adapter_cell);
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	/** 格子上显示的文字 */
	protected String text(int position) {
		// The cast fails for element types other than String, so subclasses that hold other types
		// must override this.
		return (String) list.get(position);
	}
}
