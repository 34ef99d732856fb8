/*
 * Abstract base, extending the IFOTAUpdateInfoListener Stub, that apps subclass to receive OTA
 * process events for a package: a list of FotaUpdateInfo entries, a single changed update, and
 * download state results. An instance is what OTAAPI.registerOtaProcessNotification takes, and
 * because all three callbacks are abstract a subclass must implement each one.
 */
package com.alipay.iot.sdk.ota;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.api.fota.IFOTAUpdateInfoListener;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.api.pojo.FotaUpdateInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class OTAUpdateInfoHandleListener extends IFOTAUpdateInfoListener.Stub {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * callback for ota update.
     *
     * @param updateInfoList
     */
    @Override
    public abstract void onFotaUpdateInfoTrigger(List<FotaUpdateInfo> updateInfoList);

    /**
     * global notification call back.
     *
     * @param updateInfo
     */
    @Override
    public abstract void onOtaUpdateChanged(FotaUpdateInfo updateInfo);

    /**
     * callback for downloading status change.
     *
     * @param downloadResult
     */
    @Override
    public abstract void onDownloadStateChanged(DownloadResult downloadResult);
}
