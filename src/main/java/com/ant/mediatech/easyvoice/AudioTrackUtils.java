/*
 * Builds the streaming AudioTrack (mono, 16-bit PCM, 48000 Hz) and stores it in SoundManager for
 * playback. initAudioTrack first asks for the minimum buffer size at that rate. If that size is
 * unusable, it only logs what other common rates would give and reports failure without creating a
 * track. reInitAudioTrack clears the stored track before building a new one.
 */
package com.ant.mediatech.easyvoice;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class AudioTrackUtils {
    private static final String TAG = "EasyVoice";

    /**
     * Buffer size last computed by initAudioTrack; after a failed 48000 Hz query it holds the
     * value from the last probed rate, which is 48000 again.
     */
    public static int mBufferSizeInBytes = 0;

    public static void reInitAudioTrack() {
        if (SoundManager.getInstance().getAudioTrack() != null) {
            // Cleared first so that if initAudioTrack fails before constructing a track,
            // SoundManager is left without one.
            SoundManager.getInstance().setmAudioTrack(null);
        }

        initAudioTrack();
    }


    public static boolean initAudioTrack() {
        boolean isInitAudioTrack = true;
        // 得到使用该采样率下合适的缓冲区尺寸
        mBufferSizeInBytes = AudioTrack.getMinBufferSize(48000
                , AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (mBufferSizeInBytes <= 0) {
            Log.e(TAG, "mBufferSizeInBytes <= 0:"+mBufferSizeInBytes+", mSampleRate"+48000);
            // These rates are only probed for logging; no track is built at any of them and the
            // method still returns false.
            int[] tmpSampleArr = {22050, 24000, 32000, 44100, 48000};
            for (int mSampleRateTmp : tmpSampleArr) {
                mBufferSizeInBytes = AudioTrack.getMinBufferSize(mSampleRateTmp
                        , AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (mBufferSizeInBytes <= 0) {
                    Log.e(TAG, "mSampleRate:"+mSampleRateTmp+";mBufferSizeInBytes <=0:"+mBufferSizeInBytes);
                } else {
                    Log.i(TAG, "mSampleRate:"+mSampleRateTmp+";mBufferSizeInBytes:"+mBufferSizeInBytes);
                }
            }
            isInitAudioTrack = false;
        } else {
            Log.i(TAG, "mBufferSizeInBytes>0:"+mBufferSizeInBytes+"; mSampleRate:"+48000);
            // 根据得到的相关参数，初始化专用于播放的AudioTrack
            try {
                SoundManager.getInstance().setmAudioTrack(new AudioTrack(PlayChannelConstants.AUDIO_TYPE,
                        48000,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        mBufferSizeInBytes, AudioTrack.MODE_STREAM));
                // The constructor can yield an uninitialized track without throwing, so the state
                // is checked; such a track stays stored in SoundManager even though false is
                // returned.
                if (SoundManager.getInstance().getAudioTrack().getState() != AudioTrack.STATE_INITIALIZED) {
                    Log.e(TAG, "ERROR: Initialization of audio track failed.");
                    isInitAudioTrack = false;
                }
            } catch (Exception e) {
                isInitAudioTrack = false;
                Log.e(TAG, "init mAudioTrack Error", e);
            }
        }
        return isInitAudioTrack;
    }
}
