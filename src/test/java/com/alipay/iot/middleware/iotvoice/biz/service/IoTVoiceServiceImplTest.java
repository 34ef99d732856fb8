/*
 * Exercises the voice service under Robolectric against a sound-bank stub, ContentService, which
 * each test seeds with the event it plays. Every test first runs the main looper until the voice
 * client reports it is initialized, and only then plays. Callback events are collected into a
 * list. The test then alternates idling the main looper with short sleeps, for up to 100 rounds of
 * 50 ms, until a finish or a failure appears. The assertions cover callback order, what the stub
 * played, the volume written into the options, and the error text.
 */
package com.alipay.iot.middleware.iotvoice.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.iotvoice.api.VoiceType;
import com.alipay.iot.middleware.iotvoice.biz.sound.ErrorEnum;
import com.alipay.iot.middleware.iotvoice.biz.sound.IoTVoiceUtils;
import com.alipay.iot.middleware.iotvoice.biz.sound.VolumeUtil;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.voice.service.ContentService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class IoTVoiceServiceImplTest {

    /** The registry's voice service plays a sound event on the voice service app and reports it done. */
    @Test
    public void playsAnEventOfTheSoundBank() throws Exception {
        // Seeding the stub's bank makes the event playable; an event not seeded here behaves like
        // SMILE_NOT_IN_BANK in the last test.
        ContentService.addSound("SMILE_PAY_SUCCESS");
        // A copy-on-write list lets the polling loop read the events while a callback may be
        // appending to it.
        final List<String> events = new CopyOnWriteArrayList<>();
        IoTVoiceService voice = ServiceManager.getInstance().getService(IoTVoiceService.class);
        // The service connects to the voice app in the background after it is created.
        IoTServiceHost.runMainLooperUntil(5000, IoTVoiceUtils.getInstance()::isInited);
        // The returned id is checked only for being non-zero.
        long id = voice.play("SMILE_PAY_SUCCESS", new IPlayCallback() {
            @Override
            public void isPlaying() {
                events.add("playing");
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }

            @Override
            public void playFail(int errorCode, String errMsg) {
                events.add("fail " + errorCode);
            }
        });
        // The loop stops at "finish" or at any entry holding "fail", whatever its code, because it
        // searches the list's text; otherwise it gives up after about 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !events.contains("finish") && !events.toString().contains("fail"); i++) {
            // Idling runs whatever has been posted to the main looper so far; the sleep gives
            // background work time to post more.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(id != 0);
        // The exact text pins both order and count: one "playing", then one "finish", and no
        // failure.
        assertEquals("[playing, finish]", events.toString());
        // The stub's played record shows the request reached the sound bank's side, not only that
        // callbacks fired.
        assertTrue(ContentService.played().contains("SMILE_PAY_SUCCESS"));
    }

    /** After the voice client is released, starting it again brings the sound back. */
    @Test
    public void playsAgainAfterReleaseAndInit() throws Exception {
        ContentService.addSound("SMILE_PAY_SUCCESS");
        final List<String> events = new CopyOnWriteArrayList<>();
        IoTVoiceUtils voice = IoTVoiceUtils.getInstance();
        IoTServiceHost.runMainLooperUntil(5000, voice::isInited);
        // Release and init run with the same instance; init is called with the application context
        // from the registry.
        voice.release();
        voice.init(ServiceManager.getInstance().getApplicationContext(), false, null);
        // Init reconnects in the background like the first start, so the wait is needed again
        // before playing.
        IoTServiceHost.runMainLooperUntil(5000, voice::isInited);
        voice.play("SMILE_PAY_SUCCESS", new IPlayCallback() {
            @Override
            public void isPlaying() {
                events.add("playing");
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }

            @Override
            public void playFail(int errorCode, String errMsg) {
                events.add("fail " + errorCode);
            }
        });
        for (int i = 0; i < 100 && !events.contains("finish") && !events.toString().contains("fail"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("[playing, finish]", events.toString());
    }

    /**
     * With playback forced (the remote config's default), an event played with options typed as
     * payment voice is raised to the payment minimum volume, though the event is not a payment one.
     */
    @Test
    public void paymentTypedEventIsRaisedToThePaymentVolume() throws Exception {
        ContentService.addSound("SMILE_PAY_SUCCESS");
        final List<String> events = new CopyOnWriteArrayList<>();
        IoTServiceHost.runMainLooperUntil(5000, IoTVoiceUtils.getInstance()::isInited);
        // Only the voice type is set; the assertion below reads this same options object after
        // playEvent has used it.
        PlayOptions options = new PlayOptions.Builder().voiceType(VoiceType.VOICE_TYPE_PAYMENT).build();
        ServiceManager.getInstance().getService(IoTVoiceService.class).playEvent("SMILE_PAY_SUCCESS", options, new IPlayCallback() {
            @Override
            public void isPlaying() {
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }

            @Override
            public void playFail(int errorCode, String errMsg) {
                events.add("fail " + errorCode);
            }
        });
        // The loop waits for any event, because the check concerns the options rather than the
        // outcome; isPlaying adds nothing, so the first entry is a finish or a fail.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Equality here requires playEvent to have written the payment minimum into the caller's
        // options.
        assertEquals(VolumeUtil.getInstance().getMinPaymentVolume(), options.getMinVolume());
    }

    /** A failed play reports the voice service's code and text, and the shared error keeps its own text for other threads. */
    @Test
    public void failedPlayReportsItsErrorAndLeavesTheSharedOneAlone() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        IoTVoiceService voice = ServiceManager.getInstance().getService(IoTVoiceService.class);
        IoTServiceHost.runMainLooperUntil(5000, IoTVoiceUtils.getInstance()::isInited);
        // This event name is not seeded into the stub's bank by this test.
        voice.play("SMILE_NOT_IN_BANK", new IPlayCallback() {
            @Override
            public void isPlaying() {
                events.add("playing");
            }

            @Override
            public void playFinish() {
                events.add("finish");
            }

            @Override
            public void playFail(int errorCode, String errMsg) {
                // The error text is recorded rather than the code, so the assertion below reads
                // both from the combined message.
                events.add("fail " + errMsg);
            }
        });
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one event means no "playing" was reported before the failure.
        assertEquals(1, events.size());
        // The actual event is passed as the assertion message, so a mismatch shows the text that
        // came back.
        assertTrue(events.get(0), events.get(0).contains("errorCode = 2001, errMsg = event not in the sound bank"));
        final AtomicReference<String> seen = new AtomicReference<>();
        // Reading PLAY_FILE_FAIL's sub-message on a new thread shows what other threads see after
        // this thread's failure set its own text.
        Thread other = new Thread(() -> seen.set(ErrorEnum.PLAY_FILE_FAIL.getSubMessage()));
        other.start();
        // If the thread does not end within 5 s, seen stays null and the equality check fails.
        other.join(5000);
        assertEquals("play voice file failed", seen.get());
    }
}
