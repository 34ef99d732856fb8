/*
 * Keeps the application context passed to init in a static field for getContext; it is null until
 * init is called, and each call replaces it.
 */
package com.alipay.iot.audio.client.speech;

import android.content.Context;

import com.alipay.iot.audio.client.api.speech.SpeechInitParam;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechInvokerContext {

    private static Context context = null;

    public static void init(Context applicationContext, SpeechInitParam param) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
