/*
 * Shows a list of classes loaded from a server and lets the user add, rename and delete a class,
 * or open its member screen. onCreateView inflates the layout and registers with EventBus, then
 * Defined_variables wires the views and starts GetClaaList, and Async_Tixing loads stage and grade
 * data for the add dialog's two linked spinners. Tapping a row stores its index in position_flag
 * and opens an action sheet, and onClick handles the sheet and dialog buttons by view id, indexing
 * list with that flag. Each successful change request closes its dialog and calls onRefresh, which
 * clears list and fetches it again. A ShareEvent changes a row's member count in place.
 */
package com.SyriFen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.FenroFen.Calss_adapter;
import com.ElvoNor.Class_domian;
import com.ElvoNor.gride_domain;
import com.valdevo.ShareEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;
import com.quanoNia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the fragment's own views and the buttons of all three dialogs, so every
 * clickable id must be unique across those layouts.
 */
public class My_Class_Fragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener
		,AdapterView.OnItemSelectedListener
{
	
	public My_Class_Fragment() 
	{
		
	}
	
	private ImageButton Old_Exam_back;
	private ListView Old_Exam_lv;
	/**
	 * Bound again each time Add_dialog builds its dialog, and read by onClick for R.id.btn.
	 */
	EditText class_name_edt;
	private boolean isFirstIn = true;
	private TextView register_title;
	private PullToRefreshLayout ptrl;
	/**
	 * The bottom action sheet built by SetDialog, replaced on each row tap.
	 */
	Dialog mDialog;
	ImageView tianjia;
	/**
	 * Bound by Modify_classDialog and read by onClick for R.id.modity_btn.
	 */
	EditText modity_name_edt;
	Calss_adapter adapter;
	Spinner mySpinnerA;
	Spinner mySpinnerB;
	ArrayAdapter<String> myAdapter2;
	/**
	 * Backing list shared with the adapter: GetClaaList appends to it, onRefresh clears it, and
	 * onEventMainThread edits counts in place, so it must only be touched on the main thread.
	 */
	List<Class_domian> list=new ArrayList<Class_domian>();
	/**
	 * Index into list of the row last tapped, set by SetDialog and Modify_classDialog and read by
	 * the yulan, xiazai, shanchu and modity_btn cases of onClick.
	 */
	int position_flag=0;
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		   rootView = inflater.inflate(R.layout.activity_my__office_, container, false);
		   // Registration here is paired with unregister in onDestroy; a second onCreateView on
		   // the same instance keeps the existing registration, since EventBus rejects a second one.
		   if (!EventBus.getDefault().isRegistered(this))
		   {
			   EventBus.getDefault().register(this);
		   }
		   Defined_variables();
		   Async_Tixing();
		   return rootView;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the register call in onCreateView so that no events reach a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread. The result string is split on "&" into a count
	 * change and a CLASS_ID; for example "3&42" adds 3 to the row whose id is "42", and a count of
	 * "0" changes nothing.
	 */
	public void onEventMainThread(ShareEvent event)
	{
			if (!event.getmNumResult().split("&")[0].equals("0"))
			{
				for (int i = 0; i < list.size(); i++)
				{
					if (list.get(i).getCLASS_ID().equals(event.getmNumResult().split("&")[1]))
					{
						// STU_COUNT is kept as a string, so it is parsed, summed and turned back
						// into text; for example "10" plus 3 gives "13".
						list.get(i).setSTU_COUNT((Integer.parseInt(list.get(i).getSTU_COUNT())+Integer.parseInt(event.getmNumResult().split("&")[0]))+"");
						Log.e("成员人数---->", list.get(i).getSTU_COUNT());
						adapter.notifyDataSetChanged();
					}
				}
			}
	}
	
	/**
	 * Needs rootView to be inflated first. It binds the title, pull layout, back button and list,
	 * then starts the first class-list load.
	 */
	public void Defined_variables()
	{
		tianjia=(ImageView) rootView.findViewById(R.id.tianjia);
		tianjia.setOnClickListener(this);
		register_title=(TextView)rootView.findViewById(R.id.register_title);
		register_title.setText("班级管理");
		ptrl=((PullToRefreshLayout) rootView.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
	    Old_Exam_back=(ImageButton)rootView.findViewById(R.id.Old_Exam_back);
	    Old_Exam_back.setOnClickListener(this);
		Old_Exam_lv=(ListView)rootView.findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(this);
		GetClaaList();
	}
	
	/**
	 * Stage names, kept in step with spinnerList2 by index: entry i names the stage whose grades
	 * are in spinnerList2.get(i).
	 */
	List<String> spinnerList=new ArrayList<String>();
	@SuppressWarnings("deprecation")
	public void Async_Tixing()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "List_class");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				super.onSuccess(statusCode, content);
				Log.e("----->", content);
				try 
				{
					JSONObject jjjj=new JSONObject(content);
					if (jjjj.getString("code").equals("0"))
					{
						JSONArray dddd=jjjj.getJSONArray("data");
						for (int i = 0; i < dddd.length(); i++) 
						{
							JSONObject oooo=dddd.getJSONObject(i);
							String aaa=oooo.getString("xueduan");
							spinnerList.add(aaa);
							JSONArray ssss=oooo.getJSONArray("Level");
							// This local list hides the field of the same name and holds only the
							// grades of the current stage.
							List<gride_domain> list=new ArrayList<gride_domain>();
							for (int j = 0; j < ssss.length(); j++) 
							{
								JSONObject lllp=ssss.getJSONObject(j);
								gride_domain subject_list=new gride_domain();
								// A gride_domain keeps GRADE_ID in subject and the display name in
								// subject_type_name. onItemSelected shows the name, and spinner
								// B's listener takes the id.
								subject_list.setSubject(lllp.getString("GRADE_ID"));
								subject_list.setSubject_type_name(lllp.getString("GRADE_ANME"));
								list.add(subject_list);
							}
							spinnerList2.add(list);
						}
					}else {
						String error=jjjj.getString("msg");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) 
				{
					
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				super.onFailure(error);
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void GetClaaList()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Kecheng_list");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				super.onSuccess(statusCode, content);
				Log.e("----->", content);
				try 
				{
					JSONObject jjjj=new JSONObject(content);
					if (jjjj.getString("code").equals("0")) 
					{
						JSONArray json=jjjj.getJSONArray("data");
						// An empty data array hides the pull layout and shows the activity's
						// nodata view instead of the list.
						if (json.length()!=0)
						{
							for (int i = 0; i < json.length(); i++) 
							{
								JSONObject object=json.getJSONObject(i);
								Class_domian domian=new Class_domian();
								domian.setCLASS_NAME(object.getString("Class_name"));  //班级名字
								domian.setCLASS_ID(object.getString("CLASS_ID"));		//班级ID
								domian.setCLASS_KEY(object.getString("CLASS_KEY"));		//班级KEY
								domian.setSTU_COUNT(object.getString("STU_COUNT"));		//成员人数
								list.add(domian);
							}
							adapter=new Calss_adapter(list, getActivity());
							Old_Exam_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else {
							ptrl.setVisibility(View.GONE);
							TextView no=(TextView) getActivity().findViewById(R.id.nodata);
							no.setVisibility(View.VISIBLE);
						}
					}else {
						String error=jjjj.getString("msg");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) 
				{
					
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				super.onFailure(error);
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void Add_Class_list(String class_name)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Add_kecheng");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("Class_name", class_name);
		params.put("GRADE_ID", class_id);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				super.onSuccess(statusCode, content);
				Log.e("----->", content);
				try 
				{
					JSONObject jjjj=new JSONObject(content);
					if (jjjj.getString("code").equals("0")) 
					{
						mDialog2.dismiss();
						ptrl.setVisibility(View.VISIBLE);
						((TextView) getActivity().findViewById(R.id.nodata)).setVisibility(View.GONE);
						onRefresh(ptrl);
					}else {
						String error=jjjj.getString("msg");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) 
				{
					
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				super.onFailure(error);
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void Delecr_Class_list(String CLASS_ID)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Delete_Kecheng");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("CLASS_ID", CLASS_ID);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				super.onSuccess(statusCode, content);
				Log.e("----->", content);
				try 
				{
					JSONObject jjjj=new JSONObject(content);
					if (jjjj.getString("code").equals("0")) 
					{
						mDialog.dismiss();
						onRefresh(ptrl);
					}else {
						String error=jjjj.getString("msg");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) 
				{
					
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				super.onFailure(error);
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void Modity_Class_list(String CLASS_ID,String Class_name)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "Modify_Kecheng");
		params.put("userid", BaseTools.Getuserid(getActivity()));
		params.put("CLASS_ID", CLASS_ID);
		params.put("Class_name", Class_name);
		client.post(BaseTools.client_url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onSuccess(int statusCode, String content) 
			{
				super.onSuccess(statusCode, content);
				Log.e("----->", content);
				try 
				{
					JSONObject jjjj=new JSONObject(content);
					if (jjjj.getString("code").equals("0")) 
					{
						mDialog3.dismiss();
						onRefresh(ptrl);
					}else {
						String error=jjjj.getString("msg");
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) 
				{
					
				}
			}
			@Override
			public void onFailure(Throwable error) 
			{
				super.onFailure(error);
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
    	// Only the yulan case uses this intent.
    	Intent intent=new Intent();
		switch (v.getId()) 
		{
		case R.id.Old_Exam_back:
			getActivity().finish();
			break;
		case R.id.tianjia:
			Add_dialog();
			break;
		case R.id.btn:
			// The trim is used only for this check, and the untrimmed text is sent; for example "
			// A " passes and is sent as "  A ".
			if (class_name_edt.getText().toString().trim().length()>0) 
			{
				Add_Class_list(class_name_edt.getText().toString());
			}else {
				Toast.makeText(getActivity(), "请输入班级名称", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dismiss:
			mDialog2.dismiss();
			break;
		case R.id.yulan:
			intent.setClass(getActivity(), Class_member_Activity.class);
			Bundle bundle=new Bundle();
		    // Hands the selected row's CLASS_ID to the member screen through the Bundle.
		    bundle.putString("CLASS_ID", list.get(position_flag).getCLASS_ID());
		    intent.putExtras(bundle);
		    startActivity(intent);
		    mDialog.dismiss();
			break;
		case R.id.xiazai:
			// The rename dialog is built from position_flag before the action sheet is closed.
			Modify_classDialog(position_flag);
			mDialog.dismiss();
			break;
		case R.id.shanchu:
			// The sheet is not closed here, because Delecr_Class_list closes it only when the
			// server reports success.
			Delecr_Class_list(list.get(position_flag).getCLASS_ID());
			break;
		case R.id.modity_btn:
			if (modity_name_edt.getText().toString().trim().length()>0) 
			{
				// A name that is the same after trimming closes the dialog without a request; for
				// example "A " against "A" counts as unchanged.
				if (modity_name_edt.getText().toString().trim().equals(list.get(position_flag).getCLASS_NAME())) 
				{
					mDialog3.dismiss();
				}else {
					Modity_Class_list(list.get(position_flag).getCLASS_ID(), modity_name_edt.getText().toString().trim());
				}
			}else {
				Toast.makeText(getActivity(), "请输入班级名称", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) 
	{
		new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// 千万别忘了告诉控件刷新完毕了哦！
				list.clear();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				GetClaaList();
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) 
	{
		new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		SetDialog(position);
	}
	/**
	 * Fills the field with the current name and puts the cursor after it; for example a
	 * 7-character name gives setSelection(7). The dialog is centred and full width.
	 */
	public void Modify_classDialog(int position) 
	{
		try 
		{
			position_flag=position;
			mDialog3 = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
			mDialog3.setContentView(R.layout.class_dialog2);
			mDialog3.setCanceledOnTouchOutside(true);
			modity_name_edt=(EditText) mDialog3.findViewById(R.id.modity_name_edt);
			modity_name_edt.setText(list.get(position_flag).getCLASS_NAME());
			modity_name_edt.setSelection(list.get(position_flag).getCLASS_NAME().length());
			Button modity_btn=(Button) mDialog3.findViewById(R.id.modity_btn);
			modity_btn.setOnClickListener(this);
			Window window = mDialog3.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y = 0;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog3.show();
		} catch (Exception e) 
		{
			Log.e("--------->", e.toString());
		}
	}
	
	/**
	 * Builds the bottom action sheet. Its three rows, yulan, xiazai and shanchu, go to onClick,
	 * which reads the position stored here.
	 */
	public void SetDialog(int position) 
	{
		try 
		{
			position_flag=position;
			mDialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.class_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			
			RelativeLayout yulan=(RelativeLayout) mDialog.findViewById(R.id.yulan);
			ImageView tv_1_img=(ImageView)mDialog.findViewById(R.id.tv_1_img);
			tv_1_img.setImageResource(R.drawable.class_chengyuan);
			RelativeLayout xiazai=(RelativeLayout) mDialog.findViewById(R.id.xiazai);
			RelativeLayout shanchu=(RelativeLayout) mDialog.findViewById(R.id.shanchu);
			yulan.setOnClickListener(this);
			xiazai.setOnClickListener(this);
			shanchu.setOnClickListener(this);
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y = 0;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog.show();
		} catch (Exception e) 
		{
			Log.e("--------->", e.toString());
		}
	}
	/**
	 * mDialog2 is the add dialog and mDialog3 is the rename dialog.
	 */
	Dialog mDialog2;
	Dialog mDialog3;
	/**
	 * Touching outside does not close this dialog, so only the dismiss icon or a successful add
	 * closes it. Spinner A shows spinnerList, and picking a stage calls onItemSelected, which
	 * fills spinner B. Picking a grade in B sets class_id. If Async_Tixing has not answered yet,
	 * spinner A has no entries.
	 */
	public void Add_dialog() 
	{
		try 
		{
			mDialog2 = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
			mDialog2.setContentView(R.layout.class_add_layout);
			mDialog2.setCanceledOnTouchOutside(false);
			class_name_edt=(EditText) mDialog2.findViewById(R.id.class_name_edt);
			
			mySpinnerA =(Spinner) mDialog2.findViewById(R.id.sssmySpinnerA);  
	        // This local adapter hides the class list's adapter field.
	        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), 
	        		R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, spinnerList);  
	        //设置下拉列表的风格   
	        adapter.setDropDownViewResource(R.layout.spinner_dropdown_style3);  
	        //将adapter添加到spinner中  
	        mySpinnerA.setAdapter(adapter);   
	        //添加事件Spinner事件监听  
	        mySpinnerA.setOnItemSelectedListener(this);  
			
	        mySpinnerB =(Spinner) mDialog2.findViewById(R.id.sssmySpinnerB);
	        mySpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	        {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					// class_id holds the GRADE_ID of the grade picked for the current stage's
					// two_list.
					class_id=two_list.get(position).getSubject();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{
					
				}
			});  
	        
			Button btn=(Button) mDialog2.findViewById(R.id.btn);
			btn.setOnClickListener(this);
			ImageView dismiss=(ImageView) mDialog2.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(this);
			Window window = mDialog2.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.y = 0;
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			mDialog2.show();
		} catch (Exception e) 
		{
			Log.e("--------->", e.toString());
		}
	}
	
	
	
	
	
    /**
     * Grades for each stage, indexed like spinnerList.
     */
    List<List<gride_domain>> spinnerList2=new ArrayList<List<gride_domain>>();  
    /**
     * Grades of the stage now chosen in spinner A, set by onItemSelected and read by spinner B's
     * listener.
     */
    List<gride_domain> two_list=null;
    /**
     * Keeps the last GRADE_ID picked and is sent by Add_Class_list. It keeps its value between
     * openings of the add dialog.
     */
    String class_id="";
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		two_list=spinnerList2.get(position);
		 List<String> list2=new ArrayList<String>();
		 for (int i = 0; i < two_list.size(); i++) 
		 {
			 list2.add(two_list.get(i).getSubject_type_name());
		 }
		 myAdapter2 = new ArrayAdapter<String>(getActivity(), 
 				R.layout.spinner_dropdown_style2, R.id.txtvwSpinner, list2);
		 myAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_style3);  
			 //将adapter添加到spinner中  
		 mySpinnerB.setAdapter(myAdapter2);   
		 
		
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
	
	
}
