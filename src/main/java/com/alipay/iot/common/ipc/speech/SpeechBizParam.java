package com.alipay.iot.common.ipc.speech;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 业务参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechBizParam {

}
