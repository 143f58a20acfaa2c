// Stand-in for the Polyv "blws" demo's second player screen (com.example.blws_demo.IjkVideoActicity2),
// written from the app's call sites; the demo code is not served by any registry here. It plays
// nothing: it shows the vid or url it was asked to play and, for a vid, loads it through the Video
// stand-in.
package com.example.blws_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyvsdk.Video;
import com.quanoNia.R;

public class IjkVideoActicity2 extends Activity {

	/** 横屏/竖屏播放 */
	public enum PlayMode {
		landScape, portrait
	}

	/** 按 vid 或按地址播放 */
	public enum PlayType {
		vid, url
	}

	// What this screen was asked to play (read from the intent in onCreate).
	public PlayMode playMode;
	public PlayType playType;
	public String value;
	public boolean startNow;
	/** The second flag of intentTo, kept as passed (HomeFragment passes true); not interpreted. */
	public boolean flag;
	/** The course list text handed over by intentTo_WLKC, kept as passed. */
	public String list;
	/** The video loaded for a vid, once reported. */
	public Video loadedVideo;

	public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow,
			boolean flag) {
		Intent intent = newIntent(context, playMode, playType, value, startNow);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}

	/** 网络课程：list 为课程目录 */
	public static void intentTo_WLKC(Context context, PlayMode playMode, PlayType playType, String value,
			boolean startNow, String list) {
		Intent intent = newIntent(context, playMode, playType, value, startNow);
		intent.putExtra("list", list);
		context.startActivity(intent);
	}

	private static Intent newIntent(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow) {
		Intent intent = new Intent(context, IjkVideoActicity2.class);
		intent.putExtra("playMode", playMode);
		intent.putExtra("playType", playType);
		intent.putExtra("value", value);
		intent.putExtra("startNow", startNow);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		playMode = (PlayMode) intent.getSerializableExtra("playMode");
		playType = (PlayType) intent.getSerializableExtra("playType");
		value = intent.getStringExtra("value");
		startNow = intent.getBooleanExtra("startNow", false);
		flag = intent.getBooleanExtra("flag", false);
		list = intent.getStringExtra("list");

		setRequestedOrientation(playMode == PlayMode.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.blws_video_player);
		((TextView) findViewById(R.id.blws_video_target)).setText(value);

		if (playType == PlayType.vid) {
			Video.loadVideo(value, new Video.OnVideoLoaded() {
				@Override
				public void onloaded(Video v) {
					loadedVideo = v;
					if (v != null) {
						setTitle(v.getTitle());
					}
				}
			});
		}
	}
}
