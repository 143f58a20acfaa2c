/*
 * Lists the signed-in user's uploaded documents from the server and gives each row a bottom action
 * sheet to preview, share or delete it. A top sheet, opened from the add icon, leads to the image
 * upload screen or shows a toast. The list field is shared state: loading appends to it, deletion
 * removes from it, and reloads must clear it first, which onRefresh and the upload event handler
 * do. EventBus is registered in onCreate and unregistered in onDestroy so the upload screen's
 * Img_sc_Event reaches onEventMainThread. position_flag, set when a row is tapped, picks the row
 * that the sheet buttons act on.
 */
package com.quanoNia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ValvoLin.TongyongWebView_Activity;
import com.FenroFen.Office_adapter;
import com.ElvoNor.expd_list_domain02;
import com.ElvoNor.office_domain;
import com.valdevo.ImageDonw;
import com.valdevo.Img_sc_Event;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brinerex.view.PullToRefreshLayout;
import com.torveLia.BaseTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Office_Activity extends Activity implements View.OnClickListener,
PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
	private PullToRefreshLayout ptrl;
	Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__office_);
		// Must pair with the unregister in onDestroy; events posted by the upload screen are only
		// delivered while this activity is registered.
		EventBus.getDefault().register(this);
		Defined_variables();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 反注册EventBus
	}
	/**
	 * EventBus finds this method by name and runs it on the main thread. "1" is posted after a
	 * successful upload and triggers a reload, "0" only logs, and any other value does nothing.
	 */
	public void onEventMainThread(Img_sc_Event event) {
		if (event.getmNumResult().equals("0")) {
			Log.e("---->", "什么也没做");
		}  else if (event.getmNumResult().equals("1")) {

			/* ----------获取列表数据---------- */
			ptrl.setVisibility(View.VISIBLE);
			
			// Async_SetData_liebiao appends to list, so without this clear every reload would show
			// the old rows twice. The pull layout is shown again just above because an earlier
			// empty load may have hidden it.
			list.clear();
			Async_SetData_liebiao();
			// adapter stays null until the first non-empty load; notifying here shows the cleared
			// list before the new reply arrives.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}
	ImageView tianjia;
	/**
	 * Needs setContentView to have run first, since every lookup here assumes the layout is
	 * inflated; it ends by starting the first list load.
	 */
	public void Defined_variables() {
		tianjia = (ImageView) findViewById(R.id.tianjia);
		tianjia.setOnClickListener(this);
		/* ----------定义控件---------- */
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		
		Intent in = getIntent();
		Bundle bd = in.getExtras();
		Old_Exam_back = (ImageButton) findViewById(R.id.Old_Exam_back);
		Old_Exam_back.setOnClickListener(this);
		
		
		Old_Exam_lv = (ListView) findViewById(R.id.Old_Exam_lv);
		Old_Exam_lv.setOnItemClickListener(this);
		/* ----------获取列表数据---------- */
		Async_SetData_liebiao();

	}

	@Override
	public void onClick(View v) {
		// One listener serves the main screen, the row sheet (mDialog) and the add sheet
		// (mDialog4); the view id decides which dialog gets dismissed.
		switch (v.getId()) {
		case R.id.Old_Exam_back:
			finish();
			break;
		case R.id.yulan:
			// getWj_type comes from the server's TYPE_NAME field; "png" rows open in the image
			// viewer with just the url, any other type opens the web view with title and url.
			if(list.get(position_flag).getWj_type().equals("png")){
				Intent intent=new Intent();
				Bundle bd=new Bundle();
				bd.putString("url", list.get(position_flag).getUrl());
				intent.putExtras(bd);
				intent.setClass(this, ImageDonw.class);
				startActivity(intent);
			}else{
				Intent in = new Intent(this, TongyongWebView_Activity.class);
				Bundle bd = new Bundle();
				bd.putString("title",list.get(position_flag).getDOC_NAME());
				bd.putString("url",list.get(position_flag).getUrl());
				in.putExtras(bd);
				startActivity(in);
			}
			
			mDialog.dismiss();
			
			break;
		case R.id.xiazai:
			// The download button actually hands the row's url and name to the share sheet.
			fenxiang_bt(this, list.get(position_flag).getUrl(),list.get(position_flag).getDOC_NAME());
			
			
			
			mDialog.dismiss();
			break;
		case R.id.shangchuan:
			mDialog.dismiss();
			Toast.makeText(this, "请在电脑端登录tfw.portal.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG).show();
			break;
		case R.id.shanchu:
			// Deletion is asynchronous: the sheet closes at once, but the row leaves the list only
			// when the server answers errCode "0".
			Async_Delect_Data(list.get(position_flag).getDOC_ID());
			mDialog.dismiss();
			break;
		case R.id.zhuce:
			Toast.makeText(this, "请在电脑端登录tfw.portal.example操作（用户名、密码与手机端相同）", Toast.LENGTH_LONG).show();
			mDialog4.dismiss();
			break;
		case R.id.yaoqing:
			mDialog4.dismiss();
			startActivity(new Intent(this,Myoffice_Img_Activity.class));
			break;
		case R.id.tianjia:
			SetDialog_tupian();
			break;
		default:
			break;
		}
	}
	boolean isFirstIn = true;
	private ListView Old_Exam_lv;
	Office_adapter adapter;
	List<expd_list_domain02> list1 = new ArrayList<expd_list_domain02>();
	/**
	 * Rows shown in the ListView, in server order; position_flag indexes into it.
	 */
	List<office_domain> list = new ArrayList<office_domain>();
	private ImageButton Old_Exam_back;
	
	Dialog mDialog4;
	private final static int CROP_SMALL_PICTURE = 2;
	protected static Uri tempUri;
	private Bitmap bitmap2;
	protected static final int CHOOSE_PICTURE = 0;
	protected static final int TAKE_PICTURE = 1;
	/**
	 * Index in list of the row last tapped, set by SetDialog; stays 0 before any tap.
	 */
	int position_flag=0;
	/**
	 * Builds the add sheet pinned to the top of the window. "yaoqing" opens the image upload
	 * screen, "zhuce" only shows a toast, and "daoru" is hidden. Any exception is logged and no
	 * sheet appears.
	 */
	public void SetDialog_tupian() {
		try {
			mDialog4 = new Dialog(this, R.style.ActionSheetDialogStyle2);
			mDialog4.setContentView(R.layout.add_menber_dialog);
			mDialog4.setCanceledOnTouchOutside(true);
			/* ----------上传图片课件---------- */
			TextView yaoqing = (TextView) mDialog4.findViewById(R.id.yaoqing);
			/* ----------导入---------- */
			TextView daoru = (TextView) mDialog4.findViewById(R.id.daoru);
			/* ----------上传其他课件---------- */
			TextView zhuce = (TextView) mDialog4.findViewById(R.id.zhuce);
			 
			yaoqing.setText("上传图片课件");
			zhuce.setText("上传其他课件");
			yaoqing.setOnClickListener(this);
			daoru.setVisibility(View.GONE);
			zhuce.setOnClickListener(this);
			
			Window dialogWindow = mDialog4.getWindow();
			dialogWindow.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// With TOP gravity, y is an offset of 20 pixels down from the top edge.
			lp.y = 20;// 设置Y轴坐标
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;

			dialogWindow.setAttributes(lp);
			mDialog4.show();
		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}
	/**
	 * Static, so it needs only a Context. The row's url becomes the title link, page url and site
	 * url, and the text is the name plus a preview suffix. Only onComplete gives feedback; errors
	 * and cancels are silent.
	 */
	public static void fenxiang_bt(final Context context,String url,String DOC_NAME) {

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("优学提分王");

		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(DOC_NAME+"预览");
		oks.setImageUrl("http://www.portal.example/App_Image/yximg/Tifenwang/logo.jpg");
		oks.setUrl(url);

		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable error) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				Toast t = Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT);
				t.show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
	/**
	 * Posts Delete_Jiaoan with the user id and DOC_ID as tid. On errCode "0" it removes the
	 * matching row from list locally instead of reloading; otherwise it toasts errDesc. Parse
	 * errors only hide the loading indicator.
	 */
	public void Async_Delect_Data(final String DOC_ID){
		BaseTools.showLoad(this, "删除中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("func","Delete_Jiaoan");
		params.put("userid",BaseTools.Getuserid(this));
		params.put("tid",DOC_ID);
		client.post(BaseTools.client_jiaoan, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					String Ret=jsonObject.getString("errCode");
					if(Ret.equals("0")){
						BaseTools.disMisLoad();
						for (int i = 0; i < list.size(); i++) {
							
							
							// Rows are matched by DOC_ID string equality, not by position_flag.
							if(list.get(i).getDOC_ID().equals(DOC_ID)){
								list.remove(i);
								Log.e("DOC_ID----------->", DOC_ID);
							}
							
							adapter = new Office_adapter(list, My_Office_Activity.this);
							Old_Exam_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						
						Toast.makeText(My_Office_Activity.this, "已删除", Toast.LENGTH_SHORT).show();
					}else{
						BaseTools.disMisLoad();
						String errDesc=jsonObject.getString("errDesc");
						Toast.makeText(My_Office_Activity.this, errDesc, Toast.LENGTH_SHORT).show();
					}	
				} catch (Exception e) {
					BaseTools.disMisLoad();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				BaseTools.disMisLoad();
				Toast.makeText(My_Office_Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	/* ----------刷新实现加载事件---------- */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Runs on the main thread 500 ms after the pull. It clears and reloads, then reports
			// the refresh finished right away, so the spinner stops before the network reply
			// arrives.
			@Override
			public void handleMessage(Message msg) {
				list.clear();
				Async_SetData_liebiao();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * No paging exists; after 500 ms the load-more state is simply marked finished without
	 * fetching anything.
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SetDialog(position);
	}
	/**
	 * Stores the tapped position so onClick knows which row to act on. The sheet sits at the
	 * bottom at full width; the upload row gets a listener but is hidden.
	 */
	public void SetDialog(int flag) {
		try {
			position_flag=flag;
			mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			mDialog.setContentView(R.layout.office_dialog);
			mDialog.setCanceledOnTouchOutside(true);
			// ----------预览 ----------
			RelativeLayout yulan = (RelativeLayout) mDialog.findViewById(R.id.yulan);
			// ----------下载----------
			RelativeLayout xiazai = (RelativeLayout) mDialog.findViewById(R.id.xiazai);
			// ----------删除----------
			RelativeLayout shanchu = (RelativeLayout) mDialog.findViewById(R.id.shanchu);
			// ----------上传----------
			RelativeLayout shangchuan = (RelativeLayout) mDialog.findViewById(R.id.shangchuan);
			shangchuan.setVisibility(View.GONE);
			
			shangchuan.setOnClickListener(this);
			yulan.setOnClickListener(this);
			xiazai.setOnClickListener(this);
			shanchu.setOnClickListener(this);
			
			Window dialogWindow = mDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 0;// 设置Y轴坐标
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			// 将属性设置给窗体
			dialogWindow.setAttributes(lp);
			mDialog.show();
		} catch (Exception e) {
			Log.e("--------->", e.toString());
		}
	}
	/**
	 * Posts List_Wenku with the user id and an empty type_id. On errCode "0" it maps each object
	 * of data.dtwenku to an office_domain, appends it to list and sets a fresh adapter. An empty
	 * array hides the pull layout and shows the nodata view, and any other errCode toasts the
	 * "msg" field.
	 */
	public void Async_SetData_liebiao() {
		BaseTools.showLoad(this, "加载中...");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("func","List_Wenku");
		params.put("userid",BaseTools.Getuserid(this));
		Log.e("username------>", BaseTools.Getusename(this));
		params.put("type_id","");
		client.post(BaseTools.client_jiaoan, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e("------>", content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String Ret = jsonObject.getString("errCode");
					if (Ret.equals("0")) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						JSONArray jsonArray = jsonObject2.getJSONArray("dtwenku");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								office_domain domain = new office_domain();
								JSONObject jsonObject3 = jsonArray.getJSONObject(i);
								domain.setDOC_NAME(jsonObject3.getString("T_NAME"));
								domain.setDOC_ID(jsonObject3.getString("T_ID"));
								domain.setDOC_BODY(jsonObject3.getString("T_BODY"));
								domain.setUrl(jsonObject3.getString("T_URL"));
								domain.setAdd_time(jsonObject3.getString("UPLOAD_DATE"));
								// FILE_TYPE goes to Type_nam while TYPE_NAME goes to Wj_type;
								// onClick checks Wj_type for "png".
								domain.setType_nam(jsonObject3.getString("FILE_TYPE"));
								domain.setWj_type(jsonObject3.getString("TYPE_NAME"));
								
								list.add(domain);
							}
							adapter = new Office_adapter(list, My_Office_Activity.this);
							Old_Exam_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							BaseTools.disMisLoad();
						}else {
							BaseTools.disMisLoad();
							// Once hidden, the pull layout is shown again only by the upload event
							// handler.
							ptrl.setVisibility(View.GONE);
							TextView nodata=(TextView) findViewById(R.id.nodata);
							nodata.setVisibility(View.VISIBLE);
						}
					} else {
						BaseTools.disMisLoad();
						// This call reads the error text from "msg", while the delete reply reads
						// "errDesc".
						String errDesc = jsonObject.getString("msg");
						Toast.makeText(My_Office_Activity.this, errDesc, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					BaseTools.disMisLoad();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure only hides the loading indicator; list keeps what it had,
				// which is empty if it was cleared just before.
				BaseTools.disMisLoad();
			}
		});
	}
}
