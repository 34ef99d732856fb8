/*
 * Keeps at most one SerialPort connection for a given id and hands it to callers through
 * callbacks. getSerialPort returns the cached port at once or queues a WaitSerialPortTask, and the
 * first caller that asks to connect starts SerialPort.create with a 60-second timeout. The shared
 * listener later settles every queued task on connect or disconnect. Data and errors fan out to
 * registered observers tagged with mId. When the service disconnects while observers remain, a
 * rebind runs after 5 seconds. destroy cancels pending work, reports disconnection to waiters,
 * closes the port and clears the connecting flag.
 */
package com.alipay.iot.component.bpaasbox.biz.peripheral;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.serial.SerialPort;
import com.alipay.iot.peripheral.serial.SerialPortListener;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.HexUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SerialPortMaid {

    private static final String TAG = "SerialPortMaid";
    /**
     * 60 * 1000 = 60000 ms, passed to postDelayed as the wait before the first caller's timeout
     * fires.
     */
    private static final int CONNECT_TIMEOUT_DURATION = 60 * 1000;

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static class WaitSerialPortTask {
        Runnable timeout;
        SerialPortCallback callback;

        private WaitSerialPortTask() {
        }
    }

    private final Context mContext;
    private final int mId;
    /**
     * Set from the moment create is started until the listener, a timeout or destroy clears it;
     * compareAndSet lets only one caller start create.
     */
    private final AtomicBoolean mConnecting = new AtomicBoolean();
    private final AtomicReference<SerialPort> mSerialPortRef = new AtomicReference<>();
    /**
     * Pending waiters; despite the copy-on-write list, compound steps (check, copy, clear) are
     * also done under the list's own monitor.
     */
    private final List<WaitSerialPortTask> mSerialPortCallbacks = new CopyOnWriteArrayList<>();

    private final List<SerialPortObserver> mSerialPortObservers = new CopyOnWriteArrayList<>();

    public SerialPortMaid(Context context, int id) {
        this.mContext = context;
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * With connect false the caller only joins an attempt already in progress, and is otherwise
     * told at once that no port is available. The callback may be null, as it is for the rebind
     * path.
     */
    public void getSerialPort(boolean connect, final SerialPortCallback callback) {
        // The cached-port check and the queueing happen under one monitor, the same one the
        // listener holds when it stores or clears the port.
        synchronized (mSerialPortRef) {
            if (mSerialPortRef.get() != null) {
                if (callback != null) {
                    // The callback runs synchronously on the caller's thread while mSerialPortRef
                    // is still locked.
                    callback.onServiceConnected(mSerialPortRef.get());
                }
            } else {
                final WaitSerialPortTask task = new WaitSerialPortTask();
                task.callback = callback;
                // Acts only if its own task is still queued, so a timer that fires after the
                // listener or destroy has cleared the list does nothing. It then drains every
                // waiter, including those queued without a timer.
                task.timeout = new Runnable() {
                    @Override
                    public void run() {
                        BioLog.i(TAG, "onTimeout " + callback);
                        // Waiters are copied out so their onTimeout calls run after the list lock
                        // is released.
                        List<WaitSerialPortTask> waiting = new ArrayList<>();
                        synchronized (mSerialPortCallbacks) {
                            if (mSerialPortCallbacks.contains(task)) {
                                waiting.addAll(mSerialPortCallbacks);
                                mSerialPortCallbacks.clear();
                                mConnecting.set(false);
                            }
                        }
                        for (WaitSerialPortTask waitTask : waiting) {
                            if (waitTask.callback != null) {
                                waitTask.callback.onTimeout();
                            }
                        }
                    }
                };
                if (connect) {
                    synchronized (mSerialPortCallbacks) {
                        mSerialPortCallbacks.add(task);
                    }
                    // Only the first caller runs create and posts a timeout; callers arriving
                    // while it runs are queued without a timer and wait for the listener, the
                    // first caller's timeout or destroy().
                    if (mConnecting.compareAndSet(false, true)) {
                        BioLog.i(TAG, "create SerialPort " + callback);
                        ThreadUtils.getBackgroundHandler().postDelayed(task.timeout, CONNECT_TIMEOUT_DURATION);
                        // A pending rebind is cancelled so it cannot start a second create while
                        // this one is running.
                        ThreadUtils.getBackgroundHandler().removeCallbacks(mRebindTask);
                        SerialPort.create(mContext, mSerialPortListener);
                    } else {
                        BioLog.i(TAG, "wait SerialPort " + callback);
                    }
                } else {
                    if (mConnecting.get()) {
                        synchronized (mSerialPortCallbacks) {
                            mSerialPortCallbacks.add(task);
                        }
                        BioLog.i(TAG, "wait SerialPort " + callback);
                    } else if (callback != null) {
                        // Nothing is connected or connecting, so the caller is answered
                        // immediately instead of being queued.
                        callback.onServiceDisConnected();
                    }
                }
            }
        }
    }

    /**
     * Unlike the timeout path, waiters here are notified while the list lock is held.
     */
    public void destroy() {
        BioLog.i(TAG, "destroy");
        // 清除重连任务
        ThreadUtils.getBackgroundHandler().removeCallbacks(mRebindTask);
        // 清理CallBack
        synchronized (mSerialPortCallbacks) {
            for (WaitSerialPortTask task : mSerialPortCallbacks) {
                if (task.timeout != null) {
                    ThreadUtils.getBackgroundHandler().removeCallbacks(task.timeout);
                }
                if (task.callback != null) {
                    task.callback.onServiceDisConnected();
                }
            }
            mSerialPortCallbacks.clear();
        }
        // 清理资源
        // 1. 关闭已有串口
        // 2. 置空Ref
        // 3. 清除连接标志
        synchronized (mSerialPortRef) {
            SerialPort serialPort = mSerialPortRef.get();
            if (serialPort != null) {
                // A port whose id is -1 is not closed, but the reference is still cleared below.
                if (serialPort.getId() != -1) {
                    BioLog.i(TAG, "destroy close serial port id=" + serialPort.getId());
                    serialPort.close();
                }
                mSerialPortRef.set(null);
            }
        }
        // Cleared last, so a getSerialPort(true, ...) made after destroy starts a fresh create.
        mConnecting.set(false);
    }

    /**
     * The list accepts duplicates, so an observer registered twice receives each event twice;
     * unregister removes one occurrence.
     */
    public void registerSerialPortObserver(SerialPortObserver observer) {
        if (null != observer) {
            BioLog.i(TAG, "registerSerialPortObserver " + observer);
            synchronized (mSerialPortObservers) {
                mSerialPortObservers.add(observer);
            }
        }
    }

    public void unregisterSerialPortObserver(SerialPortObserver observer) {
        if (null != observer) {
            BioLog.i(TAG, "unregisterSerialPortObserver " + observer);
            synchronized (mSerialPortObservers) {
                mSerialPortObservers.remove(observer);
            }
        }
    }

    /**
     * One listener instance serves every create call this object makes.
     */
    private final SerialPortListener mSerialPortListener = new SerialPortListener() {
        @Override
        public void onServiceConnected(SerialPort serialPort) {
            BioLog.i(TAG, "onServiceConnected " + serialPort + "; callback:" + mSerialPortCallbacks.size());
            // The flag is cleared before the port is stored.
            mConnecting.set(false);
            synchronized (mSerialPortRef) {
                mSerialPortRef.set(serialPort);
            }
            synchronized (mSerialPortCallbacks) {
                // Every waiter gets the same port, and cancelling each timer keeps the first
                // caller's timeout from later firing onTimeout.
                for (WaitSerialPortTask task : mSerialPortCallbacks) {
                    if (task.timeout != null) {
                        ThreadUtils.getBackgroundHandler().removeCallbacks(task.timeout);
                    }
                    if (task.callback != null) {
                        task.callback.onServiceConnected(serialPort);
                    }
                }
                mSerialPortCallbacks.clear();
            }
        }

        @Override
        public void onServiceDisConnected() {
            BioLog.i(TAG, "onServiceDisConnected callback:" + mSerialPortCallbacks.size() + "; observers:" + mSerialPortObservers.size());
            // All waiters are told the service is gone and the cached port is dropped, so the next
            // getSerialPort starts over.
            mConnecting.set(false);
            synchronized (mSerialPortRef) {
                mSerialPortRef.set(null);
            }
            synchronized (mSerialPortCallbacks) {
                for (WaitSerialPortTask task : mSerialPortCallbacks) {
                    if (task.timeout != null) {
                        ThreadUtils.getBackgroundHandler().removeCallbacks(task.timeout);
                    }
                    if (task.callback != null) {
                        task.callback.onServiceDisConnected();
                    }
                }
                mSerialPortCallbacks.clear();
            }
            // 如果有串口监听，则尝试重连串口
            if (mSerialPortObservers.size() > 0) {
                BioLog.i(TAG, "has observers, try delay rebind");
                ThreadUtils.getBackgroundHandler().postDelayed(mRebindTask, 5 * 1000);
            }
        }

        @Override
        public void onData(byte[] bytes) {
            // The hex form is computed once and shared by every observer.
            final String hexString = HexUtils.encodeHexString(bytes);
            BioLog.i(TAG, "onData " + hexString);
            synchronized (mSerialPortObservers) {
                for (SerialPortObserver observer : mSerialPortObservers) {
                    // Each observer gets mId, so one observer can tell apart data from several
                    // SerialPortMaid instances.
                    observer.onData(mId, bytes, hexString);
                }
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            BioLog.e(TAG, "onError errorCode=" + errorCode + "; msg=" + msg);
            synchronized (mSerialPortObservers) {
                for (SerialPortObserver observer : mSerialPortObservers) {
                    observer.onError(mId, errorCode, msg);
                }
            }
        }
    };

    /**
     * Checks again when it runs, because within the 5-second delay a caller may already have
     * reconnected or the last observer may have left. It passes a null callback, so nobody is
     * notified of its result.
     */
    private final Runnable mRebindTask = new Runnable() {
        @Override
        public void run() {
            BioLog.i(TAG, "start rebind, SerialPort=" + (mSerialPortRef.get() != null) + "; connecting=" + mConnecting.get() + "; observers=" + mSerialPortObservers.size());
            if (mSerialPortObservers.size() > 0 && mSerialPortRef.get() == null && !mConnecting.get()) {
                getSerialPort(true, null);
            }
        }
    };

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface SerialPortCallback {
        void onServiceConnected(SerialPort serialPort);

        void onServiceDisConnected();

        void onTimeout();
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface SerialPortObserver {
        void onData(int id, byte[] data, String str);

        void onError(int id, int errorCode, String msg);
    }
}
