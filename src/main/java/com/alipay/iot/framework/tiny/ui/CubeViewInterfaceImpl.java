/*
 * Implements the container side of CubeViewInterface: the getter methods hand out a new callback,
 * plugin-callback or schema-parser object on each call, and addCommonJsApi and destroy manage one
 * JS API manager per engine. addCommonJsApi registers the common APIs plus a send-message-to-host
 * API on the engine, then records the manager under the engine's hashCode. destroy looks up that
 * same key, removes the entry and tears the manager down. Both methods lock the shared map.
 */
package com.alipay.iot.framework.tiny.ui;

import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.schema.ISchemaParser;
import com.alipay.iot.framework.tiny.api.ui.CubeViewCallback;
import com.alipay.iot.framework.tiny.api.ui.CubeViewInterface;
import com.alipay.iot.framework.tiny.config.TinyConfigCenter;
import com.alipay.iot.framework.tiny.jsapi.RocketJsApiManager;
import com.alipay.iot.framework.tiny.jsapi.SendMessageToHostJSApi;
import com.alipay.iot.framework.tiny.plugin.RocketPluginCallbackImpl;
import com.alipay.iot.framework.tiny.storage.SchemaParserImpl;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ILocalRocketEngineCallback;
import com.alipay.iot.iotiny.cl.IRocketPluginCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level="container",Product = "容器")
public class CubeViewInterfaceImpl implements CubeViewInterface {
    /**
     * Maps an engine's hashCode to its JS API manager. It is a plain HashMap, so both writers lock
     * on the map itself.
     */
    private Map<Integer, RocketJsApiManager> rocketJsApiManagerMap = new HashMap<>();

    @Override
    public CubeViewCallback getCLViewCallback() {
        // A new instance is built on every call, and nothing is cached or shared between callers.
        return new CubeViewCallback();
    }

    @Override
    public ILocalRocketEngineCallback getLocalRocketEngineCallback() {
        return new RocketInitCallbackImpl();
    }

    @Override
    public IRocketPluginCallback getRocketPluginCallback() {
        return new RocketPluginCallbackImpl();
    }

    @Override
    public void addCommonJsApi(ICLRocket iclRocket, JsApiEventDispatcher dispatcher) {
        RocketJsApiManager jsApiManager = new RocketJsApiManager(iclRocket, dispatcher);
        jsApiManager.addCommonJsApi();
        iclRocket.addJsApis(new SendMessageToHostJSApi(iclRocket, dispatcher));
        // guarded by the same lock as destroy()
        synchronized (rocketJsApiManagerMap) {
            // A later call whose engine has the same hashCode replaces this entry.
            rocketJsApiManagerMap.put(iclRocket.hashCode(), jsApiManager);
        }
    }

    @Override
    public void getTinyConfigFromSmile() {
        TinyConfigCenter.getTinyConfigFromSmile();
    }

    @Override
    public ISchemaParser getSchemaParser() {
        return new SchemaParserImpl();
    }

    @Override
    public void destroy(ICLRocket iclRocket) {
        // A null engine is ignored. An engine that was never registered finds no entry, so nothing
        // is torn down.
        if (iclRocket != null) {
            synchronized (rocketJsApiManagerMap) {
                RocketJsApiManager jsApiManager = rocketJsApiManagerMap.remove(iclRocket.hashCode());
                if (jsApiManager != null) {
                    // Removal and teardown happen under one lock, so a concurrent addCommonJsApi
                    // cannot slip in between them.
                    jsApiManager.destroy();
                }
            }
        }
    }
}
