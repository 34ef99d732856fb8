/*
 * Global switches and timing counters for the SDK, held in static fields. DEBUG_MODE and
 * BASESDK_ENABLE are plain mutable statics that any code in the process may change at run time,
 * while TofLdpCalibEnable is a compile-time constant. The nested UseTime class keeps begin, end
 * and average timings for device open and close and for stream start and stop, plus a time and an
 * average for the first depth and IR frames. The timing fields carry no unit in code, start at
 * zero, and clean resets all sixteen of them to zero.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * All members are static, so their values are shared process-wide and nothing here depends on an
 * instance of the class.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SdkConsts
{
    /** True代表调试模式; false代表发布模式 */
    public static boolean DEBUG_MODE = false;
    /** 是否开启基础SDK接入 */
    public static boolean BASESDK_ENABLE = false;

    /**
     * Being static final and initialized with a constant, its value is copied into callers at
     * compile time, so changing it requires recompiling the classes that read it.
     */
    public final static boolean TofLdpCalibEnable = false;

    /** 各阶段耗时统计 */
    @MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class UseTime
    {
        /** 设备启用开始时间 */
        public static long DeviceOpen_BeginTime = 0;
        /** 设备启用结束时间 */
        public static long DeviceOpen_EndTime = 0;
        /** 设备启用平均时间 */
        public static long DeviceOpen_AverTime = 0;
        /** 相机关闭开始时间 */
        public static long DeviceClose_BeginTime = 0;
        /** 相机关闭结束时间  */
        public static long DeviceClose_EndTime = 0;
        /** 相机关闭平均时间  */
        public static long DeviceClose_AverTime = 0;
        /** 流开始开始时间 */
        public static long StreamStart_BeginTime = 0;
        /** 流开始结束时间 */
        public static long StreamStart_EndTime = 0;
        /** 流开始平均时间 */
        public static long StreamStart_AverTime = 0;
        /** 流关闭开始时间 */
        public static long StreamStop_BeginTime = 0;
        /** 流关闭结束时间  */
        public static long StreamStop_EndTime = 0;
        /** 流关闭平均时间  */
        public static long StreamStop_AverTime = 0;
        /** 第一次Get深度帧时间  */
        public static long FirstDepthFrame_GetTime = 0;
        /** 第一次Get深度帧平均时间  */
        public static long FirstDepthFrame_AverTime = 0;
        /** 第一次Get IR帧时间  */
        public static long FirstIRFrame_GetTime = 0;
        /** 第一次Get IR帧平均时间  */
        public static long FirstIRFrame_AverTime = 0;

        /** 清零 */
        public static void clean()
        {
            /**设备启用开始时间 */
            DeviceOpen_BeginTime = 0;
            /**设备启用结束时间 */
            DeviceOpen_EndTime = 0;
            /**设备启用平均时间 */
            DeviceOpen_AverTime = 0;
            /**相机关闭开始时间 */
            DeviceClose_BeginTime = 0;
            /**相机关闭结束时间  */
            DeviceClose_EndTime = 0;
            /**相机关闭平均时间  */
            DeviceClose_AverTime = 0;
            /**流开始开始时间 */
            StreamStart_BeginTime = 0;
            /**流开始结束时间 */
            StreamStart_EndTime = 0;
            /**流开始平均时间 */
            StreamStart_AverTime = 0;
            /**流关闭开始时间 */
            StreamStop_BeginTime = 0;
            /**流关闭结束时间  */
            StreamStop_EndTime = 0;
            /**流关闭平均时间  */
            StreamStop_AverTime = 0;
            /**第一次Get深度帧时间  */
            FirstDepthFrame_GetTime = 0;
            /**第一次Get深度帧平均时间  */
            FirstDepthFrame_AverTime = 0;
            /**第一次Get IR帧时间  */
            FirstIRFrame_GetTime = 0;
            /**第一次Get IR帧平均时间  */
            FirstIRFrame_AverTime = 0;
        }
    }
}
