package com.alipay.iot.sdk.offlinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 离线付款码生成结果
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class GeneratePayCodeResult {

    /**
     * 状态码
     */
    public OfflinePayStatus status = OfflinePayStatus.RV_UNKNOWN;


    /**
     * 离线付款码
     */
    public String result;
}
