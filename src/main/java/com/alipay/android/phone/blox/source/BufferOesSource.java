/*
 * Bridges native code to an Android SurfaceTexture backed by an external OES texture. Native
 * passes in a texture id through onNativeGenerateSurfaceTexture and gets back the SurfaceTexture
 * for a producer to draw into. Each onFrameAvailable then calls native through the stored handle.
 * Native answers with onNativeUpdateTexImage, which latches the image and returns one shared
 * NativeGLFrame. All entry points synchronize on the instance, so the handle, the texture and the
 * frame are never used by two calls at once.
 */
package com.alipay.android.phone.blox.source;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Build;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="api", Level="product", Product="业务组件")
@SuppressWarnings("unused")
public class BufferOesSource implements SurfaceTexture.OnFrameAvailableListener{
    private static final String TAG = "BufferOesSource";
    /**
     * Progress logs fire once every 60 calls, at counts 0, 60, 120 and so on.
     */
    private static final int COUNT_GAP = 60;
    private SurfaceTexture mSurfaceTexture;
    /**
     * A single frame object serves every update, so each onNativeUpdateTexImage returns the same
     * instance with its fields overwritten.
     */
    private NativeGLFrame mNativeGLFrame = new NativeGLFrame();
    private float[] mUVMatrix = new float[16];
    private int mOesTextureId;
    private long mFrameIndex = 0;
    private long mUpdateIndex = 0;
    private int mUVMatrixPrintTimes = 0;
    /**
     * Zero means released, and onFrameAvailable skips the native call while it is 0.
     */
    @InvokeByNative
    private long mNativeObjectHandle;

    public BufferOesSource(long nativeObjectHandle){
        this.mNativeObjectHandle = nativeObjectHandle;
        BloxLog.LogD(TAG, "BufferOesSource create, nativeObjectHandle = " + nativeObjectHandle);
    }

    /**
     * The listener is cleared before release so no later frame callback reaches this object;
     * errors are logged and swallowed.
     */
    private void releaseSurfaceTexture(){
        try{
            if(mSurfaceTexture != null){
                mSurfaceTexture.setOnFrameAvailableListener(null);
                // isReleased exists only from API 26, so older versions release without the check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    if(!mSurfaceTexture.isReleased()){
                        mSurfaceTexture.release();
                    }
                }else{
                    mSurfaceTexture.release();
                }
                BloxLog.LogD(TAG, "releaseSurfaceTexture");
                mSurfaceTexture = null;
            }

        }catch (Throwable e){
            BloxLog.LogE(TAG, "releaseSurfaceTexture error", e);
        }
    }

    @InvokeByNative
    public synchronized Object onNativeGenerateSurfaceTexture(int oesTextureId){
        // Any earlier SurfaceTexture is released first, so a second call replaces the old one
        // instead of keeping it alive.
        releaseSurfaceTexture();
        mOesTextureId = oesTextureId;
        mSurfaceTexture = new SurfaceTexture(mOesTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        // The frame starts with an identity transform; the first update overwrites it with the
        // SurfaceTexture's matrix.
        Matrix.setIdentityM(mUVMatrix, 0);
        mNativeGLFrame.setUVMatrix(mUVMatrix);
        mNativeGLFrame.setTextureId(mOesTextureId);
        BloxLog.LogD(TAG, "onNativeGenerateSurfaceTexture oesTextureId = " + oesTextureId);
        return mSurfaceTexture;
    }

    @InvokeByNative
    public synchronized void onNativeRelease(){
        BloxLog.LogD(TAG, "onNativeRelease");
        // The handle is cleared before release, so a frame callback waiting on the lock will not
        // call native afterwards.
        mNativeObjectHandle = 0;
        releaseSurfaceTexture();
    }


    @InvokeByNative
    public synchronized Object onNativeUpdateTexImage(){
        try{
            if(mSurfaceTexture != null){
                // updateTexImage must run on the thread whose GL context owns the OES texture; the
                // matrix and timestamp read next belong to the image just latched.
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mUVMatrix);
                mNativeGLFrame.setTimeStampMs(Util.NsToMs(mSurfaceTexture.getTimestamp()));
                mNativeGLFrame.setUVMatrix(mUVMatrix);
                if(mUVMatrixPrintTimes < 5){
                    BloxLog.LogD(TAG, "UVMatrix = " + Arrays.toString(mUVMatrix));
                    mUVMatrixPrintTimes++;
                }
                mNativeGLFrame.setTextureId(mOesTextureId);
                if(mUpdateIndex % COUNT_GAP == 0){
                    BloxLog.LogD(TAG, "onNativeUpdateTexImage frameIndex = " + mUpdateIndex);
                }
                mUpdateIndex = mUpdateIndex + 1;
            }
        }catch (Throwable e){
        BloxLog.LogE(TAG, "onNativeUpdateTexImage error", e);
    }
        // The frame is returned even when no SurfaceTexture exists or the update threw, and then
        // it still holds the values from the last successful update.
        return mNativeGLFrame;
    }

    @SuppressWarnings("all")
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(mFrameIndex % COUNT_GAP == 0){
            BloxLog.LogD(TAG, "onFrameAvailable frameIndex = " + mFrameIndex);
        }
        mFrameIndex = mFrameIndex + 1;
        if(mNativeObjectHandle != 0){
            nativeOnFrameAvailable(mNativeObjectHandle);
        }
    }

    private native void nativeOnFrameAvailable(long nativeObjectHandle);
}
