// Stand-in for the Polyv "blws" demo's player screen (com.example.blws_demo.IjkVideoActicity), written
// from the app's call sites; the demo code is not served by any registry here. It plays nothing: it
// shows the vid or url it was asked to play and, for a vid, loads it through the Video stand-in.
package com.example.blws_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyvsdk.Video;
import com.quanoNia.R;

public class IjkVideoActicity extends Activity {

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
	public long startMs;
	public long endMs;
	/** The video loaded for a vid, once reported. */
	public Video loadedVideo;

	/** startMs/endMs: the part of the video to play, in milliseconds. */
	public static void intentTo(Context context, PlayMode playMode, PlayType playType, String value, boolean startNow,
			long startMs, long endMs) {
		Intent intent = new Intent(context, IjkVideoActicity.class);
		intent.putExtra("playMode", playMode);
		intent.putExtra("playType", playType);
		intent.putExtra("value", value);
		intent.putExtra("startNow", startNow);
		intent.putExtra("startMs", startMs);
		intent.putExtra("endMs", endMs);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		playMode = (PlayMode) intent.getSerializableExtra("playMode");
		playType = (PlayType) intent.getSerializableExtra("playType");
		value = intent.getStringExtra("value");
		startNow = intent.getBooleanExtra("startNow", false);
		startMs = intent.getLongExtra("startMs", 0L);
		endMs = intent.getLongExtra("endMs", 0L);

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
