/*
 * Checks the scan engine's image backflow path. After Scan2PayService registers a client, the
 * callback held in ScanSDK's private mImageBackflowCallback field is fetched by reflection and
 * given two frames. The test then waits until the FileCloudServer's storage folder holds two
 * files. It compares their contents with the frames sent, in any order.
 */
package com.alipay.zoloz.scancode.engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import filecloud.FileCloudServer;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeManagerTest {
    /**
     * The frames the scan SDK hands back after a hard read reach the file server through the backflow
     * callback the scan engine registers with it (ScanCodeManager -> UploadTask -> the upload client).
     */
    @Test
    public void backflowFramesReachTheFileServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file count and contents of this cache subfolder are the test's only view of what the
        // server received.
        File stored = new File(app.getCacheDir(), "cloud");
        // The port of the manifest setting multimedia.server.host.
        FileCloudServer cloud = new FileCloudServer(18680, stored);
        cloud.start();
        // the upload client's settings come from the app the media environment holds (as the start's DynamicReleaseService sets it)
        MultimediaService.initEnv(app);
        ServiceController<Scan2PayService> controller = Robolectric.buildService(Scan2PayService.class).create();
        // Stub.asInterface on the in-process binder gives back the service's own stub, so calls
        // run on the test thread.
        IScan2PayService service = IScan2PayService.Stub.asInterface(controller.get().onBind(new Intent()));
        // Reuses ScanServiceHybridTest's Client, which queues results and errors, though none are
        // read here.
        ScanServiceHybridTest.Client client = new ScanServiceHybridTest.Client();
        Map<String, Object> config = new HashMap<>();
        config.put("scan_type", "0");
        config.put("scanHdType", 14);
        config.put("scanDataType", 1);
        try {
            service.regisiterScanPay(config, client);
            // The callback is read from a private field by reflection, and only after
            // registration; renaming the field in ScanSDK makes this throw NoSuchFieldException.
            Field registered = ScanSDK.class.getDeclaredField("mImageBackflowCallback");
            registered.setAccessible(true);
            ScanSDK.ImageBackflowCallback backflow = (ScanSDK.ImageBackflowCallback) registered.get(ScanSDK.getInstance());
            byte[] t1 = "frame t1".getBytes(StandardCharsets.UTF_8);
            byte[] t2 = "frame t2".getBytes(StandardCharsets.UTF_8);
            // The first argument is null and the timestamp is the current time; the two byte
            // arrays are the frames expected as two separate stored files.
            backflow.onImageBackflowAvailable(null, t1, t2, System.currentTimeMillis());

            // await polls until the folder holds exactly two files, one per frame.
            SoldeTecTestHost.await(() -> stored.list().length == 2);
            Set<String> frames = new HashSet<>();
            for (File file : stored.listFiles()) {
                frames.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            // listFiles guarantees no order, so the contents are compared as sets.
            assertEquals(new HashSet<>(java.util.Arrays.asList("frame t1", "frame t2")), frames);
        } finally {
            // Unregistering, destroying the service and stopping the server sit in finally, so the
            // port 18680 server is stopped even after a failure.
            service.unregisterScanPay(client);
            controller.destroy();
            cloud.stop();
        }
    }
}
