/*
 * Holds the process-wide SpeechConfig, starting from the builder's defaults; setSpeechConfig
 * replaces it, and a null argument is ignored so the last non-null config stays.
 */
package com.alipay.iot.audio.client.speech;

import com.alipay.iot.audio.client.api.speech.SpeechConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechConfigManager {
    private static SpeechConfig config = new SpeechConfig.Builder().build();

    public static SpeechConfig getsConfig() {
        return config;
    }

    public static void setSpeechConfig(SpeechConfig config) {
        if (config != null) {
            SpeechConfigManager.config = config;
        }
    }
}
