/*
 * Runs a MobileGatewayServer on port 18700 for the local-compare upload operation. It decodes each
 * body as ZimValidatePbGwRequestPB and answers with validationRetCode 1000. The test hands a
 * BioUploadItem to PreCaptureManager3.onDataReflux, waits for the upload, and checks that the
 * request's bizData carries the item's extInfo under the key extras. The gateway is stopped in the
 * finally block, so the port is freed even when an assertion fails.
 */
package quavorio.reflow;

import static org.junit.Assert.assertEquals;

import app.precapture.PreCaptureManager3;

import com.alipay.bis.common.service.facade.gw.zim.ZimValidatePbGwRequestPB;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidateGwResponsePB;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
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

@RunWith(RobolectricTestRunner.class)
public class DataReflowUploaderTest {
    private static final String OP_LOCAL_COMPARE = "com.zoloz.zhub.localcompare.upload.pb";

    /**
     * The face service's data reflux during a pre-capture (no zimId yet) goes at once to the
     * local-compare upload server, with the item's extra info in the behaviour log.
     */
    @Test
    public void refluxWithoutZimIdIsUploadedAtOnce() throws Exception {
        // Requests arrive on the server's thread, so they are collected in a copy-on-write list
        // the test thread reads while the server writes.
        List<ZimValidatePbGwRequestPB> received = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_LOCAL_COMPARE, body -> {
            received.add(new Wire().parseFrom(body, ZimValidatePbGwRequestPB.class));
            ZimValidateGwResponsePB response = new ZimValidateGwResponsePB();
            response.validationRetCode = 1000;
            return response.toByteArray();
        });
        gateway.start();
        try {
            BioUploadItem item = new BioUploadItem();
            item.tag = "refux";
            item.content = "face-19".getBytes(StandardCharsets.UTF_8);
            item.extInfo = "{\"scene\":\"precapture\"}";
            PreCaptureManager3.getInstance().onDataReflux(item);
            // Polls every 20 ms for up to 5 s (250 passes) and stops as soon as one request has
            // arrived.
            for (int i = 0; i < 250 && received.isEmpty(); i++) {
                Thread.sleep(20);
            }

            assertEquals(1, received.size());
            Map<String, String> bizData = new HashMap<>();
            for (EntryStringString entry : received.get(0).bizData.entries) {
                bizData.put(entry.key, entry.value);
            }
            assertEquals("{\"scene\":\"precapture\"}", bizData.get("extras"));
        } finally {
            gateway.stop();
        }
    }
}
