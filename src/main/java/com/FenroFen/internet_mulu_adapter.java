/*
 * Backs an expandable course list whose group and child data come as two parallel lists indexed by
 * group position. Group rows show a title and an expand arrow; child rows show a title with play
 * and download buttons. Play opens IjkVideoActicity2 when the child's status is "true" and its
 * address is non-empty. Download builds a DownloadListener that loads the video and offers a
 * dialog to choose a bitrate and, when 1.5x streams exist, a speed. It then records the choice in
 * a local database, starts the downloader and reports progress through the bound notification
 * service. The speed choice and the service connection are fields shared by every row.
 */
package com.FenroFen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ElvoNor.internet_childdomain;
import com.ElvoNor.internet_groupdomain;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.demo.download.PolyvDBservice;
import com.easefun.polyvsdk.demo.download.PolyvDLNotificationService;
import com.easefun.polyvsdk.demo.download.PolyvDownloadInfo;
import com.example.blws_demo.IjkVideoActicity2;
import com.quanoNia.R;

import java.util.List;

public class internet_mulu_adapter extends BaseExpandableListAdapter {
    private List<internet_groupdomain> group_list;
    /**
     * child_list.get(i) holds the children of group_list.get(i); the two lists must match in size
     * and order, or getChildrenCount and the bind methods read the wrong group or go out of range.
     */
    private List<List<internet_childdomain>> child_list;
    private Context context;
    /**
     * Passed unchanged as the last argument of every IjkVideoActicity2.intentTo_WLKC call.
     */
    private String list;

    /**
     * Speed for the next download; written by the dialog's spinner, reset to SPEED_1X for videos
     * without 1.5x streams, and kept between dialogs because it lives on the adapter.
     */
    private Video.HlsSpeedType hlsSpeedType = Video.HlsSpeedType.SPEED_1X;

    public internet_mulu_adapter(List<internet_groupdomain> group_list, List<List<internet_childdomain>> child_list, Context context, String list) {
        this.group_list = group_list;
        this.child_list = child_list;
        this.context = context;
        this.list = list;
    }

    /**
     * 返回父列表个数
     */
    @Override
    public int getGroupCount() {
        return group_list.size();
    }

    /**
     * 返回子列表个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return child_list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //判断组是否被展开

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.wangluokecheng01, null);

        }
        ImageView iv_exd = (ImageView) convertView.findViewById(R.id.frag_SX);
        View prent_id = convertView.findViewById(R.id.prent_id);
        // The view prent_id shows only when the group is expanded and has at least one child, so
        // an expanded empty group looks the same as a collapsed one.
        if (isExpanded) {
            iv_exd.setBackgroundResource(R.drawable.zixueshouqi);
            if (child_list.get(groupPosition).size() == 0) {
                prent_id.setVisibility(View.GONE);
            } else {
                prent_id.setVisibility(View.VISIBLE);
            }
        } else {
            iv_exd.setBackgroundResource(R.drawable.zixuexiala);
            prent_id.setVisibility(View.GONE);
        }
        ((ImageView) convertView.findViewById(R.id.zixuebofang)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((TextView) convertView.findViewById(R.id.frag_titile)).setText(group_list.get(groupPosition).getName());

        // Top padding of 20 pixels is applied on every bind, so recycled views keep the same
        // spacing.
        convertView.setPadding(0, 20, 0, 0);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.wangluokecheng02, null);

        }

        View three_v1;
        three_v1 = convertView.findViewById(R.id.three_v1);
        // Hides the separator under the last child of each group; with 3 children, position 2
        // hides it and positions 0 and 1 show it.
        if (childPosition == child_list.get(groupPosition).size() - 1) {
            three_v1.setVisibility(View.GONE);
        } else {
            three_v1.setVisibility(View.VISIBLE);
        }
        ImageView iv1 = (ImageView) convertView.findViewById(R.id.zixuebofang);
        ImageView iv2 = (ImageView) convertView.findViewById(R.id.zixuexiazai);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback needs the status to be exactly the string "true" and a non-empty
                // address; an address containing ".mp4" is played as a direct URL, and anything
                // else is passed as a video id.
                if (child_list.get(groupPosition).get(childPosition).getStatus().equals("true")) {
                    if (child_list.get(groupPosition).get(childPosition).getIdeo_url().length() > 0) {
                        if (child_list.get(groupPosition).get(childPosition).getIdeo_url().contains(".mp4")) {
                            IjkVideoActicity2.intentTo_WLKC(context, IjkVideoActicity2.PlayMode.portrait, IjkVideoActicity2.PlayType.url, child_list.get(groupPosition).get(childPosition).getIdeo_url(), true, list);
                        } else {
                            IjkVideoActicity2.intentTo_WLKC(context, IjkVideoActicity2.PlayMode.portrait, IjkVideoActicity2.PlayType.vid, child_list.get(groupPosition).get(childPosition).getIdeo_url(), true, list);
                        }
                    } else {
                        Toast.makeText(context, "播放地址为空", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "没有购买", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ((TextView) convertView.findViewById(R.id.frag_titile)).setText(child_list.get(groupPosition).get(childPosition).getName());


        // A new DownloadListener is built on every bind, and each one binds the download service
        // again, replacing and unbinding the previous serconn.
        iv2.setOnClickListener(new DownloadListener(child_list.get(groupPosition).get(childPosition).getIdeo_url(), child_list.get(groupPosition).get(childPosition).getName(), groupPosition, childPosition));

        return convertView;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Field of the adapter rather than of a listener, so every listener sees and replaces the same
     * connection.
     */
    private ServiceConnection serconn;

    class DownloadListener implements View.OnClickListener {
        /**
         * Set asynchronously by bindSuccess; until then it is null and every notification update
         * below is skipped, while the download itself still runs.
         */
        private PolyvDLNotificationService downloadService;
        private PolyvDBservice service;
        private String vid;   //下载使用的id
        private String title;
        int groupPosition;
        int childPosition;

        public DownloadListener(String vid, String title, int groupPosition, int childPosition) {
            // The new binding is requested before the previous one is released, so the service
            // stays bound throughout the swap.
            ServiceConnection previous = serconn;
            serconn = PolyvDLNotificationService.bindDownloadService(context, new PolyvDLNotificationService.BindListener() {
                @Override
                public void bindSuccess(PolyvDLNotificationService service) {
                    downloadService = service;
                }
            });
            if (previous != null) {
                context.unbindService(previous);
            }
            this.vid = vid;
            this.title = title;
            // Each listener opens its own PolyvDBservice, used to check for and store download
            // records.
            service = new PolyvDBservice(context);
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;

        }

        @Override
        public void onClick(final View v) {


            // Repeats the playback checks: status "true" and a non-empty address are required, and
            // ".mp4" addresses are refused with a toast; only other addresses go on to
            // Video.loadVideo.
            if (child_list.get(groupPosition).get(childPosition).getStatus().equals("true")) {
                if (child_list.get(groupPosition).get(childPosition).getIdeo_url().length() > 0) {
                    if (child_list.get(groupPosition).get(childPosition).getIdeo_url().contains(".mp4")) {
                        Toast.makeText(context, "此类型视频不支持下载", Toast.LENGTH_SHORT).show();
                    } else {
                        final int defaultBitRate = 1;
                        // The dialog is built only inside this callback, once the video's details
                        // are available.
                        Video.loadVideo(vid, new Video.OnVideoLoaded() {
                            @Override
                            public void onloaded(final Video video) {
                                // A null result from loadVideo ends the click with no dialog or
                                // message.
                                if (null == video) {
                                    return;
                                }
                                // One dialog entry per bitrate name for the video's getDfNum
                                // value.
                                String[] bitrate = BitRateEnum.getBitRateNameArray(video.getDfNum());
                                String[] mSpinnerArray = new String[]{"1倍速", "1.5倍速"};
                                RelativeLayout relativeLayout = new RelativeLayout(context);
                                TextView mTextview = new TextView(context);
                                mTextview.setText("将课件下载到本地");
                                mTextview.setTextSize(20);
                                mTextview.setTextColor(Color.WHITE);
                                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                mTextview.setLayoutParams(relativeLayoutParams);
                                relativeLayout.addView(mTextview);
                                Spinner spinner = new Spinner(context);
                                spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        Log.e("2222222222222-_-_-_-_------->", Video.HlsSpeedType.values().toString());
                                        // The spinner position indexes
                                        // Video.HlsSpeedType.values(), so the labels in
                                        // mSpinnerArray must stay in the enum's declaration order.
                                        hlsSpeedType = Video.HlsSpeedType.values()[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                spinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, mSpinnerArray));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                spinner.setLayoutParams(params);
                                relativeLayout.addView(spinner);


                                // defaultBitRate - 1 preselects list index 0, and the click
                                // handler adds 1 back, so index and bitrate differ by one: tapping
                                // the second entry downloads bitrate 2.
                                AlertDialog.Builder b = new AlertDialog.Builder(context)
                                        .setSingleChoiceItems(bitrate, defaultBitRate - 1, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                int bitRate = which + 1;
                                                // Duration and the file size for the chosen bitrate
                                                // come from the loaded video and are stored with the
                                                // title and speed name in the download record.
                                                final PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(vid, video.getDuration(), video.getFileSizeMatchVideoType(bitRate), bitRate);
                                                downloadInfo.setTitle(title);
                                                downloadInfo.setSpeed(hlsSpeedType.getName());
                                                Log.e("hlsSpeedType.getName()------->", hlsSpeedType.getName());
                                                Log.i("videoAdapter", downloadInfo.toString());
                                                // When isAdd reports the record already present,
                                                // nothing is added or started; instead a toast is
                                                // posted through runOnUiThread, which needs context
                                                // to be an Activity for the cast to succeed.
                                                if (null != service && !service.isAdd(downloadInfo)) {
                                                    service.addDownloadFile(downloadInfo);
                                                    // The notification id is computed from the video id,
                                                    // bitrate and speed name, and the same id is used
                                                    // for the start, progress, finish and error updates.
                                                    final int id = PolyvDLNotificationService.getId(video.getVid(), bitRate, hlsSpeedType.getName());
                                                    // The downloader is fetched by video id, bitrate and
                                                    // speed, then given its progress listener before
                                                    // start is called.
                                                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate, hlsSpeedType);
                                                    downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {

                                                        // Last total reported by onDownload;
                                                        // onDownloadSuccess writes it as both the done and
                                                        // the total amount, marking the record complete.
                                                        private long total;

                                                        @Override
                                                        public void onDownloadSuccess() {
                                                            //更新完成状态到数据库
                                                            service.updatePercent(downloadInfo, this.total, this.total);
                                                            if (downloadService != null)
                                                                downloadService.updateFinishNF(id);
                                                        }

                                                        @Override
                                                        public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                                                            if (downloadService != null)
                                                                downloadService.updateErrorNF(id, false);
                                                        }

                                                        @Override
                                                        public void onDownload(long current, long total) {
                                                            this.total = total;
                                                            if (downloadService != null) {
                                                                // Percentage: current 512 of total 2048 gives 512 *
                                                                // 100 / 2048 = 25; the multiplication is done in
                                                                // long before the cast to int.
                                                                int progress = (int) (current * 100 / total);
                                                                downloadService.updateDownloadingNF(id, progress, false);
                                                            }
                                                        }
                                                    });
                                                    // Posted with progress 0 just before start; skipped,
                                                    // like the other updates, while the service is not
                                                    // yet bound.
                                                    if (downloadService != null)
                                                        downloadService.updateStartNF(id, vid, bitRate, hlsSpeedType.getName(), title, 0);
                                                    downloader.start(context);

                                                } else {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(context, "该课件已下载,请在我的缓存栏目查看", Toast.LENGTH_LONG).show();

                                                        }
                                                    });

                                                }

                                                // The dialog closes after either outcome, so one tap
                                                // makes one choice.
                                                dialog.dismiss();
                                            }
                                        });

                                // The speed spinner title is used only when the video has 1.5x HLS
                                // streams; otherwise a plain title is shown and the speed is reset
                                // to 1x.
                                if (video.getHls15X().size() > 0) {
                                    b.setCustomTitle(relativeLayout);
                                } else {
                                    hlsSpeedType = Video.HlsSpeedType.SPEED_1X;
                                    b.setTitle("将课件下载到本地");
                                }
                                // Shown dialogs can also be dismissed by tapping outside, which
                                // leaves no download started.
                                b.show().setCanceledOnTouchOutside(true);

                            }
                        });

                    }


                } else {
                    // An empty address and an unpurchased status each end with a short toast and
                    // no download.
                    Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "没有购买", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
