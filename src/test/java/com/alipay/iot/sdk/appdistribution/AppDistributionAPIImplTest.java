/*
 * Drives one app id through the distribution and app-config APIs against the test service host.
 * Registering a mini-app callback and reporting a run state both return 0, and the native delivery
 * list starts empty. A config stored in the general service beforehand reaches the config callback
 * after getAppConfig returns, and an id with no stored config gets -1. The callback writes into a
 * concurrent map that the test waits on.
 */
package com.alipay.iot.sdk.appdistribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.appconfig.AppConfigAPI;
import com.alipay.iot.sdk.appconfig.AppConfigValueCallback;
import com.alipay.iot.service.shell.GeneralService;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class AppDistributionAPIImplTest {
    /** An app registers for mini-app deliveries, reports its run state and asks for the config the cloud holds for it, which reaches it. */
    @Test
    public void appsRegisterReportAndGetConfig() throws Exception {
        IoTServiceHost.activateDevice("2088000000000006");
        AppDistributionAPI distribution = APIManager.getInstance().getAppDistributionAPI();
        // The callback body is empty; only the 0 return code of the registration is checked.
        assertEquals(0, distribution.registerTinyAppHandleCallback("2021000000000001", new TinyAppHandleCallback() {
            @Override
            public void onTinyAppUpdated(List<TinyAppInfo> list) {
            }
        }));
        assertEquals(0, distribution.reportTinyAppRunState("2021000000000001", new TinyAppInfo()));
        assertTrue(distribution.getDeliveryNativeAppList().isEmpty());

        // The config is stored before getAppConfig is called, so the service has something to send
        // for this id.
        GeneralService.setAppConfig("2021000000000001", "{\"k\":\"v\"}");
        AppConfigAPI appConfig = APIManager.getInstance().getAppConfigAPI();
        final Map<String, String> configs = new ConcurrentHashMap<>();
        AppConfigValueCallback callback = new AppConfigValueCallback() {
            @Override
            public void onValueUpdate(String targetId, String configData) {
                // Keyed by target id, so the wait below can match the exact JSON sent for this
                // app.
                configs.put(targetId, configData);
            }

            @Override
            public void onValueFailed(String errorCode, String errorMsg) {
            }
        };
        assertEquals(0, appConfig.getAppConfig("2021000000000001", "1.0.0", null, callback));
        // the config the service sends after the call reaches the app
        IoTServiceHost.await(5000, () -> "{\"k\":\"v\"}".equals(configs.get("2021000000000001")));
        // With the config already arrived, reporting the ACTIVATED status for key k with value v
        // returns 0.
        assertEquals(0, appConfig.reportAppConfigStatus(AppConfigAPI.ConfigEventType.ACTIVATED, "2021000000000001", "1.0.0", "k", "v", ""));
        // an app the cloud holds no config for gets none
        assertEquals(-1, appConfig.getAppConfig("2021000000000009", "1.0.0", null, callback));
    }
}
