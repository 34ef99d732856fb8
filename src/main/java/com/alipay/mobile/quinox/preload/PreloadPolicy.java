/*
 * Turns the preload source of the current process into a bit set of preload actions, and exposes
 * push-preload settings; both come from one JSON object stored under a key in the default shared
 * preferences. loadConfig parses that JSON once and caches it, using the shared emptyConfig
 * instance to mark absent or unparsable config. getFlag, getPushPreloadMainConfig and
 * componentToPreload all read through it. getFlag picks a default mask per source, lets the JSON
 * override it under the source's name, and caches the result for the process.
 */
package com.alipay.mobile.quinox.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * PreloadPolicy 给定一个Context, 返回一个preload的执行类型，可以通过配置文件来控制PreloadPolicy的行为.
 */
@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
public class PreloadPolicy {

	/**
	 * Each flag is a distinct bit, so masks are combined with | and tested with &.
	 */
	public static final int FLAG_PRELOAD_RES = 0x01;
	public static final int FLAG_PRELOAD_BUNDLE_CLASSLOADER = 0x02;
	public static final int FLAG_PRELOAD_FRAMEWORK = 0x04;
	public static final int FLAG_INTERCEPT_SERVICE = 0x08;
	public static final int FLAG_PRELOAD_ACTIVITY = 0x10;
	public static final int FLAG_PRELOAD_ACTIVITY_LITE = 0x40;
	public static final int FLAG_DO_NOT_PRELOAD_AP_VIEW = 0x80;
	public static final int FLAG_KEEP_FG = 0x100;
	public static final int FLAG_DONT_PRELOAD = 0x200;
	public static final int FLAG_KEEP_INSTRUMENTATION = 0x400;
	public static final int FLAG_DONT_INTERCEPT_WHEN_OTHER_PROCESS_EXIST = 0x800;

    /**
     * Process-wide result of getFlag; null until computed.
     */
    private static Integer cachedFlag = null;
    private static JSONObject cachedConfig = null;

    private static final String KEY_PUSH_PRELOAD_MAIN_ALLOW = "push_preload_main_allow";
    private static final String KEY_PUSH_PRELOAD_MAIN_INTERVAL = "push_preload_main_interval";
    private static final String KEY_PRELOAD_POLICY_FLAG = "preload_policy_flag";

    private static final String BERSERKER = "berserker";
    private static final String BERSERKER_HOTSTART = "berserker-hotStart";
	private static final String PERF_SYNC = "perf-sync";
    private static final String POWER_SAVE_PUSH = "power-save-push";
    /**
     * Compared by identity (!=), not equals, to mean that no usable config was stored.
     */
    private static final JSONObject emptyConfig = new JSONObject();

	/**
	 * Keep-foreground is added only below Android N: API 23 gives 0x1|0x2|0x4|0x8|0x10|0x100 =
	 * 0x11F, API 24 gives 0x1F.
	 */
	private static final int perfSyncFlag =
			FLAG_PRELOAD_RES | FLAG_PRELOAD_BUNDLE_CLASSLOADER | FLAG_PRELOAD_FRAMEWORK | FLAG_INTERCEPT_SERVICE
					| FLAG_PRELOAD_ACTIVITY
					| (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? FLAG_KEEP_FG : 0);

	/**
	 * Fallback from component class name to preload source, used by componentToPreload when the
	 * JSON has no entry for the component.
	 */
	private static final Map<String, String> componentPreloadMap = new HashMap<String, String>();

    static {
        componentPreloadMap.put("com.alipay.mobile.clean.PowerSaveService", POWER_SAVE_PUSH);
    }

    @MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox")
    public static class PushPreloadMainConfig {
        public int preloadInterval;
        public boolean allowPreload;

        public static PushPreloadMainConfig parseFrom(JSONObject jsonObject) {
            PushPreloadMainConfig config = new PushPreloadMainConfig();
            // Missing keys give interval -1 and allow false, which tryPreloadMain treats as not
            // allowed.
            config.preloadInterval = jsonObject.optInt(KEY_PUSH_PRELOAD_MAIN_INTERVAL, -1);
            config.allowPreload = jsonObject.optBoolean(KEY_PUSH_PRELOAD_MAIN_ALLOW, false);
            return config;
        }
    }

    public static int getFlag(Context context) {
        if (cachedFlag != null) {
            return cachedFlag;
        }
        synchronized (PreloadPolicy.class) {
            if (cachedFlag != null) {
                return cachedFlag;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String commonPreloadBy = SystemUtil.getCommonPreloadBy();
            if (TextUtils.isEmpty(commonPreloadBy)) {
                // UI launches return 0 without caching it, so this check is repeated on each call.
                if (SystemUtil.isUILaunch() || SystemUtil.isUIEntryLaunch(context)) { // UI预启动不干预
                    return 0;
                }
                // With no common source, a preference switch chooses the berserker hot start;
                // plain "hotStart" matches no branch below and keeps the default mask.
                commonPreloadBy = sp.getBoolean("berserker_enable_switch", false) ? BERSERKER_HOTSTART : "hotStart";
            }

            // Default mask is 0x0F: resources, bundle class loaders, framework and service
            // interception.
            int maxFlag = FLAG_PRELOAD_RES | FLAG_PRELOAD_BUNDLE_CLASSLOADER | FLAG_PRELOAD_FRAMEWORK | FLAG_INTERCEPT_SERVICE;

            if (TextUtils.equals(BERSERKER, commonPreloadBy) || TextUtils.equals(BERSERKER_HOTSTART, commonPreloadBy)) {
                maxFlag = FLAG_PRELOAD_RES | FLAG_PRELOAD_BUNDLE_CLASSLOADER | FLAG_PRELOAD_FRAMEWORK | FLAG_INTERCEPT_SERVICE | FLAG_PRELOAD_ACTIVITY;
            } else if (commonPreloadBy.startsWith("auto-clean-")) {
                // Auto-clean sources drop service interception and use the lite activity preload
                // without the view: 0x1|0x2|0x4|0x40|0x80 = 0xC7.
                maxFlag = FLAG_PRELOAD_RES | FLAG_PRELOAD_BUNDLE_CLASSLOADER | FLAG_PRELOAD_FRAMEWORK | FLAG_PRELOAD_ACTIVITY_LITE | FLAG_DO_NOT_PRELOAD_AP_VIEW;
            } else if (commonPreloadBy.equals(PERF_SYNC)) {
				maxFlag = perfSyncFlag;
            } else if (commonPreloadBy.equals(POWER_SAVE_PUSH)){
				maxFlag = FLAG_PRELOAD_RES | FLAG_PRELOAD_BUNDLE_CLASSLOADER | FLAG_PRELOAD_FRAMEWORK | FLAG_INTERCEPT_SERVICE | FLAG_PRELOAD_ACTIVITY;
			}

			JSONObject policyConfig = loadConfig(context);
			if (policyConfig != emptyConfig) {
				try {
					// A key named after the source replaces the mask; for example {"hotStart":
					// 512} gives 0x200, which makes isNeedPreloadActivity false.
					cachedFlag = policyConfig.optInt(commonPreloadBy, maxFlag);
				} catch (Throwable t) {
					TraceLogger.w("PreloadPolicy", t);
				}
			}
			if (cachedFlag == null) {
				cachedFlag = maxFlag;
			}
			TraceLogger.i("PreloadPolicy", "get flag: " + Integer.toHexString(cachedFlag));
			return cachedFlag;
		}
	}

	public static boolean isNeedPreloadActivity(Context context) {
		int flag = getFlag(context);
		// Examples: 0x1F gives true, 0x0F gives false (no activity bit), 0x210 gives false
		// (don't-preload wins).
		return (flag & FLAG_DONT_PRELOAD) == 0 && ((flag & FLAG_PRELOAD_ACTIVITY) != 0 || (flag & FLAG_PRELOAD_ACTIVITY_LITE) != 0);
	}

	public static PushPreloadMainConfig getPushPreloadMainConfig(Context context) {
		JSONObject configJson = loadConfig(context);
		// Returns null when no config was stored or it could not be parsed, which makes
		// tryPreloadMain give up.
		if (configJson != emptyConfig) {
			try {
				return PushPreloadMainConfig.parseFrom(configJson);
			} catch (Throwable e) {
				TraceLogger.w("PreloadPolicy", e);
			}
		}
		return null;
	}

	private static JSONObject loadConfig(Context context) {
		if (cachedConfig != null) {
			return cachedConfig;
		}
		synchronized (PreloadPolicy.class) {
			if (cachedConfig != null) {
				return cachedConfig;
			}
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String flagConfig = sp.getString(KEY_PRELOAD_POLICY_FLAG, null);
			if (flagConfig != null) {
				try {
					// A parse failure leaves cachedConfig null, so it becomes emptyConfig below
					// and is not parsed again.
					cachedConfig = new JSONObject(flagConfig);
				} catch (Throwable e) {
					TraceLogger.w("PreloadPolicy", e);
				}
			}
			if (cachedConfig == null) {
				cachedConfig = emptyConfig;
			}
			return cachedConfig;
		}
	}

	/**
	 * Maps a component to a preload source: the JSON entry first, then the built-in map; a null or
	 * empty component gives null.
	 */
	public static String componentToPreload(Context context, String component) {
		String preloadFrom = null;
		if (!TextUtils.isEmpty(component)) {
			JSONObject policyConfig = loadConfig(context);
			if (policyConfig != emptyConfig) {
				preloadFrom = policyConfig.optString(component, null);
			}
			if (preloadFrom == null) {
				preloadFrom = componentPreloadMap.get(component);
			}
		}
		return preloadFrom;
	}

}
