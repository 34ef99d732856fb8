/*
 * Plays a video from the app's assets through MediaPlayer into a SurfaceTexture and emits the
 * latest image as an OES GL frame. onInitialize creates the texture, SurfaceTexture and Surface.
 * Setting "path" queues start, which prepares the player against that Surface and begins playback.
 * Each newly available frame asks the framework to execute; onExecute then latches the image on
 * the GL thread and outputs it with the current ROI once the prepared video size is known.
 * onUninitialize releases the player, the surface objects and the texture.
 */
package com.alipay.android.phone.blox.source;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.view.Surface;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxVideoSource extends BloxBaseFunctor implements SurfaceTexture.OnFrameAvailableListener {
    private final static String TAG = "BloxVideoSource";
    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mPreviewSurface;
    private String mPath;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mTextureId = 0;
    private float[] mUVMatrix = new float[16];
    /**
     * These four floats are attached unchanged to every emitted frame, and only a four-element
     * array set through "roi" replaces them.
     */
    private float[] mRoi = new float[4];

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                BloxLog.LogD(TAG, "releaseMediaPlayer end");
            } catch (Exception e) {
                BloxLog.LogE(TAG, "releaseMediaPlayer error", e);
            }
        }
    }

    /**
     * Replaces any existing player and opens mPath as an asset name through AssetManager.openFd.
     * The video size is filled in by the prepared callback, and onExecute emits nothing while it
     * is still zero.
     */
    private void start() {
        // 创建对象
        try {
            releaseMediaPlayer();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    BloxLog.LogD(TAG, "onPrepared mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight);
                }
            });
            // 设置准备播放的资源
            mMediaPlayer.setSurface(mPreviewSurface);
            AssetFileDescriptor assetFileDescriptor = GlobalContext.getApplication().getAssets().openFd(mPath);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());

            mMediaPlayer.prepare();
        } catch (Exception e) {
            BloxLog.LogE(TAG, "init error", e);
        }

        mMediaPlayer.start();
    }

    @Override
    public boolean onInitialize(FunctorContext functorContext) {
        // The context is kept in a field because onFrameAvailable has no context parameter of its
        // own.
        mFunctorContext = functorContext;
        final int[] textures = new int[1];
        functorContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLES20.glGenTextures(1, textures, 0);
            }
        });

        mTextureId = textures[0];
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
            mPreviewSurface = new Surface(mSurfaceTexture);
        }
        return true;
    }

    @Override
    public boolean onExecute(FunctorContext functorContext) {
        excuteQueueTask();
        // updateTexImage must run on the GL context's thread. The timestamp and matrix are read
        // afterwards so that they describe the latched image.
        functorContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mSurfaceTexture.updateTexImage();
            }
        });
        // The SurfaceTexture timestamp is in nanoseconds and is converted to milliseconds for the
        // frame.
        long timeStamp = mSurfaceTexture.getTimestamp();
        mSurfaceTexture.getTransformMatrix(mUVMatrix);

        // Both sides stay 0 until the prepared callback runs, so no frame is emitted before
        // playback is prepared.
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            NativeGLFrame glFrame = new NativeGLFrame();
            glFrame.setTextureId(mTextureId);
            glFrame.setUVMatrix(mUVMatrix);
            glFrame.setTimeStampMs(Util.NsToMs(timeStamp));
            glFrame.setWidth(mVideoWidth);
            glFrame.setHeight(mVideoHeight);
            BloxLog.LogD(TAG, "mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight);
            glFrame.setRoi(mRoi);
            functorContext.setOuputOESGLFrame("VIDEO", glFrame);
        }
        return true;
    }

    @Override
    public boolean onUninitialize(FunctorContext functorContext) {
        releaseMediaPlayer();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture = null;
        }

        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }

        functorContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            }
        });

        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        // Each new path queues another start, which releases the current player and plays the new
        // asset from the beginning.
        if ("path".equals(key) && value instanceof String) {
            mPath = (String) value;
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        } else if ("roi".equals(key) && value instanceof float[]) {
            float[] roi = (float[]) value;
            BloxLog.LogD(TAG, "roi set = " + Arrays.toString(roi));
            // An array of any other length is rejected and the previous ROI is kept.
            if (roi.length == 4) {
                mRoi = roi;
            } else {
                BloxLog.LogE(TAG, "invalid roi");
            }
        }
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // A new decoded frame only asks the framework to schedule an execution, and the image is
        // latched in onExecute.
        mFunctorContext.readyToExcute();
    }
}
