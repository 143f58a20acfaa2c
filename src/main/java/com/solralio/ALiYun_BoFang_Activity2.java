/*
 * Plays one video in landscape and lets the user download it at a chosen quality. Playback starts
 * in InitView from a play-auth built from the VideoInfo passed in the intent. Clicking lly_xiazai
 * posts for STS credentials and passes them to AliyunDownloadManager to prepare the media. The
 * manager's onPrepared result comes back through a weakly held listener and opens a quality
 * dialog. Confirming the dialog records the item in the "MyCache" preferences and starts the
 * download, and progress callbacks reach tv_persent through the handler field, whose message code
 * is the percent.
 */
package com.solralio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.VideoInfo;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.utils.QualityLanguage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quanoNia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves both lly_xiazai and the dialog's confirm button; onClick tells them
 * apart by view id.
 */
public class ALiYun_BoFang_Activity2 extends Activity implements View.OnClickListener {
    AliyunVodPlayerView mAliyunVodPlayerView;
    private VideoInfo info;
    AliyunDownloadManager downloadManager;
    AliyunDownloadInfoListener downloadInfoListener;
    LinearLayout lly_xiazai;
    /**
     * Replaced by a new dialog on every onPrepared result; onClick dismisses whichever instance is
     * current.
     */
    Dialog mDialog3;
    NetWatchdog netWatchdog;
    /**
     * Assigned only in Modify_classDialog, so downloadItem and showAllDownloadItems rely on the
     * quality dialog having been built first.
     */
    private WrapCheckGroup wrapCheckGroup;
    /**
     * Shows the download percent; written by InitView and by handler.
     */
    TextView tv_persent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before InitView, which looks up its views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyunbofang);
        InitView();
    }

    public void InitView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Precondition: the launching intent carries a parcelable "videoInfo" extra, since
        // getVid() is called on it below without a null check.
        info = getIntent().getParcelableExtra("videoInfo");
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        lly_xiazai = (LinearLayout) findViewById(R.id.lly_xiazai);
        lly_xiazai.setOnClickListener(this);
        tv_persent = (TextView) findViewById(R.id.tv_persent);
        // The listener holds this activity only through a weak reference, so the manager's
        // reference to the listener does not keep the activity alive.
        downloadInfoListener = new MyDownloadInfoListener(ALiYun_BoFang_Activity2.this);//下载监听器
        // AlIyunHuanCun makes the same getInstance call and lists the downloads that are started
        // from this screen.
        downloadManager = AliyunDownloadManager.getInstance(this);
        downloadManager.addDownloadInfoListener(downloadInfoListener);
        // The manager calls this to obtain fresh credentials for a download; see
        // MyRefreshStsCallback.
        downloadManager.setRefreshStsCallback(new MyRefreshStsCallback());//重新获取Sts回调

//  如果当前vid在下载列表中，进度显示100%
        List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = downloadManager.getDownloadingMedias();
        // Only membership is checked and the first match ends the loop; the matched entry's own
        // progress is not read.
        for (int i = 0; i < aliyunDownloadMediaInfos.size(); i++) {
            if (info.getVid().equals(aliyunDownloadMediaInfos.get(i).getVid())) {
               tv_persent.setText("100%");
                break;
            }
        }

        mAliyunVodPlayerView.setAutoPlay(true);
        AliyunPlayAuth.AliyunPlayAuthBuilder aapaBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        MY_LogUtils.SetLog("初始vid", info.getVid());
        aapaBuilder.setVid(info.getVid());
        aapaBuilder.setPlayAuth(info.getPlayAuth());
        // Playback always starts at the fixed quality "LD"; the quality chosen in the download
        // dialog applies only to the download.
        aapaBuilder.setQuality("LD");
        AliyunPlayAuth aliyunPlayAuth = aapaBuilder.build();
        // The auth info is set before start() so the view already has its source when playback
        // begins.
        mAliyunVodPlayerView.setAuthInfo(aliyunPlayAuth);
        mAliyunVodPlayerView.start();
        // This listener and the ones that follow only write a log line each and change no state.
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                MY_LogUtils.SetLog("ceshi", "1");
            }
        });
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

                MY_LogUtils.SetLog("ceshi", "1");
            }
        });
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {

                MY_LogUtils.SetLog("ceshi", "2");
            }
        });
        mAliyunVodPlayerView.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(String finalQuality) {

                MY_LogUtils.SetLog("ceshi", "3");
            }

            @Override
            public void onChangeQualityFail(int code, String msg) {

                MY_LogUtils.SetLog("ceshi", "4");
            }
        });
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                MY_LogUtils.SetLog("ceshi", "5");
            }
        });
        mAliyunVodPlayerView.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
                MY_LogUtils.SetLog("ceshi", "6");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player when the activity is destroyed.
        mAliyunVodPlayerView.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_xiazai:
                GetSTS();
                break;
            // Confirm button: starts the selected download, then closes the dialog even when
            // downloadItem returned early because nothing was selected.
            case R.id.queren_bt:
                MY_LogUtils.SetLog("下载", "1");
                downloadItem();
                mDialog3.dismiss();
                break;
        }
    }

    /**
     * Posts to the credential endpoint, sending the servlet name both in the query string and in
     * the form body. Only a JSON reply whose "Code" is "0" leads on to prepareDownloadBySts.
     */
    public void GetSTS() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "getCredentials");
        client.post(com.torveLia.BaseTools.client_sts + "servletName=getCredentials", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                try {
                    MY_LogUtils.SetLog("result", "statusCode=" + statusCode);
                    JSONObject j = new JSONObject(content);
                    String state = j.getString("Code");
                    // Any other Code ends here, and the user gets no message.
                    if (state.equals("0")) {
                        JSONObject j_data = j.getJSONObject("ExtendData");
                        String AccessKeyId = j_data.getString("AccessKeyId");
                        String AccessKeySecret = j_data.getString("AccessKeySecret");
                        String SecurityToken = j_data.getString("SecurityToken");
                        // Expiration must be present: getString throws JSONException when it is
                        // missing, so such a reply never reaches prepareDownloadBySts.
                        j_data.getString("Expiration");
                        prepareDownloadBySts(AccessKeyId, AccessKeySecret, SecurityToken);
                    }
                } catch (JSONException e) {
                    // A malformed or incomplete reply is only logged; no toast is shown.
                    e.printStackTrace();
                    MY_LogUtils.SetLog("准备", e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport or HTTP failure shows a toast and does not retry.
                Toast.makeText(ALiYun_BoFang_Activity2.this, "下载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * When the vid and all three credential values are non-empty, the vid and credentials go to
     * the manager, whose answer arrives in MyDownloadInfoListener.onPrepared. If any value is
     * empty, it falls back to VidStsUtil, and onStsSuccess then repeats the same preparation.
     */
    public void prepareDownloadBySts(String AccessKeyId, String AccessKeySecret, String SecurityToken) {


        String mVid = info.getVid();
        MY_LogUtils.SetLog("mVid", mVid);
        MY_LogUtils.SetLog("acIdStr", AccessKeyId);
        // Secret and token are logged only as "***" or an empty string, so the log shows whether
        // they are present but not their values.
        MY_LogUtils.SetLog("akSceretStr", TextUtils.isEmpty(AccessKeySecret) ? "" : "***");
        MY_LogUtils.SetLog("securityToken", TextUtils.isEmpty(SecurityToken) ? "" : "***");


        if (!TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(AccessKeyId) && !TextUtils.isEmpty(AccessKeySecret)
                && !TextUtils.isEmpty(SecurityToken)) {
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setVid(mVid);
            vidSts.setAcId(AccessKeyId);
            vidSts.setAkSceret(AccessKeySecret);
            vidSts.setSecurityToken(SecurityToken);
            downloadManager.prepareDownloadMedia(vidSts);
        } else {
            // On this fallback path the result is dropped if the activity has been collected,
            // because MyStsListener holds it weakly.
            VidStsUtil.getVidSts(new MyStsListener(ALiYun_BoFang_Activity2.this));
        }


    }

    private void downloadItem() {
        // Each check box carries its AliyunDownloadMediaInfo as its tag, set in
        // showAllDownloadItems.
        CheckBox checkBox = wrapCheckGroup.getSelectedBox();

        if (checkBox == null) {
            Toast.makeText(this, "请选择一个清晰度进行下载", Toast.LENGTH_LONG).show();
            return;
        }

        AliyunDownloadMediaInfo mediaInfo = (AliyunDownloadMediaInfo) checkBox.getTag();


        List<AliyunDownloadMediaInfo> mediaInfo2 = new ArrayList<AliyunDownloadMediaInfo>();
        mediaInfo2.add(mediaInfo);

        // The one-item list is serialized only to write it to the log.
        String string = AliyunDownloadMediaInfo.getJsonFromInfos(mediaInfo2);
        MY_LogUtils.SetLog("mVid", string);


        Toast.makeText(this, "视频已开始下载，请到我的缓存查看", Toast.LENGTH_SHORT).show();

        // "cache_list" is one string of JSON entries, newest first, each followed by "#", and
        // AlIyunHuanCun splits it on "#". Example: an old value "A#" with new entry B becomes
        // "B#A#". Choosing the same item twice stores it twice.
        SharedPreferences shared = getSharedPreferences("MyCache", Context.MODE_PRIVATE);
        String oldCache = shared.getString("cache_list", "");
        String newCache = getJsonFromInfos(mediaInfo) + "#";
        newCache = newCache + oldCache;
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("cache_list", newCache);
        // commit() writes synchronously, so the entry is stored before the download is started.
        edit.commit();

        // The media is added to the manager's list before it is started.
        downloadManager.addDownloadMedia(mediaInfo);
        downloadManager.startDownloadMedia(mediaInfo);

    }

    /**
     * Produces the JSON text stored for each entry in "cache_list".
     */
    public static String getJsonFromInfos(AliyunDownloadMediaInfo info) {
        JSONObject jsonObject = formatInfoToJsonobj(info);
        MY_LogUtils.SetLog("1", jsonObject.toString());

        return jsonObject.toString();
    }

    /**
     * Returns null for null input or when any put throws. Its keys, including "dIndex" and
     * "encript", are the ones AlIyunHuanCun.getInfoFromJson reads back.
     */
    public static JSONObject formatInfoToJsonobj(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", info.getVid());
            jsonObject.put("quality", info.getQuality());
            jsonObject.put("format", info.getFormat());
            jsonObject.put("coverUrl", info.getCoverUrl());
            jsonObject.put("duration", info.getDuration());
            jsonObject.put("title", info.getTitle());
            jsonObject.put("savePath", info.getSavePath());
            jsonObject.put("status", info.getStatus());
            jsonObject.put("size", info.getSize());
            jsonObject.put("progress", info.getProgress());
            jsonObject.put("dIndex", info.getDownloadIndex());
            jsonObject.put("encript", info.isEncripted());
            return jsonObject;
        } catch (org.json.JSONException e) {
            return null;
        }
    }


    /**
     * Reached only through MyStsListener.onFail.
     */
    private void onStsFail() {
        Toast.makeText(getApplicationContext(), "Request a vidsts failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Repeats the main path of prepareDownloadBySts without its emptiness check, using credentials
     * supplied by VidStsUtil.
     */
    private void onStsSuccess(String acId, String akSecret, String token) {
        String mVid = info.getVid();

        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(mVid);
        vidSts.setAcId(acId);
        vidSts.setAkSceret(akSecret);
        vidSts.setSecurityToken(token);
        downloadManager.prepareDownloadMedia(vidSts);
    }

    /**
     * Static and holding the activity only weakly, so a pending request does not retain the
     * activity; a result that arrives after the activity is gone is dropped.
     */
    private static class MyStsListener implements VidStsUtil.OnStsResultListener {
        private WeakReference<ALiYun_BoFang_Activity2> weakView;

        public MyStsListener(ALiYun_BoFang_Activity2 view) {
            weakView = new WeakReference<ALiYun_BoFang_Activity2>(view);
        }

        @Override
        public void onSuccess(String accessKeyId, String accessKeySecret, String stsToken) {
            ALiYun_BoFang_Activity2 view = weakView.get();
            if (view != null) {
                view.onStsSuccess(accessKeyId, accessKeySecret, stsToken);
            }
        }

        @Override
        public void onFail() {
            ALiYun_BoFang_Activity2 view = weakView.get();
            if (view != null) {
                view.onStsFail();
            }
        }
    }

    /**
     * Only onPrepared, onProgress and onError reach the activity; the other callbacks log or do
     * nothing.
     */
    private static class MyDownloadInfoListener implements AliyunDownloadInfoListener {


        private WeakReference<ALiYun_BoFang_Activity2> weakActivity;

        public MyDownloadInfoListener(ALiYun_BoFang_Activity2 view) {
            weakActivity = new WeakReference<ALiYun_BoFang_Activity2>(view);
        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();

            if (view != null) {
                if (view != null) {
                    view.onPrepared(infos);
                }
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();
            MY_LogUtils.SetLog("信息", "onStart");
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();
            MY_LogUtils.SetLog("信息", "onProgress" + percent);
            if (view != null) {
                // The percent travels as the message code: sendEmptyMessage(percent) sets
                // msg.what, and handleMessage prints it. Example: a percent of 42 shows "42%".
                view.handler.sendEmptyMessage(percent);
            }
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();
            MY_LogUtils.SetLog("信息", "onStop");
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();
            MY_LogUtils.SetLog("信息", "onCompletion");

        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();
            if (view != null) {
                // Shows the SDK's message to the user, then logs the code, the message and the
                // request id.
                view.OnToast(msg);
            }
            MY_LogUtils.SetLog("信息", "错误");
            MY_LogUtils.SetLog("code", code + "");
            MY_LogUtils.SetLog("msg", msg + "");
            MY_LogUtils.SetLog("reuqestId", requestId + "ss");

        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();

        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            ALiYun_BoFang_Activity2 view = weakActivity.get();

        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may set tv_persent. In this class the only messages sent carry a percent in what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MY_LogUtils.SetLog("进度",msg.what+"aa");
            tv_persent.setText(msg.what+"%");

        }
    };

    void onPrepared(List<AliyunDownloadMediaInfo> infos) {
        // Each prepare result builds a new dialog.
        Modify_classDialog(infos);
    }

    void OnToast(String message) {
        Toast.makeText(ALiYun_BoFang_Activity2.this, message, Toast.LENGTH_SHORT).show();
    }

    private void showAllDownloadItems(List<AliyunDownloadMediaInfo> infos) {
        // A null or empty list means nothing can be offered: a toast is shown and the group is
        // left unchanged.
        if (infos == null || infos.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No permission for downloading", Toast.LENGTH_LONG).show();
            return;
        }

        // Clears boxes from an earlier list before the new ones are added.
        wrapCheckGroup.removeCheckBox();

        Log.d("demo", "list size = " + infos.size());

        int count = infos.size();
        for (int i = 0; i < count; i++) {
            AliyunDownloadMediaInfo info = infos.get(i);
            info.isEncripted();
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.view_item_quality, null, false);
            // Each box is labeled with the localized quality name and the formatted size, and
            // tagged with its info for downloadItem.
            checkBox.setText(" " + QualityLanguage.getSaasLanguage(this, info.getQuality()) + "(" + formatSize((int) info.getSize()) + ")");
            checkBox.setTag(info);
            // Ids start at R.id.wcg_id_start and increase by one, so each box gets a distinct id.
            checkBox.setId(R.id.wcg_id_start + i);
            wrapCheckGroup.addCheckBox(checkBox);
        }



    }

    /**
     * Divides by 1024 and truncates rather than rounds. Example: 5,000,000 bytes gives 4882 KB,
     * which is at least 1024, so the result is 4882/1024, shown as "4MB"; 500,000 bytes gives
     * "488KB".
     */
    private String formatSize(int bytes) {
        int kb = (int) (bytes / (float) 1024);
        if (kb < 1024) {
            return kb + "KB";
        }
        return (int) (kb / (float) 1024) + "MB";
    }

    /**
     * 选择清晰度下载弹窗
     */
    public void Modify_classDialog(List<AliyunDownloadMediaInfo> infos) {
        // Any exception while building or showing the dialog is only logged, and the user then
        // sees no dialog.
        try {


            MY_LogUtils.SetLog("次数", "1");
            mDialog3 = new Dialog(this, R.style.ActionSheetDialogStyle);
            mDialog3.setContentView(R.layout.qingxidulayout);
            mDialog3.setCanceledOnTouchOutside(true);

            // The check group is part of the dialog's layout, so it is looked up from mDialog3 and
            // reassigned for each new dialog.
            wrapCheckGroup = (WrapCheckGroup) mDialog3.findViewById(R.id.quality_list);

            wrapCheckGroup.removeCheckBox();

            Button downloadBtn = (Button) mDialog3.findViewById(R.id.queren_bt);
            // Routes to this activity's onClick, case R.id.queren_bt.
            downloadBtn.setOnClickListener(this);

            showAllDownloadItems(infos);


            Window window3 = mDialog3.getWindow();
            // The dialog is centered, full width and as tall as its content, with no vertical
            // offset.
            window3.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp3 = window3.getAttributes();// 获取对话框当前的参数值

            // 新位置Y坐标
            lp3.y = 0;
            lp3.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp3.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            window3.setAttributes(lp3);
            mDialog3.show();
        } catch (Exception e) {
            Log.e("--------->", e.toString());
        }
    }


    /**
     * Gets credentials synchronously from VidStsUtil.getVidSts(), then sets the requested vid,
     * quality and title on them; format and encripted are not applied. When no credentials are
     * available it returns null to the manager.
     */
    private static class MyRefreshStsCallback implements AliyunRefreshStsCallback {

        @Override
        public AliyunVidSts refreshSts(String vid, String quality,String format ,String title,boolean encripted) {
            VcPlayerLog.d("refreshSts " , "refreshSts , vid = " + vid);
            AliyunVidSts vidSts = VidStsUtil.getVidSts();
            if (vidSts == null){
                MY_LogUtils.SetLog("Callback","空值");
                return null;
            } else {
                MY_LogUtils.SetLog("Callback——vid",vid);
                vidSts.setVid(vid);
                vidSts.setQuality(quality);
                vidSts.setTitle(title);
            }
            return vidSts;
        }
    }
}
