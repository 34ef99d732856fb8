/*
 * Operations CubeView obtains from TinyService: releasing a rocket or plugin, adding common JS
 * APIs with a dispatcher, and supplying the shared view callback, schema parser and config fetch
 * used while the view starts.
 */
package com.alipay.iot.framework.tiny.api.ui;

import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.schema.ISchemaParser;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ILocalRocketEngineCallback;
import com.alipay.iot.iotiny.cl.IRocketPluginCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface CubeViewInterface {

    void destroy(ICLRocket rocket);

    void addCommonJsApi(ICLRocket rocket, JsApiEventDispatcher dispatcher);

    CubeViewCallback getCLViewCallback();

    IRocketPluginCallback getRocketPluginCallback();

    ISchemaParser getSchemaParser();

    void getTinyConfigFromSmile();

    ILocalRocketEngineCallback getLocalRocketEngineCallback();
}
