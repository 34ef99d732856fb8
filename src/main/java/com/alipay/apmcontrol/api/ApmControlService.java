package com.alipay.apmcontrol.api;

import android.opengl.GLSurfaceView;
import android.view.Window;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

@MpaasClassInfo(ExportJarName = "unknown",Level = "framework",Product = "基础组件",BundleName = "iot-middleware-apmcontrol")
public interface ApmControlService {

    /**
     * 初始化APMBox
     */
    void initApmControl();

    /**
     * 设置整体卡顿抖动时间
     * @param processName processName
     * @param millis jitter value
     */
    void setExtraJitterMillis(String processName, int millis);

    /**
     * 设置Rocket架构卡顿抖动时间
     * @param weakReference Window.Callback
     * @param appId rocket appId
     * @param millis jitter value
     */
    void setRocketJitterMillis(WeakReference<? extends Window.Callback> weakReference, String appId,
                                                int millis);

    /**
     * Starts the APMBox UI monitor; the same monitor is also started or stopped when the "fluency"
     * config changes at runtime.
     */
    void startUiMonitor();

    /**
     * Stops the APMBox UI monitor, whether it was started here or by the config callback.
     */
    void stopUiMonitor();

    /**
     * 暂停监控GLSurfaceView Fps
     * @param view GLSurfaceView
     **/
    void pauseFpsMonitor(GLSurfaceView view);

    /**
     * 恢复监控GLSurfaceView Fps
     * @param view GLSurfaceView
     **/
    void resumeFpsMonitor(GLSurfaceView view);
}
