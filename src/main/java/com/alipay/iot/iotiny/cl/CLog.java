/*
 * Forwards log lines and report events from Java code to the engine callback held by
 * RocketEngineBase. Each level method funnels into onLog. onLog drops messages with a null tag or
 * text, prefixes the rest with a Java-side marker, and drops everything while no callback is set.
 * onReport copies the params, adds the report id under two keys, and passes the result on as a
 * JSON string.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class CLog {

    public static void v(final String tag, final String msg) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_VERBOSE, tag, msg);
    }

    public static void d(final String tag, final String msg) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_DEBUG, tag, msg);
    }

    public static void i(final String tag, final String msg) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_INFO, tag, msg);
    }

    public static void w(final String tag, final String msg) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_WARNING, tag, msg);
    }

    public static void e(final String tag, final String msg) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_ERROR, tag, msg);
    }

    /**
     * The throwable is appended to the message through string concatenation and logged at error
     * level.
     */
    public static void e(final String tag, final String msg, final Throwable e) {
        onLog(ICLNativeCallback.CL_LOG_LEVEL_ERROR, tag, msg + " with exception=" + e);
    }

    /**
     * The annotations are not enforced at run time, so nulls are checked here. Any failure is
     * logged and the report is dropped.
     */
    public static void onReport(@NonNull final String reportId, @NonNull final JSONObject params) {
        final String TAG = "onReport";
        if (reportId == null) {
            CLog.e(TAG, "[CLog#onReport] failed. reportId cannot be null");
            return;
        }

        if (params == null) {
            CLog.e(TAG, "[CLog#onReport] failed. params illegal");
            return;
        }

        final ICLNativeCallback rocketEngineCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
        // With no callback set, the error logged here is itself dropped by onLog, so the report is
        // lost without any visible trace.
        if (rocketEngineCallback == null) {
            CLog.e(TAG, "[CLog#onReport] failed. callback cannot be null");
            return;
        }

        try {
            // Params are copied through their string form, so adding the keys leaves the caller's
            // object unchanged. For example, reportId "a" with params holding x=1 sends an object
            // with x=1, seed="a" and eventID="a".
            final JSONObject localParams = new JSONObject(params.toString());
            localParams.put("seed", reportId);
            localParams.put("eventID", reportId);
            rocketEngineCallback.onReport(localParams.toString());
        } catch (JSONException e) {
            CLog.e(TAG, "[CLog#onReport] failed. with exception=" + e);
            e.printStackTrace();
        }
    }

    /**
     * A null tag or message returns silently, before the callback is looked up.
     */
    private static void onLog(@ICLNativeCallback.LogLevel final int level, final String tag, final String msg) {
        if (tag == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Any failure from the callback is swallowed outside debug mode. In debug mode it is
        // rethrown to whoever was logging.
        try {
            final ICLNativeCallback rocketEngineCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
            if (rocketEngineCallback == null) {
                switch (level) {
                    case ICLNativeCallback.CL_LOG_LEVEL_ERROR:
                    case ICLNativeCallback.CL_LOG_LEVEL_FATAL:
                        RocketEngineBase.getInstance().isDebug();
                        break;
                    default:
                        break;
                }
                return;
            }
            rocketEngineCallback.onLog(level, tag, "[cl_log_j] " + msg);
        } catch (Throwable ex) {
            new StringBuilder().append("[CLog#onLog] failed. catch exception=").append(ex);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw ex;
            }
        }
    }
}
