/*
 * Plays and stops voice prompts through IoTVoiceService, which is fetched from ServiceManager on
 * first use and cached in a static field. Each call returns without doing anything while the
 * service cannot be found.
 */
package app.quavorio.util;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VoiceUtils2 {
    private static final String TAG = "SoundUtils";
    public static IoTVoiceService voiceService;

    public static IoTVoiceService getVoiceService() {
        // A null result is not cached, so the lookup repeats on later calls until it succeeds.
        if (VoiceUtils2.voiceService == null) {
            VoiceUtils2.voiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);
        }
        return VoiceUtils2.voiceService;
    }

    public static void playSound(String event, String url) {
        BioLog.d(TAG, "play eventId=" + event + ",url=" + url);
        IoTVoiceService voiceService = getVoiceService();
        if (voiceService == null) {
            return;
        }
        // A URL starting with http takes priority over event; otherwise an event containing ### is
        // split into several ids, e.g. a###b is passed as the array {a, b}, and any other event is
        // played as one id.
        if (url != null && url.startsWith("http")) {
            voiceService.postPlayUrl(url, -1, null, 0);
        } else if (event != null && event.contains("###")) {
            String[] events = event.split("###");
            voiceService.postPlay(events, -1, null, 0);
        } else {
            voiceService.postPlay(event, null, -1, null, 0);
        }
    }

    public static void stopSound() {
        IoTVoiceService voiceService = getVoiceService();
        if (voiceService == null) {
            return;
        }
        voiceService.stopAll();
    }
}
