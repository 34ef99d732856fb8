/*
 * An abstract handle for one pending JS API callback, identified by a rocket id and a callback id.
 * Subclasses deliver the result string in doAndReleaseCallback. mCallbackId and mIsReleased are
 * volatile, so writes to them are visible across threads. toString shows all three fields for
 * logging.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public abstract class CLJsApiCallback {
    private static final String TAG = "CLJsApiCallback";

    protected int mRocketId = 0;
    protected volatile int mCallbackId = 0;

    protected volatile boolean mIsReleased = false;

    public CLJsApiCallback(int rocketId, int callbackId) {
        mRocketId = rocketId;
        mCallbackId = callbackId;
        mIsReleased = false;
    }

    /**
     * Subclasses deliver the data string and return an int result code.
     */
    public abstract int doAndReleaseCallback(@NonNull String data);

    @Deprecated
    public abstract int doAndReleaseCallbackAtFrontOfQueue(@NonNull String data);

    @Override
    public String toString() {
        return "CLJsApiCallback{" +
                "mRocketId=" + mRocketId +
                ", mCallbackId=" + mCallbackId +
                ", mIsReleased=" + mIsReleased +
                '}';
    }
}
