/*
 * Holds one process-wide list of subscribers and hands each event object to all of them, either on
 * the caller's thread with dispatch or later on the main thread with postToMain.
 */
package com.alipay.zoloz.scancode.event;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EventBus2 {
    private static volatile EventBus2 instance;
    /**
     * Copy-on-write lets subscribers register or unregister during delivery; each loop sees the
     * list as it was when the loop began. Registering twice delivers twice.
     */
    private final List<Subscriber2> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface Subscriber2 {
        void onEvent2(Object obj);
    }

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    public final void register(Subscriber2 subscriber) {
        this.listeners.add(subscriber);
    }

    public final void unregister(Subscriber2 subscriber) {
        this.listeners.remove(subscriber);
    }

    public final void postToMain(final Object event) {
        // Delivery is queued on the main looper and reads the subscriber list when it runs, not
        // when it is posted.
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                for (Subscriber2 subscriber : EventBus2.this.listeners) {
                    subscriber.onEvent2(event);
                }
            }
        });
    }

    /**
     * Synchronous: subscribers run on the calling thread, and an exception from one stops delivery
     * to the rest.
     */
    public final void dispatch(Object event) {
        for (Subscriber2 subscriber : this.listeners) {
            subscriber.onEvent2(event);
        }
    }
}
