/*
 * Hands out one shared SpeechAPI, built by SpeechAPIImpl from the context of the first call that
 * finds none; later calls return that object and ignore their context.
 */
package com.alipay.iot.audio.client.speech;

import android.content.Context;

import com.alipay.iot.audio.client.api.speech.SpeechAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechAPIFactory {
    private static SpeechAPI instance = null;

    public static SpeechAPI get(Context applicationContext) {
        if (null == instance) {
            synchronized (SpeechAPIFactory.class) {
                instance = new SpeechAPIImpl(applicationContext);
            }
        }
        return instance;
    }
}
