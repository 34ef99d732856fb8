package com.alipay.iot.sdk.utility;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 工具类API定义 <br>;
 * 
  * @ClassName: UtilityAPI
  */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Product = "基础组件", Level = "framework")
public interface UtilityAPI extends IoTAPI {
    /**
     * <br> 获取NTP时间
      */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public long GetNtpTime();
}
