/*
 * Runs periodic health rules that can end the process, using a self-rescheduling task on a serial
 * background executor. updateConfig builds fresh rule instances, tunes them from a JSON document,
 * swaps them into ruleList under its lock and restarts the task. The task asks each rule for its
 * next run time and whether a rebirth is due, and logs each due rebirth. It then either exits the
 * process or reschedules itself at the soonest next time. An exit needs killing enabled in the
 * config and no foreground probe reporting the app in front.
 */
package com.alipay.zoloz.middleware.health.rebirth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.ExceptionLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.health.rebirth2.FdRebirthRule;
import com.alipay.zoloz.middleware.health.rebirth2.MemoryRebirthRule;
import com.alipay.zoloz.middleware.health.rebirth2.RebirthRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class RebirthManager {

    private static final RebirthManager instance = new RebirthManager();

    public static RebirthManager getInstance() {
        return instance;
    }

    /**
     * Version of the last applied remote config. RebirthConfigCallback writes it and uses it to
     * skip repeat deliveries.
     */
    public String configVersion;
    /**
     * Foreground probes read by the check task; when null, the app counts as not foreground.
     */
    public List<ForegroundMetaData> metaDataList;

    public boolean started = false;

    /**
     * Decides whether a due rebirth may exit the process. It is reset to false on each
     * updateConfig and set only from config.killProcess, so a missing or malformed config never
     * allows an exit.
     */
    private boolean killProcess;

    /**
     * These rule types are instantiated afresh on every updateConfig. Each needs an accessible
     * no-argument constructor and is matched to JSON keys by its getRuleName value.
     */
    private static final Class<?>[] RULE_CLASSES = {
            FdRebirthRule.class,
            MemoryRebirthRule.class
    };

    /**
     * Current rule set, replaced as a whole by updateConfig. It also serves as the lock that keeps
     * the check task from iterating while the set is being swapped.
     */
    private final List<RebirthRule> ruleList = new ArrayList<>();

    private final Runnable checkTask = new Runnable() {

        @Override
        public final void run() {
            boolean foreground = false;
            long time = -1L;
            boolean rebirthTask = false;

            // Foreground probes block on their Futures while this lock is held, so a slow probe
            // also delays a concurrent updateConfig swap.
            synchronized (ruleList) {
                final List<ForegroundMetaData> metaList = metaDataList;

                if (metaList != null) {
                    for (ForegroundMetaData meta : metaList) {
                        if (meta.isForeground()) {
                            foreground = true;
                            break;
                        }
                    }
                }

                for (RebirthRule rule : ruleList) {
                    RebirthRule.RebirthResult result = rule.computeNextTime();
                    // A nextTime of -1 means the rule has nothing scheduled; it then neither
                    // triggers a rebirth nor affects the delay.
                    if (result.nextTime == -1L) {
                        continue;
                    }

                    if (result.rebirth) {
                        // The result parameter records whether this rebirth will actually exit the
                        // process, which needs killing enabled and no foreground probe.
                        ExceptionLogger logger = AlipayLoggerFactory.getExceptionLogger()
                                .add("vd_protect_kill", "rebirthTask " + rule.getRuleName())
                                .param("type", rule.getRuleName())
                                .param("result", String.valueOf(!foreground && killProcess))
                                .param("param9", String.valueOf(foreground));
                        if (result.params != null) {
                            logger.params(result.params);
                        }
                        logger.submit();

                        rebirthTask = true;
                    }

                    // Keeps the smallest nextTime across active rules; for example, rules
                    // returning 60000 and 30000 give a delay of 30000.
                    if (time == -1L) {
                        time = result.nextTime;
                        continue;
                    }

                    time = Math.min(time, result.nextTime);
                }
            }

            if (rebirthTask) {
                if (killProcess && !foreground) {
                    // Triggers a log upload before exiting. The 400 ms sleep leaves that upload
                    // time to run before the process ends.
                    AlipayLoggerFactory.trigUpload(true);
                    try {
                        Thread.sleep(400L);
                    } catch (Throwable e) {
                        BioLog.w("RebirthManager", e);
                    }

                    BioLog.i("smiletopay protect exit : reason=rebirthTask");

                    ProcessUtils.exit();

                    // no next schedule
                    return;
                }

                BioLog.i("RebirthManager", "rebirthTask disable kill process, foreground " + foreground
                        + "; config kill " + killProcess);
            }

            // A time of -1 (every rule idle) or 0 stops rescheduling. The task then runs again
            // only after the next updateConfig.
            if (time > 0) {
                BioLog.i("RebirthManager", "checkRebirth delay " + time);
                ThreadUtils.executeSeriallyDelayed(this, "checkRebirth", "RebirthManager", time);
            } else {
                BioLog.i("RebirthManager", "checkRebirth fail, no task");
            }
        }
    };

    private RebirthManager() {
        // singleton
    }

    public final void updateConfig(String content) {
        Map<String, RebirthRule> ruleMap = new HashMap<>();
        // Fresh instances mean a rule left out of the new JSON falls back to its defaults instead
        // of keeping earlier settings. A class that fails to instantiate is logged and left out.
        for (Class<?> clazz : RULE_CLASSES) {
            try {
                @SuppressWarnings("unchecked")
                Class<RebirthRule> ruleClazz = (Class<RebirthRule>) clazz;
                RebirthRule rule = ruleClazz.newInstance();
                ruleMap.put(rule.getRuleName(), rule);
            } catch (Throwable e) {
                BioLog.e("RebirthManager", "newInstance error " + clazz, e);
            }
        }

        JSONObject node = null;
        if (content != null) {
            try {
                node = JSON.parseObject(content);
            } catch (Throwable e) {
                BioLog.e("RebirthManager", "parse content error", e);
            }
        }

        // With null or unparseable content, node stays null and every instantiated rule is kept
        // with its defaults.
        killProcess = false;
        if (node != null) {
            if (node.containsKey("config")) {
                try {
                    JSONObject configNode = node.getJSONObject("config");
                    killProcess = configNode.getBooleanValue("killProcess");
                } catch (Throwable e) {
                    BioLog.w("RebirthManager", "parse content config error", e);
                }
            }

            Collection<String> keys = node.keySet();
            for (String key : keys) {
                // Only top-level keys ending in Rule name rules; config and any other keys are
                // skipped here.
                if (key == null || !key.endsWith("Rule")) {
                    continue;
                }

                RebirthRule rule = ruleMap.get(key);
                if (rule == null) {
                    BioLog.w("RebirthManager", "unknown rule config " + key);
                    continue;
                }

                try {
                    JSONObject ruleNode = node.getJSONObject(key);
                    if (rule != null && ruleNode != null) {
                        // The JSON keys disable, startTime, endTime and frequency map onto
                        // disabled, startMinute, endMinute and intervalMinutes, and absent keys
                        // keep the rule's defaults. The rule payload is passed as null when it is
                        // missing.
                        if (ruleNode.containsKey("disable")) {
                            rule.disabled = ruleNode.getBooleanValue("disable");
                        }
                        if (ruleNode.containsKey("startTime")) {
                            rule.startMinute = ruleNode.getIntValue("startTime");
                        }
                        if (ruleNode.containsKey("endTime")) {
                            rule.endMinute = ruleNode.getIntValue("endTime");
                        }
                        if (ruleNode.containsKey("frequency")) {
                            rule.intervalMinutes = ruleNode.getIntValue("frequency");
                        }
                        JSONObject ruleDataNode = ruleNode.containsKey("rule") ? ruleNode.getJSONObject("rule") : null;
                        rule.setRule(ruleDataNode);
                    }
                } catch (Throwable e) {
                    BioLog.e("RebirthManager", "parse rule error", e);
                }

                // Only rules named in the JSON are validated here; rules that are not mentioned
                // stay in the map unchecked.
                if (!rule.isConfigValid()) {
                    BioLog.i("RebirthManager", "rule disable, remove " + key);
                    ruleMap.remove(key);
                } else {
                    BioLog.i("RebirthManager", "rule enable, " + key);
                }
            }
        }

        // The swap happens under the lock, so the check task sees either the old set or the new
        // one, never a half-filled list.
        synchronized (ruleList) {
            ruleList.clear();
            ruleList.addAll(ruleMap.values());
        }
        BioLog.i("RebirthManager", "resetRuleList size " + ruleList.size()
                + "; config.killProcess " + killProcess);

        // Cancels any pending run of checkTask and then queues it again, so the new rule set is
        // evaluated right away.
        ThreadUtils.cancelExecuteTask(checkTask, false);
        ThreadUtils.executeSerially(checkTask, "startSchedule", "RebirthManager");
    }
}
