/*
 * A HandlerThreadProxy subclass whose only addition is a debug log under the IoTLancet tag. The
 * log is written after the superclass constructor has run with the same arguments.
 */
package com.alipay.iot.middleware.dynamicrelease.lancet;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.HandlerThreadProxy;

/**
 * 在 DefaultTaskService 中添加一条日志
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DefaultTaskServiceHandlerThreadProxy extends HandlerThreadProxy {

    /**
     * Has the same (String) parameter shape as the HandlerThread constructor that ThreadWeaver
     * swaps for this class, so the name passes through unchanged.
     */
    public DefaultTaskServiceHandlerThreadProxy(String name) {
        super(name);
        BioLog.d("IoTLancet", "Dynamic DefaultTaskServiceHandlerThreadProxy create " + name);
    }

    /**
     * Covers the (name, priority) form, and the log records the priority next to the name.
     */
    public DefaultTaskServiceHandlerThreadProxy(String name, int priority) {
        super(name, priority);
        BioLog.d("IoTLancet", "Dynamic DefaultTaskServiceHandlerThreadProxy create " + name + ", priority=" +priority);
    }
}
