/*
 * Receives config-change notifications through the static onValueChange, logs each one, and passes
 * it to the listener held by a lazily created singleton.
 */
package com.alipay.android.iot.iotsdk.transport.config.jni;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.config.biz.ConfigCallbackListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigNativeJniCallbacks {

    private static final String TAG = "ConfigJniCallbacks";

    /**
     * Set by the ConfigManagerImpl constructor, so it is null until then, and it is replaced if
     * another ConfigManagerImpl is constructed.
     */
    private ConfigCallbackListener callbackListener = null;

    private static ConfigNativeJniCallbacks instance = null;

    public static ConfigNativeJniCallbacks getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ConfigNativeJniCallbacks.class) {
            if (instance != null) {
                return instance;
            }
            ConfigNativeJniCallbacks ret = new ConfigNativeJniCallbacks();
            instance = ret;
            return ret;
        }
    }

    public ConfigCallbackListener getCallbackListener() {
        return callbackListener;
    }

    public void setCallbackListener(ConfigCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public static void onValueChange(String key, String v) {
        LogUtil.info(TAG, "[onValueChange]" + key + "->" + v);
        ConfigCallbackListener callback = getInstance().getCallbackListener();
        // Before a listener is installed, changes are only logged and otherwise dropped.
        if (callback == null) {
            LogUtil.warn(TAG, "[onValueChange] listener is null.");
        } else {
            // Any exception from the listener is caught and logged, so it never reaches the caller
            // of this static method.
            try {
                callback.onValueChange(key, v);
            } catch (Throwable ex) {
                String errMsg = "onValueChange ex:" + ex.toString();
                LogUtil.error(TAG, errMsg);
            }
        }
    }

}
