package com.alipay.iot.sdk.sound;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Fetches sound banks from the device service. This requires service version 2.2.1 or later.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface SoundAPI extends IoTAPI {

    /**
     * Get SoundBank
     *
     * @return true when success call function with pb parameter request
     */
    @IoTTargetApi(minServiceVersion = "2.2.1")
    boolean fetchSoundBank(String appId, String bankName, FetchSoundBankCallback callback);
}
