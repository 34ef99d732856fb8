/*
 * Records the service version from the first non-null init reply and keeps it afterwards; later
 * replies leave it unchanged, and before any reply the version is an empty string.
 */
package com.alipay.iot.audio.client.speech;

import com.alipay.iot.common.ipc.bean.BaseResp;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechFeatureManager {
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static String serviceVersion = "";

    public static void init(BaseResp initResp) {
        if (initResp != null && !initialized.get()) {
            // The reply's version is stored as given.
            serviceVersion = initResp.serviceVersion;
            initialized.set(true);
        }
    }

    public static String getServiceVersion() {
        return serviceVersion;
    }
}
