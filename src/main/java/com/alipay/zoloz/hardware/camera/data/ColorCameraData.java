package com.alipay.zoloz.hardware.camera.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A colour frame: either bytes in data, or a native image (planes) in image when data is null.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class ColorCameraData extends CameraData {
    public ANativeFrame image;
    public int scanMode;
    public boolean alreadyRotate;
    public byte[] hash;

    /**
     * A frame held in native memory, one buffer per plane, kept alive while counted references
     * remain.
     */
    public abstract static class ANativeFrame {
        public ByteBuffer[] data;
        protected final AtomicInteger mRefCount = new AtomicInteger(0);

        public abstract int incRefCount();

        public abstract void decRefCount();

        public abstract void release();

        public abstract int getWidth();

        public abstract int getHeight();
    }
}
