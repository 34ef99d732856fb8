/*
 * Keeps one process-wide monitor that is the main looper's message-logging printer while at least
 * one listener is registered, and is removed when the last listener leaves. For each start line
 * the looper prints, every valid listener gets dispatchStart, and for the matching finish line it
 * gets dispatchEnd. The listener set and the install flag are guarded by one lock.
 */
package com.alipay.iot.barreleye.ptrace;

import android.os.Looper;
import android.util.Printer;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the main looper's message dispatch through its message-logging printer and tells the
 * registered listeners when each message starts and ends.
 */
@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class LooperMonitor implements Printer {
    private static final LooperMonitor sMainMonitor = new LooperMonitor();

    private final Set<LooperDispatchListener> mListeners = new HashSet<>();
    /**
     * Whether this monitor is currently the main looper's printer; it is read and written only
     * under the mListeners lock.
     */
    private boolean mInstalled;

    private LooperMonitor() {
    }

    public static void register(LooperDispatchListener listener) {
        synchronized (sMainMonitor.mListeners) {
            sMainMonitor.mListeners.add(listener);
            if (!sMainMonitor.mInstalled) {
                Looper.getMainLooper().setMessageLogging(sMainMonitor);
                sMainMonitor.mInstalled = true;
            }
        }
    }

    public static void unregister(LooperDispatchListener listener) {
        synchronized (sMainMonitor.mListeners) {
            sMainMonitor.mListeners.remove(listener);
            if (sMainMonitor.mListeners.isEmpty() && sMainMonitor.mInstalled) {
                Looper.getMainLooper().setMessageLogging(null);
                sMainMonitor.mInstalled = false;
            }
        }
    }

    /**
     * The looper prints a line starting with ">>>>> Dispatching" before a message and
     * "<<<<< Finished" after it.
     */
    @Override
    public void println(String x) {
        if (x == null || x.isEmpty()) {
            return;
        }
        boolean begin = x.charAt(0) == '>';
        if (!begin && x.charAt(0) != '<') {
            return;
        }
        LooperDispatchListener[] listeners;
        synchronized (mListeners) {
            // Copies the listeners under the lock, so the callbacks run outside it and may
            // register or unregister without a ConcurrentModificationException.
            listeners = mListeners.toArray(new LooperDispatchListener[0]);
        }
        for (LooperDispatchListener listener : listeners) {
            // The base class returns false here, so a listener is notified only if its subclass
            // overrides isValid.
            if (!listener.isValid()) {
                continue;
            }
            if (begin) {
                listener.isHasDispatchStart = true;
                listener.dispatchStart();
            } else if (listener.isHasDispatchStart) {
                listener.isHasDispatchStart = false;
                listener.dispatchEnd();
            }
        }
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    public abstract static class LooperDispatchListener {
        boolean isHasDispatchStart = false;

        public boolean isValid() {
            return false;
        }

        public void dispatchStart() {
        }

        public void dispatchEnd() {
        }
    }
}
