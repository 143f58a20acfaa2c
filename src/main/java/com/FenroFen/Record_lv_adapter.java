/*
 * Shows practice records from Record_lv_domain items in record_item_layout rows with a title, a
 * formatted date and a done-count sentence whose count part is coloured orange by fixText. getView
 * reuses rows through the record_Holder tag and calls fixText after the count text has been set.
 */
package com.FenroFen;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ElvoNor.Record_lv_domain;
import com.quanoNia.R;

import java.util.List;

public class Record_lv_adapter extends BaseAdapter {

	List<Record_lv_domain> list;
	Context context;

	public Record_lv_adapter(List<Record_lv_domain> list, Context context) {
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
		record_Holder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item_layout, null);

			mHolder = new record_Holder();

			mHolder.Title = (TextView) convertView.findViewById(R.id.Title);
			mHolder.riqi = (TextView) convertView.findViewById(R.id.record_riqi);
			mHolder.record_Count = (TextView) convertView.findViewById(R.id.record_Count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (record_Holder) convertView.getTag();
		}
		mHolder.Title.setText(list.get(position).getTitle());
		mHolder.riqi.setText(list.get(position).getFormat());
		// Produces text such as 已做12题, meaning 12 questions done; fixText must run after this
		// setText because it reads the text back from the view.
		mHolder.record_Count.setText("已做" + list.get(position).getCount() + "题");
		// 修改字体颜色
		this.fixText(mHolder.record_Count);
		return convertView;
	}

	/**
	 * Copies the view's text into a SpannableStringBuilder and colours it from index 2 up to the
	 * end of the part before the first slash. For 已做12题 there is no slash, so str[0] is the whole
	 * text of length 5 and the span covers 12题. Text with fewer than 2 characters before any slash
	 * makes the span end before its start.
	 */
	public static void fixText(TextView mTextView) {

		// 字体颜色
		SpannableStringBuilder stylestr1 = new SpannableStringBuilder();
		stylestr1.append(mTextView.getText());
		String[] str = mTextView.getText().toString().split("\\/");
		// 创建改变字体颜色的对象
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(252, 136, 24));
		stylestr1.setSpan(colorSpan, 2, str[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mTextView.setText(stylestr1);
	}

	public class record_Holder {
		TextView Title;
		TextView riqi;
		TextView record_Count;
	}

}
