/*
 * Decodes a background-audio source with BgmDemuxerService and republishes each decoded audio
 * frame as a BloxAudioFrame on the AUDIO output. onSetOption stores the BgmParam and weight and
 * queues start or stop, and startDecode builds the demuxer wired to mAPMBgmDemuxerCallback. The
 * demuxer then calls back with frames, progress and errors, and each output is wrapped in a task
 * that onExecute runs through excuteQueueTask. When DECODE_NEXT_AUDIO is wired, the callback
 * thread blocks on mAudioLatch after handing off each frame until onExecute pops that input or
 * 5000 ms pass, which paces decoding to the consumer.
 */
package com.alipay.android.phone.blox.source;

import android.text.TextUtils;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.bmg.api.APMBgmDemuxerCallback;
import com.alipay.xmedia.bmg.api.BgmParam;
import com.alipay.xmedia.bmg.biz.BgmDemuxerService;
import com.alipay.xmedia.editor.common.BgmInfo;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 该算子用于解码音频数据，输出相对应的音频帧{@link BloxAudioFrame}
 *
 * <pre>
 * inputs:DECODE_NEXT_AUDIO
 * outputs:PROGRESS:{@link Float},FAILED:{@link #FAILED_TAG}{@code Map<String, Object>},AUDIO:{@link BloxAudioFrame}
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAudioDecodeSource extends BloxBaseFunctor {
    private static final String           TAG               = "BloxAudioDecodeSource";
    private static final String           SYNC_TAG          = "DECODE_NEXT_AUDIO";
    //监听解码进度
    private static final String           PROGRESS_TAG      = "PROGRESS";
    private static final String           FAILED_TAG        = "FAILED";
    //同步解码等待超时时间，单位：ms
    private static final int              TIME_OUT          = 5000;
    private BgmDemuxerService             mAudioDemuxer;
    //是否有同步tag，如果为true，则需要等待外部接受到解码好的帧（或至多TIME_OUT 5s）后，再解出下一帧
    private boolean                       mHasSyncTag       = false;
    /**
     * Both flags are set in onInitialize from whether the FAILED and PROGRESS outputs are wired;
     * when they are false, errors are not emitted and progress callbacks are dropped.
     */
    private boolean                       mHasFailTag       = false;
    private boolean                       mHasProgressTag   = false;

    /**
     * The frame counter and decode timestamp feed only log lines: onAudioFrameConsumed subtracts
     * mAudioDecodedTime from the current time to log how long the consumer took.
     */
    private long                          mAudioFrameIndex  = 0;
    private long                          mAudioDecodedTime = 0;

    /**
     * In sync mode a new one-count latch replaces this one for each decoded frame. LatchLock
     * guards the swap against the countDown in onAudioFrameConsumed, while the await itself runs
     * outside the lock.
     */
    private CountDownLatch                mAudioLatch;
    private BgmParam                      mParam;
    private AudioInfo                     mAudioInfo;
    private float                         mAudioWeight      = 1;
    private int                           mAudioTimeOutCounts = 0;
    private final Object                  LatchLock = new Object();
    private APMBgmDemuxerCallback         mAPMBgmDemuxerCallback = new APMBgmDemuxerCallback() {
        @Override
        public void onDemuxerFrameAvailable(MediaFrame result) {
            // Null frames are dropped, and only AUDIO frames go on to onAudioFrameDecoded.
            if (result == null) {
                BloxLog.LogE(TAG, "onDemuxerFrameAvailablee result empty");
                return;
            }

            if (result.mediaType == Data.MediaType.AUDIO) {
                onAudioFrameDecoded(result);
            }
        }

        @Override
        public void onError(int code, String msg) {
            BloxLog.LogD(TAG, "onError code = " + code + " msg = " + msg);
            notifyError(code, msg);
        }

        @Override
        public void onProgress(final float percent) {
            if (mHasProgressTag) {
                // The output is queued here so that it is written when onExecute drains the queue,
                // not from inside the demuxer callback.
                addQueueTask(new Runnable() {
                    @Override
                    public void run() {
                        mFunctorContext.setOutputFloat(PROGRESS_TAG, percent);
                    }
                });
            }
        }

        @Override
        public void onStart(BgmInfo bgmInfo) {
            BloxLog.LogD(TAG, "onStart , bgmInfo = " + bgmInfo);
        }
    };

    /**
     * Packs code and msg into a map for FAILED. This file raises -1000 for a missing config or
     * empty bgmPath and -1001 for an exception during start; onError also passes the demuxer's own
     * codes through here.
     */
    private void notifyError(final int code, final String msg) {
        if (mHasFailTag) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("code", code);
                    params.put("msg", msg);
                    mFunctorContext.setOutputObject(FAILED_TAG, params);
                }
            });
        }
    }

    /**
     * onExecute calls this once for each DECODE_NEXT_AUDIO input it pops, and the countDown
     * releases the callback thread waiting in onAudioFrameDecoded. If no frame has been decoded
     * yet there is no latch, and the resulting exception is caught and logged.
     */
    private void onAudioFrameConsumed() {
        try {
            long frameTimeCoast = System.currentTimeMillis() - mAudioDecodedTime;
            BloxLog.LogD(TAG, "AUDIO:[decode, notify audio] , frameIndex = " + mAudioFrameIndex + " frameTimeCoast = " + frameTimeCoast);
            if (mHasSyncTag) {
                synchronized (LatchLock) {
                    mAudioLatch.countDown();
                }
            }
        } catch (Throwable e) {
            BloxLog.LogW(TAG, "onAudioFrameConsumed, await excetpion : " + e);
        }
    }

    private void onAudioFrameDecoded(final MediaFrame result) {
        try {
            mAudioFrameIndex++;
            BloxLog.LogD(TAG, "AUDIO:[decode audio] , frameIndex = " + mAudioFrameIndex);
            mAudioDecodedTime = System.currentTimeMillis();
            // The new latch has to exist before the frame task is queued. Otherwise onExecute
            // could run the task and pop the sync input first, count down the previous latch, and
            // leave this frame waiting the full timeout.
            if (mHasSyncTag) {
                synchronized (LatchLock) {
                    mAudioLatch = new CountDownLatch(1);
                }
            }
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    // mAudioInfo is read when the task runs, not when the frame arrived, because
                    // startDecode sets it only after executeDemuxer returns; a frame output before
                    // then can carry a null AudioInfo.
                    if (mAudioInfo == null) {
                        BloxLog.LogE(TAG, "mAudioInfo is empty");
                    }
                    BloxAudioFrame audioFrame = new BloxAudioFrame(result, mAudioInfo);
                    mFunctorContext.setOuputAudioFrame("AUDIO", audioFrame);
                }
            });
            if (mHasSyncTag) {
                // On timeout the frame is not resent: the counter goes up and the callback returns
                // so the demuxer can go on.
                boolean await = mAudioLatch.await(TIME_OUT, TimeUnit.MILLISECONDS);
                if (!await) {
                    mAudioTimeOutCounts++;
                    BloxLog.LogE(TAG, "AUDIO:[decode audio] , await timeout , count = " + mAudioTimeOutCounts);
                }
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "onAudioFrameDecoded AudioFrame, exception", e);
        }
    }

    /**
     * Counting down the latch frees a callback thread still blocked in onAudioFrameDecoded, so it
     * can return once the demuxer is released.
     */
    private synchronized void release() {
        try {
            BloxLog.LogD(TAG, "release");
            if (mAudioDemuxer != null) {
                mAudioDemuxer.release();
                mAudioDemuxer = null;
            }
            if (mAudioLatch != null) {
                mAudioLatch.countDown();
                mAudioLatch = null;
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "release error", e);
        }
    }

    /**
     * A "config" option must come first. mAudioWeight is read here when AudioInfo is built, so a
     * weight changed after this method runs has no effect on the current run.
     */
    private synchronized void startDecode() {
        try {
            BloxLog.LogD(TAG, "startDecode decodeParam = " + mParam);
            if (mParam == null || TextUtils.isEmpty(mParam.bgmPath())) {
                BloxLog.LogE(TAG, "startDecode decodeParam invalid");
                notifyError(-1000, "Decoder init error");
                return;
            }
            if (mAudioDemuxer != null) {
                mAudioDemuxer.release();
                mAudioDemuxer = null;
            }
            mAudioTimeOutCounts = 0;
            mAudioDemuxer = new BgmDemuxerService(mParam);
            mAudioDemuxer.setDemuxerCallback(mAPMBgmDemuxerCallback);
            mAudioDemuxer.executeDemuxer();
            BgmInfo bgmInfo = mAudioDemuxer.getBgmInfo();
            mAudioInfo = new AudioInfo(bgmInfo.sampleRate, bgmInfo.numberOfChannel, mAudioWeight);
            BloxLog.LogD(TAG, "AudioInfo = " + mAudioInfo);
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "startDecode error", t);
            notifyError(-1001, "Decoder start error");
        }
    }

    private synchronized void stopDecode() {
        BloxLog.LogD(TAG, "stopDecode");
        try {
            if (mAudioDemuxer != null) {
                mAudioDemuxer.release();
                mAudioDemuxer = null;
            }
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "stopDecode error", t);
        }
    }

    @Override
    public boolean onExecute(FunctorContext context) {
        excuteQueueTask();
        // The sync input is popped only if it was wired at initialization, and each popped input
        // unblocks one waiting frame.
        if (mHasSyncTag && mFunctorContext.popInput(SYNC_TAG, 0)) {
            onAudioFrameConsumed();
        }
        return true;
    }

    @Override
    public boolean onInitialize(FunctorContext context) {
        mHasSyncTag = context.inputEntryNum(SYNC_TAG) > 0;
        mHasProgressTag = context.outputEntryNum(PROGRESS_TAG) > 0;
        mHasFailTag = context.outputEntryNum(FAILED_TAG) > 0;
        BloxLog.LogD(TAG, "syncTag = " + mHasSyncTag + " failedTag = " + mHasFailTag + " progressTag = " + mHasProgressTag);
        return true;
    }

    @Override
    public boolean onUninitialize(FunctorContext context) {
        release();
        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        // start and stop run later from the execute queue, while audioWeight and config take
        // effect at once and are read by the next startDecode. A config value that is not a
        // BgmParam is ignored, and a weight that fails to parse (null included) leaves the
        // previous value in place.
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
        } else if ("audioWeight".equals(key)) {
            try {
                mAudioWeight = Float.parseFloat(value.toString());
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "can't parse to float", e);
            }
        } else if ("config".equals(key)) {
            if (value instanceof BgmParam) {
                mParam = (BgmParam) value;
            }
        }
    }

}
