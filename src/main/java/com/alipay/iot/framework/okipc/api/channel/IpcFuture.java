/*
 * Describes the outcome of an IPC call, such as the one IpcChannel.asyncWrite returns: a Future
 * that also reports a numeric status, failure details (throwable, sub-code, sub-message) and the
 * result. It can push outcomes to a callback instead of being polled, and it carries its own class
 * loader and throw-exception flag.
 */
package com.alipay.iot.framework.okipc.api.channel;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Name: IPC 异步结果
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "api", Level = "framework",
    Product = "\u5bb9\u5668")
public interface IpcFuture<T> extends Future<T> {

    /**
     * Values reported by getStatusCode. They are plain ints, so a new code must not reuse any of
     * these five values.
     */
    int NOT_START_STATUS_CODE = -1;
    int REQUESTING_STATUS_CODE = 0;
    int SUCCESS_STATUS_CODE = 1;
    int TIMEOUT_STATUS_CODE = 2;
    int FAIL_STATUS_CODE = 3;

    boolean isSuccess();

    int getStatusCode();

    Throwable getThrowable();

    String getSubCode();

    String getSubMessage();

    T getResult();

    T getIpcResult();

    /**
     * Unlike the untimed getIpcResult, this one declares Throwable, so callers must handle
     * whatever failure it passes up.
     */
    T getIpcResult(long timeout, TimeUnit unit) throws Throwable;

    void setClassLoader(ClassLoader classLoader);

    ClassLoader getClassLoader();

    void setThrowException(boolean isThrowException);

    void setCallback(IpcFutureCallback<T> callback);

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "api", Level = "framework",
        Product = "\u5bb9\u5668")
    public interface IpcFutureCallback<T> {

        void onResult(IpcFuture<T> future);

        void onProgress(IpcFuture<T> future, Object progress);

        /**
         * Receives as parameters the same failure details the future exposes through
         * getStatusCode, getSubCode, getSubMessage and getThrowable.
         */
        void onException(IpcFuture<T> future, int errorCode, String subCode, String subMessage, Throwable throwable);
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "api", Level = "framework",
        Product = "\u5bb9\u5668")
    public interface IpcResultCallback<T> extends IpcFutureCallback<T> {

        /**
         * Adds a fourth callback on top of result, progress and exception.
         */
        void onNotifyResult(IpcFuture<T> future);
    }

}
