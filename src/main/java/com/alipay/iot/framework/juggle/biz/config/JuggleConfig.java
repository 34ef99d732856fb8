/*
 * Holds the process-wide remote configuration for the juggle framework as a single lazily created
 * instance, and mirrors each change into the app's default SharedPreferences. updateJuggleConfig2
 * parses a JSON string, then runs the crash/ANR step and then the list step; both write to one
 * editor, and that editor is applied once, only if either step reports a change. The private
 * fields keep the last written values, so a repeated identical payload writes nothing. A null
 * field means no value has been written yet, or that the key was removed. Each list reference is
 * swapped under its own lock object.
 */
package com.alipay.iot.framework.juggle.biz.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class JuggleConfig {
    public static final String TAG = JuggleConfig.class.getSimpleName();

    // ANR优化策略
    private String anrOptimizedStrategy = null;

    // 连续crash阈值
    private Integer continuousCrashCount = null;

    // Bundle白名单
    private Set<String> bundleWhiteList = null;

    // Bundle黑名单
    private Set<String> bundleBlackList = null;

    /**
     * Guards the swap of both the bundle white list and the bundle black list references.
     */
    private Object bundleLock = new Object();

    // Service黑名单
    private Set<String> serviceBlackList = null;

    /**
     * Guards the swap of the service black list reference.
     */
    private Object serviceLock = new Object();

    // Component黑名单
    private Set<String> componentBlackList = null;

    /**
     * Guards the swap of the component black list reference.
     */
    private Object componentLock = new Object();

    // soldetec Component黑名单
    private Set<String> soldetecComponentBlackList = null;

    /**
     * Guards the swap of the soldetec component black list reference.
     */
    private Object soldetecComponentLock = new Object();

    /**
     * Starts false, and nothing in this class changes it.
     */
    public AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * The holder class is initialized by the JVM on first access, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    public static JuggleConfig getInstance() {
        return SingletonHolder.instance;
    }

    public static void dumpAllInfo() {
        BioLog.d(TAG, "outputAllInfo()");
        ServiceManager serviceManager = ServiceManager.getInstance();
        // When ServiceManager.getInstance() is null, both infos are logged as empty strings.
        Map<?, ?> loadedInfo = serviceManager != null ? serviceManager.getLoadedCoreObjInfo() : null;
        BioLog.i(TAG, "outputAllInfo()...loadedInfo:" + (loadedInfo != null ? loadedInfo.toString() : ""));
        Map<?, ?> allInfo = serviceManager != null ? serviceManager.getAllCoreObjInfo() : null;
        String allInfoStr = allInfo != null ? allInfo.toString() : "";
        // 按1024字符分段输出
        int chunkCount = allInfoStr.length() / 1024;
        // chunkCount is floored, so a string shorter than 2048 characters is logged in one line.
        // For 2500 characters, chunkCount is 2: the code logs the ranges 0 to 1024 and 1024 to
        // 2048, and the 452-character tail is logged at the check below.
        if (chunkCount <= 1) {
            BioLog.i(TAG, "outputAllInfo()...allInfo:" + allInfoStr);
        } else {
            for (int index = 0; index < chunkCount; index++) {
                String chunk = allInfoStr.substring(index * 1024, (index + 1) * 1024);
                BioLog.i(TAG, "outputAllInfo()...allInfo:" + chunk);
            }
            // This logs the remainder left over after the full 1024-character chunks, if there is
            // one.
            if (allInfoStr.length() > chunkCount * 1024) {
                BioLog.i(TAG, "outputAllInfo()...allInfo:" + allInfoStr.substring(chunkCount * 1024));
            }
        }
    }

    /**
     * Every exception is caught and logged, so a bad payload or a missing context leaves the
     * earlier in-memory values as they were, and nothing is applied.
     */
    public final void updateJuggleConfig2(final String configJson) {
        try {
            Context context = ServiceManager.getInstance().getApplicationContext();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            JSONObject juggleObject = JSONObject.parseObject(configJson);
            // When parsing gives no object, an empty one is used. Every key then counts as absent:
            // the crash keys are removed and all five lists become empty sets.
            if (juggleObject == null) {
                juggleObject = new JSONObject();
                BioLog.i(TAG, "updateJuggleConfig(), configJson is null");
            }

            boolean updated = false;
            // ANR优化策略与连续crash阈值
            updated = updateSpCrashConfig2(juggleObject, editor) || updated;
            // Bundle/Service/Component 白名单与黑名单
            updated = updateBundleConfig2(juggleObject, editor) || updated;
            // apply() writes asynchronously. The in-memory fields were already changed inside the
            // steps, before this point.
            if (updated) {
                editor.apply();
            }
            BioLog.i(TAG, "updateJuggleConfig(), configJson: " + juggleObject.toString());
        } catch (Exception e) {
            BioLog.w(TAG, "updateJuggleConfig exception: " + e);
        }
    }

    /**
     * Returns true when it changed the editor or the cached fields. An absent key always triggers
     * a remove and returns true, even if that key was already gone, so a payload without these
     * keys causes an apply on every update. If an exception is thrown partway, the edits made
     * before it stay in the editor and are still reported.
     */
    private boolean updateSpCrashConfig2(JSONObject juggleObject, SharedPreferences.Editor editor) {
        boolean updated = false;
        try {
            boolean hasAnrOpt = juggleObject.containsKey("anr_optimized_strategy");
            if (hasAnrOpt) {
                String strategy = juggleObject.getString("anr_optimized_strategy");
                strategy = strategy == null ? "" : strategy;
                // The comparison ignores case, so changing only the case of the strategy ("Fast"
                // to "fast") is not written. A present key with a null value is stored as "".
                if (anrOptimizedStrategy == null || !strategy.equalsIgnoreCase(anrOptimizedStrategy)) {
                    editor.putString("anr_optimized_strategy", strategy);
                    anrOptimizedStrategy = strategy;
                    updated = true;
                }
            } else {
                editor.remove("anr_optimized_strategy");
                anrOptimizedStrategy = null;
                updated = true;
            }

            boolean hasCrashThreshold = juggleObject.containsKey("ContinuousCrashCnt");
            if (hasCrashThreshold) {
                int crashThreshold = juggleObject.getIntValue("ContinuousCrashCnt");
                // The Integer field is unboxed for the comparison, so the values are compared as
                // numbers, not as object identities.
                if (continuousCrashCount == null || continuousCrashCount != crashThreshold) {
                    // The JSON key ContinuousCrashCnt is stored under a different preference key,
                    // quinox_continuous_crash_cnt.
                    editor.putInt("quinox_continuous_crash_cnt", crashThreshold);
                    continuousCrashCount = crashThreshold;
                    updated = true;
                }
            } else {
                editor.remove("quinox_continuous_crash_cnt");
                continuousCrashCount = null;
                updated = true;
            }
        } catch (Exception e) {
            BioLog.e(TAG, "updateSpCrashConfig()...:" + e);
        }
        BioLog.d(TAG, "updateSpCrashConfig()...updated:" + updated);
        return updated;
    }

    /**
     * Each of the five lists is read as a comma-separated string and turned into a set. A missing
     * or empty string becomes an empty set, which is stored rather than removed. Set equality
     * ignores order and repeats, so "a,b,a" matches "b,a". split does not trim spaces ("a, b"
     * gives " b") and drops trailing empty pieces ("a,b," gives a and b). If an exception is
     * thrown, the lists after it are not processed, but the earlier edits remain.
     */
    private boolean updateBundleConfig2(final JSONObject juggleObject, final SharedPreferences.Editor editor) {
        boolean updated = false;
        try {
            String whiteListStr = juggleObject.getString("bundle_white_list");
            String[] whiteListArr = TextUtils.isEmpty(whiteListStr) ? null : whiteListStr.split(",");
            Set<String> whiteListSet = null;
            if (whiteListArr != null && whiteListArr.length > 0) {
                whiteListSet = new HashSet<>(Arrays.asList(whiteListArr));
            } else {
                whiteListSet = new HashSet<>(0);
            }
            // The field is null before the first update, so the first call always writes every
            // list.
            if (bundleWhiteList == null || !bundleWhiteList.equals(whiteListSet)) {
                editor.putStringSet("bundle_white_list", whiteListSet);
                // The lock covers only the reference swap. The new set is not modified after it is
                // assigned here.
                synchronized (bundleLock) {
                    bundleWhiteList = whiteListSet;
                }
                updated = true;
            }

            String blackListStr = juggleObject.getString("bundle_black_list");
            String[] blackListArr = TextUtils.isEmpty(blackListStr) ? null : blackListStr.split(",");
            Set<String> blackListSet = null;
            if (blackListArr != null && blackListArr.length > 0) {
                blackListSet = new HashSet<>(Arrays.asList(blackListArr));
            } else {
                blackListSet = new HashSet<>(0);
            }
            if (bundleBlackList == null || !bundleBlackList.equals(blackListSet)) {
                editor.putStringSet("bundle_black_list", blackListSet);
                synchronized (bundleLock) {
                    bundleBlackList = blackListSet;
                }
                updated = true;
            }

            String serviceBlackListStr = juggleObject.getString("service_black_list");
            String[] serviceBlackListArr = TextUtils.isEmpty(serviceBlackListStr) ? null : serviceBlackListStr.split(",");
            Set<String> serviceBlackListSet = null;
            if (serviceBlackListArr != null && serviceBlackListArr.length > 0) {
                serviceBlackListSet = new HashSet<>(Arrays.asList(serviceBlackListArr));
            } else {
                serviceBlackListSet = new HashSet<>(0);
            }
            if (serviceBlackList == null || !serviceBlackList.equals(serviceBlackListSet)) {
                editor.putStringSet("service_black_list", serviceBlackListSet);
                synchronized (serviceLock) {
                    serviceBlackList = serviceBlackListSet;
                }
                updated = true;
            }

            String componentBlackListStr = juggleObject.getString("component_black_list");
            String[] componentBlackListArr = TextUtils.isEmpty(componentBlackListStr) ? null : componentBlackListStr.split(",");
            Set<String> componentBlackListSet = null;
            if (componentBlackListArr != null && componentBlackListArr.length > 0) {
                componentBlackListSet = new HashSet<>(Arrays.asList(componentBlackListArr));
            } else {
                componentBlackListSet = new HashSet<>(0);
            }
            if (componentBlackList == null || !componentBlackList.equals(componentBlackListSet)) {
                editor.putStringSet("component_black_list", componentBlackListSet);
                synchronized (componentLock) {
                    componentBlackList = componentBlackListSet;
                }
                updated = true;
            }

            String soldetecComponentBlackListStr = juggleObject.getString("soldetec_component_black_list");
            String[] soldetecComponentBlackListArr = TextUtils.isEmpty(soldetecComponentBlackListStr) ? null : soldetecComponentBlackListStr.split(",");
            Set<String> soldetecComponentBlackListSet = null;
            if (soldetecComponentBlackListArr != null && soldetecComponentBlackListArr.length > 0) {
                soldetecComponentBlackListSet = new HashSet<>(Arrays.asList(soldetecComponentBlackListArr));
            } else {
                soldetecComponentBlackListSet = new HashSet<>(0);
            }
            if (soldetecComponentBlackList == null || !soldetecComponentBlackList.equals(soldetecComponentBlackListSet)) {
                editor.putStringSet("soldetec_component_black_list", soldetecComponentBlackListSet);
                synchronized (soldetecComponentLock) {
                    soldetecComponentBlackList = soldetecComponentBlackListSet;
                }
                updated = true;
            }
        } catch (Exception e) {
            BioLog.e(TAG, "updateBundleConfig()...:" + e);
        }
        BioLog.d(TAG, "updateBundleConfig()...updated:" + updated);
        return updated;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private JuggleConfig() {
    }

    @MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
    final static class SingletonHolder {
        /**
         * Created once, the first time getInstance reads it.
         */
        static JuggleConfig instance = new JuggleConfig();
    }
}
