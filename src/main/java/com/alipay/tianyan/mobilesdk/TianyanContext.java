/*
 * Callbacks the framework raises on app lifecycle changes: coming to the foreground, user-leave
 * hints, activity resume, every activity stopped, and client startup.
 */
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName= "iot-middleware-network", ExportJarName= "api", Level="framework", Product="基础组件")
public interface TianyanContext {

    void onFrameworkBroughtToForeground();

    void onFrameworkActivityUserLeavehint();

    void onFrameworkActivityResume(String activityName);

    void onActivityAllStopped();

    void onPipelineClientStartup();
}
