/*
 * Update dialog that first shows release notes with an update button and, once SetVisi is called,
 * swaps the button for a progress bar and a percentage label. Every setter only stores its value
 * and then calls initData, which copies the stored state into the views. Before onCreate has bound
 * the views, initData returns at once; onCreate calls it again, so the setters may run before or
 * after show().
 */
package com.valdevo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoNia.R;

/**
 * 更新提示框：先显示更新说明和"立即更新"按钮，开始下载后（SetVisi）换成进度条
 */
public class SelfDialog2 extends Dialog {
	private Button yes;//更新按钮
	private TextView messageTv;//更新说明
	private ProgressBar progressBar;//下载进度
	private TextView rateTv;//进度百分比
	private String messageStr;
	private String yesStr;
	private boolean downloading = false;
	private int rate = 0;
	private onYesOnclickListener yesOnclickListener;

	public SelfDialog2(Context context) {
		super(context, R.style.MyDialog);
	}

	public interface onYesOnclickListener {
		public void onYesClick();
	}

	/**
	 * 设置更新按钮的文字和监听
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
		initData();
	}

	public void setMessage(String message) {
		messageStr = message;
		initData();
	}

	/**
	 * 开始下载：隐藏按钮，显示进度条
	 */
	public void SetVisi() {
		downloading = true;
		initData();
	}

	/**
	 * 更新下载进度（0 到 100）
	 */
	public void Set_rate(int rate) {
		this.rate = rate;
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfdialog2_layout);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		initView();
		initData();
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click with no listener set does nothing.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
	}

	private void initData() {
		// messageTv stays null until initView runs in onCreate, and this guard is what lets the
		// setters be called before the dialog is shown.
		if (messageTv == null) {
			return;
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		// The switch is one-way because nothing sets downloading back to false. A rate given
		// earlier through Set_rate is kept and shown here: rate 42 gives progress 42 and the label
		// "42%".
		if (downloading) {
			yes.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			rateTv.setVisibility(View.VISIBLE);
			progressBar.setProgress(rate);
			rateTv.setText(rate + "%");
		}
	}

	private void initView() {
		yes = (Button) findViewById(R.id.selfdialog2_yes);
		messageTv = (TextView) findViewById(R.id.selfdialog2_message);
		progressBar = (ProgressBar) findViewById(R.id.selfdialog2_progress);
		rateTv = (TextView) findViewById(R.id.selfdialog2_rate);
	}
}
