package com.alipay.android.phone.blox;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class R {
    private R() {}

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f020000;
    }
}
