/*
 * A video Retriever that plays a file or asset with MediaPlayer, looping, into a Surface built
 * from the caller's SurfaceTexture, instead of seeking per request. init prepares the player
 * synchronously and registers a listener that records the video size. The first retrieveFrame
 * starts playback and returns true, and every later call returns false, so frames arrive at the
 * player's own pace whatever time is requested. release resets and frees the player and the
 * Surface.
 */
package com.alipay.android.phone.blox.source.retriever;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.GlobalContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-alg", Level = "product", Product =
    "业务组件")
public class PlayerRetriever extends Retriever {
    private static final String TAG = "Player_Retriever";
    private MediaPlayer mMediaPlayer;
    private boolean mVaild = false;
    /**
     * Set only after start succeeds, so a start that throws is tried again on the next request.
     */
    private boolean mStarted = false;
    private Surface mSurface;
    private FrameInfo mFrameInfo = new FrameInfo();

    private boolean startPlayerIfNecessary() {
        try {
            // Does nothing until init has prepared the player.
            if (!mStarted && mVaild) {
                mMediaPlayer.start();
                mStarted = true;
                return true;
            }
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "startPlayer failed", t);
        }
        return false;
    }

    @Override
    public FrameInfo getFrameInfo() {
        return mFrameInfo;
    }

    @Override
    public void init(SurfaceTexture surfaceTexture, String videoPath) {
        if (null == mMediaPlayer) {
            try {
                mMediaPlayer = new MediaPlayer();
                mSurface = new Surface(surfaceTexture);
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Rotation is never set in this class and stays 0, so BloxVideoRetriever
                        // never swaps width and height for this source.
                        mFrameInfo.width = mp.getVideoWidth();
                        mFrameInfo.height = mp.getVideoHeight();
                        BloxLog.LogD(TAG, "onPrepared w = " + mFrameInfo.width + " h = " + mFrameInfo.height);
                    }
                });
                if (PathUtil.isAssertPath(videoPath)) {
                    Context context = GlobalContext.getApplication();
                    AssetManager assetMgr = context.getAssets();
                    AssetFileDescriptor afd = assetMgr.openFd(videoPath);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());

                } else {
                    mMediaPlayer.setDataSource(videoPath);
                }
                mMediaPlayer.prepare();
                // Reached only if every step above succeeded; otherwise the player exists but is
                // never started.
                mVaild = true;
            } catch (Throwable e) {
                BloxLog.LogE(TAG, "init failed", e);
            }
        }
    }

    @Override
    public void release() {
        try {
            if (null != mMediaPlayer) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Throwable e) {
            BloxLog.LogE(TAG, "release failed", e);
        } finally {
            // Runs even if reset or release throws, so an existing Surface is still freed.
            if (null != mSurface) {
                mSurface.release();
                mSurface = null;
            }
        }
    }

    @Override
    public boolean retrieveFrame(long timeStamp) {
        // The requested time is ignored; the result is true only on the call that starts playback.
        if (startPlayerIfNecessary()) {
            return true;
        }

        return false;
    }
}
