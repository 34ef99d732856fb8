package com.alipay.mobile.monitor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** Small helpers of the client monitor. */
public class MonitorUtils {

    private static final Random RANDOM = new Random();

    /** Told each param written by fillBufferWithParams. */
    public interface FillBufferHandler {
        void onFillBuffer(String key, String value);
    }

    /** The items joined with the separator, e.g. concatArray(",", "a", 1) is "a,1". */
    public static String concatArray(String separator, Object... items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /** Appends "key=value" pairs separated by "^", telling the handler of each. */
    public static void fillBufferWithParams(StringBuilder buffer, Map<String, String> params, FillBufferHandler handler) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (buffer.length() > 0) {
                buffer.append('^');
            }
            buffer.append(e.getKey()).append('=').append(e.getValue());
            if (handler != null) {
                handler.onFillBuffer(e.getKey(), e.getValue());
            }
        }
    }

    public static String serializeMap(Map<String, String> map, String separator, String assign) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(e.getKey()).append(assign).append(e.getValue());
        }
        return sb.toString();
    }

    /** A span in ms as "HH:mm:ss.SSS" (hours may pass 24). */
    public static String formatTimespanToHHmmssSSS(long span) {
        long ms = Math.abs(span);
        return (span < 0 ? "-" : "") + String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000,
                ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /**
     * The monitor, framework, strict and relaxed background flags, each as yes or no, joined with
     * the separator.
     */
    public static String getBackgroundStatus(String yes, String no, String separator) {
        return (TianyanLoggingStatus.isMonitorBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isFrameworkBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isStrictBackground() ? yes : no) + separator
                + (TianyanLoggingStatus.isRelaxedBackground() ? yes : no);
    }

    /** CPU temperature in degrees Celsius from the first thermal zone, -1 when unknown. */
    public static int getCpuTemperature() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"));
            int value = Integer.parseInt(reader.readLine().trim());
            return value > 1000 ? value / 1000 : value;
        } catch (Throwable t) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
    }

    public static boolean isDebuggable() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isProcessStartByClickLauncherIcon() {
        return com.alipay.mobile.common.logging.util.LoggingUtil.isProcessStartByClickLauncherIcon();
    }

    /** A random integer in [from, to). */
    public static int randomInteger(int from, int to) {
        return from + RANDOM.nextInt(Math.max(1, to - from));
    }
}
