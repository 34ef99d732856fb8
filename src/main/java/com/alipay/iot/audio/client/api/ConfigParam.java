/*
 * Holds a flat set of numeric, float and boolean settings, each with a default, that are filled
 * through the nested Builder and read back through getters. The Builder owns one ConfigParam from
 * the moment it is created. Each setter writes one field of that object and returns the builder
 * for chaining, and build hands back that same object. No setter checks ranges, so any value,
 * negative ones included, is stored as given.
 */
package com.alipay.iot.audio.client.api;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
/**
 * 配置信息
 */
public class ConfigParam {
    /**
     * 10 * 1000L evaluates to 10000.
     */
    private long checkContentUpdateInterval = 10 * 1000L;
    private boolean autoPlayBackupPlan = false;
    /**
     * 10 * 60L evaluates to 600.
     */
    private long serviceGetAdBatchInterval = 10 * 60L;
    private long serviceAdControllerSleepMs = 1000L;
    /**
     * Evaluates to 943,718,400: 900 * 1024 is computed in int (921,600), and only the last
     * multiply is done in long.
     */
    private long serviceAdMaterialMaxSize = 900 * 1024 * 1024L;
    private long minAdDuration = 2 * 1000L;     //最小的广告时长，默认2秒
    private int scaleDisplayAreaMaxSize = -1;
    private boolean enableAR = true;
    private int arFaceInThreshold = 2;
    private int arFaceOutThreshold = 1;
    private int arRenderInterval = 35;
    private int adDurationExtra = 500;
    private float videoMaxVolume = 1.0f;
    private boolean useExternalNebulaAppProvider = false;
    private float posterSwipeTriggerScale = 0.05f;
    private float posterSwipeIndicatorTopMargin = 0.775f;
    private float posterSwipeIndicatorDividerWidth = 0.0075f;
    private boolean enablePosterAnimation = true;
    private int posterSwipeAnimationDuration = 300;
    private boolean enableImageCache = true;
    private float posterBorderWidthRatio = 0.01875f;
    private boolean enableWebViewControlSwipe = false;

    /**
     * Starts from a fresh ConfigParam carrying every default, so only the settings a caller
     * changes differ from them.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    /**
     * 辅助Builder
     */
    public static class Builder {
        /**
         * The builder and the config it returns share this one instance.
         */
        private ConfigParam config = new ConfigParam();

        public Builder setUseExternalNebuzlaAppProvider(boolean useExternalNebulaAppProvider) {
            config.useExternalNebulaAppProvider = useExternalNebulaAppProvider;
            return this;
        }

        public Builder setCheckContentUpdateInterval(long interval) {
            config.checkContentUpdateInterval = interval;
            return this;
        }

        public Builder setAutoPlayBackupPlan(boolean play) {
            config.autoPlayBackupPlan = play;
            return this;
        }

        public Builder setServiceGetAdBatchInterval(long interval) {
            config.serviceGetAdBatchInterval = interval;
            return this;
        }

        public Builder setServiceAdControllerSleepMs(long sleepMs) {
            config.serviceAdControllerSleepMs = sleepMs;
            return this;
        }

        public Builder setServiceAdMaterialMaxSize(long size) {
            config.serviceAdMaterialMaxSize = size;
            return this;
        }

        public Builder setMinAdDuration(long minAdDuration) {
            config.minAdDuration = minAdDuration;
            return this;
        }

        public Builder setScaleDisplayAreaMaxSize(int size) {
            config.scaleDisplayAreaMaxSize = size;
            return this;
        }

        public Builder setEnableAR(boolean enableAR) {
            config.enableAR = enableAR;
            return this;
        }

        public Builder setARFaceInThreshhold(int threshhold) {
            config.arFaceInThreshold = threshhold;
            return this;
        }

        public Builder setARFaceOutThreshhold(int threshhold) {
            config.arFaceOutThreshold = threshhold;
            return this;
        }

        public Builder setARRenderInterval(int renderInterval) {
            config.arRenderInterval = renderInterval;
            return this;
        }

        public Builder setADDurationExtra(int extra) {
            config.adDurationExtra = extra;
            return this;
        }

        public Builder setVideoMaxVolume(float volume) {
            config.videoMaxVolume = volume;
            return this;
        }

        public Builder setPosterSwipeTriggerScale(float scale) {
            config.posterSwipeTriggerScale = scale;
            return this;
        }

        public Builder setPosterSwipeIndicatorTopMargin(float margin) {
            config.posterSwipeIndicatorTopMargin = margin;
            return this;
        }

        public Builder setPosterSwipeIndicatorDividerWidth(float width) {
            config.posterSwipeIndicatorDividerWidth = width;
            return this;
        }

        public Builder setEnablePosterAnimation(boolean enablePosterAnimation) {
            config.enablePosterAnimation = enablePosterAnimation;
            return this;
        }

        public Builder setPosterSwipeAnimationDuration(int duration) {
            config.posterSwipeAnimationDuration = duration;
            return this;
        }

        public Builder setEnableImageCache(boolean enableImageCache) {
            config.enableImageCache = enableImageCache;
            return this;
        }

        public Builder setPosterBorderWidthRatio(float ratio) {
            config.posterBorderWidthRatio = ratio;
            return this;
        }

        public Builder setEnableWebViewControlSwipe(boolean enableWebViewControlSwipe) {
            config.enableWebViewControlSwipe = enableWebViewControlSwipe;
            return this;
        }


        /**
         * Returns the builder's own instance, not a copy. Calling build twice yields the same
         * object, and setters called after build still change a config already handed out.
         */
        public ConfigParam build() {
            return config;
        }
    }

    /**
     * Private, so code outside this class gets instances only through Builder.
     */
    private ConfigParam() {
    }


    public boolean whetherEnablePosterAnimation() {
        return this.enablePosterAnimation;
    }

    public float getPosterSwipeTriggerScale() {
        return this.posterSwipeTriggerScale;
    }

    public int getPosterSwipeAnimationDuration() {
        return this.posterSwipeAnimationDuration;
    }

    public float getPosterSwipeIndicatorTopMargin() {
        return this.posterSwipeIndicatorTopMargin;
    }

    public float getPosterSwipeIndicatorDividerWidth() {
        return this.posterSwipeIndicatorDividerWidth;
    }

    public boolean whetherEnableImageCache() {
        return this.enableImageCache;
    }

    public float getPosterBorderWidthRatio() {
        return this.posterBorderWidthRatio;
    }

    public float getVideoMaxVolume() {
        return this.videoMaxVolume;
    }

    public boolean getUseExternalNebulaAppProvider() {
        return this.useExternalNebulaAppProvider;
    }

    public int getAdDurationExtra() {
        return this.adDurationExtra;
    }

    public int getARFaceInThreshold() {
        return this.arFaceInThreshold;
    }

    public int getARFaceOutThreshold() {
        return this.arFaceOutThreshold;
    }

    public long getCheckContentUpdateInterval() {
        return checkContentUpdateInterval;
    }

    public boolean getAutoPlayBackupPlan() {
        return autoPlayBackupPlan;
    }

    public long getServiceGetAdBatchInterval() {
        return serviceGetAdBatchInterval;
    }

    public long getServiceAdControllerSleepMs() {
        return serviceAdControllerSleepMs;
    }

    public long getServiceAdMaterialMaxSize() {
        return serviceAdMaterialMaxSize;
    }


    public long getMinAdDuration() {
        return minAdDuration;
    }

    public int getScaleDisplayAreaMaxSize() {
        return scaleDisplayAreaMaxSize;
    }


    public boolean getWhetherEnableAR() {
        return enableAR;
    }

    public int getARRenderInterval() {
        return arRenderInterval;
    }

    public boolean isEnableWebViewControlSwipe() {
        return this.enableWebViewControlSwipe;
    }


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
