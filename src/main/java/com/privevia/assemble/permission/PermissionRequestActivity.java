/*
 * Hosts the system permission prompt for PermissionHelper.requestPermissions: start launches it
 * only when a permission is missing, onCreate shrinks its window to an untouchable 1x1 pixel and
 * asks for the permissions, and the answer is passed to PermissionHelper.callback before the
 * activity finishes.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.privevia.assemble.utils.LogUtil;

public class PermissionRequestActivity extends Activity {

    private String[] permissions;

    public static void start(Context context, String... permission) {
        if (permission == null || permission.length <= 0) {
            return;
        }
        if (PermissionHelper.hasAllPermissions(context, permission))
            return;

        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra("EXTRA_PERMISSION", permission);
        // Needed because the context may be an Application or Service rather than an Activity, and
        // those can only start activities in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        readPermissions(getIntent());
        // The request code 33 must match the check in onRequestPermissionsResult.
        PermissionHelper.requestPermissionsForResult(this, 33, permissions);
    }

    private void readPermissions(Intent intent) {
        if (intent != null) {
            this.permissions = intent.getStringArrayExtra("EXTRA_PERMISSION");
        }
    }

    private void setupWindow(){
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A 1x1 window at the top-left corner, with FLAG_NOT_TOUCHABLE below, keeps this activity
        // practically invisible and lets touches pass through it.
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
    }

    @Override
    protected void onResume() {
        LogUtil.log("onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult--- requestCode:" + requestCode);
        if (33 == requestCode && PermissionHelper.callback != null) {
            if (allGranted(grantResults)) {
                PermissionHelper.callback.onGranted();
            } else {
                PermissionHelper.callback.onDenied();
            }

            // Cleared after one use so a later result cannot fire it again and the static field
            // stops holding the callback and whatever it captures.
            PermissionHelper.callback = null;
        }
        // Finishes whatever the request code, since the activity exists only for this one prompt.
        finish();
    }

    public boolean allGranted(int[] grantResults) {
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as denied; e.g. [GRANTED, DENIED] also returns false.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
