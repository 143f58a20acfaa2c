/*
 * Adapts a list of strings to a drop-down: each row inflates spinner_item and shows the string at
 * its position in the tv text view. The list is stored by reference, so later changes to it show
 * up on the next getCount or getView.
 */
package com.ValvoLin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoNia.R;

import java.util.List;

 /* 类的作用：作为下拉列表的自定义数组适配器 */
public class Spinner_MyAdapter extends BaseAdapter {
	private List<String> list;//文字数组
	private Context Context;
	public Spinner_MyAdapter(List<String> list,Context Context){
		super();
		this.list=list;
		this.Context=Context;
	}
	@Override
	public int getCount() {//总长度
		// Logs the whole list at error level on each call.
		Log.e("---->", list.toString());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow order rather than content.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {				
			// A recycled convertView is reused as is; only a fresh row is inflated, with no parent
			// attached.
			convertView=LayoutInflater.from(Context).inflate(R.layout.spinner_item, null);
		}
		TextView tv=(TextView) (convertView.findViewById(R.id.tv));
		tv.setText(list.get(position));
		return convertView;
	}

}
