/*
 * Clickable span that, when tapped, opens ImageDonw and passes the stored image address in a
 * Bundle under the key "url".
 */
package com.valdevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 题目里代替图片显示的"图1""图2"文字，点击后在 ImageDonw 里打开这张图片
 */
public class ShuoMClickableSpan extends ClickableSpan {
	private String string;//显示的文字
	private Context context;
	private String url;//图片地址

	public ShuoMClickableSpan(String string, Context context, String url) {
		super();
		this.string = string;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, ImageDonw.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK; an Activity context opens it in the current task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
