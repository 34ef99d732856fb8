package com.alipay.iot.iotiny.cl.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny"
        , Product = "容器"
        , Level = "container"
        , ExportJarName = "api"
)
public final class R {
    @MpaasClassInfo(BundleName = "iot-framework-tiny"
            , Product = "容器"
            , Level = "container"
            , ExportJarName = "api"
    )
    public static final class id {
        public static final int content = 772210693;
    }
}
