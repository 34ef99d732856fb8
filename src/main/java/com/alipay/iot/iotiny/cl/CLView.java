/*
 * A concrete rocket view that builds a CLRocket bound to this view and the proxied callback, and
 * adds a setter for the rocket plugin callback.
 */
package com.alipay.iot.iotiny.cl;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.alipay.iot.iotiny.cl.base.render.CLRenderMode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class CLView extends CLRocketView<CLRocket> {
    private static final String TAG = "CLView";

    /**
     * Keeps the older two-argument signature by defaulting to surface rendering.
     */
    @Deprecated
    public CLView(final Context context, @Nullable ICLViewCallback cb) {
        this(context, CLRenderMode.surface, cb);
    }

    public CLView(final Context context, @NonNull final CLRenderMode renderMode, @Nullable ICLViewCallback cb) {
        super(context, renderMode, cb);
    }

    /**
     * Goes through the base constructor that passes a null render mode, so surface rendering is
     * used, or a debug build throws.
     */
    public CLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected CLRocket createRocket(Context context, ICLViewCallback cb) {
        // Called from the base constructor's init before this class's constructor body runs; cb is
        // the proxy built there, not the caller's original callback.
        return new CLRocket(this, cb);
    }

    /**
     * Set rocket plugin callback
     * @param listener
     * @return
     */
    public int setRocketPluginListener(IRocketPluginCallback listener) {
        // A null listener gives -44 and leaves the rocket untouched; any other listener is
        // forwarded and 0 is returned. mRocket is never null here, because init stores the result
        // of createRocket, which always returns a new CLRocket.
        if (listener == null) {
            return -44;
        }

        mRocket.setRocketPluginListener(listener);

        return 0;
    }
}
