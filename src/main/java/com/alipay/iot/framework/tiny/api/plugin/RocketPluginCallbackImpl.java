/*
 * Merges the JS event dispatcher and rocket plugin callback contracts into one interface, and adds
 * a hook that takes a plugin together with a dispatcher.
 */
package com.alipay.iot.framework.tiny.api.plugin;

import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.iot.iotiny.cl.IRocketPluginCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface RocketPluginCallbackImpl extends JsApiEventDispatcher,IRocketPluginCallback {
    /**
     * Called when a new plugin is created.
     */
    void onPluginCreated(CLRocketPlugin rocketPlugin, JsApiEventDispatcher tinyJSApi);
}
