/*
 * Shows an exam result screen built from string extras in the launching intent and sends the user
 * on to one of three follow-up screens. onCreate inflates the layout and calls Defined_variables.
 * That method copies the extras into fields and fills the count and time views. If zhenti_or_not
 * is "1" it shows the rank; otherwise it hides the score, rank and ranking button. onClick later
 * passes some of those stored fields to the analysis, report or ranking activity, so they are
 * filled before any click can be handled.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.FenneRio.ShowTMActivity_For_jiexi;
import com.quanoNia.R;

public class Result_ExamActivity extends Activity implements
		View.OnClickListener {
	private String url;
	private TextView defen, fen, ti_count, time_spend, right_count, ture_tv,
			error_tv, mingci, nodo_tv;
	private String user_answer, bundle_typeid, type, zhenti_or_not, sub_number,
			correct, spend_time, examTrue, examError, examNoAnswer,
			bundle_name, name_type = "2";
	private Button Ck_jiexi, xiahuaxian_tv;

	private Button look_bg_tv;
	private ImageButton result_sc_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result__exam);
		Defined_variables();
	}

	/**
	 * The launching intent must carry extras, because the result of getExtras() is used without a
	 * check. Listeners are attached before the extras are read, but click callbacks run on the
	 * main thread only after onCreate returns, so the fields are already set by then.
	 */
	public void Defined_variables() {
		result_sc_back = (ImageButton) findViewById(R.id.result_sc_back);
		result_sc_back.setOnClickListener(this);
		Ck_jiexi = (Button) findViewById(R.id.Ck_jiexi);
		Ck_jiexi.setOnClickListener(this);
		look_bg_tv = (Button) findViewById(R.id.look_bg_tv);
		look_bg_tv.setOnClickListener(this);
		Bundle bundle = Result_ExamActivity.this.getIntent().getExtras();
		url = bundle.getString("url");
		examTrue = bundle.getString("examTrue");
		examError = bundle.getString("examError");
		examNoAnswer = bundle.getString("examNoAnswer");
		sub_number = bundle.getString("sub_number");
		correct = bundle.getString("correct");
		spend_time = bundle.getString("spend_time");
		bundle_typeid = bundle.getString("bundle_typeid");
		user_answer = bundle.getString("user_answer");
		type = bundle.getString("type");
		zhenti_or_not = bundle.getString("zhenti_or_not");
		bundle_name = bundle.getString("bundle_name");

		xiahuaxian_tv = (Button) findViewById(R.id.xiahuaxian_tv);
		xiahuaxian_tv.setOnClickListener(this);
		mingci = (TextView) findViewById(R.id.mingci);
		defen = (TextView) findViewById(R.id.defen);
		fen = (TextView) findViewById(R.id.fen);
		ti_count = (TextView) findViewById(R.id.ti_count);
		// Values are shown as passed, with no number parsing. A missing extra is concatenated as
		// the text "null".
		ti_count.setText("共" + sub_number + "道题");
		time_spend = (TextView) findViewById(R.id.time_spend);
		time_spend.setText(spend_time);
		right_count = (TextView) findViewById(R.id.right_count);
		right_count.setText(correct);
		ture_tv = (TextView) findViewById(R.id.ture_tv);
		ture_tv.setText("正确:" + examTrue + "题");
		error_tv = (TextView) findViewById(R.id.error_tv);
		error_tv.setText("错误:" + examError + "题");
		nodo_tv = (TextView) findViewById(R.id.nodo_tv);
		nodo_tv.setText("未做:" + examNoAnswer + "题");
		// zhenti_or_not is dereferenced directly, so this extra must be present. Any value other
		// than "1", such as "0", switches the header label to the accuracy-rate text and hides
		// fen, the ranking button and the rank view.
		if (!zhenti_or_not.equals("1")) {
			defen.setText("正确率：");
			fen.setVisibility(View.GONE);
			xiahuaxian_tv.setVisibility(View.GONE);
			mingci.setVisibility(View.GONE);
		} else {
			// The rank text comes from a separate "mingci" extra, which is read only on this
			// branch.
			mingci.setText("第" + bundle.getString("mingci") + "名");
			name_type = "1";
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sc_back:
			Result_ExamActivity.this.finish();
			break;

		// Passes the three received extras on to ShowTMActivity_For_jiexi under the same keys.
		case R.id.Ck_jiexi:
			Intent intent = new Intent();
			intent.setClass(Result_ExamActivity.this,
					ShowTMActivity_For_jiexi.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle_typeid", bundle_typeid);
			bundle.putString("user_answer", user_answer);
			bundle.putString("type", type);
			intent.putExtras(bundle);
			Result_ExamActivity.this.startActivity(intent);
			break;
		case R.id.look_bg_tv:
			Intent intent2 = new Intent();
			intent2.setClass(Result_ExamActivity.this,
					zhishidian_baogao_Activity.class);
			Bundle bd = new Bundle();
			// The report gets bundle_name under the key "name_type", together with the url extra.
			bd.putString("name_type", bundle_name);
			bd.putString("url", url);
			intent2.putExtras(bd);
			Result_ExamActivity.this.startActivity(intent2);
			break;
		// This button is set to GONE unless zhenti_or_not is "1", so it can only be tapped in that
		// case. The type id is sent under the key "pid".
		case R.id.xiahuaxian_tv:
			Intent intent3 = new Intent();
			intent3.setClass(Result_ExamActivity.this,
					Ranking_Exam_Activity.class);
			Bundle bd2 = new Bundle();
			bd2.putString("pid", bundle_typeid);

			intent3.putExtras(bd2);
			Result_ExamActivity.this.startActivity(intent3);

			break;
		default:
			break;
		}
	}
}
