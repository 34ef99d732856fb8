/*
 * Callback contract for receiving frame data as a ByteBuffer with a length, and for state changes
 * reported per sensor type.
 */
package com.selvalix.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface ICameraListener {
    void onFrameCallback(int dataLength, ByteBuffer frameBuffer);

    void onStateChange(int sensorType, int state);
}
