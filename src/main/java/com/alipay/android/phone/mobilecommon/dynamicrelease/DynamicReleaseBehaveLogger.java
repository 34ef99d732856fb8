/*
 * Formats one behaviour line from the release fields and writes it to the trace log, at error
 * level with the throwable when one is given and at info level otherwise.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/** The behaviour log of releases: which business, which version, whether applied (1) or rolled back (0), how far it got. */
public class DynamicReleaseBehaveLogger {
    private static final String TAG = "DynamicRelease";

    public static void writeLog(String bizType, String resId, String version, int apply, String stages, Map<String, String> params) {
        // With no error passed, the line is logged at info level.
        writeLog(bizType, resId, version, apply, stages, null, params);
    }

    public static void writeLog(String bizType, String resId, String version, int apply, String stages, Throwable error, Map<String, String> params) {
        String line = "behave bizType=" + bizType + ", resId=" + resId + ", version=" + version + ", apply=" + apply
                + ", stages=" + stages + ", params=" + params;
        if (error == null) {
            LoggerFactory.getTraceLogger().info(TAG, line);
        } else {
            LoggerFactory.getTraceLogger().error(TAG, line, error);
        }
    }
}
