package com.alipay.dragonfly.payresult.server;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.biz.sound.IoTVoiceUtils;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.voice.service.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VoiceTailServiceImplTest {

    /** The registry's voice-tail service speaks the paid amount on the voice service app. */
    @Test
    public void speaksTheAmount() throws Exception {
        ContentService.addSound("r_pay_succeed");
        ContentService.addSound("ONLYPRICE#12.34");
        // The voice service connects to the voice app in the background once it is created.
        ServiceManager.getInstance().getService(IoTVoiceService.class);
        IoTServiceHost.runMainLooperUntil(5000, IoTVoiceUtils.getInstance()::isInited);
        VoiceTailManager voiceTail = ServiceManager.getInstance().getService(VoiceTailManager.class);
        voiceTail.playAmount("r_pay_succeed", "12.34", true);
        for (int i = 0; i < 100 && !VoiceTailService.getInstance().isAmountFinish(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(VoiceTailService.getInstance().isAmountFinish());
        assertTrue(ContentService.played().contains("r_pay_succeed"));
    }
}
