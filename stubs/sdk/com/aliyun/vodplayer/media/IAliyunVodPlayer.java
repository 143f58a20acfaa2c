// Stand-in for the Aliyun VOD player SDK's player interface (com.aliyun.vodplayer.media.IAliyunVodPlayer);
// the SDK is not served by any registry here. Only the listener interfaces that the app uses.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

	interface OnPreparedListener {
		void onPrepared();
	}

	interface OnCompletionListener {
		void onCompletion();
	}

	interface OnFirstFrameStartListener {
		void onFirstFrameStart();
	}

	interface OnChangeQualityListener {
		void onChangeQualitySuccess(String finalQuality);

		void onChangeQualityFail(int code, String msg);
	}

	interface OnStoppedListener {
		void onStopped();
	}

	interface OnCircleStartListener {
		void onCircleStart();
	}
}
