package com.alipay.dragonfly.payresult.module;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 主任务状态监听,状态改变时通知
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public interface PayResultTaskListener {

    /**
     * 总任务状态切换回调
     */
    void onPayResultTaskChange();
}
