/*
 * A single shared instance keeps two tables: one ServiceConnector per resolved LocalService,
 * created on first use, and one callback per run, keyed by a random subscribe id.
 * invokeLocalService puts the callback in the table before it asks the connector to connect. Every
 * connector is given the same LocalServiceCallback stub, and the stub routes each result or event
 * by subscribe id. Removing an entry decides what a run still reports. A result, a failure or a
 * dismiss can each remove it, and fail calls onFail only if the entry is still there, so a failure
 * after a non-persistent result or after dismiss is never reported.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.soldetec.api.LocalServiceInterface;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalServiceCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs components: one of this app's (registered in the framework registry, reached through this
 * app's SoldeTecLocalService) or a partner app's, named by its LocalService as
 * "package/class". Each run gets a subscribe id; the results and events the LocalService sends
 * back for it go to the run's callback.
 */
public final class LocalServiceCenter {
    private static final String TAG = "LocalServiceCenter";
    /**
     * These error codes go to ServiceCallback.onFail: ERROR_CONNECT when connecting fails or the
     * service disconnects, ERROR_INVOKE when the localService call throws.
     */
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_INVOKE = 2;
    private static final LocalServiceCenter INSTANCE = new LocalServiceCenter();

    /**
     * Keyed by the ComponentName that resolve returns. Entries are added here and never removed.
     */
    private final Map<ComponentName, ServiceConnector> mConnectors = new ConcurrentHashMap<>();
    /**
     * An entry is removed after its first result unless its callback is persistent, and also on
     * failure and on dismiss.
     */
    private final Map<String, ServiceCallback> mCallbacks = new ConcurrentHashMap<>();

    /** Receives a component run's outcome. */
    public interface ServiceCallback {
        /** Whether the run keeps receiving events after its result. */
        boolean isPersist();

        void onResult(String serviceId, Bundle result);

        void onEvent(String serviceId, String event, Bundle bundle);

        /**
         * The stub calls onSysEvent with the raw EventMessage first, then onEvent with only its
         * content.
         */
        void onSysEvent(String serviceId, EventMessage event, Bundle bundle);

        void onFail(String serviceId, Bundle input, int errorCode, String errorMsg);
    }

    /**
     * Every connector gets this one stub, so a LocalService calls back through it and each call
     * carries its subscribe id.
     */
    private final LocalServiceCallback mLocalServiceCallback = new LocalServiceCallback.Stub() {
        @Override
        public void onResult(String componentId, Bundle result, String subscribeId) {
            // A null id, or an id whose run has already ended, is logged and dropped.
            ServiceCallback callback = subscribeId == null ? null : mCallbacks.get(subscribeId);
            if (callback == null) {
                LogUtils.i(TAG, "onResult ignore " + componentId + ", id=" + subscribeId);
                return;
            }
            // The entry is removed before the callback runs, so a later connect failure for this
            // run finds nothing in fail() and does not call onFail.
            if (!callback.isPersist()) {
                mCallbacks.remove(subscribeId);
            }
            callback.onResult(componentId, result);
        }

        @Override
        public void onEvent(String componentId, EventMessage message, Bundle extInfo, String subscribeId) {
            ServiceCallback callback = subscribeId == null ? null : mCallbacks.get(subscribeId);
            // Unlike results, events for unknown runs are dropped without a log, and an event
            // never removes the run's entry.
            if (callback == null || message == null) {
                return;
            }
            callback.onSysEvent(componentId, message, extInfo);
            // A null content is passed as "".
            callback.onEvent(componentId, message.content == null ? "" : message.content, extInfo);
        }

        @Override
        public void onCompShow(String componentId, Bundle extInfo, String subscribeId) {
            LogUtils.i(TAG, "onCompShow " + componentId + ", id=" + subscribeId);
        }
    };

    private LocalServiceCenter() {
    }

    public static LocalServiceCenter ins() {
        return INSTANCE;
    }

    /** The LocalService that runs the component. */
    static ComponentName resolve(Context context, String componentId) {
        // unflattenFromString returns null when the id has no "/". So "pkg/.Cls" names a partner's
        // LocalService, while an id with no slash is run by this app's SoldeTecLocalService.
        ComponentName partner = componentId == null ? null : ComponentName.unflattenFromString(componentId);
        return partner != null ? partner : new ComponentName(context.getPackageName(), SoldeTecLocalService.class.getName());
    }

    /**
     * Double-checked creation: a lock-free get first, then a second get under the lock, so two
     * threads asking for the same name end up with one connector.
     */
    private ServiceConnector connector(ComponentName name) {
        ServiceConnector connector = mConnectors.get(name);
        if (connector == null) {
            synchronized (mConnectors) {
                connector = mConnectors.get(name);
                if (connector == null) {
                    connector = new ServiceConnector(name, mLocalServiceCallback);
                    mConnectors.put(name, connector);
                }
            }
        }
        return connector;
    }

    /** Runs the component with the params; returns the run's subscribe id. */
    public String invokeLocalService(final String componentId, final Bundle params, final Bundle extInfo,
                                     final ServiceCallback callback) {
        // The callback is registered before connect, so a result cannot arrive for an id that is
        // not yet in the table.
        final String subscribeId = UUID.randomUUID().toString();
        mCallbacks.put(subscribeId, callback);
        connector(resolve(SoldeTec.getContext(), componentId)).connect(new ServiceConnector.Action() {
            @Override
            public void onNext(LocalServiceInterface service) {
                try {
                    service.localService(componentId, params, subscribeId, extInfo);
                } catch (Throwable e) {
                    LogUtils.e(TAG, "localService error " + componentId, e);
                    fail(ERROR_INVOKE, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError() {
                fail(ERROR_CONNECT, "connect fail");
            }

            @Override
            public void onDisconnected() {
                fail(ERROR_CONNECT, "disconnected");
            }

            // The remove succeeds for only one caller, so a run reports onFail at most once, and
            // never after it has been dismissed.
            private void fail(int code, String message) {
                if (mCallbacks.remove(subscribeId) != null) {
                    callback.onFail(componentId, params, code, message);
                }
            }
        });
        // The id is returned before the component has run, so the caller can keep it for dismiss.
        return subscribeId;
    }

    /** Ends a run: the component is dismissed and its later results and events are dropped. */
    public void dismiss(final String componentId, final Bundle params, final String subscribeId) {
        // The entry is removed before contacting the service, so results and events the component
        // sends later are dropped. Unknown or ended runs return without any binder call.
        if (subscribeId == null || mCallbacks.remove(subscribeId) == null) {
            return;
        }
        connector(resolve(SoldeTec.getContext(), componentId)).connect(new ServiceConnector.Action() {
            @Override
            public void onNext(LocalServiceInterface service) {
                try {
                    service.onDismiss(componentId, params, subscribeId);
                } catch (Throwable e) {
                    LogUtils.e(TAG, "onDismiss error " + componentId + " " + ECode.ECODE_STOP_FAIL, e);
                }
            }

            // The run's callback is already gone, so a failure to reach the service has no one to
            // report to and is ignored.
            @Override
            public void onError() {
            }

            @Override
            public void onDisconnected() {
            }
        });
    }
}
