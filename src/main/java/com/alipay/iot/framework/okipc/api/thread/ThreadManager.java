/*
 * A static facade that forwards execute, serially and getThreadHandler to the current
 * ThreadProvider. If setProvider was never called, the first use installs the
 * PipelineThreadProvider singleton. A provider set later only affects calls made after that.
 */
package com.alipay.iot.framework.okipc.api.thread;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level="framework", Product="容器", BundleName = "iot-framework-okipc")
public class ThreadManager {
    private static ThreadProvider sProvider;

    public static void setProvider(ThreadProvider provider) {
        synchronized (ThreadManager.class) {
            sProvider = provider;
        }
    }

    private static ThreadProvider getProvider() {
        // Read once into a local, so the null check and the return use the same value. The lock is
        // taken only while nothing is set.
        ThreadProvider provider = sProvider;
        if (provider == null) {
            synchronized (ThreadManager.class) {
                if (sProvider == null) {
                    sProvider = PipelineThreadProvider.get();
                }
                // Re-read under the lock, so a provider set concurrently by setProvider takes
                // precedence over the default.
                provider = sProvider;
            }
        }
        return provider;
    }

    public static void execute(Runnable runnable, String name) {
        getProvider().execute(runnable, name);
    }

    public static void serially(Runnable runnable, String name, String tag) {
        getProvider().serially(runnable, name, tag);
    }

    public static Handler getThreadHandler() {
        return getProvider().getThreadHandler();
    }

}
