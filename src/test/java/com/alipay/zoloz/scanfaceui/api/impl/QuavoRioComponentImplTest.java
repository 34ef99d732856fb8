/*
 * Tests the bridge through which the scan and booth parts read the state of a running face-pay
 * verify. Each test serves the face-pay binder service to bindService, installs a merchant through
 * an in-process client, and starts a verify. It then waits on shared static state, either the
 * flow's startup data or the result dispatcher's observers, before acting. The first test follows
 * a scanned code into the extParam of a V2 scan client. The second feeds a capture result and
 * reads the face back through the last-face query and a mini-app JS API. That state belongs to the
 * whole process, so each test ends the verify and releases the provider in finally.
 */
package com.alipay.zoloz.scanfaceui.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.api.GetSmileDataJsApiInterface;
import com.alipay.iot.component.bizoperation.impl.api.RocketProgramComponentControlProvider;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.common.utils.FastBlur;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;
import com.alipay.zoloz.scancode.QuavoRioManager;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanResult;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;

@RunWith(RobolectricTestRunner.class)
public class QuavoRioComponentImplTest {

    /** A scan client of the scan-to-pay service that asks for results with their info (V2). */
    static class ScanClient extends IScan2PayCallback.Stub {
        /**
         * Copy-on-write lets the binder callback append while the test reads; only onResultV2
         * records, because the registration below asks for V2 results.
         */
        final List<String> infos = new CopyOnWriteArrayList<>();

        @Override
        public void onResult(String json) {
        }

        @Override
        public void onError(String json) {
        }

        @Override
        public void onErrorV2(String errorCode, String errorDesc) {
        }

        @Override
        public void onResultV2(String json, String extParam) {
            infos.add(extParam);
        }

        @Override
        public boolean onSyncResult(String json) {
            // Sync results are acknowledged with true but not recorded.
            return true;
        }

        @Override
        public boolean onSyncResultV2(String json, String extParam) {
            return true;
        }
    }

    /**
     * While a merchant app's verify for 12.50 runs, the scan bundle reads that verify's amount and the
     * installed merchant through the face flow's QuavoRioComponent: a code scanned meanwhile reaches a
     * scan client with the amount, and the merchant info is the install's.
     */
    @Test
    public void scanDuringAVerifyCarriesThatVerifysAmountAndMerchant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<Smile2PayService> facePay = serveFacePay(app);
        ServiceController<Scan2PayService> scan2Pay = Robolectric.buildService(Scan2PayService.class).create();
        IScan2PayService scan = IScan2PayService.Stub.asInterface(
                scan2Pay.get().onBind(new Intent("com.alipay.zoloz.scan2pay.service.Scan2PayService")));
        ScanClient scanClient = new ScanClient();
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        try {
            ZolozImpl client = new ZolozImpl(app);
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("merchantId", "2088000000000031");
            merchant.put("partnerId", "2088000000000032");
            merchant.put("merchantName", "Lakeside Bakery");
            client.install(merchant);
            Map<String, Object> scanConfig = new HashMap<>();
            scanConfig.put("scan_type", "0");
            scanConfig.put("scanHdType", 14);
            scanConfig.put("scanDataType", 1);
            scanConfig.put("scanResultCallbackV2", true);
            // scanResultCallbackV2 set to true routes results to onResultV2 together with the
            // extra info string that the test reads.
            scan.regisiterScanPay(scanConfig, scanClient);
            Map<String, Object> params = new HashMap<>();
            params.put("tradeAmount", "12.50");
            client.verify("zim-1", params, new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                }
            });
            // the verify runs once the flow holds its startup data (an earlier test's may still stand)
            IoTServiceHost.await(10000, () -> SmileToPayUtil.startupData.get() != null
                    && SmileToPayUtil.startupData.get().extInfo.containsKey("tradeAmount"));

            // The merchant name read back must be the one given to install above.
            assertEquals("Lakeside Bakery", QuavoRioManager.getMerchantInfo().get("merchantName"));
            ScanResult decoded = new ScanResult();
            decoded.content = "286001234567890123";
            decoded.timestamp = System.currentTimeMillis();
            EventBus2.getInstance().dispatch(decoded);
            // The size is checked with no wait, so delivery to the client must finish inside
            // dispatch.
            assertEquals(1, scanClient.infos.size());
            // extParam is JSON, and its tradeAmount is the verify's "12.50" as a string.
            assertEquals("12.50", JSON.parseObject(scanClient.infos.get(0)).getString("tradeAmount"));
        } finally {
            scan.unregisterScanPay(scanClient);
            // the verify's screen is never built here: end the running verify as its answer would
            SmileToPayUtil.verifyEnd();
            // The provider is released only after the verify has ended and the scan client is
            // unregistered.
            provider.release();
            scan2Pay.destroy();
            facePay.destroy();
        }
    }

    /**
     * A merchant app's verify that saves its smile data ends with the capture flow's result for a face
     * token: the booth bundle's calls then get that face from the flow, the booth mini-app's getSmileData
     * its payment data and the login query's last face info its token and payer.
     */
    @Test
    public void boothCallsGetTheLastVerifysFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<Smile2PayService> facePay = serveFacePay(app);
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        // Capacity 1 suits the single answer of one verify; offer does not block, so a second
        // answer would be dropped.
        final BlockingQueue<Smile2PayResponse> answers = new ArrayBlockingQueue<>(1);
        // the process-wide result dispatcher may still hold an earlier test's unanswered verifier
        ResultDispatcher.getInstance().deleteObservers();
        try {
            ZolozImpl client = new ZolozImpl(app);
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("merchantId", "2088000000000031");
            client.install(merchant);
            Map<String, Object> params = new HashMap<>();
            params.put("saveSmileData", "true");
            client.verify("zim-2", params, new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                    answers.offer(response);
                }
            });
            // The verify counts as running once it has added its observer to the dispatcher, so
            // the result below has a listener.
            IoTServiceHost.await(10000, () -> ResultDispatcher.getInstance().countObservers() > 0);
            // the capture flow's result: the server identified the payer under this face token
            SmileObserverData result = new SmileObserverData();
            // The answer's code checked below must equal this action value, 1000.
            result.action = 1000;
            result.fToken = "ft-booth-1";
            result.bizId = "biz-booth-1";
            result.result = "{\"alipayUid\":\"2088000000000033\"}";
            ResultDispatcher.getInstance().dispatch(result);
            Smile2PayResponse answer = null;
            // At most 200 rounds of idling the main looper and polling for 50 ms, about 10 s, so
            // an answer that needs the main looper can arrive.
            for (int i = 0; i < 200 && answer == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(50, TimeUnit.MILLISECONDS);
            }
            assertNotNull(answer);
            assertEquals(1000, answer.getCode());

            // The last-face query must return the token from the result as ftoken and the payer id
            // parsed from its result JSON as alipayUid.
            Map<String, Object> lastFace = ServiceManager.getInstance().getService(BizOperationService.class)
                    .getH5FlowInterface().getLastFaceInfo();
            assertEquals("ft-booth-1", lastFace.get("ftoken"));
            assertEquals("2088000000000033", lastFace.get("alipayUid"));

            GetSmileDataJsApiInterface smileDataApi = null;
            // Every JS API supplied for app id 2021013 must be non-null; the getSmileData one is
            // kept, the last one if there are several.
            for (BaseCubeJsApi api : new RocketProgramComponentControlProvider().getExtendJsApis("2021013")) {
                assertNotNull(api);
                if (api instanceof GetSmileDataJsApiInterface) {
                    smileDataApi = (GetSmileDataJsApiInterface) api;
                }
            }
            final BlockingQueue<String> pageAnswers = new ArrayBlockingQueue<>(1);
            // Both callback paths put the data into a one-slot queue; add throws if a second
            // answer arrives before the first is taken.
            smileDataApi.getSmileData("{\"ftoken\":\"ft-booth-1\"}", new CLJsApiCallback(1, 1) {
                @Override
                public int doAndReleaseCallback(String data) {
                    pageAnswers.add(data);
                    return 0;
                }

                @Override
                public int doAndReleaseCallbackAtFrontOfQueue(String data) {
                    return doAndReleaseCallback(data);
                }
            });
            // poll gives null after 10 s with no answer, and the next assertion reports that as
            // "no answer".
            String data = pageAnswers.poll(10, TimeUnit.SECONDS);
            assertTrue("no answer", data != null);
            JSONObject smileData = JSON.parseObject(data);
            // The page data uses the lowercase key bizid for the bizId set on the result above.
            assertEquals("biz-booth-1", smileData.getString("bizid"));
            assertEquals("2088000000000033", smileData.getString("alipayUid"));
            // the JS API lane is serial and lives as long as the process: its task's end is recorded
            IoTServiceHost.awaitTaskGroupDone("tiny_GetSmileDataJsApiInterface");
        } finally {
            // The verify is ended even after a failure, so the next test does not find the flow
            // still running.
            SmileToPayUtil.verifyEnd();
            provider.release();
            facePay.destroy();
        }
    }

    /** The render-script blur hands radius 0, which it cannot take, to the software blur (no blur: null). */
    @Test
    public void renderScriptBlurOfRadiusZeroGoesToTheSoftwareBlur() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 bitmap at radius 0 must come back as null, not as a blurred copy.
        assertNull(FastBlur.doBlurRenderScript(RuntimeEnvironment.getApplication(), bitmap, 0, true));
    }

    /**
     * Grants the permissions and the overlay right that the verify's screen checks, then serves
     * Smile2PayService to bindService for its action within this package, wired the same way as
     * serve in the scan-code component test.
     */
    private static ServiceController<Smile2PayService> serveFacePay(Application app) {
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        return controller;
    }
}
