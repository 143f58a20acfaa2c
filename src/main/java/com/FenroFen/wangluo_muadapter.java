/*
 * Lists course chapters, and each row offers play and download of its video. Play sends the
 * chapter's video id and play credential in a Bundle to the player activity. Download binds the
 * download notification service when the row's listener is built, loads the video's metadata, then
 * shows a dialog for bit rate and, when 1.5x resources exist, playback speed. The chosen options
 * build a download record that is stored through the database service before the downloader starts
 * and reports progress to notifications. The speed choice and the current service binding live on
 * the adapter, so all rows share them.
 */
package com.FenroFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.VideoInfo;
import com.ElvoNor.kechenmulu_demo;
import com.solralio.ALiYun_BoFang_Activity2;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.demo.download.PolyvDBservice;
import com.easefun.polyvsdk.demo.download.PolyvDLNotificationService;
import com.easefun.polyvsdk.demo.download.PolyvDownloadInfo;
import com.quanoNia.R;

import java.util.List;

public class wangluo_muadapter extends BaseAdapter {

    List<kechenmulu_demo> list;
    Context context;

    /**
     * Speed used for the next download. The spinner in any row's dialog sets it, and it is kept
     * across dialogs, so a later download inherits the previous choice unless the video has no
     * 1.5x resources.
     */
    private Video.HlsSpeedType hlsSpeedType = Video.HlsSpeedType.SPEED_1X;

    /**
     * Holds only the most recent binding to the download notification service; each new
     * DownloadListener replaces it and unbinds the one before.
     */
    private ServiceConnection serconn;

    String content;

    public wangluo_muadapter(List<kechenmulu_demo> list, Context context, String content) {
        super();
        this.list = list;
        this.context = context;
        this.content = content;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each getView also
        // creates a new DownloadListener and with it a new service binding.
        View frag = LayoutInflater.from(context).inflate(R.layout.wangluokecheng02, null);

        View three_v1 = frag.findViewById(R.id.three_v1);

        View three_v2 = frag.findViewById(R.id.three_v2);

        three_v1.setVisibility(View.GONE);

        three_v2.setVisibility(View.GONE);

        ImageView zixue = (ImageView) frag.findViewById(R.id.zixuebofang);

        ImageView zixuexiazai = (ImageView) frag.findViewById(R.id.zixuexiazai);

        zixue.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // The same allow-play test gates downloads in
                                         // DownloadListener.onClick; rows that fail it only show a
                                         // toast.
                                         if (list.get(position).getAllowPlay().equals("")) {

                                             //已经授权可以播放
                                             VideoInfo info = new VideoInfo();

                                             // The chapter key is passed as the video id and the
                                             // stored play auth as the credential for the player.
                                             info.setVid(list.get(position).getCwKey());

                                             info.setPlayAuth(list.get(position).getPlayauth());

                                             Intent intent = new Intent(context, ALiYun_BoFang_Activity2.class);

                                             Bundle bundle = new Bundle();

                                             // Passed as a Parcelable under the key videoInfo, so
                                             // the receiving activity has to read that same key.
                                             bundle.putParcelable("videoInfo", info);

                                             intent.putExtras(bundle);

                                             context.startActivity(intent);

                                         } else {

                                             //没有授权
                                             Toast.makeText(context,
                                                     "", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 }
        );

        TextView title = (TextView) frag.findViewById(R.id.frag_titile);

        title.setText(list.get(position).getCwName());

        // The vid and title are captured now, while onClick rereads list at Position for its
        // permission checks.
        zixuexiazai.setOnClickListener(new DownloadListener(list.get(position).getCwKey(), list.get(position).getCwName(), position));

        return frag;
    }

    /**
     * Handles the download button for one row. Building it binds the notification service and
     * opens the download database; clicking it runs the whole select-and-download flow.
     */
    class DownloadListener implements View.OnClickListener {

        private String vid;

        private String title;

        /**
         * Set asynchronously by bindSuccess and null until the bind completes, which is why every
         * notification call below is guarded while the download itself proceeds without it.
         */
        private PolyvDLNotificationService downloadService;

        private PolyvDBservice service;

        /**
         * Row index used to reread the chapter from list on each click.
         */
        int Position;

        public DownloadListener(final String vid, String title, int Position) {
            // The old connection is remembered first, so the new bind is made before the previous
            // one is released and serconn records at most one binding.
            ServiceConnection previous = serconn;
            serconn = PolyvDLNotificationService.bindDownloadService(context, new PolyvDLNotificationService.BindListener() {

                @Override
                public void bindSuccess(PolyvDLNotificationService downloadService) {
                    DownloadListener.this.downloadService = downloadService;
                }
            });
            if (previous != null) {
                context.unbindService(previous);
            }
            this.vid = vid;
            this.title = title;
            service = new PolyvDBservice(context);
            this.Position = Position;
        }

        @Override
        public void onClick(View v) {
            // Download must pass the same allow-play test as playback, then needs a non-empty
            // chapter key before the video is loaded.
            if (list.get(Position).getAllowPlay().equals("")) {
                //可以下载
                if (list.get(Position).getCwKey().length() > 0) {
                    if (list.get(Position).getCwKey().contains("")) {
                        Toast.makeText(context,
                                "",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Metadata loads asynchronously, so the dialog is built in the callback
                        // because its choices depend on the loaded video.
                        Video.loadVideo(vid, new Video.OnVideoLoaded() {
                            @Override
                            public void onloaded(final Video v) {

                                // A failed load ends silently, with no dialog or message.
                                if (v == null) {
                                    return;
                                }

                                // The rate names offered in the dialog come from the number of
                                // definitions the video reports.
                                String bitRates[] = BitRateEnum.getBitRateNameArray(v.getDfNum());

                                // Spinner labels: two entries, matched by position to the first
                                // two HlsSpeedType values.
                                final String bitRateNames[] = {"", ""};

                                // Custom dialog title with a label on the left and the speed
                                // spinner on the right.
                                RelativeLayout relativeLayout = new RelativeLayout(context);
                                TextView textView = new TextView(context);
                                textView.setText("");
                                textView.setTextSize(20);
                                textView.setTextColor(Color.WHITE);
                                RelativeLayout.LayoutParams textViewLP = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                textViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                textViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                textView.setLayoutParams(textViewLP);
                                relativeLayout.addView(textView);
                                Spinner spinner = new Spinner(context);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        Log.e("", Video.HlsSpeedType.values().toString());
                                        // The spinner position indexes HlsSpeedType.values()
                                        // directly, so the label order in bitRateNames must follow
                                        // the enum order.
                                        hlsSpeedType = Video.HlsSpeedType.values()[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                spinner.setAdapter(new ArrayAdapter<>(context,
                                        android.R.layout.simple_spinner_item, bitRateNames));
                                RelativeLayout.LayoutParams spinnerLP = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                spinnerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                spinner.setLayoutParams(spinnerLP);
                                relativeLayout.addView(spinner);
                                // The first rate is pre-checked, but nothing happens until an item
                                // is tapped; each tap handles one download and dismisses the
                                // dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                        .setSingleChoiceItems(bitRates, 0, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                                // List positions start at 0 while bit rates here
                                                // start at 1, so tapping the first entry (which 0)
                                                // requests bitrate 1 and the second requests bitrate
                                                // 2.
                                                int bitrate = which + 1;
                                                // The record carries the vid, the duration, the file
                                                // size for the chosen rate and the rate itself, plus
                                                // the title and speed name, and it is what isAdd
                                                // checks below.
                                                final PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(vid, v.getDuration(), v.getFileSizeMatchVideoType(bitrate), bitrate);
                                                downloadInfo.setTitle(title);
                                                downloadInfo.setSpeed(hlsSpeedType.getName());

                                                Log.e("", hlsSpeedType.getName());

                                                Log.i("", downloadInfo.toString());
                                                // If there is no database service, or the record is
                                                // already there, the download is skipped and a toast
                                                // is shown; otherwise the record is stored before
                                                // the downloader is created.
                                                if (service != null && !service.isAdd(downloadInfo)) {
                                                    service.addDownloadFile(downloadInfo);
                                                    // The notification id is derived from the vid,
                                                    // bitrate and speed name, and every notification
                                                    // update for this download uses it.
                                                    final int id = PolyvDLNotificationService.getId(v.getVid(), bitrate, hlsSpeedType.getName());
                                                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate,hlsSpeedType);
                                                    downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                                        // Latest total size seen by onDownload, kept so
                                                        // onDownloadSuccess can record the file as complete.
                                                        private long total;

                                                        @Override
                                                        public void onDownloadSuccess() {
                                                            // Writes total as both progress and size, e.g. a
                                                            // total of 1000 stores 1000 of 1000. If success
                                                            // arrives before any progress callback, total is
                                                            // still 0.
                                                            service.updatePercent(downloadInfo, total, total);
                                                            if (downloadService != null) {
                                                                downloadService.updateFinishNF(id);
                                                            }
                                                        }

                                                        @Override
                                                        public void onDownloadFail(PolyvDownloaderErrorReason reason) {
                                                            if (downloadService != null) {
                                                                downloadService.updateErrorNF(id, false);
                                                            }
                                                        }

                                                        @Override
                                                        public void onDownload(long current, long total) {
                                                            this.total = total;
                                                            if (downloadService != null) {
                                                                // Multiplying before dividing keeps the integer
                                                                // percent: current 250 of total 1000 gives
                                                                // 250*100/1000 = 25, whereas 250/1000*100 would give
                                                                // 0.
                                                                downloadService.updateDownloadingNF(id, (int) (current * 100 / total), false);
                                                            }
                                                        }
                                                    });
                                                    // The start notification is announced before start,
                                                    // so it comes before any progress callback for the
                                                    // same id.
                                                    if (downloadService != null) {
                                                        downloadService.updateStartNF(id, vid, bitrate, hlsSpeedType.getName(), title, 0);
                                                    }
                                                    downloader.start(context);
                                                } else {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The context must be an Activity for the cast
                                                            // above; the toast is posted to its UI thread.
                                                            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                                // Dismissed in both branches, so the dialog closes
                                                // after one choice whether or not a download began.
                                                dialog.dismiss();
                                            }
                                        });
                                //有1.5倍速资源时才显示倍速选择标题
                                if (v.getHls15X().size() > 0) {
                                    // Speed selection is offered only when 1.5x resources exist.
                                    builder.setCustomTitle(relativeLayout);
                                } else {
                                    // Reset so that a speed picked for an earlier video does not
                                    // carry over into a video without 1.5x resources.
                                    hlsSpeedType = Video.HlsSpeedType.SPEED_1X;
                                    builder.setTitle("");
                                }
                                // Tapping outside the dialog cancels it without starting a
                                // download.
                                builder.show().setCanceledOnTouchOutside(true);
                            }
                        });
                    }
                } else {
                    //没有id
                    Toast.makeText(context,
                            "", Toast.LENGTH_SHORT).show();

                }
            } else {
                //不能下载
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
