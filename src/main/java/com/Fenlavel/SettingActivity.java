/*
 * Shows the app's settings screen and routes each row tap to another screen or action. onCreate
 * runs in a fixed order: it reads saved carousel data, binds views, points CacheDir at the cache
 * folder, and then measures and displays the cache size. Clearing the cache asks for confirmation
 * in a dialog, deletes the folder's contents recursively, and resets the label. Logging out sends
 * the saved carousel arrays and empty credentials to the login screen.
 */
package com.Fenlavel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Evvafen.King.UserLoginActivity;
import com.valdevo.SelfDialog;
import com.quanoNia.R;

import java.io.File;

import org.json.JSONArray;

public class SettingActivity extends Activity implements View.OnClickListener {

	private ImageButton back_bt;//返回
	private RelativeLayout Setting_About;//关于
	private RelativeLayout Setting_ClearHC;//清除缓存
	private RelativeLayout Setting_Switch;//角色切换
	private RelativeLayout Setting_ModifyPwd;//修改密码
	private RelativeLayout Setting_Exit;//注销
	
	/**
	 * Slots are matched by index with rel_Ids, and Defined_variables fills each slot from it, so
	 * the two arrays must keep the same order and length.
	 */
	private RelativeLayout[] rellist={Setting_About,Setting_ClearHC,Setting_Switch,Setting_ModifyPwd,Setting_Exit};
	private int[] rel_Ids={R.id.Setting_About,R.id.Setting_ClearHC,R.id.Setting_Switch,R.id.Setting_ModifyPwd,R.id.Setting_Exit};

	private TextView tv_hc;//清除的大小
	/**
	 * Total bytes of every file under CacheDir, set by getData.
	 */
	private long cacheSize;//缓存的大小
	
	/**
	 * The app's cache folder (set in onCreate), whose size is shown and which is emptied when the
	 * user confirms clearing.
	 */
	public static String CacheDir;
	
	/**
	 * Carousel image URLs and their paired links, filled by gershareprefence; they stay null when
	 * the stored JSON is missing or unreadable and are passed on as they are at logout.
	 */
	private String urls[] = null;
	private String url_lianjie[] = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting2);
		gershareprefence();
		Defined_variables();
		// Must be set before getData measures this folder; setData then needs both cacheSize and
		// tv_hc from Defined_variables.
		CacheDir = getCacheDir().getPath() + "/";
		getData();
		setData();
	}
	
	public void Defined_variables() 
	{
		tv_hc=(TextView)findViewById(R.id.tv_hc);
		back_bt=(ImageButton)findViewById(R.id.Setting_back);
        back_bt.setOnClickListener(this);
		
        for (int i = 0; i < rellist.length; i++) 
        {
        	rellist[i]=(RelativeLayout)findViewById(rel_Ids[i]);
        	rellist[i].setOnClickListener(this);
		}
	}
	
	/**
	 * Integer division truncates: 5,500,000 bytes becomes 5,371 KB and then 5, shown as "5M";
	 * anything under 1,048,576 bytes shows "0M".
	 */
	public void setData() 
	{
		
		// Shows the bytes from getFolderSize in whole megabytes.
		tv_hc.setText(cacheSize/1024/1024+"M");
	}

	public void getData() {
		cacheSize=getFolderSize(new File(CacheDir));//获取缓存大小
	}
	
	//用于计算缓存大小
	public static long getFolderSize(File file){  
	     
	        // Adds up file lengths and recurses into subfolders. listFiles returns null for a path
	        // that is not a readable directory, which throws inside the loop; the catch then
	        // returns the total gathered so far, so a missing folder gives 0.
	        long size = 0;  
	        try {  
	            File[] fileList = file.listFiles();  
	            for (int i = 0; i < fileList.length; i++)  
	            {  
	                // 如果下面还有文件  
	                if (fileList[i].isDirectory())  
	                {  
	                    size = size + getFolderSize(fileList[i]);  
	                }else  
	                {  
	                    size = size +fileList[i].length();  
	                }  
	            }  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        return size;  
	   
	}  
	
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        
	        
	            
	        case R.id.Setting_back:
	        	finish();
	        	break;
	        case R.id.Setting_About:
	        	startActivity(new Intent(this,AboutActivity.class));
	        	break;
	        case R.id.Setting_ClearHC:
	        	// Nothing is deleted until the user confirms in the dialog.
	        	SetDialog();
	        	break;
	        case R.id.Setting_Switch:
	        	Intent global = new Intent(this, SwitchActivity.class);
				Bundle b = new Bundle();
				// Flag "2" marks entry from settings; SwitchActivity posts SwitchEvent only for
				// flag "1".
				b.putString("flag_into", "2");
				global.putExtras(b);
				startActivity(global);
	        	break;
	        case R.id.Setting_ModifyPwd:
	        	startActivity(new Intent(this,ResetPassWordActivity.class));
	        	finish();
	        	break;
	        case R.id.Setting_Exit:
	        	Intent global1 = new Intent(this, UserLoginActivity.class);
				Bundle b1 = new Bundle();
				// Logout passes empty credentials, type "2" and the carousel arrays, then finishes
				// this screen so it is not left on the back stack.
				b1.putString("userName", "");
				b1.putString("passWord", "");
				b1.putStringArray("shouyelubbo", urls);   
				b1.putStringArray("shouyelubbo_lianjie", url_lianjie);
				b1.putString("type", "2");
				global1.putExtras(b1);
				startActivity(global1);
	        	finish();
	        	break;
	        default:
	            break;
	        }
	    }
	
	public void SetDialog()
	{
		final SelfDialog sf=new SelfDialog(this);
		sf.setMessage("确定清除缓存?");
		sf.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			
			@Override
			public void onYesClick() {
				// Passing true also removes the cache folder itself once it is empty; the label is
				// set to "0M" directly rather than measured again.
				deleteFolderFile(CacheDir, true);
				tv_hc.setText("0M");
	        	Toast.makeText(SettingActivity.this, "清除成功",Toast.LENGTH_SHORT).show();
				sf.dismiss();
			}
		});
		sf.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			
			@Override
			public void onNoClick() {
				sf.dismiss();
			}
		});
		sf.show();
	}
	
	//删除方法 递归删除目录下的文件；deleteThisPath为true时，文件或空目录本身也会被删除
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {  
	    // Children are removed depth-first so each directory is empty before its own delete, since
	    // File.delete fails on a non-empty directory; a child that fails to delete keeps its
	    // parent folder in place.
	    if (!TextUtils.isEmpty(filePath)) {  
	        try {  
	            File file = new File(filePath);  
	            if (file.isDirectory()) {// 处理目录  
	                File files[] = file.listFiles();  
	                for (int i = 0; i < files.length; i++) {  
	                    deleteFolderFile(files[i].getAbsolutePath(), true);  
	                }  
	            }  
	            if (deleteThisPath) {  
	                if (!file.isDirectory()) {// 如果是文件，删除  
	                    file.delete();  
	                } else {// 目录  
	                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除  
	                        file.delete();   
	                    }  
	                }  
	            }  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	    }  
	}  
	
	public void gershareprefence() {

		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		// Null when nothing was saved, in which case parsing throws and the empty catch swallows
		// it. Every element needs "url" and "url1" keys; a missing key stops the loop with the
		// arrays only partly filled.
		final String lunboJson = sharedPreferences.getString("lunbo_tu", null);

		try {
			JSONArray jsonarr = new JSONArray(lunboJson);
			urls = new String[jsonarr.length()];
			url_lianjie = new String[jsonarr.length()];

			for (int i = 0; i < urls.length; i++) {
				urls[i] = jsonarr.getJSONObject(i).get("url").toString();
				url_lianjie[i] = jsonarr.getJSONObject(i).get("url1")
						.toString();
			}

		} catch (Exception e) {
		}

	}
	
}
