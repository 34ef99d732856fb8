/*
 * Exercises the SoundManager singleton under Robolectric in three cases: an asset prompt played
 * through a shadowed MediaPlayer, a keypad digit streamed from a PCM file through a shadowed
 * AudioTrack, and a MediaPlayer error during a prompt. Each test first calls init and blocks up to
 * ten seconds on a one-slot queue that the init callback offers to, so play is only called after
 * init has reported. Playback callbacks may arrive on other threads. The tests therefore record
 * events in thread-safe collections and alternate advancing the main looper's clock with short
 * sleeps until a terminal event appears.
 */
package com.ant.mediatech.easyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    /** A voice prompt of the app's assets (tts_sounds/) plays through the media player to its end. */
    @Test
    public void assetPromptPlaysToItsEnd() throws Exception {
        // the audio output: every source plays for 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // init::offer puts the reported status into this one-slot queue; a non-null poll only
        // shows that init reported, not which status it gave.
        BlockingQueue<Integer> init = new ArrayBlockingQueue<>(1);
        SoundManager.getInstance().init(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC, true, init::offer);
        assertTrue(init.poll(10, TimeUnit.SECONDS) != null);

        // CopyOnWriteArrayList lets a playback thread add events while the test thread reads the
        // list.
        final List<String> events = new CopyOnWriteArrayList<>();
        SoundManager.getInstance().play("scan_failed", 1, false, new SoundManager.PlayCallback() {
            @Override
            public void playFail() {
                events.add("fail");
            }

            @Override
            public void isPlaying() {
                events.add("playing");
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }
        });
        // Up to 100 rounds: each advances the paused main looper by 100 ms, so the shadow player's
        // 300 ms source can run out in simulated time, then sleeps 20 ms so other threads can
        // post; the loop stops early at finish or fail.
        for (int i = 0; i < 100 && !events.contains("finish") && !events.contains("fail"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The last event must be finish, so a fail recorded after it fails the test; get throws if
        // nothing was recorded at all.
        assertEquals("finish", events.get(events.size() - 1));
    }

    /** A keypad digit (e24) is spoken from the voice pack: its PCM goes whole through the audio track. */
    @Test
    public void keypadDigitIsSpokenFromTheVoicePack() throws Exception {
        BlockingQueue<Integer> init = new ArrayBlockingQueue<>(1);
        SoundManager.getInstance().init(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC, true, init::offer);
        assertTrue(init.poll(10, TimeUnit.SECONDS) != null);
        // the voice pack (unpacked AudioRes.zip) holds the digit's 16-bit PCM
        byte[] pcm = new byte[10000];
        // Bytes follow i*7 truncated to a byte, e.g. i=40 gives 280, stored as 24, so any dropped,
        // repeated or reordered chunk changes the compared array.
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        // The file goes into the folder SoundManager reports for its voice pack, which is created
        // if absent; the file name begins with the key and text passed to play below.
        File pack = new File(SoundManager.getInstance().getStrSoundsFolderPath());
        assertTrue(pack.isDirectory() || pack.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pack, "e24_7&seven.pcm"))) {
            out.write(pcm);
        }
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Appends every chunk the shadow AudioTrack receives, so played holds the whole stream in
        // write order.
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            // Capacity four; offer drops extra events instead of blocking the callback thread, and
            // the first event polled must be finish.
            BlockingQueue<String> events = new ArrayBlockingQueue<>(4);
            SoundManager.getInstance().play("e24", "7", 1, 1, false, new SoundManager.PlayCallback() {
                @Override
                public void playFail() {
                    events.offer("fail");
                }

                @Override
                public void isPlaying() {
                    events.offer("playing");
                }

                @Override
                public void playFinish() {
                    events.offer("finish");
                }
            });
            assertEquals("finish", events.poll(10, TimeUnit.SECONDS));
            // Arrays.equals requires all 10000 bytes in order, with nothing trimmed, padded or
            // repeated.
            assertTrue(Arrays.equals(pcm, played.toByteArray()));
        } finally {
            // The listener is registered statically, so it is removed even when an assertion
            // fails.
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    /** A media player error during a prompt is reported as a failure only, with no finish after it. */
    @Test
    public void playerErrorIsReportedOnlyAsAFailure() throws Exception {
        // the audio output fails 100 ms into every source
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300, 0);
            // The error comes at 100 ms of a 300 ms source, so playback never reaches its end and
            // no completion should follow the error.
            info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        BlockingQueue<Integer> init = new ArrayBlockingQueue<>(1);
        SoundManager.getInstance().init(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC, true, init::offer);
        assertTrue(init.poll(10, TimeUnit.SECONDS) != null);
        // init reports before it marks itself finished; a play in between fails for that reason alone
        for (int i = 0; i < 100 && !SoundManager.getInstance().mInitFinish; i++) {
            Thread.sleep(20);
        }

        final List<String> events = new CopyOnWriteArrayList<>();
        SoundManager.getInstance().play("scan_failed", 1, false, new SoundManager.PlayCallback() {
            @Override
            public void playFail() {
                events.add("fail");
            }

            @Override
            public void isPlaying() {
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }
        });
        // The first loop waits, as in the first test, until the failure arrives.
        for (int i = 0; i < 100 && !events.contains("fail"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Ten more rounds, one simulated second, give a finish time to show up after the failure
        // before its absence is checked.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // events.toString() is the assertion message, so a failure shows the recorded sequence.
        assertTrue(events.toString(), events.contains("fail"));
        assertFalse(events.toString(), events.contains("finish"));
    }
}
