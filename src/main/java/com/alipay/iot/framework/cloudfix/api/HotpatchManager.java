/*
 * Connects hot-patch lifecycle events to logging and to a process restart. initHotPatch gets the
 * shared IotInstantRunService and registers a listener with it. The listener writes each event to
 * the sequence logger: config received, download or load success or failure. Exceptions go to the
 * exception logger, and a successful load with a non-empty version is also stored in AppInfo. A
 * restart request goes to delayTriggerKill, which waits ten seconds on a background thread and
 * then exits the process. Each method first consults 支Asm through PatchProxy and skips its own
 * body when that call reports the method as supported.
 */
package com.alipay.iot.framework.cloudfix.api;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.apm.api.AppProcessUtils;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * Only static entry points; the listener and the restart task it creates keep no state beyond
 * their own 支Asm fields.
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public class HotpatchManager {
    private static final String TAG = "HotpatchManager";
    /**
     * While this stays null, every guard below falls through and each method runs its own body
     * unchanged.
     */
    public static ChangeQuickRedirect 支Asm;

    public static void initHotPatch() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], null, 支Asm, true, "initHotPatch()", new Class[0], Void.TYPE).isSupported) {
            // The delay is computed as Math.random() in [0, 1) times 10 plus 1200, then truncated
            // by the long cast. For example, 0.73 gives 1207.3 and so 1207, so the value always
            // lies in 1200..1209.
            IotInstantRunService.getInstance(ServiceManager.getInstance().getApplicationContext()).registerHotPatchConfigChange(new IotPatchHandlerListener() {

                public static ChangeQuickRedirect 支Asm;

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onReceiveConfig(String config, boolean flag) {
                    // The boolean travels in the argument array as a Byte of 1 or 0, while the
                    // declared parameter type passed alongside stays Boolean.TYPE.
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{config, Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "onReceiveConfig(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchReceiveConfig").param1(config).param2(String.valueOf(flag)).submit();
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void needReStart() {
                    if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "needReStart()", new Class[0], Void.TYPE).isSupported) {
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchRestart").submit();
                        // The event is submitted before the exit is scheduled, so the restart is
                        // logged ahead of the process going down ten seconds later.
                        HotpatchManager.delayTriggerKill();
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onPatchDownloadSuccess(String version) {
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{version}, this, 支Asm, false, "onPatchDownloadSuccess(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchDownloadSuccess").param1(version).submit();
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onPatchDownloadFail(int errorCode) {
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode)}, this, 支Asm, false, "onPatchDownloadFail(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        // The int code is logged as decimal text, e.g. 3 becomes "3".
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchDownloadFail").param1("" + errorCode).submit();
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onPatchLoadSuccess(String version) {
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{version}, this, 支Asm, false, "onPatchLoadSuccess(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchLoadSuccess").param1(version).submit();
                        // A null or empty version leaves the AppInfo hot-patch version as it was;
                        // only the log entry is written.
                        if (!TextUtils.isEmpty(version)) {
                            AppInfo.getInstance().setHotPatchVersion(version);
                        }
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onPatchLoadFail(int errorCode) {
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode)}, this, 支Asm, false, "onPatchLoadFail(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        AlipayLoggerFactory.getSequenceLogger().add("hotPatchLoadFail").param1("" + errorCode).submit();
                    }
                }

                @Override // com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener
                public final void onHandleException(Throwable throwable) {
                    if (支Asm == null || !PatchProxy.proxy(new Object[]{throwable}, this, 支Asm, false, "onHandleException(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        // The full stack trace is written as text to the exception logger, unlike
                        // the other callbacks, which use the sequence logger.
                        AlipayLoggerFactory.getExceptionLogger().addException("hotPatchException", Log.getStackTraceString(throwable));
                    }
                }
            }, (long) ((Math.random() * 10.0d) + 1200.0d));
        }
    }

    /**
     * Runs the wait and exit on ThreadUtils' executor, so the needReStart callback returns at once
     * instead of blocking its caller for ten seconds.
     */
    private static void delayTriggerKill() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], null, 支Asm, true, "delayTriggerKill()", new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.execute(new Runnable() {

                public static ChangeQuickRedirect 支Asm;

                @Override // java.lang.Runnable
                public final void run() {
                    if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // If the sleep is interrupted, the wait ends early and the
                            // interruption is only logged. The exit below still happens.
                            TimeUnit.SECONDS.sleep(10L);
                        } catch (InterruptedException e) {
                            BioLog.e(HotpatchManager.TAG, e);
                        }
                        AppProcessUtils.exit("smiletopay protect hotpatch restart");
                    }
                }
            });
        }
    }
}
