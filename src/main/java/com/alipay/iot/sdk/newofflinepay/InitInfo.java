/*
 * Input to init; if either field is null, init returns RV_WRONG_PARAM without calling the service.
 */
package com.alipay.iot.sdk.newofflinepay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public class InitInfo {

    public String pid = null;
    public String dataPath = null;
}
