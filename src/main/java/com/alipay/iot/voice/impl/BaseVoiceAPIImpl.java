/*
 * Shared base for voice API implementations. It holds the Android context, init listener, init
 * parameters and recognizer kind for subclasses to use. It also converts the public request and
 * play-option types into the types the lower SDK layers take. Session requests are copied field by
 * field. Play options go through a builder: one path passes the speech type straight through, and
 * the other folds categories and can force payment priority.
 */
package com.alipay.iot.voice.impl;

import android.content.Context;

import com.alipay.iot.audio.client.api.speech.PlayOptions;
import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq;
import com.alipay.iot.voice.api.IVoiceAPI;
import com.alipay.iot.voice.api.IoTInitParams;
import com.alipay.iot.voice.api.SDKInitListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public abstract class BaseVoiceAPIImpl implements IVoiceAPI{
    private static final String TAG = BaseVoiceAPIImpl.class.getSimpleName();

    /**
     * With ID_TYPE_OFFSET this describes a 3-bit field in bits 61–63 of a 64-bit id, which holds
     * exactly the values 0–7; for example type 6 shifted left by 61 gives 0xC000000000000000.
     */
    protected final static long ID_TYPE_MASK_BITS = 0x07;
    protected final static long ID_TYPE_OFFSET = 61;

    /**
     * There are eight type codes, one per source and operation, and all of them fit the 3-bit
     * field above; a ninth would need a wider mask.
     */
    protected final static long ID_TYPE_CONTENTSDK_PLAY = 0;
    protected final static long ID_TYPE_IOTVOICESDK_TTS = 1;
    protected final static long ID_TYPE_IOTVOICESDK_ASR = 2;
    protected final static long ID_TYPE_IOTVOICESDK_PLAY = 3;
    protected final static long ID_TYPE_CONTENTSDK_TTS = 4;
    protected final static long ID_TYPE_CONTENTSDK_ASR = 5;
    protected final static long ID_TYPE_DJANGO_PLAY = 6;
    protected final static long ID_TYPE_VOICESDK_PLAY = 7;

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    protected enum RecognizeType{
        RECOGNIZE_TYPE_UNKNOW,
        RECOGNIZE_TYPE_IOTVOICESDK,
        RECOGNIZE_TYPE_CONTENTSDK
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    protected interface WriteDataListener {
        void onComplete(boolean isSuccess);
    }


    /**
     * Protected and mutable so subclasses can record the chosen engine; it begins as unknown.
     */
    protected RecognizeType mRecognizeType = RecognizeType.RECOGNIZE_TYPE_UNKNOW;
    protected Context mContext = null;
    protected SDKInitListener mSDKInitListener = null;
    protected IoTInitParams mIoTInitParam = null;


    /**
     * Only the context is stored; the listener and init params stay null and the recognizer type
     * stays unknown.
     */
    public BaseVoiceAPIImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a fresh request by copying bizType, bizName, uid, subBiz, sign and params. A null
     * argument throws NullPointerException on the first field read.
     */
    protected CreateVoiceSessionReq voiceSessionReqFrom(
            com.alipay.iot.voice.api.CreateVoiceSessionReq voiceSessionReq) {
        CreateVoiceSessionReq req = new CreateVoiceSessionReq();
        req.bizType = voiceSessionReq.bizType;
        req.bizName = voiceSessionReq.bizName;
        req.uid = voiceSessionReq.uid;
        req.subBiz = voiceSessionReq.subBiz;
        req.sign = voiceSessionReq.sign;
        req.params = voiceSessionReq.params;

        return req;
    }

    protected com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq contentSessionReqFrom(
            com.alipay.iot.voice.api.CreateVoiceSessionReq voiceSessionReq) {
        com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq req = new com.alipay.iot.common.ipc.bean.voice.CreateVoiceSessionReq();
        req.bizType = voiceSessionReq.bizType;
        req.bizName = voiceSessionReq.bizName;
        req.uid = voiceSessionReq.uid;
        req.subBiz = voiceSessionReq.subBiz;
        req.sign = voiceSessionReq.sign;
        req.params = voiceSessionReq.params;

        return req;
    }

    /**
     * Null options yield the builder's defaults. Otherwise name, minimum volume, timeout and
     * preheat are passed as given, including a timeout of -1.
     */
    protected PlayOptions audiosdkOptionFrom(com.alipay.iot.voice.api.PlayOptions options){
        PlayOptions.Builder builder = new PlayOptions.Builder();
        if (options != null) {
            builder.bizName(options.getBizName());
            builder.minVolume(options.getMinVolume());
            builder.timeout(options.getTimeout());
            builder.preheat(options.isPreheat());
            // Skipped when no voice type is set, so the builder keeps its default.
            if (options.getSpeechType() != null) {
                builder.speechType(options.getSpeechType().getSpeechType());
            }
        }
        return builder.build();
    }

    /**
     * Unlike audiosdkOptionFrom, this path does not forward a timeout of -1 and folds
     * VOICE_TYPE_SERVICE into the business priority.
     */
    protected com.alipay.iot.audio.client.api.speech.PlayOptions contentsdkOptionFrom(com.alipay.iot.voice.api.PlayOptions options, boolean isPlaySuper) {
        com.alipay.iot.audio.client.api.speech.PlayOptions.Builder builder =
                new com.alipay.iot.audio.client.api.speech.PlayOptions.Builder();
        if (options != null) {
            builder.bizName(options.getBizName());
            builder.minVolume(options.getMinVolume());
            // -1 is left out so the builder keeps its own default timeout.
            if (options.getTimeout() != -1) {
                builder.timeout(options.getTimeout());
            }
            builder.preheat(options.isPreheat());
            // map priority
            if (options.getSpeechType() != null) switch(options.getSpeechType()) {
                // The null check above is needed because switching on a null enum throws
                // NullPointerException. SERVICE and BUSSINESS share one priority, so
                // VOICE_TYPE_SERVICE maps to SPEECH_TYPE_BUSSINESS.
                case VOICE_TYPE_BUSSINESS:
                case VOICE_TYPE_SERVICE:
                    builder.speechType(SpeechType.SPEECH_TYPE_BUSSINESS);
                    break;
                case VOICE_TYPE_PAYMENT:
                    builder.speechType(SpeechType.SPEECH_TYPE_PAYMENT);
                    break;
                case VOICE_TYPE_OTHER:
                    builder.speechType(SpeechType.SPEECH_TYPE_OTHER);
                    break;
                default:
                    break;
            }
        }

        // This is applied after the mapping, even when options is null, so it overrides any type;
        // for example SERVICE with isPlaySuper true ends as SPEECH_TYPE_PAYMENT.
        if (isPlaySuper) {
            builder.speechType(SpeechType.SPEECH_TYPE_PAYMENT);
        }

        return builder.build();
    }
}
