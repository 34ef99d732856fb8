/*
 * Callback through which a HungryStopwatch reports that it has run and its stop time is set.
 */
package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
interface HungryStopwatchListener {

    void onTimerEnded(HungryStopwatch autoStopTimer);
}
