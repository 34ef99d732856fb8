/*
 * Holds the settings for one active cache clean and is built through the nested Builder obtained
 * from newInstance. Each setCleanParam overload fills one group of fields and stamps the matching
 * ActiveCleanStrategyName constant into strategyName. If several overloads are called, their
 * fields all stay set, but the last call decides the strategy. Fields left untouched by the chosen
 * overload remain null, or 0 for limit.
 */
package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMActiveCleanParam {

    /**
     * 主动清理策略
     */
    private String strategyName;

    /**
     * 缓存item的清理策略, 精确匹配清理,
     * 根据item存储的column字段进行匹配清理
     */
    private SingleCleanItem[] singleCleanItem;

    /**
     * 白名单类型和时限清理策略
     */
    private Set<String> whiteSet;
    /**
     * Only set by the white-set overload; under the other strategies it stays 0.
     */
    private int limit;
    private String bizType;

    /**
     * 根据指定缓存参数清理缓存
     */
    private APMCacheParams apCacheParams;
    /**
     * Only set by the parameter-delete overload, together with apCacheParams.
     */
    private APMCacheDeleteCallback apCacheDeleteCallback;

    /**
     * Copies every Builder field by reference, so arrays and sets are shared with whatever the
     * caller passed in.
     */
    public APMActiveCleanParam(Builder builder) {
        strategyName = builder.strategyName;
        singleCleanItem = builder.singleCleanItem;
        whiteSet = builder.whiteSet;
        limit = builder.limit;
        bizType = builder.bizType;
        apCacheDeleteCallback = builder.apCacheDeleteCallback;
        apCacheParams = builder.apCacheParams;
    }

    /**
     * The Builder constructor is private, so this is the way to get a Builder from outside.
     */
    public static Builder newInstance() {
        return new Builder();
    }

    public SingleCleanItem[] getSingleCleanItem() {
        return singleCleanItem;
    }

    public Set<String> getWhiteSet() {
        return whiteSet;
    }

    public int getLimit() {
        return limit;
    }

    public String getBizType() {
        return bizType;
    }

    public APMCacheParams getApCacheParams() {
        return apCacheParams;
    }

    public APMCacheDeleteCallback getApCacheDeleteCallback() {
        return apCacheDeleteCallback;
    }

    public String getStrategyName() {
        return strategyName;
    }

    /**
     * 构造器
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class Builder {
        private String strategyName;
        private SingleCleanItem[] singleCleanItem;

        private Set<String> whiteSet;
        private int limit;
        private String bizType;

        private APMCacheParams apCacheParams;
        private APMCacheDeleteCallback apCacheDeleteCallback;

        private Builder() {}

        /**
         * Selects the item-match strategy; the array is stored as given, with no copy or null
         * check.
         */
        public Builder setCleanParam(SingleCleanItem[] singleCleanItem) {
            this.singleCleanItem = singleCleanItem;
            strategyName = ActiveCleanStrategyName.ITEM_MATCH_STATEGY;
            return this;
        }

        /**
         * Selects the white-set strategy, storing the set, count and business type as passed; the
         * set is kept by reference.
         */
        public Builder setCleanParam(Set<String> showlist, int count, String biztype) {
            whiteSet = showlist;
            limit = count;
            bizType = biztype;
            strategyName = ActiveCleanStrategyName.WHITE_SET_STATEGY;
            return this;
        }

        /**
         * Selects the parameter-delete strategy, pairing the query parameters with the callback
         * that will receive delete events.
         */
        public Builder setCleanParam(APMCacheParams params, APMCacheDeleteCallback callback) {
            apCacheParams = params;
            apCacheDeleteCallback = callback;
            strategyName = ActiveCleanStrategyName.PARAM_DELETE_STATEGY;
            return this;
        }

        /**
         * Can be called without any setCleanParam call, which yields an object whose strategyName
         * is null.
         */
        public APMActiveCleanParam build() {
            return new APMActiveCleanParam(this);
        }
    }
}
