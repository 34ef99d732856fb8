package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the VoiceApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class VoiceApi {

    public enum VoiceType {

        VOICE_TYPE_SERVICE(2),
        VOICE_TYPE_OTHER(3),
        VOICE_TYPE_PAYMENT(0),
        VOICE_TYPE_BUSINESS(1),
        UNRECOGNIZED(-1);

        public int value;
        private VoiceType(int value){
            this.value = value;
        }

        /**
         * Unknown numbers, such as 4, map to UNRECOGNIZED instead of null; if two constants shared a
         * value, the earlier declared one would win.
         */
        public static VoiceType of(int value){
            for(VoiceType voiceType : VoiceType.values()){
                if(voiceType.value == value){
                    return voiceType;
                }
            }
            return UNRECOGNIZED;
        }
    }
}
