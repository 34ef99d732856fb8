/*
 * Forwards launch-status and stage notifications to an optional ICLViewCallback, logging each one
 * at info level first. A null callback is accepted with a warning, after which calls are only
 * logged. Exceptions from the wrapped callback are not caught here and reach the caller.
 */
package com.alipay.iot.iotiny.cl.proxy;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
@Keep
public class CLViewCallbackProxy implements ICLViewCallback{
    // Member data
    private static final String TAG = "CLViewCallbackProxy";

    /**
     * Assigned only in the constructor; null means calls are only logged.
     */
    private ICLViewCallback mCallback = null;

    public CLViewCallbackProxy(ICLViewCallback callback){
        if(callback == null){
            CLog.w(TAG, "[CLViewCallbackProxy#ctor] waring. callback was null");
        }
        this.mCallback = callback;
    }

    @Override
    public void onLaunchStatusChanged(long hostId, String appId, int statusCode, int statusSubCode, @Nullable String message){
        CLog.i(TAG, "[CLViewCallbackProxy#onLaunchStatusChanged] identify:"+hostId+",appId:"+ appId + ",code: " + statusCode +
                ", subCode: " + statusSubCode + ", msg: " + message);
        if(mCallback != null){
            // Arguments, including a possibly null message, are passed through unchanged.
            mCallback.onLaunchStatusChanged(hostId, appId, statusCode, statusSubCode, message);
        }
    }

    @Override
    public void onStageChanged(int stage){
        CLog.i(TAG, "[CLViewCallbackProxy#onStageChanged] stage: " + stage);
        if(mCallback != null){
            mCallback.onStageChanged(stage);
        }
    }
}
