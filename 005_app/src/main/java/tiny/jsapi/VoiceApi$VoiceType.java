package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Level = "product", ExportJarName = "unknown", Product  = "业务组件")
public enum VoiceApi$VoiceType {

    VOICE_TYPE_SERVICE(2),
    VOICE_TYPE_OTHER(3),
    VOICE_TYPE_PAYMENT(0),
    VOICE_TYPE_BUSINESS(1),
    UNRECOGNIZED(-1);

    public int value;
    private VoiceApi$VoiceType(int value){
        this.value = value;
    }

    /**
     * Unknown numbers, such as 4, map to UNRECOGNIZED instead of null; if two constants shared a
     * value, the earlier declared one would win.
     */
    public static VoiceApi$VoiceType of(int value){
        for(VoiceApi$VoiceType voiceType : VoiceApi$VoiceType.values()){
            if(voiceType.value == value){
                return voiceType;
            }
        }
        return UNRECOGNIZED;
    }
}
