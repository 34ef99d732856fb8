/*
 * Answers a local-service request with the device serial number and product version. The request
 * is first checked against COMPONENT_NAME, ignoring case. A mismatch, or an empty value in either
 * field, ends in a failed result with subCode E60017. Otherwise a success result carries a bundle
 * with code 1000, sn and smileVersion. The lifecycle callbacks keep no state and do nothing.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class BPasSDeviceInfoComponent extends SoldeTecComponent {

    public static final String COMPONENT_NAME = "BPasSDeviceInfo";
    private static final String TAG = "BPasSDeviceInfoComponen";

    @Override
    public void onCreate(ServiceManager manager) {
    }

    @Override
    public void localService(LocalService localService, String component, Bundle param, String soldetecId, Bundle deployInfo, String extInfo) {
        // Matching ignores case, so "bpassdeviceinfo" is accepted; the mismatch reply goes back
        // under the caller's own component name.
        if (!COMPONENT_NAME.equalsIgnoreCase(component)) {
            final String errorCode = "E60017";
            final String errorMsg = "component not match " + component;

            localService.onResult(component, LocalService.buildResult(false, errorCode, errorMsg,
                    null), soldetecId);
            BioLog.e(TAG, "localService failed: " + errorMsg);
            return;
        }

        String sn = DeviceInfo.getInstance().getSn();
        String smileVersion = AppInfoUtil.getProductVersion();
        BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"sn = ", sn, ", smileVersion = ", smileVersion}));

        // Both values must be non-empty. The same E60017 subCode as a name mismatch is used, and
        // unlike that branch nothing is logged here.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(smileVersion)) {
            final String errorCode = "E60017";
            final String errorMsg = "request sn or smileVersion is null";
            localService.onResult(component, LocalService.buildResult(false, errorCode, errorMsg,
                    null), soldetecId);
            return;
        }

        // The payload goes into buildResult's extInfo slot, with 1000 as the success code inside
        // this bundle.
        Bundle result = new Bundle();
        result.putInt("code", 1000);
        result.putString("sn", sn);
        result.putString("smileVersion", smileVersion);
        localService.onResult(component, LocalService.buildResult(true, "SUCCESS", "SUCCESS",
                result), soldetecId);
    }

    @Override
    public void onDismiss(String component, Bundle deployInfo, String soldetecId) {
    }

    @Override
    public void onDestroy() {
    }
}
