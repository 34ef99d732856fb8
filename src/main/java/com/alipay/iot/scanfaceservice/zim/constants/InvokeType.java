package com.alipay.iot.scanfaceservice.zim.constants;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * How an upload is sent: with the verification (normal), later in idle time (async), or as
 * monitoring data; value is the upload's tag.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public enum InvokeType {
    NORMAL("normal"),
    ASYNC_UPLOAD("asyncUpload"),
    MONITOR("monitor");

    public final String value;

    InvokeType(String value) {
        this.value = value;
    }
}
