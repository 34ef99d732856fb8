/*
 * Declares one event bus operation that posts an arbitrary event object under a controller ID.
 */
package com.alipay.xmedia.serviceapi.bus;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public interface APMEventBus {

    public void postEvent(Object object, String controllerID);


}
