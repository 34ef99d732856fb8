/*
 * Plays voice prompts through IoTVoiceService, by event id when hasEventId is set and otherwise by
 * URL, and stops all playback on request. The ordinal of the request's voice type picks a
 * VoiceType. Delay and minimum volume default to 0 and -1. If the voice service is not registered,
 * playback is skipped but the call still succeeds. Each successful play call answers with a new
 * random id.
 */
package app.quavorio.jsapi;

import android.text.TextUtils;

import app.belnovio.VoiceJsApiBase;
import app.belnovio.VoicePlayRequest;
import app.belnovio.VoiceStopRequest;


import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.iotvoice.api.VoiceType;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VoicePlayJsApi extends VoiceJsApiBase {

    public VoicePlayJsApi() {
        super(null);
    }

    @Override
    public void doPlayVoice(VoicePlayRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {
        //播放语音
        IoTVoiceService voiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);

        // 按请求中语音类型的序号映射到 VoiceType
        VoiceType voiceType;
        // The mapping follows the declaration order of the request's voice type enum: ordinal 2
        // gives VOICE_TYPE_PAYMENT. An absent type, or an ordinal above 3, passes null to the
        // service. Reordering that enum therefore changes which VoiceType is used.
        switch (request.hasVoiceType && request.voiceType != null ? request.voiceType.ordinal() : -1) {
            case 0:
                voiceType = VoiceType.VOICE_TYPE_SERVICE;
                break;
            case 1:
                voiceType = VoiceType.VOICE_TYPE_OTHER;
                break;
            case 2:
                voiceType = VoiceType.VOICE_TYPE_PAYMENT;
                break;
            case 3:
                voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
                break;
            default:
                voiceType = null;
                break;
        }
        int delayTime = 0;
        if (request.hasDelayedTime) {
            delayTime = request.hasDelayedTime ? request.delayedTime : 0;
        }
        // 最小音量，默认值 -1
        int minVolume = -1;
        if (request.hasMinVolume) {
            minVolume = request.hasMinVolume ? request.minVolume : -1;
        }
        // Event ids take precedence, so a URL in the same request is then ignored.
        if (request.hasEventId) {
            String eventId = request.hasEventId ? request.eventId : null;
            // 有事件 id 时按事件播放，否则按 url 播放；多个事件 id 以 ### 分隔
            String[] eventIds = TextUtils.isEmpty(eventId) ? null : eventId.split("###");
            // delayTime、minVolume 均有默认值，此处只检查事件 id
            if (eventIds == null || eventIds.length <= 0) {
                // Reached for an empty eventId and also for "###", which split turns into zero
                // elements because trailing empty strings are dropped.
                callback.errorCallback(-1);
                return;
            }
            if (voiceService != null) {
                // 如果语音是单个事件id，则调用单事件的接口
                if (eventIds.length == 1) {
                    // num is forwarded only on the single-event path, because the multi-event call
                    // has no such argument.
                    voiceService.postPlay(eventIds[0], request.hasNum ? request.num : null, minVolume, voiceType, delayTime);
                } else {
                    voiceService.postPlay(eventIds, minVolume, voiceType, delayTime);
                }
            }
        } else {
            // 取 url 字段
            String url = request.hasUrl ? request.url : null;
            // 如果url有值
            if (request.hasUrl) {
                if (voiceService != null) {
                    // Only hasUrl is checked; the url value itself is passed on without an empty
                    // check.
                    voiceService.postPlayUrl(url, minVolume, voiceType, delayTime);
                }
            } else {
                BioLog.e(TAG, "eventId & url all empty");
                callback.errorCallback(-1);
                return;
            }
        }

        // 生成新的请求id
        try {
            // The id is random and does not come from the voice service. It is produced even when
            // the service was missing.
            String requestID = java.util.UUID.randomUUID().toString();
            JSONObject data = new JSONObject();
            data.put("id", requestID);
            callback.successCallback(data.toString());
        } catch (JSONException e) {
            callback.errorCallback(-1);
        }
    }

    @Override
    public void doStopVoice(VoiceStopRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {
        // 停止播放语音
        IoTVoiceService voiceService = ServiceManager.getInstance().getService(IoTVoiceService.class);
        if (voiceService != null) {
            // The request is not read. Everything playing is stopped, and success is returned
            // whether or not the service exists.
            voiceService.stopAll();
        }
        callback.successCallback(new JSONObject().toString());
    }
}
