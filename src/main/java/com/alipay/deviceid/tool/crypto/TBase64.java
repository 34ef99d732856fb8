package com.alipay.deviceid.tool.crypto;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Decoder of the SDK's hidden strings. The project does not decode hidden strings: decode
 * refuses, and its one caller falls back to its error path.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TBase64 {

    public static byte[] decode(String encoded) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
