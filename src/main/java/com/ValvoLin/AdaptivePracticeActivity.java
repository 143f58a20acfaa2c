/*
 * Shows a menu screen with a back button and four clickable rows. The activity itself receives
 * every click and routes it by view id. A click either closes the screen, shows a short toast, or
 * starts the Kao_DS_ji_Activity, Error_Activity or Collection_Activity screen.
 */
package com.ValvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanoNia.R;

/*
 *	Adaptive Practice 页面
 */
public class AdaptivePracticeActivity extends Activity implements View.OnClickListener {
	private ImageButton Adaptive_practice_back;
	// 四个按钮
	private RelativeLayout Kao_DS_ji, Zhi_SDL_xi, Cuo_TL_xi, Shou_CSTL_xi;

	// 数组集合放置四个按钮
	private RelativeLayout rel_list[] = { Kao_DS_ji, Zhi_SDL_xi, Cuo_TL_xi,
			Shou_CSTL_xi };
	// 四个按钮的Id
	private int rel_Ids[] = { R.id.Kao_DS_ji, R.id.Zhi_SDL_xi, R.id.Cuo_TL_xi,
			R.id.Shou_CSTL_xi };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adaptive_practice);
		Defined_variables();
	}

	public void Defined_variables() {

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		Adaptive_practice_back = (ImageButton) findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);

		// 初始化四个控件事件以及赋予id
		for (int i = 0; i < rel_list.length; i++) {
			// Index i pairs rel_Ids[i] with rel_list[i], so both arrays must keep the same length
			// and order. An id absent from the layout makes findViewById return null, and
			// setOnClickListener on the next line then throws.
			rel_list[i] = (RelativeLayout) findViewById(rel_Ids[i]);
			rel_list[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Adaptive_practice_back:
			// Finishing pops this screen and returns to whichever activity started it.
			finish();
			break;

		case R.id.Kao_DS_ji:
			Toast.makeText(AdaptivePracticeActivity.this, "考点速记",
					Toast.LENGTH_SHORT).show();

			
			break;

		case R.id.Zhi_SDL_xi:
			startActivity(new Intent(AdaptivePracticeActivity.this,
					Kao_DS_ji_Activity.class));

			break;
		case R.id.Cuo_TL_xi:
			startActivity(new Intent(AdaptivePracticeActivity.this,
					Error_Activity.class));

			break;
		case R.id.Shou_CSTL_xi:
			startActivity(new Intent(AdaptivePracticeActivity.this,
					Collection_Activity.class));

			break;
		}
	}
}
