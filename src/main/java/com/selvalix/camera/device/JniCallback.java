/*
 * Receives each frame from native code as a metadata string and a ByteBuffer of image bytes.
 */
package com.selvalix.camera.device;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public interface JniCallback {
    void onResponse(String frameInfo, ByteBuffer result);
}
