/*
 * Checks the media disk cache through the service that the multimedia environment sets up. A
 * helper writes a real file at the path the cache derives from a key; the file is then registered
 * with save. One entry has no past expiry and one expired a second ago. get should return the
 * first entry and drop the second, deleting its file and taking its size off the total.
 */
package com.alipay.xmedia.cache.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.xmedia.cache.api.APMCacheService;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {

    /**
     * Writes size zero bytes at the cache's own path for the key. This must happen before save,
     * because save records the path and size of an existing file.
     */
    private static String write(DiskCache cache, String key, int size) throws IOException {
        String path = cache.genPathByKey(key);
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[size]);
        out.close();
        return path;
    }

    /** The media cache keeps a saved file for its key and drops one whose time has run out. */
    @Test
    public void savedFilesAreFoundAndExpiredOnesDropped() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MultimediaService.initEnv(app);
        DiskCache cache = AppUtils.getMediaService(APMCacheService.class).getDiskCache();

        String kept = write(cache, "afts://kept", 100);
        // The final argument is 0, and the test expects this entry to stay findable.
        assertTrue(cache.save("afts://kept", kept, 1, 0, null, "biz_a", 0));
        // the cache lives as long as the process: earlier tests' files stay in its total
        long total = cache.getTotalSize();
        String old = write(cache, "afts://old", 50);
        // An expiry 1000 ms in the past makes this entry already stale when it is read.
        assertTrue(cache.save("afts://old", old, 1, 0, null, "biz_b", System.currentTimeMillis() - 1000));

        FileCacheModel model = cache.get("afts://kept");
        assertNotNull(model);
        assertEquals(kept, model.path);
        assertEquals(100, model.fileSize);
        // Reading the expired key returns null, and the asserts below expect that read to delete
        // the file and shrink the total.
        assertNull(cache.get("afts://old"));
        assertFalse(new File(old).exists());
        assertEquals(total, cache.getTotalSize());
    }
}
