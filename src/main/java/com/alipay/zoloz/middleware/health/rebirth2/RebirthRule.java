/*
 * Base for rules that decide, on a schedule, whether the process should restart. Callers set the
 * window and interval fields and then call computeNextTime repeatedly. Each call returns the delay
 * in milliseconds until the next call and, inside the daily window, runs the subclass's
 * checkRebirth at most once per interval. Subclasses load their limits with setRule and supply a
 * name.
 */
package com.alipay.zoloz.middleware.health.rebirth2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public abstract class RebirthRule {
    // When true, the rule is switched off
    public boolean disabled = false;
    // Check window, in minutes after midnight
    public int startMinute = 60;
    public int endMinute = 300;
    public int intervalMinutes = 5;
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * 0 means no check has run yet; the value is set only when checkRebirth is called.
     */
    private long lastCheckTime;

    public abstract String getRuleName();

    protected abstract boolean checkRebirth(Map<String, String> params);

    public abstract void setRule(JSONObject jsonObject);

    public final boolean isConfigValid() {
        // Requiring intervalMinutes > 0 also keeps the divisions in computeNextTime from dividing
        // by zero.
        return !disabled && startMinute <= endMinute && startMinute >= 0 && endMinute >= 0 && intervalMinutes > 0;
    }

    public final RebirthResult computeNextTime() {
        RebirthResult rebirthResult = new RebirthResult();
        if (!isConfigValid()) {
            BioLog.w(tag, "nextTime invalid, disable");
            // -1 tells the caller there is no next check.
            rebirthResult.nextTime = -1L;
            return rebirthResult;
        }
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();
        // Reset to the start of the current day
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long calendarMills = calendar.getTimeInMillis();
        long intervalMills = ((long) intervalMinutes) * 60 * 1000;
        long tillDayMinutes = ((currentTimeMillis - calendarMills) / 1000) / 60;
        // Example with the defaults 60, 300 and 5: at 00:32:10 the start is 27 min 50 s away,
        // which is 1,670,000 ms or 5 whole intervals, so nextTime is 6 × 300,000 = 1,800,000 ms
        // and lands just past 01:00.
        if (tillDayMinutes < ((long) startMinute) || tillDayMinutes > ((long) endMinute)) {
            // Outside the window: wait, in whole intervals, until its next start
            if (tillDayMinutes < ((long) startMinute)) {
                calendar.add(12, startMinute);
                rebirthResult.nextTime = ((1 + ((calendar.getTimeInMillis() - currentTimeMillis) / intervalMills)) * intervalMills);
            } else {
                // After the window closes, the start moves to the next day; at 06:00 that is 19 h
                // away, exactly 228 intervals, so the wait is 229 intervals, or 19 h 5 min.
                calendar.add(5, 1);
                calendar.add(12, startMinute);
                rebirthResult.nextTime = ((1 + ((calendar.getTimeInMillis() - currentTimeMillis) / intervalMills)) * intervalMills);
            }
        } else if (lastCheckTime == 0 || currentTimeMillis - lastCheckTime > intervalMills) {
            lastCheckTime = currentTimeMillis;
            rebirthResult.params = new HashMap<>();
            rebirthResult.nextTime = intervalMills;
            rebirthResult.rebirth = checkRebirth(rebirthResult.params);
        } else {
            // Inside the window but too soon, no check runs, rebirth stays false and params stays
            // null.
            rebirthResult.nextTime = intervalMills;
        }
        BioLog.i(tag, "check rebirth nextTime " + rebirthResult.nextTime);
        return rebirthResult;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
    public static final class RebirthResult {
        /**
         * Delay in milliseconds before computeNextTime should be called again, or -1 when the
         * config is invalid.
         */
        public long nextTime;
        /**
         * Set only when a check ran, and filled in by the subclass.
         */
        public Map<String, String> params;
        public boolean rebirth;
    }
}
