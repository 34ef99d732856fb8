/*
 * Asks for a process restart when this process keeps too many file descriptors open. Each check
 * counts the entries in /proc/self/fd; a count at or over highFdSize raises a counter, and once
 * the counter reaches maxCount in a row the rule returns true, records the count as param1 and
 * resets the counter. A normal count also resets the counter. Limits come from JSON through
 * setRule and fall back to 500 descriptors and 3 checks.
 */
package com.alipay.zoloz.middleware.health.rebirth2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class FdRebirthRule extends RebirthRule {
    private FdRule rule;
    /**
     * Counts consecutive high readings; the value persists across calls and is not locked.
     */
    private int counter;

    @Override
    public final void setRule(JSONObject ruleConfig) {
        // A null config, or one fastjson cannot convert, installs the defaults instead of keeping
        // the previous rule.
        FdRule newRule = null;
        if (ruleConfig != null) {
            try {
                newRule = JSONObject.toJavaObject(ruleConfig, FdRule.class);
            } catch (Throwable t) {
                BioLog.w(tag, "setRule fail", t);
            }
        }
        if (newRule != null) {
            this.rule = newRule;
        } else {
            this.rule = new FdRule();
        }
        BioLog.i(tag, "set rule " + rule);
    }

    @Override
    protected final boolean checkRebirth(Map<String, String> params) {
        boolean doRebirth = false;
        FdRule rule2 = this.rule;
        // Until setRule has run the rule is null, and the base window settings must also be valid,
        // or nothing is checked.
        if (rule2 == null || !isConfigValid()) {
            BioLog.i(tag, "rebirth fail, disable");
            return false;
        }
        // Each entry is one open file descriptor of this process
        File[] files = new File("/proc/self/fd").listFiles();
        // An unreadable or empty listing returns false and leaves the counter as it was.
        if (files == null || files.length == 0) {
            BioLog.w(tag, "get fd size fail");
            return false;
        } else if (files.length >= rule2.highFdSize) {
            this.counter++;
            if (this.counter >= rule2.maxCount) {
                BioLog.w(tag, "invoke rebirth current fd size high " + files.length + "; counter " + this.counter);
                if (params != null) {
                    // Written into the map that computeNextTime created, so the caller gets the
                    // count behind the decision.
                    params.put("param1", "" + files.length);
                }
                this.counter = 0;
                // Only debuggable builds log every descriptor with its last-modified time and
                // resolved target; a failed resolution logs and moves on to the next one.
                if (AppInfo.getInstance().isDebuggable()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    for (File file : files) {
                        String time = sdf.format(new Date(file.lastModified()));
                        try {
                            BioLog.e(tag, "FDInfo " + time + " " + file.getName() + "->" + file.getCanonicalPath());
                        } catch (IOException e) {
                            BioLog.e(tag, "getCanonicalPath error", e);
                        }
                    }
                }
                doRebirth = true;
            } else {
                BioLog.w(tag, "current fd size high " + files.length + "; counter " + this.counter);
            }
        } else {
            this.counter = 0;
            BioLog.i(tag, "current fd size normal " + files.length);
        }
        return doRebirth;
    }

    @Override
    public final String getRuleName() {
        return "FDRebirthRule";
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "\u57fa\u7840\u7ec4\u4ef6")
    static class FdRule {
        @JSONField(name = "highFdSize")
        public int highFdSize = 500;
        @JSONField(name = "maxCount")
        public int maxCount = 3;

        private FdRule() {
        }

        @Override
        public String toString() {
            return "Rule{highFdSize=" + this.highFdSize + ", maxCount=" + this.maxCount + '}';
        }
    }
}
