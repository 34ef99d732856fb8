package com.alipay.iot.iotiny.cl.remote;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alipay.iot.iotiny.cl.CLRocketView;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Rocket view backed by a {@link CLRemoteRocket}.
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny",ExportJarName = "api",Level = "container",Product = "容器")
@Keep
public class CLRemoteRocketView extends CLRocketView<CLRemoteRocket> {
    // Member data
    private static final String TAG = "CLRemoteRocketView";

    public CLRemoteRocketView(@NonNull Context context, @NonNull CLRenderMode renderMode, ICLViewCallback viewCallback) {
        super(context, renderMode, viewCallback);
    }

    public CLRemoteRocketView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLRemoteRocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected CLRemoteRocket createRocket(Context context, ICLViewCallback viewCallback){
        // The rocket is constructed with this view, which ties each CLRemoteRocket to the view
        // that created it.
        CLRemoteRocket rocket = new CLRemoteRocket(this, viewCallback);
        return rocket;
    }

    /**
     * Starting from package bytes is not supported for remote rockets and always returns -1. Use
     * startApp(StartAppRequest) instead.
     */
    @Override
    public int startApp(@NonNull String appId, @NonNull byte[] pkgBytes, String bundleUrl,String options,@Nullable String address) {
        CLog.e(TAG, "[CLRemoteRocketView#startApp] failed. don't support");
        return -1;
    }

    /**
     * Like the overload above, this always returns -1 without touching the rocket.
     */
    @Override
    public int startApp(@NonNull String appId, @NonNull byte[] pkgBytes, String bundleUrl,String options) {
        CLog.e(TAG, "[CLRemoteRocketView#startApp] failed. don't support");
        return -1;
    }

    /**
     * Start app with request.
     * @param startAppRequest
     * @return status code of the rocket, or -1 if there is no rocket.
     */
    public int startApp(@NonNull ICLRocket.StartAppRequest startAppRequest){
        CLog.i(TAG, "[CLRemoteRocketView#startApp] with startAppRequest=" + startAppRequest);
        // Returns -1 when no rocket exists, which is the same value as the unsupported byte-based
        // overloads.
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#startApp] failed. mRocket cannot be null");
            return -1;
        }
        return mRocket.startApp(startAppRequest);
    }

    /**
     * This always returns -1 and never reaches the rocket. Use preload(StartAppRequest, int, int)
     * instead.
     */
    @Deprecated
    @Override
    public int preload(@NonNull PreloadRequest request) {
        CLog.e(TAG, "[CLRemoteRocketView#preload] failed. don't support");
        return -1;
    }

    /**
     * Preload an app with {@link ICLRocket.StartAppRequest}
     * @param startAppRequest request describing the app.
     * @param timeoutMs Time out of waiting preloading process.
     * @param strategy PreloadStrategy in int type
     * @return status code of the rocket, or -1 if there is no rocket.
     */
    public int preload(@NonNull ICLRocket.StartAppRequest startAppRequest, int timeoutMs, int strategy) {
        CLog.i(TAG, "[CLRemoteRocketView#preload] with request=" + startAppRequest);
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#preload] failed. mRocket cannot be null");
            return -1;
        }
        return mRocket.preload(startAppRequest, timeoutMs, strategy);
    }

    /**
     * bind remote rocket listener callback
     * @param iRemoteRocketListener IRemoteRocketListener instance.
     * @return return statusCode
     */
    public int setRemoteRocketListener(CLRemoteRocket.IRemoteRocketListener iRemoteRocketListener){
        // The view does not keep the listener. If no rocket exists, the call has no effect, and
        // the listener must be set again once a rocket is present.
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#setRemoteRocketListener] failed. mRocket cannot be null");
            return -1;
        }
        return mRocket.setRemoteRocketListener(iRemoteRocketListener);
    }

    @Nullable
    public String getRemoteRocketId(){
        // Callers must handle null, which is returned both when no rocket exists and when the
        // rocket itself returns null.
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#getRemoteRocketId] failed. mRocket cannot be null");
            return null;
        }
        return mRocket.getRemoteRocketId();
    }

    /**
     * Posts a message to the rocket.
     * @param taskName task name
     * @param data message param
     * @return status code of the rocket, or -42 if there is no rocket.
     */
    public int postMessage(String taskName, Bundle data) {
        // A missing rocket yields -42, not -1, so a caller that checks only for -1 will not detect
        // it.
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#postMessage] failed. mRocket cannot be null");
            return -42;
        }
        return mRocket.postMessage(taskName, data);
    }

    @Override
    public boolean isLegal(){
        // A view without a rocket is always reported as not legal.
        if(mRocket == null){
            CLog.e(TAG, "[CLRemoteRocket#isLegal] failed. mRocket cannot be null");
            return false;
        }
        return mRocket.isLegal();
    }
}
