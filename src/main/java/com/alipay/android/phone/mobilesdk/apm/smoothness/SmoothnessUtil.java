/*
 * Static helpers for smoothness scoring: a weight for each lag duration, a score built from total
 * weighted lag and total time, and a sampling check that is cached.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SmoothnessUtil {

    private static boolean versionMatch = false;

    private static boolean initialized = false;

    /**
     * Returns -1 unless 0 <= lagTime <= totalTime and totalTime > 0. With A = 2.25 x total seconds
     * and d = |A - lag seconds|, the score is 100 - 100 x sqrt(A^2 - d^2) / A. No lag gives 100;
     * lag 1 s over 10 s gives about 70.52; lag equal to the total gives about 16.85.
     */
    public static double getSmoothnessScore2(long lagTime, long totalTime) {

        double retScore = -1;

        if (totalTime > 0 && lagTime >= 0 && lagTime <= totalTime) {

            double lagTimeSeconds = (double) lagTime / 1000;

            double totalTimeSeconds = (double) totalTime / 1000;

            double average_lagTime_S = 2.25 * totalTimeSeconds;

            double dS = average_lagTime_S - lagTimeSeconds;

            try {

                double d = Math.abs(dS);

                double insideSqrt = average_lagTime_S * average_lagTime_S * 100 * 100 - d * d * 10000;

                if (insideSqrt < 0) {

                    insideSqrt = Math.abs(insideSqrt);

                }

                retScore = 100 - Math.sqrt(insideSqrt / (average_lagTime_S * average_lagTime_S));

            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().error("SmoothnessUtil",
                    "getSmoothnessScore() error lagTime:" + lagTime + " totalTime:" + totalTime, throwable);
            }

        }

        return retScore;
    }

    /**
     * Durations under 200 ms weigh 0. From 200 to 499 ms the weight is the duration itself, from
     * 500 to 999 ms it is 1.5 times, and from 1000 ms up it is 2.25 times (600 ms weighs 900).
     */
    public static double getLagWeight(long duration_ms) {

        if (duration_ms >= 200 && duration_ms <= 499) {
            return 1.0 * duration_ms;
        }

        if (duration_ms >= 500 && duration_ms <= 999) {
            return 1.5 * duration_ms;
        }

        if (duration_ms >= 1000) {
            return 2.25 * duration_ms;
        }

        return 0;
    }

    /**
     * The result is computed once and cached: it is true when the hash codes of the client id and
     * the product version end in the same digit mod 10. A failure is logged, leaves false, and is
     * not retried.
     */
    public static boolean isVersionMatch() {
        if (!initialized) {
            try {
                versionMatch = Math.abs(LoggerFactory.getLogContext().getClientId().hashCode()) % 10 == Math.abs(LoggerFactory.getLogContext().getProductVersion().hashCode()) % 10;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("SmoothnessUtil", t);
            }
            initialized = true;
        }
        return versionMatch;
    }

}
