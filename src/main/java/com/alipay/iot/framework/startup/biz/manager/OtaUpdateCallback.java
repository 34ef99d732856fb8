/*
 * Receives OTA update events for the registration that SmileAppValve makes through DeviceService.
 * Nothing is done before download. When an update is ready, the install type depends on whether
 * the given activity is at the base of a running task.
 */
package com.alipay.iot.framework.startup.biz.manager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public final class OtaUpdateCallback implements OTAAPI.OTAUpdateCallback {
    /**
     * The singleton passed in at registration, whose appContext must be set before an update
     * arrives.
     */
    final OtaManager otaManager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public OtaUpdateCallback(OtaManager otaManager) {
        this.otaManager = otaManager;
    }

    /**
     * Intentionally empty, so download goes ahead with no action from this side.
     */
    @Override
    public final void handleUpdateBeforeDownload(OTAAPI.UpdateInfo info) {
    }

    /**
     * Returns MANUAL when the named activity is the base of a running task, and AUTO when it isn't
     * running or can't be resolved.
     */
    @Override
    public final OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo info) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, "handleUpdate(com.alipay.iot.sdk.ota.OTAAPI$UpdateInfo)", new Class[]{OTAAPI.UpdateInfo.class}, OTAAPI.OTAInstallType.class);
            if (proxy.isSupported) {
                return (OTAAPI.OTAInstallType) proxy.result;
            }
        }
        BioLog.i(OtaManager.TAG, "smile OTA handleUpdate...");
        return this.otaManager.isExistActivity(this.otaManager.appContext,
                "com.alipay.zoloz.zface.orange.OrangeActivity") ?
                OTAAPI.OTAInstallType.MANUAL :
                OTAAPI.OTAInstallType.AUTO;
    }
}
