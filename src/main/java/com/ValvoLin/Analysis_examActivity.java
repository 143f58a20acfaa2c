/*
 * Presents an exam analysis menu whose rows each open a report screen. Four rows start
 * KQFXActivity with a string extra report_type_id chosen per row, and the fifth opens
 * GaopinKnowledge_Activity. The back button finishes the screen. Views are looked up and wired in
 * Defined_variables, which onCreate calls after setting the layout, and the activity itself
 * handles all clicks by id.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quanoNia.R;

/*
 * 考情分析页面
 */
public class Analysis_examActivity extends Activity implements View.OnClickListener {
	private ImageButton Adaptive_practice_back;
	// 五个按钮
	private RelativeLayout Kao_DS_ji, Zhi_SDL_xi, Cuo_TL_xi, Shou_CSTL_xi,
			GPZSDFX;
	// 数组集合放置五个按钮
	private RelativeLayout rel_list[] = { Kao_DS_ji, Zhi_SDL_xi, Cuo_TL_xi,
		Shou_CSTL_xi ,GPZSDFX};
	// 五个按钮的Id
	private int rel_Ids[] = { R.id.Kao_DS_ji, R.id.Zhi_SDL_xi, R.id.Cuo_TL_xi,
		R.id.Shou_CSTL_xi , R.id.GPZSDFX };

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_exam);
		Defined_variables();
	}

	public void Defined_variables() {
		Adaptive_practice_back = (ImageButton) findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);
		// 初始化五个控件事件以及赋予id
		for (int i = 0; i < rel_list.length; i++) {
			// The order of rel_Ids decides which layout view lands in each slot, so the five ids
			// must line up with the five slots.
			rel_list[i] = (RelativeLayout) findViewById(rel_Ids[i]);
			rel_list[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Adaptive_practice_back:
			finish();
			break;
		case R.id.Kao_DS_ji:
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			// The id travels as a String, not an int, so the receiving screen must read it as a
			// string. In click order the rows send "1", "5", "3" and "4"; for example, tapping
			// Zhi_SDL_xi sends "5".
			bundle1.putString("report_type_id", "1");
			intent1.putExtras(bundle1);
			intent1.setClass(Analysis_examActivity.this, KQFXActivity.class);
			startActivity(intent1);

			break;

		case R.id.Zhi_SDL_xi:
			Intent intent =new Intent(Analysis_examActivity.this, KQFXActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("report_type_id", "5");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.Cuo_TL_xi:
		Intent	Cuo_TL_xi= new Intent(Analysis_examActivity.this, KQFXActivity.class);
		Bundle bundle2 = new Bundle();
		bundle2.putString("report_type_id", "3");
		Cuo_TL_xi.putExtras(bundle2);
		startActivity(Cuo_TL_xi);

		break;
		case R.id.Shou_CSTL_xi:			
			Intent intent2 = new Intent();
			Bundle bundle3 = new Bundle();
			bundle3.putString("report_type_id", "4");
			intent2.putExtras(bundle3);
			intent2.setClass(Analysis_examActivity.this, KQFXActivity.class);
			startActivity(intent2);

			break;
		case R.id.GPZSDFX:		
			
			Intent intent3 = new Intent();
			Bundle bundle4 = new Bundle();
			// The bundle is empty, so GaopinKnowledge_Activity gets no report_type_id.
			intent3.putExtras(bundle4);
			intent3.setClass(Analysis_examActivity.this, GaopinKnowledge_Activity.class);
			startActivity(intent3);
		
	    break;

		}

	}
}
