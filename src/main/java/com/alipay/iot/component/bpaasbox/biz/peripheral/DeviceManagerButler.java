/*
 * Shares one DeviceManager among callers that may ask for it before its service has bound. A
 * process-wide instance registers a ServiceConnection on the DeviceManager. On connect, it caches
 * the manager in an atomic reference and answers every queued request. getDeviceManager answers at
 * once when the manager is cached. Otherwise it queues a WaitDeviceManager, whose timeout runnable
 * fires after 60 seconds on the background handler. Connect and disconnect both cancel the pending
 * timeouts, notify the queued callbacks and then empty the queue.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.device.DeviceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class DeviceManagerButler {

    private static final String TAG = "DeviceManagerButler";
    /**
     * Wait limit for a queued request in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    private static final int CONNECT_TIMEOUT_DURATION = 60 * 1000;
    private final Context mContext;
    /**
     * Holds the connected manager, or null while unbound. Writes here and the check in
     * getDeviceManager share this monitor, so a request either sees the manager or is already
     * queued before a connect publishes it.
     */
    private final AtomicReference<DeviceManager> mDeviceManagerRef = new AtomicReference<>();
    /**
     * 等待DeviceManager连接的回调.
     */
    private final List<WaitDeviceManager> mWaitDeviceManagers = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by getInstance; the Context of the first caller is the one kept.
     */
    private static DeviceManagerButler sDeviceManagerButler;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BioLog.i(TAG, "onServiceConnected callback:" + mWaitDeviceManagers.size());

            // Fetches the manager through DeviceManager.getInstance rather than from the binder
            // argument.
            DeviceManager deviceManager = DeviceManager.getInstance(mContext);

            // The manager is published before the queue is drained, so a getDeviceManager call
            // that runs from now on gets the manager directly instead of joining a queue that is
            // about to be cleared.
            synchronized (mDeviceManagerRef) {
                mDeviceManagerRef.set(deviceManager);
            }

            synchronized (mWaitDeviceManagers) {
                for (WaitDeviceManager it : mWaitDeviceManagers) {
                    if (it.timeout != null) {
                        // The timeout is cancelled before the callback runs, so this caller does
                        // not also receive onTimeout later.
                        ThreadUtils.getBackgroundHandler().removeCallbacks(it.timeout);
                    }
                    if (it.callback != null) {
                        it.callback.onServiceConnected(deviceManager);
                    }
                }
                // Clearing after the loop is sound because CopyOnWriteArrayList iterates a
                // snapshot. New tasks are added only under this same lock, so none can slip in
                // between the loop and the clear.
                mWaitDeviceManagers.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BioLog.i(TAG, "onServiceDisconnected callback:" + mWaitDeviceManagers.size());

            synchronized (mDeviceManagerRef) {
                // With the reference cleared, later getDeviceManager calls queue and wait for the
                // next connect or for their timeout.
                mDeviceManagerRef.set(null);
            }

            synchronized (mWaitDeviceManagers) {
                for (WaitDeviceManager it : mWaitDeviceManagers) {
                    if (it.timeout != null) {
                        ThreadUtils.getBackgroundHandler().removeCallbacks(it.timeout);
                    }
                    if (it.callback != null) {
                        it.callback.onServiceDisConnected();
                    }
                }
                mWaitDeviceManagers.clear();
            }
        }
    };

    /**
     * The instance is built under the class lock by the first call only; a Context passed on any
     * later call is ignored.
     */
    public static DeviceManagerButler getInstance(Context context) {
        if (sDeviceManagerButler == null) {
            synchronized (DeviceManagerButler.class) {
                if (sDeviceManagerButler == null) {
                    sDeviceManagerButler = new DeviceManagerButler(context);
                }
            }
        }
        return sDeviceManagerButler;
    }

    private DeviceManagerButler(Context mContext) {
        this.mContext = mContext;

        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        // The connection callback is registered before isBind is checked, so a bind that completes
        // afterwards still reaches onServiceConnected.
        deviceManager.setServiceConnectionCallback(mServiceConnection);

        // When the service is already bound, the manager is cached now, so the first
        // getDeviceManager call answers without queueing.
        if (deviceManager.isBind()) {
            BioLog.i(TAG, "DeviceManager already bind");
            synchronized (mDeviceManagerRef) {
                mDeviceManagerRef.set(deviceManager);
            }
        }
    }

    /**
     * The callback runs on the calling thread when the manager is cached. Otherwise it runs later,
     * from the connection callback or from the background handler's timeout. A null callback is
     * ignored.
     */
    public final void getDeviceManager(final DeviceManagerCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (mDeviceManagerRef) {
            DeviceManager deviceManager = mDeviceManagerRef.get();
            if (deviceManager != null) {
                callback.onServiceConnected(deviceManager);
            } else {
                final WaitDeviceManager task = new WaitDeviceManager();
                task.callback = callback;
                task.timeout = new Runnable() {

                    /**
                     * When an object implementing interface <code>Runnable</code> is used
                     * to create a thread, starting the thread causes the object's
                     * <code>run</code> method to be called in that separately executing
                     * thread.
                     * <p>
                     * The general contract of the method <code>run</code> is that it may
                     * take any action whatsoever.
                     *
                     * @see Thread#run()
                     */
                    @Override
                    public void run() {
                        BioLog.i(TAG, "onTimeout " + callback);
                        synchronized (mWaitDeviceManagers) {
                            // The task is removed before onTimeout runs, so a later connect or
                            // disconnect does not notify a caller that has already timed out.
                            mWaitDeviceManagers.remove(task);
                        }
                        callback.onTimeout();
                    }
                };
                // The timeout is posted before the task joins the queue, and both happen while
                // mDeviceManagerRef is held.
                ThreadUtils.getBackgroundHandler().postDelayed(task.timeout,
                    CONNECT_TIMEOUT_DURATION);
                synchronized (mWaitDeviceManagers) {
                    mWaitDeviceManagers.add(task);
                }
                BioLog.i(TAG, "wait device manager " + callback + "; callback:"
                    + mWaitDeviceManagers.size());
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static class WaitDeviceManager {
        DeviceManagerCallback callback;
        Runnable timeout;

        private WaitDeviceManager() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface DeviceManagerCallback {
        void onServiceConnected(DeviceManager deviceManager);

        void onServiceDisConnected();

        void onTimeout();
    }
}
