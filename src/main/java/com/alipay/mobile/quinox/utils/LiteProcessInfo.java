/*
 * Keeps one process-wide instance, bound to the application context where one exists, and tests
 * process names against the prefix formed from the app's package name and ":lite".
 */
package com.alipay.mobile.quinox.utils;

import android.content.Context;

/** Names the app's lite processes: "package:lite" followed by a number. */
public final class LiteProcessInfo {
    private static volatile LiteProcessInfo sInstance;

    private final Context context;

    private LiteProcessInfo(Context context) {
        this.context = context;
    }

    /**
     * A short alias that returns the same singleton.
     */
    public static LiteProcessInfo g(Context context) {
        return getInstance(context);
    }

    public static LiteProcessInfo getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LiteProcessInfo.class) {
                if (sInstance == null) {
                    // The first caller's context decides; the application context is preferred so
                    // no activity is retained.
                    sInstance = new LiteProcessInfo(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public boolean isLiteProcess(String processName) {
        // With package "pkg", "pkg:lite" and "pkg:lite1" match, while "pkg" and "pkg:push" do not.
        return processName != null && processName.startsWith(context.getPackageName() + ":lite");
    }

    public boolean isCurrentProcessALiteProcess() {
        // Either the application's declared process name or the name the platform reports for the
        // running process is enough.
        return isLiteProcess(context.getApplicationInfo().processName)
                || isLiteProcess(android.app.Application.getProcessName());
    }
}
