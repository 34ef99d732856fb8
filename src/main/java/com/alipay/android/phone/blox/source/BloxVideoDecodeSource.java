/*
 * Decodes a video file's audio and video tracks through a demuxer and publishes them as graph
 * outputs. Start and stop options are queued and run from onExecute. startDecode checks the
 * parameters, creates a SurfaceTexture on a GL texture as the decoder's output surface, works out
 * the render size, and starts the demuxer. Demuxer callbacks send audio frames straight to the
 * AUDIO output. A video frame is emitted only once both the demuxer callback and the
 * SurfaceTexture frame-available callback have fired, or once the end frame arrives. When sync
 * inputs are connected, the decoder callback thread blocks on a CountDownLatch for up to five
 * seconds, until onExecute pops the matching sync token.
 */
package com.alipay.android.phone.blox.source;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.editor.common.VideoInfo;
import com.alipay.xmedia.editor.demuxer.api.APMDemuxerCallback;
import com.alipay.xmedia.editor.demuxer.api.data.DemuxerParam;
import com.alipay.xmedia.editor.demuxer.biz.VideoDemuxerBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description  blox视频&音频算子
 * <ul>
 *  <li>节点有音频和视频,都是异步回调</li>
 * </ul>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Product = "业务组件", Level = "product")
public class BloxVideoDecodeSource extends BloxBaseFunctor implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "BloxVideoDecodeSource";

    /**
     * Set by the "config" option; startDecode reports an init error and returns if it is still
     * null.
     */
    private DecoderParameter mParam;            //配置参数
    private VideoDemuxerBridge mVideoDemuxer;    //解码器
    private SurfaceTexture mSurfaceTexture;
    private Surface mPreviewSurface;
    /**
     * Taken from each decoded video frame; it forces output without waiting for the surface side,
     * and marks the emitted frame "lastFrame".
     */
    private boolean mIsLastVideoFrame = false;
    /**
     * GL texture name behind mSurfaceTexture; 0 means none was created, and release deletes it
     * only when above 0.
     */
    private int mTextureId = 0;
    /**
     * 4x4 texture transform, set to identity when the surface is created and overwritten on each
     * texture update.
     */
    private float[] mUVMatrix = new float[16];
    /**
     * Frame counters and decode times are used only for logging; the times give the delay between
     * decode and consumption.
     */
    private long mVideoFrameIndex = 0;
    private long mAudioFrameIndex = 0;
    private long mVideoDecodedTime = 0;
    private long mAudioDecodedTime = 0;

    //render size for opengl
    private int mRenderWidth;
    /**
     * Display-oriented size: startDecode swaps width and height for 90 or 270 degree rotation.
     */
    private int mRenderHeight;
    private static final int MAX_RENDER_SIZE = 1920;    //输出最大宽高(超出等比缩小)

    //sync data
    private static final String AUDIO_SYNC_TAG = "DECODE_NEXT_AUDIO";
    /**
     * Graph input entry names; a token popped on one of them marks the previous frame of that type
     * as consumed.
     */
    private static final String VIDEO_SYNC_TAG = "DECODE_NEXT_VIDEO";
    /**
     * Optional output entry names, each written only if the graph connected it.
     */
    private static final String FAILED_TAG = "FAILED";
    private static final String PROGRESS_TAG = "PROGRESS";
    private static final String TIMESTAMP_TAG = "TIMESTAMP";
    private final Object VideoLock = new Object(); //视频同步锁
    private final Object AudioLock = new Object(); //音频同步锁
    /**
     * Computed once in onInitialize from the graph's connected entries, and checked on every later
     * path.
     */
    private boolean mHasVideoSyncTag = false;
    private boolean mHasAudioSyncTag = false;
    private boolean mHasFailedTag = false;
    private boolean mHasProgressTag = false;
    private boolean mHasTimestampTag = false;

    //Demuxer Notify
    private CountDownLatch mVideoLatch;
    /**
     * Recreated for each frame on the decoder callback thread, and counted down by onExecute on
     * consumption or by release.
     */
    private CountDownLatch mAudioLatch;

    //音频权重
    private float mAudioWeight = 1.0f;
    /**
     * Built in startDecode with the current weight, so a later audioWeight option applies only
     * from the next start.
     */
    private AudioInfo mAudioInfo;

    private int mSurfaceUpdateIndex = 0;
    private int mDemuxerUpdateIndex = 0;
    /**
     * Two-sided handshake: one flag is set by the demuxer callback, the other by the
     * SurfaceTexture callback.
     */
    private AtomicBoolean mSurfaceUpdated = new AtomicBoolean(false);
    private AtomicBoolean mDemuxerUpdated = new AtomicBoolean(false);


    /**
     * Guards the check-and-clear of both flags, so the two callbacks cannot queue the same frame
     * twice.
     */
    private final Object OUTLOCK = new Object(); //视频输出锁
    /**
     * Wait limit in milliseconds for a sync latch.
     */
    private static final int TIME_OUT = 5000;
    /**
     * Timeout counts are only logged.
     */
    private int mAudioTimeOutCounts = 0;
    private int mVideoTimeOutCounts = 0;
    /**
     * Limits matrix logging to the first five output frames.
     */
    private int mUVMatrixPrintTimes = 0;
    /**
     * Nanoseconds from SurfaceTexture.getTimestamp, converted to milliseconds on output.
     */
    private long mSurfaceTampstamp;

    /**
     * Records which side reported a new frame and queues one output task when both sides have
     * arrived. For example, the demuxer arrives first and sets only its flag; the surface callback
     * then sets its own flag, queues the task, and clears both.
     */
    private void addVideoOutputTaskIfNecessary(boolean surface) {
        synchronized (OUTLOCK) {
            if (surface) {
                mSurfaceUpdated.set(true);
            } else {
                mDemuxerUpdated.set(true);
            }
            // && binds tighter than ||, so the end frame queues output even when the surface has
            // not reported.
            if (mDemuxerUpdated.get() && mSurfaceUpdated.get() || mIsLastVideoFrame) {
                BloxLog.LogD(TAG, "VIDEO:[decode, add video task] , frameIndex = " + mVideoFrameIndex);
                this.addQueueTask(outputGLframeRunnable);
                mDemuxerUpdated.set(false);
                mSurfaceUpdated.set(false);
            }
        }
    }

    /**
     * Does nothing unless FAILED is connected; the map with "code" and "msg" is posted as a queue
     * task, so it is written when onExecute runs the queue.
     */
    private void notifyError(final int errorCode, final String msg) {
        if (mHasFailedTag) {
            this.addQueueTask(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> failed = new HashMap<>();
                    failed.put("code", errorCode);
                    failed.put("msg", msg);
                    mFunctorContext.setOutputObject(FAILED_TAG, failed);
                }
            });
        }
    }

    /**
     * Runs on the demuxer's callback thread and turns each event into queued work or a direct
     * frame handler call.
     */
    private APMDemuxerCallback mAPMDemuxerCallback = new APMDemuxerCallback() {
        @Override
        public void onProgress(final float percent) {
            // Emits the raw percent value on PROGRESS only when that output is connected.
            if (mHasProgressTag) {
                addQueueTask(new Runnable() {
                    @Override
                    public void run() {
                        mFunctorContext.setOutputFloat("PROGRESS", percent);
                    }
                });
            }

        }

        @Override
        public void onStart(VideoInfo videoInfo) {
            BloxLog.LogD(TAG, "onStart , videoInfo = " + videoInfo);
        }

        @Override
        public void onDemuxerFrameAvailable(final MediaFrame result) {
            if (result == null) {
                BloxLog.LogE(TAG, "onDemuxerFrameAvailablee result empty");
                return;
            }
            // Routes by media type; a frame that is neither AUDIO nor VIDEO is dropped.
            if (result.mediaType == Data.MediaType.AUDIO) {
                onAudioFrameDecoded(result);
                return;
            }
            if (result.mediaType == Data.MediaType.VIDEO) {
                onVideoFrameDecoded(result);
            }
        }

        @Override
        public void onError(int i, String s) {
            BloxLog.LogD(TAG, "onError code = " + i + " msg = " + s);
            notifyError(i, s);
        }
    };

    /**
     * Called from onExecute when an AUDIO sync token is popped; it releases the decoder thread
     * waiting in onAudioFrameDecoded.
     */
    private void onAudioFrameConsumed() {
        try {
            long frameTimeCoast = System.currentTimeMillis() - mAudioDecodedTime;
            BloxLog.LogD(TAG, "AUDIO:[decode, notify audio] , frameIndex = " + mAudioFrameIndex + " frameTimeCoast = " + frameTimeCoast);
            if (mHasAudioSyncTag) {
                synchronized (AudioLock) {
                    mAudioLatch.countDown();
                }
            }
        } catch (Throwable e) {
            BloxLog.LogW(TAG, "onAudioFrameConsumed, await excetpion : " + e);
        }
    }


    /**
     * Runs on the decoder callback thread and, with audio sync, blocks it until the frame is
     * consumed or the wait times out.
     */
    private void onAudioFrameDecoded(final MediaFrame result) {
        try {
            mAudioFrameIndex++;
            BloxLog.LogD(TAG, "AUDIO:[decode audio] , frameIndex = " + mAudioFrameIndex);
            mAudioDecodedTime = System.currentTimeMillis();
            if (mHasAudioSyncTag) {
                synchronized (AudioLock) {
                    // The latch is made before the output task is queued, so a consumption signal
                    // for this frame counts down this frame's latch.
                    mAudioLatch = new CountDownLatch(1);
                }
            }

            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    // Only logs; the frame is still emitted with a null AudioInfo.
                    if (mAudioInfo == null) {
                        BloxLog.LogE(TAG, "mAudioInfo is empty");
                    }
                    mFunctorContext.setOuputAudioFrame("AUDIO", new BloxAudioFrame(result, mAudioInfo));
                }
            });

            if (mHasAudioSyncTag) {
                // On timeout this logs and returns, letting the decoder go on to the next frame.
                boolean await = mAudioLatch.await(TIME_OUT, TimeUnit.MILLISECONDS);
                if (!await) {
                    BloxLog.LogE(TAG, "AUDIO:[decode audio] , await timeout, count = " + (++mAudioTimeOutCounts));
                }
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "onAudioFrameDecoded AudioFrame, exception", e);
        }
    }

    /**
     * Video counterpart of onAudioFrameConsumed: it releases the decoder thread waiting in
     * onVideoFrameDecoded.
     */
    private void onVideoFrameConsumed() {
        try {
            long frameTimeCoast = System.currentTimeMillis() - mVideoDecodedTime;
            BloxLog.LogD(TAG, "VIDEO:[decode, notify video] , frameIndex = " + mVideoFrameIndex + " frameTimeCoast = " + frameTimeCoast);
            if (mHasVideoSyncTag) {
                synchronized (VideoLock) {
                    mVideoLatch.countDown();
                }
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "onVideoFrameConsumed, await excetpion : " + e);
        }
    }



    /**
     * Demuxer side of the video path: updates state, signals the handshake, then waits for
     * consumption when video sync is on.
     */
    private void onVideoFrameDecoded(final MediaFrame result) {
        try {
            mVideoFrameIndex++;
            mVideoDecodedTime = System.currentTimeMillis();
            BloxLog.LogD(TAG, "VIDEO:[decode video] , frameIndex = " + mVideoFrameIndex + " dindex = " + (++mDemuxerUpdateIndex));
            mIsLastVideoFrame = result.isEndFrame();
            if (mHasVideoSyncTag) {
                synchronized (VideoLock) {
                    mVideoLatch = new CountDownLatch(1);
                }
            }
            if (mIsLastVideoFrame) {
                BloxLog.LogW(TAG, "VIDEO:[decode video]，end frame");
            }

            // Only this half of the handshake is reported here; the pixels reach the texture
            // through onFrameAvailable.
            addVideoOutputTaskIfNecessary(false);

            if (mHasVideoSyncTag) {
                boolean await = mVideoLatch.await(TIME_OUT, TimeUnit.MILLISECONDS);
                if (!await) {
                    BloxLog.LogE(TAG, "VIDEO:[decode video] , await timeout, count = " + (++mVideoTimeOutCounts));
                }
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "onVideoFrameDecoded videoFrame,  exception", e);
        }
    }

    /**
     * 释放全部解码管理资源
     */
    private synchronized void release() {
        // Counts down both latches first, which wakes any decoder thread waiting in await before
        // the demuxer is released.
        try {
            BloxLog.LogD(TAG, "release");
            if (mAudioLatch != null) {
                mAudioLatch.countDown();
                mAudioLatch = null;
            }
            if (mVideoLatch != null) {
                mVideoLatch.countDown();
                mVideoLatch = null;
            }
            if (mVideoDemuxer != null) {
                mVideoDemuxer.release();
                mVideoDemuxer = null;
            }
            if (mSurfaceTexture != null) {
                // The listener is removed before release so no further frame callbacks reach this
                // functor.
                mSurfaceTexture.setOnFrameAvailableListener(null);
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            // GL calls need the GL context, so the texture is deleted on the GL thread.
            if (mTextureId > 0) {
                mFunctorContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                    }
                });
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "release error", e);
        }
    }

    /**
     * 启动解码逻辑
     */
    private synchronized void startDecode() {
        // Requires startPos >= 0 and a non-empty path, plus either startPos < endPos or both at 0
        // to decode the whole file. For example, 0/0 passes with no section, and 500/500 fails
        // with code -1000.
        try {
            BloxLog.LogD(TAG, "startDecode decodeParam = " + mParam);
            if (mParam == null
                    || mParam.startPos < 0
                    || (mParam.startPos >= mParam.endPos && !(mParam.startPos == 0 && mParam.endPos == 0))
                    || TextUtils.isEmpty(mParam.videoPath)) {
                BloxLog.LogE(TAG, "startDecode decodeParam invalid");
                notifyError(-1000, "Decoder init error");
                return;
            }
            // Texture, SurfaceTexture and Surface are created once and reused across stop/start.
            if (mSurfaceTexture == null) {
                int[] textures = new int[1];
                this.mFunctorContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Texture generation needs the GL context, so it is posted to the GL
                        // thread.
                        GLES20.glGenTextures(1, textures, 0);
                    }
                });
                mTextureId = textures[0];
                mSurfaceTexture = new SurfaceTexture(mTextureId);
                mSurfaceTexture.setOnFrameAvailableListener(this);
                mPreviewSurface = new Surface(mSurfaceTexture);
                Matrix.setIdentityM(mUVMatrix, 0);
            }
            DemuxerParam param = DemuxerParam.create();
            param.setDataSource(mParam.videoPath);
            param.setOutputSurface(mPreviewSurface);
            param.decodeTransmitType(Data.TransmitType.AUDIO);
            param.decodeHandleType(mParam.handleType.value);
            // The cut section is set only for a real range; the 0/0 case falls through to decoding
            // the whole file.
            if (mParam.startPos >= 0 && mParam.endPos > mParam.startPos) {
                param.setCutSection(mParam.startPos, mParam.endPos);
            } else {
                BloxLog.LogW(TAG, "startDecode , no section set");
            }
            // Any earlier demuxer is released before a new one is built, so only one feeds the
            // surface.
            if (mVideoDemuxer != null) {
                mVideoDemuxer.release();
                mVideoDemuxer = null;
            }
            mVideoDemuxer = new VideoDemuxerBridge(param);
            mVideoDemuxer.setDemuxerCallback(mAPMDemuxerCallback);
            VideoInfo videoInfo = mVideoDemuxer.getVideoInfo();
            // For example, a 1920x1080 stream with rotation 90 or -90 gives a render size of
            // 1080x1920.
            boolean rotation = (Math.abs(videoInfo.rotation) == 90 || Math.abs(videoInfo.rotation) == 270);
            mRenderWidth = rotation ? videoInfo.height : videoInfo.width;
            mRenderHeight = rotation ? videoInfo.width : videoInfo.height;

            BloxLog.LogD(TAG, "startDecode videoInfo = " + videoInfo);
            mAudioInfo = new AudioInfo(videoInfo.sampleRate, videoInfo.numberOfChannel, mAudioWeight);
            BloxLog.LogD(TAG, "AudioInfo = " + mAudioInfo);
            // Counters restart for each decode run; executeDemuxer then starts the callbacks.
            mVideoFrameIndex = 0;
            mAudioFrameIndex = 0;
            mVideoDemuxer.executeDemuxer();
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "startDecode error", e);
            notifyError(-1001, "Decoder start error");
        }
    }

    /**
     * 停止解码
     */
    private synchronized void stopDecode() {
        // Releases only the demuxer; the surface and texture stay for the next start.
        BloxLog.LogD(TAG, "stopDecode");
        try {
            if (mVideoDemuxer != null) {
                mVideoDemuxer.release();
                mVideoDemuxer = null;
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "stopDecode error", e);
        }
    }

    @Override
    public boolean onExecute(FunctorContext functorContext) {
        // Runs queued tasks first (outputs, errors, start/stop), then pops sync tokens to release
        // waiting decoder threads.
        excuteQueueTask();
        if (mHasVideoSyncTag && mFunctorContext.popInput(VIDEO_SYNC_TAG, 0)) {
            onVideoFrameConsumed();
        }
        if (mHasAudioSyncTag && mFunctorContext.popInput(AUDIO_SYNC_TAG, 0)) {
            onAudioFrameConsumed();
        }
        return true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Surface side of the handshake, fired when the decoder has written a new image to
        // mSurfaceTexture.
        BloxLog.LogD(TAG, "VIDEO:[decode, surface video] , frameIndex = " + mVideoFrameIndex + " dindex = " + (++mSurfaceUpdateIndex));
        addVideoOutputTaskIfNecessary(true);
    }

    @Override
    public boolean onInitialize(FunctorContext functorContext) {
        // Decides from the graph's connections whether to sync on consumption and which optional
        // outputs to write.
        mHasVideoSyncTag = functorContext.inputEntryNum(VIDEO_SYNC_TAG) > 0;
        mHasAudioSyncTag = functorContext.inputEntryNum(AUDIO_SYNC_TAG) > 0;
        mHasFailedTag = functorContext.outputEntryNum(FAILED_TAG) > 0;
        mHasProgressTag = functorContext.outputEntryNum(PROGRESS_TAG) > 0;
        mHasTimestampTag = functorContext.outputEntryNum(TIMESTAMP_TAG) > 0;
        BloxLog.LogD(TAG, "videoSyncTag = " + mHasVideoSyncTag + " audioSyncTag = " + mHasAudioSyncTag + " failedTag = " + mHasFailedTag + " progressTag = " + mHasProgressTag);
        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        // Start and stop are queued so they run in onExecute; config and audioWeight are stored at
        // once.
        if ("start".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    startDecode();
                }
            });
            return;
        }
        if ("stop".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    stopDecode();
                }
            });
            return;
        }
        // A config value that is not a DecoderParameter is ignored.
        if ("config".equals(key) && value instanceof DecoderParameter) {
            mParam = (DecoderParameter) value;
            return;
        }
        if ("audioWeight".equals(key)) {
            try {
                // Parsing goes through toString, so numbers and numeric strings are both accepted;
                // a parse failure, or a null value, is caught and only logged.
                mAudioWeight = Float.parseFloat(value.toString());
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "can't parse to float", e);
            }
        }
    }

    @Override
    public boolean onUninitialize(FunctorContext functorContext) {
        release();
        return true;
    }

    private Runnable outputGLframeRunnable = new Runnable() {
        @Override
        public void run() {
            // Latches the newest decoded image, together with its matrix and timestamp, before the
            // frame is built from them.
            mFunctorContext.runOnGLThread(updateSufaceTextureImageRunnable);
            int outputWidth = mRenderWidth;
            int outputHeight = mRenderHeight;
            // Scales down keeping the aspect ratio: 3840x2160 gives ratio 2.0 and output
            // 1920x1080; integer truncation may drop a pixel.
            if (outputWidth > MAX_RENDER_SIZE || outputHeight > MAX_RENDER_SIZE) {
                //等比缩小
                float ratio = Math.max(outputWidth, outputHeight) / (MAX_RENDER_SIZE * 1.0f);
                outputWidth = (int) (outputWidth / ratio);
                outputHeight = (int) (outputHeight / ratio);
            }
            NativeGLFrame frame = new NativeGLFrame();
            frame.setTimeStampMs(Util.NsToMs(mSurfaceTampstamp));
            if (mUVMatrixPrintTimes < 5) {
                BloxLog.LogD(TAG, "UVMatrix = " + Arrays.toString(mUVMatrix));
                mUVMatrixPrintTimes++;
            }
            frame.setUVMatrix(mUVMatrix);
            frame.setWidth(outputWidth);
            frame.setHeight(outputHeight);
            frame.setTextureId(mTextureId);
            // An empty tag marks an ordinary frame; "lastFrame" marks the end of the stream for
            // consumers.
            frame.setPlatformTag(mIsLastVideoFrame ? "lastFrame" : "");
            BloxLog.LogD(TAG, "VIDEO:[decode, output video] , frameIndex = " + mVideoFrameIndex);
            mFunctorContext.setOuputOESGLFrame("VIDEO", frame);
            if (mHasTimestampTag) {
                // Repeats the frame timestamp in milliseconds on TIMESTAMP when that output is
                // connected.
                mFunctorContext.setOutputDouble(TIMESTAMP_TAG, frame.getTimeStampMs());
            }
        }
    };

    private Runnable updateSufaceTextureImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSurfaceTexture != null) {
                // updateTexImage needs the GL context that owns the texture, which is why this
                // runnable runs through runOnGLThread.
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mUVMatrix);
                mSurfaceTampstamp = mSurfaceTexture.getTimestamp();
            }
            BloxLog.LogD(TAG, "VIDEO:[decode, update video tex] , frameIndex = " + mVideoFrameIndex);
        }
    };
}
