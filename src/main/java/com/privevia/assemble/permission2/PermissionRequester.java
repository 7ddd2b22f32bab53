/*
 * Asks an activity for storage permissions and reports the outcome to one stored callback.
 * requestStoragePermission answers at once when both permissions are held, and otherwise requests
 * them with code 7. The activity passes the results to handleResult, which answers the pending
 * callback for codes 1 to 8 and then drops it, so each callback hears one outcome.
 */
package com.privevia.assemble.permission2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionRequester {
	private Activity activity;
	private final int requestCode1=1;
	private final int requestCode2=2;
	private final int requestCode3=3;
	private final int requestCode4=4;
	private final int requestCode5=5;
	private final int requestCode6=6;
	private final int requestCode7=7;
	private final int requestCode8=8;
	public PermissionRequester(Activity activity) {
		this.activity=activity;
	}
	
	public boolean allGranted(int[] grantResults) {
		// An empty result counts as denied, and {0, -1} is also denied because PERMISSION_GRANTED
		// is 0.
		if(grantResults.length<1) {
			return false;
		}
		boolean granted=true;
		for (int i : grantResults) {
			if(i!=PackageManager.PERMISSION_GRANTED) {
				granted=false;
				break;
			}
		}
		return granted;
	}
	
	private PermissionCallback callback;
	
	//存储权限
	public void requestStoragePermission(PermissionCallback callback) {
		// Stored before the check, replacing any callback still waiting for an answer.
		this.callback=callback;
		int writeStorageCheck=ContextCompat.checkSelfPermission(
				activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readStorageCheck=ContextCompat.checkSelfPermission(
				activity, Manifest.permission.READ_EXTERNAL_STORAGE);
		// If either permission is missing, both are requested.
		if(writeStorageCheck!=PackageManager.PERMISSION_GRANTED||
			readStorageCheck!=PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, 
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode7);
			
		}else {
			if(this.callback!=null) {
				this.callback.onGranted();
			}
		}
	}
	
	public void handleResult(int requestCode,  String[] permissions,
            int[] grantResults) {
		switch (requestCode) {
		case requestCode1:
		case requestCode2:
		case requestCode3:
		case requestCode4:
		case requestCode5:
		case requestCode6:
		case requestCode7:
		case requestCode8:
			// When no callback is pending, for example after one has been answered, the result is
			// ignored.
			if(callback!=null) {
				if(allGranted(grantResults)) {
					callback.onGranted();
				}else {
					callback.onDenied();
				}
				callback=null;
			}
			
			break;
		default:
			break;
		}
	}
	
	public interface PermissionCallback{
		public void onGranted();
		public void onDenied();
	}
}
