/*
 * Requests and releases Android audio focus for playback through the AudioManager obtained from
 * SoundManager, using one shared listener. Both operations do nothing unless
 * PlayChannelConstants.mGetFocus is set, and requestFocus reads the stream channel and focus type
 * from PlayChannelConstants. The same listener instance goes to request and abandon, which lets
 * the system match the release to the earlier request. The listener itself abandons focus when
 * focus is lost for good.
 */
package com.ant.mediatech.easyvoice;

import android.media.AudioManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class AudioFocusUtils {
    private static final String TAG = "EasyVoice";

    /**
     * Single static listener shared by requestFocus and abandonFocus; Android identifies a focus
     * holder by this listener, so a different instance passed to abandonAudioFocus would not
     * release the earlier request.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override

        public final void onAudioFocusChange(int focusChange) {

            // Only AUDIOFOCUS_LOSS is handled; transient losses, ducking and regained focus are
            // ignored.
            switch (focusChange) {


                case (AudioManager.AUDIOFOCUS_LOSS):

                    //释放焦点

                    AudioFocusUtils.abandonFocus();

                    break;
            }
        }
    };

    /**
     * Returns true only when the flag is set and the system answers AUDIOFOCUS_REQUEST_GRANTED; a
     * caught exception leaves the result at 0, which is logged as a failure and returns false.
     */
    protected static boolean abandonFocus() {
        boolean isAbandonGetFocus = false;

        int abandonFocusResult = 0;
        if (PlayChannelConstants.mGetFocus) {
            try {
                SoundManager.getInstance().getServiceAudioManager();
                abandonFocusResult = SoundManager.getInstance()
                        .getAudioManagerEnhanced().abandonAudioFocus(audioFocusChangeListener);
            } catch (Exception e) {
                Log.e(TAG, e);
            }

            Log.i("++++++++++++> abandon focus <++++++++++++");

            if (abandonFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i("Abandon focus success");
            } else {
                Log.i("Abandon focus fail");
            }

            if (abandonFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAbandonGetFocus = true;
            }

        } else {
            Log.i("--> AudioFocusFlag is False <--");
        }
        return isAbandonGetFocus;
    }

    /**
     * Returns true only when the flag is set and the request is granted; a caught exception leaves
     * getFocusResult at 0, not AUDIOFOCUS_REQUEST_GRANTED (1), so it counts as failure.
     */
    protected static boolean requestFocus() {
        boolean isGetFocus = false;

        int getFocusResult = 0;
        if (PlayChannelConstants.mGetFocus) {
            try {
                SoundManager.getInstance().getServiceAudioManager();
                getFocusResult = SoundManager.getInstance()
                        .getAudioManagerEnhanced().requestAudioFocus(audioFocusChangeListener,
                                PlayChannelConstants.mAudioFocusChannel,
                                PlayChannelConstants.mAudioFocusType);
            } catch (Exception e) {
                Log.e(TAG, e);
            }
            Log.i("++++++++++> request audio focus: channel:" + PlayChannelConstants.mAudioFocusChannel + " <++++++++++");
            // Logs the focus type by name for the four standard gain constants, and as a raw
            // number otherwise.
            if (PlayChannelConstants.mAudioFocusType == AudioManager.AUDIOFOCUS_GAIN) {
                Log.i("++++++++++> type: AudioManager.AUDIOFOCUS_GAIN <++++++++++");
            } else if (PlayChannelConstants.mAudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                Log.i("++++++++++> type: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT <++++++++++");
            } else if (PlayChannelConstants.mAudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                Log.i("++++++++++> type: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK <++++++++++");
            } else if (PlayChannelConstants.mAudioFocusType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
                Log.i("++++++++++> type: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE <++++++++++");
            } else {
                Log.i("++++++++++> type: " + PlayChannelConstants.mAudioFocusType + " <++++++++++");
            }

            if (getFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i("Get focus success");
                isGetFocus = true;
            } else {
                Log.i("Failed to get focus");
            }
        } else {
            Log.i("--> AudioFocusFlag is False <--");
        }
        return isGetFocus;
    }
}
