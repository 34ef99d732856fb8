/*
 * Decodes a media file into OES texture frames and audio frames for a functor graph, reading one
 * buffer per sync input. onSetOption stores the decoder configuration and audio weight, and queues
 * start and stop tasks that run inside onExecute through excuteQueueTask. startDecode checks the
 * parameters, creates a GL texture wrapped in a SurfaceTexture and Surface that the input stream
 * is given as its output surface, opens the stream, sets up per-stream DecodeInfo and reads the
 * first buffer. Later reads happen when onExecute pops a DECODE_NEXT_VIDEO or DECODE_NEXT_AUDIO
 * input. Audio is emitted straight from decode, while video comes back through onFrameAvailable,
 * which queues a task that latches the texture on the GL thread and emits a GL frame.
 */
package com.alipay.android.phone.blox.source;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.android.phone.blox.util.Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.media.MediaInfo;
import com.alipay.xmedia.base.media.MediaType;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.mediaio.MediaInputStream;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxVideoDecodeSourceOptimized extends BloxBaseFunctor implements SurfaceTexture.OnFrameAvailableListener {
    private final static String TAG = "BloxVideoDecodeSourceOptimaized";
    private static final String VIDEO_SYNC_TAG = "DECODE_NEXT_VIDEO";
    private static final String AUDIO_SYNC_TAG = "DECODE_NEXT_AUDIO";
    private static final String FAILED_TAG = "FAILED";
    private static final String PROGRESS_TAG = "PROGRESS";
    private static final String TIMESTAMP_TAG = "TIMESTAMP";
    private static final long TIME_BASE = 1000;
    private static final int MAX_RENDER_SIZE = 1920;

    /**
     * These flags are set once in onInitialize from whether the graph wires each tag. When a flag
     * is false, the matching output is never written, or the matching sync input is never popped.
     */
    private boolean mHasVideoSyncTag = false;
    private boolean mHasAudioSyncTag = false;
    private boolean mHasFailedTag = false;
    private boolean mHasProgressTag = false;
    private boolean mHasTimestampTag = false;

    private MediaInputStream mInputStream;
    private SurfaceTexture mSurfaceTexture;
    private Surface mPreviewSurface;

    private DecoderParameter mParam;

    private DecodeInfo mVideoDecodeInfo;
    private DecodeInfo mAudioDecodeInfo;
    /**
     * This stays 0 until startDecode generates a texture, and stopDecode deletes the texture only
     * when this value is positive.
     */
    private int mTextureId = 0;

    /**
     * This is the display size of the video stream, with width and height swapped for 90 or 270
     * degree rotation. Each emitted frame scales it down to fit MAX_RENDER_SIZE.
     */
    private int mRenderWidth;
    private int mRenderHeight;

    /**
     * This holds the SurfaceTexture timestamp in nanoseconds, read after updateTexImage and
     * converted to milliseconds when a frame is emitted.
     */
    private long mSurfaceTampstamp;
    /**
     * This is the texture transform matrix, set to identity when the texture is created and
     * refreshed after each updateTexImage.
     */
    private float[] mUVMatrix = new float[16];
    // 音频权重
    private float mAudioWeight = 1.0f;

    /**
     * Progress is the summed pts span decoded so far divided by the summed durations of whichever
     * video and audio streams are open. A stream with no buffers yet contributes -1 - (-1) = 0.
     * For example, two streams of duration 10000 that have each advanced 2500 from their first pts
     * give 5000 / 20000 = 0.25.
     */
    private void calcProgress() {
        long total = 0;
        long done = 0;
        if (mVideoDecodeInfo != null) {
            total += mVideoDecodeInfo.mediaInfo.duration;
            done += (mVideoDecodeInfo.lastPts - mVideoDecodeInfo.firstPts);
        }
        if (mAudioDecodeInfo != null) {
            total += mAudioDecodeInfo.mediaInfo.duration;
            done += (mAudioDecodeInfo.lastPts - mAudioDecodeInfo.firstPts);
        }
        float progress = (done * 1.f) / total;
        if (mHasProgressTag) {
            BloxLog.LogD(TAG, "decode progress:" + progress);
            mFunctorContext.setOutputFloat(PROGRESS_TAG, progress);
        }
    }

    /**
     * Wraps a decoded audio buffer as an audio frame, multiplying pts by TIME_BASE (1000) and
     * attaching the audio stream's sample rate, its channel count and the current mAudioWeight. A
     * flags value of -1 marks end of stream and produces an END frame with forceEnd set; every
     * other buffer becomes a key frame. mAudioDecodeInfo must already be set.
     */
    private BloxAudioFrame convert(MediaBuffer decodeBuffer) {
        MediaFrame frame = new MediaFrame();
        frame.mediaType = Data.MediaType.AUDIO;
        frame.timeStamp = decodeBuffer.pts * TIME_BASE;
        frame.flag = decodeBuffer.flags;
        frame.length = decodeBuffer.size;
        frame.data = decodeBuffer.data;
        frame.forceEnd = decodeBuffer.flags == -1;
        frame.type = decodeBuffer.flags == -1 ? Data.FrameType.FRAME_TYPE_END : Data.FrameType.FRAME_TYPE_KEY;
        return new BloxAudioFrame(frame, new AudioInfo(mAudioDecodeInfo.mediaInfo.sampleRate, mAudioDecodeInfo.mediaInfo.channelCount, mAudioWeight));
    }

    /**
     * Runs from the task queue. It first asks the GL thread to latch the newest decoded image, so
     * the texture, matrix and timestamp it reads refer to that image, and then emits the texture
     * as an OES frame.
     */
    private Runnable outputGLframeRunnable = new Runnable() {
        @Override
        public void run() {
            // updateTexImage
            mFunctorContext.runOnGLThread(updateSufaceTextureImageRunnable);

            int outputWidth = mRenderWidth;
            int outputHeight = mRenderHeight;
            // Both sides are divided by the same ratio, which keeps the aspect ratio. For example,
            // 3840x2160 gives a ratio of 2 and an output of 1920x1080, while 1920x1080 is left
            // unchanged.
            if (outputWidth > MAX_RENDER_SIZE || outputHeight > MAX_RENDER_SIZE) {
                float ratio = Math.max(outputWidth, outputHeight) / (float) MAX_RENDER_SIZE;
                outputWidth = (int) (outputWidth / ratio);
                outputHeight = (int) (outputHeight / ratio);
            }

            NativeGLFrame glFrame = new NativeGLFrame();
            glFrame.setTimeStampMs(Util.NsToMs(mSurfaceTampstamp));
            glFrame.setUVMatrix(mUVMatrix);
            glFrame.setWidth(outputWidth);
            glFrame.setHeight(outputHeight);
            glFrame.setTextureId(mTextureId);
            // The eos flag is set by decode when the video end buffer arrives, so only the
            // emission queued at that point, or any later one, is tagged "lastFrame".
            glFrame.setPlatformTag(mVideoDecodeInfo.eos ? "lastFrame" : "");
            BloxLog.LogD(TAG, "VIDEO:[decode, output video], index = " + mVideoDecodeInfo.index + " pts = " + glFrame.getTimeStampMs());
            mFunctorContext.setOuputOESGLFrame("VIDEO", glFrame);

            if (mHasTimestampTag) {
                mFunctorContext.setOutputDouble(TIMESTAMP_TAG, glFrame.getTimeStampMs());
            }
        }
    };

    /**
     * updateTexImage has to run on the thread that owns the GL context, which is why this is
     * posted through runOnGLThread. The transform and timestamp are read after the latch so that
     * they match the new image.
     */
    private Runnable updateSufaceTextureImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mUVMatrix);
                // 【重要】这里surface的时间戳，nanoTime的单位
                mSurfaceTampstamp = mSurfaceTexture.getTimestamp();
            }
            BloxLog.LogD(TAG, "VIDEO:[decode, update video tex], index = " + mVideoDecodeInfo.index);
        }
    };

    /**
     * Reads exactly one buffer and routes it by type, where 1 is video and 2 is audio. A video
     * buffer only updates the counters and pts range here, because its picture arrives through the
     * SurfaceTexture. An audio buffer is emitted immediately. A missing stream or a null buffer
     * reports error -1002.
     */
    private void decode() {
        if (mInputStream == null) {
            BloxLog.LogE(TAG, "decode error, decoder not created");
            notifyError(-1002, "Decode failed");
            return;
        }
        MediaBuffer decodeBuffer = mInputStream.readNextFrame();
        if (decodeBuffer == null) {
            BloxLog.LogE(TAG, "decode error, read invalid frame");
            notifyError(-1002, "Decode failed");
            return;
        }
        if (decodeBuffer.type == 1) {
            // A flags value of -1 is end of stream. It is acted on only the first time for each
            // stream, and it returns before progress is recalculated.
            if (decodeBuffer.flags == -1) {
                if (!mVideoDecodeInfo.eos) {
                    BloxLog.LogW(TAG, "VIDEO:[decode], end frame");
                    mVideoDecodeInfo.eos = true;
                    // 输出EOS标记帧
                    addQueueTask(outputGLframeRunnable);
                }
                return;
            }
            mVideoDecodeInfo.index++;
            // firstPts keeps its -1 sentinel until the first real buffer replaces it. This makes
            // lastPts - firstPts measure the decoded span from that buffer onward.
            if (mVideoDecodeInfo.firstPts == -1) {
                mVideoDecodeInfo.firstPts = decodeBuffer.pts;
            }
            mVideoDecodeInfo.lastPts = decodeBuffer.pts;
        }
        if (decodeBuffer.type == 2) {
            if (decodeBuffer.flags == -1) {
                if (!mAudioDecodeInfo.eos) {
                    BloxLog.LogW(TAG, "AUDIO:[decode], end frame");
                    mAudioDecodeInfo.eos = true;
                    mFunctorContext.setOuputAudioFrame("AUDIO",
                            convert(decodeBuffer));
                }
                return;
            }
            mAudioDecodeInfo.index++;
            if (mAudioDecodeInfo.firstPts == -1) {
                mAudioDecodeInfo.firstPts = decodeBuffer.pts;
            }
            mAudioDecodeInfo.lastPts = decodeBuffer.pts;
            BloxLog.LogD(TAG, "AUDIO:[decode], index = " + mAudioDecodeInfo.index + " pts = " + decodeBuffer.pts);
            mFunctorContext.setOuputAudioFrame("AUDIO",
                    convert(decodeBuffer));
        }
        calcProgress();
    }

    private void notifyError(int code, String msg) {
        if (mHasFailedTag) {
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("code", code);
            errorMap.put("msg", msg);
            mFunctorContext.setOutputObject(FAILED_TAG, errorMap);
        }
    }

    /**
     * Synchronized with stopDecode, so the two never overlap on the shared stream and surface
     * fields.
     */
    private synchronized void startDecode() {
        try {
            long t1 = System.currentTimeMillis();
            BloxLog.LogD(TAG, "startDecode decodeParam = " + mParam);
            // && binds tighter than ||, so the code rejects a null config, a negative start, or
            // start >= end unless both are 0, and it also rejects an empty path. For example, 0/0
            // passes, 5/5 fails and 5/3 fails.
            if (mParam == null || mParam.startPos < 0 || mParam.startPos >= mParam.endPos && (mParam.startPos != 0 || mParam.endPos != 0) || TextUtils.isEmpty(mParam.videoPath)) {
                BloxLog.LogE(TAG, "startDecode error, invalid param");
                notifyError(-1000, "Decoder init error");
                return;
            }

            // The texture, SurfaceTexture and Surface are created only once and then reused across
            // restarts. stopDecode nulls them, so the next start creates them again.
            if (mSurfaceTexture == null) {
                final int[] textures = new int[1];
                mFunctorContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GLES20.glGenTextures(1, textures, 0);
                    }
                });

                mTextureId = textures[0];
                mSurfaceTexture = new SurfaceTexture(mTextureId);
                mSurfaceTexture.setOnFrameAvailableListener(this);
                mPreviewSurface = new Surface(mSurfaceTexture);

                Matrix.setIdentityM(mUVMatrix, 0);
            }

            MediaInputStream.Options options = new MediaInputStream.Options();
            options.surface = mPreviewSurface;
            // The handle type selects the stream mask: VIDEO gives 1, AUDIO gives 2 and DEFAUL
            // gives 3. The stream-info loop below checks this mask with hasVideo and hasAudio.
            if (mParam.handleType == DecoderParameter.HandleType.VIDEO) {
                options.type = 1;
            } else if (mParam.handleType == DecoderParameter.HandleType.AUDIO) {
                options.type = 2;
            } else if (mParam.handleType == DecoderParameter.HandleType.DEFAUL) {
                options.type = 3;
            }


            // Closing the previous stream first means a repeated start does not leave the old
            // stream open.
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            mInputStream = new MediaInputStream();
            if (!mInputStream.open(mParam.videoPath, options)) {
                BloxLog.LogE(TAG, "startDecode error, open decoder failed");
                notifyError(-1001, "Decoder start error");
                return;
            }

            // Both infos are reset so that a stream missing from the new file stays null, which
            // calcProgress and the loop below rely on.
            mVideoDecodeInfo = null;
            mAudioDecodeInfo = null;

            SparseArray<MediaInfo> streams = mInputStream.getStreamInfo();
            // A stream that matches neither a requested video type nor a requested audio type
            // aborts the whole start with -1001 and closes the input. For example, an audio track
            // in the file aborts a VIDEO-only request.
            for (int index = 0; index < streams.size(); ++index) {
                MediaInfo streamInfo = streams.valueAt(index);
                // 初始化
                if (MediaType.hasVideo(options.type) && streamInfo.type == 1) {
                    // A rotation of 90 or 270 in either direction swaps the sides. For example, a
                    // 1920x1080 stream with rotation 90 renders as 1080x1920.
                    boolean verticalFlag = Math.abs(streamInfo.rotation) == 90 || Math.abs(streamInfo.rotation) == 270;
                    mRenderWidth = verticalFlag ? streamInfo.height : streamInfo.width;
                    mRenderHeight = verticalFlag ? streamInfo.width : streamInfo.height;
                    mVideoDecodeInfo = new DecodeInfo(streamInfo);
                    BloxLog.LogD(TAG, "startDecode rw = " + mRenderWidth + " rh = " + mRenderHeight);
                } else if (MediaType.hasAudio(options.type) && streamInfo.type == 2) {
                    mAudioDecodeInfo = new DecodeInfo(streamInfo);
                    BloxLog.LogD(TAG, "startDecode audioInfo = [" + streamInfo.sampleRate + "," + streamInfo.channelCount + "," + mAudioWeight + "]");
                } else {
                    BloxLog.LogE(TAG, "startDecode error, get stream info failed");
                    notifyError(-1001, "Decoder start error");
                    mInputStream.close();
                    mInputStream = null;
                    return;
                }
            }

            long t2 = System.currentTimeMillis();
            BloxLog.LogD(TAG, "statDecode timeCost =" + (t2 - t1));
            // The first buffer is read right away, without waiting for a sync input.
            decode();
        } catch (Throwable tr) {
            BloxLog.LogE(TAG, "startDecode error", tr);
            notifyError(-1001, "Decoder start error");
        }
    }

    /**
     * The input stream is released first. The listener is detached before the SurfaceTexture is
     * released, so no frame callback can reach a released texture. The Surface is released next,
     * and the texture is deleted last on the GL thread.
     */
    private synchronized void stopDecode() {
        BloxLog.LogD(TAG, "stopDecode");
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }

            if (mSurfaceTexture != null) {
                mSurfaceTexture.setOnFrameAvailableListener(null);
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }

            if (mTextureId > 0) {
                mFunctorContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        GLES20.glDeleteTextures(1, new int[] { mTextureId }, 0);
                    }
                });
            }
        } catch (Throwable tr) {
            BloxLog.LogE(TAG, "stopDecode error", tr);
        }
    }

    /**
     * Records which optional ports the graph has connected. Everything else is set up lazily by
     * the start task.
     */
    @Override
    public boolean onInitialize(FunctorContext functorContext) {
        mHasVideoSyncTag = functorContext.inputEntryNum(VIDEO_SYNC_TAG) > 0;
        mHasAudioSyncTag = functorContext.inputEntryNum(AUDIO_SYNC_TAG) > 0;
        mHasFailedTag = functorContext.outputEntryNum(FAILED_TAG) > 0;
        mHasProgressTag = functorContext.outputEntryNum(PROGRESS_TAG) > 0;
        mHasTimestampTag = functorContext.outputEntryNum(TIMESTAMP_TAG) > 0;
        BloxLog.LogD(TAG, "videoSyncTag = " + mHasVideoSyncTag + " audioSyncTag = " + mHasAudioSyncTag + " failedTag = " + mHasFailedTag + " progressTag = " + mHasProgressTag);
        return true;
    }

    /**
     * Queued tasks such as start, stop and frame emission run first. After that, at most one
     * buffer is read. Because || short-circuits, a popped video sync input leaves the audio input
     * unpopped until a later call.
     */
    @Override
    public boolean onExecute(FunctorContext functorContext) {
        excuteQueueTask();
        if ((mHasVideoSyncTag && mFunctorContext.popInput(VIDEO_SYNC_TAG, 0))
                || (mHasAudioSyncTag && mFunctorContext.popInput(AUDIO_SYNC_TAG, 0))) {
            decode();
        }
        return true;
    }

    @Override
    public boolean onUninitialize(FunctorContext functorContext) {
        return true;
    }


    /**
     * start and stop are deferred to the execute thread through the task queue, while config and
     * audioWeight take effect at once. A start therefore uses whatever config is set by the time
     * its task runs.
     */
    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        if ("start".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    startDecode();
                }
            });
        } else if ("stop".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    stopDecode();
                }
            });
        } else if ("config".equals(key) && value instanceof DecoderParameter) {
            mParam = (DecoderParameter) value;
        } else if ("audioWeight".equals(key)) {
            try {
                // A null or non-numeric value throws here; the error is logged and the previous
                // weight is kept.
                mAudioWeight = Float.parseFloat(value.toString());
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "parse audioWeight error", e);
            }
        }
    }


    /**
     * Only bumps the video index and queues the emission task. The texture is latched later, when
     * that task runs in onExecute.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mVideoDecodeInfo.index++;
        BloxLog.LogD(TAG, "VIDEO:[decode, surface video], index = " + mVideoDecodeInfo.index);
        addQueueTask(outputGLframeRunnable);
    }

    /**
     * Holds the state of one stream and is rebuilt on every start. index counts frames, firstPts
     * and lastPts hold -1 until the first buffer arrives, and eos becomes true once the end buffer
     * has been seen.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class DecodeInfo {
        private long index = 0;
        private long firstPts = -1;
        private long lastPts = -1;
        private MediaInfo mediaInfo;
        private boolean eos;

        private DecodeInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }
    }
}
