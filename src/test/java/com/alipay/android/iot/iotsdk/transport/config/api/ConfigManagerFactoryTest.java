package com.alipay.android.iot.iotsdk.transport.config.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.iot.iotsdk.transport.coll.api.CollBizType;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollService;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollServiceFactory;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadFactory;
import com.alipay.android.iot.iotsdk.transport.dtn.download.api.IoTDownloadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadCallback;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadFactory;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.api.IoTUploadRequest;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.biz.IoTUploadServiceImpl;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJni;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.dtn.upload.jni.DtnUploadRequestModel;
import com.alipay.bifrost.BifrostEnvUtils;
import com.alipay.bifrost.LongLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerFactoryTest {

    /** Remote config values and their changes, collected data and a file transfer go over the long link. */
    @Test
    public void configCollectionAndDownloadGoOverTheLongLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BifrostEnvUtils.setContext(app);

        LongLink.putConfig("face.threshold", "0.72");
        ConfigManager config = ConfigManagerFactory.getInstance();
        assertEquals("0.72", config.getValue("face.threshold", "0.5"));
        assertEquals("off", config.getValue("voice.enabled", "off"));
        final BlockingQueue<String> changes = new ArrayBlockingQueue<String>(4);
        config.registerCallback(new ConfigValueCallback() {
            @Override
            public void onValueChange(String key, String value) {
                changes.add(key + "=" + value);
            }
        });
        LongLink.putConfig("face.threshold", "0.8");
        assertEquals("face.threshold=0.8", changes.poll(5, TimeUnit.SECONDS));

        CollService coll = CollServiceFactory.getInstance();
        coll.init(new CollCfg(CollCfg.CollPlatform.Android, "6.1.0", "utdid", "SN0001", "iot-face",
                app.getFilesDir().getPath(), null));
        CollPair cost = new CollPair();
        cost.key = "cost";
        cost.val = "320";
        coll.collWritePairs(CollBizType.BEHAVIOR, "pay", "faceScan", new CollPair[] {cost});
        assertTrue(LongLink.collected.contains("2|pay|faceScan|cost=320"));

        FileCloudServer cloud = new FileCloudServer(18691, new File(app.getCacheDir(), "cloud"));
        cloud.start();
        try {
            byte[] data = "patch-bytes".getBytes("UTF-8");
            String id = cloud.store(data);
            File target = new File(app.getFilesDir(), "dl/patch.bin");
            final BlockingQueue<String> done = new ArrayBlockingQueue<String>(1);
            IoTDownloadRequest request = new IoTDownloadRequest("http://127.0.0.1:18691/file/download?fileIds=" + id, target.getPath());
            request.setDownloadCallback(new IoTDownloadCallback() {
                public void onProgressUpdate(int taskid, long total, long len, int percent) { }
                public void onSuccess(int taskid, long len, String path) { done.add(path); }
                public void onFailed(int taskid, int code, String msg) { done.add("failed " + code + " " + msg); }
                public void onHeader(int taskid, int httpCode, Map<String, String> header) { }
            });
            assertTrue(IoTDownloadFactory.getInstance().addTask(request) > 0);
            assertEquals(target.getPath(), done.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        } finally {
            cloud.stop();
        }
    }

    /** An upload whose native task is done before addUploadTask returns still reaches its callback. */
    @Test
    @Config(shadows = ConfigManagerFactoryTest.ShadowQuickUpload.class)
    public void uploadDoneBeforeAddReturnsReachesItsCallback() throws Exception {
        final BlockingQueue<String> done = new ArrayBlockingQueue<String>(1);
        IoTUploadRequest request = new IoTUploadRequest("face".getBytes("UTF-8"), "iot_facecheck");
        request.setUploadCallback(new IoTUploadCallback() {
            public void onProgressUpdate(int taskid, long wholeSize, int percent) { }
            public void onSuccess(int taskid, String fileId) { done.add(taskid + " " + fileId); }
            public void onFailed(int taskid, int errCode, String errMsg) { done.add("failed " + errCode); }
        });
        assertEquals(ShadowQuickUpload.TASK, IoTUploadFactory.getUploadService().addUploadTask(request));
        assertEquals(ShadowQuickUpload.TASK + " file-1", done.poll(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertTrue(((IoTUploadServiceImpl) IoTUploadFactory.getUploadService()).getUploadCallbackMap().isEmpty());
    }

    /** Native upload that finishes its task on its own thread before it hands back the task id. */
    @Implements(value = DtnUploadNativeJni.class, isInAndroidSdk = false)
    public static class ShadowQuickUpload {
        static final int TASK = 4201;

        @Implementation
        protected static int addUploadTask(DtnUploadRequestModel model) throws InterruptedException {
            Thread worker = new Thread(() -> DtnUploadNativeJniCallbacks.onComplete(TASK, 0, null, "file-1"));
            worker.start();
            worker.join(1000);
            return TASK;
        }
    }
}
