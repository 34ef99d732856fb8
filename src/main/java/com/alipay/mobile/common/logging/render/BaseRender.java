/*
 * Holds the LogContext that every renderer reads. Also holds a static counter that numbers each
 * rendered record across all renderer types.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-mobilesdk-logging", Level="lib", Product=":android-phone-mobilesdk-logging")
public abstract class BaseRender {
    protected LogContext logContext;

    public BaseRender(LogContext aLogContext) {
        logContext = aLogContext;
    }

    /**
     * Rewrites each $$ inside a value as **, so it cannot be mistaken for the record terminator.
     * Null or empty input is returned unchanged.
     */
    protected String escape(String target) {
        if (TextUtils.isEmpty(target)) {
            return target;
        }
        return target.replaceAll("\\$\\$", "**");
    }

    /**
     * 递增方式序列计数器
     */
    protected static long sequence = 0;

    /**
     * 取计数器的下一个整数
     */
    public static String nextSequence() {
        sequence++;
        // check size
        if (sequence >= (Long.MAX_VALUE - 1)) {
            sequence = 0;
        }
        return sequence + "";
    }
}
