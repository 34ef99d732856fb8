/*
 * Converts the middleware's own VoiceType, SpeechTTSSessionType and PlayOptions into their
 * counterparts from com.alipay.iot.voice.api. The two builder methods read each field from an old
 * PlayOptions, sending the voice type through transform and the session type through
 * changeSpeechTTSSessionType. A null options object yields a builder that holds only the automatic
 * minimum volume from VolumeUtil. Every static method first checks the shared 支Asm field: when it
 * is set and PatchProxy reports the call supported, the proxied result is returned and the body is
 * skipped.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.voice.api.PlayOptions;
import com.alipay.iot.voice.api.SpeechTTSSession;
import com.alipay.iot.voice.api.SpeechTTSSessionType;
import com.alipay.iot.voice.api.VoiceType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class TypeConvert {

    /**
     * Shared by every method in the class; while it is null each method runs its own body
     * directly.
     */
    public static ChangeQuickRedirect 支Asm;

    //transform the voice type
    public static VoiceType transform(com.alipay.iot.middleware.iotvoice.api.VoiceType voiceType){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{voiceType}, null, 支Asm, true,
                    "transform(com.alipay.iot.middleware.iotvoice.api.VoiceType)",
                    new Class[]{com.alipay.iot.middleware.iotvoice.api.VoiceType.class}, VoiceType.class);
            // Only a supported result short-circuits; otherwise the conversion below runs as
            // usual.
            if (patchResult.isSupported) {
                return (VoiceType) patchResult.result;
            }
        }
        // A null type maps to VOICE_TYPE_OTHER, the same as any unmatched constant, so the body
        // itself never returns null.
        if(voiceType==null){
            return VoiceType.VOICE_TYPE_OTHER;
        }

        // Each matched constant maps to the same-named constant of the voice API enum.
        switch (voiceType){
            case VOICE_TYPE_PAYMENT:
                return VoiceType.VOICE_TYPE_PAYMENT;

            case VOICE_TYPE_BUSSINESS:
                return VoiceType.VOICE_TYPE_BUSSINESS;

            case VOICE_TYPE_SERVICE:
                return  VoiceType.VOICE_TYPE_SERVICE;

            default:
                return  VoiceType.VOICE_TYPE_OTHER;


        }
    }

    public static SpeechTTSSessionType changeSpeechTTSSessionType(com.alipay.iot.middleware.iotvoice.api.SpeechTTSSessionType speechTTSSessionType){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{speechTTSSessionType}, null, 支Asm, true,
                    "changeSpeechTTSSessionType(com.alipay.iot.middleware.iotvoice.api.SpeechTTSSessionType)",
                    new Class[]{com.alipay.iot.middleware.iotvoice.api.SpeechTTSSessionType.class},
                    SpeechTTSSessionType.class);
            if (patchResult.isSupported) {
                return (SpeechTTSSessionType) patchResult.result;
            }
        }
        // SYNTHESIZE_SPEAK is the result for null and for every input except SYNTHESIZE, the only
        // value passed through.
        SpeechTTSSessionType result=SpeechTTSSessionType.SYNTHESIZE_SPEAK;
        if(speechTTSSessionType!=null) {

            switch (speechTTSSessionType) {
                case SYNTHESIZE:
                    result=SpeechTTSSessionType.SYNTHESIZE;
                    break;
                default:
                    break;
            }

        }

        return  result;

    }

    public static PlayOptions.Builder changePlayOptionsBuilder(com.alipay.iot.middleware.iotvoice.api.PlayOptions oldOptions){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{oldOptions}, null, 支Asm, true,
                    "changePlayOptionsBuilder(com.alipay.iot.middleware.iotvoice.api.PlayOptions)",
                    new Class[]{com.alipay.iot.middleware.iotvoice.api.PlayOptions.class}, PlayOptions.Builder.class);
            if (patchResult.isSupported) {
                return (PlayOptions.Builder) patchResult.result;
            }
        }
        PlayOptions.Builder playOptionsBuilder = null;
        // With no options, only the automatic minimum volume is set (-1 from VolumeUtil unless
        // proxied), and every other field is left unset here.
        if(oldOptions == null){
            playOptionsBuilder = new PlayOptions.Builder().minVolume(VolumeUtil.getInstance().getMinVolumeAuto());
        }else{
            playOptionsBuilder = new PlayOptions.Builder();
            // Business name, minimum volume, preheat flag and timeout are copied unchanged; the
            // voice type goes through transform, so a null type becomes VOICE_TYPE_OTHER.
            playOptionsBuilder
                    .bizName(oldOptions.getBizName())
                    .minVolume(oldOptions.getMinVolume())
                    .preheat(oldOptions.isPreheat())
                    .speechType(transform(oldOptions.getVoiceType()))
                    .timeout(oldOptions.getTimeout());
        }
        return playOptionsBuilder;
    }

    public static SpeechTTSSession.Builder changeToSpeechTTSSessionBuilder(com.alipay.iot.middleware.iotvoice.api.PlayOptions oldPlayOptions){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{oldPlayOptions}, null, 支Asm, true,
                    "changeToSpeechTTSSessionBuilder(com.alipay.iot.middleware.iotvoice.api.PlayOptions)",
                    new Class[]{com.alipay.iot.middleware.iotvoice.api.PlayOptions.class},
                    SpeechTTSSession.Builder.class);
            if (patchResult.isSupported) {
                return (SpeechTTSSession.Builder) patchResult.result;
            }
        }
        SpeechTTSSession.Builder builder;
        if(oldPlayOptions == null){
            // As in changePlayOptionsBuilder, null options give a session builder with only the
            // automatic minimum volume percent.
            builder = new SpeechTTSSession.Builder().minPlayVolumePercent(VolumeUtil.getInstance().getMinVolumeAuto());
        }else{
            builder = new SpeechTTSSession.Builder();
            // The old minimum volume and timeout are copied into the percent and millisecond
            // fields without scaling; the session type stays SYNTHESIZE_SPEAK unless the options
            // ask for SYNTHESIZE.
            builder.bizName(oldPlayOptions.getBizName())
                    .minPlayVolumePercent(oldPlayOptions.getMinVolume())
                    .timeoutMillisecond(oldPlayOptions.getTimeout())
                    .voiceType(transform(oldPlayOptions.getVoiceType()))
                    .sessionType(changeSpeechTTSSessionType(oldPlayOptions.getSpeechTTSSessionType()));
        }
        return builder;
    }

    /**
     * Appends each id followed by a comma, so {"a","b"} gives "a,b," with a trailing comma, an
     * empty array gives "", a null element shows as "null", and a null array gives the literal
     * "NUll".
     */
    public static String getArrayString(String[] eventIds){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventIds}, null, 支Asm, true,
                    "getArrayString(java.lang.String[])", new Class[]{String[].class}, String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
        }
        String eventIdStr = "";
        if(eventIds==null){
            eventIdStr = "NUll";
        }else{
            StringBuilder eventIdsSb = new StringBuilder();
            for(String eventId : eventIds){
                eventIdsSb.append(eventId).append(",");
            }
            eventIdStr = eventIdsSb.toString();
        }
        return eventIdStr;
    }

}
