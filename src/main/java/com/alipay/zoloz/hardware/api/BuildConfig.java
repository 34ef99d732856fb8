package com.alipay.zoloz.hardware.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.zoloz.hardware.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Field from default config.
    public static final boolean BACKCAMERA = false;

    public static final String BUNDLE_NAME = "iot-component-hardware";
    public static final String BUNDLE_VERSION = "6.1.0.241231174428";
    // iot-component-hardware 组件实现
    public static final String CAMERA = "All";
    // 是否采集彩色视频帧,保存到本地(音视频)
    public static final boolean STORAGE_FRAMES = true;
    public static final String CAMERA_IMPL_CLASS_NAME = "com.alipay.zoloz.hardware.camera.impl." + BuildConfig.CAMERA + "CameraImpl";
    public static final boolean CAMERA2 = BACKCAMERA;
    public static final String CAMERA_ANTDUAL="AntDual";
    public static final String CAMERA_ASTRA_D2="AstraD2";
    public static final String CAMERA_ASTRA_D2PRO="AstraD2PRO";
    public static final String CAMERA_SANLIAN="SANLIAN";
    public static final String CAMERA_ANTXQT="AntX1";
    public static final String CAMERA_ASTRA_P1_PRO="AstraP1Pro";
    public static final String CAMERA_ASTRA_P2="AstraP2";
    public static final String CAMERA_ASTRA_P1="AstraP1";
    public static final String CAMERA_ASTRA_P2PLUSA="AstraP2PLUSA";
    public static final String CAMERA_ASTRA_P2PLUSB="AstraP2PLUSB";
    public static final String CAMERA_ANDROID="Android";
    public static final String CAMERA_MARIO_S1="AstraS1";
    public static final String CAMERA_MARIO_I1="MarioI1";
    public static final String CAMERA_MARIO_I2="MarioI2";
    public static final String CAMERA_MARIO_I3="MarioI3";
    public static final String CAMERA_HAIMA2FOV="Haima2Fov";
    public static final String CAMERA_ASTRA_PRO2="AstraPro2";
    public static final String CAMERA_ASTRA_P3X="AstraP3X";
    public static final String CAMERA_ASTRA_HAIYAN="AstraHaiYan";
}
