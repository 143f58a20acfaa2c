/*
 * Records in SharedPreferences that the guide has been seen as soon as the page opens. It then
 * goes to UserLoginActivity on a tap of the start button or after three seconds, whichever happens
 * first. The incoming extras are passed along, with an empty user name and password added.
 */
package com.torveLia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.Evvafen.King.UserLoginActivity;
import com.quanoNia.R;

/**
 * 第一次打开时的引导页：点“立即体验”或停留3秒后进入登录页，并把启动页传来的轮播图数据
 * （shouyelubbo / shouyelubbo_lianjie）带过去；同时记下引导页已看过（first0rNot/zhuangtai）。
 */
public class GuidePageActivity extends Activity implements View.OnClickListener {
	private Button guide_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page_layout);
		guide_start = (Button) findViewById(R.id.guide_start);
		guide_start.setOnClickListener(this);
		SharedPreferences.Editor editor = getSharedPreferences("first0rNot", MODE_PRIVATE).edit();
		editor.putString("zhuangtai", "yes");
		// commit writes synchronously, so the flag is stored before the page can move on.
		editor.commit();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The timer reuses the click path. If the user has already tapped, isFinishing()
				// is true and the login page is not started a second time.
				onClick(guide_start);
			}
		}, 3000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start && !isFinishing()) {
			// 与启动页的“App正常打开”分支一致：用户名密码为空，轮播图数据原样传递
			Bundle bundle = new Bundle(getIntent().getExtras());
			bundle.putString("userName", "");
			bundle.putString("passWord", "");
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
}
