/*
 * Wraps a native renderer held as a long handle, created against a FunctorContext's native handle.
 * init must run before the other calls: until then setContext logs an error and returns, and the
 * rest quietly return null, false or nothing. release frees the native object and clears the
 * stored context and surface, so a later init builds a new one. The aspect-fit flag is stored in
 * Java and sent with every render and snapshot call.
 */
package com.alipay.android.phone.blox.functor;

import android.graphics.Bitmap;
import android.view.Surface;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class Renderer {
    private static final String TAG = "Renderer";

    private long mNativeHandle;
    private long mFunctorContextHandle;
    /**
     * Last surface handed to native code, compared by reference so an unchanged surface is not
     * re-sent each frame.
     */
    private Surface mPreviousST = null;
    private boolean mUseAspectFit = true;


    private native long nativeInit(long contextHandle);

    public void init(FunctorContext context) {
        // The native object is rebuilt only when none exists or the context's native handle
        // differs; release runs first so the old one is freed.
        if (mNativeHandle == 0 || mFunctorContextHandle != context.getNativeHandle()) {
            release();
            mFunctorContextHandle = context.getNativeHandle();
            mNativeHandle = nativeInit(mFunctorContextHandle);
            BloxLog.LogD(TAG, "init nativeHandle = " + mNativeHandle);
        }
    }

    private native float[] nativeGetTransformMatrix(long nativeHandle);

    public float[] getTransformMatrix() {
        if (mNativeHandle != 0) {
            return nativeGetTransformMatrix(mNativeHandle);
        }
        return null;
    }


    private native boolean nativeTransformMatrixChanged(long nativeHandle);

    public boolean transformMatrixChanged() {
        if (mNativeHandle != 0) {
            return nativeTransformMatrixChanged(mNativeHandle);
        }
        return false;
    }


    private native void nativeSetSurfaceTexture(long nativeHandle, Surface surface);

    public void setContext(Surface surface) {
        // This check runs before the handle check, so repeating the current surface, including
        // null after release, returns without logging.
        if (surface == mPreviousST) return;
        if (mNativeHandle == 0) {
            BloxLog.LogE(TAG, "init first");
            return;
        }
        BloxLog.LogD(TAG, "nativeSetSurfaceTexture surface = " + surface);
        nativeSetSurfaceTexture(mNativeHandle, surface);
        mPreviousST = surface;
    }

    private native void nativeRender(long nativeHandle, int frameWidth, int frameHeight, int rotation, double ratio, boolean useAspectFit, float translateY);

    public void render(int frameWidth, int frameHeight, int rotation, double ratio, float translateY) {
        if (mNativeHandle != 0) {
            nativeRender(mNativeHandle, frameWidth, frameHeight, rotation, ratio, mUseAspectFit, translateY);
        }
    }

    private native Object nativeSnapshot(long nativeHandle, int frameWidth, int frameHeight, int rotation, boolean useAspectFit);

    public Bitmap snapshot(int frameWidth, int frameHeight, int rotation) {
        if (mNativeHandle != 0) {
            Object obj = nativeSnapshot(mNativeHandle, frameWidth, frameHeight, rotation, mUseAspectFit);
            // Any native result that is not a Bitmap, including null, falls through to return
            // null.
            if (obj instanceof Bitmap) {
                return (Bitmap)obj;
            }
        }
        return null;
    }

    private native void nativeRelease(long nativeHandle);
    public void release() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
            mNativeHandle = 0;
        }
        // Cleared even with no native handle, so the next init always recreates and the next
        // non-null surface is always sent.
        mFunctorContextHandle = 0;
        mPreviousST = null;
    }

    public void useAspectFit(boolean useAspectFit){
        mUseAspectFit = useAspectFit;
    }
}
