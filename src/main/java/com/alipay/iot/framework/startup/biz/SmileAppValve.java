/*
 * Runs the smileApp startup work on the DEVICE_FINISH pipeline. On the calling thread it tags the
 * log context with the device's bizTid and itemId and initialises the RPC service, the apdid token
 * and hot patching. It then hands OTA registration, Juggle and push-log setup to a background
 * "init_ota" task, and only schedules the remote config load through ConfigManager2.updateConfig.
 * run() therefore returns without waiting for either background job. The OTA step fills the
 * OtaManager singleton's appContext and otaRegistered, which OtaUpdateCallback later relies on
 * when an update arrives.
 */
package com.alipay.iot.framework.startup.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.cloudfix.api.HotpatchManager;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.startup.biz.manager.ConfigManager2;
import com.alipay.iot.framework.startup.biz.manager.OtaManager;
import com.alipay.iot.framework.startup.biz.manager.OtaUpdateCallback;
import com.alipay.iot.middleware.apm.api.PushLogManager;
import com.alipay.iot.middleware.device.api.ApSecurityService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.DeviceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public class SmileAppValve extends ValveRunnable {
    private static final String TAG = SmileAppValve.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmileAppValve() {
        this.setThreadName("smileApp");
        this.setPriority(1);
        this.setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        this.setGroupName("smileApp");
    }

    @Override
    public void run() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            BioLog.d("smileApp valve");
            LogContext context = LoggerFactory.getLogContext();
            context.putBizExternParams("bizTid", DeviceInfo.getInstance().getBizTid());
            context.putBizExternParams("itemId", DeviceInfo.getInstance().getItemId());
            // Each service is looked up on every run and is optional; a null result only skips
            // that step.
            BioRPCService bioRPCService = ServiceManager.getInstance().getService(BioRPCService.class);
            if (bioRPCService != null) {
                bioRPCService.init();
            }
            ApSecurityService apSecurityService = ServiceManager.getInstance().getService(ApSecurityService.class);
            if (apSecurityService != null) {
                apSecurityService.initApdidToken();
            }
            HotpatchManager.initHotPatch();

            // postpone
            ThreadUtils.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    // The OtaManager init and initOTA steps run here on the "init_ota" thread, so
                    // the valve thread is not held up by OTA registration; each step is still
                    // guarded by OtaManager's own patch hook under its own signature.
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        OtaManager otaManager = OtaManager.getInstance();
                        Context applicationContext = AppInfo.getInstance().getContext();
                        OtaManager otaManager2 = otaManager;
                        if (OtaManager.changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{applicationContext}, otaManager2, OtaManager.changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
                            BioLog.i(OtaManager.TAG, "smile OTA init iot sdk");
                            // appContext is stored before registration because
                            // OtaUpdateCallback.handleUpdate passes it to isExistActivity; the
                            // application context is kept instead of the context AppInfo returned.
                            otaManager.appContext = applicationContext.getApplicationContext();
                            if (DeviceInfo.ifIoTSdkEnvIsReady(otaManager.appContext)) {
                                if (OtaManager.changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], otaManager2, OtaManager.changeQuickRedirect, false, "initOTA()", new Class[0], Void.TYPE).isSupported) {
                                    // Reset before each attempt, so a failed or skipped
                                    // registration leaves otaRegistered false even if an earlier
                                    // attempt had set it true.
                                    OtaManager.otaRegistered = false;
                                    String packageName = otaManager.appContext.getPackageName();
                                    String versionName = AppInfo.getInstance().getVersionName();
                                    String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                    BioLog.i(OtaManager.TAG, "smile OTA init id " + packageName + " name " + versionName + " downloadPath " + downloadPath);
                                    // Registration holds the OtaManager class lock, the same lock
                                    // getInstance uses when it creates the instance.
                                    synchronized (OtaManager.class) {
                                        Bundle bundle = new Bundle();
                                        DeviceService deviceService = ServiceManager.getInstance().getService(DeviceService.class);
                                        if (deviceService == null) {
                                            // Without DeviceService nothing is registered,
                                            // otaRegistered stays false, and the task goes on to
                                            // Juggle and push-log setup.
                                            BioLog.e(OtaManager.TAG, "deviceService is not null");
                                        } else {
                                            // Only a return of 0 counts as success; any other
                                            // value is logged with its code, for example ret 3
                                            // logs "smile OTA init failed ret: 3".
                                            int ret = deviceService.register(packageName, "AlipayBoxF4_S_A", versionName, bundle, true, downloadPath, new OtaUpdateCallback(otaManager));
                                            if (ret == 0) {
                                                OtaManager.otaRegistered = true;
                                                BioLog.i(OtaManager.TAG, "smile OTA init success");
                                            } else {
                                                BioLog.e(OtaManager.TAG, "smile OTA init failed ret: " + ret);
                                            }
                                        }
                                    }
                                }
                                // Juggle is initialised only when the IoT SDK environment is
                                // ready, and only after the registration attempt, whatever its
                                // result.
                                Juggle.getInstance().init(applicationContext);
                            } else {
                                BioLog.e(OtaManager.TAG, "iot service is not install");
                            }
                        }
                        // Push logging starts even when the SDK environment is missing, because
                        // this call sits outside the readiness check.
                        PushLogManager.getInstance().initPush();
                    }
                }
            }, "init_ota");
            // This returns at once; the config fetch runs later on its own delayed task, separate
            // from the init_ota thread.
            ConfigManager2.updateConfig();
            BioLog.d("smileApp valve end");
        }
    }
}
