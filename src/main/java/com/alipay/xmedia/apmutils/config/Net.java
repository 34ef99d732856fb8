package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Network config of media transfers. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class Net {

    /** The https download host; empty keeps the environment's. */
    @JSONField(name = "dhh")
    public String dlHttpsHost = "";

    /** Milliseconds a file download may take. */
    @JSONField(name = "dfdt")
    public int dsFileDownloadTimeOut = 60000;

    /** 1: a download fails on an HTTP error code. */
    @JSONField(name = "dshc")
    public int downloadServiceHttpCodeSwitch = 1;

    public boolean getDownloadServiceHttpCodeSwitch() {
        return downloadServiceHttpCodeSwitch == 1;
    }
}
