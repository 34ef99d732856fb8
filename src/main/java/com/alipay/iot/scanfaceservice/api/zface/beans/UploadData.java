package com.alipay.iot.scanfaceservice.api.zface.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The reply of a successful verify upload; extParams holds the server's extra parameters.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class UploadData {
    public Map<String, String> extParams;
}
