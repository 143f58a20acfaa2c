/*
 * Shows the questions stored locally for one subject and lets the user remove them or send them on
 * as an assignment. The list comes from Shijuan_DB, and the header "共计N道题" has its number coloured
 * by fixText. Each message from the adapter lowers the count and records msg.what in flag_list.
 * Leaving by the back key or back button posts flag_list in a zhuanyeEvent5 so the question list
 * can reset those rows. The look_tv button packs every row's Qid and ktypeid into JSON for
 * Zuoye_To_Student_Activity.
 */
package com.SyriFen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenroFen.ShitiAdapter_ToZuoYebuzhi;
import com.ElvoNor.Domain;
import com.valdevo.Shijuan_DB;
import com.valdevo.zhuanyeEvent5;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.Zuoye_To_Student_Activity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shijuan_YuLan_Tobuzhi_activity extends Activity implements
		PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * 题目数量
	 */
	TextView timu_count;

	// 返回图标按钮
	ImageButton Old_Exam_back;
	// ListView
	private ListView Old_Exam_lv;

	// 适配器
	ShitiAdapter_ToZuoYebuzhi adapter;
	/**
	 * Loaded once from the local store in Defined_variables; it is never reloaded.
	 */
	List<Domain> list;

	RelativeLayout look_tv;

	private PullToRefreshLayout ptrl;

	ImageView zujuanche;

	int pageSize = 10;
	int pageNum = 1;

	int totalpage;

	int type = 0;

	String ktypeid;
	String type_id;
	String q_level;

	String kaoshi_or_lianxi;

	Shijuan_DB helper;

	TextView buzhi;

	/**
	 * Collects msg.what of each removal message as a string; it becomes the event's list on exit.
	 */
	List<String> flag_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yulantozuoyebuzhi);
		// Adds this activity to BaseTools.act_list.
		BaseTools.act_list.add(this);
		Defined_variables();
	}

	/**
	 * Colours everything except the first two and last two characters; "共计12道题" has length 6, so
	 * span 2..4 covers "12". Text shorter than four characters would give an invalid span.
	 */
	public static void fixText(TextView tv_) {
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(tv_.getText());
		style.setSpan(new ForegroundColorSpan(Color.rgb(252, 136, 23)), 2, tv_
				.getText().toString().length() - 2,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_.setText(style);
	}

	// 定义各种变量
	public void Defined_variables() {
		kaoshi_or_lianxi = this.getIntent().getExtras()
				.getString("kaoshi_or_lianxi");
		buzhi = (TextView) findViewById(R.id.buzhi);
		// Only the value "3" relabels the button; any other value, including none, keeps the
		// layout's text.
		if ("3".equals(kaoshi_or_lianxi)) {
			buzhi.setText("布置考试");
		}

		String subjects = this.getIntent().getExtras().getString("subjects");
		helper = new Shijuan_DB(Shijuan_YuLan_Tobuzhi_activity.this);
		list = helper.getallby_subject(subjects);
		// 已选题目数
		timu_count = (TextView) findViewById(R.id.timu_count);
		timu_count.setText("共计" + list.size() + "道题");
		fixText(timu_count);
		look_tv = (RelativeLayout) findViewById(R.id.look_tv);
		look_tv.setOnClickListener(this);
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		// 上拉下拉事件
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);

		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);

		// An empty store hides the list and shows the nodata view, so no adapter exists in that
		// case.
		if (list.size() != 0) {
			adapter = new ShitiAdapter_ToZuoYebuzhi(list,
					Shijuan_YuLan_Tobuzhi_activity.this, handler,
					Exam_Zy_List_Activity.xueke_str, helper);
			Old_Exam_lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			ptrl.setVisibility(View.GONE);
			TextView v = (TextView) findViewById(R.id.nodata);
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every message, whatever its what, lowers the count by one. For example "共计5道题" parses
	 * substring(2, 3) to give 5 and becomes "共计4道题".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String str = timu_count.getText().toString();
			int count = Integer.parseInt(str.substring(2, str.indexOf("道")));
			timu_count.setText("共计" + (count - 1) + "道题");
			fixText(timu_count);
			flag_list.add(msg.what + "");
		}
	};

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Nothing is reloaded; after 500 ms the gesture is simply ended.
			@Override
			public void handleMessage(android.os.Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// Only ends the pull-up gesture after 500 ms, since all rows are already loaded.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	// 监听返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held key are ignored, so the event is posted once before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Position 0 tells the receiver there is nothing to reset; 1 makes it unflag the Qids
			// in flag_list.
			if (flag_list.size() == 0) {
				EventBus.getDefault()
						.post(new zhuanyeEvent5(flag_list, 0));
			} else {
				EventBus.getDefault()
						.post(new zhuanyeEvent5(flag_list, 1));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Old_Exam_back:// 返回按钮
			if (flag_list.size() == 0) {
				EventBus.getDefault()
						.post(new zhuanyeEvent5(flag_list, 0));
			} else {
				EventBus.getDefault()
						.post(new zhuanyeEvent5(flag_list, 1));
			}
			finish();
			break;
		case R.id.look_tv:
			// Builds a JSON array with one object per row holding Qid and ktypeid, and passes it
			// as "PaperInfo". Any exception is swallowed, and then nothing starts.
			try {
				JSONArray array = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					JSONObject obj = new JSONObject();
					obj.put("Qid", list.get(i).getQid());
					obj.put("ktypeid", list.get(i).getKtypeid()); 
					array.put(obj);
				}
				Log.e("PaperInfo----->", array.toString());
				intent.setClass(Shijuan_YuLan_Tobuzhi_activity.this,
						Zuoye_To_Student_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("PaperInfo", array.toString());
				// type is fixed at "1" here, and kaoshi_or_lianxi is passed through unchanged from
				// this activity's own extras.
				bundle.putString("type", "1");
				bundle.putString("kaoshi_or_lianxi", kaoshi_or_lianxi);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
			}

			break;
		}
	}
}
