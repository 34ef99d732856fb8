/*
 * Plays payment and page voice prompts through the IoTVoiceService obtained from ServiceManager,
 * using one lazily created instance. Each playback method gets the service through
 * getVoiceService, which caches it once found, and skips playback when it is unavailable.
 * playAmount picks the prompt from the payment kind, and for face payments from the configured pay
 * voice type, then reports that choice to BizOperationService. A prompt is played either as an
 * event id sequence with the amount appended as an ONLYPRICE# item, or as an event id with a
 * separate number.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.api.VoiceTailManager;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

/**
 * Usage: voice broadcast utils
 */

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public final class VoiceUtils {

    private static final String TAG = "voicebroadcast|VoiceUtils";

    /**
     * Cached voice service. It stays null until ServiceManager returns one, so the lookup is
     * retried on each call until then.
     */
    private IoTVoiceService mVoiceService;
    private static VoiceUtils instance;
    private static final String EVENTID_DEFAULT = "r_facepay_succeed";
    private static final String EVENTID_ZFBDZ = "ZFBDZ";
    private static final String EVENTID_ZFDZ = "ZFDZ";

    private VoiceUtils() {
    }

    public static VoiceUtils getInstance() {
        if (instance == null) {
            synchronized (VoiceUtils.class) {
                if (instance == null) {
                    instance = new VoiceUtils();
                }
            }
        }
        return instance;
    }


    public final void init(){
        // Calling init early only fills the service cache; every method also looks the service up
        // on demand.
        getVoiceService();
    }

    private IoTVoiceService getVoiceService() {
        if (mVoiceService == null) {
            mVoiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);
        }
        return mVoiceService;
    }


    public final boolean isPlayFinish(){
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            // Finished means not playing. With no service nothing can be playing, so the answer is
            // true.
            return !service.isPlaying();
        }
        return true;
    }


    public final int playByEventId(String eventId, String number, IPlayCallback listener){
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            String logs = "[playByEventId] eventId=" + eventId + ", number=" + number;
            BioLog.i(TAG, logs);
            // The caller's listener is wrapped so each callback is logged with the event id and
            // number before it is passed on. A null listener still gets the logging.
            service.play(eventId, number, new IPlayCallback() {
                @Override
                public void playFinish() {
                    BioLog.i(TAG, "playFinish " + logs);
                    if (listener != null) {
                        listener.playFinish();
                    }
                }

                @Override
                public void playFail(int errCode, String s) {
                    BioLog.i(TAG, com.alipay.zoloz.common.utils.StringUtils.getAppendString(
                            new Object[]{"playFail ", logs, "; code=", errCode, "; msg=", s}));
                    if (listener != null) {
                        listener.playFail(errCode, s);
                    }
                }

                @Override
                public void isPlaying() {
                    BioLog.i(TAG, "isPlaying " + logs);
                    if (listener != null) {
                        listener.isPlaying();
                    }
                }
            });
        }
        // The result is 0 whether or not a service was found and playback started.
        return 0;
    }

    public final void playWithUrl(String playUrl,final IPlayCallback listener){
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            service.playWithUrl(playUrl,listener);
        }
    }


    public final String getEventId(int payVoiceType) {

        // Pay voice type 0 and any unknown value map to r_facepay_succeed, 1 maps to ZFBDZ and 2
        // maps to ZFDZ. Type 3 also falls to the default here, though playAmount never asks for
        // it.
        if (payVoiceType == 0) {
            return EVENTID_DEFAULT;
        }
        if(payVoiceType == 1){
            return EVENTID_ZFBDZ;
        }
        if(payVoiceType == 2){
            return EVENTID_ZFDZ;
        }
        return EVENTID_DEFAULT;
    }


    public final void playAmount(String amount, boolean isFaceResult, boolean isAlipayResult, IPlayCallback listener) {

        if (isFaceResult) {
            int payVoiceType = BoothConfig.getInstance().getPayVoiceType();
            // Type 3 plays nothing here. It only resets the voice tail manager's amount and
            // reports type 3 with a single space as the event id.
            if (payVoiceType == 3) {
                VoiceTailManager voiceTailManager = ServiceManager.getInstance().getService(VoiceTailManager.class);
                if (voiceTailManager != null) {
                    voiceTailManager.resetPlayAmount();
                }else{
                    FLog.i("VoiceUtils", "[playAmount] voiceTailManager is null ");
                }
                FLog.i("VoiceUtils", "[playAmount] payVoiceType: " + payVoiceType + " ,eventId is null ");
                reportPayVoiceType(3, " ");
            } else {
                String eventId = getEventId(payVoiceType);
                FLog.i("VoiceUtils", "[playAmount]  payVoiceType: " + payVoiceType + " ,eventId:" + eventId);
                // The default face event is played as a sequence with the amount appended, while
                // ZFBDZ and ZFDZ pass the amount as the separate number argument. Example: amount
                // "12.50" with type 0 plays [r_facepay_succeed, ONLYPRICE#12.50]; type 1 calls
                // play("ZFBDZ", "12.50", listener).
                if (EVENTID_DEFAULT.equals(eventId)) {
                    String defaultEventId = EVENTID_DEFAULT;
                    playEventEx(defaultEventId, amount, listener);
                } else {
                    playEventExSimple(eventId, amount, listener);
                }
                // The raw type is reported, so an unknown type such as 5 is sent as 5 together
                // with r_facepay_succeed.
                reportPayVoiceType(payVoiceType, eventId);
            }

        } else if (isAlipayResult) {
            // Face results take priority. When isFaceResult is false, isAlipayResult chooses
            // between the Alipay and the generic success prompt, and neither of these paths
            // reports a voice type.
            String eventId = "r_alipay_succeed";
            playEventEx(eventId, amount, listener);
        } else {
            String eventId = "r_pay_succeed";
            playEventEx(eventId, amount, listener);
        }
    }


    /**
     * Reports the pay voice type to the biz operation service.
     * @param payVoiceType
     * @param eventId
     */
    public final void reportPayVoiceType(int payVoiceType, String eventId) {

        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if (bizOperationService != null) {
            bizOperationService.reportPayVoiceType(payVoiceType, eventId);
        }else{
            FLog.i("VoiceUtils", "[reportPayVoiceType] bizOperationService is null ");
        }
    }


    public final void playAmount(String eventId,String amount, IPlayCallback listener) {
        playEventEx(eventId, amount, listener);
    }


    public final void playEventEx(String eventId, String number) {
        playEventEx(eventId, number, null);
    }

    public final void playEventEx(String eventId, String number, IPlayCallback listener) {
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(eventId);
            // A null number plays the event id alone. Otherwise the amount follows it with the
            // ONLYPRICE# prefix.
            if (number != null) {
                list.add("ONLYPRICE#" + number);
            }
            service.play((String[]) list.toArray(new String[list.size()]), listener);
        }
    }


    public final void playEventExSimple(String eventId, String number, IPlayCallback listener) {
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            service.play(eventId, number, listener);
        }else{
            FLog.i("VoiceUtils", "[playEventExSimple] service is null ");
        }
    }

    public final void playDefaultPage() {
        String defaultEventId = "r2";
        playEventEx(defaultEventId, null);
    }

    public final void playErrorPage(boolean isOldGateway) {
        // Older gateways use the pay_failed event and others use r_pay_failed. Neither prompt
        // carries a number.
        if(isOldGateway){
            playEventEx("pay_failed", null);
        }
        else{
            playEventEx("r_pay_failed", null);
        }
    }

    public final void stopAll(){
        IoTVoiceService service = getVoiceService();
        if (service != null) {
            service.stopAll();
        }
    }
}
