/*
 * Callback that a producer invokes once per notified item, passing the item unchanged; each
 * implementation decides what processing means.
 */
package com.alipay.xmedia.common.basicmodule.pcmodel.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMConsumeHandler<Source> {
    /**
     * 执行数据处理
     *
     * @param data 需要处理的数据
     */
    void executeConsume(Source data);
}
