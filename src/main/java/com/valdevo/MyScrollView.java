/*
 * A plain HorizontalScrollView with the three standard constructors, so it can be built from code
 * or XML layouts. It adds no behaviour of its own.
 */
package com.valdevo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的标签栏，页面切换时由调用方 scrollBy 移动。
 */
public class MyScrollView extends HorizontalScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
