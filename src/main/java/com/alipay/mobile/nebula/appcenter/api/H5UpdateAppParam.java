/*
 * An immutable request for an app update, made through newBuilder, chained setters and build,
 * which copies the builder's three values into final fields. Unset values stay at their defaults:
 * downLoadAmr false, appMap null, which the getter treats as every known app, and no callback.
 */
package com.alipay.mobile.nebula.appcenter.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;

import java.util.Map;

/**
 * What an app update asks for.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5UpdateAppParam {
    private final boolean downLoadAmr;
    /**
     * The map reference is shared with the caller, not copied, so later changes to that map show
     * through.
     */
    private final Map<String, String> appMap;
    private final H5UpdateAppCallback updateCallback;

    private H5UpdateAppParam(Builder builder) {
        this.downLoadAmr = builder.downLoadAmr;
        this.appMap = builder.appMap;
        this.updateCallback = builder.updateCallback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDownLoadAmr() {
        return downLoadAmr;
    }

    /**
     * App id to wanted version (null for the newest); null means every known app.
     */
    public Map<String, String> getAppMap() {
        return appMap;
    }

    public H5UpdateAppCallback getUpdateCallback() {
        return updateCallback;
    }

    /**
     * Setters return the builder for chaining. Each build takes the values as they are then, so
     * one builder can make several params.
     */
    public static class Builder {
        private boolean downLoadAmr;
        private Map<String, String> appMap;
        private H5UpdateAppCallback updateCallback;

        public Builder setDownLoadAmr(boolean downLoadAmr) {
            this.downLoadAmr = downLoadAmr;
            return this;
        }

        public Builder setAppMap(Map<String, String> appMap) {
            this.appMap = appMap;
            return this;
        }

        public Builder setUpdateCallback(H5UpdateAppCallback updateCallback) {
            this.updateCallback = updateCallback;
            return this;
        }

        /**
         * Nothing is checked, so a null callback or map passes through.
         */
        public H5UpdateAppParam build() {
            return new H5UpdateAppParam(this);
        }
    }
}
