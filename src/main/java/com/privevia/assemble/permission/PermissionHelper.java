/*
 * Checks and requests runtime permissions. requestPermissions stores the caller's callback in a
 * static field, calls onGranted at once when every permission is already held, and otherwise
 * launches PermissionRequestActivity, which reads that field when the system answers and then
 * clears it. Only one callback is held at a time, so a second request made before the first is
 * answered replaces the first callback.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;

/**
 *  全局权限管理工具类
 *  基于Android支持包实现
 */
public class PermissionHelper {

    public static PermissionCallback callback;

    /**
     *  权限申请
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String... permissions){
        PermissionHelper.callback = callback;

        if(PermissionHelper.hasAllPermissions(context, permissions)){
            callback.onGranted();
        }else{
            PermissionRequestActivity.start(context, permissions);
        }
    }

    /**
     * 当前的Activity发起权限申请，申请结果会触发当前Activity的onRequestPermissionsResult();
     */
    public static void requestPermissionsForResult(Activity activity, int requestCode, String... permissions){
        if(!PermissionHelper.hasAllPermissions(activity, permissions)){
            ActivityCompat.requestPermissions(activity,
                    permissions,
                    requestCode);
        }
    }

    public static boolean hasPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission not granted, e.g. [granted, missing, granted] returns false
     * after two checks; an empty list counts as all held, so requestPermissions then calls
     * onGranted without asking.
     */
    public static boolean hasAllPermissions(Context context, String... permissions){
        boolean hasAll = true;
        for (String permission : permissions) {
            if(!hasPermission(context, permission)){
                hasAll = false;
                break;
            }
        }
        return hasAll;
    }

}
