package com.alipay.iot.audio.client.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.iot.audio.client.api.speech.IPlayListener;
import com.alipay.iot.audio.client.api.speech.PlayOptions;
import com.alipay.iot.audio.client.api.speech.SpeechAPI;
import com.alipay.iot.audio.client.api.speech.SpeechConfig;
import com.alipay.iot.audio.client.api.speech.SpeechInitParam;
import com.alipay.iot.common.api.speech.PlayStatus;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.voice.service.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeechAPIImplTest {
    /** The speech client starts against the voice service and plays a sound event of its bank. */
    @Test
    public void soundEventIsPlayedByTheVoiceService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentService.addSound("ZFBDZ");
        final List<String> heard = new CopyOnWriteArrayList<>();
        final SpeechAPI speech = SpeechAPIFactory.get(app);
        speech.setSpeechConfig(new SpeechConfig.Builder().setEnableTTS(true).build());
        speech.init(new SpeechInitParam.Builder().context(app).initType(0).build(), (success, reason) -> heard.add("init " + success));
        IoTServiceHost.await(5000, () -> heard.contains("init true"));
        assertTrue(speech.isEventIdSupported("ZFBDZ"));

        IPlayListener listener = new IPlayListener() {
            @Override
            public void onStatus(PlayStatus status, String value) {
                heard.add("status " + status);
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add("fail " + code);
            }
        };
        assertTrue(speech.startEventPlay("ZFBDZ", new PlayOptions.Builder().bizName("pay").build(), listener) > 0);
        assertTrue(speech.startEventPlay("NO_SUCH", new PlayOptions.Builder().bizName("pay").build(), listener) > 0);
        IoTServiceHost.await(5000, () -> heard.contains("finish") && heard.contains("fail 2001"));
        assertTrue(heard.contains("status PLAYING"));
        assertEquals("ZFBDZ", ContentService.played().get(ContentService.played().size() - 1));
    }
}
