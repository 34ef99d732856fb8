package com.alipay.android.phone.mobilesdk.apm.anr.old;

import android.os.Looper;

/** The main thread's stack as it is now, carried as a throwable for logs and reports. */
public class ANRError extends Error {

    private ANRError(String message) {
        super(message);
    }

    public static ANRError NewMainOnly() {
        Thread main = Looper.getMainLooper().getThread();
        ANRError error = new ANRError("main thread \"" + main.getName() + "\" " + main.getState());
        error.setStackTrace(main.getStackTrace());
        return error;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
