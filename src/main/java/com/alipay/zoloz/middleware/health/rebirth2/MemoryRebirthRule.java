/*
 * Asks for a process restart when this process's total PSS stays high. Each check reads
 * Debug.MemoryInfo, turns total PSS into whole megabytes and compares the result with highMemory.
 * Reaching the limit maxCount times in a row returns true and resets the counter, while one normal
 * reading resets it too. Limits come from JSON through setRule and default to 500 MB and 3 checks.
 */
package com.alipay.zoloz.middleware.health.rebirth2;

import android.os.Build;
import android.os.Debug;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MemoryRebirthRule extends RebirthRule {
    private MemoryRule rule;
    private int counter;

    @Override
    public final void setRule(JSONObject ruleConfig) {
        // A null or unconvertible config installs the defaults rather than keeping the previous
        // rule.
        MemoryRule newRule = null;
        if (ruleConfig != null) {
            try {
                newRule = JSONObject.toJavaObject(ruleConfig, MemoryRule.class);
            } catch (Throwable t) {
                BioLog.w(tag, "setRule fail", t);
            }
        }
        if (newRule != null) {
            this.rule = newRule;
        } else {
            this.rule = new MemoryRule();
        }
        BioLog.i(tag, "set rule " + rule);
    }

    @Override
    protected final boolean checkRebirth(Map<String, String> params) {
        // Returns false until setRule has set a rule, and also when the base window settings are
        // invalid.
        if (rule == null || !isConfigValid()) {
            BioLog.i(tag, "rebirth fail, disable");
            return false;
        }
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Total PSS in MB (reported in KB)
        int mem = (int) (((float) memoryInfo.getTotalPss()) / 1024.0f);
        // The division truncates: 512,000 KB gives 500 MB and trips the default limit, while
        // 511,999 KB gives 499 and does not.
        if (mem >= rule.highMemory) {
            this.counter++;
            if (this.counter >= rule.maxCount) {
                BioLog.w(tag, "invoke rebirth current memory high " + mem + "MB; counter " + this.counter);
                // getMemoryStats exists only from API 23, so older devices still restart but send
                // no memory details; a key missing from the map becomes the text "null".
                if (params != null && Build.VERSION.SDK_INT >= 23) {
                    Map<String, String> memInfoMap = memoryInfo.getMemoryStats();
                    BioLog.w(tag, "memoryInfo:" + memInfoMap);
                    params.put("param1", "" + memInfoMap.get("summary.total-pss"));
                    params.put("param2", "" + memInfoMap.get("summary.java-heap"));
                    params.put("param3", "" + memInfoMap.get("summary.native-heap"));
                    params.put("param4", "" + memInfoMap.get("summary.graphics"));
                }
                this.counter = 0;
                return true;
            }
            BioLog.w(tag, "current memory high " + mem + "MB; counter " + this.counter);
            return false;
        }
        this.counter = 0;
        BioLog.i(tag, "current memory normal " + mem + "MB");
        return false;
    }

    @Override
    public final String getRuleName() {
        return "MemoryRebirthRule";
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
    static class MemoryRule {
        @JSONField(name = "highMemory")
        public int highMemory = 500;
        @JSONField(name = "maxCount")
        public int maxCount = 3;

        private MemoryRule() {
        }

        @Override
        public String toString() {
            return "Rule{highMemory=" + this.highMemory + ", maxCount=" + this.maxCount + '}';
        }
    }
}
