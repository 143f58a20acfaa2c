/*
 * A screen that shows six tiles and a menu icon; each tile starts Ceping_Activity with its own
 * "flag" and "title" extras. The menu icon builds a dialog anchored to the top of the screen, and
 * its rows route back into the same onClick. The two string arrays read from the host activity's
 * intent are kept in fields and forwarded unchanged when the 考试模式 row starts Navigation_Activity.
 * The dialog-row cases dismiss mDialog, so they rely on SetDialog having run first.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoNia.R;

public class SuZhi_Fragment_Worl_sz extends Fragment implements OnClickListener{
	private View rootView;
	/**
	 * Replaced on every SetDialog call; only the dialog-row cases of onClick use it.
	 */
	Dialog mDialog;
	private ImageView meun;

	/**
	 * Filled in InitView and sent on under the same keys, so the next screen receives exactly what
	 * this host was given.
	 */
	private  String[] urls=null; 
	private String[] url_lianjie=null;
	
	 RelativeLayout rel_xl,rel_jy,rel_sj,rel_zy,rel_gr,rel_xx;
	 
	 @Override
	 public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		                // attachToRoot is false because the fragment manager attaches the returned
		                // view itself.
		                rootView = inflater.inflate(
	        	R.layout.suzhi_fragment, container, false);
		    	// Must run after rootView is assigned, since every lookup goes through it.
		    	InitView();
		return  rootView;
	  }


	 
		/**
		 * Precondition: the host activity was started with extras, or getExtras() returns null and
		 * these calls throw.
		 */
		public void InitView(){
			urls=getActivity().getIntent().getExtras().getStringArray("shouyelubbo");  
			url_lianjie=getActivity().getIntent().getExtras().getStringArray("shouyelubbo_lianjie");		
			meun=(ImageView) rootView.findViewById(R.id.meun);
			meun.setOnClickListener(this);
			
			rel_xl=(RelativeLayout) rootView.findViewById(R.id.rel_xl);
			rel_jy=(RelativeLayout) rootView.findViewById(R.id.rel_jy);
			rel_sj=(RelativeLayout) rootView.findViewById(R.id.rel_sj);
			rel_zy=(RelativeLayout) rootView.findViewById(R.id.rel_zy);
			rel_gr=(RelativeLayout) rootView.findViewById(R.id.rel_gr);
			rel_xx=(RelativeLayout) rootView.findViewById(R.id.rel_xx);
			rel_xl.setOnClickListener(this);
			rel_jy.setOnClickListener(this);
			rel_sj.setOnClickListener(this);
			rel_zy.setOnClickListener(this);
			rel_gr.setOnClickListener(this);
			rel_xx.setOnClickListener(this);
		}
		
		
		/**
		 * One listener serves the six tiles, the menu icon and the three dialog rows, since all of
		 * them register this. Each tile case builds a fresh Bundle; for example rel_xl sends flag
		 * "3" with title 心理健康.
		 */
		@Override
		public void onClick(View v) {
			Intent it = new Intent(getActivity(), Ceping_Activity.class);
			switch (v.getId()) {
			case R.id.rel_xl:
				Bundle bundle = new Bundle();
				bundle.putString("flag","3");
				bundle.putString("title","心理健康");
				it.putExtras(bundle);
				startActivity(it);
				break;
			case R.id.rel_jy:
				Bundle bundle_1 = new Bundle();
				bundle_1.putString("flag","6");
				bundle_1.putString("title","家庭教育");
				it.putExtras(bundle_1);
				startActivity(it);
				break;
			case R.id.rel_sj:
				Bundle bundle_2 = new Bundle();
				bundle_2.putString("flag","5");
				bundle_2.putString("title","社交能力");
				it.putExtras(bundle_2);
				startActivity(it);
				break;
			case R.id.rel_zy:
				Bundle bundle_3 = new Bundle();
				bundle_3.putString("flag","1");
				bundle_3.putString("title","职业规划");
				it.putExtras(bundle_3);
				startActivity(it);
				break;
			case R.id.rel_gr:
				Bundle bundle_4 = new Bundle();
				bundle_4.putString("flag","2");
				bundle_4.putString("title","个人潜能");
				it.putExtras(bundle_4);
				startActivity(it);
				break;
			case R.id.rel_xx:
				Bundle bundle_5 = new Bundle();
				bundle_5.putString("flag","4");
				bundle_5.putString("title","学习能力");
				it.putExtras(bundle_5);
				startActivity(it);
				break;
			// Builds a new dialog on every tap rather than reusing the previous one.
			case R.id.meun:
				SetDialog();	
			break;
			// This row is relabelled 考试模式 in SetDialog. The host activity is finished after the
			// start, so it leaves the back stack.
			case R.id.mine_qiandao:
				mDialog.dismiss();
				Intent it_gz=new Intent(getActivity(),Navigation_Activity.class);
				Bundle b=new Bundle();
				b.putStringArray("shouyelubbo", urls);
				b.putStringArray("shouyelubbo_lianjie", url_lianjie);
				it_gz.putExtras(b);
				startActivity(it_gz);
				getActivity().finish();
			break;
			// This row is relabelled 工作模式, so it only reports that this mode is already active.
			case R.id.switch_moshi:
				mDialog.dismiss();
				Toast.makeText(getActivity(), "当前已是工作模式", Toast.LENGTH_SHORT).show();
		  	break;
		  	case R.id.llys_tm:
		  		mDialog.dismiss();
		  	break;
			}
		}
		/**
		 * Hides two of the five rows and wires the other three to this. Any exception is only
		 * logged; if it occurs before show(), no dialog appears.
		 */
		public void SetDialog(){
			try {
				mDialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle2);
				mDialog.setContentView(R.layout.add_meun_dialog);
				mDialog.setCanceledOnTouchOutside(true);
				RelativeLayout mine_qiandao,switch_moshi,mine_yaoqing,llys_tm,switch_ks;
				mine_qiandao=(RelativeLayout) mDialog.findViewById(R.id.mine_qiandao);
				mine_yaoqing=(RelativeLayout) mDialog.findViewById(R.id.mine_yaoqing);
				switch_ks=(RelativeLayout) mDialog.findViewById(R.id.switch_ks);
				llys_tm=(RelativeLayout) mDialog.findViewById(R.id.llys_tm);
				switch_moshi=(RelativeLayout) mDialog.findViewById(R.id.switch_moshi);
		
				mine_yaoqing.setVisibility(View.GONE);
				switch_ks.setVisibility(View.GONE);
				TextView qiandao_tv,work_tv;
				qiandao_tv=(TextView) mDialog.findViewById(R.id.qiandao_tv);
				work_tv=(TextView) mDialog.findViewById(R.id.work_tv);
				qiandao_tv.setText("考试模式");
				work_tv.setText("工作模式");;
				
				llys_tm.setOnClickListener(this);
				mine_qiandao.setOnClickListener(this);
				switch_moshi.setOnClickListener(this);
				// With TOP gravity, y is an offset of 20 px down from the top edge. The window
				// spans the full width, and its height wraps the content.
				Window dialogWindow=mDialog.getWindow();
				  dialogWindow.setGravity(Gravity.TOP);  
				  WindowManager.LayoutParams lp=dialogWindow.getAttributes();
				  lp.y=20;
				  lp.width= WindowManager.LayoutParams.MATCH_PARENT;
			      lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
				  dialogWindow.setAttributes(lp);
				  mDialog.show();
				
			}catch(Exception ex){
				Log.e("--------->", ex.toString());
			}
		}
		
}
