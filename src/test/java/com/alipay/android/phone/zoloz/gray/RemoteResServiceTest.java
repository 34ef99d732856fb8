/*
 * Builds a one-entry zip in memory and computes its MD5 as 32 lowercase hex digits. It stores the
 * zip in a local file cloud and gives the resource service a JSON config naming it by type, md5
 * and file id. The service works in the background, so the test polls for the unzip path and then
 * reads the entry back from under it.
 */
package com.alipay.android.phone.zoloz.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteResServiceTest {

    /** A zip listed in the predownload config is fetched from the file cloud and unpacked under its id. */
    @Test
    public void listedZipIsDownloadedAndUnpacked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("sticker/smile.json"));
            zip.write("{\"frames\":12}".getBytes("UTF-8"));
            zip.closeEntry();
        }
        byte[] data = bytes.toByteArray();
        // Signum 1 keeps the digest positive. %032x pads to 32 hex digits, keeping the leading
        // zeros that a plain toString(16) would drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));

        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            String fileId = cloud.store(data);
            // Environment first, then install, then the config, so the config arrives at a service
            // that is already installed.
            MultimediaService.initEnv(app);
            RemoteResService res = RemoteResService.getInstance();
            res.install(app);
            res.handleConfig("[{\"type\":\"zip\",\"md5\":\"" + md5 + "\",\"fileId\":\"" + fileId + "\"}]");

            String path = "";
            // Up to 100 tries 100 ms apart, about 10 s, stopping as soon as a path appears;
            // TextUtils.isEmpty treats null as empty too.
            for (int i = 0; i < 100 && TextUtils.isEmpty(path); i++) {
                Thread.sleep(100);
                path = res.getUnzipPath(fileId);
            }
            assertFalse(path.isEmpty());
            // The entry's name keeps its folder, so the file sits in a sticker subfolder of the
            // unzip path.
            assertEquals("{\"frames\":12}", new String(Files.readAllBytes(new File(path, "sticker/smile.json").toPath()), "UTF-8"));
        } finally {
            cloud.stop();
        }
    }
}
