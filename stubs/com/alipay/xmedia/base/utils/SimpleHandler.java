// Stand-in for the media SDK (xmedia) SimpleHandler: messages handled in order on a thread of its own.
package com.alipay.xmedia.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class SimpleHandler {
    private final String name;
    private HandlerThread thread;
    private Handler handler;

    public SimpleHandler(String name) {
        this.name = name;
    }

    public abstract void handle(int what, Object obj);

    /** Starts the thread; false when it has no looper. */
    public synchronized boolean init() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper(), msg -> {
                handle(msg.what, msg.obj);
                return true;
            });
        }
        return handler != null;
    }

    /** Queues the message; atFront puts it before those waiting. */
    public synchronized void send(int what, Object obj, boolean atFront) {
        if (handler == null) {
            return;
        }
        if (atFront) {
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(what, obj));
        } else {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    public synchronized void release() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
