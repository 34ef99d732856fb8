/*
 * Base for a bound service. onBind hands out a binder whose methods forward each incoming call to
 * this instance's abstract or overridable handlers. A subclass reports back by calling onResult,
 * onEvent or onCompShow. Each of those wraps the call in a Delivery and runs it through broadcast,
 * which tries every registered listener and counts the ones that accepted it.
 */
package com.alipay.iot.soldetec.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.soldetec.api.LocalServiceInterface;

/**
 * A partner service that runs SoldeTec components: the host calls localService, onDismiss,
 * onPreload and onEvent; results, events and shown components go back to every registered
 * LocalServiceCallback.
 */
public abstract class LocalService extends Service {
    private static final String TAG = "SoldeTecLocalService";
    /**
     * RemoteCallbackList keys listeners by their binder, so one binder keeps one entry, and
     * listeners whose process dies are dropped from it.
     */
    private final RemoteCallbackList<LocalServiceCallback> callbacks = new RemoteCallbackList<>();

    /**
     * A result Bundle: success, subCode, subMsg and the result data under "result".
     */
    public static Bundle buildResult(boolean success, String subCode, String subMsg, Bundle result) {
        // Keys are spelled exactly "success", "subCode", "subMsg" and "result". A null result
        // leaves the "result" key out instead of storing null.
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("subCode", subCode);
        bundle.putString("subMsg", subMsg);
        if (result != null) {
            bundle.putBundle("result", result);
        }
        return bundle;
    }

    public abstract void localService(String componentId, Bundle param, String subscribeId, Bundle params);

    public abstract void onDismiss(String componentId, Bundle param, String subscribeId);

    /**
     * The default only logs; a subclass overrides it to do real preloading.
     */
    public void onPreload(String componentId, Bundle params, Bundle extInfo, String subscribeId) {
        BioLog.i(TAG, "onPreload componentId=" + componentId + ", id=" + subscribeId);
    }

    public void registerListener(LocalServiceCallback callback) {
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    public void unregisterListener(LocalServiceCallback callback) {
        if (callback != null) {
            callbacks.unregister(callback);
        }
    }

    /**
     * Lets the three report methods share the one broadcast loop, each supplying only the listener
     * call it needs.
     */
    private interface Delivery {
        void deliver(LocalServiceCallback callback) throws Exception;
    }

    /**
     * Returns how many listeners took the call.
     */
    private synchronized int broadcast(Delivery delivery) {
        int delivered = 0;
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    // A listener that throws, such as one in a dead process, is logged and
                    // skipped, so the others still get the call. With three listeners and one
                    // failure, the result is 2.
                    delivery.deliver(callbacks.getBroadcastItem(i));
                    delivered++;
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            }
        } finally {
            // finishBroadcast must follow every beginBroadcast, even after an error, or the next
            // broadcast fails.
            callbacks.finishBroadcast();
        }
        return delivered;
    }

    public int onResult(final String componentId, final Bundle result, final String subscribeId) {
        return broadcast(callback -> callback.onResult(componentId, result, subscribeId));
    }

    public int onEvent(final String componentId, final EventMessage message, final Bundle extInfo,
                       final String subscribeId) {
        return broadcast(callback -> callback.onEvent(componentId, message, extInfo, subscribeId));
    }

    public int onCompShow(final String componentId, final Bundle extInfo, final String subscribeId) {
        return broadcast(callback -> callback.onCompShow(componentId, extInfo, subscribeId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all of them forward to this instance and share its one
        // listener list.
        return new LocalServiceInterface.Stub() {
            @Override
            public void registerListener(LocalServiceCallback callback) {
                LocalService.this.registerListener(callback);
            }

            @Override
            public void unregisterListener(LocalServiceCallback callback) {
                LocalService.this.unregisterListener(callback);
            }

            @Override
            public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
                LocalService.this.localService(componentId, param, subscribeId, params);
            }

            @Override
            public void onDismiss(String componentId, Bundle param, String subscribeId) {
                LocalService.this.onDismiss(componentId, param, subscribeId);
            }

            @Override
            public void onPreload(String componentId, Bundle params, Bundle extInfo, String subscribeId) {
                LocalService.this.onPreload(componentId, params, extInfo, subscribeId);
            }
        };
    }
}
