/*
 * Runs OldCacheCleaner's whitelist-based deleteCache when the request names
 * "active_clean_strategy_white_set". The request's whitelist first goes through
 * WhiteSetUtils.addBuildInWhiteSet. The resulting set is passed with the request's limit and
 * business type. Listener callbacks follow the same start, then finish-or-error pattern as the
 * parameter strategy, and the deleted count is returned on the caller's thread.
 */
package com.alipay.xmedia.cache.biz.clean.impl.active;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.utils.WhiteSetUtils;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanListener;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanStrategy;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.OldCacheCleaner;

import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class WhiteSetCleanStrategy implements APMActiveCleanStrategy {
    private APMActiveCleanListener mListener;

    @Override
    public long doClean(APMActiveCleanParam param) {
        long delCount = 0;
        if (param != null && strategyName().equals(param.getStrategyName())) {
            if (mListener != null) {
                mListener.onStarted(strategyName());
            }
            try {
                // The set returned by addBuildInWhiteSet is what reaches the cleaner, not the
                // request's own set.
                Set<String> injectWhiteSet = WhiteSetUtils.addBuildInWhiteSet(param.getWhiteSet());
                delCount = OldCacheCleaner.get().deleteCache(injectWhiteSet, param.getLimit(), param.getBizType());
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onError(strategyName(), e.getMessage());
                }
                // A failure in either the set merge or the deletion returns 0 and skips
                // onFinished.
                return delCount;
            }
            if (mListener != null) {
                mListener.onFinished(strategyName(), delCount);
            }
        }

        // A null request or a mismatched name returns 0 without any callback.
        return delCount;
    }

    @Override
    public void registerActiveCleanListener(APMActiveCleanListener listener) {
        mListener = listener;
    }

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public String strategyName() {
        return "active_clean_strategy_white_set";
    }
}
