/*
 * Runtime assertion helpers where a failed condition either throws IllegalStateException or is
 * logged through HM_LOG with the current stack. The choice is read from the GlobalConfig singleton
 * on each failure: plain checks follow the enableCheck flag and debug checks follow the
 * enableDebugCheck flag.
 */
package com.alipay.zoloz.middleware.health.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class Checker {
    private static final String TAG = "Checker";
    
    public static void HM_CHECK(boolean condition){
        HM_CHECK(condition, "check error");
    }

    public static void HM_CHECK(boolean condition, String msg) {
        if (!condition) {
            // The flag is read at failure time, so changing it at runtime takes effect on the next
            // failed check. On the log path the line carries this call site's stack rather than
            // msg.
            if (GlobalConfig.getsInstance().isEnableCheck()) {
                throw new IllegalStateException(msg);
            } else {
                HM_LOG.e(TAG, "HM_CHECK failed at " + HM_LOG.getStackString(new Throwable()));
            }
        }
    }

    public static void HM_DEBUG_CHECK(boolean condition){
        HM_DEBUG_CHECK(condition, "check_error");
    }

    public static void HM_DEBUG_CHECK(boolean condition, String msg) {
        if (!condition) {
            if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
                throw new IllegalStateException(msg);
            } else {
                HM_LOG.e(TAG, "HM_DEBUG_CHECK failed at " + HM_LOG.getStackString(new Throwable()));
            }
        }
    }

    public static void HM_CHECK_UNREACHED() {
        HM_CHECK_UNREACHED("should not reach here");
    }

    public static void HM_CHECK_UNREACHED(String msg) {
        HM_CHECK(false, msg);
    }

    public static void HM_DEBUG_CHECK_UNREACHED() {
        // Returns without doing anything unless debug checks are on.
        if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
            HM_DEBUG_CHECK_UNREACHED("debug check failed: should not reach here");
        }
    }

    /**
     * Once debug checks are on, this goes through HM_CHECK. Whether it then throws or only logs
     * follows the plain enableCheck flag, not the debug one.
     */
    public static void HM_DEBUG_CHECK_UNREACHED(String msg) {
        if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
            HM_CHECK(false, msg);
        }
    }
}
