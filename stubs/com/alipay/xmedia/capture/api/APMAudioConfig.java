// Stand-in for the media SDK (xmedia) APMAudioConfig: microphone capture settings (44.1 kHz mono).
package com.alipay.xmedia.capture.api;

public class APMAudioConfig {
    public enum CaptureDataType { BYTE, BUFFER }

    public static class Builder {
        private final APMAudioConfig config = new APMAudioConfig();

        public Builder needCopyCallbackData(boolean copy) {
            config.needCopyCallbackData = copy;
            return this;
        }

        public APMAudioConfig build() {
            return config;
        }
    }

    private CaptureDataType dataType = CaptureDataType.BYTE;
    private boolean needCopyCallbackData;

    public static Builder newInstance(CaptureDataType type) {
        Builder builder = new Builder();
        builder.config.dataType = type;
        return builder;
    }

    public int getSampleRateInHz() {
        return 44100;
    }

    public int numberOfChannels() {
        return 1;
    }

    public boolean isNeedCopyCallbackData() {
        return needCopyCallbackData;
    }
}
