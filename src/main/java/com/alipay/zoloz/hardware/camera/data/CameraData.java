package com.alipay.zoloz.hardware.camera.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * One frame of one stream: pixels, size, pixel format (frameMode), capture time and extras.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraData {
    public ByteBuffer data;
    public int width;
    public int height;
    public int frameMode;
    public long timestamp;
    public Map<String, Object> extInfo;

    /**
     * Names the streams of a frame-type mask (1 color, 2 depth, 4 ir), e.g. 5 gives "color|ir".
     */
    public static String frameTypeToString(int frameTypes) {
        StringBuilder sb = new StringBuilder();
        if ((frameTypes & 1) != 0) {
            sb.append("color");
        }
        if ((frameTypes & 2) != 0) {
            sb.append(sb.length() > 0 ? "|" : "").append("depth");
        }
        if ((frameTypes & 4) != 0) {
            sb.append(sb.length() > 0 ? "|" : "").append("ir");
        }
        return sb.length() > 0 ? sb.toString() : "none(" + frameTypes + ")";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{width=" + width + ", height=" + height + ", frameMode=" + frameMode
                + ", timestamp=" + timestamp + ", data=" + data + '}';
    }
}
