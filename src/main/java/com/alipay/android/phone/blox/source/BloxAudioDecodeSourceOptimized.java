/*
 * Decodes a background-audio file with MediaInputStream, pulling one frame at a time instead of
 * receiving callbacks. onSetOption stores the BgmParam and weight and queues start or stop.
 * startDecode opens the stream, builds AudioInfo from the stream info, resets the timestamp state
 * and emits a first frame. After that, decode reads a frame only when onExecute pops a
 * DECODE_NEXT_AUDIO input, so without that input just one frame is sent. decode carries timestamps
 * across rewinds, stops at playDuration unless looping, and refreshes PROGRESS after each frame it
 * reads.
 */
package com.alipay.android.phone.blox.source;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.media.MediaInfo;
import com.alipay.xmedia.bmg.api.BgmParam;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.mediaio.MediaInputStream;

import java.util.HashMap;

/**
 * 该算子用于使用MediaInputStream解码音频数据，输出相应的音频帧{@link BloxAudioFrame}。
 * 区别于{@link BloxAudioDecodeSource}使用的BgmDemuxerService。
 *
 * <pre>
 * inputs:DECODE_NEXT_AUDIO
 * outputs:PROGRESS:{@link Float},FAILED:{@link #FAILED_TAG}{@code Map<String, Object>},AUDIO:{@link BloxAudioFrame}
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAudioDecodeSourceOptimized extends BloxBaseFunctor {
    private static final String TAG               = "BloxAudioDecodeSourceOptimized";
    private static final String SYNC_TAG          = "DECODE_NEXT_AUDIO";
    //监听解码进度，每次都会回调
    private static final String PROGRESS_TAG      = "PROGRESS";
    private static final String FAILED_TAG        = "FAILED";
    /**
     * This is the ratio between playDuration units and frame pts units: playDuration is divided by
     * it for progress, and pts is scaled by 1000 for the duration check and for
     * MediaFrame.timeStamp.
     */
    private static final long TIME_BASE = 1000;

    private MediaInputStream mInputStream;
    //是否有同步tag，如果为true，则每收到一次同步输入再解出下一帧
    private boolean  mHasSyncTag       = false;
    private boolean  mHasFailTag       = false;
    private boolean  mHasProgressTag   = false;

    private BgmParam mParam;
    private AudioInfo mAudioInfo;
    private float mAudioWeight      = 1;
    private long mAudioFrameIndex = 0;  // 总的帧数
    private long mFirstPts = -1;//就是real start time
    private long mLastPts = -1; //记录上一次的pts
    private long mPtsOffset = 0;//时间戳偏置
    private boolean mEOS = false;//end of stream

    /**
     * Progress is the span of emitted pts divided by playDuration in pts units. For example,
     * playDuration 10,000,000 gives a duration of 10,000; with mFirstPts 0 and mLastPts 2,500 the
     * result is 0.25, and a span of 12,000 is clamped to 1.0. The value is computed every time but
     * emitted only when PROGRESS is wired.
     */
    private void calcProgress() {
        long duration = mParam.playDuration() / TIME_BASE;
        float proc = (mLastPts - mFirstPts) * 1f / duration;
        proc = Math.min(proc ,1.0f);// 播放间隔可能大于音频，此处需要截断到1
        if (mHasProgressTag) {
            BloxLog.LogD(TAG, "decode progress:" + proc);
            mFunctorContext.setOutputFloat(PROGRESS_TAG, proc);
        }
    }

    /**
     * Copies flags, size and data, and multiplies pts by 1000 into timeStamp. Flags of -1 mark the
     * frame as a forced END; any other flags mark it as a KEY frame. The frame is paired with the
     * current mAudioInfo.
     */
    private BloxAudioFrame convert( MediaBuffer future) {
        MediaFrame result = new MediaFrame();
        result.mediaType = Data.MediaType.AUDIO;
        result.timeStamp = future.pts * 1000;
        result.flag = future.flags;
        result.length = future.size;
        result.data = future.data;
        result.forceEnd = future.flags == -1;
        result.type = future.flags == -1 ? Data.FrameType.FRAME_TYPE_END : Data.FrameType.FRAME_TYPE_KEY;
        return new BloxAudioFrame(result, mAudioInfo);
    }

    /**
     * decode runs inside startDecode or onExecute, so its outputs and errors are written directly
     * rather than queued; a missing stream reports -1002.
     */
    private void decode() {
        if (mInputStream == null) {
            BloxLog.LogE(TAG, "decode error, decoder not created");
            notifyError(-1002, "Decode failed");
            return;
        }

        // Without looping, output ends once the last emitted pts times 1000 reaches playDuration;
        // with playDuration 10,000,000, that happens after a frame at pts 10,000. A blank
        // MediaBuffer is then converted and sent once as the end frame, mEOS suppresses repeats,
        // and calcProgress is skipped.
        if (!mParam.isLoop() && mLastPts*1000 >= mParam.playDuration()) {
            if (!mEOS) {
                BloxLog.LogD(TAG, "read eos frame, out of play duration:[" + mLastPts * 1000 + "," + mParam.playDuration() + "]");
                // out of duration, just output EOS buffer
                MediaBuffer future = new MediaBuffer();
                mFunctorContext.setOuputAudioFrame("AUDIO", convert(future));
                mEOS = true;
            }
            return;
        }
        MediaBuffer mediaBuffer = mInputStream.readNextFrame();
        if (mediaBuffer == null) {
            BloxLog.LogE(TAG, "decode error, read invalid frame");
            notifyError(-1002, "Decode failed");
            return;
        }
        // A flag of -1 means the stream has ended. This branch seeks back to the cut section
        // start, divided by 1000, whether or not isLoop is set, so for a non-looping param only
        // the playDuration check above stops output.
        if (mediaBuffer.flags == -1) {
            // rewind
            BloxLog.LogD(TAG, "read eos frame, rewind");
            mInputStream.seek(mParam.cutSection().start / 1000);
            // increment pts
            mPtsOffset = mLastPts;
            // 继续读取，直到读到有效帧为止
            decode();
        } else {
            mAudioFrameIndex++;
            mediaBuffer.pts += mPtsOffset;
            // The first frame emitted after start, including its offset, fixes mFirstPts, which
            // anchors progress.
            if (mFirstPts == -1) {
                mFirstPts = mediaBuffer.pts;
            }
            mLastPts = mediaBuffer.pts;
            BloxLog.LogD(TAG, "AUDIO:[decode audio] , frameIndex = " + mAudioFrameIndex + " pts:" + mLastPts);
            mFunctorContext.setOuputAudioFrame("AUDIO", convert(mediaBuffer));
        }
        calcProgress();
    }

    /**
     * Writes the code and msg map straight to FAILED, because its callers already run from queued
     * tasks or onExecute. Codes are -1000 for a bad config, -1001 for open, stream-info or start
     * failures, and -1002 for decode failures.
     */
    private void notifyError(final int code, final String msg) {
        if (mHasFailTag) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("code", code);
            params.put("msg", msg);
            mFunctorContext.setOutputObject(FAILED_TAG, params);
        }
    }

    private synchronized void startDecode() {
        try {
            BloxLog.LogD(TAG, "startDecode decodeParam = " + mParam);
            if (mParam == null || TextUtils.isEmpty(mParam.bgmPath())) {
                BloxLog.LogE(TAG, "startDecode error, invalid param");
                notifyError(-1000, "Decoder init error");
                return;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            MediaInputStream.Options options = new MediaInputStream.Options();
            options.type = 2;//audio only
            mInputStream = new MediaInputStream();
            if (mInputStream.open(mParam.bgmPath(), options) == false) {
                BloxLog.LogE(TAG, "startDecode error, open decoder failed");
                notifyError(-1001, "Decoder start error");
                return;
            }

            //recv audio info
            SparseArray<MediaInfo> info = mInputStream.getStreamInfo();
            for (int i = 0; i < info.size(); i++) {
                MediaInfo inf = info.valueAt(i);
                // Sample rate and channel count come from the stream whose type equals the
                // audio-only option value; if several match, the last one wins.
                if (inf.type == 2) {
                    mAudioInfo = new AudioInfo(inf.sampleRate, inf.channelCount, mAudioWeight);
                    BloxLog.LogD(TAG, "startDecode AudioInfo = " + mAudioInfo);
                }
            }
            if (mAudioInfo == null) {
                // empty audioInfo
                BloxLog.LogE(TAG, "startDecode error, get audio info failed");
                notifyError(-1001, "Decoder start error");
                return;
            }

            // reset statistics
            mAudioFrameIndex = 0;
            mFirstPts = -1;
            mLastPts = -1;
            mPtsOffset = 0;
            mEOS = false;

            decode();//插入第一个数据
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "startDecode error", t);
            notifyError(-1001, "Decoder start error");
        }
    }

    private synchronized void stopDecode() {
        BloxLog.LogD(TAG, "stopDecode");
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "stopDecode error", t);
        }
    }

    @Override
    public boolean onExecute(FunctorContext context) {
        excuteQueueTask();
        // Each popped sync input produces at most one further frame.
        if (mHasSyncTag && mFunctorContext.popInput(SYNC_TAG, 0)) {
            decode();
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
        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        // start and stop are queued, while config and audioWeight are stored at once and read by
        // the next startDecode, which builds the weight into AudioInfo.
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
                BloxLog.LogE(TAG, "parse audioWeight error", e);
            }
        } else if ("config".equals(key)) {
            if (value instanceof BgmParam) {
                mParam = (BgmParam) value;
            }
        }
    }
}
