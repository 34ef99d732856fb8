/*
 * Mixes the audio frames of the "AUDIO" input entries with an AudioMixer. Each MediaFrame is
 * converted to a MediaBuffer on the way in, and each mixed buffer back to a BloxAudioFrame on the
 * way out. onExecute runs queued tasks and starts the mixer once "config" is set. It registers
 * each input entry as a mixer input on that entry's first valid frame, giving it its own
 * SimpleHandler, and sends every converted frame to that handler. Each handler calls mixFrame,
 * which feeds the mixer and pulls its output. Output frames and mix errors are queued with
 * addQueueTask, so the next onExecute writes them to the context. The "inputNum" option must be 1
 * or 2 before inputs can be added, and stop releases all inputs.
 */
package com.alipay.android.phone.blox.functor;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.utils.SimpleHandler;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.mixer.audio.AudioMixParams;
import com.alipay.xmedia.mixer.audio.AudioMixer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Audio mixer functor optimized.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAudioMixerFunctorOptimized extends BloxBaseFunctor {

    private static final String TAG           = "BloxAudioMixerFunctorOptimized";

    /**
     * Timestamps are divided by this on the way into the mixer and multiplied on the way out. For
     * example, 1,234,567 becomes pts 1234, which comes back as 1,234,000, so any remainder below
     * 1000 is lost.
     */
    private static final long   TIME_BASE     = 1000;

    private static final String AUDIO_TAG     = "AUDIO";

    private static final String LOCK_SYNC_TAG = "CURRENT_AUDIO_COMPLETED";


    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class AudioInput {
        public int           index;
        public SimpleHandler handler;

        public AudioInput(int inputIndex, SimpleHandler h) {
            this.index = inputIndex;
            this.handler = h;
        }
    }

    private AudioMixer                 mMixer;

    /**
     * Number of "AUDIO" input entries, from onInitialize.
     */
    private int                        mAudioTagNum = 0;

    private AudioInfo                  mAudioInfo;
    /**
     * Mixer input count from the "inputNum" option; it is passed to init and compared with the
     * count of ended inputs.
     */
    private int                        mInputNum;
    /**
     * Keyed by input entry index, not by mixer index.
     */
    private SparseArray<AudioInput>    mInputs      = new SparseArray<AudioInput>();
    /**
     * Keyed by mixer input index. A key is added only when an end frame is sent, holding that
     * send's result, so size() counts inputs that have sent an end frame.
     */
    private SparseBooleanArray         mEOSFrameSent = new SparseBooleanArray();

    private AtomicBoolean              mMixerStarted = new AtomicBoolean(false);

    private MediaBuffer convert(MediaFrame frame) {
        MediaBuffer outputFrame = new MediaBuffer();
        outputFrame.type = 2;
        outputFrame.pts = frame.timeStamp / TIME_BASE;
        // flags -1 marks the end of stream
        outputFrame.flags = (frame.type == Data.FrameType.FRAME_TYPE_END) ? -1 : 1;
        outputFrame.size = frame.length;
        outputFrame.data = frame.data;
        return outputFrame;
    }

    private BloxAudioFrame convert(MediaBuffer buffer) {
        MediaFrame frame = new MediaFrame();
        frame.mediaType = Data.MediaType.AUDIO;
        frame.timeStamp = buffer.pts * TIME_BASE;
        frame.flag = buffer.flags;
        frame.length = buffer.size;
        frame.data = buffer.data;
        // Only flags -1 maps back to an end frame; every other value becomes a key frame.
        frame.forceEnd = buffer.flags == -1;
        frame.type = (buffer.flags == -1) ? Data.FrameType.FRAME_TYPE_END
                : Data.FrameType.FRAME_TYPE_KEY;
        // The output carries the configured format, not the input's.
        return new BloxAudioFrame(frame, mAudioInfo);
    }

    /**
     * Synchronized so that the handlers of different inputs never use the mixer at the same time.
     * A regular frame that is accepted returns at once. A rejected frame, or an accepted end
     * frame, falls through to read mixed output, and a rejected frame is sent again afterwards.
     */
    private synchronized void mixFrame(MediaBuffer buffer) {
        boolean retrySend;
        do {
            if (null == mMixer) {
                return;
            }
            boolean sent;
            // Once this input's end frame is accepted, later frames for the same index count as
            // sent without reaching the mixer.
            if (!mEOSFrameSent.get(buffer.index)) {
                sent = mMixer.sendFrame(buffer);
                if (buffer.flags == -1) {
                    mEOSFrameSent.put(buffer.index, sent);
                }
            } else {
                sent = true;
            }

            retrySend = !sent;
            if (sent) {
                // a regular frame was accepted, nothing to drain yet
                if (!mEOSFrameSent.get(buffer.index)) {
                    return;
                }
                BloxLog.LogD(TAG, "input index = " + buffer.index + " reached EOS");
            }

            // The monitor is already held by this synchronized method, so this block adds no extra
            // exclusion.
            synchronized (this) {
                for (;;) {
                    // A null result is reported as a mix error and ends the call, even if a resend
                    // was pending.
                    final MediaBuffer output = mMixer.receiveFrame();
                    if (output == null) {
                        BloxLog.LogE(TAG, "receive frame error");
                        addQueueTask(new Runnable() {
                            @Override
                            public void run() {
                                notifyError(-1000, "AudioMixer mix error");
                            }
                        });
                        return;
                    }

                    boolean retryReceive = true;
                    if (output.flags == -1) {
                        // the end frame is only forwarded once every input has ended
                        if (mEOSFrameSent.size() != mInputNum) {
                            break;
                        }
                        BloxLog.LogD(TAG, "all inputs reached EOS");
                        retryReceive = false;
                    }

                    // The conversion and the context write happen later, in onExecute.
                    addQueueTask(new Runnable() {
                        @Override
                        public void run() {
                            // output to next functor
                            mFunctorContext.setOuputAudioFrame(AUDIO_TAG, convert(output));
                        }
                    });

                    if (!retryReceive) {
                        break;
                    }
                }
            }
        } while (retrySend);
    }

    private void notifyError(final int code, final String msg) {
        BloxLog.LogW(TAG, "notifyError code = " + code + " msg = " + msg);
        HashMap<String, Object> outObj = new HashMap<String, Object>();
        outObj.put("code", code);
        outObj.put("msg", msg);
        // Writes to the context directly; mixFrame, which runs from handlers, queues this call
        // instead.
        mFunctorContext.setOutputObject("FAILED", outObj);
    }

    private synchronized void startMixer() {
        if (mMixerStarted.get()) {
            return;
        }

        try {
            BloxLog.LogD(TAG, "startMixer");
            // Without config the started flag stays false, so onExecute returns before popping any
            // frame.
            if (mAudioInfo == null) {
                BloxLog.LogE(TAG, "startMixer failed, no audio info set");
                return;
            }

            if (null == mMixer) {
                mMixer = new AudioMixer();
            }

            // init takes the configured input count; on failure "FAILED" is reported.
            if (!mMixer.init(mInputNum)) {
                BloxLog.LogE(TAG, "startMixer failed");
                notifyError(-1000, "startAudioMixer failed");
            } else {
                BloxLog.LogD(TAG, "startMixer success");
            }

            mMixerStarted.set(true);
        } catch (Throwable thr) {
            BloxLog.LogE(TAG, "startMixer exp:", thr);
            notifyError(-1000, "startAudioMixer exp");
        }
    }

    private synchronized void stopMixer() {
        if (!mMixerStarted.get()) {
            return;
        }

        try {
            BloxLog.LogD(TAG, "stopMixer");
            if (null != mMixer) {
                mMixer.release();
                mMixer = null;
            }

            // Releases each input's handler before the table is cleared.
            for (int i = 0; i < mInputs.size(); i++) {
                AudioInput input = mInputs.valueAt(i);
                input.handler.release();
            }
            mInputs.clear();
            // Clearing both tables lets inputs be added again, with fresh end-of-stream state,
            // after the next start.
            mEOSFrameSent.clear();

            mMixerStarted.set(false);
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "stopMixer exp:", e);
            notifyError(-1000, "stopAudioMixer exp");
        }
    }
   
    @Override
    public boolean onExecute(FunctorContext functorContext) {
        excuteQueueTask();

        // Called on every execute; after a start has succeeded it returns at once.
        startMixer();

        if (!mMixerStarted.get()) {
            return true;
        }

        for (int i = 0; i < mAudioTagNum; ++i) {
            BloxAudioFrame audioFrame = functorContext.popAudioFrame(AUDIO_TAG, i);
            if (null == audioFrame) {
                continue;
            }

            if (null == audioFrame.mediaFrame || null == audioFrame.audioInfo) {
                BloxLog.LogE(TAG, "invalid audioFrame object, tag = " + i);
                continue;
            }

            if (mInputs.indexOfKey(i) < 0) {
                boolean isPrimary = false;
                // With one input, the input is primary only if its format equals the config. With
                // two, entry 0 is primary. Any other count, including the unset 0, drops the frame
                // and leaves the entry unregistered, so it is tried again on its next frame.
                if (mInputNum == 1) {
                    isPrimary = audioFrame.audioInfo.equals(mAudioInfo);
                } else if (mInputNum == 2) {
                    isPrimary = i == 0;
                } else {
                    BloxLog.LogE(TAG, "no inputNum set, ignore audioFrame object, tag = " + i);
                    continue;
                }
                AudioMixParams mixParams =
                        AudioMixParams.build().setSampleRate(audioFrame.audioInfo.sampleRate)
                                .setChannelCount(audioFrame.audioInfo.numberOfChannel)
                                .setWeight(audioFrame.audioInfo.weight).setIsMain(isPrimary).check();
                // A negative index means the mixer refused the input; the frame is dropped and
                // registration is tried again on the next frame.
                final int inputIndex = mMixer.addInput(mixParams);
                if (inputIndex < 0) {
                    BloxLog.LogE(TAG, "add input failed, invalid index, tag = " + i);
                    continue;
                }

                // One handler per input, named after its mixer index. Each message object is
                // passed to mixFrame, and Throwables are caught and logged there.
                SimpleHandler handler =
                        new SimpleHandler("AudioMixThread_" + inputIndex) {
                            @Override
                            public void handle(int i, Object object) {
                                try {
                                    mixFrame((MediaBuffer) object);
                                } catch (Throwable e) {
                                    BloxLog.LogE(TAG, "mix frame exp:", e);
                                }
                            }
                        };
                // A handler that fails to init is released, and the entry stays unregistered.
                if (!handler.init()) {
                    BloxLog.LogE(TAG, "add input failed, invalid handler, tag = " + i);
                    handler.release();
                    continue;
                }
                BloxLog.LogD(TAG, "add input success, index = " + inputIndex + ", tag = " + i);
                AudioInput input = new AudioInput(inputIndex, handler);
                mInputs.put(i, input);
            }

            MediaBuffer mixFrame = convert(audioFrame.mediaFrame);
            // Stamps the mixer index so that mixFrame can tell which input a buffer belongs to.
            mixFrame.index = mInputs.get(i).index;
            mInputs.get(i).handler.send(i, mixFrame, false);

            // Published as soon as the frame is handed to the handler, before the mixer has
            // accepted it.
            mFunctorContext.setOutputObject(LOCK_SYNC_TAG, "", i);
        }
        return true;
    }

    @Override
    public boolean onInitialize(FunctorContext functorContext) {
        mAudioTagNum = functorContext.inputEntryNum(AUDIO_TAG);
        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        if ("config".equals(key) && value instanceof AudioInfo) {
            mAudioInfo = (AudioInfo) value;
        } else if ("inputNum".equals(key)) {
            // Read as an Integer; onExecute accepts only 1 or 2.
            mInputNum = ((Integer) value).intValue();
        }
        // Checked separately from the chain above, so "stop" is matched on its own.
        if ("stop".equals(key)) {
            addQueueTask(new Runnable() {
                @Override
                public void run() {
                    stopMixer();
                }
            });
        }
    }

    @Override
    public boolean onUninitialize(FunctorContext functorContext) {
        // Stops directly, without waiting for queued tasks.
        stopMixer();
        return true;
    }
}
