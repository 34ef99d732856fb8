package com.alipay.iot.middleware.clientai;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public final class R {
    private R() {
        super();
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public static final class string {
        private string() {
            super();
        }

        public static final int bundle_app_name = 2130771968;
    }
}
