/*
 * Base class for periodic heartbeat jobs. A caller first asks beat(now) whether a cycle is due; it
 * is due when more than the inherited interval, in seconds, has passed since lastTime and no cycle
 * is in flight, and beat then marks the task running. The caller then stores the server reply with
 * setResponse and invokes run(). run() takes any "interval" entry out of the reply to update the
 * schedule, then passes the rest to onExecute, whose result sets running. finish() clears running
 * so the next beat can be accepted.
 */
package com.alipay.zoloz.general.device.heartbeat;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public abstract class HeartBeatTask extends Periodical implements Runnable {

    protected Context context;

    /**
     * Holds the wall-clock milliseconds of the last accepted beat. Because it starts at 0, the
     * first beat is accepted for any now greater than the interval in milliseconds.
     */
    protected long lastTime = 0;
    /**
     * Blocks overlapping cycles: beat() sets it, and finish(), a thrown error in run(), or
     * onExecute returning false clears it.
     */
    protected boolean running = false;

    /**
     * The raw reply for the pending cycle; run() consumes it and always resets it to null.
     */
    protected MapStringString response;

    public HeartBeatTask(Context context) {
        this.context = context;
    }

    /**
     * 构造任务
     *
     * @param interval    执行间隔
     */
    public HeartBeatTask(Context context, long interval) {
        this.context = context;
        // The interval is in seconds, since beat() converts it with TimeUnit.SECONDS.
        this.interval = interval;
    }

    protected abstract Map<String, String> request();

    /**
     * 执行任务
     *
     * @return running ? true 任务正在执行, false 崩溃了
     */
    protected abstract boolean onExecute(Context context, Map<String, String> response);

    protected boolean beat(long now) {
        boolean ret = false;
        // For example, with interval 30 and lastTime 1000, a now of 31000 gives a difference of
        // 30000, which is not greater than 30000ms, so the beat is refused. A now of 31001 is
        // accepted if the task is not running.
        if (now - lastTime > TimeUnit.SECONDS.toMillis(interval)) {
            if (running) {
                BioLog.w("BeatTask", getClass().getSimpleName() + ".beat() : but running=true, return false");
            } else {
                ret = true;
                running = true;
                // lastTime is taken from the system clock rather than from the now argument.
                lastTime = System.currentTimeMillis();
                BioLog.w("BeatTask", getClass().getSimpleName() + ".beat() : scheduled. (interval=" + interval + ") return true");
            }
        } else {
            BioLog.v("BeatTask", getClass().getSimpleName() + ".beat() : scheduled. (interval=" + interval + ") return false");
        }
        return ret;
    }

    protected void setResponse(MapStringString response) {
        this.response = response;
    }

    @Override
    public final void run() {
        long tick = System.currentTimeMillis();
        Map<String, String> response = convert(this.response);
        try {
            if (AppInfo.getInstance().isDebuggable()) {
                BioLog.d("BeatTask", getClass().getSimpleName() + ".onExecute() begin. response=" + response);
            }

            // parse interval
            String intervalStr = response.remove("interval"); // seconds
            if (intervalStr != null && intervalStr.length() > 0) {
                // A non-numeric value throws here. The catch below logs it and clears running, and
                // onExecute is skipped.
                long intervalLong = Long.parseLong(intervalStr);
                if (intervalLong != this.interval) {
                    setInterval(intervalLong);
                }
            }

            // A true result keeps running set, so beat() refuses new cycles until finish() is
            // called.
            running = onExecute(context, response);
        } catch (Throwable e) {
            BioLog.w("BeatTask", e);
            running = false;
        } finally {
            // The reply is cleared even on failure, so a stale reply is never handed to a later
            // run.
            this.response = null;
            BioLog.d("BeatTask", getClass().getSimpleName() + ".onExecute() end. cost " + (System
                    .currentTimeMillis() - tick) + "ms, running=" + running);
        }
    }

    /**
     * Marks the task as no longer running.
     *
     * @param errorCode reason code
     */
    public void finish(int errorCode) {
        BioLog.d("BeatTask", getClass().getSimpleName() + ".finish() reason=" + reason(errorCode));
        running = false;
    }

    private static String reason(int errorCode) {
        String reason;
        // Codes 1 to 3 have names; any other code, including 0, is logged as SUCCESS.
        switch (errorCode) {
            case 1:
                reason = "ERROR_PACE_MAKER";
                break;
            case 2:
                reason = "ERROR_HEART_BEAT(response == null ?)";
                break;
            case 3:
                reason = "ERROR_BUSINESS";
                break;
            default:
                reason = "SUCCESS";
        }
        return reason;
    }
}
