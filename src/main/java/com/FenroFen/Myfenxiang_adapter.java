/*
 * Wraps the parent's post row inside a frame in this adapter's own item layout and adds a delete
 * control under it. The inner row is created once per outer row and then handed back to the parent
 * for rebinding, so the parent's holder logic still applies.
 */
package com.FenroFen;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ElvoNor.TestBean;
import com.quanoNia.R;

import java.util.List;

/**
 * “我的分享”列表：每行是 TestListViewAdapter 的帖子行，下面多一个删除按钮。
 * 点删除时把帖子的 share_id（数字）作为 msg.what 发给 handler，由页面去删除。
 */
public class Myfenxiang_adapter extends TestListViewAdapter {
	Handler handler;

	public Myfenxiang_adapter(List<TestBean> list, Activity context, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myfenxiang_adapter_item, null);
		}
		FrameLayout post = (FrameLayout) convertView.findViewById(R.id.myfenxiang_post);
		// 帖子部分交给父类绑定；复用时把上次的帖子行传回去
		View row = super.getView(position, post.getChildAt(0), post);
		// Only the first bind finds the frame empty; later binds reuse the row already inside it.
		if (post.getChildCount() == 0) {
			post.addView(row, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		final String share_id = ((TestBean) getItem(position)).getShare_id();
		TextView delete = (TextView) convertView.findViewById(R.id.myfenxiang_delete);
		// 每次绑定都重设监听，复用的行删的是当前这一条
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A share id of "15" arrives as what = 15.
				handler.sendEmptyMessage(Integer.parseInt(share_id));
			}
		});
		return convertView;
	}
}
