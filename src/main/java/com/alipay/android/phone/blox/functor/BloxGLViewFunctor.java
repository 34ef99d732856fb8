/*
 * Shows GL frames from a processing pipeline in an Android TextureView placed inside a parent
 * ViewGroup supplied by the caller, and can report the combined frame and view transform matrix to
 * the pipeline. The parent arrives through onSetOption, which adds the view on the main thread.
 * Once the TextureView's SurfaceTexture becomes available, a Surface wrapping it is stored under
 * mSurfaceLock. Each onGLExecute takes a "VIDEO" frame and, only while that Surface exists, passes
 * it to the Renderer together with the preview ratio. Surface callbacks and rendering can run on
 * different threads, so creating, releasing and drawing to the Surface all share one lock.
 */
package com.alipay.android.phone.blox.functor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.blox.data.BloxPreviewRatio;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxBaseGLFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Serves as both the pipeline functor and the TextureView's surface listener, so one instance ties
 * the view's lifecycle callbacks to rendering.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api",
        Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BloxGLViewFunctor
        extends BloxBaseGLFunctor
        implements TextureView.SurfaceTextureListener {
    private static final String TAG = "BloxGLViewFunctor";

    /**
     * Draws each frame. setContext receives the current Surface before every render call.
     */
    private Renderer mRenderPass = new Renderer();
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. It is read
     * and written under mSurfaceLock.
     */
    private Surface mSurface;
    /**
     * Last size reported by the surface callbacks. setPreviewRatio treats zero or a negative value
     * as an unknown size.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Held while rendering, while the Surface is created or released, and while the renderer is
     * released, so none of these overlap.
     */
    private final Object mSurfaceLock = new Object();

    private TextureView mTextureView;
    private ViewGroup mViewGroup;

    /**
     * Set in onGLInitialize when something consumes the FRAME_TRANSFORM output. It is also passed
     * to popGLFrame with each request.
     */
    private boolean mNeedTransformMatrix = false;

    /**
     * Width-to-height ratio for the preview. It is kept within (0, 20], or set to -1, which means
     * no ratio.
     */
    private float mPreviewRitao = -1.0f;

    /**
     * Number of entries in a 4x4 matrix as used by android.opengl.Matrix.
     */
    private static final int MAT_SIZE = 16;
    /**
     * View transform last taken from the renderer. It stays identity until the renderer reports a
     * change.
     */
    private float[] mViewTransformMatrix = new float[MAT_SIZE];
    /**
     * Last matrix sent as FRAME_TRANSFORM. Each new product is compared against it so repeats are
     * skipped.
     */
    private float[] mFinalTransformMatrix = new float[MAT_SIZE];
    private float[] mTmpTransformMatrix = new float[MAT_SIZE];

    /**
     * Timestamps from the previous onSurfaceTextureUpdated call. previousUpdateTime is the
     * SurfaceTexture timestamp in nanoseconds.
     */
    private long previousUpdateTime = 0;
    private long previousSystemTime = 0;
    private long frameIndex = 0;
    private static final int MAX_DIFFER = 100;  // ms

    private boolean mFirstDraw = false;

    /**
     * All three matrices start as identity. If the first frame's product is also identity, no
     * FRAME_TRANSFORM is emitted for that frame.
     */
    public BloxGLViewFunctor() {
        Matrix.setIdentityM(mViewTransformMatrix, 0);
        Matrix.setIdentityM(mFinalTransformMatrix, 0);
        Matrix.setIdentityM(mTmpTransformMatrix, 0);
    }

    /**
     * Views must be changed on the main thread. The work runs inline when the caller is already
     * there; otherwise it is posted to the main Looper and finishes later.
     */
    private void addTextureView(final ViewGroup viewGroup) {
        BloxLog.LogD(TAG, "addTextureView");
        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                BloxLog.LogD(TAG, "addTextureView start");
                addTextureViewImple(viewGroup);
            }
        };
        if (Looper.getMainLooper().getThread().getId() ==
                Thread.currentThread().getId()) {
            addTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(addTask);
        }
    }

    /**
     * Creates the TextureView once, lazily, and reuses it afterwards. Moving it to a new parent
     * means removing it from the old one first, because addView rejects a child that already has a
     * parent. Any failure is caught and only logged, which leaves success false.
     */
    private void addTextureViewImple(ViewGroup viewGroup) {
        boolean success = false;
        boolean visible = false;
        int parentWidth = 0;
        int parentHeight = 0;
        try {
            if (mTextureView == null) {
                // The platform TextureView is used above API level 23. On level 23 and below, the
                // subclass with an empty destroyHardwareResources is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mTextureView = new TextureView(viewGroup.getContext());
                } else {
                    mTextureView = new CompatibleTextureView(viewGroup.getContext());
                }
                mTextureView.setOpaque(false);
                // Registers this functor as the listener, so the Surface callbacks below are what
                // set and clear mSurface.
                mTextureView.setSurfaceTextureListener(BloxGLViewFunctor.this);
                mTextureView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        BloxLog.LogD(TAG, "onViewAttachedToWindow");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        BloxLog.LogD(TAG, "onViewDetachedFromWindow");
                    }
                });
            }

            if (mViewGroup != null) {
                mViewGroup.removeView(mTextureView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // MATCH_PARENT makes the view fill its parent, so after layout the surface size
            // matches the parent's. The width and height logged below may still be 0 if layout
            // hasn't happened yet.
            viewGroup.addView(mTextureView, params);
            mViewGroup = viewGroup;
            success = true;
            visible = viewGroup.getVisibility() == View.VISIBLE;
            parentWidth = mViewGroup.getWidth();
            parentHeight = mViewGroup.getHeight();
            BloxLog.LogD(TAG, "addTextureView in main thread");
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "addTextureViewImple error", e);
        }

        BloxLog.LogD(TAG, "newInstanceAndAddToLayout finish, view = " + mTextureView +
                " parentView = " + viewGroup + " success = " + success + " visible = " + visible +
                " parentW = " + parentWidth + " parentH = " + parentHeight);
    }

    /**
     * Removal runs on the main thread, like addition. Setting both fields to null means a later
     * "parent" option builds a fresh TextureView.
     */
    private void clearView() {
        Runnable removeTask = new Runnable() {
            @Override
            public void run() {
                BloxLog.LogD(TAG, "removeTextureView start");
                if (mViewGroup != null) {
                    mViewGroup.removeView(mTextureView);
                }
                mTextureView = null;
                mViewGroup = null;
            }
        };
        if (Looper.getMainLooper().getThread().getId() ==
                Thread.currentThread().getId()) {
            removeTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(removeTask);
        }
    }

    /**
     * Compares floats exactly, element by element. Arrays of different lengths count as unequal.
     */
    private boolean isMatrixEqual(float[] lhs, float[] rhs) {
        if (lhs.length != rhs.length) {
            return false;
        }

        int length = lhs.length;
        for (int i = 0; i < length; i++) {
            if (lhs[i] != rhs[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Clamps the ratio, then reports through the listener the centred rect inside the surface that
     * has that ratio. Example with a 1080x1920 surface, where viewRatio is 0.5625. A ratio of 0.75
     * is wider, so differ = 1920 - 1080/0.75 = 480, giving the rect (0, 240, 1080, 1440). A ratio
     * of 0.5 is narrower, so differ = 1080 - 1920*0.5 = 120, giving (60, 0, 960, 1920).
     */
    private void setPreviewRatio(BloxPreviewRatio bloxPreviewRatio) {
        try {
            mPreviewRitao = bloxPreviewRatio.previewRatio;

            // safe rectify mPreviewRitao
            if (mPreviewRitao <= 0) {
                mPreviewRitao = -1.0f;
            }
            if (mPreviewRitao > 20) {
                mPreviewRitao = 20.0f;
            }

            // The clamped ratio is already stored at this point. Rendering therefore uses it even
            // when the rect can't be computed.
            if (mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
                bloxPreviewRatio.previewRectListener.onPreviewRatioSetError(-1,
                                "can't get view's size");
                BloxLog.LogE(TAG, "setPreviewRatio, can't get view's size");
                return;
            }

            // With no ratio, the whole surface is the preview rect.
            if (mPreviewRitao <= 0) {
                bloxPreviewRatio.previewRectListener.onPreviewRectSet(0, 0, mSurfaceWidth,
                        mSurfaceHeight);
                return;
            }

            // calculate zoomed rect
            float viewRatio = (float)mSurfaceWidth / mSurfaceHeight;
            // previewRatio > viewRatio, means preview image is fat, in horizontal
            // previewRatio < viewRatio, means preview image is squat, in lengthen
            int zoomedX = 0;
            int zoomedY = 0;
            int zoomedWidth = mSurfaceWidth;
            int zoomedHeight = mSurfaceHeight;
            // When the two ratios are equal, neither branch runs and the full surface is reported.
            if (mPreviewRitao > viewRatio) {
                int differ = (int) (mSurfaceHeight - (mSurfaceWidth / mPreviewRitao));
                zoomedHeight -= differ;
                zoomedY = differ / 2;
            } else if (mPreviewRitao < viewRatio) {
                int differ = (int) (mSurfaceWidth - (mSurfaceHeight * mPreviewRitao));
                zoomedWidth -= differ;
                zoomedX = differ / 2;
            }

            bloxPreviewRatio.previewRectListener.onPreviewRectSet(
                    zoomedX, zoomedY, zoomedWidth, zoomedHeight);
        } catch (Throwable th) {
            // Any throwable, such as a null ratio object or listener, resets the state to no
            // ratio.
            BloxLog.LogE(TAG, "previeRatio is not a float value");
            mPreviewRitao = -1.0f;
        }
    }

    @Override
    public boolean onGLExecute(FunctorContext functorContext) {
        // The frame is requested before the lock is taken and before the Surface is checked.
        NativeGLFrame frame = functorContext.popGLFrame("VIDEO", 0,
                mNeedTransformMatrix);
        synchronized (mSurfaceLock) {
            if (mSurface == null) {
                BloxLog.LogW(TAG, "SurfaceTexture not ready");
                // Every path returns true. A missing Surface or frame only skips drawing.
                return true;
            }

            if (frame == null) {
                BloxLog.LogW(TAG, "input frame is empty");
                return true;
            }

            mRenderPass.setContext(mSurface);

            long time = System.currentTimeMillis();
            mRenderPass.render(frame.getTextureId(), frame.getWidth(),
                    frame.getHeight(), frame.getTimeStampMs(),
                    mPreviewRitao);

            // FIRST_FRAME carries the milliseconds spent in the first render call, and only that
            // call.
            if (!mFirstDraw) {
                mFirstDraw = true;
                BloxLog.LogD(TAG, "first onGLExecute draw");
                functorContext.setOutputObject("FIRST_FRAME", System.currentTimeMillis() - time);
            }

            // get the final transform matrix, which contain视频帧transform and 我们的display view's transform
            if (mNeedTransformMatrix) {
                float[] frameMat = frame.getCumulativeTransformMatrix();
                // get view transform matrix iff changed
                if (mRenderPass.transformMatrixChanged()) {
                    mViewTransformMatrix = mRenderPass.getTransformMatrix();
                }

                // multi TWO matrix
                float[] viewMat = mViewTransformMatrix;
                if (viewMat == null || frameMat == null) {
                    BloxLog.LogE(TAG, "invalid mat, frameMat = " + Arrays.toString(frameMat) +
                            " viewMat = " + Arrays.toString(mViewTransformMatrix));
                    return true;
                }

                // multiplyMM computes frameMat × viewMat in column-major order. Applied to a
                // vector, the view transform acts first and the frame transform second.
                Matrix.multiplyMM(mTmpTransformMatrix, 0, frameMat, 0, viewMat, 0);

                // An unchanged product means the consumer already has this matrix, so nothing is
                // output.
                if (isMatrixEqual(mTmpTransformMatrix, mFinalTransformMatrix)) {
                    return true;
                }

                System.arraycopy(mTmpTransformMatrix, 0, mFinalTransformMatrix, 0, MAT_SIZE);

                BloxLog.LogD(TAG, "TransformOut, transformMatrix = " + Arrays.toString(mViewTransformMatrix) +
                        " frameMatrix = " + Arrays.toString(frameMat));

                // output the matrix
                functorContext.setOutputObject("FRAME_TRANSFORM", mFinalTransformMatrix);
            }

            return true;
        }
    }

    @Override
    public boolean onGLInitialize(FunctorContext functorContext) {
        // The renderer is set up with the base class's functor context. The flag then decides,
        // frame by frame, whether the transform work runs.
        mRenderPass.init(mFunctorContext);
        mNeedTransformMatrix = functorContext.outputEntryNum("FRAME_TRANSFORM") > 0;
        return true;
    }

    @Override
    public boolean onGLUninitialize(FunctorContext functorContext) {
        // View removal may be posted to the main thread and finish after this method returns.
        // Renderer release takes the lock, so it waits for any render in progress.
        clearView();
        synchronized (mSurfaceLock) {
            mRenderPass.release();
            return true;
        }
    }

    /**
     * The recognised keys are parent, fillMode and previewRatio. A value of the wrong type, or an
     * unknown fillMode string, leaves the state unchanged.
     */
    @Override
    public void onSetOption(String option, Object object) {
        BloxLog.LogD(TAG, "onSetOption key = " + option + " value = " + object);
        if ("parent".equals(option) && object instanceof ViewGroup) {
            addTextureView((ViewGroup) object);
        } else if ("fillMode".equals(option) && object instanceof String) {
            String fillMode = (String)object;
            if ("aspectFit".equals(fillMode)) {
                mRenderPass.useAspectFit(true);
            } else if ("aspectFill".equals(fillMode)) {
                mRenderPass.useAspectFit(false);
            }
        } else if ("previewRatio".equals(option) && object instanceof BloxPreviewRatio) {
            setPreviewRatio((BloxPreviewRatio)object);
        }
    }

    /**
     * The new Surface becomes visible to onGLExecute through the lock. The size fields are written
     * afterwards, outside the lock.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        BloxLog.LogD(TAG, "onSurfaceTextureAvailable width = " + width + " height = " + height);
        synchronized (mSurfaceLock) {
            mSurface = new Surface(surfaceTexture);
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself. The Surface is
     * released and cleared first, under the lock, so rendering stops using it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        BloxLog.LogD(TAG, "onSurfaceTextureDestroyed");
        synchronized (mSurfaceLock) {
            mSurface.release();
            mSurface = null;
            return true;
        }
    }

    /**
     * Only the size fields change here. The Surface is kept, and the preview rect is recomputed
     * only when the next previewRatio option arrives.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        BloxLog.LogD(TAG, "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /**
     * getTimestamp is in nanoseconds, so dividing by 1,000,000 gives milliseconds. Both timestamps
     * are saved for comparison on the next call.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        frameIndex++;
        long updateTime = surfaceTexture.getTimestamp();
        long durationInMs = (updateTime - previousUpdateTime) / 1000000;
        long systemTime = System.currentTimeMillis();
        long durationSystemTime = systemTime - previousSystemTime;
        if (durationInMs >= MAX_DIFFER || durationSystemTime >= MAX_DIFFER) {
            String reason = "";
            if (durationSystemTime < 0) {
                reason = "durationSystemTime < 0";
            } else if (durationSystemTime == 0) {
                reason = "durationSystemTime == 0";
            } else {
                reason = "updateTime < previousUpdateTime";
            }
        }
        previousUpdateTime = updateTime;
        previousSystemTime = systemTime;
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api",
            Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class CompatibleTextureView extends TextureView {
        public CompatibleTextureView(Context context) {
            super(context);
        }

        @Override
        public void destroyHardwareResources() {
        }
    }

}
