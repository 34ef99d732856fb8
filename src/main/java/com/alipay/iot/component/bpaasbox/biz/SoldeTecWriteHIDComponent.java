/*
 * Sends a text code to the device's HID output through BCHidManager after three checks. The device
 * must support HID sending according to SendHidConfig, the "code" field must be non-empty, and it
 * must be shorter than the configured maximum. Each rejection replies at once with a false status
 * and a bundle holding code 1001, a subCode and "subMessage". An accepted code gets its reply
 * later, from the send callback. No state is kept between requests.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bpaasbox.biz.config.SendHidConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.BCHidManager;
import com.alipay.zoloz.smile.hardware.keyboard.api.ISendBarCodeCallback;

/**
 * 发送HID
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class SoldeTecWriteHIDComponent extends SoldeTecComponent {

    public static final String COMPONENT_NAME = "SoldeTecWriteHID";
    private static final String TAG = "SoldeTecWriteHIDComponent";

    @Override
    public void onCreate(ServiceManager manager) {

    }

    @Override
    public void localService(LocalService localService, String component, Bundle params, String soldetecId, Bundle deployInfo, String extInfo) {
        // One bundle serves as the inner payload of whichever reply is sent, including the
        // asynchronous one in the callback.
        final Bundle result = new Bundle();
        if (!SendHidConfig.getInstance().isSupportSendHid()) {
            final String subCode = "E69037";
            // The subMsg names the component, giving "device not support SoldeTecWriteHID".
            final String subMsg = "device not support " + COMPONENT_NAME;
            result.putInt("code", 1001);
            result.putString("subCode", subCode);
            result.putString("subMessage", subMsg);
            localService.onResult(component, LocalService.buildResult(false,
                    subCode, subMsg, result), soldetecId);
            BioLog.e(TAG, "localService " + TAG + " failed!! " + subMsg);
            return;
        }
        // A null params bundle yields null here and is rejected as empty.
        String barCode = ExtraUtils.getBundleString(params, "code");
        if (TextUtils.isEmpty(barCode)) {
            final String subCode = "E69035";
            final String subMsg = "send hid error, hid is empty";
            result.putInt("code", 1001);
            result.putString("subCode", subCode);
            result.putString("subMessage", subMsg);
            localService.onResult(component, LocalService.buildResult(false,
                    subCode, subMsg, result), soldetecId);
            BioLog.e(TAG, "localService " + TAG + " failed!! " + subMsg);
            return;
        }
        int maxLength = SendHidConfig.getInstance().getSendHidMaxLength();
        // The limit is exclusive: with a maximum of 64, a 63-character code is sent and a
        // 64-character one is rejected.
        if (barCode.length() >= maxLength) {
            final String subCode = "E69035";
            final String subMsg = "send hid error, maxlength is " + maxLength;
            result.putInt("code", 1001);
            result.putString("subCode", subCode);
            result.putString("subMessage", subMsg);
            localService.onResult(component, LocalService.buildResult(false,
                    subCode, subMsg, result), soldetecId);
            BioLog.e(TAG, "localService " + TAG + " failed!! " + subMsg);
            return;
        }
        // The component name and the deploy appId go to the HID manager with the code; the caller
        // gets its reply only when onSendResult fires.
        BCHidManager.getInstance().sendBarCode(localService.getApplicationContext(), barCode, component,
                getAppId(deployInfo), new ISendBarCodeCallback() {
                    @Override
                    public void onSendResult(int ret, boolean b) {
                        Bundle push = null;
                        // The boolean decides success. ret is only reported, as "ret = <ret>"
                        // under E69036 on failure.
                        if (b) {
                            push = LocalService.buildResult(true, "SUCCESS", "SUCCESS", result);
                            result.putInt("code", 1000);
                            result.putString("subCode", "SUCCESS");
                            result.putString("subMessage", "SUCCESS");
                        } else {
                            // Failure keeps code 1001, as in the early rejections.
                            result.putInt("code", 1001);
                            result.putString("subCode", "E69036");
                            result.putString("subMessage", "ret = " + ret);
                            push = LocalService.buildResult(false, "E69036", "ret = " + ret, result);
                        }
                        localService.onResult(component, push, soldetecId);
                    }
                });
    }

    @Override
    public void onDismiss(String component, Bundle deployInfo, String soldetecId) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Reads only "appId", unlike ExtraUtils.getAppId, which prefers "oriAppId"; a null bundle or a
     * failed read gives null.
     */
    private String getAppId(Bundle deployInfo) {
        String appId = null;
        if (deployInfo != null) {
            try {
                appId = deployInfo.getString("appId");
            } catch (Throwable t) {
                BioLog.e(TAG, "getAppId error", t);
            }
        }
        return appId;
    }
}
