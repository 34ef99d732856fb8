/*
 * Stands in for an IGeneralCallback while holding the real target only through a weak reference,
 * so the wrapper never keeps that target alive. asBinder, onEvent and onResponse each read the
 * target through getCallbackRef and forward to it, or log and drop the call when there is none.
 * The target comes from the one-argument constructor or setCallback. clearCallback removes it, and
 * the no-argument constructor leaves it unset, so calls are dropped until setCallback runs.
 */
package com.alipay.zoloz.zface.orange.beans;

import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class GeneralCallbackWrapper implements IGeneralCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Null until a target is set, and set back to null by clearCallback.
     */
    public WeakReference<IGeneralCallback> callbackRef;

    public GeneralCallbackWrapper() {
    }

    public GeneralCallbackWrapper(IGeneralCallback iGeneralCallback) {
        this.callbackRef = new WeakReference<>(iGeneralCallback);
    }

    /**
     * Returns null in three cases: no reference was ever set, clearCallback ran, or the target has
     * been garbage collected.
     */
    public final IGeneralCallback getCallbackRef() {
        WeakReference<IGeneralCallback> weakReference = this.callbackRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        IGeneralCallback callbackRef = getCallbackRef();
        FLog.i(this.TAG, "[onResponse] iGeneralCallback=" + callbackRef);
        // Stays null when the target is gone, so callers of asBinder get null instead of an
        // exception.
        IBinder iBinder = null;
        if (callbackRef != null) {
            iBinder = callbackRef.asBinder();
        } else {
            FLog.i(this.TAG, "[onResponse] failed: callback is null");
        }
        return iBinder;
    }

    public void clearCallback() {
        this.callbackRef = null;
    }

    @Override
    public void onEvent(Map map) throws RemoteException {
        IGeneralCallback callbackRef = getCallbackRef();
        FLog.i(this.TAG, "[onResponse] iGeneralCallback=" + callbackRef);
        if (callbackRef != null) {
            // A RemoteException thrown by the target is not caught here; it passes straight to the
            // caller.
            callbackRef.onEvent(map);
        } else {
            FLog.i(this.TAG, "[onResponse] failed: callback is null");
        }
    }

    @Override
    public void onResponse(GeneralResponse generalResponse) throws RemoteException {
        IGeneralCallback callbackRef = getCallbackRef();
        FLog.i(this.TAG, "[onResponse] iGeneralCallback=" + callbackRef);
        if (callbackRef != null) {
            callbackRef.onResponse(generalResponse);
        } else {
            FLog.i(this.TAG, "[onResponse] failed: callback is null");
        }
    }

    /**
     * Replaces any earlier target. Passing null has the same forwarding effect as clearCallback,
     * because get then returns null.
     */
    public void setCallback(IGeneralCallback iGeneralCallback) {
        this.callbackRef = new WeakReference<>(iGeneralCallback);
    }
}
