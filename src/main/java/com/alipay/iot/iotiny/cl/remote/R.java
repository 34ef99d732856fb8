package com.alipay.iot.iotiny.cl.remote;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
public final class R {
    @MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
    public static final class id{
        // member data
        public static final int content = 772210693;
    }
}
