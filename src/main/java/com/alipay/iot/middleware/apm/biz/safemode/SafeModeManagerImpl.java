/*
 * Detects crash loops of the app's main process from a launch history kept in the safe_mode
 * SharedPreferences file. On each launch, attach prepends an entry of the form
 * pid:timestamp:version to a comma-separated list under pid_timestamp, newest first. If the
 * current launch and eight earlier ones of the same version fall within two minutes, attach starts
 * SafeModeService, capped by the start_smile_sms_count counter that sendLive and clearSettings
 * reset. checkUninstall reads the same list against a stricter 15-launch, five-minute rule.
 * Feature flags combine a system property, local preferences and secure settings.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.iot.middleware.apm.api.SafeModeManager;
import com.alipay.iot.middleware.apm.biz.settings.SecureSettings;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-apm", Level = "framework", Product = "基础组件")
public class SafeModeManagerImpl extends SafeModeManager {
    private static final String TAG = "SafeModeManagerImpl";
    /**
     * Within this class these four markers are only written by clearSettings, which resets them;
     * lastSafeMode reads the timestamps and the reinstall version.
     */
    public static final String KEY_LAST_REINSTALL_TIMESTAMP = "last_smile_reinstall_timestamp";
    public static final String KEY_LAST_REINSTALL_APP_VERSION = "last_smile_reinstall_app_version";
    public static final String KEY_LAST_UNINSTALL_TIMESTAMP = "last_smile_uninstall_timestamp";
    public static final String KEY_LAST_UNINSTALL_APP_VERSION = "last_smile_app_version";
    public static final String SAFE_MODE_FILE_NAME = "safe_mode";

    @Override
    public void attach(Context context) {
        // Only the main process records launches, so other processes of the app add nothing to the
        // history.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            SharedPreferences preferences =
                context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);

            String key = "pid_timestamp";
            String pid_timestamp_in_setting = preferences.getString(key, null);

            String currentAppVersion = getAppVersionName(context, null);
            long currentTimestamp = System.currentTimeMillis();
            // The current launch's entry joins pid, current millis and version with colons; it
            // always becomes the first entry of the stored list.
            String pid_timestamp = android.os.Process.myPid() + ":" + currentTimestamp + ":"
                + currentAppVersion;

            boolean crash_multiple_times = false;
            int count = 0;

            if (TextUtils.isEmpty(pid_timestamp_in_setting)) {
                // commit writes synchronously, so the entry is on disk even if the process dies
                // right after.
                preferences.edit().putString(key, pid_timestamp).commit();
            } else {
                // Histories with fewer than nine older entries get the new entry prepended without
                // any check.
                String[] strs = pid_timestamp_in_setting.split(",");
                // 同一版本 2 分钟内启动 9 次及以上视为多次崩溃
                if (strs.length >= 9) {
                    StringBuilder value = new StringBuilder();
                    value.append(pid_timestamp);

                    crash_multiple_times = true;
                    long check_timestamp = currentTimestamp - 1000 * 120;

                    // Walks older entries newest first, copying each into value. The entries
                    // counted 1 to 8 must have valid times within 120000 ms, making nine launches
                    // with the current one. For example, nine stored entries of the current
                    // version, all under two minutes old, leave the flag true.
                    for (String str : strs) {
                        String[] s = str.split(":");
                        // An entry of another version ends the scan and is dropped from the
                        // history along with every older entry; it clears the flag only when fewer
                        // than nine same-version entries came before it.
                        if (s != null && s.length > 2
                            && !TextUtils.equals(currentAppVersion, s[2])) {
                            if (count < 9) {
                                crash_multiple_times = false;
                            }
                            break;
                        }

                        value.append(",").append(str);

                        // Caps the rewritten history at the current entry plus 20 older ones.
                        if (++count >= 20) {
                            break;
                        }

                        if (count < 9) {
                            // Entries must have a numeric second field; one without it makes this
                            // line throw out of attach.
                            long ts = Long.parseLong(s[1]);
                            // A time of zero or later than now disqualifies the run, but the scan
                            // and the copying go on.
                            if (ts <= 0 || ts > currentTimestamp) {
                                crash_multiple_times = false;
                            }
                            // A stale entry is still kept, but it clears the flag and every older
                            // entry is dropped.
                            if (ts < check_timestamp) { // 超过 2 分钟没有重启
                                crash_multiple_times = false;
                                break;
                            }
                        }
                    }
                    preferences.edit().putString(key, value.toString()).commit();
                } else {
                    preferences.edit().putString(key, pid_timestamp + "," + pid_timestamp_in_setting)
                        .commit();
                }
            }

            if (crash_multiple_times) {
                boolean enable = getSafeModeEnable(context, "enable_smile_reinstall");
                int startSafeModeServiceCount = preferences.getInt("start_smile_sms_count", 0);
                String lastSafeMode = lastSafeMode(context);
                StringBuilder msg = new StringBuilder();
                msg.append("crash multi times, start SafeModeService enable=").append(enable)
                    .append("; process restart count ").append(count).append("; lastSafeMode=")
                    .append(lastSafeMode).append("; startSafeModeServiceCount=")
                    .append(startSafeModeServiceCount);

                // Requires the reinstall flag, no safe mode marker from the last minute and a
                // counter of at most 20. This allows at most 21 starts until sendLive or
                // clearSettings resets it, and the counter is saved before the service starts.
                if (enable && lastSafeMode == null
                    && startSafeModeServiceCount <= 20) {
                    preferences.edit().putInt("start_smile_sms_count", startSafeModeServiceCount + 1)
                        .commit();
                    // start SafeMode Service to check and recover, if needed
                    Intent intent = new Intent(context, SafeModeService.class);
                    context.startService(intent);
                    // wait for start SafeModeService
                    try {
                        // Blocks the calling thread for five seconds after the start request; an
                        // interrupt just ends the wait early.
                        Thread.sleep(5000);
                    } catch (Throwable e) {
                    }
                }
            }

        }
    }

    @Override
    public boolean checkUninstall(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        // When uninstall is disabled, no history is read at all.
        boolean enable = getSafeModeEnable(context, "enable_smile_uninstall");

        if (!enable) {
            return false;
        }

        String key = "pid_timestamp";
        String pid_timestamp_in_setting = preferences.getString(key, null);

        String currentAppVersion = getAppVersionName(context, null);
        long currentTimestamp = System.currentTimeMillis();

        if (TextUtils.isEmpty(pid_timestamp_in_setting)) {
            return false;
        } else {
            // Reads the stored history as it is and adds no entry of its own. It needs at least 15
            // entries; with fewer, the answer is false.
            String[] strs = pid_timestamp_in_setting.split(",");
            // 同一版本 5 分钟内启动 15 次及以上时需要卸载
            if (strs.length >= 15) {
                long check_timestamp = currentTimestamp - 1000 * 300;

                int count = 0;

                for (String str : strs) {
                    String[] s = str.split(":");
                    if (s != null && s.length > 2 && !TextUtils.equals(currentAppVersion, s[2])) {
                        return false;
                    }

                    // The fifteenth entry's version is checked but not its time, so only the first
                    // fourteen times must lie within 300000 ms; one bad or stale time returns
                    // false.
                    if (++count >= 15) {
                        break;
                    }

                    long ts = Long.parseLong(s[1]);
                    if (ts <= 0 || ts > currentTimestamp) {
                        return false;
                    }
                    if (ts < check_timestamp) { // 超过 5 分钟
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    private static String cachedLastSafeMode = null;

    @Override
    public String lastSafeMode(Context context) {
        // A found mode stays cached for the process lifetime, even after clearSettings; a null
        // result is not cached, so the markers are read again on the next call.
        if (cachedLastSafeMode != null) {
            return cachedLastSafeMode;
        }

        if (lastSafeModeFromReinstall(context)) {
            cachedLastSafeMode = "REINSTALL";
        }

        // Checked second, so when both markers are fresh the result is UNINSTALL.
        if (lastSafeModeFromUninstall(context)) {
            cachedLastSafeMode = "UNINSTALL";
        }

        return cachedLastSafeMode;
    }

    /**
     * 返回上一次安全模式是否重装
     *
     * @param context 上下文
     * @return true=reinstall 触发 false=没有触发
     */
    private boolean lastSafeModeFromReinstall(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        String key = KEY_LAST_REINSTALL_TIMESTAMP;
        Long timestamp = preferences.getLong(key, 0);
        // A missing key reads as 0, which counts as no reinstall.
        if (timestamp != null && timestamp > 0) {
            // The marker counts only if it is not in the future and at most 60000 ms old, and it
            // must carry the current app version.
            long currentTimeMillis = System.currentTimeMillis();
            // 可能是NTP时间同步等问题，认为没有触发回退
            if (currentTimeMillis < timestamp) {
                return false;
            }
            // 超过1分钟，认为没有触发回退
            if (currentTimeMillis - timestamp > 60 * 1000) {
                return false;
            }
            String key_version = KEY_LAST_REINSTALL_APP_VERSION;
            String versionInSettings = preferences.getString(key_version, "");
            String versionCuurent = getAppVersionName(context, null);
            if (TextUtils.equals(versionCuurent, versionInSettings)) {
                return true;
            }
        }
        return false;
    }

    private boolean lastSafeModeFromUninstall(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        Long timestamp = preferences.getLong(KEY_LAST_UNINSTALL_TIMESTAMP, 0);
        if (timestamp != null && timestamp > 0) {
            // Same one-minute window as for reinstall, but without any version check.
            long currentTimeMillis = System.currentTimeMillis();
            // 可能是NTP时间同步等问题，认为没有触发回退
            if (currentTimeMillis < timestamp) {
                return false;
            }
            // 超过1分钟，认为没有触发回退
            if (currentTimeMillis - timestamp > 60 * 1000) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSafeModeEnable(Context context, boolean enableReinstall,
                                  boolean enableUninstall) {
        // apply saves asynchronously, unlike the commit calls elsewhere in this class.
        context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("enable_smile_reinstall", enableReinstall)
            .putBoolean("enable_smile_uninstall", enableUninstall)
            .apply();
    }

    @Override
    public boolean getSafeModeEnable(Context context, String tag) {
        // An empty or unreadable system property makes every tag read as disabled.
        if (TextUtils.isEmpty(getSystemProperty("ro.alipayiot.build.version", ""))) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        // A tag never written locally defaults to enabled.
        boolean localEnabled = preferences.getBoolean(tag, true);
        String secureTagStr = SecureSettings.getSecureString(contentResolver, tag);
        // Only the exact secure value "false" disables the tag; a missing or any other value
        // leaves it enabled.
        boolean secureEnabled = !TextUtils.equals(secureTagStr, "false");
        return localEnabled && secureEnabled;
    }

    @Override
    public void sendLive(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        // Resetting the counter makes room for up to 21 more SafeModeService starts from attach.
        preferences.edit().putInt("start_smile_sms_count", 0).commit();
    }

    @Override
    public void clearSettings(Context context) {
        SharedPreferences preferences =
            context.getSharedPreferences(SAFE_MODE_FILE_NAME, Context.MODE_PRIVATE);
        // Zero timestamps make both marker checks return false from now on.
        preferences.edit()
            .putString(KEY_LAST_REINSTALL_APP_VERSION, "")
            .putLong(KEY_LAST_REINSTALL_TIMESTAMP, 0L)
            .putString(KEY_LAST_UNINSTALL_APP_VERSION, "")
            .putLong(KEY_LAST_UNINSTALL_TIMESTAMP, 0L)
            .putInt("start_smile_sms_count", 0)
            .commit();
    }

    public static String getAppVersionName(Context context, String packageName) {

        // A null or empty packageName means this app's own package.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String versionName = "";
        // Any failure, such as an unknown package, leaves the result as the empty string.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (Throwable e) {
        }
        return versionName;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // The system property is read by reflection on android.os.SystemProperties.get(String,
            // String).
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);

            get.setAccessible(true);
            // get is static, so the receiver argument is ignored; any failure returns defaultValue
            // unchanged.
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Throwable e) {
        }
        return value;
    }
}
