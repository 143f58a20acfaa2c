/*
 * Builds the work-mode profile page. It reads the stored user name, role and avatar address from
 * the userInfo preferences and binds them to the inflated layout. It then downloads the avatar on
 * a background thread, which hands the bitmap to a main-thread Handler. onCreateView must run
 * GetSharepreference before Defined_variables, because the latter reads the loaded fields. Clicks
 * from the page rows and from the top menu dialog all land in one onClick. Three of them snapshot
 * the shown avatar and send it to UserInforActivity, whose returned image comes back through
 * onActivityResult and the same Handler.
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

import com.SyriFen.CePing_bg_Recode_Activity;
import com.SyriFen.Navigation_Activity;
import com.SyriFen.Qiandao_Activity;
import com.valdevo.CircleImageView;
import com.torveLia.BaseTools;
import com.quanoNia.R;
import com.quanoNia.YaoqingActivity;

import java.io.ByteArrayOutputStream;

public class Mine_Fragment_Work extends Fragment implements View.OnClickListener {


	private View rootView;
	private ImageView meun;//菜单选项
	private TextView mine_tv_username;
	private CircleImageView mine_img_user;//用户头像
	private TextView mine_tv_role;
	private ImageView mine_write_info;//用户信息标识
	private RelativeLayout setting,wode_ziliao,mine_pay_package,mine_yaoqing,fx_rj,mine_ceshi_record,mine_qiandao2;//设置,我的资料,钱包,邀请好友,分享软件,测评记录,签到
	private String name,role;
	private String img_url;
	private Bitmap bitmap;//取得本身头像，
	Dialog mDialog;
	/**
	 * View ids in the same order as rellist. The loop in Defined_variables pairs the two arrays by
	 * index, so both must keep the same length (seven) and the same order.
	 */
	private int[] rel_Ids= { R.id.setting, R.id.wode_ziliao,
			R.id.mine_pay_package, R.id.mine_yaoqing, R.id.fx_rj,R.id.mine_ceshi_record,R.id.mine_qiandao2};
	/**
	 * Built while the named fields are still null, so it starts as seven nulls. Defined_variables
	 * replaces each element with the found view, and that loop assigns only the array elements,
	 * not the named fields.
	 */
	private RelativeLayout rellist[] = { setting,
			wode_ziliao, mine_pay_package, mine_yaoqing, fx_rj,mine_ceshi_record,mine_qiandao2};
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the fragment.
	 * handleMessage therefore sets the avatar on that thread even when the message comes from the
	 * download thread. The what value is never checked.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			mine_img_user.setImageBitmap((Bitmap) msg.obj);
		}

	};
	/**
	 * Carousel image addresses and their link targets. They are taken from the host activity's
	 * extras and passed on unchanged when the menu switches to Navigation_Activity.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView=inflater.inflate(R.layout.minework_fragment_layout, container,false);
		Log.e("--->", "进来了2");
		GetSharepreference();
		Defined_variables();
		return rootView;
	}
	
	public void Defined_variables() {
		meun =(ImageView)rootView.findViewById(R.id.meun);
		meun.setOnClickListener(this);
		// Requires that the host activity's intent carries extras, since getExtras() is
		// dereferenced directly.
		urls=getActivity().getIntent().getExtras().getStringArray("shouyelubbo");
	    url_lianjie=getActivity().getIntent().getExtras().getStringArray("shouyelubbo_lianjie");
		mine_tv_username =(TextView)rootView.findViewById(R.id.mine_tv_username);
		mine_tv_username.setText(name);
		mine_tv_role=(TextView)rootView.findViewById(R.id.mine_tv_role);
		mine_tv_role.setText(role);
		mine_write_info =(ImageView)rootView.findViewById(R.id.mine_write_info);
		mine_img_user=(CircleImageView)rootView.findViewById(R.id.mine_img_user);
		mine_img_user.setOnClickListener(this);
		mine_write_info.setOnClickListener(this);
		// Fills rellist from rel_Ids and routes every row's clicks to onClick.
		for (int i = 0; i < rellist.length; i++) {
			rellist[i] = (RelativeLayout) rootView.findViewById(rel_Ids[i]);
			rellist[i].setOnClickListener(this);
		}
		// Started last, after mine_img_user is bound, because the Handler writes into that view.
		Thread_Down_img();//获取头像
		
	}
	
	public void Thread_Down_img()
	{
		// The network fetch runs off the main thread, and the result travels back as Message.obj.
		// Any exception is only printed, so the layout's default avatar stays.
		new Thread(new Runnable() {

			public void run() {
				try {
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
		
		// Page row ids and menu dialog ids share this switch. The dialog cases use mDialog, which
		// exists only after SetDialog has run; SetDialog is also the only place those dialog views
		// get this listener.
		switch (v.getId()) {
		case R.id.fx_rj:
			fenxiang_bt();
			break;
		case R.id.llys_tm:
			mDialog.dismiss();
			break;
		case R.id.meun:
			SetDialog();
			break;
		case R.id.mine_ceshi_record:
			Intent intent=new Intent(getActivity(),CePing_bg_Recode_Activity.class);
			startActivity(intent);
			break;
		case R.id.mine_img_user:
			/*
			 * 进行头像封装加载并传给图片上传类。
			 */
			mine_img_user.setDrawingCacheEnabled(true);
			// With the drawing cache enabled, getDrawingCache returns the view as currently drawn.
			// The snapshot is encoded before setDrawingCacheEnabled(false) runs.
			Bitmap photo=mine_img_user.getDrawingCache();
			Bitmap bitmap=Bitmap.createBitmap(photo);
			if (bitmap!=null) {
				Intent intent2=new Intent(getActivity(),UserInforActivity.class);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG ignores the quality value, so the encoding is lossless. The bytes travel as
				// the "bitmap" extra, and the reply arrives in onActivityResult.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] data= baos.toByteArray();
				intent2.putExtra("bitmap", data);
				startActivityForResult(intent2, 0);
				mine_img_user.setDrawingCacheEnabled(false);
			} else {
				Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
				
			}
			break;
		case R.id.mine_pay_package:
			Intent intent_02=new Intent(getActivity(),Qianbao_Activity.class);
			startActivity(intent_02);
			break;
		// Menu entry that SetDialog labels as exam mode. It closes the menu, starts
		// Navigation_Activity with the same two carousel arrays this fragment received, and
		// finishes the current activity so it does not stay under the new one.
		case R.id.mine_qiandao:
			mDialog.dismiss();
			Intent qiandao_intent=new Intent(getActivity(),Navigation_Activity.class);
			Bundle url_bundle=new Bundle();
			url_bundle.putStringArray("shouyelubbo",urls);
			url_bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			qiandao_intent.putExtras(url_bundle);
			startActivity(qiandao_intent);
			getActivity().finish();
			break;
		case R.id.mine_qiandao2:
			Intent intent3=new Intent(getActivity(),Qiandao_Activity.class);
			startActivity(intent3);
		    break;
		
		// Same avatar hand-off as the mine_img_user case, reached from the edit icon.
		case R.id.mine_write_info:
			
			/*
			 * 进行头像封装加载并传给图片上传类。
			 */
			mine_img_user.setDrawingCacheEnabled(true);
			Bitmap photo2=mine_img_user.getDrawingCache();
			Bitmap bitmap2=Bitmap.createBitmap(photo2);
			if (bitmap2!=null) {
				Intent intent2=new Intent(getActivity(),UserInforActivity.class);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap2.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] data= baos.toByteArray();
				intent2.putExtra("bitmap", data);
				startActivityForResult(intent2, 0);
				mine_img_user.setDrawingCacheEnabled(false);
			} else {
				Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.mine_yaoqing:
			Intent url=new Intent(getActivity(),YaoqingActivity.class);
			startActivity(url);
			break;
		case R.id.setting:
			Intent intent_01=new Intent(getActivity(),SettingActivity.class);
			startActivity(intent_01);
			break;
		// Already in work mode, so this entry only closes the menu and says so.
		case R.id.switch_moshi:
			mDialog.dismiss();
			Toast.makeText(getActivity(), "当前已是工作模式", Toast.LENGTH_SHORT).show();
			break;
		// Same avatar hand-off again, reached from the profile row.
		case R.id.wode_ziliao:
			mine_img_user.setDrawingCacheEnabled(true);
			Bitmap photo3=mine_img_user.getDrawingCache();
			Bitmap bitmap3=Bitmap.createBitmap(photo3);
			if (bitmap3!=null) {
				Intent intent2=new Intent(getActivity(),UserInforActivity.class);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap3.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] data= baos.toByteArray();
				intent2.putExtra("bitmap", data);
				startActivityForResult(intent2, 0);
				mine_img_user.setDrawingCacheEnabled(false);
			} else {
				Toast.makeText(getActivity(), "获取图片资源出错", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a ShareSDK one-key share sheet and shows it over the host activity. Its title, text,
	 * image and links are fixed and point at the same exam page. The site name comes from a string
	 * resource of the aliyun player library.
	 */
	public void fenxiang_bt() {
		OnekeyShare onekeyShare = new OnekeyShare();
		// Turns off client single sign-on during authorization.
		onekeyShare.disableSSOWhenAuthorize();
		// 标题和标题的网络地址
		onekeyShare.setTitle("心理咨询考试提分王");
		onekeyShare.setTitleUrl("http://www.share-site.example/WebPage_Wx/QExam.aspx");

		// 分享的文字
		onekeyShare.setText("优学提分王是基于自适应智能学习理论，运用先进的大数据技术， "
				+ "为培训机构打造的一款快速提升培训效果和学习效率的软件，该系统通过精准定位学员知识漏洞，有针对性的对薄弱环节进行强化训练，学员轻松实现花30%的学习时间达到80%学习效果，软件是培训机构获取生源的有力推广工具。");

		// 分享的图片
		onekeyShare.setImageUrl("http://img.share-site.example/App_Image/logo.jpg");
		// 分享的链接
		onekeyShare.setUrl("http://www.share-site.example/WebPage_Wx/QExam.aspx");
		// 网站名称和地址
		onekeyShare.setSite(getString(com.aliyun.aliyunplayer.R.string.app_name));
		onekeyShare.setSiteUrl("http://www.share-site.example/WebPage_Wx/QExam.aspx");

		onekeyShare.show(getActivity());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 请求状态码requestCode，返回状态码resultCode
		// Only result code 1 is handled, and the request code is not checked. Any other code,
		// including a cancelled return, leaves the avatar as it is. The decoded bitmap is routed
		// through the Handler so one path sets the view.
		if (resultCode==1) {
			byte[] bis = data.getByteArrayExtra("bitmap");  
	        bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
	        Message message=new Message();
	        message.what=3;
	        message.obj=bitmap;
	        handler.sendMessage(message);
		}
	}
	/**
	 * Reads the three values with null defaults. On a first run, name and role therefore set empty
	 * text views and img_url is null.
	 */
	public void GetSharepreference() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		name = sharedPreferences.getString("userName", null);
		role = sharedPreferences.getString("role", null);
		img_url = sharedPreferences.getString("rcl_touxiamg", null);
		Log.e("---->", String.valueOf(img_url));
	}
	/**
	 * Builds a new menu dialog on each call. Its rows use this fragment as listener, so their taps
	 * arrive in onClick, which dismisses mDialog.
	 */
	public void SetDialog() {
		try {
			mDialog = new Dialog(getActivity(),
					R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.add_meun_dialog2);
			mDialog.setCanceledOnTouchOutside(true);
			RelativeLayout qiandao=(RelativeLayout)mDialog.findViewById(R.id.mine_qiandao);
			RelativeLayout yaoqing=(RelativeLayout)mDialog.findViewById(R.id.mine_yaoqing);
			RelativeLayout ksms=(RelativeLayout) mDialog.findViewById(R.id.switch_ks);
			RelativeLayout llys=(RelativeLayout) mDialog.findViewById(R.id.llys_tm);//留恋一秒
			RelativeLayout moshi = (RelativeLayout) mDialog
					.findViewById(R.id.switch_moshi);
			// The invitation and exam-switch rows are hidden. The qiandao row is relabelled as
			// exam mode and the work row as work mode.
			yaoqing.setVisibility(View.GONE);
			ksms.setVisibility(View.GONE);
			TextView qiandao_tv=(TextView)mDialog.findViewById(R.id.qiandao_tv);
			TextView work_tv=(TextView)mDialog.findViewById(R.id.work_tv);
			qiandao_tv.setText("考试模式");
			work_tv.setText("工作模式");
			llys.setOnClickListener(this);
			qiandao.setOnClickListener(this);
			moshi.setOnClickListener(this);
			Window win = mDialog.getWindow();
            //让对话框处于屏幕最上面
            win.setGravity(Gravity.TOP);
            //获取对话框当前的参数值
            WindowManager.LayoutParams lp = win.getAttributes(); 
            // With top gravity, y is the offset in pixels from the top edge. The width fills the
            // screen and the height wraps the content.
            lp.y = 20; 
            lp.width=WindowManager.LayoutParams.MATCH_PARENT;//设置宽度 
            lp.height=WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
            win.setAttributes(lp);
			mDialog.show();
		} catch (Exception e) {
			// Any failure while building the dialog is only logged, so the menu tap then shows
			// nothing.
			Log.e("--------->", e.toString());
		}
	}
}
