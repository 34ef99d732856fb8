/*
 * Reads audio from a file or app asset one compressed frame at a time for native callers, pacing
 * the reads by the requested time. The constructor only stores the path, offset and duration. The
 * first retrieveFrame call opens the stream lazily through init, seeks to the offset, and takes
 * the stream's sample rate and channel count. Each later call adds the offset to the requested
 * time and returns null until that time reaches the end of the previously read frame; otherwise it
 * wraps the next buffer in a BloxAudioFrame. nativeRelease closes the stream.
 */
package com.alipay.android.phone.blox.source.retriever;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.SparseArray;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.media.MediaInfo;
import com.alipay.xmedia.editor.common.Data;
import com.alipay.xmedia.editor.common.MediaFrame;
import com.alipay.xmedia.mediaio.MediaInputStream;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class BloxAudioRetriever {
    private static final String     TAG       = "BloxAudioRetriever";
    /**
     * Built once in init from the chosen stream and attached to every returned frame.
     */
    private AudioInfo               mAudioInfo;
    private static final long       TIME_BASE = 1000L;
    private MediaInputStream        mMediaInput;
    private MediaInfo               mMediaInfo;
    /**
     * True only when the input opened and an audio stream was found; every read is refused while
     * it is false.
     */
    private boolean                 mVaild    = false;
    /**
     * Set after the first init attempt whether or not it succeeded, so a failed open is not
     * retried on every frame.
     */
    private boolean                 mInited   = false;
    private int                     mOffset   = 0;
    private int                     mDuration = 0;
    private String                  mAudioPath;
    /** 注意这个时间戳的单位是ms */
    private long                    mNextFramePts = 0;

    @InvokeByNative
    public BloxAudioRetriever(String audioPath, int offset, int duration) {
        BloxLog.LogD(TAG, "new BloxAudioRetriever , audioPath = " + audioPath + " offset = " + offset +
            " duration = " + duration + " this = " + this);
        mAudioPath = audioPath;
        mOffset = offset;
        mDuration = duration;
    }

    /**
     * Skipped entirely if the stream already exists; any exception is logged and leaves mVaild
     * false.
     */
    public void init(String audioPath) {
        if (null == mMediaInput) {
            try {
                long time = System.currentTimeMillis();
                mMediaInput = new MediaInputStream();
                boolean openSuc = false;
                MediaInputStream.Options options = new MediaInputStream.Options();
                options.type = 2;
                // Paths not recognised as device storage are opened as asset files through the
                // application's AssetManager.
                if (PathUtil.isAssertPath(audioPath)) {
                    Context context = GlobalContext.getApplication();
                    AssetManager assetMgr = context.getAssets();
                    AssetFileDescriptor afd = assetMgr.openFd(audioPath);
                    openSuc = mMediaInput.open(afd, options);
                } else {
                    openSuc = mMediaInput.open(audioPath, options);
                }
                if (openSuc) {
                    SparseArray<MediaInfo> infos = mMediaInput.getStreamInfo();
                    // Takes the first stream whose type is 2, the same value set in the open
                    // options; later streams are ignored.
                    for (int i = 0; i < infos.size(); ++i) {
                        MediaInfo info = infos.valueAt(i);
                        BloxLog.LogD(TAG, "index = " + i  + " mediaInfo = " + info);
                        if (info.type == 2) {
                            mMediaInfo = info;
                            int sampleRate = info.sampleRate;
                            int channelCount = info.channelCount;
                            mAudioInfo = new AudioInfo(sampleRate, channelCount, 1.0f);
                            mVaild = true;
                            break;
                        }
                    }
                }
                //设置读写开始位置
                if (mVaild && mOffset > 0) {
                    BloxLog.LogD(TAG, "seek to " + mOffset);
                    mMediaInput.seek(mOffset);
                }
                long timeCoast = System.currentTimeMillis() - time;
                BloxLog.LogD(TAG, "init valid = " + mVaild + " timeCoast = " + timeCoast);
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "init failed", e);
            }
        }
        mInited = true;
    }

    @InvokeByNative
    public void nativeRelease() {
        try {
            if (null != mMediaInput) {
                mMediaInput.close();
                mMediaInput = null;
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "release failed", e);
        }
        BloxLog.LogD(TAG, "release end");
    }

    @InvokeByNative
    public Object retrieveFrame(double time) {

        try {
            long after = System.currentTimeMillis();
            // Because init always sets mInited, this runs at most once per instance.
            if (!mVaild && !mInited) {
                init(mAudioPath);
            }

            if (!mVaild) {
                return null;
            }

            // Example: a requested time of 500 with an offset of 2000 targets 2500 in the file,
            // which is compared against the stream duration.
            long curPts = (long)time + mOffset;
            if (curPts > mMediaInfo.duration) {
                return null;
            }

            // Pacing gate: if the last frame had pts 1000 and duration 23, any request below 1023
            // returns null without reading, so frames are handed out no faster than the caller's
            // clock.
            if (curPts < mNextFramePts) {
                return null;
            }
            MediaBuffer buffer = mMediaInput.readNextFrame();
            // Updated before the end-of-stream check, so the end marker's pts and duration also
            // move the gate.
            mNextFramePts = buffer.pts + buffer.duration;
            if (buffer.flags == -1) {
                BloxLog.LogD(TAG, "Read EOSAudioFrame");
                return null;
            }

            MediaFrame audioFrame = new MediaFrame();
            audioFrame.mediaType = Data.MediaType.AUDIO;
            // Multiplies the millisecond pts by 1000, so a pts of 40 becomes 40000.
            audioFrame.timeStamp = buffer.pts * TIME_BASE;
            audioFrame.flag = buffer.flags;
            audioFrame.length = buffer.size;
            audioFrame.data = buffer.data;
            audioFrame.forceEnd = false;
            audioFrame.type = Data.FrameType.FRAME_TYPE_KEY;
            return new BloxAudioFrame(audioFrame, mAudioInfo);
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "retrieveFrame error", e);
            return null;
        }
    }

}
