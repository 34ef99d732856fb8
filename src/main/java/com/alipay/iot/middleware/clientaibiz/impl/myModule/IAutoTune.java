/*
 * Declares the single action, which takes thread and CPU counts as strings, and AutoTune
 * implements it by logging both values.
 */
package com.alipay.iot.middleware.clientaibiz.impl.myModule;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IAutoTune {

    /**
     * 参数自调优
     */
    public void action(String threadNum, String cpuNum);
}
