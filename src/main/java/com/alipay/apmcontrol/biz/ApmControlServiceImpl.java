/*
 * Exposes ApmControl and APMBox as a framework local service. onCreate runs initApmControl, which
 * starts ApmControl with the main-process flag unless the shared singleton has already set APMBox
 * up. The other methods forward directly to APMBox's static calls, with no check that setup has
 * happened.
 */
package com.alipay.apmcontrol.biz;

import android.opengl.GLSurfaceView;
import android.view.Window;

import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.iot.barreleye.ptrace.APMBox;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.lang.ref.WeakReference;

@MpaasClassInfo(ExportJarName = "unknown",Level = "framework",Product = "基础组件",BundleName = "iot-middleware-apmcontrol")
public class ApmControlServiceImpl extends LocalService implements ApmControlService {

    private static final String TAG = "ApmControlServiceImpl";

    @Override public void onCreate(ServiceManager serviceManager) {
        BioLog.i(TAG, "ApmControlService created");
        initApmControl();
    }

    @Override public void onDestroy() {

    }

    @Override
    public void initApmControl() {
        // isInited only shows whether APMBox setup has run, not whether startAPMBox was called. If
        // the switch was off at start, a second call runs controlApmBox again.
        if (ApmControl.getInstance().isInited()) {
            BioLog.e(TAG, "initApmControl called more than once");
        } else {
            ApmControl.getInstance().startAPMBox(AppInfo.getInstance().isMainProcess());
        }
    }

    public void setExtraJitterMillis(String processName, int millis) {
        APMBox.setExtraJitterMillis(processName, millis);
    }

    public void setRocketJitterMillis(WeakReference<? extends Window.Callback> weakReference, String appId,
                                      int millis) {
        APMBox.setRocketJitterMillis(weakReference, appId, millis);
    }

    public void startUiMonitor() {
        APMBox.startUiMonitor();
    }

    public void stopUiMonitor() {
        APMBox.stopUiMonitor();
    }

    @Override public void pauseFpsMonitor(GLSurfaceView view){
        APMBox.pauseFpsMonitor(view);
    }

    @Override public void resumeFpsMonitor(GLSurfaceView view){
        APMBox.resumeFpsMonitor(view);
    }

}
