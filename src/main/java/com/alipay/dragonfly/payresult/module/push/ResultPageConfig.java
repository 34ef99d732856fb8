/*
 * Result page settings carried by PushResponse; the field initializer applies to every instance
 * built through the constructor.
 */
package com.alipay.dragonfly.payresult.module.push;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ResultPageConfig {

    /**
     * 倒计时时间，默认五秒
     */
    public int countDownTime = 5;
}
