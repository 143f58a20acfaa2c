/*
 * Backs a WheelView with a fixed array; the view reads the count to clamp its current item and
 * reads each text when measuring width and drawing rows.
 */
package com.Areapicker;

import android.content.Context;

/**
 * WheelView 的数组适配器：条目数就是数组长度，条目文字是元素的 toString()。
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** 越界或元素为 null 时返回 null */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
