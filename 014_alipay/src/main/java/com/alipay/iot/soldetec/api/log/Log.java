package com.alipay.iot.soldetec.api.log;

/** The soldetec bundle's log, on the platform log under tag "SoldeTec". */
public final class Log {
    private static final String TAG = "SoldeTec";

    private Log() {
    }

    public static void e(Throwable t) {
        android.util.Log.e(TAG, "", t);
    }
}
