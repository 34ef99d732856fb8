/*
 * Splits a combined service-code string into a service code and an optional rule, then hands both
 * to RuleManager together with a config id and request params. Instances come only from parse;
 * merge reads the two immutable fields and runs only when the remote config reports rule support,
 * logging how long the merge took.
 */
package com.alipay.iot.framework.soldetec.biz.rule;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.framework.soldetec.biz.manager.RuleManager;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 能力扩展规则实体
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public final class ServiceCodeRule {

    private static final String TAG = "ServiceCodeRule";
    // 场景码
    public final String serviceCode;
    // 服务规则
    public final String rule;

    /**
     * Private, so parse is the only way to build an instance, and each field is fixed once built.
     */
    private ServiceCodeRule(String serviceCode, String rule) {
        this.serviceCode = serviceCode;
        this.rule = rule;
    }

    /**
     * 合并规则
     */
    public final void merge(Context context, String configId, Bundle params, String serviceId) {
        if (params == null) {
            LogUtils.i(TAG, "merge ignore, params null");
            return;
        }
        if (configId == null) {
            LogUtils.i(TAG, "merge ignore, appId null");
            return;
        }
        if (serviceCode == null) {
            LogUtils.i(TAG, "merge ignore, serviceCode null");
            return;
        }
        // The remote switch is checked on every call, so turning rules off stops merging without
        // rebuilding instances; the rule field may still be null here and is passed through as is.
        if (SoldeTecRemoteConfigManager.getInstance().supportRule()) {
            // uptimeMillis is monotonic, so the logged cost is not skewed by wall-clock changes.
            long start = SystemClock.uptimeMillis();
            RuleManager.mergeRule(context, configId, serviceCode, rule, params, serviceId);
            LogUtils.i(TAG, "merge rule cost " + (SystemClock.uptimeMillis() - start));
        }
    }

    /**
     * 拆分解析ServiceCodeRule，提取场景码和规则，用":"分隔
     * <p>
     * 如果不包含":"，那么全部都是serviceCode
     * 如果包含":"，比如"LCP:{xxxRule}"则分隔成serviceCode和rule
     *
     * @param serviceCode 场景码
     */
    public static ServiceCodeRule parse(String serviceCode) {
        String rule = null;
        if (serviceCode != null) {
            if (serviceCode.contains(":")) {
                // A limit of 2 splits only at the first colon: "LCP:{a:b}" gives serviceCode "LCP"
                // and rule "{a:b}". ":x" gives an empty, non-null serviceCode, which merge does
                // not reject.
                String[] split = serviceCode.split(":", 2);
                serviceCode = split[0];
                rule = split[1];
            }
        }
        return new ServiceCodeRule(serviceCode, rule);
    }
}
