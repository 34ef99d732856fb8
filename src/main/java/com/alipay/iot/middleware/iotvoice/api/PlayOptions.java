/*
 * Playback settings for the voice service, built through the nested Builder, which starts from
 * defaults and copies every field into PlayOptions in build(). After building, only minVolume can
 * change, through setMinVolume; the other fields have getters only. toString in both classes and
 * Builder.build first let PatchProxy supply the result.
 */
package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Options for voice play
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class PlayOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    //播放业务类型, 默认为SMILE_UNKNOWN
    private final String bizName;
    //音量设置, 取值范围[-1,10], 默认为-1
    private int minVolume;
    //语音文本播报次数设置, 默认为-1
    private final int resNumber;
    //超时时间设置, 默认为500(ms)
    private final int timeout;
    //额度金额字符串, 用于支付播报需求
    private String moneyAmount;
    //是否开启语音预热能力
    private final boolean preheat;
    //当前播放音频/文案所属的类型，默认为VOICE_TYPE_BUSSINESS
    private VoiceType voiceType;
    /**
     * Defaults to 500 through a literal in the builder, not through a static default like timeout.
     */
    private long postDelayTime;
    /**
     * Stays null unless the builder sets it, so code reading it must handle null.
     */
    private SpeechTTSSessionType speechTTSSessionType;

    @Override
    public String toString() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Lists all nine fields, so a logged PlayOptions shows every setting it carries.
        return "PlayOptions{bizName='" + this.bizName + "', minVolume=" + this.minVolume + ", timeout=" + this.timeout + ", resNumber=" + this.resNumber + ", moneyAmount='" + this.moneyAmount + "', preheat=" + this.preheat + ", voiceType=" + this.voiceType + ", postDelayTime=" + this.postDelayTime + ", speechTTSSessionType=" + this.speechTTSSessionType + '}';
    }

    /**
     * These static defaults are not final and are read by Builder field initializers, so changing
     * one affects only Builders created afterwards.
     */
    private static int defaultMinVolume = -1;    // 默认音量为-1, 按系统音量进行播放
    private static int defaultTimeout   = 500;   // 默认的语音超时时间为500
    private static int defaultResNumber = -1;    // 默认的语音播报次数为-1
    private static String defaultBizName = "SMILE_UNKNOWN";   // 默认的播放业务类型



    /**
     * Copies the builder's current values, so one Builder can build several PlayOptions, and later
     * setter calls do not alter ones already built.
     */
    private PlayOptions(Builder builder) {
        this.bizName = builder.bizName;
        this.minVolume = builder.minVolume;
        this.postDelayTime = builder.postDelayTime;
        this.timeout = builder.timeout;
        this.resNumber = builder.resNumber;
        this.preheat = builder.preheat;
        this.moneyAmount = builder.moneyAmount;
        this.voiceType = builder.voiceType;
        this.speechTTSSessionType = builder.speechTTSSessionType;
    }

    public long getPostDelayTime() {
        return postDelayTime;
    }

    public int getMinVolume() {
        return minVolume;
    }

    /**
     * The only setter. It does no range check, so callers must keep the volume within [-1,10]
     * themselves.
     */
    public void setMinVolume(int minVolume) {
        this.minVolume = minVolume;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isPreheat() {
        return preheat;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public int getResNumber() {
        return resNumber;
    }

    public String getBizName() {
        return this.bizName;
    }

    public SpeechTTSSessionType getSpeechTTSSessionType() {
        return speechTTSSessionType;
    }

    /**
     * 语音播放方法构建类
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Example: new Builder().build() yields bizName SMILE_UNKNOWN, minVolume -1, timeout 500,
         * resNumber -1, postDelayTime 500, preheat false, moneyAmount null, voiceType
         * VOICE_TYPE_BUSSINESS and speechTTSSessionType null.
         */
        private       String              bizName = defaultBizName;
        private       int                 minVolume = defaultMinVolume;
        private       int                 timeout   = defaultTimeout;

        private     int                 resNumber = defaultResNumber;
        private     String              moneyAmount = null;
        private     boolean             preheat = false;
        private     long                postDelayTime = 500;
        private     VoiceType           voiceType = VoiceType.VOICE_TYPE_BUSSINESS;
        private     SpeechTTSSessionType speechTTSSessionType;


        /**
         * Setters return this so calls chain. For example, new
         * Builder().bizName("X").timeout(1000).build() keeps every other default.
         */
        public Builder bizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder postDelayTime(long postDelayTime){
            this.postDelayTime = postDelayTime;
            return this;
        }

        /**
         * Stored without validation, as in every builder setter, which also accept null for
         * reference fields such as bizName or voiceType.
         */
        public Builder minVolume(int minVolume) {
            this.minVolume = minVolume;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder resNumber(int resNumber) {
            this.resNumber = resNumber;
            return this;
        }

        @Override
        public String toString() {
            if (changeQuickRedirect != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "Builder{bizName='" + this.bizName + "', minVolume=" + this.minVolume + ", timeout=" + this.timeout + ", resNumber=" + this.resNumber + ", moneyAmount='" + this.moneyAmount + "', preheat=" + this.preheat + ", postDelayTime=" + this.postDelayTime + ", voiceType=" + this.voiceType + ", speechTTSSessionType=" + this.speechTTSSessionType + '}';
        }

        public Builder preheat(boolean flags) {
            this.preheat = flags;
            return this;
        }

        public Builder moneyAmount(String moneyAmount) {
            this.moneyAmount = moneyAmount;
            return this;
        }

        public Builder voiceType(VoiceType voiceType) {
            this.voiceType = voiceType;
            return this;
        }

        public Builder speechTTSSessionType(SpeechTTSSessionType type) {
            this.speechTTSSessionType = type;
            return this;
        }


        /**
         * Each call creates a new PlayOptions from the builder's current state.
         */
        public PlayOptions build() {
            if (changeQuickRedirect != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "build()", new Class[0], PlayOptions.class);
                if (result.isSupported) {
                    return (PlayOptions) result.result;
                }
            }
            return new PlayOptions(this);
        }
    }
}
