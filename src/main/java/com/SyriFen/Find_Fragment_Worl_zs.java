/*
 * Builds the teaching-management screen as a fragment. On view creation it fires a request for the
 * news type list, checks stored update info once, then binds the views and routes every click
 * through one onClick. The layout groups rows into three collapsible sections (teaching resources,
 * homework, exams), and three int flags hold whether each is open; opening one section closes the
 * other two. Other rows open activities, passing flag strings so shared list and check screens
 * know which mode to show. A top menu dialog, rebuilt on each tap, shares the same click handler,
 * so its row ids are handled in onClick too.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevo.UpdateManger2;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torveLia.BaseTools;
import com.torveLia.News_Lei_Activity;
import com.quanoNia.Check_Zuoye_Activity;
import com.quanoNia.My_Office_Activity;
import com.quanoNia.R;

public class Find_Fragment_Worl_zs extends Fragment implements View.OnClickListener{
	/**
	 * Raw response body of the News_type request; stays null until onSuccess runs, and is handed
	 * to the notice screen as the "arg" extra.
	 */
	private String arg;
	private RelativeLayout shengya_rel;
    private View rootView;
	private ImageView meun;
	private TextView register_title;

	private String updata_url;  //升级时候的URL
	/**
	 * Version number and description read from the upload_version preferences and passed to the
	 * update manager together with updata_url.
	 */
	private String new_version_Num;
	private UpdateManger2 updateManger;

	/**
	 * Set by SetDialog each time the menu opens; the dialog-row cases in onClick dismiss it, so
	 * they only work after SetDialog has run.
	 */
	Dialog mDialog;
	private String describe;

	/**
	 * Defined_variables must run after the inflate, since all its lookups go through rootView; the
	 * request and the update check do not touch views.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_talking, container, false); 	
		Async_Time_url();
		upload_App();
		Defined_variables();
		return rootView;
	}

	/**
	 * Reads update details left in the upload_version preferences and, unless updata_url is
	 * already the marker "1", lets UpdateManger2 check and prompt. It then overwrites updata_url
	 * with "1", so later creations of this fragment skip the check until something stores a new
	 * URL.
	 */
	public void upload_App(){
		String upload_version="upload_version";
		SharedPreferences ShareInfo = getActivity().getSharedPreferences(upload_version, Context.MODE_PRIVATE);
		updata_url = ShareInfo.getString("updata_url", null);
		Log.e("updata_url------>",updata_url);
		new_version_Num = ShareInfo.getString("new_version_Num", null);
		describe= ShareInfo.getString("describe", null);
		if(!updata_url.equals("1")) {
			Log.e("------>","进来了");
			Log.e("new_version_Num------>",new_version_Num);
			Log.e("describe------>",describe);
			updateManger = new UpdateManger2(getActivity(), updata_url,new_version_Num,describe);
			updateManger.checkUpdateInfo();
			// Reopens the same preferences file; commit writes synchronously, so the marker is
			// saved before onCreateView continues.
			SharedPreferences preferences=getActivity().getSharedPreferences(upload_version, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_confirm = preferences.edit();
			editor_confirm.putString("updata_url","1");
			editor_confirm.commit();
		}
	}

	/**
	 * Carousel image URLs and their link targets, taken from the host activity's extras and
	 * forwarded unchanged when switching to Navigation_Activity.
	 */
	private String[] urls = null;
	private String[] url_lianjie = null;
	private RelativeLayout guanwang_rel;
	private RelativeLayout kaoshi_rel;
	private RelativeLayout dayi_rel;
	private RelativeLayout zuoyeguanli;   //作业
	private RelativeLayout anpai_exam_rel; //安排考试
	private RelativeLayout exam_jiankong; //考试监控
	/**
	 * Posts servletName=News_type to the shared client URL. The handler runs later, so arg stays
	 * null for any click that happens before the response, and a failure leaves it untouched.
	 */
	public void Async_Time_url(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "News_type");
		client.post(BaseTools.client_url, params,new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				arg=content;
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
	private RelativeLayout shijuan_ziyuan;  //试卷资源
	private RelativeLayout KC_zhishidian;  //教学资源
	private RelativeLayout  KC_1DUI1;
	private RelativeLayout  jianchazuoye;
	private ImageButton Adaptive_practice_back;


	/**
	 * Binds the header views and back button, pulls the carousel arrays from the activity intent
	 * extras, and hides the shengya row. The loop fills rel_list from rel_Ids index by index, so
	 * both arrays must stay the same length and in the same order.
	 */
	public void Defined_variables(){
		shengya_rel=(RelativeLayout) rootView.findViewById(R.id.shengya_rel);
		shengya_rel.setVisibility(View.GONE);
		meun=(ImageView) rootView.findViewById(R.id.meun);
		meun.setOnClickListener(this);
		Bundle ex_bundle = getActivity().getIntent().getExtras();
		urls = ex_bundle.getStringArray("shouyelubbo");  
		url_lianjie = ex_bundle.getStringArray("shouyelubbo_lianjie");  
		register_title=(TextView) rootView.findViewById(R.id.register_title);
		register_title.setText("教学管理");
		fin_exam=(ImageView) rootView.findViewById(R.id.fin_exam);
		finjia=(ImageView) rootView.findViewById(R.id.finjia);
		fin_sss=(ImageView) rootView.findViewById(R.id.fin_sss);
		Adaptive_practice_back = (ImageButton) rootView.findViewById(R.id.Adaptive_practice_back);
		Adaptive_practice_back.setOnClickListener(this);
		// The array slots receive the views, not the named fields: rel_list was built from those
		// fields while they were still null, which is why onClick looks the section rows up again
		// with findViewById before touching them.
		for(int i=0;i<rel_list.length;i++){
			rel_list[i]=(RelativeLayout) rootView.findViewById(rel_Ids[i]);
			rel_list[i].setOnClickListener(this);
		}
	}
	private RelativeLayout jiaoxue_ziyuan;
	private RelativeLayout KC_jiangyi; //讲义
	private RelativeLayout KC_zhangjie;   //章节
	private RelativeLayout zhushou_rel;
	/**
	 * Fourteen entries paired with rel_Ids at the same index; used only to register this fragment
	 * as the click listener for each row.
	 */
	private RelativeLayout[] rel_list={KC_jiangyi,KC_zhangjie,KC_zhishidian,KC_1DUI1,guanwang_rel,zhushou_rel,shijuan_ziyuan,jiaoxue_ziyuan,zuoyeguanli,jianchazuoye,kaoshi_rel,dayi_rel,anpai_exam_rel,exam_jiankong};
	private int[] rel_Ids={R.id.KC_jiangyi,R.id.KC_zhangjie,R.id.KC_zhishidian,R.id.KC_1DUI1,R.id.guanwang_rel,R.id.zhushou_rel,R.id.shijuan_ziyuan,R.id.jiaoxue_ziyuan,R.id.zuoyeguanli,R.id.jianchazuoye,R.id.kaoshi_rel,R.id.dayi_rel,R.id.anpai_exam_rel,R.id.exam_jiankong};
	/**
	 * Plus/minus icons of the exam, teaching-resource and homework sections, switched between
	 * fin_jia when collapsed and fin_jian when expanded.
	 */
	private ImageView fin_exam;
	private ImageView finjia;
	private ImageView fin_sss;

	/**
	 * Open state of each section: 1 means collapsed, 2 means expanded. A section header tap flips
	 * its own flag and forces the other two back to 1.
	 */
	int jiaoxue_flag=1;
	int zuoye_flag=1;
	int kaoshi_flag=1;
	public void onClick(View v) {
		Intent intent=null;
		Bundle bundle=null;
		switch (v.getId()) {
		case R.id.shijuan_ziyuan:
			startActivity(new Intent(getActivity(),Shijuan_Ziiyuan_Activity.class));
			break;
		case R.id.zhushou_rel:
			startActivity(new Intent(getActivity(),BeiWangLu_Activity.class));
			break;
		case R.id.guanwang_rel:
			startActivity(new Intent(getActivity(),My_Office_Activity.class));
			break;
		case R.id.dayi_rel:
			startActivity(new Intent(getActivity(),DaYi_guanli_Activity.class));
			break;
		// Exam header: it first collapses homework and teaching resources, then toggles its own
		// two rows. With kaoshi_flag 1 a tap shows anpai_exam_rel and exam_jiankong and sets the
		// flag to 2; a second tap hides them and resets it to 1.
		case R.id.kaoshi_rel:
			 KC_1DUI1=(RelativeLayout) rootView.findViewById(R.id.KC_1DUI1);
			 jianchazuoye=(RelativeLayout) rootView.findViewById(R.id.jianchazuoye);
			 KC_1DUI1.setVisibility(View.GONE);
			 jianchazuoye.setVisibility(View.GONE);
			 fin_sss.setBackgroundResource(R.drawable.fin_jia);
			 zuoye_flag=1;	

			 KC_zhishidian=(RelativeLayout) rootView.findViewById(R.id.KC_zhishidian);
			 shijuan_ziyuan=(RelativeLayout) rootView.findViewById(R.id.shijuan_ziyuan);
			 KC_zhishidian.setVisibility(View.GONE);
			 shijuan_ziyuan.setVisibility(View.GONE);
			 finjia.setBackgroundResource(R.drawable.fin_jia);
			 jiaoxue_flag=1;	

			 anpai_exam_rel=(RelativeLayout) rootView.findViewById(R.id.anpai_exam_rel);
			 exam_jiankong=(RelativeLayout) rootView.findViewById(R.id.exam_jiankong);
			 if(kaoshi_flag==1){
				 anpai_exam_rel.setVisibility(View.VISIBLE);
				 exam_jiankong.setVisibility(View.VISIBLE);
				 fin_exam.setBackgroundResource(R.drawable.fin_jian);
				 kaoshi_flag = 2;
			 }else{
				 anpai_exam_rel.setVisibility(View.GONE);
				 exam_jiankong.setVisibility(View.GONE);
				 fin_exam.setBackgroundResource(R.drawable.fin_jia);
				 kaoshi_flag = 1;	
			 }
			break;


		// Homework header: same pattern, collapsing the other two sections before toggling
		// KC_1DUI1 and jianchazuoye.
		case R.id.zuoyeguanli:
			KC_zhishidian=(RelativeLayout) rootView.findViewById(R.id.KC_zhishidian);
			shijuan_ziyuan=(RelativeLayout) rootView.findViewById(R.id.shijuan_ziyuan);
			KC_zhishidian.setVisibility(View.GONE);
			shijuan_ziyuan.setVisibility(View.GONE);
			finjia.setBackgroundResource(R.drawable.fin_jia);
			jiaoxue_flag=1;

			anpai_exam_rel=(RelativeLayout) rootView.findViewById(R.id.anpai_exam_rel);
			exam_jiankong=(RelativeLayout) rootView.findViewById(R.id.exam_jiankong);
			anpai_exam_rel.setVisibility(View.GONE);
			exam_jiankong.setVisibility(View.GONE);
			fin_exam.setBackgroundResource(R.drawable.fin_jia);
			kaoshi_flag=1;		
			KC_1DUI1=(RelativeLayout) rootView.findViewById(R.id.KC_1DUI1);
			jianchazuoye=(RelativeLayout) rootView.findViewById(R.id.jianchazuoye);
			if(zuoye_flag==1){
				KC_1DUI1.setVisibility(View.VISIBLE);
				jianchazuoye.setVisibility(View.VISIBLE);
				fin_sss.setBackgroundResource(R.drawable.fin_jian);
				zuoye_flag = 2;
			}else{
				KC_1DUI1.setVisibility(View.GONE);
				jianchazuoye.setVisibility(View.GONE);
				fin_sss.setBackgroundResource(R.drawable.fin_jia);
				zuoye_flag = 1;	
			}
			break;
		// Teaching-resource header: collapses homework and exams, then toggles KC_zhishidian and
		// shijuan_ziyuan.
		case R.id.jiaoxue_ziyuan:

			 KC_1DUI1=(RelativeLayout) rootView.findViewById(R.id.KC_1DUI1);
			 jianchazuoye=(RelativeLayout) rootView.findViewById(R.id.jianchazuoye);
			 KC_1DUI1.setVisibility(View.GONE);
			 jianchazuoye.setVisibility(View.GONE);
			 fin_sss.setBackgroundResource(R.drawable.fin_jia);
			 zuoye_flag=1;	
			 
			 anpai_exam_rel=(RelativeLayout) rootView.findViewById(R.id.anpai_exam_rel);
			 exam_jiankong=(RelativeLayout) rootView.findViewById(R.id.exam_jiankong);
			 anpai_exam_rel.setVisibility(View.GONE);
			 exam_jiankong.setVisibility(View.GONE);
			 fin_exam.setBackgroundResource(R.drawable.fin_jia);
			 kaoshi_flag=1;	

			KC_zhishidian=(RelativeLayout) rootView.findViewById(R.id.KC_zhishidian);
			shijuan_ziyuan=(RelativeLayout) rootView.findViewById(R.id.shijuan_ziyuan);
			if(jiaoxue_flag==1){
				KC_zhishidian.setVisibility(View.VISIBLE);
				shijuan_ziyuan.setVisibility(View.VISIBLE);
				finjia.setBackgroundResource(R.drawable.fin_jian);
				jiaoxue_flag = 2;
			}else{
				KC_zhishidian.setVisibility(View.GONE);
				shijuan_ziyuan.setVisibility(View.GONE);
				finjia.setBackgroundResource(R.drawable.fin_jia);
				jiaoxue_flag = 1;	
			}
			break;
		case R.id.KC_jiangyi: //通知
			// Passes the stored News_type response so the notice list receives it without another
			// request.
			intent=new Intent(getActivity(),News_Lei_Activity.class);
			bundle=new Bundle();
			bundle.putString("arg", arg);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.KC_zhangjie:
			startActivity(new Intent(getActivity(),My_Class_Activity.class));
			break;
		case R.id.Adaptive_practice_back:
			getActivity().finish();
			break;
			
		 case R.id.KC_1DUI1:  //我的作业
			// Exam_Zy_List_Activity serves three rows, told apart by the flag extra: "1" from
			// KC_zhishidian, "2" here, "3" from anpai_exam_rel.
			intent=new Intent(getActivity(),Exam_Zy_List_Activity.class);
			bundle=new Bundle();
			bundle.putString("flag", "2");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		 case R.id.jianchazuoye:  //检查作业
			 // Check_Zuoye_Activity is shared with exam_jiankong; kaoshi_or_lianxi "2" here versus
			 // "3" there selects the mode.
			 intent=new Intent(getActivity(),Check_Zuoye_Activity.class);
			 bundle=new Bundle();
			 bundle.putString("kaoshi_or_lianxi", "2");
			 intent.putExtras(bundle);
			 startActivity(intent);
			 break;

		 case R.id.KC_zhishidian:  //我的考试
			intent=new Intent(getActivity(),Exam_Zy_List_Activity.class);
			bundle=new Bundle();
			bundle.putString("flag", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		 case R.id.anpai_exam_rel:
			 intent=new Intent(getActivity(),Exam_Zy_List_Activity.class);
			 bundle=new Bundle();
			 bundle.putString("flag", "3");
			 intent.putExtras(bundle);
			 startActivity(intent);
			 break;
		 case R.id.exam_jiankong: //检查考试
			 intent=new Intent(getActivity(),Check_Zuoye_Activity.class);
			 bundle=new Bundle();
			 bundle.putString("kaoshi_or_lianxi", "3");
			 intent.putExtras(bundle);
			 startActivity(intent);
			 break;

		// 设置MENU
		case R.id.meun:
			SetDialog();
			break;
		// Dialog row relabelled 考试模式 in SetDialog: it opens Navigation_Activity with the carousel
		// arrays and finishes the host activity, so that activity does not stay on the back stack.
		case R.id.mine_qiandao:
			mDialog.dismiss();
			intent=new Intent(getActivity(),Navigation_Activity.class);
			bundle=new Bundle();
			bundle.putStringArray("shouyelubbo", urls);
			bundle.putStringArray("shouyelubbo_lianjie", url_lianjie);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.llys_tm:
			mDialog.dismiss();
			break;
		// Already in this mode, so it only closes the dialog and shows a toast.
		case R.id.switch_moshi:
			mDialog.dismiss();
			Toast.makeText(getActivity(), "当前已是工作模式", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Creates a new dialog on every menu tap, hides the invite and exam-switch rows, relabels the
	 * remaining two, and attaches this fragment as the listener of the three visible rows. The
	 * window is pinned to the top, full width and 20 pixels down; any exception during setup is
	 * only logged, and the menu is then not shown.
	 */
	public void SetDialog(){
		try{
			mDialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle2);
			mDialog.setContentView(R.layout.add_meun_dialog);
			mDialog.setCanceledOnTouchOutside(true); 
			RelativeLayout mine_xiaoxi=(RelativeLayout) mDialog.findViewById(R.id.mine_qiandao);
			RelativeLayout mine_ymimi=(RelativeLayout) mDialog.findViewById(R.id.mine_yaoqing);
			RelativeLayout switch_kaoshi=(RelativeLayout) mDialog.findViewById(R.id.switch_ks);
			RelativeLayout llys_tm=(RelativeLayout) mDialog.findViewById(R.id.llys_tm);
			RelativeLayout switch_moshi=(RelativeLayout) mDialog.findViewById(R.id.switch_moshi);
			mine_ymimi.setVisibility(View.GONE);
			switch_kaoshi.setVisibility(View.GONE);
			TextView qiandao_tv=(TextView) mDialog.findViewById(R.id.qiandao_tv);
			TextView work_tv=(TextView) mDialog.findViewById(R.id.work_tv);
			qiandao_tv.setText("考试模式");
			work_tv.setText("工作模式");

			llys_tm.setOnClickListener(this);
			mine_xiaoxi.setOnClickListener(this);
			switch_moshi.setOnClickListener(this);
			
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y=20;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog.show();
		}catch(Exception e){
			Log.e("--------->", e.toString());
		}

	}
}
