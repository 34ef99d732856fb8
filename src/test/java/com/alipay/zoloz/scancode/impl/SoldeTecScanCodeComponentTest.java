/*
 * Drives the scan-code component that the SoldeTec registry returns for its component id, sending
 * register requests to it as a local service. A listener records the last result bundle and the
 * type and content of each event it is told. One test checks the refusal codes for a register that
 * is malformed or not allowed. The other serves the face-pay and scan-to-pay binder services, a
 * local gateway holding the remote switch and an activated device, then installs a merchant,
 * registers, and follows a dispatched code until it arrives as a SCAN_CODE event. Each register's
 * subscription is dismissed so later calls find none left.
 */
package com.alipay.zoloz.scancode.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.scan2pay.service.Scan2PayService;
import com.alipay.zoloz.scancode.event.EventBus2;
import com.alipay.zoloz.scancode.event.ScanResult;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.Zoloz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecScanCodeComponentTest {
    /** Takes the last result the component gives. */
    static class Answers extends LocalService {
        /**
         * volatile makes a result written on any other thread visible to the test's polling loop.
         */
        volatile Bundle last;
        /**
         * Copy-on-write lets callbacks append while the test reads; events and contents are filled
         * in step, so index i in both belongs to the same message.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<String> contents = new CopyOnWriteArrayList<>();

        @Override
        public int onResult(String componentId, Bundle result, String subscribeId) {
            last = result;
            return 0;
        }

        @Override
        public int onEvent(String componentId, EventMessage message, Bundle extInfo, String subscribeId) {
            contents.add(message.content);
            events.add(message.messageType);
            return 0;
        }

        @Override
        public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
        }

        @Override
        public void onDismiss(String componentId, Bundle param, String subscribeId) {
        }
    }

    /**
     * Sends one register with the given extInfo under subscription sub-1, dismisses it at once,
     * and returns the last result bundle; the result is read right after onDismiss returns, so
     * this gives null if no answer came by then.
     */
    private static Bundle register(String extInfo) {
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeComponent.COMPONENT_ID);
        Answers answers = new Answers();
        Bundle params = new Bundle();
        params.putString("operateType", "register");
        params.putString("extInfo", extInfo);
        component.localService(answers, SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-1", new Bundle(), "trace-1");
        // Dismissing at once leaves no sub-1 subscription behind for the next register or test.
        component.onDismiss(SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-1");
        return answers.last;
    }

    /** The bus component of the manifest's scan-code MetaInfo refuses a register without scanHdType (E60003),
     * and one that the remote switch SCAN_CODE_V2_CONFIG/enableScanCode does not allow (E60001). */
    @Test
    public void registerIsRefusedWithoutHardwareTypeOrRemoteSwitch() {
        // extInfo carries scan_type but no scanHdType, so the register is expected to come back as
        // a failure with subCode E60003.
        Bundle missing = register("{\"scan_type\":\"0\"}");
        assertFalse(missing.getBoolean("success"));
        assertEquals("E60003", missing.getString("subCode"));

        // scanHdType is present, but this test starts no gateway to serve SCAN_CODE_V2_CONFIG, so
        // the switch does not allow scanning and E60001 is expected.
        Bundle notAllowed = register("{\"scanHdType\":1}");
        assertFalse(notAllowed.getBoolean("success"));
        assertEquals("E60001", notAllowed.getString("subCode"));
    }

    /**
     * After a merchant app's install with its ids, its register for the scanner head through the
     * bus component (the remote switch allows scanning) is answered REGISTER_SUCCESS: the scan service
     * finds the installed partner through the face flow's QuavoRioComponent. A code the scanner
     * decodes then reaches it as SCAN_CODE.
     */
    @Test
    public void installedMerchantsRegisterHearsTheScannedCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both binder services are served to bindService under their own action names, so the
        // component reaches them as it would on a device.
        ServiceController<Smile2PayService> facePay = serve(app, Smile2PayService.class, "com.alipay.zoloz.smile2pay.Smile2PayService");
        ServiceController<Scan2PayService> scan2Pay = serve(app, Scan2PayService.class, "com.alipay.zoloz.scan2pay.service.Scan2PayService");
        SdkService.setFact("sn", "SN-SC-01");
        SdkService.setFact("apdidtoken", "apdid-sc");
        // The device facts are set before activation, and activation must succeed before any
        // gateway traffic.
        assertTrue(IoTServiceHost.activateDevice("2088000000000021"));
        // A local gateway on port 18700 answers config pulls; its configs map holds the switch
        // with enableScanCode set to true.
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.configs.put("SCAN_CODE_V2_CONFIG", "{\"enableScanCode\":true}");
        gateway.start();
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeComponent.COMPONENT_ID);
        Bundle params = new Bundle();
        try {
            // the device's own pull of the switch, as the component's first start asks it
            RemoteConfigService remoteConfig = ServiceManager.getInstance().getService(RemoteConfigService.class);
            remoteConfig.fetchRemoteConfigAsync("SCAN_CODE_V2_CONFIG", (item, updated, extInfo) -> { });
            // Waits up to 10 s for the pulled switch to be cached, so the register below is not
            // refused as not allowed.
            IoTServiceHost.await(10000, () -> remoteConfig.getConfig("SCAN_CODE_V2_CONFIG") != null);
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("partnerId", "2088000000000022");
            merchant.put("merchantId", "2088000000000023");
            Zoloz.getInstance(app).install(merchant);
            // Waits until the merchant info that the scan side reads shows the installed partner
            // id.
            IoTServiceHost.await(10000, () -> SmileMetaInfoHelper.getMerchantInfo() != null
                    && "2088000000000022".equals(SmileMetaInfoHelper.getMerchantInfo().getPartnerId()));

            Answers answers = new Answers();
            params.putString("operateType", "register");
            // the component installs its extInfo again: the merchant app passes its ids in it
            params.putString("extInfo", "{\"scanHdType\":14,\"partnerId\":\"2088000000000022\",\"merchantId\":\"2088000000000023\"}");
            component.localService(answers, SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-2", new Bundle(), "trace-2");
            // the success is told 2 s after the register: the clock runs on
            for (int i = 0; i < 100 && answers.events.isEmpty() && answers.last == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // If no event came, the failure message prints the last result bundle, such as a
            // refusal.
            assertEquals(String.valueOf(answers.last), List.of("REGISTER_SUCCESS"), answers.events);

            ScanResult decoded = new ScanResult();
            decoded.content = "286001234567890123";
            // Each poll dispatches the code again with a fresh timestamp until a second event
            // follows REGISTER_SUCCESS, so a code sent before the component can deliver it is just
            // sent again.
            IoTServiceHost.await(10000, () -> {
                decoded.timestamp = System.currentTimeMillis();
                EventBus2.getInstance().dispatch(decoded);
                return answers.events.size() > 1;
            });
            assertEquals("SCAN_CODE", answers.events.get(1));
            // contents at index 1 belongs to the SCAN_CODE event at index 1; its JSON carries the
            // decoded code under scanCode.
            assertEquals("286001234567890123", JSON.parseObject(answers.contents.get(1)).getString("scanCode"));
        } finally {
            // The subscription is dismissed first, then the gateway and the services are stopped
            // in reverse order of their start, even when an assertion failed.
            component.onDismiss(SoldeTecScanCodeComponent.COMPONENT_ID, params, "sub-2");
            gateway.stop();
            scan2Pay.destroy();
            facePay.destroy();
        }
    }

    /** Serves the app's own binder service to bindService for its action, as the device does. */
    private static <T extends Service> ServiceController<T> serve(Application app, Class<T> service, String action) {
        Intent intent = new Intent(action).setPackage("com.alipay.zoloz.smile");
        ServiceController<T> controller = Robolectric.buildService(service, intent).create();
        // Maps this action-and-package intent to the service's own binder, so a bindService with
        // an equal intent is handed that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service),
                controller.get().onBind(intent));
        return controller;
    }
}
