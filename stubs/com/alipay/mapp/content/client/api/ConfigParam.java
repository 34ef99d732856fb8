// Stand-in for the ad content client SDK: client configuration.
package com.alipay.mapp.content.client.api;

public class ConfigParam {
    public final boolean enableAR;

    private ConfigParam(boolean enableAR) {
        this.enableAR = enableAR;
    }

    public static class Builder {
        private boolean enableAR;

        public Builder setEnableAR(boolean enableAR) {
            this.enableAR = enableAR;
            return this;
        }

        public ConfigParam build() {
            return new ConfigParam(enableAR);
        }
    }
}
