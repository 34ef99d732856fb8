package com.alipay.iot.component.cloudcmd;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-component-cloudcmd",Product="业务组件",ExportJarName="unknown", Level="product")
public final class R {
    @MpaasClassInfo(BundleName="iot-component-cloudcmd",Product="业务组件",ExportJarName="unknown", Level="product")
    public static final class string {
        public static final int bundle_app_name = 2130837504;
    }
    @MpaasClassInfo(BundleName="iot-component-cloudcmd",Product="业务组件",ExportJarName="unknown", Level="product")
    public static final class attr {
    }

}
