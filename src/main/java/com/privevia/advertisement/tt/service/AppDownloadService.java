/*
 * Started service that turns intent extras into actions on the TTAdSdk's global app download
 * controller and on the matching notifications. Each start command reads action, id and
 * internalStatusKey, then fetches the controller through TTAdHelper, which throws unless the SDK
 * was initialized. It then switches on action; binding is not offered.
 */
package com.privevia.advertisement.tt.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.privevia.advertisement.tt.TTAdHelper;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

public class AppDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleCommand(Intent intent){
        // A restarted service can be handed a null intent, which is ignored.
        if(intent==null){
            return;
        }
        // Missing extras default to action 0, id -1 and key -1, so an intent with no action only
        // cancels notification -1.
        int action = intent.getIntExtra("action", 0);
        long id = intent.getLongExtra("id", -1);
        int internalStatusKey = intent.getIntExtra("internalStatusKey", -1);

        TTGlobalAppDownloadController appDownloadController =   TTAdHelper.getAdManager().getGlobalAppDownloadController(this.getApplicationContext());
        if(appDownloadController==null){
            return;
        }
        // Actions 1 and 2 only change the download status; 3 cancels the notification first and
        // then changes the status; 4 removes the task and then cancels the notification; any other
        // value does nothing.
        switch (action){
            case 0:
                cancelNotification(id);
                break;
            case 1:
                appDownloadController.changeDownloadStatus(internalStatusKey, id);
                break;
            case 2:
                appDownloadController.changeDownloadStatus(internalStatusKey, id);
                break;
            case 3:
                cancelNotification(id);
                appDownloadController.changeDownloadStatus(internalStatusKey,id);
                break;
            case 4:
                appDownloadController.removeDownloadTask(id);
                cancelNotification(id);
                break;
            default:
                break;
        }
    }

    private void cancelNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // The long id is narrowed to an int by dropping its high bits, so 4294967297 becomes 1;
        // ids must fit in an int to reach the right notification.
        int notificationId = (int) id;
        notificationManager.cancel(notificationId);
    }

}
