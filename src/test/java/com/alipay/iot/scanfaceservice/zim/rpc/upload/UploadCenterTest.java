/*
 * Checks the upload center's idle-time queue against a local gateway that decodes each upload as a
 * Wire protobuf request and answers success. With the device marked busy, a non-realtime item is
 * submitted. It must show up in the center's in-memory items while nothing reaches the server.
 * Once the device is marked idle, the item must be sent exactly once and removed from both the
 * items map and the upload database. Both waits poll the stored helper, and every read of the
 * center's state holds the UploadCenter class lock.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iotface.endpoint.gwfacade.request.UploadPbGwRequestPB;
import com.alipay.iotface.endpoint.gwfacade.response.UploadPbGwResponsePB;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.squareup.wire.Wire;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadCenterTest {
    private static final String OP_UPLOAD = "com.alipay.iotface.upload.pb";

    /**
     * An idle-time upload is queued (kept in the upload database) while the device is busy, and
     * goes to the upload server once the device is idle; then it leaves the queue and the database.
     */
    @Test
    public void queuedUploadIsSentWhenIdle() throws Exception {
        List<UploadPbGwRequestPB> received = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_UPLOAD, body -> {
            UploadPbGwRequestPB request = new Wire().parseFrom(body, UploadPbGwRequestPB.class);
            received.add(request);
            UploadPbGwResponsePB response = new UploadPbGwResponsePB();
            response.retCode = "OK_SUCCESS";
            response.result = "{}";
            return response.toByteArray();
        });
        gateway.start();
        try {
            UploadCenter.createInstance(RuntimeEnvironment.getApplication());
            UploadCenter center = UploadCenter.getInstance();
            // onIdle(false) marks the device busy, so the non-realtime item is held back.
            center.onIdle(false);

            BioUploadItem data = new BioUploadItem();
            data.bizId = "biz-13";
            data.tag = "monitor";
            data.content = "face-13".getBytes(StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            params.put("deviceInfo", "{\"deviceSN\":\"sn-13\"}");
            UploadItem item = new UploadItem.Builder().setRealtime(false).setUploadData(data, params, null)
                    .setRpcOperationType(OP_UPLOAD).build();
            center.submit(item);
            // The loop waits up to 500 passes of 20 ms, about ten seconds, for the item to be
            // stored under a real id.
            for (int i = 0; i < 500 && !stored(center, item); i++) {
                Thread.sleep(20);
            }
            assertTrue(stored(center, item));
            // While the device is busy, the center has sent nothing.
            assertTrue(received.isEmpty());

            center.onIdle(true);
            // After the idle signal, the same ten-second bound applies while waiting for the item
            // to leave the map.
            for (int i = 0; i < 500 && stored(center, item); i++) {
                Thread.sleep(20);
            }
            assertEquals(1, received.size());
            UploadPbGwRequestPB sent = received.get(0);
            assertEquals("biz-13", sent.bizId);
            // The params map reaches the request as bizData entries, and its single deviceInfo
            // entry is the first one.
            EntryStringString entry = sent.bizData.entries.get(0);
            assertEquals("deviceInfo", entry.key);
            assertNotNull(sent.uploadData);
            // Reads of the center's map and database take the class lock, as stored does.
            synchronized (UploadCenter.class) {
                assertEquals(null, center.uploadItems.get(item.id));
                assertEquals(null, center.uploadDatabase.query3(item.id));
            }
        } finally {
            gateway.stop();
        }
    }

    /**
     * True only once the item has left INVALID_ID and the center's map holds it; the map is read
     * under the UploadCenter class lock.
     */
    private static boolean stored(UploadCenter center, UploadItem item) {
        synchronized (UploadCenter.class) {
            return item.id != UploadItem.INVALID_ID && center.uploadItems.get(item.id) != null;
        }
    }
}
