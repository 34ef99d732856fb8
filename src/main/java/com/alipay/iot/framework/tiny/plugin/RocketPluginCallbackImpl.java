/*
 * Keeps at most one RocketJsApiManager for the plugin lifecycle: the first non-null created plugin
 * builds it and registers the common JS APIs, and any destroy callback tears it down. The same
 * object is handed to the manager and, as a JsApiEventDispatcher, intercepts no event and does
 * nothing on dispatch.
 */
package com.alipay.iot.framework.tiny.plugin;

import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.jsapi.RocketJsApiManager;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.iot.iotiny.cl.IRocketPluginCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RocketPluginCallbackImpl implements JsApiEventDispatcher, IRocketPluginCallback {
    private String TAG = RocketPluginCallbackImpl.class.getSimpleName();

    /**
     * Null before the first created plugin and again after a destroy, so a later create can build
     * a fresh manager.
     */
    private RocketJsApiManager rocketJsApiManager;

    @Override
    public void onPluginCreated(CLRocketPlugin plugin) {
        BioLog.i(TAG, "onPluginCreated:" + plugin);
        // A non-null plugin creates a manager only when none exists. Later calls leave the existing one
        // unchanged.
        if (plugin != null && rocketJsApiManager == null) {
            rocketJsApiManager = new RocketJsApiManager(plugin, this);
            rocketJsApiManager.addCommonJsApi();
        }
    }

    @Override
    public void onPluginDestroyed(CLRocketPlugin plugin) {
        BioLog.i(TAG, "onPluginDestroyed:" + plugin);
        // Destroys the manager no matter which plugin is reported.
        if (rocketJsApiManager != null) {
            rocketJsApiManager.destroy();
            rocketJsApiManager = null;
        }
    }


    /**
     * Status reports are ignored and neither create nor destroy the manager.
     */
    @Override
    public void onPluginStatusChanged(long miniAppProviderId, int code, int currentState, String msg) {

    }

    @Override
    public boolean interceptEvent(TinyEvent event, TinyBridgeContext bridgeContext) {
        // Returning false means no event is ever intercepted here.
        return false;
    }

    /**
     * Events given here are dropped, because the body is empty.
     */
    @Override
    public void dispatchEvent(TinyEvent event, TinyBridgeContext bridgeContext) {

    }
}
