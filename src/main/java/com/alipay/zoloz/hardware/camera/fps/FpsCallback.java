package com.alipay.zoloz.hardware.camera.fps;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Receives the frame rate of one stream once a second while its FpsTask is monitored.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public interface FpsCallback {
    /**
     * @param name   the stream, as name() gives it
     * @param times  the number of this report since monitoring started, from 1
     * @param fps    frames counted in the last second
     */
    void onFps(String name, int times, int fps);

    String name();
}
