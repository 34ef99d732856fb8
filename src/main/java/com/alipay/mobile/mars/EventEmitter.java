package com.alipay.mobile.mars;

import android.util.SparseArray;

/** Hands the native player's events to the listener registered for that player. */
public final class EventEmitter {
    public interface EventListener {
        void onEvent(int event, String msg);
    }

    private static final SparseArray<EventListener> sListeners = new SparseArray<>();

    private EventEmitter() {
    }

    public static void registerListener(int player, EventListener listener) {
        synchronized (sListeners) {
            sListeners.put(player, listener);
        }
    }

    public static void unregisterListener(int player) {
        synchronized (sListeners) {
            sListeners.remove(player);
        }
    }

    /** Called by the native player. */
    public static void emit(int player, int event, String msg) {
        EventListener listener;
        synchronized (sListeners) {
            listener = sListeners.get(player);
        }
        if (listener != null) {
            listener.onEvent(event, msg);
        }
    }
}
