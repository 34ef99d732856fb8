package com.alipay.iot.component.bpaasbox.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 * 自动生成的文件。请勿修改
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public final class R {
    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
    public static final class string {
        public static final int jna_library_appname = 2130837504;
    }
}
