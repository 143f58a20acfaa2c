/*
 * Lays out its children left to right and starts a new row whenever the next child would go past
 * the available width. It also keeps at most one CheckBox checked. onMeasure and onLayout walk the
 * children in the same order, use the same spacing and skip GONE children, so the rows they
 * compute match. Every box added through addCheckBox shares one listener, which unchecks all other
 * CheckBox children when that box becomes checked.
 */
package com.solralio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 自动换行排列 CheckBox 的容器，一行放不下就换到下一行；同一时间最多只有一个被选中，
 * 选中一个时其余的自动取消。
 */
public class WrapCheckGroup extends ViewGroup {

	/** 相邻两个 CheckBox 之间的横向、纵向间距 */
	private final int spacing;

	private final CompoundButton.OnCheckedChangeListener singleChecker = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the other boxes below fires this same listener for each of them with
			// false, so returning here is what stops the calls from recursing.
			if (!isChecked) {
				return;
			}
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != buttonView && child instanceof CheckBox) {
					((CheckBox) child).setChecked(false);
				}
			}
		}
	};

	public WrapCheckGroup(Context context) {
		this(context, null);
	}

	public WrapCheckGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 8dp converted to pixels, for example 24px on a screen with density 3.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
	}

	/** 移除全部 CheckBox */
	public void removeCheckBox() {
		removeAllViews();
	}

	public void addCheckBox(CheckBox checkBox) {
		// This replaces any listener the caller had already set on the box, because a
		// CompoundButton holds only one.
		checkBox.setOnCheckedChangeListener(singleChecker);
		addView(checkBox);
		// 加进来时就是选中的，其它的取消
		if (checkBox.isChecked()) {
			// Adding a view does not fire the listener, so a box that arrives already checked has
			// to run it by hand to clear the others.
			singleChecker.onCheckedChanged(checkBox, true);
		}
	}

	/** 选中的 CheckBox，没有选中时返回 null */
	public CheckBox getSelectedBox() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
				return (CheckBox) child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// When the width is UNSPECIFIED the parent gives no limit, so every child stays on one
		// row.
		boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The lineWidth > 0 test lets a child wider than maxWidth sit alone on a row instead
			// of leaving an empty row above it. Example with maxWidth 300, spacing 24 and three
			// children 100px wide: the row width goes 100, then 224, then 348 > 300, so the third
			// child moves to a second row.
			if (wrap && lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
				// 换行
				height += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? spacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// Adds the last row's height, which the loop never added because no wrap followed it.
		height += lineHeight;
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Uses the same rule as onMeasure. x already includes the spacing after the previous
			// child, so only x + w is checked against the right edge inside the padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
