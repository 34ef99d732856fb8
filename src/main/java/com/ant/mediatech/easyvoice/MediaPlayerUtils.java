/*
 * Reads and stops the MediaPlayer held by the SoundManager singleton; stopMediaPlayer calls stop
 * only when mediaisplaying reports the player is playing.
 */
package com.ant.mediatech.easyvoice;

import android.media.MediaPlayer;

/** State and stop of the SoundManager's MediaPlayer. */
public class MediaPlayerUtils {
    public static boolean mediaisplaying() {
        MediaPlayer player = SoundManager.getInstance().getMediaPlayer();
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void stopMediaPlayer() {
        if (mediaisplaying()) {
            SoundManager.getInstance().getMediaPlayer().stop();
        }
    }
}
