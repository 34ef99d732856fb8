/*
 * Runs when the DEVICE_NOTREADY pipeline fires: it asks ApSecurityService to set up its apdid
 * token, then logs an "iotSdkInitError" behaviour event through MonitorLogService. The event
 * carries the app flavor when AppInfo has one. It also carries an errorCode and errorMessage,
 * chosen by whether DeviceInfo reports the IoT SDK environment as ready. If a service lookup
 * returns null, that step is skipped and the valve does not fail.
 */
package com.alipay.iot.framework.startup.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.device.api.ApSecurityService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public final class SecurityInitValve extends ValveRunnable {
    /**
     * When this is set, each guarded body here first offers the call to PatchProxy, and the body
     * is skipped if the result is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SecurityInitValve() {
        // Thread name, priority, pipeline and group tell the valve runner where and when to
        // schedule run(); the smileApp group is shared with SmileAppValve, which uses priority 1.
        this.setThreadName("device");
        this.setPriority(0);
        this.setPipelineName("com.alipay.zoloz.DEVICE_NOTREADY");
        this.setGroupName("smileApp");
    }

    @Override
    public final void run() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            ApSecurityService apSecurityService = ServiceManager.getInstance().getService(ApSecurityService.class);
            if (apSecurityService != null) {
                apSecurityService.initApdidToken();
            }
            // A second patch check, keyed on the static logIotSdkInitErrorBehaviour() signature,
            // can replace only the logging part; the token step above has already run by then.
            if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "logIotSdkInitErrorBehaviour()", new Class[0], Void.TYPE).isSupported) {
                ServiceManager instance = ServiceManager.getInstance();
                if (instance != null) {
                    MonitorLogService monitorLogService = instance.getService(MonitorLogService.class);
                    if (monitorLogService != null) {
                        // The map gets at most three entries (flavor, errorCode, errorMessage), so
                        // capacity 6 is enough.
                        Map<String, String> stringMap = new HashMap<>(6);
                        AppInfo appInfo = AppInfo.getInstance();
                        Object flavorObj = appInfo != null ? appInfo.getProperty("property_key_flavor") : null;
                        if (flavorObj != null) {
                            stringMap.put("flavor", String.valueOf(flavorObj));
                        }
                        // A ready environment maps to -2, logged as "iotsdk init error", and a
                        // not-ready one maps to -1, logged as "iotsdk uninstall"; the default
                        // branch only shares -2's message, so these two codes are the only ones
                        // produced.
                        int errorCode = DeviceInfo.ifIoTSdkEnvIsReady(instance.getApplicationContext()) ? -2 : -1;
                        stringMap.put("errorCode", String.valueOf(errorCode));
                        String errorMessage;
                        switch (errorCode) {
                            case -2:
                            default:
                                errorMessage = "iotsdk init error";
                                break;
                            case -1:
                                errorMessage = "iotsdk uninstall";
                                break;
                        }
                        stringMap.put("errorMessage", errorMessage);
                        monitorLogService.behavior("iotSdkInitError", stringMap);
                    }
                }
            }
        }
    }
}
