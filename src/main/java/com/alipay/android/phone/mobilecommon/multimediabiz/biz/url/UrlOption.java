/*
 * Immutable set of URL generation options (trace id flag, token time and WebP opt-out), produced
 * by a fluent Builder. build copies the builder's current values into final fields.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.url;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class UrlOption {
    private final boolean traceId;
    private final int tokenTime;
    private final boolean ignoreWebp;

    public boolean traceId() {
        return traceId;
    }

    public int tokenTime() {
        return tokenTime;
    }

    public boolean ignoreWebp() {
        return ignoreWebp;
    }

    /**
     * Copies the values, so changing the builder afterwards leaves this option unchanged.
     */
    public UrlOption(Builder builder) {
        traceId = builder.traceId;
        tokenTime = builder.tokenTime;
        ignoreWebp = builder.ignoreWebp;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class Builder {
        private boolean traceId = true;
        /**
         * Read from configuration when the Builder is created, not when build is called, and token
         * overrides it.
         */
        private int tokenTime = UrlUtils.getTokenExipiretime();
        private boolean ignoreWebp = false;

        public Builder traceId(boolean traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * Sets tokenTime and returns the builder for chaining.
         */
        public Builder token(int tokenTime) {
            this.tokenTime = tokenTime;
            return this;
        }

        public Builder ignoreWebp(boolean ignoreWebp) {
            this.ignoreWebp = ignoreWebp;
            return this;
        }

        public UrlOption build() {
            return new UrlOption(this);
        }
    }
}
