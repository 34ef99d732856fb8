/*
 * A SurfaceView that, once attached to a CLRocketView, fills it and forwards each SurfaceHolder
 * event (created, changed, destroyed) to the rocket that the view's getRocket returns at that
 * moment. attachToRenderer must run on the main thread. It places the surface on top with a
 * transparent format, registers this view as the holder callback, then adds the view as a child.
 * detachFromRenderer only removes the callback: the view stays a child and mRocketView stays set,
 * so any later attach returns -16. Each callback logs and does nothing when there is no rocket
 * view or no rocket.
 */
package com.alipay.iot.iotiny.cl.base.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLRocketView;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny"
        , Product = "容器"
        , Level = "container"
        , ExportJarName = "api"
)
@Keep
public class CLSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ICLRenderSurface {
    private static final String TAG = "CLSurfaceView";

    @Nullable
    private volatile CLRocketView<? extends CLBaseRocket> mRocketView = null;

    public CLSurfaceView(Context context) {
        super(context);
    }

    public CLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @MainThread
    public int attachToRenderer(CLRocketView<? extends CLBaseRocket> rocketView) {
        // Stays -1 only when the call comes from a worker thread and the engine is not in debug
        // mode; in debug mode that case throws instead. Codes: -44 null view, -16 repeat, 0
        // attached.
        int ret = -1;
        CLog.i(TAG, "[CLSurfaceView#attachToRenderer] enter");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CLog.e(TAG, "[CLSurfaceView#attachToRenderer] failed. attachToRenderer must be executed on the main thread. Current thread: " + Thread.currentThread().getName());
            if (RocketEngineBase.getInstance().isDebug()) {
                throw new RuntimeException("[CLSurfaceView#attachToRenderer] failed. attachToRenderer must be executed on the main thread. Current thread: " + Thread.currentThread().getName());
            }
        } else if (rocketView == null) {
            ret = -44;
            CLog.e(TAG, "[CLSurfaceView#attachToRenderer] failed. rocketView cannot be null");
        } else if (mRocketView != null || rocketView.indexOfChild(CLSurfaceView.this) >= 0) {
            ret = -16;
            CLog.e(TAG, "[CLSurfaceView#attachToRenderer] failed. already did");
        } else {
            mRocketView = rocketView;
            // With the transparent format set next, the surface is drawn above its window and its
            // unpainted pixels show the window content below.
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            // Registered before addView, so the surfaceCreated that follows once the view is
            // attached to the window reaches this object.
            getHolder().addCallback(CLSurfaceView.this);
            setFocusable(true);
            rocketView.addView(CLSurfaceView.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int detachFromRenderer() {
        int ret = 0;
        CLog.i(TAG, "[CLSurfaceView#detachFromRenderer] enter");
        // Returns -14 if attach never succeeded.
        if (mRocketView == null) {
            ret = -14;
            CLog.e(TAG, "[CLSurfaceView#detachFromRenderer] failed. mRocketView cannot be null");
        } else {
            // After this the rocket gets no more holder events, including surfaceDestroyed. The
            // view and mRocketView are left in place.
            this.getHolder().removeCallback(CLSurfaceView.this);
        }
        return ret;
    }

    @Override
    public @NonNull
    View asView() {
        return CLSurfaceView.this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CLog.i(TAG, "[CLSurfaceView#surfaceCreated] enter");
        if (mRocketView == null) {
            CLog.e(TAG, "[CLSurfaceView#surfaceCreated] failed. mRocketView cannot be null");
        } else {
            // The rocket is looked up on every event rather than cached, so a rocket swapped on
            // the view is picked up at the next event.
            CLBaseRocket rocket = mRocketView.getRocket();
            if (rocket != null) {
                rocket.onSurfaceCreated(holder.getSurface());
            } else {
                CLog.e(TAG, "[CLSurfaceView#surfaceCreated] failed. rocket cannot be null");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CLog.i(TAG, "[CLSurfaceView#surfaceChanged] enter with format=" + format + ", width=" + width + ", height=" + height);
        if (mRocketView == null) {
            CLog.e(TAG, "[CLSurfaceView#surfaceChanged] failed. mRocketView cannot be null");
        } else {
            CLBaseRocket rocket = mRocketView.getRocket();
            if (rocket != null) {
                // Format, width and height pass through unchanged from the holder.
                rocket.onSurfaceChanged(holder.getSurface(), format, width, height);
            } else {
                CLog.e(TAG, "[CLSurfaceView#surfaceChanged] failed. rocket cannot be null");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CLog.i(TAG, "[CLSurfaceView#surfaceDestroyed] enter");
        if (mRocketView == null) {
            CLog.e(TAG, "[CLSurfaceView#surfaceDestroyed] failed. mRocketView cannot be null");
        } else {
            CLBaseRocket rocket = mRocketView.getRocket();
            if (rocket != null) {
                // Tells the rocket the surface is going away; the Surface itself belongs to the
                // holder and is not released here.
                rocket.onSurfaceDestroyed(holder.getSurface());
            } else {
                CLog.e(TAG, "[CLSurfaceView#surfaceDestroyed] failed. rocket cannot be null");
            }
        }
    }
}
