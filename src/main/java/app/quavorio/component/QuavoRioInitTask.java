/*
 * Runs as a valve task in the APP_START pipeline, on thread "quavorio" with priority 1. It reads
 * startup properties from AppInfo, initializes the Zoloz SDK with the flavor, then the keyboard
 * manager, and installs BioConfigProvider into ConfigProviderService. Only in the main process
 * does it also start APM control and post LoadParamsTask to PreCaptureManager's background. One
 * try block covers all of these steps.
 */
package app.quavorio.component;

import com.alipay.apmcontrol.api.ApmControlService;
import com.alipay.configservice.ConfigProviderService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.LoggingUtils;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardManager;

import app.precapture.LoadParamsTask;
import app.precapture.PreCaptureManager;
import app.quavorio.ZolozSdkInitializer;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioInitTask extends ValveRunnable {
    public QuavoRioInitTask() {
        setThreadName("quavorio");
        setPriority(1);
        setPipelineName("com.alipay.zoloz.APP_START");
        setGroupName("quavorio");
    }

    @Override
    public void run() {
        // stays null when reading the flavor itself fails
        String flavor = null;
        try {
            AppInfo info = AppInfo.getInstance();
            // A missing flavor becomes "", so null in the report below means only that reading the
            // property threw.
            Object flavorObj = info.getProperty("property_key_flavor");
            if (flavorObj != null) {
                flavor = String.valueOf(flavorObj);
            } else {
                flavor = "";
            }
            // A missing or non-Boolean value counts as false.
            boolean prefetch = Boolean.TRUE.equals(info.getProperty("property_key_pre_load_model"));
            String[] models = null;
            Object modelObj = info.getProperty("property_key_boot_models");
            if (modelObj != null) {
                // A value that is not a String[] throws ClassCastException here, which skips every
                // step that follows.
                models = (String[]) modelObj;
            }
            String[] lavidaModels = null;
            Object lavidaObj = info.getProperty("property_key_boot_models_lavida");
            if (lavidaObj != null) {
                lavidaModels = (String[]) lavidaObj;
            }
            String cameraTypeList = "";
            Object cameraObj = info.getProperty("property_key_camera_type_list");
            if (cameraObj != null) {
                // Any object is turned into its string form; when the property is absent the value
                // stays "".
                cameraTypeList = String.valueOf(cameraObj);
            }

            ZolozSdkInitializer.init2(ServiceManager.getInstance().getApplicationContext(), flavor);
            KeyboardManager.getInstance().init(ServiceManager.getInstance().getApplicationContext());

            ConfigProviderService configProviderService = null;
            ServiceManager mServiceManager = ServiceManager.getInstance();
            if (mServiceManager != null) {
                configProviderService = mServiceManager.getService(ConfigProviderService.class);
            } else {
                BioLog.e("getService()...serviceManager is null");
            }
            if (configProviderService != null) {
                // The provider is handed this task, which its constructor ignores.
                configProviderService.setConfigProvider(new BioConfigProvider(this));
            }

            // APM control and parameter preloading run only in the main process; other processes
            // stop after the config provider.
            if (AppInfo.getInstance().isMainProcess()) {
                ApmControlService apmControlService = (ApmControlService) ServiceManager.getInstance().getService2("com.alipay.apmcontrol.api.ApmControlService");
                if (apmControlService != null) {
                    apmControlService.initApmControl();
                }
                // The task is built over the PreCaptureManager singleton and queued on that
                // manager's background.
                PreCaptureManager.INSTANCE.postBackground(new LoadParamsTask(PreCaptureManager.INSTANCE));
            }
        } catch (Exception e) {
            // Any failure skips the remaining steps. It is logged and reported as
            // quavorioInitError with the stack trace and the flavor read so far, which is null if
            // reading the flavor itself failed.
            BioLog.e(e);
            // The failure is reported only when both ServiceManager and MonitorLogService are
            // available; otherwise it is only logged.
            ServiceManager mServiceManager = ServiceManager.getInstance();
            if (mServiceManager != null) {
                MonitorLogService mMonitorService = mServiceManager.getService(MonitorLogService.class);
                if (mMonitorService != null) {
                    Map options = new HashMap<>(3);
                    options.put("flavor", flavor);
                    options.put("throwable", LoggingUtils.getStackTraceMessage(e));
                    mMonitorService.behavior("quavorioInitError", options);
                }
            }
        }
    }
}
