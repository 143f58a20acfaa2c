/*
 * Offers an app update through a SelfDialog2 prompt, downloads the APK on a background thread, and
 * hands it to the package installer. tishiuodate shows the dialog, and its confirm button calls
 * downloadApk. The download runnable streams the file to a fixed path and posts progress
 * percentages to mHandler. On DOWN_OVER the handler calls installApk and then finishes every
 * activity in BaseTools.activityList. installApk copies the file into app-private storage,
 * compares its package name and signatures with the running app's, and only then starts the
 * install intent.
 */
package com.valdevo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torveLia.BaseTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateManger2 {
	private Context mContext;
    private String describe; //更新说明
    private String new_version_Num; //新版本号
	/**
	 * This is a fixed external-storage location; each download overwrites any file already at
	 * saveFileName.
	 */
	private static final String savePath = "/sdcard/updatedemo/";
	private static final String saveFileName = savePath + "UpdateDemoRelease.apk";
    private Thread downLoadThread;
    /**
     * Read by the download loop but not set to true anywhere in this class; if it were set, the
     * loop would stop without sending DOWN_OVER.
     */
    private boolean interceptFlag = false;
    /**
     * Progress messages use what for the percentage, so this completion code lies outside the
     * 0-100 range.
     */
    private static final int DOWN_OVER = 200;
    SelfDialog2 sf2;
    private String apkUrl;
    
    /**
     * Created on the thread that builds this object, which must have a Looper (normally the main
     * thread); the download thread posts here, so dialog updates and the install run on that
     * thread.
     */
    private Handler mHandler = new Handler(){
        @SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == DOWN_OVER){
                        installApk();
                        // This runs after installApk whether or not the installer was started, so
                        // the tracked activities close even when the file fails the checks.
                        for (int i = 0; i < BaseTools.activityList.size(); i++) {
							BaseTools.activityList.get(i).finish();
						}
                        
                }else{
                	// Any other what is a progress percentage for the dialog; tishiuodate sets sf2
                	// before a download can start.
                	sf2.Set_rate(msg.what);
                }
        };
    };
    private Runnable mdownApkRunnable = new Runnable() {	
		@Override
		public void run() {
			 try {
	                URL url = null;
	                Log.e("update------>", "apkUrl:"+apkUrl+";savePath:"+savePath+";saveFileName:"+saveFileName);
	                HttpURLConnection conn = null;
	                        url = new URL(apkUrl);
	              
	                conn = (HttpURLConnection) url.openConnection();
	                conn.connect();
	                // getContentLength is -1 when the server sends no length, which makes the
	                // computed rate negative.
	                int length = conn.getContentLength();
	                InputStream is = conn.getInputStream();
	               
	                File file = new File(savePath);
	                if (!file.exists()){
	                        file.mkdirs();
	                }
	                File apkFile = new File(saveFileName);
	                FileOutputStream fos = new FileOutputStream(apkFile);
	               
	                int count = 0;
	                byte[] buffer = new byte[1024];
	                while (!interceptFlag) {
	                        int numread = is.read(buffer);
	                        // count is updated before the end check, so the final -1 read lowers
	                        // it by one, but count is not used after the loop ends.
	                        count += numread;
	                        // A read of zero or fewer bytes is treated as the end of the download
	                        // and triggers DOWN_OVER.
	                        if (numread <= 0) {
	                                // 下载完成通知安装
	                                mHandler.sendEmptyMessage(DOWN_OVER);
	                                
	                                break;
	                        }
	                        // Example: 512000 of 1024000 bytes gives 50.0, which is sent as what
	                        // 50.
	                        float rate=(float)count/length*100;
	                        mHandler.sendEmptyMessage((int)(rate));// 更新进度
	                        fos.write(buffer, 0, numread);
	                }
	                fos.close();
	                is.close();
	        } catch (Exception e) {
	        	Log.e("--->", e.toString());
	                e.printStackTrace();
	        }	
		}
	};
    /**
     * The constructor only stores values; nothing is shown until checkUpdateInfo or tishiuodate is
     * called.
     */
    public UpdateManger2(Context context,String url ,String new_version_Num,String described) {
        this.mContext = context;
        this.apkUrl = url;
        this.new_version_Num = new_version_Num;
        this.describe = described;
    }
    
    public void checkUpdateInfo(){
       
              tishiuodate();
       
    }

    /**
     * 提示框
     */
    public void tishiuodate() {
		// Each call builds a new dialog and replaces the reference that the handler uses for
		// progress.
		sf2=new SelfDialog2(mContext);
		
		sf2.setMessage(describe);
		sf2.setYesOnclickListener("立即更新", new SelfDialog2.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				
				downloadApk();
				sf2.SetVisi();
			
			}
		});
		sf2.setCancelable(true);
		sf2.show();

    }
    /**
     * 下载最新apk
     */
    private void downloadApk(){
    	Log.e("------>", "来了");
            // Each confirm tap starts another thread that runs the same runnable against the same
            // output file.
            downLoadThread = new Thread(mdownApkRunnable);
            downLoadThread.start();       
    }

    protected void installApk() {
            File apkfile = new File(saveFileName);
            // If the download left no file, the method returns without doing anything.
            if (!apkfile.exists()) {
                    return;
            }
            // The copy goes into the app's files directory under the same name; the signature
            // check and the install both read this copy, not the external file.
            File privateApk = new File(mContext.getFilesDir(), apkfile.getName());
            if (!copyFile(apkfile, privateApk)) {
                    return;
            }
            apkfile = privateApk;
            // A private copy of the downloaded file is installed only if its package name and full
            // signature set are the same as the running app's. Otherwise the copy is deleted.
            if (!isSignedLikeThisApp(apkfile)) {
                    Log.e("update------>", "apk signature mismatch: " + apkfile.toString());
                    apkfile.delete();
                    return;
            }
		apkfile.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");   
            mContext.startActivity(intent);

    }

    /**
     * Copies in 8 KB chunks and returns false on any IOException, which can leave a partial dst.
     * out is closed and set to null inside the try, so a failure on close counts as a failure and
     * finally does not close it a second time.
     */
    private boolean copyFile(File src, File dst) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature entries pairwise in order, so the two apps must
            // have the same number of signatures in the same order.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
