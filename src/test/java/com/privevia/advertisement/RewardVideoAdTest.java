/*
 * Robolectric tests for the reward-video ad path: each loader on its own, RewardVideoAd choosing
 * between networks, fallback on failure, request ids, and the app download service. The init
 * helper resets TTAdHelper's once-per-process flag so new app ids take effect. Each test drives a
 * loader with a shared AdListener that records its callbacks into events. Assertions read both
 * events and the "Assemble" log tag, which logs() drains after running the main looper. An empty
 * app id makes the TT loader fail with code 1001 and the GDT loader with 2001.
 */
package com.privevia.advertisement;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.privevia.advertisement.gdt.GdtAdLoader;
import com.privevia.advertisement.reward.AdListener;
import com.privevia.advertisement.reward.AdRequest;
import com.privevia.advertisement.reward.RewardVideoAd;
import com.privevia.advertisement.tt.TTAdHelper;
import com.privevia.advertisement.tt.TTRewardAdLoader;
import com.privevia.advertisement.tt.service.AppDownloadService;
import com.privevia.assemble.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * The event sequence of a load that succeeds and is then closed.
     */
    private static final List<String> SHOWN = Arrays.asList("loaded", "closed");
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * A failure records the raw message text, so assertions compare exact error strings.
     */
    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed(String message) { events.add(message); }
        public void onAdClosed() { events.add("closed"); }
    };

    /** TTAdHelper inits the TT SDK once per process; clear its flag so these ids reach it. */
    private void init(String gdtAppId, String ttAppId) throws Exception {
        Field initialized = TTAdHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        RewardVideoAd.init(app, gdtAppId, ttAppId);
        // Cleared so only the callbacks of the following load are checked.
        events.clear();
    }

    private String logs() {
        // Idling the main looper first runs posted callbacks, so their events and log lines exist
        // before reading; clearing afterwards keeps each call's output separate.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Assemble")) {
            sb.append(item.msg).append('\n');
        }
        ShadowLog.clear();
        return sb.toString();
    }

    private String load(RewardVideoAd ad) {
        events.clear();
        ad.load(new AdRequest("pos"), listener);
        return logs();
    }

    @Test
    public void ttLoaderGivesTheTtAppIdToTheSdk() throws Exception {
        AdRequest request = new AdRequest("r1", "coin", 3);
        // With only a GDT id the TT loader fails with 1001. With a TT id it shows and closes,
        // logging that id and a verified reward of 3 "coin" taken from the request.
        init("gdt1", "");
        new TTRewardAdLoader(activity).setAdPosition("t").load(request, listener);
        logs();
        assertEquals(Arrays.asList("onError code:1001, msg:app id is empty"), events);
        init("", "tt1");
        new TTRewardAdLoader(activity).setAdPosition("t").load(request, listener);
        String log = logs();
        assertEquals(SHOWN, events);
        assertTrue(log.contains("loading TT ad appId: tt1"));
        assertTrue(log.contains("onRewardVerify rewardVerify：true，rewardAmount：3，rewardName：coin"));
    }

    @Test
    public void gdtLoaderUsesTheGdtAppId() throws Exception {
        // Mirror of the TT case: the GDT loader needs the GDT id and, given one, runs show,
        // complete, reward and close in that order.
        init("", "tt1");
        new GdtAdLoader(activity).setAdPosition("g").load(new AdRequest("pos"), listener);
        logs();
        assertEquals(Arrays.asList("onError code:2001, msg:app id is empty"), events);
        init("gdt1", "");
        new GdtAdLoader(activity).setAdPosition("g").load(new AdRequest("pos"), listener);
        assertTrue(logs().contains("onADShow\nonVideoComplete\nonReward\nonADClose"));
        assertEquals(SHOWN, events);
    }

    @Test
    public void networkFollowsConfigPermissionsAndAdControl() throws Exception {
        init("gdt1", "tt1");
        RewardVideoAd ad = new RewardVideoAd(activity).setGdtPosition("g").setTtPosition("t");
        // Without the gdt config flag, the TT network is picked.
        assertTrue(load(ad).contains("this is a tt ad"));
        SharedPrefs.putBoolean("sp_app_config", "gdt_ad_enabled", true);
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        // Enabling GDT with only phone-state and location is not enough; storage must be granted
        // too before the next load switches to GDT.
        assertTrue(load(ad).contains("this is a tt ad"));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(load(ad).contains("this is a gdt ad"));
        assertEquals(SHOWN, events);
        // Turning ad control off blocks RewardVideoAd and both bare loaders alike; each reports
        // the same message through onAdFailed, giving three copies.
        SharedPrefs.putBoolean("sp_ad_control", "ad_control_open", false);
        assertEquals("ad control is not open\n", load(ad));
        new TTRewardAdLoader(activity).setAdPosition("t").load(new AdRequest("pos"), listener);
        new GdtAdLoader(activity).setAdPosition("g").load(new AdRequest("pos"), listener);
        assertEquals(Collections.nCopies(3, "ad control is not open"), events);
    }

    @Test
    public void failedNetworkFallsBackOnceBeforeTheCallerHears() throws Exception {
        RewardVideoAd ad = new RewardVideoAd(activity).setGdtPosition("g").setTtPosition("t");
        init("gdt1", "");
        // TT is chosen but has no id, so it fails, and the other network still serves the ad; the
        // caller hears only loaded and closed.
        assertTrue(load(ad).contains("tt ad load fail:onError code:1001"));
        assertEquals(SHOWN, events);
        SharedPrefs.putBoolean("sp_app_config", "gdt_ad_enabled", true);
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        init("", "tt1");
        // Now GDT is chosen and fails with 2001, and TT serves the ad instead.
        assertTrue(load(ad).contains("gdt ad load fail:onError code:2001"));
        assertEquals(SHOWN, events);
        init("", "");
        // With no ids both networks fail and the caller gets a single failure, the TT message from
        // the fallback, not GDT's first error.
        load(ad);
        assertEquals(Arrays.asList("onError code:1001, msg:app id is empty"), events);
    }

    @Test
    public void requestWithoutIdGetsAFreshOne() {
        // Without an id, a 32-character one is generated; a null id also gets a fresh one, and an
        // explicit id is kept as given.
        String id = new AdRequest("pos").getRequestId();
        assertEquals(32, id.length());
        assertNotEquals(id, new AdRequest(null, "pos", 1).getRequestId());
        assertEquals("r1", new AdRequest("r1", "pos", 1).getRequestId());
    }

    /**
     * Posts notification 1, starts the service for task 1 with the given action, and returns the
     * first word of each log line, followed by "cancelled" if notification 1 is gone.
     */
    private String startDownloadService(int action) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.notify(1, new Notification());
        Intent intent = new Intent(app, AppDownloadService.class)
                .putExtra("action", action).putExtra("id", 1L).putExtra("internalStatusKey", 7);
        Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
        StringBuilder sb = new StringBuilder();
        for (String line : logs().split("\n")) {
            sb.append(line.split(" ")[0]).append(' ');
        }
        return sb.append(shadowOf(nm).getNotification(1) == null ? "cancelled" : "").toString().trim();
    }

    @Test
    public void downloadServiceActionsReachNotificationAndController() throws Exception {
        init("", "tt1");
        // A TT ad is loaded first so that the download task exists.
        new TTRewardAdLoader(activity).setAdPosition("t").load(new AdRequest("pos"), listener);
        logs();
        // the first ad shown in the process holds download task 1
        assertEquals("cancelled", startDownloadService(0));
        assertEquals("onDownloadActive", startDownloadService(1));
        assertEquals("onDownloadPaused", startDownloadService(2));
        // Actions 3 and 4 both remove the notification; after action 4, a later resume logs
        // nothing and leaves the notification in place.
        assertEquals("onDownloadActive cancelled", startDownloadService(3));
        assertEquals("onIdle cancelled", startDownloadService(4));
        assertEquals("", startDownloadService(1));
    }
}
