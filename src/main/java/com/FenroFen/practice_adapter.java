/*
 * Shows exam_records_child records in chengji_practice_childitem rows, filling in a name and, each
 * behind a fixed label, the join time, time spent, and the correct, error and make counts. Rows
 * are reused through a practice_adapter_Holder kept as the view's tag, so the seven text views are
 * looked up only when a row is first inflated.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.exam_records_child;
import com.quanoNia.R;

import java.util.List;

/**
 * 做题的记录适配器
 *
 */
public class practice_adapter extends BaseAdapter {
	private List<exam_records_child> list;
	private Context context;
	
	
	
	public practice_adapter(Context context,List<exam_records_child> list) {
		super();
		this.list = list;
		this.context = context;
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
		practice_adapter_Holder holder = null;
		// A recycled row carries its holder in the tag, so inflation and lookups happen only for
		// new rows.
		if(convertView == null){
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chengji_practice_childitem, null);
			holder = new practice_adapter_Holder();
			holder.title = (TextView) convertView.findViewById(android.support.v4.R.id.title);
			holder.join_time = (TextView) convertView.findViewById(R.id.join_time);
			holder.spendtime = (TextView) convertView.findViewById(R.id.spendtime);
			holder.defen = (TextView) convertView.findViewById(R.id.defen);
			holder.zhengque = (TextView) convertView.findViewById(R.id.zhengque);
			holder.cuowu = (TextView) convertView.findViewById(R.id.cuowu);
			holder.weida = (TextView) convertView.findViewById(R.id.weida);
			convertView.setTag(holder);
		}else{
			holder = (practice_adapter_Holder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getName());
		// Each label is concatenated with its raw value, so a null value appears as the text
		// "null" after the label.
		holder.join_time.setText("参与时间："+list.get(position).getJointime());
		holder.spendtime.setText("用时："+list.get(position).getSpend_time());
		holder.zhengque.setText("正确:"+list.get(position).getCorrect());
		holder.cuowu.setText("错误:"+list.get(position).getError());
		holder.weida.setText("未做:"+list.get(position).getMake());
		return convertView;
	}

	public class practice_adapter_Holder{
		TextView title;
		TextView join_time;
		TextView spendtime;
		TextView defen;
		TextView zhengque;
		TextView cuowu;
		TextView weida;
	}
	
	
	
}
