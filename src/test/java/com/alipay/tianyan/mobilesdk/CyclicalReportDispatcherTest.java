/*
 * Checks the cyclical report's media-cache figures against a local file-cloud server and gateway
 * server. Device facts are set and activation has to finish before the servers start. The test
 * stores two files in the cloud and publishes their ids as the APResourceList config. It then
 * waits for the client's config service and pulls the tag. Only the first file is downloaded. The
 * "MRState" string should mark that file 1 and the other 0.
 */
package com.alipay.tianyan.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import filecloud.FileCloudServer;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class CyclicalReportDispatcherTest {

    /**
     * The cyclical report carries the media-cache figures (PackageStats): each file that
     * the server's remote config lists as a resource (APResourceList, read through the client's
     * config service) is looked up in the file service's cache, one downloaded before as 1, another
     * as 0. (The process keeps the device's serial once read: this class runs after the tests that
     * check it.)
     */
    @Test
    public void cyclicalReportCarriesTheListedResourcesCacheState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These facts have to be set before activateDevice, and the pipeline has to finish before
        // any service lookup further down.
        SdkService.setFact("sn", "SN-TEST-01");
        SdkService.setFact("apdidtoken", "apdid-ps");
        assertTrue(IoTServiceHost.activateDevice("2088000000000034"));
        IoTServiceHost.letDevicePipelineFinish();
        // Each server serves a fixed local port; stopping both in the finally block frees them for
        // later tests that reuse the same ports.
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        cloud.start();
        gateway.start();
        try {
            // store returns the cloud id that later serves as both the config entry's id and the
            // download's cloud id.
            String cached = cloud.store("sound of payment".getBytes(StandardCharsets.UTF_8));
            String other = cloud.store("sound of refund".getBytes(StandardCharsets.UTF_8));
            // The list order is the order MRState is expected in: the cached file first, the other
            // second.
            gateway.configs.put("APResourceList", "[{\"id\":\"" + cached + "\",\"type\":\"file\"},{\"id\":\"" + other + "\",\"type\":\"audio\"}]");
            // the framework registers the client's config service once it has started; the remote
            // config's pull of the tag keeps the server's list
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            // Polls the main looper for up to 10 seconds, because the config service is registered
            // only once the framework has started.
            assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> context.findServiceByInterface(ConfigService.class.getName()) != null));
            ConfigService config = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
            // The callback counts down whatever the status is, so the latch shows only that the
            // pull answered. The next wait confirms the value was actually stored.
            CountDownLatch pulled = new CountDownLatch(1);
            ((RemoteConfigService) config).fetchRemoteConfigAsync("APResourceList", new RemoteConfigCallback() {
                @Override
                public void onResponse(RemoteConfigItem item, Boolean status, Map<String, String> extInfo) {
                    pulled.countDown();
                }
            });
            assertTrue(pulled.await(30, TimeUnit.SECONDS));
            assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> config.getConfig("APResourceList") != null));
            APFileReq download = new APFileReq();
            download.setCloudId(cached);
            MultimediaFileService files = (MultimediaFileService) context.findServiceByInterface(MultimediaFileService.class.getName());
            // Only the first id is downloaded; a return code of 0 here is what lets the report
            // mark it 1.
            assertEquals(0, files.downLoadSync(download, null, "test").getRetCode());

            // The report is a map of bundles keyed by handler name; this entry holds the
            // media-cache figures.
            Bundle report = CyclicalReportDispatcher.onCyclicalReport(app, System.currentTimeMillis()).get("APMSetupHandler.obtainMultimediaCache");
            // Entries are "id:state" joined by "|", for example "abc:1|def:0" for a cached abc and
            // an uncached def.
            assertEquals(cached + ":1|" + other + ":0", report.getString("MRState"));
        } finally {
            // Clearing the token fact keeps it from leaking into later tests; the servers stop
            // last.
            SdkService.setFact("apdidtoken", null);
            gateway.stop();
            cloud.stop();
        }
    }
}
