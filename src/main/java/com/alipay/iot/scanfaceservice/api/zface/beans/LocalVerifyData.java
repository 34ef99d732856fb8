package com.alipay.iot.scanfaceservice.api.zface.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The result of a verification decided on the device; extParams holds "solutionExt", the result
 * in the server's reply form.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class LocalVerifyData extends UploadData {
}
