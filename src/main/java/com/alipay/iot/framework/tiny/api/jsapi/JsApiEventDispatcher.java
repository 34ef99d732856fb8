/*
 * Two-step hook used by BaseCubeJsApi.dispatchEvent: interceptEvent is asked first, and only a
 * true result leads to dispatchEvent with the same event and bridge context.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface JsApiEventDispatcher {

    void dispatchEvent(TinyEvent tinyEvent, TinyBridgeContext tinyBridgeContext);

    boolean interceptEvent(TinyEvent tinyEvent, TinyBridgeContext tinyBridgeContext);
}
