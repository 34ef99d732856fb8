package com.alipay.iot.component.alg.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.eagle.feature.Feature;
import com.alipay.zoloz.pelsafen.PelsafenLog;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AlgLog {

    public static void init() {
        //初始化xnn监控数据
        new XnnMonitorLogger();
    }

    /**
     * Applies the same level to the Pelsafen, Eagle and Feature loggers so that all three stay in
     * step.
     */
    public static void setLogLevel(int level) {
        PelsafenLog.setLogLevel(level);
        EagleLog.setLogLevel(level);
        Feature.setLogLevel(level);
    }
}
