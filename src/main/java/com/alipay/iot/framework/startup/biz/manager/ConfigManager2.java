/*
 * Keeps the remote "smileapm" config in the default SharedPreferences and turns it back into
 * runtime settings. updateConfig schedules initSmileApm after a random delay. initSmileApm applies
 * the cached item and registers for updates, and both of these go through updateSmileApmValue.
 * That method applies the safe-mode and AntSP settings at once, but only writes the thread-proxy
 * and log settings to preferences. setThreadProxyConfig and getLogConfigFromSp read those
 * preferences on a later start. The static antspStatus is shared by the writer, the preference
 * reader and getAntspStatus.
 */
package com.alipay.iot.framework.startup.biz.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.airbnb.lottie.LottieTask;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.common.antsp.biz.helper.ExternalInterface;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.apm.api.SafeModeManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.LogManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.threadproxy.ThreadFactoryProxy;
import com.alipay.zoloz.common.threadproxy.ThreadProxyConfig;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers for the remote "smileapm" config. Each update is written to the default
 * SharedPreferences, where setThreadProxyConfig and getLogConfigFromSp read it back on a later
 * startup.
 */
@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public final class ConfigManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ConfigManager";
    /**
     * Set to true only by setAntspInitialized and never reset here; it is volatile so that readers
     * on other threads see the change.
     */
    private static volatile boolean antspInitialized = false;
    /**
     * Starts at 0, is seeded from preferences by setThreadProxyConfig, and is replaced when remote
     * config carries an "antspStatus" key.
     */
    private static volatile int antspStatus = 0;

    /**
     * Applies the currently cached "smileapm" item once, then registers for updates. Both paths go
     * through updateSmileApmValue.
     */
    private static void initSmileApm() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "initSmileApm()", new Class[0], Void.TYPE).isSupported) {
            RemoteConfigService remoteConfigService = ServiceManager.getInstance().getService(RemoteConfigService.class);
            if (remoteConfigService != null) {
                SafeModeManager.getInstance().sendLive(ServiceManager.getInstance().getApplicationContext());
                // If there is no cached item, nothing is applied now, but the update callback
                // below is still registered.
                RemoteConfigItem remoteConfigItem = remoteConfigService.getConfigItem("smileapm");
                if (remoteConfigItem != null) {
                    updateSmileApmValue(remoteConfigItem);
                }
                remoteConfigService.registerConfigUpdate("smileapm", new RemoteConfigCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onResponse(RemoteConfigItem remoteConfigItem, Boolean bool, Map<String, String> map) {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{remoteConfigItem, bool, map}, this, changeQuickRedirect, false, "onResponse(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem,java.lang.Boolean,java.util.Map)", new Class[]{RemoteConfigItem.class, Boolean.class, Map.class}, Void.TYPE).isSupported) {
                            // The item may be null, in which case updateSmileApmValue writes the
                            // defaults.
                            BioLog.i(ConfigManager2.TAG, "smileapm update content=" + (remoteConfigItem == null ? null : remoteConfigItem.content));
                            // The exception is caught so that a malformed update is only logged as
                            // a warning and does not reach the remote config service's callback
                            // thread.
                            try {
                                ConfigManager2.updateSmileApmValue(remoteConfigItem);
                            } catch (Throwable throwable) {
                                BioLog.w("updateSmileApmValue error", throwable);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the flags saved by updateSmileApmValue into the static ThreadProxyConfig switches. On
     * a first start with no saved values, both proxies default to enabled and antspStatus keeps
     * its current value. If reading preferences throws, the switches are left as they were.
     */
    public static void setThreadProxyConfig(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "setThreadProxyConfig(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            try {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean enableThreadProxy = defaultSharedPreferences.getBoolean("enableThreadProxy", true);
                boolean enableScheduledProxy = defaultSharedPreferences.getBoolean("enableScheduledProxy", true);
                antspStatus = defaultSharedPreferences.getInt("antspStatus", antspStatus);
                ThreadProxyConfig.enableProxy = enableThreadProxy;
                ThreadProxyConfig.enableScheduledProxy = enableScheduledProxy;
                new StringBuilder("enableThreadProxy ").append(enableThreadProxy).append("; enableScheduledProxy=").append(enableScheduledProxy).append(", antSpStatus=").append(antspStatus);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Schedules initSmileApm on "smile_async_init" with a delay of 5000 plus nextInt(5000), which
     * gives a value from 5000 to 9999; for example, a draw of 1234 waits 6234. A failure inside
     * initSmileApm is logged and does not escape the task.
     */
    public static void updateConfig() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "updateConfig()", new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.executeDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ConfigManager2.initSmileApm();
                        } catch (Throwable throwable) {
                            BioLog.w(ConfigManager2.TAG, "initSmileApm error", throwable);
                        }
                    }
                }
            }, "smile_async_init", new Random(System.currentTimeMillis()).nextInt(5000) + 5000);
        }
    }

    /**
     * Builds a LogConfig from the saved smileapm log settings. A stored logMaxDiskSize wins.
     * Otherwise the size is computed from free storage. Tag set and ignore level are set only when
     * stored, so LogConfig keeps its own defaults for missing keys. Returns null if preferences
     * can't be read, so callers must handle null.
     */
    public static LogManager.LogConfig getLogConfigFromSp(Context context) {
        int min;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getLogConfigFromSp(android.content.Context)", new Class[]{Context.class}, LogManager.LogConfig.class);
            if (proxy.isSupported) {
                return (LogManager.LogConfig) proxy.result;
            }
        }
        LogManager.LogConfig logConfig = new LogManager.LogConfig();
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (defaultSharedPreferences.contains("logMaxDiskSize")) {
                logConfig.setAppLogMaxSize(defaultSharedPreferences.getInt("logMaxDiskSize", 15728640));
            } else {
                // 15728640 bytes (15 MB) is used when storage is unusable or StatFs throws.
                min = 15728640;
                try {
                    // a fortieth of the free external storage, kept between 15 MB and 50 MB
                    if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                        // Capping at Integer.MAX_VALUE before the int cast stops a very large free
                        // space from wrapping negative. For example, 1 GiB free gives 1073741824 /
                        // 40 = 26843545, which is kept; 200 MB free gives 5242880, which is raised
                        // to 15728640.
                        min = (int) Math.min(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / 40, Integer.MAX_VALUE);
                        BioLog.d(TAG, "availableSize:" + min);
                        if (min > 52428800) {
                            min = 52428800;
                        } else if (min < 15728640) {
                            min = 15728640;
                        }
                    }
                } catch (Throwable th) {
                    BioLog.e(TAG, th);
                }
                logConfig.setAppLogMaxSize(min);
            }
            if (defaultSharedPreferences.contains("ignoreTagSet")) {
                logConfig.setIgnoreTagSet(defaultSharedPreferences.getStringSet("ignoreTagSet", null));
            }
            if (defaultSharedPreferences.contains("ignoreLevel")) {
                logConfig.setIgnoreLevel(defaultSharedPreferences.getInt("ignoreLevel", -1));
            }
            BioLog.w(TAG, "getLogConfigFromSp:" + logConfig);
            return logConfig;
        } catch (Throwable e) {
            BioLog.w(TAG, "get SharedPreferences fail", e);
            return null;
        }
    }

    /**
     * Turns one smileapm item into saved preferences plus immediate safe-mode and AntSP calls. A
     * null item, null content or unparsable content gives config == null, and then every default
     * below applies: both thread proxies are on, safe mode and uninstall are on, antspStatus is
     * unchanged, and all three log keys are removed.
     */
    private static void updateSmileApmValue(RemoteConfigItem remoteConfigItem) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{remoteConfigItem}, null, changeQuickRedirect, true, "updateSmileApmValue(com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem)", new Class[]{RemoteConfigItem.class}, Void.TYPE).isSupported) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ServiceManager.getInstance().getApplicationContext()).edit();
            JSONObject config = (remoteConfigItem == null || remoteConfigItem.content == null) ? null : FastJsonProxy.parseObject(remoteConfigItem.content);
            boolean enableScheduledProxy;
            boolean enableThreadProxy;
            if (config == null || !config.containsKey("enableThreadProxy")) {
                enableScheduledProxy = true;
                enableThreadProxy = true;
            } else {
                // If enableThreadProxy is present but enableScheduledProxy is not, fastjson's
                // getBooleanValue yields false, so the scheduled proxy is turned off.
                enableThreadProxy = config.getBooleanValue("enableThreadProxy");
                enableScheduledProxy = config.getBooleanValue("enableScheduledProxy");
            }
            editor.putBoolean("enableThreadProxy", enableThreadProxy).putBoolean("enableScheduledProxy", enableScheduledProxy);
            boolean safeModeUninstall;
            boolean openSafeMode;
            if (config == null || !config.containsKey("openSafeMode")) {
                safeModeUninstall = true;
                openSafeMode = true;
            } else {
                openSafeMode = config.getBooleanValue("openSafeMode");
                // openSafeModeUninstall is read only when openSafeMode is present, and defaults to
                // true when it is missing.
                safeModeUninstall = config.containsKey("openSafeModeUninstall") ? config.getBooleanValue("openSafeModeUninstall") : true;
            }
            // Safe mode is applied now, unlike the thread-proxy flags, which take effect only when
            // setThreadProxyConfig reads them back.
            SafeModeManager.getInstance().setSafeModeEnable(ServiceManager.getInstance().getApplicationContext(), openSafeMode, safeModeUninstall);
            String antspConfig = null;
            if (config != null && config.containsKey("antspStatus")) {
                // AntSP mode changes only when the key is present; the static value is written to
                // preferences below either way, so the stored value always matches memory.
                antspStatus = config.getIntValue("antspStatus");
                antspConfig = config.getString("antspConfig");
                ExternalInterface.getInstance().setAntSPMode(antspStatus, antspConfig);
            }
            editor.putInt("antspStatus", antspStatus);
            Integer logMaxDiskSize = null;
            Integer ignoreLevel = null;
            HashSet tagSet = null;
            if (config != null) {
                logMaxDiskSize = config.getInteger("logMaxDiskSize");
                Integer ignoreLevelValue = config.getInteger("ignoreLevel");
                String ignoreTags = config.getString("ignoreTagSet");
                // The tag string is split on commas, so "a,b" becomes {"a","b"}; an empty string,
                // or a lone "," that splits to no elements, leaves tagSet null and the stored set
                // is removed.
                String[] tags = TextUtils.isEmpty(ignoreTags) ? null : ignoreTags.split(",");
                if (tags != null && tags.length > 0) {
                    HashSet newTagSet = new HashSet(Arrays.asList(tags));
                    tagSet = newTagSet;
                    ignoreLevel = ignoreLevelValue;
                } else {
                    ignoreLevel = ignoreLevelValue;
                }
            }
            if (logMaxDiskSize != null) {
                editor.putInt("logMaxDiskSize", logMaxDiskSize.intValue());
            } else {
                // Removing the key, instead of keeping an old value, makes getLogConfigFromSp go
                // back to the storage-based size on the next start.
                editor.remove("logMaxDiskSize");
            }
            if (ignoreLevel != null) {
                editor.putInt("ignoreLevel", ignoreLevel.intValue());
            } else {
                editor.remove("ignoreLevel");
            }
            if (tagSet != null) {
                editor.putStringSet("ignoreTagSet", tagSet);
            } else {
                editor.remove("ignoreTagSet");
            }
            // apply() writes asynchronously; the values are meant for later reads, so nothing here
            // waits for the write.
            editor.apply();
            BioLog.d(TAG, StringUtils.getAppendString("updateSmileApmValue enableThreadProxy=", Boolean.valueOf(enableThreadProxy), "; enableScheduledProxy=", Boolean.valueOf(enableScheduledProxy), ", antspStatus = ", Integer.valueOf(antspStatus), ", antspContent = ", antspConfig));
        }
    }

    /**
     * Returns the in-memory value, which may come from preferences or from the latest remote
     * update, whichever was set last.
     */
    public static int getAntspStatus() {
        return antspStatus;
    }

    public static boolean isAntspInitialized() {
        return antspInitialized;
    }

    /**
     * The flag only ever goes from false to true, and there is no way to clear it.
     */
    public static void setAntspInitialized() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{(byte) 1}, null, changeQuickRedirect, true, "setAntspInitialized(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            BioLog.i(TAG, "setAntspInitialized= true");
            antspInitialized = true;
        }
    }

    /**
     * Replaces Lottie's shared task executor with a cached pool whose threads come from
     * ThreadFactoryProxy under the name "lottie-task". Only tasks created after this runs use the
     * new pool. If building it throws, the old executor stays in place.
     */
    public static void setupLottieExecutor() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "setupLottieExecutor()", new Class[0], Void.TYPE).isSupported) {
            try {
                LottieTask.EXECUTOR = ExecutorsProxy.newCachedThreadPool(new ThreadFactoryProxy("lottie-task"));
            } catch (Throwable th) {
                BioLog.w(TAG, th);
            }
        }
    }
}
