/*
 * List that tells PullToRefreshLayout when its content is at the top or bottom edge. The checks
 * are static so that other AbsListView subclasses can reuse them.
 */
package com.brinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可以放进 PullToRefreshLayout 的 ListView。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return canPullDown(this);
	}

	@Override
	public boolean canPullUp() {
		return canPullUp(this);
	}

	/** 列表为空，或第一项完整显示在顶部时可以下拉 */
	static boolean canPullDown(AbsListView list) {
		if (list.getCount() == 0) {
			// 没有内容时可以下拉
			return true;
		}
		// 第一项完整显示在顶部
		View first = list.getChildAt(0);
		// A getTop at or below the top padding means the first row is not scrolled partly out of
		// view.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	/** 列表为空，或最后一项完整显示在底部时可以上拉 */
	static boolean canPullUp(AbsListView list) {
		if (list.getCount() == 0) {
			// 没有内容时可以上拉
			return true;
		}
		// 最后一项完整显示在底部
		int last = list.getLastVisiblePosition();
		// getChildAt indexes visible children only, so the position is shifted by the first
		// visible one. With rows 5 to 12 on screen, row 12 maps to child 7.
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		return last == list.getCount() - 1 && lastChild != null
				&& lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
