/*
 * Fills the missing entries of a call's params from a stored service rule, and only while remote
 * config allows rules. The rule is looked up in the service DAO by the app config task's service
 * key, followed by "_" and the rule name. The "params" object of the rule's JSON supplies the
 * values.
 */
package com.alipay.iot.framework.soldetec.biz.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.biz.sqlite.RuleItem;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceDao;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.zoloz.common.utils.Converter;

/**
 * Service rules of the synced config: a call "serviceCode:rule" gets the rule's params wherever
 * the caller gave none.
 */
public final class RuleManager {
    private static final String TAG = "RuleManager";

    private RuleManager() {
    }

    public static void mergeRule(Context context, String appId, String serviceCode, String rule, Bundle params,
                                 String soldeTecMonitorId) {
        if (rule == null || !SoldeTecRemoteConfigManager.getInstance().supportRuleFromConfig()) {
            return;
        }
        // For service S and rule r, the key is serviceKey(appId, S) + "_r".
        RuleItem item = ServiceDao.ins(context).queryRule(AppConfigTask.serviceKey(appId, serviceCode) + "_" + rule);
        if (item == null || item.rule == null) {
            LogUtils.i(TAG, "no rule " + rule + " of " + serviceCode + ", monitorId=" + soldeTecMonitorId);
            return;
        }
        // A rule without a "params" object changes nothing.
        JSONObject ruleParams = JSONObject.parseObject(item.rule).getJSONObject("params");
        if (ruleParams == null) {
            return;
        }
        for (String key : ruleParams.keySet()) {
            // Caller values win, because a key already present, even with a null value, is left as
            // it is. For example, params {a:1} with rule params {a:2, b:3} end up as {a:1, b:3}.
            if (!params.containsKey(key)) {
                Converter.putBundle(params, key, ruleParams.get(key));
            }
        }
        LogUtils.i(TAG, "merged rule " + rule + " of " + serviceCode + ", monitorId=" + soldeTecMonitorId);
    }
}
