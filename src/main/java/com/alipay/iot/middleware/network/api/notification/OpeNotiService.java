/*
 * Abstract local service that holds NotiCallback listeners through register and unregister, and
 * routes a message by business and product name through dispatchMessage.
 */
package com.alipay.iot.middleware.network.api.notification;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-network", Level = "framework")
public abstract class OpeNotiService extends LocalService {
    public abstract void init();

    public abstract void register(NotiCallback callback);

    public abstract void unregister(NotiCallback callback);

    /**
     * The subclass decides what the boolean result reports; callers should read it only as that
     * implementation defines it.
     */
    public abstract boolean dispatchMessage(String bizName, String productName, String msg);
}
