package com.alipay.zoloz.hardware.camera.fps;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.DeviceSetting;

/**
 * Drops frames on low-performance devices: while the setting's perfLevel is above 0, lets
 * through at most perfLevelCameraFps frames a second (TYPE_CAMERA) or perfLevelRenderFps draws a
 * second (TYPE_RENDER).
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class RenderFpsManager {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_RENDER = 2;
    private final int type;
    private final String name;
    private volatile DeviceSetting deviceSetting;
    private long lastPassMillis;

    public RenderFpsManager(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public void setDeviceSetting(DeviceSetting deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public synchronized boolean canRender() {
        DeviceSetting setting = deviceSetting;
        if (setting == null || setting.getPerfLevel() <= 0) {
            return true;
        }
        int maxFps = type == TYPE_CAMERA ? setting.getPerfLevelCameraFps() : setting.getPerfLevelRenderFps();
        if (maxFps <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        // a quarter period of slack keeps a source running at the cap from losing frames to jitter
        if (now - lastPassMillis >= 750L / maxFps) {
            lastPassMillis = now;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "RenderFpsManager{type=" + type + ", name=" + name + '}';
    }
}
