/*
 * Binds the Node rows supplied by TreeListViewAdapter into list_item rows, each with an icon, a
 * label and a write button. A ViewHolder stored in the row's tag avoids repeated findViewById
 * calls on recycled rows. The write button opens ShowTMActivity_Base2 when into is 1 and
 * ShowTMActivity_Error otherwise. It passes the node id, an sc_or_not marker and the node's
 * subject id.
 */
package com.FenroFen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_Base2;
import com.FenneRio.ShowTMActivity_Error;
import com.valdevo.Node;
import com.valdevo.TreeListViewAdapter;
import com.quanoNia.R;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	Context context;
	/**
	 * A value of 1 picks ShowTMActivity_Base2. A value of 4 or 5 sends sc_or_not "2", and any
	 * other value sends "1".
	 */
	int into;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel, int into)
			throws IllegalArgumentException, IllegalAccessException {
		// The superclass builds the nodes from datas, expanded to defaultExpandLevel, and can
		// throw the two reflection exceptions declared here.
		super(mTree, context, datas, defaultExpandLevel);
		this.context = context;
		this.into = into;
	}

	@Override
	public View getConvertView(final Node node, int position, View convertView,
			ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A new row gets its views looked up once and cached in its tag. A recycled row reads the
		// holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.bt_write = (ImageView) convertView
					.findViewById(R.id.bt_write);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon of -1 means no icon. INVISIBLE still keeps the icon's space, so labels stay
		// aligned across rows.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		viewHolder.label.setText(node.getName());
		// The listener is rebound on each call so a recycled row launches for its current node,
		// which is captured as final.
		viewHolder.bt_write.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (into == 1) {
					intent.setClass(context, ShowTMActivity_Base2.class);
				} else {
					intent.setClass(context, ShowTMActivity_Error.class);
				}
				Bundle bundle = new Bundle();
				// The node id becomes text. For example, id 12 with into=1 sends "12" to
				// ShowTMActivity_Base2 with sc_or_not "1".
				bundle.putString("bundle_typeid", node.getId() + "");
				if(into==4||into==5){
					bundle.putString("sc_or_not", "2");
				}else{
					bundle.putString("sc_or_not", "1");
				}
				bundle.putString("subjectid", node.getSubjectid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the three child views of one row so rebinding skips the lookups.
	 */
	private final class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView bt_write;

	}

}
