/*
 * Same grid binding as gride_adpter but for timudemo2 items, whose background state is a string
 * rather than a boolean. getView reuses rows through a Holder kept in the view tag. It picks the
 * background image and text colour from that string, and the status image from isBj_bool.
 */
package com.FenroFen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoNor.timudemo2;
import com.quanoNia.R;

import java.util.List;

public class gride_adpter_jx extends BaseAdapter {
	Context context;
	List<timudemo2> list;
	public gride_adpter_jx(Context context, List<timudemo2> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView==null) {
			holder =new Holder();
			convertView =LayoutInflater.from(context).inflate(R.layout.poplayout_item, null);
			holder.tv =(TextView) convertView.findViewById(R.id.info);
			holder.bg_iv =(ImageView) convertView.findViewById(R.id.tikaimg);
			holder.bj_iv = (ImageView) convertView.findViewById(R.id.statusImg);
			convertView.setTag(holder);
		}else {
			holder =(Holder) convertView.getTag();		}
		timudemo2 demo =list.get(position);
		holder.tv.setText(demo.getTitle());
		// getBg_bool must be non-null: "1" gives hongyuan with red text, "2" gives lvlv with white
		// text, and any other value gives honghong with white text; the text colour is set in
		// every branch because a recycled row keeps its previous colour.
		if (demo.getBg_bool().equals("1")) {
			holder.bg_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.hongyuan));
			holder.tv.setTextColor(context.getResources().getColor(R.color.red));
		}else if(demo.getBg_bool().equals("2")){
			holder.bg_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.lvlv));
			holder.tv.setTextColor(context.getResources().getColor(R.color.white));
		}else {
			holder.bg_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.honghong));
			holder.tv.setTextColor(context.getResources().getColor(R.color.white));
		}

		if(demo.isBj_bool()){
			holder.bj_iv.setBackgroundResource(R.drawable.exam_yibiaoji);
		}else {
			holder.bj_iv.setBackgroundResource(R.drawable.whait);
		}

		return convertView;
	}
	public class Holder{
		TextView tv;
		ImageView bg_iv;
		ImageView bj_iv;
	}

}
