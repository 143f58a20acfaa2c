/*
 * Lists the videos recorded by ALiYun_BoFang_Activity2 and keeps each row current. onCreate reads
 * "cache_list" from the "MyCache" preferences, splits it on "#", rebuilds each entry with
 * getInfoFromJson and fills DownloadAdapter. It then applies the state of the manager's downloads
 * on top of those entries. A weakly held listener forwards start, progress and error events, and
 * each event passes the info to the adapter and redraws the list.
 */
package com.solralio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.utils.JsonUtil;
import com.quanoNia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlIyunHuanCun extends Activity implements View.OnClickListener {
    private ListView downloadListView;
    private DownloadAdapter downloadAdapter;

    private AliyunDownloadManager downloadManager;
    private AliyunDownloadInfoListener downloadInfoListener;
    private NetWatchdog netWatchdog;
    ImageButton Old_Exam_back;
    /**
     * Shown instead of the list when no stored entry could be parsed.
     */
    TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiazailayout_activity);
        Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
        Old_Exam_back.setOnClickListener(this);
        nodata = (TextView) findViewById(R.id.nodata);
        downloadListView = (ListView) findViewById(R.id.download_list);
        downloadInfoListener = new MyDownloadInfoListener(AlIyunHuanCun.this);//下载监听器
        downloadManager = AliyunDownloadManager.getInstance(this);
        downloadManager.addDownloadInfoListener(downloadInfoListener);
        downloadAdapter = new DownloadAdapter(this);
        downloadListView.setAdapter(downloadAdapter);



        SharedPreferences shared = getSharedPreferences("MyCache", Context.MODE_PRIVATE);
        String str = shared.getString("cache_list", "");
        // split drops trailing empty strings, so the "#" after the last entry adds no element. An
        // empty preference yields one empty string, which fails to parse and is skipped, leaving
        // the list empty.
        String  arr[]= str.split("#");

        List<AliyunDownloadMediaInfo> info2 = new ArrayList<AliyunDownloadMediaInfo>();
        for (int i = 0; i < arr.length; i++) {
            try {
                // An entry that fails to parse is skipped. A bad or missing "status" name makes
                // valueOf throw, and that entry is skipped by this catch as well.
                AliyunDownloadMediaInfo info1 = getInfoFromJson(new JSONObject(arr[i]));
                info2.add(info1);
                MY_LogUtils.SetLog("info2.vid",info1.getVid());
            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        MY_LogUtils.SetLog("数据",""+ info2.size());
        // Visibility follows the parsed count, and the adapter receives the list in either case.
        if (info2.size() == 0){
            nodata.setVisibility(View.VISIBLE);
            downloadListView.setVisibility(View.GONE);
        }else {
            nodata.setVisibility(View.GONE);
            downloadListView.setVisibility(View.VISIBLE);
        }
        // Must run before the loop below so that the manager's values are applied on top of the
        // stored ones.
        downloadAdapter.addAllInfos(info2);
        // 已开始的下载以下载管理器里的进度和状态为准
        for (AliyunDownloadMediaInfo info : downloadManager.getDownloadingMedias()) {
            downloadAdapter.updateInfo(info);
        }



    }
    /**
     * Reads back the keys written by ALiYun_BoFang_Activity2.formatInfoToJsonobj, taking the
     * numeric fields as int.
     */
    public static AliyunDownloadMediaInfo getInfoFromJson(JSONObject jsonObject) {
        AliyunDownloadMediaInfo mediaInfo = new AliyunDownloadMediaInfo();
        mediaInfo.setVid(JsonUtil.getString(jsonObject, "vid"));
        mediaInfo.setTitle(JsonUtil.getString(jsonObject, "title"));
        mediaInfo.setQuality(JsonUtil.getString(jsonObject, "quality"));
        mediaInfo.setFormat(JsonUtil.getString(jsonObject, "format"));
        mediaInfo.setCoverUrl(JsonUtil.getString(jsonObject, "coverUrl"));
        mediaInfo.setDuration(JsonUtil.getInt(jsonObject, "duration"));
        mediaInfo.setSavePath(JsonUtil.getString(jsonObject, "savePath"));
        AliyunDownloadMediaInfo.Status status = AliyunDownloadMediaInfo.Status.valueOf(JsonUtil.getString(jsonObject, "status"));
        mediaInfo.setStatus(status);
        mediaInfo.setSize(JsonUtil.getInt(jsonObject, "size"));
        mediaInfo.setProgress(JsonUtil.getInt(jsonObject, "progress"));
        mediaInfo.setDownloadIndex(JsonUtil.getInt(jsonObject, "dIndex"));
        mediaInfo.setEncripted(JsonUtil.getInt(jsonObject, "encript"));
        return mediaInfo;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.Old_Exam_back:
                finish();
                break;

        }
    }

    /**
     * Only onStart, onProgress and onError reach the activity; the other callbacks fetch the
     * reference and do nothing with it.
     */
    private static class MyDownloadInfoListener implements AliyunDownloadInfoListener {

        private WeakReference<AlIyunHuanCun> weakActivity;

        public MyDownloadInfoListener(AlIyunHuanCun view) {
            weakActivity = new WeakReference<AlIyunHuanCun>(view);
        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            AlIyunHuanCun view = weakActivity.get();

        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            AlIyunHuanCun view = weakActivity.get();
            if (view != null) {
                view.onStart(info);
            }
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            AlIyunHuanCun view = weakActivity.get();
            if (view != null) {
                view.onProgress(info, percent);
            }
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
            AlIyunHuanCun view = weakActivity.get();
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
            AlIyunHuanCun view = weakActivity.get();


        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            AlIyunHuanCun view = weakActivity.get();
            if (view != null) {
                view.onError(info, code, msg, requestId);
            }
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            AlIyunHuanCun view = weakActivity.get();
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            AlIyunHuanCun view = weakActivity.get();
        }


    }

    /**
     * Start, progress and error each replace the row's data with the manager's info and redraw the
     * whole list.
     */
    private void onStart(AliyunDownloadMediaInfo info) {
        downloadAdapter.updateInfo(info);
        downloadAdapter.notifyDataSetChanged();
    }

    private void onError(AliyunDownloadMediaInfo infoe, int code, String msg, String requestId) {
        downloadAdapter.updateInfo(infoe);
        downloadAdapter.notifyDataSetChanged();

        // Code 107 is reported as a network problem only when NetWatchdog finds no connection;
        // otherwise the SDK's own message is shown.
        if (code == 107 && !NetWatchdog.hasNet(this)) {
            Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private void onProgress(AliyunDownloadMediaInfo info, int percent) {
        downloadAdapter.updateInfo(info);
        downloadAdapter.notifyDataSetChanged();
    }


}
