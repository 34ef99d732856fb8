/*
 * Single-method callback that carries a response string and a byte array; AISUtils implements it
 * and parses the string as JSON.
 */
package com.selvalix.ais;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public interface AISCallback {
    void onResponse(String response, byte[] data);
}
