package com.alipay.iot.iohub;

import android.content.ServiceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Fallback backend used when no command service resolves: every call does nothing useful and
 * reports ERROR_SERVICE_DISCONNECT (-99). bind, unbind and sendCommand also log an error with a
 * fresh Throwable, so the log shows the caller's stack. The request and retry calls also report
 * the failure through the caller's out array or callback, not just the return value.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
public class TinyCommandManagerImplV0 implements TinyCommandManager.LocalInterface {

    private static final String TAG = TinyCommandManagerImplV0.class.getSimpleName();

    /**
     * The single status returned by every method here, so callers see one code for an absent
     * service.
     */
    private static final int ERROR_SERVICE_DISCONNECT = -99;

    /**
     * Holds no resources, so there is nothing to release when init replaces it.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection connection) {
        CustomLog.e(TAG, "bind: NOT IMPLEMENTED !!!!", new Throwable());
    }

    @Override
    public void unbind() {
        CustomLog.e(TAG, "unbind: NOT IMPLEMENTED !!!!", new Throwable());
    }

    @Override
    public int sendCommand(int command, String data) {
        CustomLog.e(TAG, "sendCommand: NOT IMPLEMENTED !!!!", new Throwable());
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int init(String opt, String config) {
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int getState() {
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener listener) {
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener listener) {
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int unregisterRequestListener() {
        return ERROR_SERVICE_DISCONNECT;
    }

    /**
     * code must be non-null with at least one slot. response and requestId are left untouched.
     */
    @Override
    public int requestCommandSync(String target, String content, int[] code, String[] response, long[] requestId, long timeout) {
        code[0] = ERROR_SERVICE_DISCONNECT;
        return ERROR_SERVICE_DISCONNECT;
    }

    /**
     * The callback runs synchronously on the calling thread, before this method returns, with id 0
     * and a null response. A null callback throws.
     */
    @Override
    public int requestCommandAsync(String target, String content, TinyCommandManager.TinyCommandResponseCallback callback, long[] requestId, long timeout) {
        callback.onReceiveResponse(0, ERROR_SERVICE_DISCONNECT, null);
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int retryCommandSync(String target, String content, int[] code, String[] response, long requestId, long timeout) {
        // Same precondition as requestCommandSync: code needs at least one slot.
        code[0] = ERROR_SERVICE_DISCONNECT;
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int retryCommandAsync(String target, String content, TinyCommandManager.TinyCommandResponseCallback callback, long requestId, long timeout) {
        callback.onReceiveResponse(requestId, ERROR_SERVICE_DISCONNECT, null);
        return ERROR_SERVICE_DISCONNECT;
    }

    @Override
    public int respond(long requestId, String response) {
        return ERROR_SERVICE_DISCONNECT;
    }
}
