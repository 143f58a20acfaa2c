/*
 * Drives the profile tab. On creation it reads the stored user info, fills the name and role
 * labels, wires a click listener onto each menu row and starts a background fetch of the avatar.
 * Every click, including those from the popup menu built by SetDialog, lands in the single onClick
 * switch, which opens the matching screen or acts on the popup. Avatar bitmaps, whether downloaded
 * or returned from the profile screen, reach the view only through handler, so the ImageView is
 * changed on the thread that created the fragment. GetSharepreference must run before
 * Defined_variables, since the labels and the download read the fields it fills.
 */
package com.Fenlavel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ValvoLin.Analysis_examActivity;
import com.ValvoLin.Collection_Activity;
import com.ValvoLin.Error_Activity;
import com.SyriFen.CePing_bg_Recode_Activity;
import com.SyriFen.MyShare_Activity;
import com.SyriFen.Work_Moshi_Activity;
import com.solralio.AlIyunHuanCun;
import com.valdevo.CircleImageView;
import com.torveLia.BaseTools;
import com.torveLia.Exam_recode_Activity;
import com.torveLia.Practice_Record_Activity;
import com.quanoNia.BandDingTeacher_Activity;
import com.quanoNia.Mine_yhq_Activity;
import com.quanoNia.R;
import com.quanoNia.YaoqingActivity;

import java.io.ByteArrayOutputStream;

public class Mine_Fragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout mine_baogao;
    private RelativeLayout mine_error;
    private RelativeLayout mine_pratice_record;
    private RelativeLayout mine_fenxiang;
    private RelativeLayout fx_rj;
    private RelativeLayout mine_record;
    private RelativeLayout mine_ti_order;
    private RelativeLayout mine_ceshi_record;
    private RelativeLayout setting;
    private RelativeLayout wodeshoucang;
    private RelativeLayout wode_ziliao;
    private RelativeLayout mine_pay_package;
    private RelativeLayout mine_yaoqing;
    private RelativeLayout mine_huancun;
    private RelativeLayout mine_youhuijuan;
    private RelativeLayout mine_bangding;

    private ImageView meun;
    private CircleImageView mine_img_user;
    private TextView mine_tv_username;
    private String role;
    private TextView mine_tv_role;
    private String name;
    private ImageView mine_write_info;
    /**
     * View ids of the tappable rows. Each entry is paired by index with the rellist slot that the
     * setup loop fills, so both arrays must keep the same length and order.
     */
    private int rel_Ids[] = new int[]{
            R.id.mine_baogao,
            R.id.mine_error,
            R.id.mine_record,
            R.id.mine_ti_order,
            R.id.setting,
            R.id.wodeshoucang,
            R.id.wode_ziliao,
            R.id.mine_pratice_record,
            R.id.mine_fenxiang,
            R.id.mine_pay_package,
            R.id.mine_huancun,
            R.id.mine_yaoqing,
            R.id.fx_rj,
            R.id.mine_youhuijuan,
            R.id.mine_ceshi_record,
            R.id.mine_bangding
    };
    /**
     * This array is built while the row fields are still unset, so every slot starts null.
     * Defined_variables overwrites each slot with the view found for the matching rel_Ids entry.
     */
    private RelativeLayout rellist[] = new RelativeLayout[]{
            mine_baogao,
            mine_error,
            mine_record,
            mine_ti_order,
            setting,
            wodeshoucang,
            wode_ziliao,
            mine_pratice_record,
            mine_fenxiang,
            mine_pay_package,
            mine_huancun,
            mine_yaoqing,
            fx_rj,
            mine_youhuijuan,
            mine_ceshi_record,
            mine_bangding
    };
    private String img_url;
    private Bitmap bitmap;
    Dialog mDialog;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment,
     * normally the main thread. Messages from the download thread and from onActivityResult both
     * arrive here. msg.what is not checked, so the obj of any message is treated as the avatar
     * bitmap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Bitmap bit = (Bitmap) msg.obj;
            mine_img_user.setImageBitmap(bit);
        }
    };
    private String nicheng;
    /**
     * Carousel image urls and their links, copied from the host activity's extras and passed on
     * unchanged when switching to work mode.
     */
    private String[] urls = null;
    private String[] url_lianjie = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.mine_fragment_layout, container, false);
        // Must come before Defined_variables, which sets the labels from nicheng and role and
        // downloads from img_url.
        GetSharepreference();
        Defined_variables();
        return rootView;
    }

    public void Defined_variables() {
        meun = (ImageView) rootView.findViewById(R.id.meun);
        meun.setOnClickListener(this);
        //获取首页轮播url和链接
        Bundle bundle = getActivity().getIntent().getExtras();
        // The same two keys are written again in onClick for switch_moshi, so the next screen
        // receives these arrays under the names it was started with here.
        urls = bundle.getStringArray("shouyelubbo");
        url_lianjie = bundle.getStringArray("shouyelubbo_lianjie");
        mine_tv_username = (TextView) rootView.findViewById(R.id.mine_tv_username);
        mine_tv_username.setText(nicheng);
        mine_tv_role = (TextView) rootView.findViewById(R.id.mine_tv_role);
        mine_tv_role.setText(role);
        mine_write_info = (ImageView) rootView.findViewById(R.id.mine_write_info);

        mine_img_user = (CircleImageView) rootView.findViewById(R.id.mine_img_user);

        mine_img_user.setOnClickListener(this);
        mine_write_info.setOnClickListener(this);
        // Looks up each row by the id at the same index, stores it in rellist and routes its
        // clicks to onClick.
        for (int i = 0; i < rellist.length; i++) {
            rellist[i] = (RelativeLayout) rootView.findViewById(rel_Ids[i]);
            rellist[i].setOnClickListener(this);
        }
        // Started last, after mine_img_user is assigned, because the handler writes the downloaded
        // result into that view.
        Thread_Down_img();
    }

    public void Thread_Down_img() {
        // Runs the fetch off the calling thread so network work does not block the UI. The result
        // is posted to handler instead of being set here, since views are changed only on their
        // own thread. If getImage throws, the trace is printed and no message is sent, so the
        // avatar keeps whatever the layout gave it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stored in the shared bitmap field, which onActivityResult also overwrites
                    // with the edited image.
                    bitmap = BaseTools.getImage(img_url);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // One switch serves the fragment rows, the avatar, the edit icon and the three popup rows
        // that SetDialog wires to this listener.
        switch (v.getId()) {
            case R.id.meun:
                SetDialog();
                break;
            // This id and the two below belong to views inside the popup, so they can fire only
            // after SetDialog has assigned mDialog. Each of them closes the popup first.
            case R.id.mine_qiandao:
                mDialog.dismiss();
                Toast.makeText(getActivity(), "当前已是考试模式", Toast.LENGTH_SHORT).show();
                break;
            case R.id.switch_moshi:
                mDialog.dismiss();
                // Hands the carousel arrays on to the work-mode screen, then finishes the host
                // activity, so pressing back does not return to this mode.
                Intent intent = new Intent(getActivity(), Work_Moshi_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("shouyelubbo", urls);
                bundle.putStringArray("shouyelubbo_lianjie",url_lianjie);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.llys_tm:
                mDialog.dismiss();
                break;
            case R.id.mine_baogao:
                //我的考试报告
                Intent analysis_intent = new Intent(getActivity(), Analysis_examActivity.class);
                startActivity(analysis_intent);
                break;
            case R.id.mine_error:
                // 打开错题记录
                startActivity(new Intent(getActivity(), Error_Activity.class));
                break;
            case R.id.mine_pratice_record:
                //打开练习记录
                startActivity(new Intent(getActivity(), Practice_Record_Activity.class));
                break;
            case R.id.mine_record:
                //打开考试记录
                startActivity(new Intent(getActivity(), Exam_recode_Activity.class));
                break;
            case R.id.mine_ceshi_record:
                //打开测评报告
                startActivity(new Intent(getActivity(), CePing_bg_Recode_Activity.class));
                break;
            case R.id.mine_ti_order:
                // 打开我的题单
                startActivity(new Intent(getActivity(), My_Order_Page_Activity.class));
                break;
            case R.id.mine_fenxiang:
                //打开我的分享
                startActivity(new Intent(getActivity(), MyShare_Activity.class));
                break;
            case R.id.fx_rj:
                fenxiang_bt();
                break;
            case R.id.setting:
                // 打开设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mine_youhuijuan://打开我的优惠券
                startActivity(new Intent(getActivity(), Mine_yhq_Activity.class));
                break;
            case R.id.mine_huancun://打开缓存管理
                Intent aliintent = new Intent(getActivity(), AlIyunHuanCun.class);
                startActivity(aliintent);
                break;
            case R.id.mine_pay_package://打开钱包充值
                Intent intent_Qianbao = new Intent(getActivity(), Qianbao_Activity.class);
                Bundle bundle_qianbao = new Bundle();
                bundle_qianbao.putString("pfrom_way","1");
                intent_Qianbao.putExtras(bundle_qianbao);
                startActivity(intent_Qianbao);
                break;
            case R.id.wodeshoucang://打开我的收藏
                startActivity(new Intent(getActivity(), Collection_Activity.class));
                break;
            case R.id.wode_ziliao://跳转到个人资料界面
                // Snapshots the avatar as it is currently drawn. The drawing cache is enabled and
                // copied into a new bitmap, which is encoded as PNG and sent as a byte array under
                // the key bitmap. The quality value 100 has no effect on this lossless format.
                // Request code 0 is used, and the edited image comes back through
                // onActivityResult.
                mine_img_user.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = Bitmap.createBitmap(mine_img_user.getDrawingCache());
                if (bitmap1 != null) {
                    Intent intent2 = new Intent(getActivity(), UserInforActivity.class);
                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos2);
                    byte[] bitmapByte = baos2.toByteArray();
                    intent2.putExtra("bitmap", bitmapByte);
                    startActivityForResult(intent2, 0);
                    // Turning the cache off again releases it, while the copy made above stays
                    // valid because it is a separate bitmap.
                    mine_img_user.setDrawingCacheEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mine_write_info://跳转到个人资料界面

                // Same snapshot-and-send path as the profile row, started from the edit icon.
                mine_img_user.setDrawingCacheEnabled(true);
                Bitmap bitmap2 = Bitmap.createBitmap(mine_img_user.getDrawingCache());
                if (bitmap2 != null) {
                    Intent intent_btn_info = new Intent(getActivity(), UserInforActivity.class);
                    ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, baos3);
                    byte[] bitmapByte1 = baos3.toByteArray();
                    intent_btn_info.putExtra("bitmap", bitmapByte1);
                    startActivityForResult(intent_btn_info, 0);
                    mine_img_user.setDrawingCacheEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_img_user://跳转到个人资料界面
                // Same path again, started by tapping the avatar itself.
                mine_img_user.setDrawingCacheEnabled(true);
                Bitmap bitmap3 = Bitmap.createBitmap(mine_img_user.getDrawingCache());
                if (bitmap3 != null) {
                    Intent intent_btn_man_info = new Intent(getActivity(), UserInforActivity.class);
                    ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                    bitmap3.compress(Bitmap.CompressFormat.PNG, 100, baos3);
                    byte[] bitmap_ByteArrayOutputStream = baos3.toByteArray();
                    intent_btn_man_info.putExtra("bitmap", bitmap_ByteArrayOutputStream);
                    startActivityForResult(intent_btn_man_info, 0);
                    mine_img_user.setDrawingCacheEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mine_yaoqing://跳转到邀请码界面
                Intent yaoqing_intent = new Intent(getActivity(), YaoqingActivity.class);
                startActivity(yaoqing_intent);
                break;
            case R.id.mine_bangding://绑定老师的界面
                Intent bangding_intent = new Intent(getActivity(), BandDingTeacher_Activity.class);
                startActivity(bangding_intent);
                break;
        }
    }

    /**
     * Builds and shows a OnekeyShare panel with a fixed title, text, image and links. The site
     * name comes from the app_name string in another package's R class. Nothing is returned, and
     * no share result is handled here.
     */
    public void fenxiang_bt() {
        //分享
        cn.sharesdk.onekeyshare.OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("心理咨询考试提分王");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.exam-site.example/WebPage_Wx/QExam.aspx");
        // text是分享文本
        oks.setText("示例提分王是基于自适应智能学习理论，运用先进的大数据技术， " +
                "为培训机构打造的一款快速提升培训效果和学习效率的软件，该系统通过精准定位学员知识漏洞，" +
                "有针对性的对薄弱环节进行强化训练，学员轻松实现花30%的学习时间达到80%学习效果，" +
                "软件是培训机构获取生源的有力推广工具。");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://img.exam-site.example/App_Image/yximg/Tifenwang/logo.jpg");
        // url是分享的链接
        oks.setUrl("http://www.exam-site.example/WebPage_Wx/QExam.aspx");
        // site是分享此内容的网站名称
        oks.setSite(getString(com.aliyun.aliyunplayer.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.exam-site.example/WebPage_Wx/QExam.aspx");
        // 启动分享GUI
        oks.show(getActivity());
    }

    // requestCode:请求码
    // resultCode:结果返回码
    // data:从上返回的data中获取信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, whatever the request code. This is a custom code,
        // distinct from Activity.RESULT_OK, which is -1. The returned PNG bytes under bitmap are
        // decoded and sent through handler just like the downloaded image, replacing the avatar on
        // screen.
        if (resultCode == 1) {
            byte[] bis = data.getByteArrayExtra("bitmap");
            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            Message message = new Message();
            message.what = 3;
            message.obj = bitmap;
            handler.sendMessage(message);
        }
    }

    /**
     * Reads the cached user fields from the private userInfo preferences. Each missing key yields
     * null, which leaves the matching label empty.
     */
    public void GetSharepreference() {
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        name = mySharedPreferences.getString("userName", null);
        nicheng = mySharedPreferences.getString("nicheng", null);
        role = mySharedPreferences.getString("role", null);
        img_url = mySharedPreferences.getString("rcl_touxiamg", null);
        // String.valueOf turns a missing url into the text "null", so the log line still prints
        // when no avatar url is stored.
        Log.e("---->", String.valueOf(img_url));
    }

    /**
     * Builds a new popup each time the menu icon is tapped and keeps it in mDialog so that onClick
     * can dismiss it.
     */
    public void SetDialog() {
        try {
            mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle2);
            // 填充对话框的布局
            mDialog.setContentView(R.layout.add_meun_dialog2);
            // 初始化控件
            mDialog.setCanceledOnTouchOutside(true);
            RelativeLayout mine_qiandao_btnt = (RelativeLayout) mDialog.findViewById(R.id.mine_qiandao);
            RelativeLayout mine_yaoqing_btn = (RelativeLayout) mDialog.findViewById(R.id.mine_yaoqing);
            RelativeLayout switch_ks_btn = (RelativeLayout) mDialog.findViewById(R.id.switch_ks);
            RelativeLayout llys_tm = (RelativeLayout) mDialog.findViewById(R.id.llys_tm);
            RelativeLayout mine_work_moshi = (RelativeLayout) mDialog.findViewById(R.id.switch_moshi);
            // The invite and switch_ks rows are hidden. That leaves the exam-mode, work-mode and
            // llys_tm rows, which are exactly the three wired to onClick below.
            mine_yaoqing_btn.setVisibility(View.GONE);
            switch_ks_btn.setVisibility(View.GONE);
            TextView exam_tv = (TextView) mDialog.findViewById(R.id.qiandao_tv);
            TextView work_tv = (TextView) mDialog.findViewById(R.id.work_tv);
            // The shared dialog layout is relabelled here for the two mode rows.
            exam_tv.setText("考试模式");
            work_tv.setText("工作模式");
            llys_tm.setOnClickListener(this);
            mine_qiandao_btnt.setOnClickListener(this);
            mine_work_moshi.setOnClickListener(this);
            Window dialogWindow = mDialog.getWindow();
            // Pins the window to the top of the screen. lp.y then moves it 20 pixels down from
            // that edge, with full width and height fitted to its content.
            dialogWindow.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 20; // 新位置Y坐标
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            mDialog.show();// 显示对话框
        } catch (Exception e1) {
            Log.e("--------->", e1.toString());
        }
    }

}
