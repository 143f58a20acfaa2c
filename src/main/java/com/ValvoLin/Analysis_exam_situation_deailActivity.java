/*
 * Shows a fixed two-level list of three subjects, each with three topics, in an
 * ExpandableListView. Analysis_exam_adapter receives both arrays and builds the rows, and the back
 * button finishes the screen.
 */
package com.ValvoLin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.FenroFen.Analysis_exam_adapter;
import com.quanoNia.R;

public class Analysis_exam_situation_deailActivity extends Activity implements View.OnClickListener {
	private ImageButton KAO_QFX_back;
	private ExpandableListView ex_list;
	private Analysis_exam_adapter adapter;
	private String[] Subject = { "语文类", "数学类", "英语类" };
	/**
	 * Row i of project holds the children of Subject[i], so both arrays must keep the same outer
	 * length. For example, group 1 (数学类) expands to 三角形全等, 立体几何 and 平面几何.
	 */
	private String[][] project = {
			//语文类一级分类
			{ "古代文言文","现代汉语","精选阅读" }, 
			//数学类一级分类
			{ "三角形全等","立体几何","平面几何" },
			//英语类一级分类
			{ "完形填空","短文阅读","情景写作" } };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_exam_situation);

		Defined_variables();
	}

	public void Defined_variables() {
		KAO_QFX_back = (ImageButton) findViewById(R.id.KAO_QFX_back);
		KAO_QFX_back.setOnClickListener(this);

		ex_list = (ExpandableListView) findViewById(R.id.ex_list);
		adapter = new Analysis_exam_adapter(Subject, project, this);

		ex_list.setAdapter(adapter);
		ex_list.setGroupIndicator(null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.KAO_QFX_back:
			finish();

			break;

		}

	}
}
