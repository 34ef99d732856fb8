package com.alipay.iot.voice.client;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated resource class. It
 * should not be modified by hand.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public final class R {
}
