/*
 * Shows counts received in intent extras and offers three actions: going back, starting a
 * follow-up test, or skipping it and opening the report. Defined_variables reads the url and three
 * count strings, then attaches the listeners. onClick passes the stored url on. Both forward
 * actions finish this activity after starting the next one, so pressing back on that screen does
 * not return here.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_Shance_Fuce;
import com.quanoNia.R;

public class Result_shance_Activity extends Activity implements
		View.OnClickListener {
	private ImageButton result_sc_back;
	private RelativeLayout start_fuce, tiaoguo_fuce;
	private TextView Icantnot_count, Ican_count, ti_count;
	private String Test_Count, bundle_typeid, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_shance_);
		Defined_variables();
	}

	public void Defined_variables() {
		// Extras must be present, because getExtras() is dereferenced without a check.
		Bundle bundle = Result_shance_Activity.this.getIntent().getExtras();
		url = bundle.getString("url");
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		ti_count = (TextView) findViewById(R.id.ti_count);
		ti_count.setText(bundle.getString("ticount"));
		Ican_count = (TextView) findViewById(R.id.Ican_count);
		Ican_count.setText(bundle.getString("Ican"));
		Icantnot_count = (TextView) findViewById(R.id.Icantnot_count);
		Icantnot_count.setText(bundle.getString("Icannot"));
		start_fuce = (RelativeLayout) findViewById(R.id.start_fuce);
		tiaoguo_fuce = (RelativeLayout) findViewById(R.id.tiaoguo_fuce);
		result_sc_back.setOnClickListener(this);
		start_fuce.setOnClickListener(this);
		tiaoguo_fuce.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			Result_shance_Activity.this.finish();
			break;
		case R.id.start_fuce:
			Intent intent3 = new Intent();
			intent3.setClass(Result_shance_Activity.this,
					ShowTMActivity_For_Shance_Fuce.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", url);
			intent3.putExtras(bundle1);
			Result_shance_Activity.this.startActivity(intent3);
			// Calling finish after startActivity removes this screen from the back stack. Leaving
			// the follow-up screen then returns to whatever launched this one.
			Result_shance_Activity.this.finish();
			break;
		case R.id.tiaoguo_fuce:
			Intent intent2 = new Intent();
			intent2.setClass(Result_shance_Activity.this,
					ShanCe_baogao_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			// With BG_TYPE "1", ShanCe_baogao_Activity loads its first set of URLs and keeps its
			// default title.
			bundle.putString("BG_TYPE", "1");
			intent2.putExtras(bundle);
			Result_shance_Activity.this.startActivity(intent2);

			Result_shance_Activity.this.finish();
			break;

		default:
			break;
		}

	}
}
