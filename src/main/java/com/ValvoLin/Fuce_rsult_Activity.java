/*
 * Result screen shown after a practice run. It reads the question count, the correct count, the
 * time spent and a report url from the launching intent's extras and shows them. The report button
 * opens ShanCe_baogao_Activity with that url and BG_TYPE "2", then closes this screen. The back
 * button and dismiss_rel just close it.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoNia.R;

/**
 * 练习之后的界面
 * 
 */
public class Fuce_rsult_Activity extends Activity implements OnClickListener {

	private ImageButton result_sc_back;

	// 对应试题跟对的数量
	private TextView ti_count, time_spend, right_count;

	private RelativeLayout dismiss_rel, look_baogao;

	private String count, sure, time, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuce_rsult_);

		Defined_variables();
	}

	public void Defined_variables() {

		// The launcher must supply extras. If there are none, getExtras returns null and the next
		// line throws. A missing key only yields null, which shows up as text.
		Bundle arg = getIntent().getExtras();

		count = arg.getString("sub_number");
		sure = arg.getString("examTrue");
		time = arg.getString("spend_time");
		url = arg.getString("url");

		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		ti_count = (TextView) findViewById(R.id.ti_count);
		time_spend = (TextView) findViewById(R.id.time_spend);
		right_count = (TextView) findViewById(R.id.right_count);

		// Example: sub_number "20" is shown as "共20道题".
		ti_count.setText("共" + count + "道题");
		right_count.setText(sure);
		time_spend.setText(time);

		look_baogao = (RelativeLayout) findViewById(R.id.look_baogao);

		dismiss_rel = (RelativeLayout) findViewById(R.id.dismiss_rel);
		result_sc_back.setOnClickListener(this);
		look_baogao.setOnClickListener(this);
		dismiss_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			finish();
			break;
		case R.id.look_baogao:
			Intent intent = new Intent();
			Bundle args = new Bundle();
			args.putString("url", url);

			args.putString("BG_TYPE", "2");

			intent.setClass(Fuce_rsult_Activity.this,
					ShanCe_baogao_Activity.class);
			intent.putExtras(args);
			startActivity(intent);

			// Finishing here means that pressing back on the report screen skips this result
			// screen.
			finish();

			break;
		case R.id.dismiss_rel:
			finish();
			break;
		}
	}

}
