/*
 * Tests two ways resources reach an app through the resource API: a direct request, answered by
 * querying a local delivery server over the mobile gateway, and a registration served when a
 * delivery notice arrives over the long link. Both tests clear the server's static task list, load
 * it with tasks built by task, start the gateway on port 18700 and stop it in finally. At the end
 * each test reads the static QUERIES list to check what the SDK sent.
 */
package com.alipay.iot.sdk.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify;
import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery;
import com.alipay.bifrost.LongLink;
import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.middleware.network.biz.mqtt.MqttConnectionManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;
import resdelivergw.ResourceDeliveryServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceAPIImplTest {
    /**
     * The start switched resources to the SDK's own delivery (lite), so a resource asked for
     * is queried from the delivery server over the RPC gateway; only tasks for this app pass.
     */
    @Test
    public void deliveredResourceReachesTheApp() throws Exception {
        IoTServiceHost.activateDevice("2088000000000007");
        // TASKS is static and shared by both tests, so it is cleared first to drop tasks left by
        // the other test.
        ResourceDeliveryServer.TASKS.clear();
        // Three tasks: task-1 fits, task-2 names another package, and task-3 differs from task-1
        // only by its 9.0.0 version; the expected result keeps only task-1.
        ResourceDeliveryServer.deliver("android", task("task-1", "com.alipay.zoloz.smile", "6.0.0", "model-v2"));
        ResourceDeliveryServer.deliver("android", task("task-2", "com.other.app", "1.0.0", "other-v1"));
        ResourceDeliveryServer.deliver("android", task("task-3", "com.alipay.zoloz.smile", "9.0.0", "too-new"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(ResourceDeliveryServer.OPERATION, new ResourceDeliveryServer());
        gateway.start();
        try {
            final List<String> heard = new CopyOnWriteArrayList<>();
            // getResource returns 0 at once; the tasks arrive later in the callback, which records
            // one line per task and then one done line.
            assertEquals(0, APIManager.getInstance().getResourceAPI().getResource("face-model", new GetResourceCallback() {
                @Override
                public void onGetResource(boolean isResourceDone, List<ResourceBaseInfo> list) {
                    for (ResourceBaseInfo info : list) {
                        heard.add(isResourceDone + " " + info.taskId + " " + info.identify);
                    }
                    heard.add("done " + isResourceDone);
                }
            }));
            IoTServiceHost.await(10000, () -> heard.contains("done true"));
            // The exact list shows the callback ran once, with done true and only task-1; an
            // earlier call with done false would have added a "done false" line.
            assertEquals("[true task-1 model-v2, done true]", heard.toString());
            assertTrue(gateway.operations.contains(ResourceDeliveryServer.OPERATION));
            // The last query the SDK sent asked for the android OS type the tasks were delivered
            // under.
            assertEquals("android", ResourceDeliveryServer.QUERIES.get(ResourceDeliveryServer.QUERIES.size() - 1).getOsType());
        } finally {
            gateway.stop();
        }
    }

    /**
     * Pushed: an app registers for a resource before the long link is up; once the network
     * middleware's link comes up, a delivery notice makes the SDK query again and hand the app its tasks.
     */
    @Test
    public void deliveryNoticeBringsTheResourcesToTheRegisteredApp() throws Exception {
        IoTServiceHost.activateDevice("2088000000000017");
        ResourceDeliveryServer.TASKS.clear();
        ResourceDeliveryServer.deliver("android", task("task-4", "com.alipay.zoloz.smile", "6.0.0", "model-v3"));
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(ResourceDeliveryServer.OPERATION, new ResourceDeliveryServer());
        gateway.start();
        try {
            final List<String> heard = new CopyOnWriteArrayList<>();
            // The callback reads only the first task of each delivery, so each delivery adds one
            // line.
            assertEquals(0, APIManager.getInstance().getResourceAPI().registerResourceDeliveryNotification("face-model", null,
                    new ResourceDeliveryCallback() {
                        @Override
                        public void onResourceDelivery(String resourceName, List<ResourceBaseInfo> list) {
                            heard.add(resourceName + " " + list.get(0).identify);
                        }
                    }));
            // the device gets its product key: the network middleware's link comes up
            SdkService.setFact("apid", "pk-017");
            // The link has to be up before the notice on the device's topic below is delivered.
            assertTrue(MqttConnectionManager.getInstance(RuntimeEnvironment.getApplication()).connect());
            // The notice holds only a trace id and a timestamp; the timestamp is expected back on
            // the query it triggers.
            byte[] notice = ResDeliverNotify.ResDeliverNotification.newBuilder()
                    .setTraceId("trace-push").setTimestamp("1700000000000").build().toByteArray();
            // the server sends until the device has it
            for (int i = 0; i < 20 && !heard.contains("face-model model-v3"); i++) {
                // At most 20 rounds: each round delivers the notice on the topic built from the
                // activated id, then runs the main looper for up to 1000 ms waiting for the
                // callback.
                LongLink.deliver("pk/2088000000000017/resdeliver/notify", notice, null, "push-1");
                IoTServiceHost.runMainLooperUntil(1000, () -> heard.contains("face-model model-v3"));
            }
            assertTrue(heard.contains("face-model model-v3"));
            // The last query copies the notice's timestamp, 1700000000000.
            assertEquals("1700000000000", ResourceDeliveryServer.QUERIES.get(ResourceDeliveryServer.QUERIES.size() - 1).getTimestamp());
        } finally {
            gateway.stop();
        }
    }

    /**
     * Builds one delivery task of type 1 for resource face-model: packageName and minVersion go
     * into the actuator info with platform 1, and identify goes into the resource info with
     * version 2 and type model.
     */
    private static ResourceDeliverQuery.ResDeliveRpcInfo task(String taskId, String packageName, String minVersion, String identify) {
        return ResourceDeliverQuery.ResDeliveRpcInfo.newBuilder().setTaskId(taskId).setTaskType(1)
                .setActuatorInfo(ResourceDeliverQuery.ActuatorRpcInfo.newBuilder().setPlatform("1").setAppid("face-model")
                        .setPackageName(packageName).setVersion(minVersion))
                .setResInfo(ResourceDeliverQuery.ResourceRpcInfo.newBuilder().setName("face-model").setIdentify(identify)
                        .setVersion("2").setType("model"))
                .build();
    }
}
