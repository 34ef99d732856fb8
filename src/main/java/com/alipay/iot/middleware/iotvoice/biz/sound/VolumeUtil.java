/*
 * Decides the minimum playback volume for a voice broadcast by combining a caller-supplied minimum
 * with flags from the VoiceRemoteConfig singleton and a fixed list of payment event ids.
 * isPaymentType sorts event ids into payment or business, and that split drives both getVoiceType
 * and getMinVolumeByEventId. getRealMinVolume and adjustPlayOptionVolume use these to raise the
 * minimum to the payment volume, and only while the force-play flag is on. The class is a lazily
 * created singleton whose one mutable field is minPlayVolume, the fallback for a negative remote
 * force-play volume. Each method first offers its call to PatchProxy through the shared 支Asm field
 * and returns the proxied result when it is supported.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.iotvoice.api.PlayOptions;
import com.alipay.iot.middleware.iotvoice.biz.config.VoiceRemoteConfig;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.voice.api.VoiceType;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VolumeUtil {

    private static final String TAG = "VolumeUtil";

    public static ChangeQuickRedirect 支Asm;

    /**
     * Returned by getMinVolumeAuto; the per-event code compares against that value to tell "no
     * forced volume" from a real one.
     */
    private final int defaultVolume = -1;

    /**
     * Fallback used by getMinPaymentVolume when force play is on but the remote volume is
     * negative; changed only through setMinPlayVolume.
     */
    private int minPlayVolume = 10;

    /**
     * Exact-match list for isPaymentType; any id that begins with ONLYPRICE also counts, so such
     * variants need not be listed.
     */
    private static final String[] paymentEventIds = {
            "scan_failed", "scan_succeed", "ZFBDZ", "ZFDZ", "pay_succeed_with_summary", "pay_succeed_face", "cancel_pay", "pay_failed",
            "r_alipay_succeed", "r_facepay_succeed", "r_pay_failed", "r_pay_succeed", "r2", "incoming_playment", "discount_order", "store_discount",
            "safe_paying", "check_door_open", "recognizing", "paying_wait", "f2", "e3", "ONLYPRICE", "f3"
    };

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VolumeUtil instance;

    public static VolumeUtil getInstance() {
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()", new Class[0],
                    VolumeUtil.class);
            if (patchResult.isSupported) {
                return (VolumeUtil) patchResult.result;
            }
        }

        // The outer check keeps later calls free of locking; the inner check stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VolumeUtil.class) {
                if (instance == null) {
                    instance = new VolumeUtil();
                }
            }

        }

        return instance;
    }

    private VolumeUtil(){
    }

    /**
     * No range check: any int, negative included, is stored and later returned as-is by
     * getMinPaymentVolume.
     */
    public void setMinPlayVolume(int minPlayVolume){
        this.minPlayVolume = minPlayVolume;
    }

    //音量为-1时，表示不强制播放
    public int getMinVolumeAuto(){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getMinVolumeAuto()",
                    new Class[0], int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }

        return defaultVolume;

    }

    //根据是否支持未携带音量时接入端取播报音量
    public int handleVolumeFromUpLayer(int minVolume){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{minVolume}, this, 支Asm, false,
                    "handleVolumeFromUpLayer(int)", new Class[]{int.class}, int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }
        BioLog.i(TAG, "handleVolumeFromUpLayer, minVolume from up layer is " + minVolume);
        // With the adopt-upper-layer flag off, the caller's value is dropped and 0 returned;
        // otherwise it passes through, e.g. 40 stays 40.
        if(!VoiceRemoteConfig.getInstance().getAdoptUplayerVolumeFlag()){
            minVolume = 0;
        }
        return minVolume;
    }


    public int getMinPaymentVolume(){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getMinPaymentVolume()",
                    new Class[0], int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }

        // Force play on: the remote minimum wins, but a negative remote value such as -1 falls
        // back to minPlayVolume (10 unless set). Force play off: -1 from getMinVolumeAuto.
        int volume;
        //优先使用服务端控制
        if(VoiceRemoteConfig.getInstance().getForcePlayFlag()){
            volume = VoiceRemoteConfig.getInstance().getMinForcePlayVolume();
            if(volume < 0){
                volume = minPlayVolume;
            }
        }else{

            volume = getMinVolumeAuto();
        }

        return volume;

    }

    //根据远程配置调整消息播放选项
    public void adjustPlayOptionVolume(PlayOptions options, String eventId, String[] eventIds){
        if (支Asm != null && PatchProxy.proxy(new Object[]{options, eventId, eventIds}, this, 支Asm, false,
                "adjustPlayOptionVolume(com.alipay.iot.middleware.iotvoice.api.PlayOptions,java.lang.String,java.lang.String[])",
                new Class[]{PlayOptions.class, String.class, String[].class}, void.class).isSupported) {
            return;
        }
        // Null options are ignored; otherwise the options object is changed in place.
        if(options != null){
            // Without the adopt flag the caller's minimum is reset to -1 before any raise, so only
            // force play can then give it a real value.
            if(!VoiceRemoteConfig.getInstance().getAdoptUplayerVolumeFlag()){
                options.setMinVolume(-1);
            }
            // Under force play, a payment voice type, a payment eventId, or an eventIds list
            // classified as payment raises the minimum to at least the payment volume: 5 with a
            // payment volume of 30 becomes 30, while 50 stays 50.
            if(VoiceRemoteConfig.getInstance().getForcePlayFlag()) {
                if(com.alipay.iot.middleware.iotvoice.api.VoiceType.VOICE_TYPE_PAYMENT.equals(options.getVoiceType())){
                    options.setMinVolume(Math.max(options.getMinVolume(), getMinPaymentVolume()));
                }else if(isPaymentType(eventId) || VoiceType.VOICE_TYPE_PAYMENT.equals(getVoiceType(eventIds))){
                    options.setMinVolume(Math.max(options.getMinVolume(), getMinPaymentVolume()));
                }
            }
        }
    }


    public int getRealMinVolume(String[] eventIds, String eventId, int minVolume, VoiceType voiceType){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventIds, eventId, minVolume, voiceType}, this, 支Asm, false,
                    "getRealMinVolume(java.lang.String[],java.lang.String,int,com.alipay.iot.voice.api.VoiceType)",
                    new Class[]{String[].class, String.class, int.class, VoiceType.class}, int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }

        // A missing type is inferred, with the eventIds array taking precedence over the single
        // eventId; with neither, the type is business.
        if(voiceType == null){
            if(eventIds!=null){
                voiceType = getVoiceType(eventIds);
            }else if(eventId!=null){
                voiceType = getVoiceType(eventId);
            }else{
                voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
            }
        }



        // Without force play the caller's minVolume is returned untouched.
        if(VoiceRemoteConfig.getInstance().getForcePlayFlag()) {
            if(VoiceType.VOICE_TYPE_PAYMENT.equals(voiceType)){
                // Payment type takes the larger value, e.g. max(30, 20) = 30.
                minVolume = Math.max(getMinPaymentVolume(), minVolume);
            }else{

                //根据播报事件调整音量
                if(eventIds!=null){
                    minVolume = Math.max(getMinVolumeByEventId(eventIds), minVolume);
                }else if(eventId!=null){
                    minVolume = Math.max(getMinVolumeByEventId(eventId), minVolume);
                }
            }
        }

        return minVolume;
    }


    //根据事件id判断事件类型
    public VoiceType getVoiceType(String eventId){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventId}, this, 支Asm, false,
                    "getVoiceType(java.lang.String)", new Class[]{String.class}, VoiceType.class);
            if (patchResult.isSupported) {
                return (VoiceType) patchResult.result;
            }
        }
        // Any id accepted by isPaymentType is payment; everything else, null included, is
        // business.
        if(isPaymentType(eventId)){
            return VoiceType.VOICE_TYPE_PAYMENT;
        }
        return VoiceType.VOICE_TYPE_BUSSINESS;
    }

    //根据事件ID判断是否是支付类型
    private boolean isPaymentType(String eventId){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventId}, this, 支Asm, false,
                    "isPaymentType(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (patchResult.isSupported) {
                return (Boolean) patchResult.result;
            }
        }
        // Null is never payment; matching against the list is exact and case-sensitive, apart from
        // the ONLYPRICE prefix.
        if(eventId!=null){
            if(Arrays.asList(paymentEventIds).contains(eventId)||eventId.startsWith("ONLYPRICE")){
                return true;
            }
        }
        return false;
    }

    //根据事件ID调整音量
    private int getMinVolumeByEventId(String eventId){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventId}, this, 支Asm, false,
                    "getMinVolumeByEventId(java.lang.String)", new Class[]{String.class}, int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }
        // Payment ids get getMinPaymentVolume, and all other ids, null included, get the automatic
        // -1.
        return eventId!=null && isPaymentType(eventId) ? getMinPaymentVolume():getMinVolumeAuto();
    }

    //取事件列表中第一个与默认值不同的音量
    private int getMinVolumeByEventId(String[] eventIds){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventIds}, this, 支Asm, false,
                    "getMinVolumeByEventId(java.lang.String[])", new Class[]{String[].class}, int.class);
            if (patchResult.isSupported) {
                return (Integer) patchResult.result;
            }
        }
        // Starts from the automatic value, so a null or empty array returns -1, then stops at the
        // first id whose volume differs; e.g. {"hello", "pay_failed"} passes hello (-1) and
        // returns the payment volume.
        int minVolume = getMinVolumeAuto();
        if(eventIds!=null) {
            for (String eventId : eventIds) {
                minVolume = getMinVolumeByEventId(eventId);
                if(minVolume != getMinVolumeAuto()){
                    break;
                }
            }
        }
        return minVolume;
    }


    //判断事件列表中的播报类型，优先级：支付播报 > 其他播报
    public VoiceType getVoiceType(String[] eventIds){
        if (支Asm != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventIds}, this, 支Asm, false,
                    "getVoiceType(java.lang.String[])", new Class[]{String[].class}, VoiceType.class);
            if (patchResult.isSupported) {
                return (VoiceType) patchResult.result;
            }
        }
        // Starts at business and keeps whichever id's type has the smaller ordinal, so the outcome
        // rests on the declaration order in VoiceType; as getVoiceType(String) yields only payment
        // or business, so does this method, and a null or empty array gives business.
        VoiceType realVoiceType = VoiceType.VOICE_TYPE_BUSSINESS;
        if(eventIds!=null) {
            for (String eventId : eventIds) {
                VoiceType voiceTypeLocal = getVoiceType(eventId);

                if(voiceTypeLocal.ordinal() < realVoiceType.ordinal()){
                    realVoiceType = voiceTypeLocal;
                }
            }
        }

        return realVoiceType;
    }

}
