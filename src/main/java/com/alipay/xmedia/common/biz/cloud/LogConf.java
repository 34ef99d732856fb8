package com.alipay.xmedia.common.biz.cloud;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Cloud config of media logs. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class LogConf {

    /** Case ids whose reports are dropped. */
    @JSONField(name = "lbl")
    public String[] logBlacklist;
}
