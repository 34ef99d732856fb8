package com.alipay.iot.dcpc.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQueryV2;
import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.dcpc.core.settings.DCPCBaseSettings;
import com.alipay.iot.dcpc.core.storage.cache.disklru.IoTDiskLruCache;
import com.alipay.iot.dcpc.core.storage.database.DCPSqliteOpenHelper;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class DCPCInstanceAPIImplTest {
    private static final String OP_QUERY = "com.alipay.sdaappdist.resdeliver.queryV2";

    /**
     * The start's DynamicValve initialized resource delivery for the app key; loading its
     * resources, or one named resource, queries the delivery server over the RPC gateway for that
     * actuator and reports back.
     */
    @Test
    public void loadResourceQueriesTheDeliveryServerForTheAppKey() throws Exception {
        IoTServiceHost.activateDevice("2088000000000014");
        final List<ResourceDeliverQueryV2.ResourceDeliverQueryRequest> queries = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_QUERY, body -> {
            ResourceDeliverQueryV2.ResourceDeliverQueryRequest request = ResourceDeliverQueryV2.ResourceDeliverQueryRequest.parseFrom(body);
            queries.add(request);
            return ResourceDeliverQueryV2.ResourceDeliverQueryResponse.newBuilder().setCode(0).setTraceId("trace-14")
                    .setTimestamp(request.getTimestamp()).build().toByteArray();
        });
        gateway.start();
        try {
            DcpService dcp = ServiceManager.getInstance().getService(DcpService.class);
            assertTrue(dcp.isInited());
            final List<String> heard = new CopyOnWriteArrayList<>();
            assertTrue(dcp.loadResource(new LoadResourceCallback() {
                @Override
                public void onResourceLoaded(boolean success, List<ResourceInfo> list) {
                    heard.add("loaded " + success + " " + list);
                }
            }));
            // The SDK's handler thread posts the query with a delay: the device's clock has to run.
            IoTServiceHost.await(10000, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return !heard.isEmpty();
            });
            assertEquals("[loaded true []]", heard.toString());
            ResourceDeliverQueryV2.ResourceDeliverQueryRequest query = queries.get(queries.size() - 1);
            assertEquals("AlipayBoxF4_S_A", query.getActuatorList(0).getActuatorId());
            assertEquals("android", query.getOsType());

            // a load of one resource named by its id alone (as the dynamic-release adapter asks for the newest) is queried too
            ResourceRequestInfo asked = new ResourceRequestInfo();
            asked.identify = "res-24";
            heard.clear();
            assertTrue(dcp.loadResourceWithCustomRequest(Collections.singletonList(asked), new LoadResourceCallback() {
                @Override
                public void onResourceLoaded(boolean success, List<ResourceInfo> list) {
                    heard.add("loaded " + success + " " + list);
                }
            }));
            IoTServiceHost.await(10000, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return !heard.isEmpty();
            });
            assertEquals("[loaded true []]", heard.toString());
            assertEquals("res-24", queries.get(queries.size() - 1).getActuatorList(0).getInfoList(0).getIdentify());
        } finally {
            gateway.stop();
        }
    }

    /**
     * A resource store of schema version 1 updated straight to the current version gains
     * every later column, so resource rows can be read and written afterwards.
     */
    @Test
    public void aVersionOneResourceStoreGainsEveryLaterColumn() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table dcpResourceItem (identify VARCHAR primary key, actuatorAppId VARCHAR, resVersion VARCHAR)");
        new DCPSqliteOpenHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 1, 4);
        db.execSQL("insert into dcpResourceItem (identify, bundleName, isPreset, taskExtInfo, integrationId) values ('res-1', 'b', 1, '{}', 'i-1')");
        Cursor cursor = db.rawQuery("select bundleName, integrationId from dcpResourceItem", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("b i-1", cursor.getString(0) + " " + cursor.getString(1));
        cursor.close();
        db.close();
    }

    /**
     * Settings made again for an app key that earlier settings registered (a retried initialize)
     * answer that key's actuator info, as the resource service reads it.
     */
    @Test
    public void settingsMadeAgainForARegisteredAppKeyHaveItsActuatorInfo() {
        new DCPCBaseSettings("cache", "iot-dcpc").addActuatorInfo("app-again", "1.0");
        DCPCBaseSettings again = new DCPCBaseSettings("cache", "iot-dcpc");
        again.addActuatorInfo("app-again", "1.0");
        assertEquals("app-again", again.getActuatorInfo().getActuatorId());
    }

    /**
     * A download cut off while its cache entry was being written is dropped when the cache opens
     * again; the journal and the other entries' files stay.
     */
    @Test
    public void anInterruptedEntryIsDroppedAndTheOthersStay() throws Exception {
        File dir = Files.createTempDirectory("img").toFile();
        IoTDiskLruCache cache = IoTDiskLruCache.open(dir, 1, 1000, null);
        assertTrue(new File(dir, "ba.png").createNewFile());
        cache.edit("ba").commit(3);
        cache.edit("a");
        cache = IoTDiskLruCache.open(dir, 1, 1000, null);
        assertTrue(new File(dir, "journal").exists() && new File(dir, "ba.png").exists());
        assertEquals(1, cache.entrySize());
    }
}
