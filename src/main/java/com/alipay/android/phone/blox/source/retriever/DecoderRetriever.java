/*
 * A video Retriever that decodes a file or asset stream directly into a Surface built on the
 * caller's SurfaceTexture, advancing by the requested time. init opens the stream, records the
 * first video stream's size and rotation in mFrameInfo, and seeks to the offset from setRange.
 * retrieveFrame shifts each requested time by that offset. It decodes the next frame only when the
 * shifted time has reached the last decoded frame's pts, and reports whether a new image was sent
 * to the Surface. release closes the stream and the Surface.
 */
package com.alipay.android.phone.blox.source.retriever;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.Surface;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.base.media.MediaBuffer;
import com.alipay.xmedia.base.media.MediaInfo;
import com.alipay.xmedia.mediaio.MediaInputStream;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class DecoderRetriever extends Retriever {
    private static final String TAG = "Decoder_Retriever";
    private MediaInputStream mMediaInput;
    private MediaInfo mVideoInfo;
    /**
     * Stays false when opening fails or no video stream exists, which makes every retrieveFrame
     * return false.
     */
    private boolean mVaild = false;
    private Surface mSurface;
    /**
     * Returned by reference, so callers see the fields that init fills in.
     */
    private FrameInfo mFrameInfo = new FrameInfo();
    /** 上一次读的帧的时间戳 */
    private long mLastFramePts = -1;
    /** 上一次传进来的时间戳 */
    private long mLastTimestamp = -1;

    @Override
    public FrameInfo getFrameInfo() {
        return mFrameInfo;
    }

    /**
     * 初始化
     */
    @Override
    public void init(SurfaceTexture surfaceTexture, String videoPath) {
        if (null == mMediaInput) {
            try {
                long time = System.currentTimeMillis();
                mMediaInput = new MediaInputStream();
                // Decoded output goes to this Surface, and from it into the SurfaceTexture's
                // texture.
                mSurface = new Surface(surfaceTexture);
                boolean openSuc = false;
                MediaInputStream.Options options = new MediaInputStream.Options();
                options.surface = mSurface;
                options.type = 1;
                if (PathUtil.isAssertPath(videoPath)) {
                    Context context = GlobalContext.getApplication();
                    AssetManager assetMgr = context.getAssets();
                    AssetFileDescriptor afd = assetMgr.openFd(videoPath);
                    openSuc = mMediaInput.open(afd, options);
                } else {
                    openSuc = mMediaInput.open(videoPath, options);
                }
                if (openSuc) {
                    SparseArray<MediaInfo> infos = mMediaInput.getStreamInfo();
                    for (int i = 0; i < infos.size(); ++i) {
                        MediaInfo info = infos.valueAt(i);
                        BloxLog.LogD(TAG, "index = " + i + " videoInfo = " + info);
                        // The first stream of type 1, matching options.type, supplies size and
                        // rotation; any others are skipped.
                        if (info.type == 1) {
                            mVideoInfo = info;
                            mFrameInfo.width = info.width;
                            mFrameInfo.height = info.height;
                            mFrameInfo.rotation = info.rotation;
                            mVaild = true;
                            break;
                        }
                    }
                }

                //设置读写开始位置
                if (mVaild && mOffset > 0) {
                    BloxLog.LogD(TAG, "video seek to " + mOffset);
                    mMediaInput.seek(mOffset);
                }
                long timeCoast = System.currentTimeMillis() - time;
                BloxLog.LogD(TAG, "init valid = " + mVaild + " timeCoast = " + timeCoast);
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "init failed", e);
            }
        }
    }

    @Override
    public void release() {
        try {
            if (null != mMediaInput) {
                mMediaInput.close();
                mMediaInput = null;
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "release failed", e);
        } finally {
            if (null != mSurface) {
                mSurface.release();
                mSurface = null;
            }
        }
        BloxLog.LogD(TAG, "release end");
    }

    @Override
    public boolean retrieveFrame(long timeStamp) {
        if (!mVaild) {
            return false;
        }
        long duration = mVideoInfo.duration;
        // With an offset of 3000 and a request of 1200, the position read is 4200 in the file.
        long realtime = timeStamp + mOffset;
        if (realtime > duration) {
            BloxLog.LogW(TAG, "retrieveFrame time out of range , realtime = " + realtime + " duration = " +
                duration + " range = " + mDuration);
            return false;
        }
        mLastTimestamp = realtime;
        // If the last decoded pts was 4240, a request for 4220 returns false and the caller keeps
        // the current image.
        if (realtime < mLastFramePts) {
            return false;
        }
        MediaBuffer frame = mMediaInput.readNextFrame(realtime);

        BloxLog.LogD(TAG, "retrieveFrame timeStamp = " + timeStamp + " realtime = " + realtime +
            " bufferPts = " + frame.pts + " duration = " + duration + " offset = " +
            mOffset + " flag = " + frame.flags);
        // End of stream leaves mLastFramePts unchanged, so later requests keep trying to read.
        if (frame.flags == -1) {
            return false;
        }
        mLastFramePts = frame.pts;
        return true;
    }
}
