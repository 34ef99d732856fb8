/*
 * Turns text from a bridge call into a TTS session on the IoTVoiceService, either speaking it or
 * only synthesizing it. speech dispatches under the action name speech. handleEvent runs the base
 * handling and then, on a ThreadUtils worker, reads and defaults the params, builds PlayOptions
 * and starts playTTSSession with a fresh SpeechCallback bound to this call's context. The caller
 * is answered directly when the session fails to start or an exception is thrown, and otherwise
 * later through that callback's onResult or onError.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.iotvoice.api.ISpeechTTSCallback;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.iotvoice.api.SpeechTTSSessionType;
import com.alipay.iot.middleware.iotvoice.api.VoiceType;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SpeechJsApi extends BaseCubeJsApi {

    /**
     * This callback is static, so every SpeechJsApi shares it. Playback does not use it; each
     * call creates its own callback bound to its own context.
     */
    private static SpeechCallback mSpeechCallback   = new SpeechCallback();

    public SpeechJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

	/**
	 * {
	 *     "text": 待播报的文本，必须存在且不为空
	 *     "speak": 是否播报出来，true代表播报，false代表仅合成。缺省为true
     *     "minVolume": 最低音量，缺省为-1
     *     "voiceType": 播报类型，VOICE_TYPE_PAYMENT或默认VOICE_TYPE_BUSSINESS
     * }
     */
    @CLJsApiAsync
    public void speech(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("speech", jsonParams, callback);
    }

    @Override
    protected void handleEvent(final TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        try {
           ThreadUtils.execute(new Runnable() {
               @Override
               public void run() {
                   try {
                       // The text to speak is held in url; null or empty answers error 102 and
                       // starts no session.
                       String url = event.jsonParams.getString("text");
                       if (TextUtils.isEmpty(url)) {
                           context.sendError(102, "url is wrong");
                       } else {
                           // speak defaults to true; only an explicit false picks SYNTHESIZE
                           // instead of SYNTHESIZE_SPEAK.
                           boolean speak = true;
                           if (event.jsonParams.containsKey("speak")) {
                               speak = event.jsonParams.getBoolean("speak");
                           }
                           // -1 is passed when the key is absent; fastjson getIntValue gives 0 for
                           // a key that is present but null.
                           int minVolume = -1;
                           if (event.jsonParams.containsKey("minVolume")) {
                               minVolume = event.jsonParams.getIntValue("minVolume");
                           }
                           String tempVoiceType = event.jsonParams.getString("voiceType");
                           // Only VOICE_TYPE_PAYMENT, in any letter case, selects the payment
                           // type; a missing or other value stays business.
                           VoiceType tempVoiceType1 = VoiceType.VOICE_TYPE_BUSSINESS;
                           if ("VOICE_TYPE_PAYMENT".equalsIgnoreCase(tempVoiceType)){
                               tempVoiceType1 = VoiceType.VOICE_TYPE_PAYMENT;
                           }
                           // If the lookup returns null, playTTSSession below throws and the catch
                           // reports 1000.
                           IoTVoiceService ioTVoiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);
                           // The context is set before the callback is handed to the service, so
                           // onError and onResult always have a context to answer on.
                           final SpeechCallback speechCallback = new SpeechCallback();
                           speechCallback.setTinyBridgeContext(context);
                           SpeechTTSSessionType speechTTSSessionType = SpeechTTSSessionType.SYNTHESIZE;
                           if (speak) {
                               speechTTSSessionType = SpeechTTSSessionType.SYNTHESIZE_SPEAK;
                           }
                           long code = ioTVoiceService.playTTSSession(url,
                                   new PlayOptions.Builder()
                                           .bizName("ABCP_Rocket")
                                           .timeout(5000)
                                           .minVolume(minVolume)
                                           .speechTTSSessionType(speechTTSSessionType)
                                           .voiceType(tempVoiceType1).build(), speechCallback);
                           // -1 means the session did not start. Any other value leaves success or
                           // error to speechCallback.
                           if (code == -1 ) {
                               context.sendError(1000, "init fail");
                           }
                       }
                   } catch (Exception e1) {
                       // Any exception inside the worker becomes error 1000 with the exception
                       // text.
                       BioLog.w(TAG, e1);
                       context.sendError(1000, e1.toString());
                   }
               }
           }, "Tiny-RequestJsApi");
        } catch (Exception e) {
            // Only a failure to schedule the runnable lands here; it is logged and the caller gets
            // no reply.
            BioLog.e(TAG, e);
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    static class SpeechCallback implements ISpeechTTSCallback {

        /**
         * Set per call by handleEvent; a callback whose context was never set would throw a
         * NullPointerException in onError or onResult.
         */
        private TinyBridgeContext mContext;

        public void setTinyBridgeContext(TinyBridgeContext context) {
            this.mContext = context;
        }

        @Override
        public void onStatus(long l, String s) {
            // Status updates are only logged and never forwarded to the caller.
            BioLog.i("SpeechJsApi","onStatus:l"+l+"status:"+s);
        }

        @Override
        public void onError(long l, String s) {
            // A zero error code from the service becomes 100, so the caller never sees 0 as an
            // error code; any other long is narrowed to int by the cast.
            int code = (l == 0L) ? 100 : (int)l;
            this.mContext.sendError(code, s);
        }

        @Override
        public void onResult(long l, String s) {
            // The result string is ignored; the caller receives a bare success.
            this.mContext.sendSuccess();
        }
    }
}
