/*
 * Tests the idle refill of a consumed offline barcode through the action operation.
 * ordainOnTerminal resets the barcode singletons, installs merchant info, waits for the manager
 * and asserts isDtxAvailable. It then pre-ordains a barcode and polls the query until it reports
 * ret 5, the consumed state. Each test runs a local gateway on port 18700, sets the service idle
 * and re-queries while running the main looper. One gateway answers with a sealed barcode for the
 * requested user; the other refuses every request. The requests the gateway receives are kept for
 * assertions.
 */
package app.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import app.barcode.BarcodeItemStore;
import app.barcode.BarcodeMiscStore;
import app.barcode.OfflineBarcodeManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.dtx.dtxkeymanager.DtxKeyManagerProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.ant.RetailerService;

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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetailerService.ShadowRetailerServiceManager.class)
public class OfflineBarcodeServiceImplTest {
    private static final String UID = "2088000000000006";

    /**
     * A pre-ordained barcode is consumed; in the idle window it is refilled by the barcode server's
     * "acquire" action, and the query then answers the new barcode, opened by the terminal's key
     * store, with its face token.
     */
    @Test
    public void consumedBarcodeIsRefilledAndOpenedByTheKeyStore() throws Exception {
        // Requests are added by the gateway's handler and read by the test afterwards, so a
        // copy-on-write list is used.
        List<JSONObject> requests = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("com.alipay.iotface.facepay.action", body -> {
            JSONObject request = JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0);
            requests.add(request);
            JSONObject result = new JSONObject();
            // The result holds the barcode sealed for the requested user, its face token and a
            // one-hour validity. It goes into the answer as a JSON string, not as a nested object.
            result.put("barCode", RetailerService.INSTANCE.seal("28" + request.getString("userId")));
            result.put("ftoken", "ft-" + request.getString("userId"));
            result.put("barCodeStartTime", System.currentTimeMillis());
            result.put("barCodeExpireTime", System.currentTimeMillis() + 3600_000L);
            JSONObject answer = new JSONObject();
            answer.put("retcode", "OK_SUCCESS");
            answer.put("result", result.toJSONString());
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        try {
            OfflineBarcodeService service = ordainOnTerminal();

            // forceIdle(true) puts the service in the idle window in which the consumed code is
            // refilled.
            service.forceIdle(true);
            Pair<String, String> found = service.queryBarcodeFtoken(UID, null);
            // Re-queries, for up to 1000 rounds of 20 ms, until the barcode is not empty.
            for (int i = 0; i < 1000 && found.first.isEmpty(); i++) {
                // the action's reply is delivered on the main looper
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                found = service.queryBarcodeFtoken(UID, null);
            }
            assertEquals("28" + UID, found.first);
            assertEquals("ft-" + UID, found.second);
            // The first request is the refill: type barcode, action acquire, and the zid given at
            // pre-ordain time.
            JSONObject request = requests.get(0);
            assertEquals("barcode", request.getString("type"));
            assertEquals("acquire", request.getString("action"));
            assertEquals("zid-6", request.getString("zid"));
        } finally {
            gateway.stop();
        }
    }

    /** A refill the server refuses a third time ends the idle refill and drops the consumed code. */
    @Test
    public void thirdRefusedRefillDropsTheConsumedCode() throws Exception {
        List<JSONObject> requests = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("com.alipay.iotface.facepay.action", body -> {
            requests.add(JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0));
            JSONObject answer = new JSONObject();
            // Every reply is SYSTEM_ERROR with no result, so every refill attempt is refused.
            answer.put("retcode", "SYSTEM_ERROR");
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        try {
            OfflineBarcodeService service = ordainOnTerminal();

            service.forceIdle(true);
            Map<String, String> debug = new HashMap<>();
            service.queryBarcodeFtoken(UID, debug);
            // Keeps re-querying while ret stays 5, for up to 1500 rounds. Ret 1 together with
            // exactly three requests shows the refill stopped after the third refusal and made no
            // fourth attempt.
            for (int i = 0; i < 1500 && "5".equals(debug.get("queryBarcodeRet")); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                service.queryBarcodeFtoken(UID, debug);
            }
            assertEquals("1", debug.get("queryBarcodeRet"));
            assertEquals(3, requests.size());
        } finally {
            gateway.stop();
        }
    }

    /**
     * A fresh process on a terminal that has the key store; a barcode is pre-ordained for the user
     * and is then consumed (none is served until a refill).
     */
    private static OfflineBarcodeService ordainOnTerminal() throws Exception {
        OfflineBarcodeManager.instance = null;
        DtxKeyManagerProxy.remoteBinder = null;
        BarcodeItemStore.instance = null;
        BarcodeMiscStore.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        MerchantInfo merchant = new MerchantInfo();
        merchant.setMerchantId("2088016");
        // Merchant info with id 2088016 is installed before the manager is built.
        SmileMetaInfoHelper.install(app, merchant);
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(app);
        // Waits only for available here, up to 500 checks 20 ms apart; the key store is checked
        // through isDtxAvailable below.
        for (int i = 0; i < 500 && !manager.available; i++) {
            Thread.sleep(20);
        }
        OfflineBarcodeService service = ServiceManager.getInstance().getService(OfflineBarcodeService.class);
        assertTrue(service.isDtxAvailable());

        // Pre-ordains for UID a code sealed from 28 followed by zeros, with face token fp4_old,
        // zid zid-6, zim-6 and biz-6. A successful refill later replaces it with a code built from
        // UID.
        service.preordainBarcode(UID, "zid-6", "fp4_old", RetailerService.INSTANCE.seal("280000000000000000"), "zim-6", "biz-6");
        Map<String, String> debug = new HashMap<>();
        // Polls the query every 20 ms, up to 1000 times, until its debug map reports ret 5.
        for (int i = 0; i < 1000 && !"5".equals(debug.get("queryBarcodeRet")); i++) {
            Thread.sleep(20);
            service.queryBarcodeFtoken(UID, debug);
        }
        assertEquals("5", debug.get("queryBarcodeRet"));
        return service;
    }
}
