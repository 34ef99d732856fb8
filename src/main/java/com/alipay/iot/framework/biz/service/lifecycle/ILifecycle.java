/*
 * A common contract for one source of UI lifecycle: start and stop tracking, name its type, and
 * report its live count and foreground or background state.
 */
package com.alipay.iot.framework.biz.service.lifecycle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface ILifecycle {
    void init();
    void release();
    int getType();
    int getCount();
    boolean isForeground();
    boolean isBackground();
}
