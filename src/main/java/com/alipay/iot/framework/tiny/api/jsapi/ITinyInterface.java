/*
 * Combines event dispatching and event firing with access to the current DisplayData; a control
 * provider receives one through attachTinyInterface.
 */
package com.alipay.iot.framework.tiny.api.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface ITinyInterface extends JsApiEventDispatcher, IFireEventInterface {

    DisplayData getDisplayData();
}
