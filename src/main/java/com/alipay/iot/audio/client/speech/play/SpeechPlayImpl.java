/*
 * Plays each session's audio on its own MediaPlayer, kept in a map by session id from start until
 * completion, error, failed setup or an explicit stop. Setup registers the listeners before
 * preparing asynchronously. Preparation then starts playback and reports onPlayStart with
 * ERROR_OK, and completion reports onPlayEnd. Every ending path goes through release, which
 * removes the map entry before freeing the player.
 */
package com.alipay.iot.audio.client.speech.play;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alipay.iot.audio.client.api.speech.SpeechPlayError;
import com.alipay.iot.audio.client.api.speech.SpeechPlaySession;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays a session's speechId (an audio uri, e.g. http) on a local MediaPlayer; the session's
 * callback hears the start or its error, and the end.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechPlayImpl {
    private final Context context;
    /**
     * A ConcurrentHashMap, so start, stop and the listener callbacks can add, look up and remove
     * entries without extra locking; an entry exists only while its player is live.
     */
    private final Map<Long, MediaPlayer> players = new ConcurrentHashMap<>();

    public SpeechPlayImpl(Context context) {
        this.context = context;
    }

    public void startSpeechPlaySession(final SpeechPlaySession session) {
        final long sessionId = session.getSessionId();
        final MediaPlayer player = new MediaPlayer();
        players.put(sessionId, player);
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (session.callback != null) {
                    session.callback.onPlayStart(sessionId, SpeechPlayError.ERROR_OK);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The entry is gone before onPlayEnd runs, so a stop issued from that callback
                // finds nothing and does nothing.
                release(sessionId);
                if (session.callback != null) {
                    session.callback.onPlayEnd(sessionId);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(sessionId);
                if (session.callback != null) {
                    session.callback.onPlayStart(sessionId, SpeechPlayError.ERROR_PLAY_FAIL);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener, and a failed play never sends onPlayEnd.
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(session.speechId));
            // The listeners must already be set here; prepareAsync returns at once, and the
            // prepared or error listener fires later.
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception from parsing or setting the source, a null speechId included, ends the
            // session here with ERROR_INVALID_PARAM and no prepare.
            release(sessionId);
            if (session.callback != null) {
                session.callback.onPlayStart(sessionId, SpeechPlayError.ERROR_INVALID_PARAM);
            }
        }
    }

    /**
     * Ends playback without any callback to the session; an id that is unknown or already released
     * is ignored.
     */
    public void stopSpeechPlaySession(long sessionId) {
        MediaPlayer player = players.get(sessionId);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not yet prepared; release below still frees the player
            }
            release(sessionId);
        }
    }

    private void release(long sessionId) {
        MediaPlayer player = players.remove(sessionId);
        if (player != null) {
            player.release();
        }
    }
}
