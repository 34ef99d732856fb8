package com.alipay.iot.sdk.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.voice.service.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceAPIImplTest {
    /** The SDK's voice API lists the sound events of the device's voice bank and plays one; one the bank lacks fails. */
    @Test
    public void voiceApiListsAndPlaysTheBanksEvents() {
        ContentService.addSound("ZFBDZ");
        VoiceAPI voice = APIManager.getInstance().getVoiceAPI();
        assertTrue(voice.getEventList().contains("ZFBDZ"));
        assertTrue(voice.play("ZFBDZ"));
        List<String> played = ContentService.played();
        assertEquals("ZFBDZ", played.get(played.size() - 1));
        assertFalse(voice.play("NO_SUCH"));
    }
}
