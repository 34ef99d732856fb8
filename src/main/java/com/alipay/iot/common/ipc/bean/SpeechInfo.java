/*
 * Response that adds a file path to the success, error and version fields of BaseResp.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechInfo extends BaseResp {
    public String filePath;
}
