/*
 * Tests the dynamic-release service against an in-process file cloud on port 18680 and a mobile
 * gateway on port 18700, which serves tasks from ResourceDeliveryServer.TASKS under the platform
 * "android". Each delivery test clears that map, queues tasks built by task(), and waits with
 * IoTServiceHost.await until the listener from listen() or the long-link report check sees the
 * outcome. Servers are stopped in finally. The last two tests call the file explorer and the V2
 * delivery delegate directly against local files and ResourceItemDao.
 */
package com.alipay.iot.middleware.dynamicrelease.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttActivateInfo;
import com.alipay.android.iot.iotsdk.transport.mqtt.api.MqttServiceFactory;
import com.alipay.android.iot.iotsdk.transport.mqtt.jni.MqttPublishModel;
import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.adapter.IoTResourceDeliveryDelegateV2;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.DiskCacheStrategy;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import filecloud.FileCloudServer;
import mobilegw.MobileGatewayServer;
import resdelivergw.ResourceDeliveryServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceItemHandlerTest {
    /**
     * A resource the delivery server signed for this app, fetched by the registry's
     * dynamic-release service, passes the check against the server's public key (the app's assets),
     * is stored, downloaded and handed to the listener of its type; one whose signature was tampered
     * with is dropped, and its failed check is reported over the long link.
     */
    @Test
    public void signedResourceIsStoredAndHandedOnTamperedOneIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each delivery test activates the device with its own id.
        IoTServiceHost.activateDevice("2088000000000114");
        // the long link up (the device's state reports go over it)
        MqttActivateInfo activation = new MqttActivateInfo();
        activation.setBifrostHostInfo(new BifrostHostInfo("localhost:8443"));
        activation.setProductKey("pk14");
        activation.setDeviceName("dev14");
        activation.setPassword("secret");
        activation.setClientVersion("6.1.0");
        // The MQTT activation must succeed. The state reports checked later are read back from
        // LongLink.published.
        assertTrue(MqttServiceFactory.getInstance().activate(activation));
        DynamicReleaseService release = ServiceManager.getInstance().getService(DynamicReleaseService.class);
        // Here init must already be done, whereas the second test waits for it.
        assertTrue(release.isInited());
        final List<String> heard = listen(release);
        // Both delivery tests bind the same two ports, which is why each stops its servers in
        // finally.
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(ResourceDeliveryServer.OPERATION, new ResourceDeliveryServer());
        cloud.start();
        gateway.start();
        try {
            byte[] bundle = "bundle 0014".getBytes(StandardCharsets.UTF_8);
            byte[] other = "bundle 0015".getBytes(StandardCharsets.UTF_8);
            // Clearing the map keeps tasks queued by an earlier test out of this fetch.
            ResourceDeliveryServer.TASKS.clear();
            // The id returned by store is used as the download URL. The digest is the md5 of
            // exactly the bytes stored.
            ResourceDeliveryServer.deliver("android", task("task-14", "res-14", cloud.store(bundle), md5(bundle)));
            ResourceDeliveryServer.deliver("android", task("task-15", "res-15", cloud.store(other), md5(other)));
            // the second task's signature is changed on its way
            List<ResourceDeliverQuery.ResDeliveRpcInfo> tasks = ResourceDeliveryServer.TASKS.get("android");
            // Index 1 is task-15, the second one delivered. task() sets no signature, yet the
            // stored entry read here carries one.
            ResourceDeliverQuery.ResDeliveRpcInfo signed = tasks.get(1);
            byte[] signature = Base64.decode(signed.getResInfo().getDigestSign(), Base64.NO_WRAP);
            // Flipping the lowest bit of the last byte changes the signature by one bit, so it
            // still encodes as Base64 but must fail verification. For example, a final byte of
            // 0x3A becomes 0x3B.
            signature[signature.length - 1] ^= 1;
            // Protobuf messages cannot be changed in place, so the task is rebuilt through
            // toBuilder and put back at the same index.
            tasks.set(1, signed.toBuilder().setResInfo(signed.getResInfo().toBuilder()
                    .setDigestSign(Base64.encodeToString(signature, Base64.NO_WRAP))).build());

            // the device-ready step's init of the service, now with the server up: its first fetch brings both tasks
            release.init();
            // Waits up to 10000 ms for both outcomes. The report check parses every published
            // message on each poll.
            IoTServiceHost.await(10000, () -> heard.contains("res-14 true") && checkFailedReported("task-15"));
            // res-14 is stored with the bundle's md5, and res-15 is not stored at all.
            assertEquals(md5(bundle), release.getResourceItemInterface().queryNewestByIdentify("res-14").fileMD5);
            assertNull(release.getResourceItemInterface().queryNewestByIdentify("res-15"));
            // Exactly one entry is heard, so the tampered task reached no callback, not even
            // onDownloadFailed.
            assertEquals("[res-14 true]", heard.toString());
        } finally {
            gateway.stop();
            cloud.stop();
        }
    }

    /**
     * Newest: a caller holding a resource (the mini-app storage asks by its id alone) asks the
     * registry's dynamic-release service for its newest version; the delivery server's task for it is
     * the answer, and it is fetched as a delivery.
     */
    @Test
    public void newestResourceInfoIsTheServersTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IoTServiceHost.activateDevice("2088000000000116");
        DynamicReleaseService release = ServiceManager.getInstance().getService(DynamicReleaseService.class);
        // Waits up to 30000 ms for the service to finish init instead of asserting it.
        IoTServiceHost.await(30000, release::isInited);
        final List<String> heard = listen(release);
        FileCloudServer cloud = new FileCloudServer(18680, new File(app.getCacheDir(), "cloud"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(ResourceDeliveryServer.OPERATION, new ResourceDeliveryServer());
        cloud.start();
        gateway.start();
        try {
            byte[] bundle = "bundle 0016".getBytes(StandardCharsets.UTF_8);
            ResourceDeliveryServer.TASKS.clear();
            ResourceDeliveryServer.deliver("android", task("task-16", "res-16", cloud.store(bundle), md5(bundle)));
            ResourceItem held = new ResourceItem();
            held.identify = "res-16";
            final List<String> answers = new CopyOnWriteArrayList<>();
            // The answer is recorded as "isSuccess identify version", or "isSuccess null" when no
            // newest item is given. 1.0.0 is the version task() sets.
            release.getNewestResourceInfo(held, (isSuccess, newest) -> answers.add(isSuccess + " " + (newest == null ? null : newest.identify + " " + newest.resVersion)));
            IoTServiceHost.await(10000, () -> !answers.isEmpty());
            assertEquals("[true res-16 1.0.0]", answers.toString());
            // The same task is also fetched as a normal delivery and heard through the listener.
            IoTServiceHost.await(10000, () -> heard.contains("res-16 true"));
        } finally {
            gateway.stop();
            cloud.stop();
        }
    }

    /** What the listener of bundles hears: "identify true" for a downloaded file. */
    private static List<String> listen(DynamicReleaseService release) {
        // A copy-on-write list, because the service's callbacks may add to it while the test
        // thread reads it.
        final List<String> heard = new CopyOnWriteArrayList<>();
        release.register("bundle", new IDynamicCallback() {
            @Override
            public void onRollback(ResourceItem resourceItem) {
            }

            @Override
            public void onDownloadFinished(ResourceItem resourceItem, String resourcePath) {
                // true when resourcePath names an existing regular file.
                heard.add(resourceItem.identify + " " + new File(resourcePath).isFile());
            }

            @Override
            public void onDownloadFailed(ResourceItem resourceItem, int progress, String errorMsg) {
                heard.add(resourceItem.identify + " failed " + errorMsg);
            }

            @Override
            public DiskCacheStrategy getDiskCacheStrategy() {
                return null;
            }
        });
        return heard;
    }

    /** Deleting one stored image removes its file alone; the other images of that type stay. */
    @Test
    public void deletingOneImageKeepsTheOthers() throws Exception {
        DynamicReleaseService release = ServiceManager.getInstance().getService(DynamicReleaseService.class);
        ResourceItem logo = new ResourceItem();
        logo.resType = "img";
        logo.identify = "logo";
        // Only logo gets fileUrl and, below, fileSavePath. banner has only the type and identify
        // that getResourcePath is given here.
        logo.fileUrl = "cloud-logo";
        ResourceItem banner = new ResourceItem();
        banner.resType = "img";
        banner.identify = "banner";
        File logoFile = new File(release.getFileExplorer().getResourcePath(logo));
        File bannerFile = new File(release.getFileExplorer().getResourcePath(banner));
        // mkdirs returns false for a folder that already exists, so isDirectory lets an existing
        // folder pass.
        assertTrue(logoFile.getParentFile().mkdirs() || logoFile.getParentFile().isDirectory());
        assertTrue(logoFile.createNewFile() && bannerFile.createNewFile());
        logo.fileSavePath = logoFile.getPath();

        // Deletion must report true, remove logo's file, and leave banner's file in place.
        assertTrue(release.getFileExplorer().deleteOneResource(logo));
        assertFalse(logoFile.exists());
        assertTrue(bannerFile.exists());
    }

    /** A rollback that names no type finds the stored copy delivered with its type code, and takes its type and file. */
    @Test
    public void aRollbackWithoutATypeFindsTheStoredCopy() {
        ResourceItem stored = new ResourceItem();
        // The stored fileIdentify is res-54, then the code 3, then 1.0.0, joined by underscores.
        // The rollback below gives no type, so the delegate must find this row and take its
        // resType, save path and fileIdentify.
        stored.fileIdentify = "res-54_3_1.0.0";
        stored.identify = "res-54";
        stored.resVersion = "1.0.0";
        stored.resType = "tiny";
        stored.fileSavePath = "/files/res-54.zip";
        ResourceItemDao.getInstance().insert(stored);
        ResourceInfo rollback = new ResourceInfo();
        // operationType 2 is the value this test uses for a rollback, with an empty type.
        rollback.operationType = 2;
        rollback.identify = "res-54";
        rollback.version = "1.0.0";
        rollback.type = "";
        ResourceItem item = new IoTResourceDeliveryDelegateV2().covertToResourceItem(rollback);
        // Mapping a null item to "null" turns a missing result into a plain assertion mismatch.
        assertEquals("tiny /files/res-54.zip res-54_3_1.0.0", item == null ? null : item.resType + " " + item.fileSavePath + " " + item.fileIdentify);
    }

    private static ResourceDeliverQuery.ResDeliveRpcInfo task(String taskId, String identify, String cloudId, String digest) {
        // Builds one task with actuator platform "1", an app id, package and version 6.0.0. The
        // resource is named and identified by identify, with version 1.0.0 and type "2", the cloud
        // id as its download URL, and the given digest.
        return ResourceDeliverQuery.ResDeliveRpcInfo.newBuilder().setTaskId(taskId).setTaskType(1)
                .setActuatorInfo(ResourceDeliverQuery.ActuatorRpcInfo.newBuilder().setPlatform("1").setAppid("YOUR_APPLICATION_ID")
                        .setPackageName("com.alipay.zoloz.smile").setVersion("6.0.0"))
                .setResInfo(ResourceDeliverQuery.ResourceRpcInfo.newBuilder().setName(identify).setIdentify(identify)
                        .setVersion("1.0.0").setType("2").setDownloadUrl(cloudId).setDigest(digest))
                .build();
    }

    /** The device told the server (its state report on the long link) that the task failed its check. */
    private static boolean checkFailedReported(String taskId) throws Exception {
        // Looks only at messages on topics ending in /resdeliver/up. A match needs the same task
        // id, the CHECKED state and status -1.
        for (MqttPublishModel published : LongLink.published) {
            if (published.topicName.endsWith("/resdeliver/up")) {
                ResDeliverStateReport.ResDeliverStateEventReport report = ResDeliverStateReport.ResDeliverStateEventReport.parseFrom(published.payload);
                if (taskId.equals(report.getTaskId()) && report.getDeliverState() == ResDeliverStateReport.DeliverState.CHECKED && report.getStatus() == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits. For example, a digest whose first byte is 0x05 starts "05" rather
        // than "5".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
