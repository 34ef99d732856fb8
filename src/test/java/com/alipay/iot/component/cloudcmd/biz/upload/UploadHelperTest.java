/*
 * Tests UploadHelper against two file services: a multimedia environment talking to a local
 * FileCloudServer, and a reflective proxy registered in place of APMFileService. The first test
 * uploads a log folder, downloads the zip again by the returned cloud id and reads its entry
 * names, then uploads the same folder with a zero size limit and expects a refusal. The second
 * captures the upload callback the helper hands to upLoad and drives it with fake progress while
 * moving the Robolectric clock, checking which progress values reach the uploader.
 */
package com.alipay.iot.component.cloudcmd.biz.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.xmedia.common.basicmodule.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
        // The server starts before the try, so the finally block's stop only runs for a server
        // that did start.
        cloud.start();
        try {
            // The multimedia environment is set up inside the try, so the server is still stopped
            // if this setup throws.
            MultimediaService.initEnv(app);
            File logs = new File(app.getFilesDir(), "logs");
            logs.mkdirs();
            Files.write(new File(logs, "cmd.log").toPath(), "run 42 ok\n".getBytes(StandardCharsets.UTF_8));
            // The helper writes its zip under this folder; both uploads are given the same path.
            String zips = new File(app.getCacheDir(), "zips").getPath();
            AtomicReference<String> outcome = new AtomicReference<>();
            // The third argument is the zip size limit in MB; 5 lets the one-line log through,
            // while the second upload passes 0.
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
            // The upload finishes on another thread; await must return true, meaning one of the
            // callbacks set outcome before it stopped waiting.
            assertTrue(ConnectAppHost.await(() -> outcome.get() != null));
            // The outcome is passed as the assertion message, so a failure shows "failed" followed
            // by the helper's message.
            assertTrue(outcome.get(), outcome.get().startsWith("ok "));

            APFileReq down = new APFileReq();
            // substring(3) drops the "ok " prefix, so "ok abc" gives the cloud id "abc".
            down.setCloudId(outcome.get().substring(3));
            File zip = new File(app.getFilesDir(), "fetched.zip");
            down.setSavePath(zip.getPath());
            APFileDownloadRsp fetched = AppUtils.getService(APMFileService.class).downLoadSync(down, null, "test");
            // A return code of 0 is expected; otherwise the service's message is shown.
            assertEquals(fetched.getMsg(), 0, fetched.getRetCode());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            // endsWith is used because an entry name may carry a folder prefix, such as
            // "logs/cmd.log".
            assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.endsWith("cmd.log")));

            AtomicReference<String> refused = new AtomicReference<>();
            // With a limit of 0 MB, any zip of the folder is over the limit, so onFailed is
            // expected.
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
            // This is checked without waiting, so the refusal must be reported before upload
            // returns; a null value means no callback ran.
            assertTrue(refused.get(), refused.get() != null && refused.get().contains("limitZipSize = 0"));
        } finally {
            cloud.stop();
        }
    }

    /** The file service tells an upload's progress every second: the uploader hears of it every two seconds and more. */
    @Test
    public void progressOfAnUploadIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logs = new File(app.getFilesDir(), "logs");
        logs.mkdirs();
        Files.write(new File(logs, "cmd.log").toPath(), "run 43 ok\n".getBytes(StandardCharsets.UTF_8));
        AtomicReference<APFileUploadCallback> upload = new AtomicReference<>();
        // The proxy answers every call with null and keeps the second argument of upLoad, which is
        // the callback the helper listens on.
        APMFileService files = (APMFileService) Proxy.newProxyInstance(APMFileService.class.getClassLoader(),
                new Class<?>[]{APMFileService.class}, (proxy, method, args) -> {
                    if ("upLoad".equals(method.getName())) {
                        upload.set((APFileUploadCallback) args[1]);
                    }
                    return null;
                });
        MediaServiceLoader services = MediaServiceLoader.getIns();
        // MediaServiceLoader is process-wide and outlives this test, so any service already
        // registered is kept here and put back in the finally block.
        APMFileService kept = services.hasRegister(APMFileService.class) ? AppUtils.getService(APMFileService.class) : null;
        services.unregisterService(APMFileService.class);
        services.registerService(APMFileService.class, files);
        try {
            // A copy-on-write list is used because the progress callback may run on a thread other
            // than the test's.
            List<Integer> progress = new CopyOnWriteArrayList<>();
            UploadHelper.upload(logs.getPath(), new File(app.getCacheDir(), "zips").getPath(), 5, new UploadCallback() {
                @Override
                public void onProgress(int uploadCount, int percent, long transferedBtyes, long totalBytes) {
                    progress.add(percent);
                }

                @Override
                public void onSuccess(int uploadCount, String cloudId) {
                }

                @Override
                public void onFailed(int uploadCount, String message) {
                }
            });
            // upload.get() is only non-null if upLoad was called before upload returned. The ticks
            // 25, 50, 75 and 100 arrive 1, 2, 3 and 4 s after the upload started. The expected
            // [75] means 50 at exactly 2 s is not passed on, and 100 at 4 s is dropped because it
            // comes one second after the 75 report.
            for (int percent = 25; percent <= 100; percent += 25) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                upload.get().onUploadProgress(null, percent, percent, 100);
            }
            assertEquals("[75]", progress.toString());
        } finally {
            // The proxy is removed whether or not the test passed, and the kept service, if there
            // was one, is registered again.
            services.unregisterService(APMFileService.class);
            if (kept != null) {
                services.registerService(APMFileService.class, kept);
            }
        }
    }
}
