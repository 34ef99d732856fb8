/*
 * Singleton that installs itself as the process-wide default uncaught-exception handler and passes
 * each uncaught exception to registered listeners in registration order. setUp saves the previous
 * default handler before replacing it, and stop puts that saved handler back. The wrapper never
 * calls the saved handler itself; callers reach it through getDefaultExceptionHandler.
 */
package com.alipay.mobile.quinox;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.List;

/** Default uncaught exception handler that forwards exceptions to registered listeners.
 */
@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public final class ExceptionWrapper implements Thread.UncaughtExceptionHandler {
    private static String TAG = "ExceptionWrapper";

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static volatile ExceptionWrapper instance;
    /**exception listeners*/
    private List<Thread.UncaughtExceptionHandler> exceptionListeners = new ArrayList<Thread.UncaughtExceptionHandler>(2);

    private ExceptionWrapper() {
    }

    public static ExceptionWrapper getInstance() {
        if (instance == null) {
            synchronized (ExceptionWrapper.class) {
                if (instance == null) {
                    instance = new ExceptionWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * The instanceof check makes repeated calls a no-op, so mDefaultHandler is never overwritten
     * with this wrapper.
     */
    public final void setUp(Context ctx) {
        //防止 重复调用本方法
        if(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionWrapper) {
            return;
        }

        LogUtil.v(TAG, "ExceptionWrapper(Quinox).setUp(), Thread.getDefaultUncaughtExceptionHandler="+Thread.getDefaultUncaughtExceptionHandler());
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void stop() {
        LogUtil.v(TAG, "ExceptionWrapper(Quinox).stop()");
        // Restores whatever setUp saved; before any setUp the field is null, so this clears the
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    public final void registerExceptionListener(Thread.UncaughtExceptionHandler expListener) {
        // Duplicates are kept, so a listener added twice runs twice, and remove drops only its
        // first occurrence.
        exceptionListeners.add(expListener);
    }

    public final void unregisterExceptionListener(Thread.UncaughtExceptionHandler expListener) {
        exceptionListeners.remove(expListener);
    }

    public final Thread.UncaughtExceptionHandler  getDefaultExceptionHandler() {
        return mDefaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        TraceLogger.i(TAG, "ExceptionWrapper got Exception,mExceptionListeners.size=" + (exceptionListeners == null ? 0 : exceptionListeners.size()));
        // Listeners run on the crashing thread; if one throws, the exception leaves this method
        // and the later listeners are not called.
        for (int i = 0; i < exceptionListeners.size(); i++) {
            exceptionListeners.get(i).uncaughtException(thread, ex);
        }
    }
}
