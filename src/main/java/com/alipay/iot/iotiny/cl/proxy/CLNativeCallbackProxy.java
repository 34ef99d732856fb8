/*
 * Wraps an ICLNativeCallback so that each call coming from the engine is forwarded only when a
 * callback was supplied. Exceptions thrown by the wrapped callback are caught and dropped. The one
 * exception is when RocketEngineBase reports debug mode, in which case they are rethrown to the
 * caller. onReport and onError are logged before forwarding. executeOn turns a missing or failing
 * callback into a negative result code instead of running the task.
 */
package com.alipay.iot.iotiny.cl.proxy;

import android.support.annotation.Keep;

import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
@Keep
public abstract class CLNativeCallbackProxy<T extends ICLNativeCallback> implements ICLNativeCallback{
    // Member data
    private static final String TAG = "CLNativeCallbackProxy";

    /**
     * Stays null when the constructor got null. Every method checks it before forwarding, so a
     * null callback makes the proxy a no-op.
     */
    protected T mCallback = null;

    public CLNativeCallbackProxy(T callback){
        if(callback == null){
            CLog.w(TAG, "[CLNativeCallbackProxy#ctor] waring. callback was null");
        }
        this.mCallback = callback;
    }

    @Override
    public void onLog(int level, String tag, String log) {
        if (null != mCallback) {
            try {
                this.mCallback.onLog(level, tag, log);
            }
            catch(Throwable e){
                // Rethrow only in debug mode; otherwise the callback's error is dropped and onLog
                // returns normally.
                if(RocketEngineBase.getInstance().isDebug()){
                    throw e;
                }
            }
        }
    }

    @Override
    public void onReport(final String paramsJsonStr) {
        CLog.i(TAG, "[CLNativeCallbackProxy#onReport] paramsJsonStr: " + paramsJsonStr);

        if(mCallback != null){
            try{
                mCallback.onReport(paramsJsonStr);
            }
            catch(Throwable e){
                if(RocketEngineBase.getInstance().isDebug()){
                    throw e;
                }
            }
        }
    }

    @Override
    public void onError(final int renderId,
                        final String appId,
                        final int error,
                        final int subError,
                        final String errorMsg) {
        CLog.e(TAG, "[CLNativeCallbackProxy#onError] with rocketId=" + renderId + ", appId=" + appId +
                ", code=" + error + ", subCode=" + subError + ", msg=" + errorMsg);
        if(mCallback != null){
            try {
                mCallback.onError(renderId, appId, error, subError, errorMsg);
            }
            catch(Throwable e){
                CLog.e(TAG, "[CLNativeCallbackProxy#onError] failed. catch exception=" + e);
                if(RocketEngineBase.getInstance().isDebug()){
                    throw e;
                }
            }
        }
    }

    @Override
    public int executeOn(int threadId, Runnable runnable){
        // Stays -1 when no callback is set, so this proxy does not run the runnable.
        int result = -1;
        if(mCallback == null){
            return result;
        }

        try{
            result = mCallback.executeOn(threadId, runnable);
        }
        catch(Throwable e){
            CLog.e(TAG, "[CLNativeCallbackProxy#executeOn] failed. catch exception=" + e);
            if(RocketEngineBase.getInstance().isDebug()){
                throw e;
            }
            // Outside debug mode, a throwing callback yields -21. This differs from the -1 for a
            // missing callback, so callers can tell the two cases apart.
            return -21;
        }
        return result;
    }
}
