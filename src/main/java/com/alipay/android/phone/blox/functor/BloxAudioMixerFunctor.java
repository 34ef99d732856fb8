/*
 * Mixes the audio frames arriving on each "AUDIO" input entry through an AudioMixerService and
 * writes the mixed frames to the "AUDIO" output. onInitialize sizes a table of mixer track
 * indexes, one per input entry. Each onExecute first runs the queued tasks. It then starts the
 * mixer lazily on the first valid frame, obtains a track the first time an input delivers, and
 * puts the frame into it. Mixer callbacks never write to the context themselves; they enqueue
 * Runnables with addQueueTask, and the next onExecute runs them. After a successful put, or when
 * the mixer signals a track, the input index is published under "CURRENT_AUDIO_COMPLETED".
 */
package com.alipay.android.phone.blox.functor;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.APAudioMixCallback;
import com.alipay.xmedia.audiomix.api.APSyncSignalListener;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.audiomix.biz.AudioMixerService;
import com.alipay.xmedia.editor.common.MediaFrame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Audio mixer functor.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAudioMixerFunctor extends BloxBaseFunctor {

    private static final String TAG                  = "BloxAudioMixerFunctor";

    private static final String AUDIO_TAG            = "AUDIO";

    private static final String LOCK_SYNC_TAG        = "CURRENT_AUDIO_COMPLETED";

    /**
     * Mixer track index for each input entry; -1 means no track has been obtained yet. It is reset
     * to -1 on stop, so a restarted service hands out fresh tracks.
     */
    private int[]               mTrackIndexs;
    private AudioMixerService   mAudioMixerService;

    private int                 mAudioInputNum       = 0;
    /**
     * Reverse lookup from a mixer track index to its input entry index, used by notifySignal to
     * know which input to publish.
     */
    private HashMap<Integer, Integer> mIndexTrackMap = new HashMap<Integer, Integer>();

    /**
     * Output format, fetched from the service on the first mixed frame and cleared on stop.
     */
    private AudioInfo           mOutAudioInfo;
    /**
     * Set by the "config" option and applied only when the mixer starts, so it must arrive before
     * the first frame.
     */
    private AudioInfo           mMixAudioInfo;
    /**
     * Lets start and stop each run once per cycle: start is skipped while this is true, stop while
     * it is false.
     */
    private AtomicBoolean       mMixerStarted        = new AtomicBoolean(false);

    /**
     * Counts mixed frames received since the last start.
     */
    public long                 mMixFrameIndex       = 0;

    private APSyncSignalListener mAPSyncSignalListener = new APSyncSignalListener() {

        @Override
        public void notifySignal(final int trackIndex) {
            BloxLog.LogD(TAG, "notifySignal trackIndex = " + trackIndex);
            // The lookup and the output write are queued so that they happen inside onExecute.
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    Integer mapObj = mIndexTrackMap.get(trackIndex);
                    if (null != mapObj) {
                        // Publishes the input entry that owns the signalled track; a track with no
                        // entry is only logged.
                        mFunctorContext.setOutputObject(LOCK_SYNC_TAG, "", mapObj);
                    } else {
                        BloxLog.LogE(TAG, "can't find output index for trackIndex : " + trackIndex);
                    }
                }
            });
        }

        @Override
        public void waitSignal(int trackIndex) {
            BloxLog.LogD(TAG, "waitSignal trackIndex = " + trackIndex);
        }
    };

    private APAudioMixCallback  mAPAudioMixCallback  = new APAudioMixCallback() {
        @Override
        public void onMixAudioError(final int errorCode, final String errorMsg) {
            notifyError(errorCode, errorMsg);
            // Clearing the started flag here means the next valid input frame starts a new
            // service.
            stopMixerIfNecessary();
        }

        @Override
        public void onMixAudioFrameAvailable(final MediaFrame audioFrame) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    // Queried once per mixer lifetime and kept until stop; it stays null until the
                    // service reports a format.
                    if (null == mOutAudioInfo && null != mAudioMixerService) {
                        mOutAudioInfo = mAudioMixerService.getOutputAudioInfo();
                        BloxLog.LogD(TAG, "outAudioInfo = " + mOutAudioInfo);
                    }

                    // The frame is still forwarded below with a null format.
                    if (null == mOutAudioInfo) {
                        BloxLog.LogE(TAG, "outAudioInfo is empty");
                    }

                    ++mMixFrameIndex;

                    if (audioFrame.isEndFrame()) {
                        BloxLog.LogE(TAG, "endFrame");
                    }

                    mFunctorContext.setOuputAudioFrame(AUDIO_TAG, new BloxAudioFrame(audioFrame,
                        mOutAudioInfo));
                }
            });
        }

        @Override
        public void onMixAudioStart() {
            BloxLog.LogD(TAG, "onMixAudioStart");
        }
    };

    private void notifyError(final int code, final String msg) {
        try {
            BloxLog.LogW(TAG, "notifyError code = " + code + " msg = " + msg);
            // The "FAILED" object is a map with "code" and "msg" entries, written from the queue
            // during onExecute.
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> outObj = new HashMap<String, Object>();
                    outObj.put("code", code);
                    outObj.put("msg", msg);

                    mFunctorContext.setOutputObject("FAILED", outObj);
                }
            });
        } catch (Exception e) {
            BloxLog.LogE(TAG, "notifyError error", e);
        }
    }

    private void resetTrackIndexs() {
        if (null == mTrackIndexs) {
            return;
        }

        // -1 marks every input as trackless, so onExecute obtains tracks again.
        Arrays.fill(mTrackIndexs, -1);
    }

    private synchronized void startMixerIfNecessary() {
        if (mMixerStarted.get()) {
            return;
        }

        try {
            BloxLog.LogD(TAG, "startMixerIfNecessary");

            // The service is set to null on stop, so each start after a stop creates a new
            // instance.
            if (null == mAudioMixerService) {
                mAudioMixerService = new AudioMixerService();
            }

            if (null != mMixAudioInfo) {
                // 设置音频输出参数
                mAudioMixerService.setOutputAudioTrack(mMixAudioInfo);
            }

            // 启动 MixServer
            mMixFrameIndex = 0;
            mAudioMixerService.start();
            mAudioMixerService.setMixCallback(mAPAudioMixCallback);
            mAudioMixerService.registerSignalListener(mAPSyncSignalListener);

            // Reached only when nothing above throws; after a failed start the flag stays false
            // and the next valid frame tries again.
            mMixerStarted.set(true);
            BloxLog.LogD(TAG, "startMixerIfNecessary success");
        } catch (Throwable thr) {
            BloxLog.LogE(TAG, "startMixerIfNecessary exception", thr);
        }
    }

    private synchronized void stopMixerIfNecessary() {
        if (!mMixerStarted.get()) {
            return;
        }

        try {
            BloxLog.LogD(TAG, "stopMixerIfNecessary");

            if (null != mAudioMixerService) {
                mAudioMixerService.stop();
                mAudioMixerService.release();
                mAudioMixerService = null;
                BloxLog.LogD(TAG, "AudioMixerService released");
            }

            // Cleared so the next mixer's output format is queried afresh.
            mOutAudioInfo = null;

            resetTrackIndexs();
            mMixerStarted.set(false);
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "stopMixerIfNecessary exception", e);
        }
    }

    @Override
    public boolean onExecute(FunctorContext functorContext) {
        excuteQueueTask();

        // Empty entries are skipped, and frames missing mediaFrame or audioInfo are logged and
        // dropped; with zero inputs the loop never touches mTrackIndexs.
        for (int i = 0; i < mAudioInputNum; ++i) {
            BloxAudioFrame audioFrame = functorContext.popAudioFrame(AUDIO_TAG, i);
            if (null == audioFrame) {
                continue;
            } else if (null == audioFrame.mediaFrame || null == audioFrame.audioInfo) {
                BloxLog.LogE(TAG, "invalid audioFrame object, index = " + i);
            } else {
                startMixerIfNecessary();

                int trackIndex = mTrackIndexs[i];
                if (trackIndex < 0) {
                    // The track is created from the first frame's AudioInfo; later frames of this
                    // input reuse it whatever their format.
                    trackIndex = mAudioMixerService.obtainAudioTrack(audioFrame.audioInfo);
                    mTrackIndexs[i] = trackIndex;
                    mIndexTrackMap.put(trackIndex, i);
                    BloxLog.LogD(TAG, "new trackindex added , index = " + trackIndex);
                }

                // a failed put still releases the input slot
                boolean putResult = true;
                try {
                    putResult = mAudioMixerService.putAudioData(trackIndex, audioFrame.mediaFrame);
                } catch (Exception ex) {
                    BloxLog.LogE(TAG, "putAudioData exception", ex);
                }

                // When the put returns false nothing is published here; notifySignal is the other
                // path that publishes this input's index.
                if (putResult) {
                    mFunctorContext.setOutputObject(LOCK_SYNC_TAG, "", i);
                } else {
                    BloxLog.LogD(TAG, "doWait, trackIndex = " + trackIndex + " i = " + i);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onInitialize(FunctorContext functorContext) {
        // Number of "AUDIO" input entries; this bounds the loop in onExecute.
        mAudioInputNum = functorContext.inputEntryNum(AUDIO_TAG);
        BloxLog.LogD(TAG, "audioInputNum = " + mAudioInputNum);

        // With no inputs the track table stays null.
        if (mAudioInputNum > 0) {
            mTrackIndexs = new int[mAudioInputNum];
            resetTrackIndexs();
        }
        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        // Only stored; a running mixer keeps the format it started with.
        if ("config".equals(key) && value instanceof AudioInfo) {
            mMixAudioInfo = (AudioInfo) value;
        } else if ("stop".equals(key)) {
            // Stop is queued, so it runs at the start of the next onExecute on the same thread
            // that handles frames.
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    stopMixerIfNecessary();
                }
            });
        }
    }

    @Override
    public boolean onUninitialize(FunctorContext functorContext) {
        // Stops directly; tasks still queued are not run.
        stopMixerIfNecessary();
        return true;
    }
}
