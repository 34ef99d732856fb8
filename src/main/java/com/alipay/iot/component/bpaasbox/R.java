package com.alipay.iot.component.bpaasbox;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class R {

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class attr {
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class string {
        public static final int jna_library_appname = 2130837504;
    }
}
