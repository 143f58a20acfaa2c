/*
 * Shows a list of exam records built from three parallel arrays of titles, dates and scores.
 * SetData pairs the i-th entries into Record_lv_domain objects, and Record_lv_adapter shows them
 * in Record_lv. The back button finishes the activity.
 */
package com.Fenlavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.FenroFen.Record_lv_adapter;
import com.ElvoNor.Record_lv_domain;
import com.quanoNia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录考试界面
 */
public class Record_exam_Activity extends Activity implements View.OnClickListener {
	private ImageButton Record_back;
	private ListView Record_lv;
	/**
	 * Filled once in SetData and handed to the adapter, which displays these same entries.
	 */
	private List<Record_lv_domain> list = new ArrayList<Record_lv_domain>();
	private Record_lv_adapter adapter;

	private String[] Title = { "2012年人力资源师考试", "2013年人力资源师考试", "2014年人力资源师考试", "2015年人力资源师考试", "2016年人力资源师考试" };
	private String[] riqi = new String[] { "2016/01/02", "2016/01/08", "2016/01/09", "2016/01/11", "2016/01/12" };
	private String[] count = new String[] { "1/10", "3/10", "5/8", "6/7", "3/5" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_exam_);
		Defined_variables();
	}

	public void Defined_variables() {
		Record_back = (ImageButton) findViewById(R.id.Record_back);
		Record_back.setOnClickListener(this);

		Record_lv = (ListView) findViewById(R.id.Record_lv);

		SetData();
	}

	public void SetData() {
		// The bound 5 matches the length of Title, riqi and count. All three arrays and this bound
		// must stay the same length, or entries go out of range or are left out.
		for (int i = 0; i < 5; i++) {
			Record_lv_domain domain = new Record_lv_domain();
			domain.setTitle(Title[i]);
			domain.setFormat(riqi[i]);
			domain.setCount(count[i]);
			list.add(domain);
		}
		adapter = new Record_lv_adapter(list, this);
		Record_lv.setAdapter(adapter);
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Record_back:
			finish();
			break;

		default:
			break;
		}
	}

}
