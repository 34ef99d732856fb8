package com.alipay.iot.component.cloudcmd.biz.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class UploadHelperTest {
    /** A log folder is zipped and uploaded to the file cloud; its cloud id gives back the zip of its files. A folder whose zip is over the limit (here 0 MB) is refused. */
    @Test
    public void logFolderIsZippedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port of the manifest setting multimedia.server.host.
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            MultimediaService.initEnv(app);
            File logs = new File(app.getFilesDir(), "logs");
            logs.mkdirs();
            Files.write(new File(logs, "cmd.log").toPath(), "run 42 ok\n".getBytes(StandardCharsets.UTF_8));
            String zips = new File(app.getCacheDir(), "zips").getPath();
            AtomicReference<String> outcome = new AtomicReference<>();
            UploadHelper.upload(logs.getPath(), zips, 5, new UploadCallback() {
                @Override
                public void onProgress(int uploadCount, int progress, long transferedBtyes, long totalBytes) {
                }

                @Override
                public void onSuccess(int uploadCount, String cloudId) {
                    outcome.set("ok " + cloudId);
                }

                @Override
                public void onFailed(int uploadCount, String message) {
                    outcome.set("failed " + message);
                }
            });
            assertTrue(ConnectAppHost.await(() -> outcome.get() != null));
            assertTrue(outcome.get(), outcome.get().startsWith("ok "));

            APFileReq down = new APFileReq();
            down.setCloudId(outcome.get().substring(3));
            File zip = new File(app.getFilesDir(), "fetched.zip");
            down.setSavePath(zip.getPath());
            APFileDownloadRsp fetched = AppUtils.getService(APMFileService.class).downLoadSync(down, null, "test");
            assertEquals(fetched.getMsg(), 0, fetched.getRetCode());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.endsWith("cmd.log")));

            AtomicReference<String> refused = new AtomicReference<>();
            UploadHelper.upload(logs.getPath(), zips, 0, new UploadCallback() {
                @Override
                public void onProgress(int uploadCount, int progress, long transferedBtyes, long totalBytes) {
                }

                @Override
                public void onSuccess(int uploadCount, String cloudId) {
                    refused.set("ok");
                }

                @Override
                public void onFailed(int uploadCount, String message) {
                    refused.set(message);
                }
            });
            assertTrue(refused.get(), refused.get() != null && refused.get().contains("limitZipSize = 0"));
        } finally {
            cloud.stop();
        }
    }
}
