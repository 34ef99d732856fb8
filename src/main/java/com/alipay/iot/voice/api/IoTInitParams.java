/*
 * Immutable SDK initialisation settings, built with the nested Builder and passed to
 * IVoiceAPI.init. The Builder starts from defaults, and each setter overwrites one field and
 * returns the Builder for chaining. build copies every field into a new IoTInitParams, so later
 * setter calls do not alter objects already built. No setter validates its input: nulls and any
 * int are stored as given.
 */
package com.alipay.iot.voice.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.audio.client.api.speech.PlayChannelConstants;

/**
 * 初始化SDK入参
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class IoTInitParams {

    private final IoTInitType initType;
    private final String resUrl;
    private final boolean online;
    private final boolean update;
    private final int audioType;
    private final int audioTypeRef;
    private final boolean interrupt;
    /**
     * Boxed Boolean that defaults to FALSE, but the Builder accepts null, so getAudioFocusFlag can
     * return null and callers that unbox it must check first.
     */
    private final Boolean audioFocusFlag;
    private final int audioFocusType;
    private final int audioFocusChannel;
    private final String deviceID;
    private final String itemId;
    private final String productKey;
    private final boolean useContentSDK;
    private final boolean forceSuperPriority;
    private final ReportCallback reportCallback;

    /**
     * 构造方法私有化，请使用Builder模式构造对象
     * @param builder Builder对象
     */
    private IoTInitParams(Builder builder) {
        // Field-for-field copy. A field added to both classes must also be copied here, or it
        // keeps its Java default.
        this.initType =         builder.initType;
        this.resUrl =           builder.resUrl;
        this.online =           builder.online;
        this.update =           builder.update;
        this.audioType =        builder.audioType;
        this.audioTypeRef =     builder.audioTypeRef;
        this.interrupt =        builder.interrupt;
        this.audioFocusFlag =   builder.audioFocusFlag;
        this.audioFocusType =   builder.audioFocusType;
        this.audioFocusChannel =builder.audioFocusChannel;
        this.deviceID =         builder.deviceID;
        this.itemId =           builder.itemId;
        this.productKey =       builder.productKey;
        this.useContentSDK =    builder.useContentSDK;
        this.forceSuperPriority= builder.forceSuperPriority;
        this.reportCallback =   builder.reportCallback;
    }

    public IoTInitType getInitType() {
        return initType;
    }

    public String getResUrl() {
        return resUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getAudioTypeRef() {
        return audioTypeRef;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public Boolean getAudioFocusFlag() {
        return audioFocusFlag;
    }

    public int getAudioFocusType() {
        return audioFocusType;
    }

    public int getAudioFocusChannel() {
        return audioFocusChannel;
    }

    /**
     * deviceID, itemId and productKey are null unless they were set on the Builder.
     */
    public String getDeviceID() {
        return deviceID;
    }

    public String getItemId() {
        return itemId;
    }

    public String getProductKey() {
        return productKey;
    }

    public boolean isUseContentSDK() {
        return useContentSDK;
    }

    public boolean isForceSuperPriority() {
        return forceSuperPriority;
    }

    /**
     * Returns the stored callback object itself, which is null unless reportCallback was set on
     * the Builder.
     */
    public ReportCallback getReportCallback() {
        return reportCallback;
    }


    /**
     * Role chosen at init; the Builder defaults to IOT_INIT_TYPE_SLAVE.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public enum IoTInitType {
        IOT_INIT_TYPE_MASTER,
        IOT_INIT_TYPE_SLAVE,
    }

    /**
     * 构造IoTInitParams对象的Builder
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {
        private IoTInitType initType;
        private String resUrl;
        private boolean online;
        private boolean update;
        private int audioType;
        private int audioTypeRef;
        private boolean interrupt;
        private Boolean audioFocusFlag;
        private int audioFocusType;
        private int audioFocusChannel;
        private String deviceID;
        private String itemId;
        private boolean useContentSDK;
        private boolean forceSuperPriority;
        private String productKey;
        private ReportCallback reportCallback;

        /**
         * Defaults are: slave role, no resource URL, offline, no update, audioType 4 and
         * audioTypeRef 3, interrupt on, and the audio focus flag off. Focus type and channel come
         * from PlayChannelConstants. Identifiers, content SDK use, super priority and the callback
         * are left unset.
         */
        public Builder() {
            this.initType =         IoTInitType.IOT_INIT_TYPE_SLAVE;
            this.resUrl =           null;
            this.online =           false;
            this.update =           false;
            this.audioType =        4;
            this.audioTypeRef =     3;
            this.interrupt =        true;
            this.audioFocusFlag =   Boolean.FALSE;
            // Reads the static PlayChannelConstants values when the Builder is created, so
            // changing them afterwards does not affect this Builder.
            this.audioFocusType =   PlayChannelConstants.mAudioFocusType;
            this.audioFocusChannel =PlayChannelConstants.mAudioFocusChannel;
            this.deviceID =         null;
            this.itemId =           null;
            this.useContentSDK =    false;
            this.forceSuperPriority = false;
            this.productKey =       null;
            this.reportCallback =   null;
        }

        /**
         * Setters can be called in any order and repeatedly; the last value wins.
         */
        public Builder initType(IoTInitType val) {
            initType = val;
            return this;
        }

        public Builder resUrl(String val) {
            resUrl = val;
            return this;
        }

        public Builder online(boolean val) {
            online = val;
            return this;
        }

        public Builder update(boolean val) {
            update = val;
            return this;
        }

        public Builder audioType(int val) {
            audioType = val;
            return this;
        }

        public Builder audioTypeRef(int val) {
            audioTypeRef = val;
            return this;
        }

        public Builder interrupt(boolean val) {
            interrupt = val;
            return this;
        }

        /**
         * Null is allowed and is carried through to getAudioFocusFlag.
         */
        public Builder audioFocusFlag(Boolean val) {
            audioFocusFlag = val;
            return this;
        }

        public Builder audioFocusType(int val) {
            audioFocusType = val;
            return this;
        }

        public Builder audioFocusChannel(int val) {
            audioFocusChannel = val;
            return this;
        }

        public Builder deviceID(String val) {
            deviceID = val;
            return this;
        }

        public Builder itemId(String val) {
            itemId = val;
            return this;
        }

        public Builder productKey(String val) {
            productKey = val;
            return this;
        }

        public Builder useContentSDK(boolean val) {
            useContentSDK = val;
            return this;
        }

        public Builder forceSuperPriority(boolean val) {
            forceSuperPriority = val;
            return this;
        }

        /**
         * Stored as given; the callback object is shared with the built params, not copied.
         */
        public Builder reportCallback(ReportCallback val) {
            reportCallback = val;
            return this;
        }

        /**
         * Each call creates a fresh instance from the current Builder state, so one Builder can
         * produce several differing configurations.
         */
        public IoTInitParams build() {
            return new IoTInitParams(this);
        }
    }
}
