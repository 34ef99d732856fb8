/*
 * Process-wide bus that fans keyboard event objects out to registered listeners on the Android
 * main thread. KeyboardManager posts message objects from its keyboard listener and registers
 * subscribers through the package-private register methods. Because delivery is handed to a
 * main-looper Handler, post may be called from any thread.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 键盘事件通知
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class KeyboardEvenBus {
    private static final String TAG = "KeyboardEvenBus";
    /**
     * Copy-on-write, so the delivery loop iterates a snapshot. Listeners added or removed during
     * delivery cause no ConcurrentModificationException and take effect for later posts.
     */
    final private List<KeyBoardEventBusListener> listeners = new CopyOnWriteArrayList<>();
    final private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static volatile KeyboardEvenBus _instance;

    private KeyboardEvenBus() {
    }

    public static KeyboardEvenBus getInstance() {
        if (_instance == null) {
            synchronized (KeyboardEvenBus.class) {
                if (_instance == null) {
                    _instance = new KeyboardEvenBus();
                }
            }
        }
        return _instance;
    }

    /**
     * Duplicates are allowed, so a listener registered twice receives each event twice; null is
     * ignored.
     */
    void register(KeyBoardEventBusListener mCameraChangedListener) {
        if (mCameraChangedListener != null) {
            BioLog.d(TAG, "register " + mCameraChangedListener);
            listeners.add(mCameraChangedListener);
        }
    }

    void unRegister(KeyBoardEventBusListener mCameraChangedListener) {
        if (mCameraChangedListener != null) {
            BioLog.d(TAG, "unRegister " + mCameraChangedListener);
            listeners.remove(mCameraChangedListener);
        }
    }

    /**
     * The try wraps the whole loop, so a Throwable from one listener is logged and the remaining
     * listeners miss that event.
     */
    public void post(final Object object) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final Iterator<KeyBoardEventBusListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        final KeyBoardEventBusListener listener = iterator.next();
                        listener.onMessageEvent(object);
                    }
                } catch (Throwable t) {
                    BioLog.w(TAG, t);
                }
            }
        });
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public interface KeyBoardEventBusListener {
        void onMessageEvent(Object object);
    }
}
