/*
 * Detects a stuck main thread with a daemon watchdog thread and, when a hang counts, records it
 * and ends the process. Each round adds the timeout to the shared timeTick, posts a tick at the
 * front of the main looper queue, sleeps for the timeout and then checks whether mainHandler has
 * reset timeTick to zero. A miss in the foreground, or a third miss in the background with no
 * answered tick between, leads to processAnr and exitAppByAnr. getInstance must create the
 * singleton, which stores the context processAnr needs, before start runs the loop.
 */
package com.alipay.iot.middleware.apm.biz.stability;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilesdk.apm.anr.old.ANRError;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.middleware.apm.api.AppProcessUtils;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.LoggingUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class AnrWatchDog extends Thread {
    private static final String TAG = "ANRWatchDog";
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Timeouts in milliseconds used after the first round: mtAnrTimeout when isMtDevice matches,
     * anrBoxTimeout for the box model prefix checked in getAnrTimeout, otherwise
     * defaultAnrTimeout; setAnrTimeout overwrites all three.
     */
    public static int defaultAnrTimeout = 4600;
    public static int mtAnrTimeout = 9600;
    public static int anrBoxTimeout = 7600;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private static final int MESSAGE_WATCHDOG_TIME_TICK = 0x1000;
    /**
     * Written by the watchdog thread and cleared to 0 by mainHandler on the main thread; volatile
     * so each thread sees the other's writes.
     */
    private static volatile long timeTick = 0L;
    private static AnrWatchDog instance = null;

    private Context context;
    /**
     * Misses counted while not in the foreground; reset to 0 after any round whose tick the main
     * thread answered.
     */
    private volatile int bgAnrCount = 0;

    /**
     * Set by StabilityManagerImpl.initWatchDog; turns on per-tick logging.
     */
    boolean debug = false;

    /**
     * Lazy singleton: the first call builds a daemon, max-priority thread named ANRWatchDog and
     * keeps its context, later calls return that instance and ignore their argument. The thread is
     * not started here.
     */
    public static AnrWatchDog getInstance(final Context context) {
        if (patchRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]
                    {
                            context
                    },
                    null, patchRedirect, true, "getInstance(android.content.Context)", new Class[]
                            {
                                    Context.class
                            }, AnrWatchDog.class
            );
            if (localPatchProxyResult.isSupported) {
                return (AnrWatchDog) localPatchProxyResult.result;
            }
        }
        if (instance != null) {
            return instance;
        }
        synchronized (AnrWatchDog.class) {
            if (instance == null) {
                instance = new AnrWatchDog();
                instance.setDaemon(true);
                instance.setName(TAG);
                instance.setPriority(Thread.MAX_PRIORITY);
                instance.context = context;
            }
        }
        return AnrWatchDog.instance;
    }

    /**
     * Runs on the main looper, so handling a tick shows the main thread is processing messages;
     * the zeroed timeTick is what run checks after its sleep.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public final void handleMessage(final Message message) {
            if (patchRedirect == null
                    || !PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                if (message.what == MESSAGE_WATCHDOG_TIME_TICK) {
                    timeTick = 0L;
                    if (debug) {
                        BioLog.d(TAG, "mainHandler.handleMessage(MESSAGE_WATCHDOG_TIME_TICK) : clear timeTick => " + timeTick);
                    }
                }
            }
        }
    };

    /**
     * Records one ANR: an empty stackMsg is replaced by the main looper's current stack, the
     * message goes to BioLog and to a vd_protect_kill behaviour event carrying param as the source
     * and the foreground state. When a LogManager exists, logs are flushed and the crash_info
     * upload flag is set; the monitor upload runs only when report is true.
     */
    final void processAnr(String param, String stackMsg, boolean report) {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[]{param, stackMsg, new Byte(report ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "processAnr(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(stackMsg)) {
                stackMsg = LoggingUtils.getMainLooperStackTraceMessage();
            }

            StringBuilder anrMessageBuilder = new StringBuilder("smiletopay protect ");
            anrMessageBuilder.append("is ANR!");
            anrMessageBuilder.append("\n");
            anrMessageBuilder.append(stackMsg);
            BioLog.i(anrMessageBuilder.toString());
            String anrMessage = stackMsg;
            CrashSdkManager.appendBundleUpdates(AlipayLoggerFactory.getBehaviorLogger().add("vd_protect_kill")).param("type", "ANR").param("throwable", anrMessage).param("errorCode", CrashSdkManager.getForegroundState()).param("error", param).submit();
            LogManager logManager = LogManager.getInstance();
            if (logManager != null) {
                logManager.flush("Biometrics", true);
                // commit writes synchronously, so the flag is stored before the caller goes on to
                // exitAppByAnr.
                context.getSharedPreferences("crash_info", 0).edit().putBoolean("java_crash_need_upload_key", true).commit();
            }

            if (report) {
                uploadLoggingAnrRecord(anrMessage);
            }
        }
    }

    /**
     * Sends an APM_ANR monitor report, code 1002, with the main-thread stack from
     * ANRError.NewMainOnly, a timestamped copy of it, the time and process name, then flushes the
     * bizHighAvail log. Any failure is logged and swallowed, so the caller still goes on to exit.
     */
    private void uploadLoggingAnrRecord(final String stackFrame) {
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{stackFrame}, this, patchRedirect, false, "uploadLoggingAnrRecord(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BioLog.i("uploadLoggingAnrRecord()...");

            try {
                Throwable throwable = ANRError.NewMainOnly();
                BioLog.d(TAG, "anr:" + throwable);
                String exceptionInfo = Log.getStackTraceString(throwable);
                final long anrTime = System.currentTimeMillis();
                Map<String, String> extraInfo = new HashMap<>();
                extraInfo.put("stackFrame", exceptionInfo);
                String historyStacks = getThreadStacks(exceptionInfo, anrTime);
                extraInfo.put("historyStacks", historyStacks);
                extraInfo.put("anrTime", String.valueOf(anrTime));
                extraInfo.put("errorCode", "1002");
                extraInfo.put("process", AppInfo.getInstance().getProcessName());
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_ANR", "1002", extraInfo);
                LoggerFactory.getLogContext().flush("bizHighAvail", true);
            } catch (Throwable throwable) {
                BioLog.e(TAG, "uploadLoggingAnrRecord...upload error:" + throwable);
            }

        }
    }

    /**
     * Builds one history entry as the formatted time, a colon, a newline, the trace and a blank
     * line.
     */
    private String getThreadStacks(String stackTrace, long time) {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stackTrace, new Long(time)}, this, patchRedirect, false, "getThreadStacks(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return timeFormat.format(time) + " :\n" + stackTrace + "\n\n";
    }

    /**
     * Does nothing while a debugger is attached, so a debugging session with a paused main thread
     * is not killed; otherwise waits 400 ms and exits through AppProcessUtils.
     */
    final void exitAppByAnr() {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "exitAppByAnr()", new Class[0], Void.TYPE).isSupported) {
            if (!Debug.isDebuggerConnected()) {
                try {
                    Thread.sleep(400L);
                } catch (Throwable exception) {
                    BioLog.w(TAG, exception);
                }

                AppProcessUtils.exit("processAnr");
            }
        }
    }

    /**
     * The first round waits 30000 ms; later rounds use the chip-specific value, then the box
     * value, then the default, e.g. 4600 ms on an ordinary device with unchanged defaults. run
     * calls this only twice, once per kind of round.
     */
    private int getAnrTimeout(boolean isFirstLoop) {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isFirstLoop ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "getAnrTimeout(boolean)", new Class[]{Boolean.TYPE}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        int timeout = isFirstLoop ? 30000 : (isMtDevice() ? mtAnrTimeout : (Build.MODEL.startsWith("AlipayBox") ? anrBoxTimeout : defaultAnrTimeout));
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("anrTimeOut:");
        messageBuilder.append(timeout);
        BioLog.i(TAG, messageBuilder.toString());
        return timeout;
    }

    /**
     * Loops until a hang triggers an exit, and then returns, ending the thread.
     */
    @Override
    public void run() {
        if (patchRedirect == null
                || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            int timeout = getAnrTimeout(true);

            BioLog.d(TAG, "AnrTimeOut=" + timeout);

            boolean isFirstLoop = true;

            while (true) {
                if (debug) {
                    BioLog.i(TAG, "mainHandler.sendEmptyMessage(MESSAGE_WATCHDOG_TIME_TICK) : while timeTick = " + timeTick);
                }

                // Adds rather than sets, so while the main thread stays stuck timeTick grows by
                // one timeout per round until it is cleared.
                timeTick += timeout;

                try {
                    if (patchRedirect == null || !PatchProxy.proxy(new Object[0], this, patchRedirect, false, "sendMessageAtFrontOfQueue()", new Class[0], Void.TYPE).isSupported) {
                        // Drops a tick still queued from an earlier round so at most one is
                        // pending; posting at the front means only the message being handled, not
                        // queued work, can delay it.
                        if (mainHandler.hasMessages(MESSAGE_WATCHDOG_TIME_TICK)) {
                            mainHandler.removeMessages(MESSAGE_WATCHDOG_TIME_TICK);
                        }

                        Message msg = Message.obtain();
                        msg.what = MESSAGE_WATCHDOG_TIME_TICK;
                        mainHandler.sendMessageAtFrontOfQueue(msg);
                    }
                } catch (Throwable exception) {
                    // On failure the loop retries at once without sleeping, with timeTick already
                    // raised.
                    BioLog.w(TAG, exception);
                    continue;
                }

                try {
                    Thread.sleep(timeout);
                } catch (Throwable exception) {
                    // An interrupted sleep skips this round's check; timeTick keeps its value.
                    BioLog.w(TAG, "recover update : lastTimeTick = timeTick = " + timeTick, exception);
                    continue;
                }

                // The 30000 ms timeout applies to the first round only; the chosen timeout is then
                // fixed, so a later setAnrTimeout does not reach a thread already past this point.
                if (isFirstLoop) {
                    timeout = getAnrTimeout(false);
                    isFirstLoop = false;
                }

                // The main thread clears timeTick; if it is still set, the main thread did not handle the tick in time.
                if (timeTick != 0L) {
                    ++this.bgAnrCount;
                    BioLog.w(TAG, "update : mBgAnrCount:" + this.bgAnrCount);
                    int bgAnrCount = this.bgAnrCount;
                    boolean reportAndExit;
                    PatchProxyResult triggerResult;
                    // A patch may decide through triggerAnrBasedOnLifecycle; otherwise foreground
                    // state comes from a CrashSdkManager patch or from LifecycleManager, and a
                    // missing or uninitialised service or lifecycle manager counts as background.
                    if (patchRedirect != null
                            && (triggerResult = PatchProxy.proxy(new Object[]{bgAnrCount}, this, patchRedirect, false, "triggerAnrBasedOnLifecycle(int)", new Class[]{Integer.TYPE}, Boolean.TYPE)).isSupported) {
                        reportAndExit = (Boolean) triggerResult.result;
                    } else {
                        boolean isForeground;
                        PatchProxyResult foregroundResult;
                        if (CrashSdkManager.redirectTarget != null
                                && (foregroundResult = PatchProxy.proxy(new Object[0], null, CrashSdkManager.redirectTarget, true, "isForeground()", new Class[0], Boolean.TYPE)).isSupported) {
                            isForeground = (Boolean) foregroundResult.result;
                        } else {
                            LifecycleManager lifecycleManager = null;
                            ServiceManager serviceManager = ServiceManager.getInstance();
                            if (serviceManager != null && serviceManager.isInited()) {
                                lifecycleManager = serviceManager.getLifecycleManager();
                            }

                            isForeground = lifecycleManager != null && lifecycleManager.isInited() && lifecycleManager.isForeground();
                        }

                        // In the foreground one miss triggers; in the background counts 1 and 2
                        // continue and the third consecutive miss triggers.
                        reportAndExit = isForeground || bgAnrCount >= 3;
                    }

                    if (reportAndExit) {
                        // null makes processAnr take the main looper stack, and true adds the
                        // monitor upload.
                        processAnr("WatchDog", null, true);
                        exitAppByAnr();
                        return;
                    }

                    continue;
                }

                // An answered tick resets the background miss count.
                this.bgAnrCount = 0;

                if (this.debug) {
                    BioLog.w(TAG, "update : lastTimeTick = timeTick = " + timeTick);
                }
            }
        }
    }

    /**
     * Scans /proc/cpuinfo for a line containing both Hardware and the chip id below; returns false
     * at end of file and, after logging, when reading fails. Any other throwable is rethrown
     * through rethrowUnchecked without being declared.
     */
    private static boolean isMtDevice() {
        try {
            BufferedReader reader = null;
            if (patchRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isMT()", new Class[0], Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }

            boolean result = false;

            try {
                try {
                    reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                    String line = null;

                    do {
                        if ((line = reader.readLine()) == null) {
                            return false;
                        }
                    } while (!line.contains("Hardware") || !line.contains("MT8766B"));
                    return true;
                } catch (Throwable readError) {
                    BioLog.w(TAG, readError);
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception closeError) {
                        BioLog.w(closeError);
                    }
                }

            }

            return result;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Sets all three later timeouts to the value minus 400, e.g. 5000 gives 4600; values of 400 or
     * less change nothing.
     */
    public static void setAnrTimeout(int anrTimeout) {
        if (anrTimeout > 400) {
            defaultAnrTimeout = anrTimeout - 400;
            mtAnrTimeout = anrTimeout - 400;
            anrBoxTimeout = anrTimeout - 400;
        }

    }

    /**
     * The generic cast lets a checked throwable leave as unchecked; it never returns normally, so
     * callers write throw rethrowUnchecked(t) to end the method.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
