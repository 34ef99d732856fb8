/*
 * Process-wide lazy singleton. The first get call creates the factory, and its constructor creates
 * the single IoTVoiceSDKAPIImpl; later calls return the same factory and ignore their Context.
 */
package com.alipay.iot.voice.api;

import android.content.Context;

import com.alipay.iot.voice.impl.IoTVoiceSDKAPIImpl;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音SDK工厂类实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTVoiceSDKFactory implements IVoiceFactory {
    private static IVoiceFactory factory = null;
    private static IoTVoiceSDKAPIImpl voiceApi = null;

    private IoTVoiceSDKFactory(Context context) {
        voiceApi = new IoTVoiceSDKAPIImpl(context);
    }

    public static IVoiceFactory get(Context context) {
        // Locking on the class stops two concurrent first callers from each creating an
        // implementation.
        synchronized (IoTVoiceSDKFactory.class) {
            if (null == factory) {
                factory = new IoTVoiceSDKFactory(context);
            }
        }
        return factory;
    }

    @Override
    public IVoiceAPI getVoiceAPI() {
        return voiceApi;
    }
}
