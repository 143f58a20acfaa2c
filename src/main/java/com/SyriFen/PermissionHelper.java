/*
 * Requests at runtime any permission from the permissions list that the activity has not yet been
 * granted, using one lazily created shared instance. checkPermissions collects the missing ones
 * into pms and requests them under request code 10. The activity is expected to pass its
 * permission result to onRequestPermissionsResult, which looks only at that code.
 */
package com.SyriFen;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

	private static PermissionHelper permissionHelper;

	private static final int MY_PERMISSIONS_REQUEST_CODE = 10;

	// 系统需要动态申请的权限
	private String[] permissions = { Manifest.permission.INTERNET, };

	private ArrayList<String> pms = new ArrayList<>();

	public static PermissionHelper instance() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper();
		}
		return permissionHelper;
	}

	/**
	 * 检测是否允许权限，如果未允许则申请
	 */
	public void checkPermissions(Activity activity) {
		// Runtime permission requests exist only from API 23 (M) on; below that, permissions are
		// granted at install.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		// Emptying the list keeps entries from an earlier call from being requested again.
		pms.clear();

		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				pms.add(permissions[i]);
			}
		}

		// A request is made only when at least one permission is missing.
		if (pms.size() > 0) {
			ActivityCompat.requestPermissions(activity, pms.toArray(new String[pms.size()]), MY_PERMISSIONS_REQUEST_CODE);
		}
	}

	/**
	 * Activity的回调函数，判断用户是否同意授权
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
			// Each entry of grantResults matches the permission at the same index in the
			// permissions argument.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
				}
			}
		}
	}
}
