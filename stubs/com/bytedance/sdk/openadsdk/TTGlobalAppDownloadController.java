// Stand-in for the ByteDance (Pangle) ad SDK, written for this project; does only what its code calls.
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide list of download tasks, one per shown ad with a download listener. Nothing is
 * really downloaded, so byte counts are 0 and names are null.
 */
public class TTGlobalAppDownloadController {
    static final TTGlobalAppDownloadController INSTANCE = new TTGlobalAppDownloadController();

    private final Map<Long, TTAppDownloadListener> tasks = new HashMap<>();
    private final Set<Long> active = new HashSet<>();
    private long lastId;

    /** Ids count up from 1 in the order ads are shown. */
    long addTask(final TTAppDownloadListener listener) {
        long id = ++lastId;
        tasks.put(id, listener);
        TTAdSdk.post(listener::onIdle);
        return id;
    }

    /** Toggles a known task between active and paused. */
    public void changeDownloadStatus(int internalStatusKey, long id) {
        final TTAppDownloadListener listener = tasks.get(id);
        if (listener == null) {
            return;
        }
        if (active.remove(id)) {
            TTAdSdk.post(() -> listener.onDownloadPaused(0, 0, null, null));
        } else {
            active.add(id);
            TTAdSdk.post(() -> listener.onDownloadActive(0, 0, null, null));
        }
    }

    public void removeDownloadTask(long id) {
        TTAppDownloadListener listener = tasks.remove(id);
        if (listener == null) {
            return;
        }
        active.remove(id);
        TTAdSdk.post(listener::onIdle);
    }
}
