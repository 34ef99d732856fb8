/*
 * Keeps one static registry of inspect callbacks keyed by type and turns result objects into flat
 * strings for nativeReport. registerCallback runs nativeInitInspect once, guarded by the class
 * lock and the inited flag, then stores the callback. callbackFromNative dispatches by type under
 * that same lock. finallize runs nativeUninitInspect and clears inited so a later registration
 * initialises again, while stored callbacks stay in the map. All state is static and shared by
 * every instance.
 */
package com.alipay.iot.sdk.inspect;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class InspectAPIImpl implements InspectAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = InspectAPIImpl.class.getSimpleName();

    /**
     * Guarded by the InspectAPIImpl.class lock; true from the first registerCallback until
     * finallize.
     */
    private static boolean inited = false;
    /**
     * Read and written only inside synchronized (InspectAPIImpl.class) blocks.
     */
    private static Map<String, InspectCallback> callbackMap = new HashMap<String, InspectCallback>();

    /**
     * {@inheritDoc}
     *
     * @see InspectAPI#registerCallback(String, InspectCallback)
     */
    @Override
    public void registerCallback(String type, InspectCallback callback) {
        // Each public method here opens with this guard: when the static hook is set and
        // PatchProxy marks the call supported, the body below is skipped.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[]{type, callback}, this, changeQuickRedirect, false, "registerCallback(java.lang.String,com.alipay.iot.sdk.inspect.InspectCallback)", new Class[]{String.class, InspectCallback.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (InspectAPIImpl.class) {
            if (!inited) {
                nativeInitInspect();
                inited = true;
            }
            // One callback per type, so registering the same type again replaces the earlier
            // callback.
            callbackMap.put(type, callback);
        }
    }

    @Override
    public void report(String type, Object object) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[]{type, object}, this, changeQuickRedirect, false, "report(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // getDeclaredFields returns only fields declared by the object's own class, not inherited
        // ones, in no guaranteed order. A null object throws NullPointerException here.
        for (Field field : object.getClass().getDeclaredFields()) {
            try {
                String fieldName = field.getName();
                // Keeps hook fields and serialVersionUID out of the report string.
                if (fieldName.contains("$change") || fieldName.contains("serialVersionUID")) {
                    continue;
                }
                // setAccessible is never called, so a private field throws IllegalAccessException
                // and is skipped, while null values print as "null". Example: a default
                // IoTInspectCommon yields isOk=true^errorcode=0^.
                stringBuilder.append(field.getName() + "=" + String.valueOf(field.get(object)) + "^");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // An object with no readable fields sends nothing.
        if (stringBuilder.length() <= 0) {
            return;
        }
        // drop the trailing "^" separator
        String reportString = stringBuilder.substring(0, stringBuilder.length() - 1);
        nativeReport(type, reportString);
    }


    static void callbackFromNative(String type) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[]{type}, null, changeQuickRedirect, true, "callbackFromNative(java.lang.String)", new Class[]{String.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Callbacks run while the class lock is held, so a slow callback blocks registerCallback
        // and finallize on other threads.
        synchronized (InspectAPIImpl.class) {
            // An empty type or "all" invokes every registered callback with its own key. Any other
            // type reaches only its own callback, and an unregistered type is ignored. A null type
            // throws on isEmpty.
            if (type.isEmpty() || type.equals("all")) {
                for (Map.Entry<String, InspectCallback> entry : callbackMap.entrySet()) {
                    entry.getValue().onInspectCallback(entry.getKey());
                }
            } else {
                InspectCallback callback = callbackMap.get(type);
                if (callback != null) {
                    callback.onInspectCallback(type);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.alipay.iot.sdk.inspect.InspectAPI#initialize(Context, String)
     */
    @Override
    public void initialize(Context context, String appId) {

    }

    /**
     * {@inheritDoc}
     *
     * @see InspectAPI#initialize(Context, String, InitFinishCallback)
     */
    @Override
    public void initialize(Context context, String appId, InitFinishCallback initFinishCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[]{context, appId, initFinishCallback}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The two-argument initialize has an empty body, so initFinished(true) is always reported
        // right after it.
        initialize(context, appId);
        if (null != initFinishCallback) {
            initFinishCallback.initFinished(true);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see InspectAPI#finallize()
     */
    @Override
    public void finallize() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[0], this, changeQuickRedirect, false, "finallize()", new Class[0], void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (InspectAPIImpl.class) {
            nativeUninitInspect();
            inited = false;
        }
    }


    private static native void nativeInitInspect();

    private static native void nativeUninitInspect();


    private static native void nativeReport(String type, String data);
}
