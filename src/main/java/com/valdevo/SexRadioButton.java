/*
 * Plain RadioButton subclass that adds no behaviour. Each of its three constructors only forwards
 * to the matching RadioButton constructor, so it can be inflated from XML or created in code.
 */
package com.valdevo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 修改资料页里选择性别（男/女）的单选按钮。
 */
public class SexRadioButton extends RadioButton {

	public SexRadioButton(Context context) {
		super(context);
	}

	public SexRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SexRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
