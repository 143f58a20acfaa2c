/*
 * A confirmation dialog whose text and button labels can be set before or after it is shown. Each
 * setter stores its value and calls initData, which applies it only once onCreate has found the
 * views. onCreate then applies whatever was stored. The yes button only calls its listener, while
 * the no button dismisses the dialog when no listener is set.
 */
package com.valdevo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoNia.R;

/**
 * 确认对话框：一段提示文字，加上"确定"和"取消"两个按钮，按钮文字由调用者给出
 */
public class SelfDialog extends Dialog {
	private Button yes;//确定按钮
	private Button no;//取消按钮
	private TextView messageTv;//提示文字
	private String messageStr;
	private String yesStr, noStr;
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public SelfDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/**
	 * 设置确定按钮的文字和监听
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		// A null label keeps the earlier label, or the layout's text if none was ever set.
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
		initData();
	}

	/**
	 * 设置取消按钮的文字和监听
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
		initData();
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String message) {
		messageStr = message;
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfdialog_layout);
		// A tap outside does not close it. Because it stays cancelable, back can still close it.
		setCanceledOnTouchOutside(false);
		initView();//初始化界面控件
		initData();//显示文字
		initEvent();
	}

	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no yes listener the click does nothing and the dialog stays open.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				} else {
					dismiss();
				}
			}
		});
	}

	/**
	 * 把文字放到控件上；控件还没创建时先存着，onCreate 里再放
	 */
	private void initData() {
		// messageTv stands in for all three views, since initView sets them together.
		if (messageTv == null) {
			return;
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (Button) findViewById(R.id.selfdialog_yes);
		no = (Button) findViewById(R.id.selfdialog_no);
		messageTv = (TextView) findViewById(R.id.selfdialog_message);
	}
}
