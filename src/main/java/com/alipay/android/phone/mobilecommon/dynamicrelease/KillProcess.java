package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Restarts the process so a release takes effect: once a restart is needed, resuming the paused
 * kill ends the process (the system starts it again).
 */
public class KillProcess {
    private static volatile KillProcess instance;
    private static volatile boolean needRestart;
    private boolean paused;

    private KillProcess() {
    }

    public static KillProcess getInstance(Context context) {
        if (instance == null) {
            synchronized (KillProcess.class) {
                if (instance == null) {
                    instance = new KillProcess();
                }
            }
        }
        return instance;
    }

    /** A restart asked for while kills are paused waits for resumeKillProcess. */
    public static void setNeedRestart(Context context, boolean need) {
        needRestart = need;
        if (need) {
            getInstance(context).killIfDue();
        }
    }

    public synchronized void pauseKillProcess() {
        paused = true;
    }

    public synchronized void resumeKillProcess() {
        paused = false;
        killIfDue();
    }

    private synchronized void killIfDue() {
        if (!paused && needRestart) {
            needRestart = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "restart the process for the release");
            Process.killProcess(Process.myPid());
        }
    }
}
