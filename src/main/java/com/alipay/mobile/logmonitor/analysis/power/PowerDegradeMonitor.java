/*
 * Keeps one shared instance that, when checkDegrade runs with bits set in degradeFlags, cuts power
 * use by sending a broadcast and killing processes. Callers set bits (flagBroadcast, flagLog,
 * flagNoExit), and checkDegrade reads and clears them under the instance lock. If the app is not
 * being monitored as background, the bits are dropped and nothing else happens. Otherwise it may
 * send a package-scoped broadcast and then call exitProcess, which kills the main process. Unless
 * flagNoExit is set, exitProcess first waits sixty seconds on the calling thread and afterwards
 * also kills and exits the current process.
 */
package com.alipay.mobile.logmonitor.analysis.power;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PowerDegradeMonitor {
    /**
     * Log tag, equal to the simple class name "PowerDegradeMonitor".
     */
    public static final String TAG = PowerDegradeMonitor.class.getSimpleName();

    /**
     * 发送降功耗广播
     */
    public static int flagBroadcast = 0x0001;
    /**
     * Bit 0x0002; checkDegrade never tests it by itself, but as a set bit it still makes
     * degradeFlags positive and so starts the degrade path.
     */
    public static int flagLog = 0x0002;

    /**
     * 不退出当前进程
     */
    public static int flagNoExit = 0x0004;

    /**
     * The shown code never reads this value.
     */
    public static long shortInterval = 1000000L;
    /**
     * Works out to 1 * 60 * 60 * 1000 = 3,600,000, one hour in milliseconds.
     */
    public static long longInterval = 1 * 60 * 60 * 1000;


    /**
     * 降功耗广播 action 后缀
     */
    private static String actionSuffix = ".action.degrade.power.wifiscan";

    /**
     * Created lazily by getInstance with a check, a lock on the class, and a second check.
     */
    private static PowerDegradeMonitor instance;
    public Context context;
    /**
     * 标记是否触发降功耗
     */
    public int degradeFlags;

    private PowerDegradeMonitor(final Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static PowerDegradeMonitor getInstance(final Context context) {
        if (instance == null) {
            synchronized (PowerDegradeMonitor.class) {
                if (instance == null) {
                    instance = new PowerDegradeMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否需要降功耗
     */
    public synchronized void checkDegrade() {
        // Zero or negative flags make the call a no-op.
        if (degradeFlags > 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "checkPowerDegrade:" + degradeFlags);
            // When the app is not in monitored background state, the request is discarded by
            // clearing the flags, so it will not fire on a later call either.
            if (!TianyanLoggingStatus.isMonitorBackground()) {
                degradeFlags = 0;
                LoggerFactory.getTraceLogger().warn(TAG, "isBackgroundRunning:" + false);
                return;
            }

            //过滤掉 NoExit的说法
            boolean forceKill = (degradeFlags & flagNoExit) == 0;

            // The broadcast action is the package name plus the suffix, e.g. "com.example.app"
            // gives "com.example.app.action.degrade.power.wifiscan".
            if (((degradeFlags & flagBroadcast) != 0)) {
                Intent intent = new Intent();
                //发送wifi扫描的action
                intent.setAction(context.getPackageName() + actionSuffix);
                context.sendBroadcast(intent);
            }
            // Flags are cleared before the wait; because the method holds the instance lock, any
            // other checkDegrade caller blocks for the whole minute.
            degradeFlags = 0;

            //延迟一分钟
            if (forceKill) {
                try {
                    // Blocks the calling thread for 60 * 1000 = 60,000 ms before the processes are
                    // killed.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(60));
                } catch (Exception e) {
                    // An interrupted or failed sleep ends the wait early, and the processes are
                    // killed at once.
                    exitProcess(forceKill);
                    return;
                } catch (Throwable th) {
                    exitProcess(forceKill);
                    // Any Error is rethrown only after exitProcess has run.
                    throw th;
                }
            }
            // With flagNoExit set, control comes here without waiting, and only the main process
            // is killed.
            exitProcess(forceKill);
        }
    }

    /**
     * Sends a BACK_EXIT_APP monitor report and kills the main process when its id is positive.
     * Only when forceKill is true does it then flush logs, kill the current process, and call
     * System.exit with status 10.
     */
    private static void exitProcess(boolean forceKill) {
        int mainProcessId = LoggerFactory.getProcessInfo().getMainProcessId();
        if (mainProcessId > 0) {
            //上报杀进程埋点
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "BACK_EXIT_APP", "10000000", null);

            // Errors from killing the main process are swallowed so that the forceKill step below
            // still runs.
            try {
                Process.killProcess(mainProcessId);
            } catch (Throwable th) {
            }
        }

        if (forceKill) {
            LoggerFactory.getTraceLogger().warn(TAG, "killProcess now !");
            // Logs are flushed before the self-kill so that buffered trace and applog entries are
            // written out.
            LoggerFactory.getLogContext().flush(true);
            LoggerFactory.getLogContext().flush("applog", true);
            Process.killProcess(Process.myPid());
            // Runs only if killing its own pid has not already ended the process.
            System.exit(10);
        }
    }
}
