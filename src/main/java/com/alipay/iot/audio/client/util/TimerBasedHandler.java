/*
 * Runs one-shot timeouts on a single background HandlerThread. registerTimer wraps a payload and
 * listener in a TimerContext, records it and posts a delayed message carrying it. When the message
 * fires, onTimeout runs on that thread and the context is dropped. unregisterTimer finds a context
 * by payload identity and cancels its pending message. The single constant INS starts the thread
 * when the enum is initialised.
 */
package com.alipay.iot.audio.client.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Vector;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public enum TimerBasedHandler {
    INS;

    private static final int MSG_TIMER = 0;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Holds contexts whose timer has neither fired nor been cancelled. Callers add to it, and the
     * handler thread removes from it on timeout; Vector's methods are synchronized.
     */
    private Vector<TimerContext> registerdTimerContexts;

    TimerBasedHandler() {
        handlerThread = new HandlerThread("TimerBasedHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TIMER:
                        TimerContext ctx = (TimerContext) msg.obj;
                        ctx.listener.onTimeout(ctx.payload);
                        // The context stays in the list until onTimeout returns.
                        registerdTimerContexts.remove(ctx);
                        break;
                    default:
                        break;
                }
            }
        };

        registerdTimerContexts = new Vector<TimerContext>();
    }

    public final <T> void registerTimer(T payload, TimeoutListener<T> listener, long timeout) {
        TimerContext timerContext = new TimerContext<T>();
        timerContext.payload = payload;
        timerContext.listener = listener;
        registerdTimerContexts.add(timerContext);

        Message message = Message.obtain();
        message.what = MSG_TIMER;
        message.obj = timerContext;

        // The delay is in milliseconds, so a timeout of 1000 fires about one second after
        // registration.
        handler.sendMessageDelayed(message, timeout);

    }

    public final void unregisterTimer(Object payload) {
        Iterator<TimerContext> iterator = registerdTimerContexts.iterator();
        while(iterator.hasNext()) {
            TimerContext ctx = iterator.next();
            // Payloads match by reference, not by equals. Only the first match is removed, so a
            // payload registered twice needs two calls. An unknown payload changes nothing.
            if (ctx.payload == payload) {
                iterator.remove();
                // cancel the pending timeout message of this context
                handler.removeMessages(MSG_TIMER, ctx);
                break;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
    public interface TimeoutListener<T> {
        void onTimeout(T payload);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
    static class TimerContext<T> {
        /**
         * The payload is private but still reachable from the enclosing enum, which reads it on
         * timeout and in unregisterTimer.
         */
        private T payload;
        TimeoutListener<T> listener;

        private TimerContext() {}
    }

}
