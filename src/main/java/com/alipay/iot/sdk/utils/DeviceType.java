/*
 * Enumerates the supported device kinds, each with a numeric id, a device name and a platform name
 * that are fixed at construction and read back through id(), device() and platform(). The first
 * four constants name specific devices with ids 1001 to 1004. MTK, QCOM and RK use ids 2001 to
 * 2003 and repeat one short string as both device and platform name.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 设备平台类型，
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public enum DeviceType {
    /** F1类型设备标识: id=1001,device=AlipayBoxF1，platform=rk3399 */
    F1 (1001,"AlipayBoxF1","rk3399"),
    /** F4类型设备标识： id=1002,device=AlipayBoxF4 , platform=msm8953 */
    F4(1002,"AlipayBoxF4","msm8953"),
    /** MARIO类型设备标识： id=1003,device=T1-Lite-L , platform=tb8766 */
    MARIO(1003,"T1-Lite-L","tb8766"),
    /** SUNMI类型设备标识： id=1004,device=T3B00 , platform=msm8953 */
    SUNMI(1004,"T3B00","msm8953"),
    /** MTK类型设备标识： id=2003,device=mt ,platform=mt */
    MTK(2003,"mt","mt"),
    /** QCOM类型设备标识： id=2002,device=msm ,platform=msm */
    QCOM(2002,"msm","msm"),
    /** RK类型设备标识： id=2001,device=rk ,platform=rk */
    RK(2001,"rk","rk"),

    ;

    public static ChangeQuickRedirect 支Asm;
    private int id;
    private String deviceName;
    private String platformName;

    /**
     * Only the constant declarations call this constructor, so each field is assigned once and
     * never changes afterwards.
     */
    DeviceType(int id, String deviceName,String platformName) {
        this.id = id;
        this.deviceName = deviceName;
        this.platformName = platformName;
    }

    /**
     * 平台id，唯一标识
     */
    public final int id(){
        return id;
    }

    /**
     * 设备名称，
     * 例如: 对于F4设备，返回AlipayBoxF4
     * 对于F1设备，返回AlipayBoxF1
     */
    public final String device(){
        return deviceName;
    }

    /**
     * 平台名称，
     * 例如:对于F1设备，返回rk3399
     * 对于F4设备，返回msm8953
     */
    public final String platform(){
        return platformName;
    }
}
