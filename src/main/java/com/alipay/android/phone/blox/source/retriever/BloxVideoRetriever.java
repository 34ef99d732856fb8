/*
 * Produces GL texture frames from a video for native callers by feeding a SurfaceTexture bound to
 * an OES texture. The texture, the SurfaceTexture and the retriever's stream are created lazily on
 * the first retrieveFrame, so that call needs a current GL context, as updateTexImage does. Each
 * retrieveFrame asks the retriever to advance. Only for the first frame, it then meets the
 * onFrameAvailable callback at a two-party barrier so an image exists before updateTexImage; later
 * calls latch whatever image is newest. The same NativeGLFrame object is refilled and returned
 * each time.
 */
package com.alipay.android.phone.blox.source.retriever;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class BloxVideoRetriever implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "BloxVideo_Retriever";
    private String mVideoPath;
    private boolean mInited = false;
    private Retriever mRetriever;
    private float[] mMatrix = new float[16];
    private int mOesTextureId = 0;
    private SurfaceTexture mSurfaceTexture;
    private NativeGLFrame mNativeGLFrame = new NativeGLFrame();
    private int mFrameIndex = 0;
    private final static int OUT_TIME = 5000;
    /**
     * Two parties, the thread in retrieveFrame and the frame-available callback; whichever arrives
     * first waits for the other, for up to OUT_TIME milliseconds.
     */
    private CyclicBarrier mBarrier = new CyclicBarrier(2);
    // 仅需要第一次同步等待
    private boolean mFirstFrame = true;
    // 仅同步第一帧
    private final boolean mOnlySynFirstFrame = true;

    @InvokeByNative
    public BloxVideoRetriever(String videoPath, int mode, int offset, int duration) {
        BloxLog.ObjectLogD(this, TAG, "new BloxVideoRetriever , videoPath = " + videoPath + " mode = " + mode + " this = " +
        this);
        mVideoPath = videoPath;
        //mode :0 使用Decoder，1：使用MediaPlayer
        if (mode == 0) {
            mRetriever = new DecoderRetriever();
        } else {
            mRetriever = new PlayerRetriever();
        }
        mRetriever.setRange(offset, duration);
    }

    /**
     * Clears a barrier left broken by an earlier timeout so the next await can succeed.
     */
    private void barrierReset() {
        if (!mFirstFrame && mOnlySynFirstFrame) {
            return;
        }

        try {
            mBarrier.reset();
            BloxLog.ObjectLogD(this, TAG, "barrierReset");
        } catch (Throwable t) {
            BloxLog.ObjectLogE(this, TAG, "barrierReset exception", t);
        }
    }

    private void barrierWait(int index) {
        if (!mFirstFrame && mOnlySynFirstFrame) {
            return;
        }

        try {
            BloxLog.ObjectLogD(this, TAG, "barrierWait index = " + index);
            // A timeout only logs, so the caller still goes on to updateTexImage even if no frame
            // arrived.
            mBarrier.await(OUT_TIME, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            BloxLog.ObjectLogE(this, TAG, "barrierWait exception", t);
        }
    }

    private void guaranteeInitialize() {
        if (mInited) {
            return;
        }

        int[] args = new int[1];
        GLES20.glGenTextures(1, args, 0);
        mOesTextureId = args[0];
        // Binding to the generated texture id makes updateTexImage write incoming images into that
        // texture.
        mSurfaceTexture = new SurfaceTexture(mOesTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mRetriever.init(mSurfaceTexture, mVideoPath);

        BloxLog.ObjectLogD(this, TAG, "guaranteeInitialize, mSurfaceTexture = " + mSurfaceTexture + " mOesTextureId = " +
            mOesTextureId);
        mInited = true;
    }

    @InvokeByNative
    public void nativeRelease() {
        BloxLog.ObjectLogD(this, TAG, "nativeRelease start , this = " + this);
        try {
            // 释放抽帧
            mRetriever.release();

            // 释放纹理
            if (mOesTextureId > 0) {
                // Skipped while the id is still 0, before any initialization; this runs after the
                // retriever has released the Surface feeding the SurfaceTexture.
                int[] args = new int[1];
                args[0] = mOesTextureId;
                GLES20.glDeleteTextures(1, args, 0);
            }

            // 释放SurfaceTexture
            if (null != mSurfaceTexture) {
                mSurfaceTexture.release();
            }
        } catch (Throwable e) {
            BloxLog.ObjectLogE(this, TAG, "nativeRelease failed", e);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        ++mFrameIndex;
        barrierWait(1);
        BloxLog.ObjectLogD(this, TAG, "retrieveFrame onFrameAvailable frameIndex = " + mFrameIndex);
    }

    @InvokeByNative
    public Object retrieveFrame(double timeStamp) {
        try {
            long before = System.currentTimeMillis();
            // Initialization happens here on the first call, before the barrier reset below.
            if (!mInited) {
                guaranteeInitialize();
            }

            // 复位
            barrierReset();

            // 跳帧
            boolean success = mRetriever.retrieveFrame((long) timeStamp);

            // The wait that follows runs only when the retriever reports a new frame, which avoids
            // a 5000 ms stall when nothing new was produced.
            long dBefore = System.currentTimeMillis();
            // 仅当跳帧成功才等待
            if (success) {
                // 等待SurfaceTexture
                barrierWait(0);
            }

            // 更新SurfaceTexture
            mSurfaceTexture.updateTexImage();

            // 获取帧属性
            FrameInfo info = mRetriever.getFrameInfo();

            // 时间戳
            double frameTS = Util.NsToMs(mSurfaceTexture.getTimestamp());
            // The SurfaceTexture timestamp is in nanoseconds; 40000000 becomes 40 ms.
            mNativeGLFrame.setTimeStampMs(frameTS);

            // 矩阵
            mSurfaceTexture.getTransformMatrix(mMatrix);

            long after = System.currentTimeMillis();
            long coast = after - before;
            long dcoast = dBefore - before;
            BloxLog.ObjectLogD(this, TAG, "retrieveFrame frameIndex = " + mFrameIndex + " frameTS = " + frameTS + " coast = " + coast + " dcoast = " + dcoast + " path = " + mVideoPath + " success = " + success);

            mNativeGLFrame.setUVMatrix(mMatrix);
            mNativeGLFrame.setTextureId(mOesTextureId);
            // A 1920x1080 stream rotated 90 gives 90/90 = 1, which is odd, so the frame is 1080
            // wide and 1920 high; 180 gives 2, which is even, so nothing is swapped.
            boolean flip = ((info.rotation / 90) % 2 == 1);
            mNativeGLFrame.setWidth(flip ? info.height : info.width);
            mNativeGLFrame.setHeight(flip ? info.width : info.height);

            mFirstFrame = false;
            return mNativeGLFrame;
        } catch (Throwable e) {
            BloxLog.ObjectLogE(this, TAG, "retrieveFrame error", e);
            // After an error, the previously filled frame is returned once a texture exists, so
            // callers keep the last image.
            if (mNativeGLFrame.getTextureId() == 0) {
                return null;
            } else {
                return mNativeGLFrame;
            }
        }
    }
}
