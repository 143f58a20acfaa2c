/*
 * Tracks playback as flags. setAuthInfo resets the flags and posts preparation, and start() either
 * plays soon or leaves a request that preparation honours. onStop() blocks any pending preparation
 * or start. onPrepared and the first-frame callback come only from runnables posted to the main
 * looper, never inside the calling method; onStopped is reported at once.
 */
package com.solralio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * 阿里云点播播放器视图（ALiYun_BoFang_Activity2 中的 R.id.video_view）。
 * It plays nothing: it keeps the play-auth it was given, reports onPrepared on the main looper once the
 * auth is set and, with auto play or after start(), reports the first frame; onStop() reports onStopped.
 */
public class AliyunVodPlayerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());

    // What the view was asked to play and where it stands.
    public AliyunPlayAuth authInfo;
    public boolean autoPlay;
    public boolean prepared;
    public boolean playing;
    public boolean stopped;
    /**
     * Set by start() and cleared only by onStop(), so it survives a new setAuthInfo.
     */
    private boolean startRequested;

    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener;
    private IAliyunVodPlayer.OnStoppedListener onStoppedListener;
    private IAliyunVodPlayer.OnCircleStartListener onCircleStartListener;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 准备好后是否自动播放 */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 设置播放源（vid + playAuth），随后准备 */
    public void setAuthInfo(final AliyunPlayAuth auth) {
        authInfo = auth;
        // Clearing stopped here lets a view that was stopped prepare again for the new source.
        prepared = false;
        playing = false;
        stopped = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stale posts bail out. If setAuthInfo(a) and then setAuthInfo(b) run before the
                // looper does, the first runnable sees authInfo != a and only b prepares. An
                // onStop() in between cancels both.
                if (authInfo != auth || stopped) {
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay || startRequested) {
                    firstFrame();
                }
            }
        });
    }

    /** 开始播放（未准备好时，准备好后开始） */
    public void start() {
        startRequested = true;
        // Before preparation nothing is posted; the startRequested flag makes the preparation
        // runnable play instead.
        if (prepared && !playing && !stopped) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onStop() may run between the post and this runnable.
                    if (prepared && !playing && !stopped) {
                        firstFrame();
                    }
                }
            });
        }
    }

    private void firstFrame() {
        playing = true;
        if (onFirstFrameStartListener != null) {
            onFirstFrameStartListener.onFirstFrameStart();
        }
    }

    /** 停止播放 */
    public void onStop() {
        // prepared is not cleared, yet start() does nothing until setAuthInfo clears stopped.
        playing = false;
        startRequested = false;
        stopped = true;
        if (onStoppedListener != null) {
            onStoppedListener.onStopped();
        }
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener l) {
        onStoppedListener = l;
    }

    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener l) {
        onCircleStartListener = l;
    }
}
