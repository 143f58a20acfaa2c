/*
 * Shows an evaluation report in the shared web view and, for an unpaid report, lays a full-width
 * pay button over the bottom of the page that passes every extra this screen received on to the
 * payment screen.
 */
package com.SyriFen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ValvoLin.TongyongWebView_Activity;
import com.quanoNia.R;

/**
 * 测评报告网页：网页部分与 TongyongWebView_Activity 相同（"url"、"title"）。
 * "flag" 为 "1"（未支付）时底部多一个支付按钮，打开 Pay_CePing_MoneyActivity，
 * 它读本页收到的 price、ceping_name、examkey。
 */
public class CepingBaoGaoWebView_Activity extends TongyongWebView_Activity {
	private Button pay_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be present here. Any flag other than "1" leaves pay_btn null, so the check
		// in onClick never matches.
		if ("1".equals(getIntent().getExtras().getString("flag"))) {
			pay_btn = new Button(this);
			pay_btn.setText(R.string.ceping_baogao_pay_text);
			pay_btn.setOnClickListener(this);
			addContentView(pay_btn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == pay_btn) {
			Intent intent = new Intent(this, Pay_CePing_MoneyActivity.class);
			// All extras are copied, so price, ceping_name and examkey arrive unchanged.
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}
}
