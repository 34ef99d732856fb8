/*
 * A TextureView that, once attached to a CLRocketView, wraps each available SurfaceTexture in a
 * Surface and forwards its lifecycle to the view's rocket. On availability the rocket gets created
 * and then changed, on resize it gets changed, and on teardown it gets destroyed. mRenderSurface
 * holds the current Surface. disconnectSurfaceFromRenderer is the one place that reports it
 * destroyed, releases it and clears it, and it is reached from detach, from the destroyed
 * callback, and when a new texture arrives while an old Surface is still held. The attach rules
 * and return codes are the same as in CLSurfaceView.
 */
package com.alipay.iot.iotiny.cl.base.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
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
public class CLTextureView extends TextureView implements ICLRenderSurface {
    private static final String TAG = "CLTextureView";

    @Nullable
    private volatile CLRocketView<? extends CLBaseRocket> mRocketView = null;
    /**
     * True from a successful attach until detach. It only decides whether a destroy event with no
     * Surface is logged as an error or as a warning.
     */
    private volatile boolean isAttachedToRocketRenderer = false;
    @Nullable
    private volatile Surface mRenderSurface = null;

    public CLTextureView(Context context) {
        super(context);
    }

    public CLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @MainThread
    public int attachToRenderer(CLRocketView<? extends CLBaseRocket> rocketView) {
        // Stays -1 only off the main thread when the engine is not in debug mode; -44 means a null
        // view, -16 a repeat, and 0 success.
        int ret = -1;
        CLog.i(TAG, "[CLTextureView#attachToRenderer] enter");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CLog.e(TAG, "[CLTextureView#attachToRenderer] failed. attachToRenderer must be executed on the main thread. Current thread: " + Thread.currentThread().getName());
            if (RocketEngineBase.getInstance().isDebug()) {
                throw new RuntimeException("[CLTextureView#attachToRenderer] failed. attachToRenderer must be executed on the main thread. Current thread: " + Thread.currentThread().getName());
            }
        } else if (rocketView == null) {
            ret = -44;
            CLog.e(TAG, "[CLTextureView#attachToRenderer] failed. rocketView cannot be null");
        } else if (mRocketView != null || rocketView.indexOfChild(CLTextureView.this) >= 0) {
            ret = -16;
            CLog.e(TAG, "[CLTextureView#attachToRenderer] failed. already did");
        } else {
            isAttachedToRocketRenderer = true;
            mRocketView = rocketView;
            // Not opaque, so areas the rocket leaves transparent show what lies beneath the view.
            setOpaque(false);
            // Set before addView, so the availability callback fired once the view is attached to
            // the window reaches the listener.
            setSurfaceTextureListener(mSurfaceTextureListener);
            setFocusable(true);
            rocketView.addView(CLTextureView.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int detachFromRenderer() {
        int ret = 0;
        CLog.i(TAG, "[CLTextureView#detachFromRenderer] enter");
        if (mRocketView == null) {
            ret = -14;
            CLog.e(TAG, "[CLTextureView#detachFromRenderer] failed. mRocketView cannot be null");
        } else {
            // Cleared first, so a later destroy event that finds no Surface only warns.
            isAttachedToRocketRenderer = false;
            // Tells the rocket the Surface is destroyed and releases it now; the view itself stays
            // a child of the rocket view.
            disconnectSurfaceFromRenderer();
        }
        return ret;
    }

    @Override
    public @NonNull
    View asView() {
        return this;
    }

    private final SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            CLog.i(TAG, "[CLTextureView#onSurfaceTextureAvailable] enter with width=" + width + ", height=" + height);
            if (surface == null) {
                CLog.e(TAG, "[CLTextureView#onSurfaceTextureAvailable] failed. surface cannot be null");
            } else {
                // If a Surface from an earlier texture is still held, it is reported destroyed and
                // released first, so the rocket sees destroyed before the next created.
                if (mRenderSurface != null) {
                    CLog.e(TAG, "[CLTextureView#onSurfaceTextureAvailable] failed. mRenderSurface should be null");
                    disconnectSurfaceFromRenderer();
                }

                // Built before the rocket check, so it is kept even when no rocket can be told,
                // and a later disconnect releases it.
                mRenderSurface = new Surface(surface);

                if (mRocketView != null) {
                    CLBaseRocket rocket = mRocketView.getRocket();
                    if (rocket != null) {
                        rocket.onSurfaceCreated(mRenderSurface);
                        // TextureView supplies no pixel format, so 0 is passed. For example, a
                        // 1080x720 texture gives onSurfaceCreated and then
                        // onSurfaceChanged(surface, 0, 1080, 720).
                        rocket.onSurfaceChanged(mRenderSurface, 0, width, height);
                    } else {
                        CLog.e(TAG, "[CLTextureView#onSurfaceTextureAvailable] failed. rocket cannot be null");
                    }
                } else {
                    CLog.e(TAG, "[CLTextureView#onSurfaceTextureAvailable] failed. mRocketView cannot be null");
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            CLog.i(TAG, "[CLTextureView#onSurfaceTextureSizeChanged] enter with width=" + width + ", height=" + height);
            // A size change that arrives before any Surface exists is only logged.
            if (mRenderSurface == null) {
                CLog.e(TAG, "[CLTextureView#onSurfaceTextureSizeChanged] failed. mRenderSurface cannot be null");
            } else if (mRocketView != null) {
                CLBaseRocket rocket = mRocketView.getRocket();
                if (rocket != null) {
                    rocket.onSurfaceChanged(mRenderSurface, 0, width, height);
                } else {
                    CLog.e(TAG, "[CLTextureView#onSurfaceTextureSizeChanged] failed. rocket cannot be null");
                }
            } else {
                CLog.e(TAG, "[CLTextureView#onSurfaceTextureSizeChanged] failed. mRocketView cannot be null");
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            CLog.i(TAG, "[CLTextureView#onSurfaceTextureDestroyed] enter");
            if (mRenderSurface == null) {
                // Without a Surface, the log level depends on whether the view is still attached:
                // error while attached, warning after detach.
                if (isAttachedToRocketRenderer) {
                    CLog.e(TAG, "[CLTextureView#onSurfaceTextureDestroyed] failed. mRenderSurface cannot be null");
                } else {
                    CLog.w(TAG, "[CLTextureView#onSurfaceTextureDestroyed] waring. mRenderSurface was null");
                }
            } else {
                disconnectSurfaceFromRenderer();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // that wrapped it was already released above.
            return true;
        }

        // Per-frame updates need nothing forwarded.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * The lock keeps detach and the listener from both reporting and releasing the same Surface;
     * whichever runs second finds null and does nothing.
     */
    private synchronized void disconnectSurfaceFromRenderer() {
        if (mRenderSurface != null) {
            if (mRocketView != null) {
                CLBaseRocket rocket = mRocketView.getRocket();
                if (rocket != null) {
                    rocket.onSurfaceDestroyed(mRenderSurface);
                } else {
                    CLog.e(TAG, "[CLTextureView#disconnectSurfaceFromRenderer] failed. rocket cannot be null");
                }
            } else {
                CLog.e(TAG, "[CLTextureView#disconnectSurfaceFromRenderer] failed. mRocketView cannot be null");
            }
            // Released and cleared even when no rocket was told, so the next texture starts from
            // null and repeat calls do nothing.
            mRenderSurface.release();
            mRenderSurface = null;
        }
    }
}
