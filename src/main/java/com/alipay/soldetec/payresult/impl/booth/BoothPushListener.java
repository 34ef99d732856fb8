/*
 * Callback interface through which a pushed BoothEntry is delivered to a listener.
 */
package com.alipay.soldetec.payresult.impl.booth;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-bizoperation", Product = "业务组件", Level = "product")
public interface BoothPushListener {
    void onMessage(BoothEntry boothEntry);
}
