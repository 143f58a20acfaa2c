/*
 * Shows a fixed membership screen; its one behavior is the back button, which finishes the
 * activity.
 */
package com.torveLia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanoNia.R;

public class Vip_Activity extends Activity implements View.OnClickListener {

	private TextView v_join;
	private ImageButton Old_Exam_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_);
		init();
	}

	public void init() {
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		v_join = (TextView) findViewById(R.id.v_join);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so other ids never arrive here.
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;

		}

	}

}
