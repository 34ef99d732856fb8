/*
 * Shared state for one manual feature sync: an atomic running flag, the feature session that
 * receives error events, and a lock that ManualFeatureRunnable waits on after a success.
 */
package app.scan.feature;

import app.barcode.sync.FeatureTask;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ManualFeatureTask {
    private static final String TAG = "ManualFeatureTask";
    public AtomicBoolean running = new AtomicBoolean(false);
    public FeatureTask session;
    public Runnable runnable;
    public Object lock = new Object();

    public ManualFeatureTask(FeatureTask task) {
        session = task;
    }

    public final void reportError(int errorCode, String msg) {
        // Errors are dropped when no session is set.
        FeatureTask task = session;
        if (task != null) {
            task.sendEvent(errorCode, msg);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /**
     * Sets the flag to the given result and notifies a waiter on the lock only on a true-to-false
     * change; for example, after a success a later notifyFinished(false) releases the waiting
     * runnable.
     */
    public void notifyFinished(boolean success) {
        boolean currentStatus = running.getAndSet(success);
        if (currentStatus && !success) {
            Object lock = this.lock;
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
