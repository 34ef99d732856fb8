package com.alipay.zoloz.scancode.engine;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * The one direct buffer that camera frames are copied into before the scan worker decodes them.
 * Writers hold {@link #lock} while they fill or drop {@link #buffer}.
 */
@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FrameBuffer {
    private static final FrameBuffer INSTANCE = new FrameBuffer();

    public final Object lock = new Object();
    public ByteBuffer buffer;

    private FrameBuffer() {
    }

    public static FrameBuffer getInstance() {
        return INSTANCE;
    }

    public ByteBuffer getData() {
        synchronized (lock) {
            return buffer;
        }
    }
}
