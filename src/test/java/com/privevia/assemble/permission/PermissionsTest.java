/*
 * Robolectric tests for the permission screens and helpers. They cover
 * PermissionOpenDialogActivity's rows for each PermissionType, its don't-show-again checkbox and
 * close button, PermissionHelper.requestPermissions going through PermissionRequestActivity, and
 * CashResultActivity forwarding storage results to its PermissionRequester. The shared callback
 * appends one word per result to got, so a single string shows the order of grants and denials.
 * Each row's state is saved in the sp_name_permission_status preferences.
 */
package com.privevia.assemble.permission;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.R;
import com.privevia.assemble.permission.PermissionOpenDialogActivity.PermissionEntity;
import com.privevia.assemble.permission.PermissionOpenDialogActivity.PermissionType;
import com.privevia.assemble.permission2.PermissionRequester.PermissionCallback;
import com.privevia.user.cash.ui.CashResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.IntFunction;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StringBuilder got = new StringBuilder();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            got.append("granted ");
        }

        @Override
        public void onDenied() {
            got.append("denied ");
        }
    };

    @Test
    public void permissionRowsOpenEachTypeAndKeepTheState() {
        // Notifications are disabled and WRITE_SETTINGS is denied through app ops, so every row
        // starts in the not-open state.
        ShadowAppOpsManager ops = shadowOf(app.getSystemService(AppOpsManager.class));
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ArrayList<PermissionEntity> list = new ArrayList<>();
        for (PermissionType t : new PermissionType[]{PermissionType.TOAST, PermissionType.WRITE_SETTINGS,
                PermissionType.NOTIFICATION_LISTEN, PermissionType.BACKGROUND_SHOW, PermissionType.STORAGE}) {
            // Titles and descriptions carry the type's ordinal; NOTIFICATION_LISTEN, the third
            // row, gets t2 and d2.
            list.add(new PermissionEntity(t, "t" + t.ordinal(), "d" + t.ordinal()));
        }
        Intent intent = new Intent(app, PermissionOpenDialogActivity.class)
                .putExtra("extra_title", "开启权限").putExtra("extra_permission_entity", list);
        ActivityController<PermissionOpenDialogActivity> c =
                Robolectric.buildActivity(PermissionOpenDialogActivity.class, intent).setup();
        PermissionOpenDialogActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recyclerview_permission);
        // Idles the main looper before each lookup so rows rebound after a click or a resume are
        // current.
        IntFunction<TextView> button = r -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rv.findViewHolderForAdapterPosition(r).itemView.findViewById(R.id.btn_oprate);
        };
        SharedPreferences status = app.getSharedPreferences("sp_name_permission_status", Context.MODE_PRIVATE);
        assertEquals("开启权限", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(5, rv.getChildCount());
        View row = rv.getChildAt(2);
        assertEquals("t2", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("d2", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("开启", button.apply(0).getText().toString());

        String pkg = "package:" + app.getPackageName();
        // The TOAST row opens the app's notification settings and passes the package name as an
        // extra.
        button.apply(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // WRITE_SETTINGS opens the manage-write-settings screen with a package: URI.
        button.apply(1).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, i.getAction());
        assertEquals(pkg, i.getDataString());
        // NOTIFICATION_LISTEN opens its settings screen and then asks in a dialog whether it was
        // enabled; the positive button closes the dialog and saves true.
        button.apply(2).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否已开启【t2】", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("未开启", ((TextView) d.findViewById(R.id.btn_negative)).getText().toString());
        d.findViewById(R.id.btn_positive).performClick();
        assertFalse(d.isShowing());
        assertTrue(status.getBoolean("NOTIFICATION_LISTEN", false));
        // BACKGROUND_SHOW opens the app details page; answering negative closes the dialog and
        // saves false.
        button.apply(3).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals(pkg, i.getDataString());
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_negative).performClick();
        assertFalse(d.isShowing() || status.getBoolean("BACKGROUND_SHOW", true));
        // STORAGE does not open settings but starts PermissionRequestActivity asking for write and
        // then read storage.
        button.apply(4).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), i.getComponent().getClassName());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                i.getStringArrayExtra("EXTRA_PERMISSION"));

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // After everything checkable is granted, a pause and resume re-reads TOAST, WRITE_SETTINGS
        // and STORAGE and saves them. NOTIFICATION_LISTEN keeps the answer from its dialog, and
        // BACKGROUND_SHOW stays off.
        c.pause().resume();
        for (String type : new String[]{"TOAST", "WRITE_SETTINGS", "STORAGE"}) {
            assertTrue(status.getBoolean(type, false));
        }
        for (int r : new int[]{0, 1, 2, 4}) {
            assertEquals("已开启", button.apply(r).getText().toString());
        }
        assertEquals("开启", button.apply(3).getText().toString());
        // A row that is already open starts nothing when clicked.
        button.apply(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void dontShowAgainBoxAndCloseButton() {
        Intent intent = new Intent(app, PermissionOpenDialogActivity.class).putExtra("extra_title", "T");
        PermissionOpenDialogActivity a = Robolectric.buildActivity(PermissionOpenDialogActivity.class, intent).setup().get();
        // Without the entity extra, the list is empty.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerview_permission)).getAdapter().getItemCount());
        SharedPreferences sp = app.getSharedPreferences("sp_name_permission_show", Context.MODE_PRIVATE);
        // Each click toggles the saved permission_show flag, first to false and then back to true.
        a.findViewById(R.id.checkbox_opened).performClick();
        assertFalse(sp.getBoolean("permission_show", true));
        a.findViewById(R.id.checkbox_opened).performClick();
        assertTrue(sp.getBoolean("permission_show", false));
        // The back press is ignored, and only the close icon finishes the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void requestPermissionsGrantedDeniedAndAlreadyGranted() {
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so one round grants and the next
        // denies.
        for (int result : new int[]{0, -1}) {
            PermissionHelper.requestPermissions(app, callback, READ_CONTACTS);
            Intent i = shadowOf(app).getNextStartedActivity();
            // Started from the application context, so the intent has to carry NEW_TASK.
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            PermissionRequestActivity r = Robolectric.buildActivity(PermissionRequestActivity.class, i).setup().get();
            PermissionsRequest req = shadowOf(r).getLastRequestedPermission();
            assertEquals(33, req.requestCode);
            assertArrayEquals(new String[]{READ_CONTACTS}, req.requestedPermissions);
            r.onRequestPermissionsResult(33, req.requestedPermissions, new int[]{result});
            // The result is delivered twice, yet each round adds one word to got, so duplicates do
            // not reach the callback again.
            r.onRequestPermissionsResult(33, req.requestedPermissions, new int[]{result});
            assertTrue(r.isFinishing());
        }
        assertEquals("granted denied ", got.toString());
        // Once the permission is already granted, the callback fires at once and no activity is
        // started.
        shadowOf(app).grantPermissions(READ_CONTACTS);
        shadowOf(app).clearNextStartedActivities();
        PermissionHelper.requestPermissions(app, callback, READ_CONTACTS);
        assertEquals("granted denied granted ", got.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void baseActivityForwardsStorageResultsToTheRequester() {
        CashResultActivity a = Robolectric.buildActivity(CashResultActivity.class).setup().get();
        // {0, 0} grants both storage permissions; {0, -1} has one denial and counts as denied.
        // Each result is also delivered twice on request code 7.
        for (int[] results : new int[][]{{0, 0}, {0, -1}}) {
            a.permissionRequester.requestStoragePermission(callback);
            PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            assertEquals(7, req.requestCode);
            assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, req.requestedPermissions);
            a.onRequestPermissionsResult(7, req.requestedPermissions, results);
            a.onRequestPermissionsResult(7, req.requestedPermissions, results);
        }
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Already granted, so the requester reports granted without a new request.
        a.permissionRequester.requestStoragePermission(callback);
        assertEquals("granted denied granted ", got.toString());
    }
}
