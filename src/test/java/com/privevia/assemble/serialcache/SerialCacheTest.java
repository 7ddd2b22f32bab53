/*
 * Checks two disk-backed caches. CacheManager keeps a value under a key and hands back a separate
 * copy of it. SerialListUtil keeps one list per class in which each item appears once. The list
 * test resets its state by clearing the list and dropping the instance from SerialListUtil.cache,
 * so that getInst has to build a new instance from what was saved earlier.
 */
package com.privevia.assemble.serialcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SerialCacheTest {

    @Test
    public void cacheManagerStoresACopyOnDisk() {
        CacheManager cache = CacheManager.getInstance();
        ArrayList<String> value = new ArrayList<>(Arrays.asList("a"));
        assertEquals(true, cache.put("user", value));
        // Changing the caller's list after put must not change what get returns, so put cannot
        // have kept the caller's reference.
        value.add("b");
        ArrayList<String> read = cache.get("user");
        assertEquals(Arrays.asList("a"), read);
        assertNotSame(value, read);
        assertNull(cache.get("missing-key"));
        // Shared storage that is not mounted has no external cache dir.
        Context unmounted = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        // When getExternalCacheDir returns null, resolveCachePath is expected to fall back to the
        // internal cache directory.
        assertEquals(unmounted.getCacheDir().getPath(), cache.resolveCachePath(unmounted));
    }

    @Test
    public void serialListSavesOnceRemovesAndClears() {
        SerialListUtil<String> list = SerialListUtil.getInst(SerialCacheTest.class);
        list.clear();
        list.save("a");
        list.save("a");
        list.save("b");
        // Dropping the cached instance makes getInst build a new one, which must still hold a and
        // b from the earlier saves, and saving a again adds no second a.
        SerialListUtil.cache.remove(SerialCacheTest.class);
        list = SerialListUtil.getInst(SerialCacheTest.class);
        list.save("a");
        assertEquals(Arrays.asList("a", "b"), list.getList());
        list.remove("a");
        assertEquals(Arrays.asList("b"), list.getList());
        list.clear();
        // Clearing before dropping the instance means the next fresh instance finds nothing saved
        // and returns an empty list.
        SerialListUtil.cache.remove(SerialCacheTest.class);
        assertEquals(Collections.emptyList(), SerialListUtil.getInst(SerialCacheTest.class).getList());
    }
}
