/*
 * Reads the app's identity once, when it is constructed from a Context: package name, version name
 * and code, debuggable flag, the current process name and whether that process is the main one. It
 * also compares the version name and code with the values saved in the "app_info"
 * SharedPreferences by an earlier construction, records whether each changed, and saves the new
 * values. createInstance builds the shared static instance and must run before getInstance, which
 * throws otherwise. Callers may attach extra data through a mutable property map and a hot patch
 * version string. Most non-getter methods first pass the call to PatchProxy when $radar$redirect
 * is set, and return its result if it reports isSupported.
 */
package com.alipay.zoloz.common.app;

import app.text.LogHelper2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类记录了 App 的相关信息
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class AppInfo {
    private static final String TAG = "AppInfo";
    /**
     * Key names for use with setProperty and getProperty; nothing in this class reads them itself.
     */
    public static final String PROPERTY_KEY_BOOT_MODELS = "property_key_boot_models";

    public static final String PROPERTY_KEY_TEMPLATE_MODE = "property_key_template_mode";
    public static final String PROPERTY_KEY_PRE_LOAD_MODEL = "property_key_pre_load_model";
    public static final String PROPERTY_KEY_DOWNLOAD_MODELS_LIGHT = "property_key_download_models_light";
    public static final String PROPERTY_KEY_DOWNLOAD_MODELS_LAVIDA = "property_key_download_models_lavida";
    public static final String PROPERTY_KEY_BOOT_MODELS_LAVIDA = "property_key_boot_models_lavida";
    public static final String PROPERTY_KEY_CAMERA_TYPE_LIST = "property_key_camera_type_list";

    public static final String PROPERTY_KEY_FLAVOR = "property_key_flavor";
    /**
     * Assigned only by createInstance, with no locking or volatile; each call replaces the
     * previous instance.
     */
    public static AppInfo instance;
    /**
     * When non-null, the methods that check it hand the call to PatchProxy.proxy and skip their
     * own body if the result reports isSupported.
     */
    public static ChangeQuickRedirect $radar$redirect;

    public final Context context;
    public final String packageName;
    public final String versionName;
    public final long versionCode;
    public final String processName;
    public final boolean debuggable;

    /**
     * True when the value differs from the one stored by the previous construction, which includes
     * the very first run when nothing was stored yet.
     */
    public final boolean versionNameChanged;
    public final boolean versionCodeChanged;
    /**
     * True when the process name equals the package name, and also when the current pid could not
     * be found among the running processes.
     */
    public final boolean mainProcess;

    /**
     * Public and non-final, so it may be replaced or nulled from outside; setProperty recreates it
     * and getProperty treats null as empty. The HashMap has no synchronization.
     */
    public Map<String, Object> properties = new HashMap<>();
    public String hotPatchVersion;

    public AppInfo(Context context) {
        // Keeps only the application context so the instance does not hold on to the caller's
        // component; the package manager and activity manager lookups below still go through the
        // passed context.
        this.context = context.getApplicationContext();

        packageName = this.context.getPackageName();

        final PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Construction fails outright, so createInstance never assigns and any earlier
            // instance stays in place.
            throw new RuntimeException(LogHelper2.create("Failed to getPackageInfo(").append(packageName).append(", 0)").toString(), e);
        }
        debuggable = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        versionName = packageInfo.versionName;
        // From API 28 the long version code is read; before that the int field is used, widened to
        // long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = packageInfo.getLongVersionCode();
        } else {
            versionCode = packageInfo.versionCode;
        }

        // 获取当前进程 processName
        boolean isMainProcess = true;
        // Looks up this pid among the running processes to learn the process name, for example
        // "pkg:remote" for a secondary process of package "pkg".
        final int pid = Process.myPid();
        // falls back to the package name when the current process is not found
        String tempName = packageName;
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            final List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                    .getRunningAppProcesses();
            if (null != appProcessList && !appProcessList.isEmpty()) {
                for (final ActivityManager.RunningAppProcessInfo appInfo : appProcessList) {
                    if (appInfo.pid == pid) {
                        tempName = appInfo.processName;
                        // With package "pkg", process "pkg" is main while "pkg:remote" is not.
                        isMainProcess = TextUtils.equals(packageName, tempName);
                        break;
                    }
                }
            }
        }
        processName = tempName;
        mainProcess = isMainProcess;

        // Private preferences file that holds the version seen last time, so changes are detected
        // across launches.
        SharedPreferences sp = this.context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String storedAppVersionName = sp.getString("app_version_name", null);
        ComLog.d(TAG, "storedAppVersionName=" + storedAppVersionName);
        // TextUtils.equals treats two nulls as equal; on first launch the stored null differs from
        // a non-null versionName, so the flag is true and the name is saved.
        if (!TextUtils.equals(versionName, storedAppVersionName)) {
            versionNameChanged = true;
            editor.putString("app_version_name", versionName);
            // apply writes asynchronously; the same editor is reused below, so a later apply
            // commits this change too.
            editor.apply();
        } else {
            versionNameChanged = false;
        }

        // Default -1 means that when nothing is stored yet, any non-negative version code counts
        // as changed.
        long storedAppVersionCode = sp.getLong("app_version_code", -1);
        ComLog.d(TAG, "storedAppVersionCode=" + storedAppVersionCode);
        if (versionCode != storedAppVersionCode) {
            versionCodeChanged = true;
            editor.putLong("app_version_code", versionCode);
            editor.apply();
        } else {
            versionCodeChanged = false;
        }

        ComLog.d(TAG, "new AppInfo() : " + this);
    }

    /**
     * Throws rather than creating lazily, because building an AppInfo needs a Context.
     */
    public static AppInfo getInstance() {
        if (null != $radar$redirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, $radar$redirect, true, "getInstance()", new Class[0], AppInfo.class);
            if (proxyResult.isSupported) {
                return (AppInfo) proxyResult.result;
            }
        }
        if (null == instance) {
            throw new RuntimeException("Should call createInstance() in Application.onCreate() firstly.");
        } else {
            return instance;
        }
    }

    public static void createInstance(Context context) {
        if (null != $radar$redirect) {
            Object[] objArr = {context};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, null, $radar$redirect, true, "createInstance(android.content.Context)", new Class[]{Context.class}, Void.TYPE);
            if (patchProxy.isSupported) {
                return;
            }
        }
        instance = new AppInfo(context);
    }

    public Context getContext() {
        return context;
    }

    public String getHotPatchVersion() {
        return hotPatchVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Returns null for a null or empty key, a null map, or a key that was never set.
     */
    public Object getProperty(String key) {
        if (null != $radar$redirect) {
            Object[] objArr = {key};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "getProperty(java.lang.String)", new Class[]{String.class}, Object.class);
            if (patchProxy.isSupported) {
                return patchProxy.result;
            }
        }
        if (!TextUtils.isEmpty(key) && null != properties) {
            return properties.get(key);
        }
        return null;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * Checks whether the process name ends with ":" plus type; e.g. "pkg:push" with type "push"
     * gives true, while the main process "pkg" gives false for any type. A null type becomes
     * ":null".
     */
    public boolean isSpecifiedProcess(String type) {
        if (null != $radar$redirect) {
            Object[] objArr = {type};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "isSpecifiedProcess(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (patchProxy.isSupported) {
                return ((Boolean) patchProxy.result).booleanValue();
            }
        }
        //com.xxx.xxx.xx:xxx
        String subType = String.format(":%s", type);
        if (!TextUtils.isEmpty(processName) && processName.endsWith(subType)) {
            return true;
        }
        return false;
    }

    public boolean isVersionCodeChanged() {
        return versionCodeChanged;
    }

    public boolean isVersionNameChanged() {
        return versionNameChanged;
    }

    public void setHotPatchVersion(String hotPatchVersion) {
        this.hotPatchVersion = hotPatchVersion;
    }

    /**
     * Null or empty keys are ignored, while null values are stored; the map is recreated small if
     * it was set to null.
     */
    public void setProperty(String key, Object value) {
        if (null != $radar$redirect) {
            Object[] objArr = {key, value};
            PatchProxyResult patchProxy = PatchProxy.proxy(objArr, this, $radar$redirect, false, "setProperty(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE);
            if (patchProxy.isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (properties == null) {
            properties = new HashMap<>(2);
        }
        properties.put(key, value);
    }

    /**
     * Also used for the constructor's debug log; context, properties and hotPatchVersion are left
     * out.
     */
    @Override
    public String toString() {
        if (null != $radar$redirect) {
            PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, $radar$redirect, false, "toString()", new Class[0], String.class);
            if (patchProxy.isSupported) {
                return (String) patchProxy.result;
            }
        }
        final StringBuilder sb = LogHelper2.create("AppInfo{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", isVersionNameChanged=").append(versionNameChanged);
        sb.append(", versionCode=").append(versionCode);
        sb.append(", isVersionCodeChanged=").append(versionCodeChanged);
        sb.append(", processName='").append(processName).append('\'');
        sb.append(", isMainProcess=").append(mainProcess);
        sb.append(", isDebuggable=").append(debuggable);
        sb.append('}');
        return sb.toString();
    }
}
