/*
 * Holds the logger, uploader, upload scheduler, check switches, configuration provider and maximum
 * no-upload time that HealthMonitorService.init receives, all in final fields. Callers set values
 * on a Builder through chained methods that each return the same builder, then call build().
 * build() fills any unset logger, uploader or upload scheduler with a default before passing all
 * seven values to the private constructor. The configuration provider has no default, so it stays
 * null unless one is set.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.deps.DefaultLogger;
import com.alipay.zoloz.middleware.health.api.deps.DefaultUploadScheduler;
import com.alipay.zoloz.middleware.health.api.deps.DefaultUploader;
import com.alipay.zoloz.middleware.health.api.deps.LoggerInterface;
import com.alipay.zoloz.middleware.health.api.deps.StatUploaderInterface;
import com.alipay.zoloz.middleware.health.api.deps.UploadScheduler;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class Dependency {
    public final LoggerInterface logger;
    public final StatUploaderInterface uploader;
    public final UploadScheduler uploadScheduler;
    public final boolean enableCheck;
    public final boolean enableDebugCheck;
    /**
     * Can be null, because build() supplies no fallback for it.
     */
    public final ConfigProvider configProvider;
    /**
     * Copied unchecked from the builder, so zero or negative values are kept as given.
     */
    public final long maximumNoUploadTimeMillis;

    /**
     * Private, so build() is the only way to create an instance.
     */
    private Dependency(LoggerInterface logger, StatUploaderInterface uploader, UploadScheduler uploadScheduler,
                       boolean enableCheck, boolean enableDebugCheck, ConfigProvider configProvider,
                       long maximumNoUploadTimeMillis) {
        this.logger = logger;
        this.uploader = uploader;
        this.uploadScheduler = uploadScheduler;
        this.enableCheck = enableCheck;
        this.enableDebugCheck = enableDebugCheck;
        this.configProvider = configProvider;
        this.maximumNoUploadTimeMillis = maximumNoUploadTimeMillis;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
    public static class Builder {
        private LoggerInterface logger;
        private StatUploaderInterface uploader;
        private UploadScheduler uploadScheduler;
        /**
         * Checks stay on unless enableCheck(false) is called, while enableDebugCheck starts false.
         */
        private boolean enableCheck = true;
        private boolean enableDebugCheck;
        private ConfigProvider configProvider;
        /**
         * Defaults to one hour, which is 3,600,000 milliseconds.
         */
        private long maximumNoUploadTimeMillis = TimeUnit.HOURS.toMillis(1);

        public Builder withLogger(LoggerInterface logger) {
            this.logger = logger;
            return this;
        }

        public Builder withUploader(StatUploaderInterface uploader) {
            this.uploader = uploader;
            return this;
        }

        public Builder withUploadScheduler(UploadScheduler scheduler) {
            this.uploadScheduler = scheduler;
            return this;
        }

        public Builder withConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public Builder withMaximumNoUploadTimeMillis(long maximumNoUploadTimeMillis) {
            this.maximumNoUploadTimeMillis = maximumNoUploadTimeMillis;
            return this;
        }

        public Builder enableCheck(boolean enableCheck) {
            this.enableCheck = enableCheck;
            return this;
        }

        public Builder enableDebugCheck(boolean enableDebugCheck) {
            this.enableDebugCheck = enableDebugCheck;
            return this;
        }

        public Dependency build() {
            if (logger == null) {
                // Every Dependency built without a logger shares this single DefaultLogger
                // instance.
                logger = DefaultLogger.SINGLETON;
            }
            if (uploader == null) {
                uploader = new DefaultUploader();
            }
            if (uploadScheduler == null) {
                uploadScheduler = new DefaultUploadScheduler();
            }
            return new Dependency(logger, uploader, uploadScheduler, enableCheck, enableDebugCheck, configProvider, maximumNoUploadTimeMillis);
        }
    }
}
