/*
 * Singleton that saves and loads Serializable objects through SerialStore under one cache
 * directory, naming each entry by the MD5 hex of the caller's key. The holder class creates the
 * instance on the first getInstance call, and cachePath is fixed at that point from
 * ContextHolder's context, so that context must already be set. put and get hash the key the same
 * way, so a value stored under a key is read back under the same key.
 */
package com.privevia.assemble.serialcache;

import android.content.Context;
import android.os.Environment;

import com.privevia.assemble.context.ContextHolder;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.security.HashUtil;

import java.io.Serializable;

public class CacheManager {
    private String cachePath;

    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this nested class only on first access, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class InstanceHolder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    private CacheManager() {
        this.cachePath = defaultCachePath();
    }

    /**
     * get default cache path
     *
     * @return
     */
    private String defaultCachePath() {
        return resolveCachePath(ContextHolder.getContext());
    }

    /**
     * resolve cache path
     */
    public String resolveCachePath(Context context) {
        String cachePath;
        // The external cache dir is null while shared storage is unavailable.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            // The external cache is used only when storage is mounted or built in and the
            // directory exists; otherwise the internal cache directory is used.
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        LogUtil.log("cachePath:" + cachePath);
        return cachePath;
    }

    private String hashKey(String key) {
        // Any key becomes a fixed 32-character lowercase hex name, whatever characters the key
        // contains.
        return HashUtil.getHashCode(key, HashUtil.HashType.MD5.toString());
    }

    /**
     * cache in cachePath
     *
     * @param key
     * @param value
     * @return
     */
    public boolean put(String key, Serializable value) {
        String hashKey = hashKey(key);
        return SerialStore.saveObject(cachePath, hashKey, value);
    }

    public <T> T get(String key) {
        String hashKey = hashKey(key);
        // The cast to T is unchecked here, so a wrong type surfaces as ClassCastException where
        // the caller uses the result.
        return (T) SerialStore.readObject(cachePath, hashKey);
    }
}
