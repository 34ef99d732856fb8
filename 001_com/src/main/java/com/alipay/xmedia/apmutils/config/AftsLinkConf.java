package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class AftsLinkConf {

    /** Seconds a signed link stays valid. */
    @JSONField(name = "ate")
    public int aftsTokenExpireTime = 3600;
}
