/*
 * Callback that EventDispatcher calls synchronously for every dispatched event, whatever its
 * module.
 */
package com.alipay.zoloz.common.event;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 用于订阅某个模块关注的事件
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public interface EventHandler {
    public void handleEvent(Event event);
}
