/*
 * Checks the dynamic-release service's image loader against a file cloud on port 18680. A stored
 * image is at first absent from the cache. It is then fetched by its cloud id with getBitmapBytes.
 * Afterwards the cache-only lookup returns the same bytes. The cloud is stopped in finally, so the
 * port is freed for other tests.
 */
package com.alipay.iot.middleware.dynamicrelease.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * An image that a caller asks of the registry's dynamic-release service by its cloud id
     * is downloaded from the file cloud into the image cache once, then served from memory.
     */
    @Test
    public void imageComesFromTheFileCloudThenFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            byte[] image = "booth banner 0007".getBytes(StandardCharsets.UTF_8);
            String cloudId = cloud.store(image);
            ImageLoaderInterface images = ServiceManager.getInstance().getService(DynamicReleaseService.class).getImageLoader();
            // The cache is asked before any fetch, so this null shows the image is not cached in
            // advance.
            assertNull(images.getBitmapBytesFromCache(cloudId));
            assertArrayEquals(image, images.getBitmapBytes(cloudId));
            // After the fetch, the cache-only lookup must return the same contents.
            // assertArrayEquals compares bytes, not identity.
            assertArrayEquals(image, images.getBitmapBytesFromCache(cloudId));
        } finally {
            cloud.stop();
        }
    }
}
